/*
 * Callback interface that hands a listener a directory path, or null, from a tapped list item.
 */
package com.ixtavik.boost.cleaner.filemanager.inlistener;

/**
 * 获取点击的路径
 */

public interface onListenerPath {
     void setPath(String path);
}
