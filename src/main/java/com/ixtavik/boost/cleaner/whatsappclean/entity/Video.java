/*
 * Holds one WhatsApp video file found in a scan, with its size, a check flag and the video's first
 * frame kept twice, as a Bitmap and as PNG bytes.
 */
package com.ixtavik.boost.cleaner.whatsappclean.entity;

import android.graphics.Bitmap;

import java.io.File;

/**
 * A WhatsApp video file with its first frame as a Bitmap and as PNG bytes (either may be null).
 */
public class Video {
    private File file;
    private long size;
    private boolean check;
    private Bitmap firstphoto;
    /**
     * Set separately from firstphoto rather than computed from it, so the two can disagree, or one
     * can be null while the other is set.
     */
    private byte[] firstPhotobyte;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public Bitmap getFirstphoto() {
        return firstphoto;
    }

    public void setFirstphoto(Bitmap firstphoto) {
        this.firstphoto = firstphoto;
    }

    public byte[] getFirstPhotobyte() {
        return firstPhotobyte;
    }

    public void setFirstPhotobyte(byte[] firstPhotobyte) {
        this.firstPhotobyte = firstPhotobyte;
    }
}
