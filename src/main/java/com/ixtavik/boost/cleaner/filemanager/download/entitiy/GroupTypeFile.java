/*
 * Groups entries under an int title. As a Comparator it orders groups by ascending title, so title
 * 1 (today) sorts before title 2 (earlier).
 */
package com.ixtavik.boost.cleaner.filemanager.download.entitiy;

import java.util.Comparator;
import java.util.Vector;

public class GroupTypeFile implements Comparator<GroupTypeFile> {
	private int title;
	private Vector<ChildTypeFile> childTypeFiles;

	public int getTitle() {
		return title;
	}

	public void setTitle(int title) {
		this.title = title;
	}

	public Vector<ChildTypeFile> getChildTypeFiles() {
		return childTypeFiles;
	}

	public void setChildTypeFiles(Vector<ChildTypeFile> childTypeFiles) {
		this.childTypeFiles = childTypeFiles;
	}

	@Override
	public int compare(GroupTypeFile lhs, GroupTypeFile rhs) {
		// Equal titles return 0, and Collections.sort is stable, so such groups keep their order.
		if (lhs.getTitle() > rhs.getTitle())
			return 1;
		else if (lhs.getTitle() < rhs.getTitle())
			return -1;
		else
			return 0;
	}

	@Override
	public String toString() {
		return getTitle()+">>>>>>>>>>>>>>>";
	}
}
