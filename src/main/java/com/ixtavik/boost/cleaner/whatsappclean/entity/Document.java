/*
 * Holds one document file found in a WhatsApp scan, with its size, display name and a check flag,
 * each kept exactly as its setter received it and returned by the matching getter.
 */
package com.ixtavik.boost.cleaner.whatsappclean.entity;

import java.io.File;

/**
 * A WhatsApp document file.
 */
public class Document {
    private File file;
    private long size;
    private String name;
    private boolean ischeck;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
