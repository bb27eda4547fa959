package com.ixtavik.boost.cleaner.privacyclean.entity;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * One installed app with its permission score and the normal and dangerous permissions it asks
 * for. PrivacyActivity posts it as a sticky event for DetailActivity.
 */
public class PrivacyEntity {
    /**
     * These are plain public fields with no defaults: the icon and lists stay null until filled.
     */
    public String appName;
    public String pkgName;
    public Drawable appIcon;
    public int score;
    public List<String> appNormalP;
    public List<String> appDangerP;
}
