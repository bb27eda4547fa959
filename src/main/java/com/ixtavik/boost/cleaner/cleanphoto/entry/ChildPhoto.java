package com.ixtavik.boost.cleaner.cleanphoto.entry;

/**
 * One MediaStore image: its row id (used for the thumbnail), path, name, mime type, size in bytes,
 * DATE_TAKEN in ms, whether it is checked for deletion, and its 64-bit fingerprint (0 = none).
 */
public class ChildPhoto {
    /**
     * The MediaStore row id, not a position in any list.
     */
    private long id;
    private String path;
    private String name;
    private String mimetype;
    private long size;
    private long date;
    private boolean check;
    private long finger;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * Only marks the photo; nothing here deletes the file.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }

    public long getFinger() {
        return finger;
    }

    /**
     * 0 is read as no fingerprint, so a computed fingerprint of 0 cannot be told apart from none.
     */
    public void setFinger(long finger) {
        this.finger = finger;
    }

    @Override
    public String toString() {
        // Prints every field, including path and fingerprint.
        return "ChildPhoto{id=" + id + ", path='" + path + "', name='" + name + "', mimetype='" + mimetype
                + "', size=" + size + ", date=" + date + ", check=" + check + ", finger=" + finger + '}';
    }
}
