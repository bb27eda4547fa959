/*
 * Holds one group of similar photos: its ChildPhoto members and a date, which SimilarPhoto sets to
 * the date of the last member it adds.
 */
package com.ixtavik.boost.cleaner.cleanphoto.entry;

import java.util.List;

public class GroupPhoto {
    long data;
    List<ChildPhoto> childPhotos;

    public long getData() {
        return data;
    }

    public void setData(long date) {
        this.data = date;
    }

    public List<ChildPhoto> getChildPhotos() {
        return childPhotos;
    }

    public void setChildPhotos(List<ChildPhoto> childPhotos) {
        this.childPhotos = childPhotos;
    }
}
