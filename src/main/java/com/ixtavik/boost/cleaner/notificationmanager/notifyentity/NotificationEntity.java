package com.ixtavik.boost.cleaner.notificationmanager.notifyentity;

/**
 * A notification taken off the status bar, stored in notification.db. _id ("package_id") is the
 * primary key; date (ms) orders the list, newest first; type is the list's view type.
 */
public class NotificationEntity {
    /**
     * Built as package_id, so the same notification id from two packages gives two keys, e.g.
     * "com.a_5" and "com.b_5".
     */
    private String _id;
    private String packageName;
    private String title;
    private String subTitle;
    private String text;
    /**
     * Epoch milliseconds. A larger value sorts higher in the list.
     */
    private long date;
    private int type;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
