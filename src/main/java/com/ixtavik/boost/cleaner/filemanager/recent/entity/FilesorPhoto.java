/*
 * Holds a path and a title as package-private strings, with no accessors.
 */
package com.ixtavik.boost.cleaner.filemanager.recent.entity;

public class FilesorPhoto {

    String path;
    String title;

    public FilesorPhoto() {
    }

}
