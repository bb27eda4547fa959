package com.ixtavik.boost.cleaner.filemanager.recent.entity;

import com.ixtavik.boost.cleaner.cleanphoto.entry.ChildPhoto;

/**
 * A photo of the recent-files tab; it holds the same MediaStore fields as ChildPhoto.
 */
public class ChildFileorPhoto extends ChildPhoto {
}
