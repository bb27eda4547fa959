/*
 * Values for ChildTypeFile's typeValue: a real file entry or an ad placeholder.
 */
package com.ixtavik.boost.cleaner.filemanager.download.utils;

public class Config {
	public static final int PHOTO_TYPE = 0;
	public static final int ADV_TYPE = 1;
}
