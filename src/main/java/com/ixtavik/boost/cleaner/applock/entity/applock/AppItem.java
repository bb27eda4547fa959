/*
 * Orders app rows by label through compareTo, using case-sensitive String.compareTo, so "Zoom"
 * sorts before "apple", and a null label throws.
 */
package com.ixtavik.boost.cleaner.applock.entity.applock;

import android.graphics.drawable.Drawable;

public class AppItem implements Comparable<AppItem> {
    public String label, name, packageName;
    public Drawable icon;
    public boolean isLocked;

    @Override
    public int compareTo(AppItem other) {
        return label.compareTo(other.label);
    }
}
