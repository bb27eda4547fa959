package com.ixtavik.boost.cleaner.filemanager.recent.entity;

import java.util.Comparator;
import java.util.List;

/**
 * A row of the recent-files tab: type 0 is a photo group (title ScreenShot/Camera/DCIM, the path
 * of one of its photos, a time bucket 0..3 and up to 9 photos), Config.ADV_TYPE is an ad row.
 */
public class GroupFileorPhoto extends FilesorPhoto implements Comparator<GroupFileorPhoto> {
    /**
     * 0 is a photo group, which is also what the no-arg constructor leaves.
     */
    private int type;
    private int tImeLimit;
    private List<ChildFileorPhoto> childFileorPhoto;

    public GroupFileorPhoto() {
    }

    public GroupFileorPhoto(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTImeLimit() {
        return tImeLimit;
    }

    public void setTImeLimit(int tImeLimit) {
        this.tImeLimit = tImeLimit;
    }

    public List<ChildFileorPhoto> getChildFileorPhoto() {
        return childFileorPhoto;
    }

    public void setChildFileorPhoto(List<ChildFileorPhoto> childFileorPhoto) {
        this.childFileorPhoto = childFileorPhoto;
    }

    /**
     * Ascending by time bucket: within an hour first, older last.
     */
    @Override
    public int compare(GroupFileorPhoto lhs, GroupFileorPhoto rhs) {
        // For example, lhs bucket 1 and rhs bucket 3 give -2, so bucket 1 sorts first.
        return lhs.getTImeLimit() - rhs.getTImeLimit();
    }
}
