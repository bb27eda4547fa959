package com.ixtavik.boost.cleaner.notificationmanager.notifyentity;

/**
 * One launcher app on the settings screen; checked means its notifications are taken over.
 */
public class NotiAppitem {
    private String packageName;
    private String name;
    /**
     * False by default: an app's notifications are left alone until it is checked.
     */
    private boolean check;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
