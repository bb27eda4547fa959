package com.ixtavik.boost.cleaner.clean.entity;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * An installed app in the app manager and the finish screens. Size is cache + data + code bytes.
 * type is the list row kind: 0 an app, 1 an ad row.
 */
public class Appli {
    public String packName;
    public String appName;
    public String versionName;
    public String processName;
    public Drawable pic;
    public long firstInstallTime;
    public long cachesize;
    public long codesize;
    public long datasize;
    /**
     * Per the class note, Size = cachesize + datasize + codesize, e.g. 1 + 4 + 20 MB = 25 MB. It
     * is not computed here.
     */
    public long Size;
    public long occupyRam;
    public int version;
    public int type;
    public boolean isCheck;
    public Intent openIntent;

    public Appli() {
    }

    /**
     * Used for rows with no package, such as an ad row (type 1). Every other field stays null or
     * zero.
     */
    public Appli(String appName, Drawable pic, boolean isCheck, int type) {
        this.appName = appName;
        this.pic = pic;
        this.isCheck = isCheck;
        this.type = type;
    }
}
