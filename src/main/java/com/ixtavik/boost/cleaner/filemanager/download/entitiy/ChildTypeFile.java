/*
 * Holds one entry of the download list. An entry is either a file with its name, category code,
 * selection flag and modification time kept three ways, or an ad placeholder marked only by
 * typeValue. An instance also serves as a Comparator, so callers sort with new ChildTypeFile() and
 * its own fields play no part in the ordering.
 */
package com.ixtavik.boost.cleaner.filemanager.download.entitiy;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.Comparator;

public class ChildTypeFile implements Comparator<ChildTypeFile> {
	/**
	 * Modification time in milliseconds; this is the only field compare reads.
	 */
	private long lastTimeL;
	private int typeValue;
	/**
	 * Modification day as an eight-digit year-month-day number, so a later day is always a larger
	 * number.
	 */
	private int lastTime;
	private int type;
	private String fileName;
	private File file;
	private String apkName;
	private boolean isCheck;
	private Drawable apkDrawable;
	private String lastTimeS;

	public String getLastTimeS() {
		return lastTimeS;
	}

	public void setLastTimeS(String lastTimeS) {
		this.lastTimeS = lastTimeS;
	}

	public ChildTypeFile() {
		super();
	}

	/**
	 * Used for placeholder entries such as ad rows, whose other fields stay null, zero or false.
	 */
	public ChildTypeFile(int typeValue) {
		super();
		this.typeValue = typeValue;
	}

	public long getLastTimeL() {
		return lastTimeL;
	}

	public void setLastTimeL(long lastTimeL) {
		this.lastTimeL = lastTimeL;
	}

	public int getTypeValue() {
		return typeValue;
	}

	public void setTypeValue(int typeValue) {
		this.typeValue = typeValue;
	}

	/*时间*/
	public int getLastTime() {
		return lastTime;
	}

	public void setLastTime(int lastTime) {
		this.lastTime = lastTime;
	}

	/*文件名称*/
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/*文件*/
	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}


	public Drawable getApkDrawable() {
		return apkDrawable;
	}

	public void setApkDrawable(Drawable apkDrawable) {
		this.apkDrawable = apkDrawable;
	}

	public String getApkName() {
		return apkName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public boolean isCheck() {
		return isCheck;
	}

	/*是否被选中*/
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int compare(ChildTypeFile lhs, ChildTypeFile rhs) {
		// Compares with less-than and greater-than instead of subtracting, so large millisecond
		// values cannot overflow an int; the newer entry sorts first.
		if (lhs.getLastTimeL() < rhs.getLastTimeL())
			return 1;
		else if (lhs.getLastTimeL() > rhs.getLastTimeL())
			return -1;
		else
			return 0;
	}

	@Override
	public String toString() {
		return fileName+">>>>"+getType()+">>>>>>>>>>>>>>"+getTypeValue();
	}
}
