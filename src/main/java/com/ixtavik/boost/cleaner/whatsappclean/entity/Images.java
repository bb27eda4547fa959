/*
 * Holds one WhatsApp image file found in a scan, with its path, the file, its size and a check
 * flag, each kept exactly as its setter received it.
 */
package com.ixtavik.boost.cleaner.whatsappclean.entity;

import java.io.File;

/**
 * A WhatsApp image file; check marks it for deletion.
 */
public class Images {
    private String path;
    private File file;
    private long size;
    private boolean check;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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
}
