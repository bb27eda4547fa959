/*
 * Holds one row of the lock list built in AppsFragment. The type field picks the row kind: 1 for a
 * launcher app, 0 for a section header whose text is the string resource in tipNameId, and 2 for
 * an extra row with no label. Only type-1 rows carry packageName, name and icon data. Sorting goes
 * by label with case-sensitive String.compareTo. AppsFragment sorts only app rows, before the
 * header rows and the label-less row are added.
 */
package com.ixtavik.boost.cleaner.applock.entity.applock;

import android.graphics.drawable.Drawable;

public class MultiAppItem implements Comparable<MultiAppItem> {
    public String label, name, packageName;
    public Drawable icon;
    public boolean isLocked;
    public int type;
    public int tipNameId;

    /**
     * Lets a caller build header rows and the type-2 row in one call, passing nulls for the fields
     * those rows do not use.
     */
    public MultiAppItem(String label, int type, String name, String packageName, Drawable icon, boolean isLocked, int tipNameId) {
        this.label = label;
        this.type = type;
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.isLocked = isLocked;
        this.tipNameId = tipNameId;
    }

    public MultiAppItem() {

    }

    @Override
    public String toString() {
        // The text starts with "AppItemEntity" rather than the class name, and AppsFragment prints
        // every row with it after a load.
        return "AppItemEntity{" +
                "label='" + label + '\'' +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", packageName='" + packageName + '\'' +
                ", icon=" + icon +
                ", isLocked=" + isLocked +
                ", tipNameId=" + tipNameId +
                '}';
    }

    @Override
    public int compareTo(MultiAppItem other) {
        return label.compareTo(other.label);
    }
}
