/*
 * Category codes 0 to 9 for ChildTypeFile's type, one distinct value per file kind, with UNKNOW as
 * the last.
 */
package com.ixtavik.boost.cleaner.filemanager.download.utils;

public class FileTypeConfig {
	public static final int AUDIO = 0;
	public static final int VIDEO = 1;
	public static final int IMAGE = 2;
	public static final int PLAYLIST = 3;
	public static final int LOG_TXT_XML = 4;
	public static final int DOC_XSLS = 5;
	public static final int PDF = 6;
	public static final int ZIP_RAR = 7;
	public static final int APK = 8;
	public static final int UNKNOW=9;
}
