/*
 * Walks a directory tree into ChildTypeFile entries, then splits them into a today group and an
 * earlier group, each sorted newest first. One ad placeholder entry is added to the first
 * non-empty list. getGroupVector calls getAllFiles, which fills the shared typeFileVector field,
 * so a second call on the same instance adds the same files again.
 */
package com.ixtavik.boost.cleaner.filemanager.download.utils;

import com.ixtavik.boost.cleaner.filemanager.download.entitiy.ChildTypeFile;
import com.ixtavik.boost.cleaner.filemanager.download.entitiy.GroupTypeFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Vector;

public class GetAllFileUtils {
    /**
     * Shared by every recursive call of getAllFiles, which is why the recursive call can drop its
     * returned value.
     */
    Vector<ChildTypeFile> typeFileVector = new Vector<>();
    /**
     * Set when the ad went into the early list, which then must not be sorted again.
     */
    private boolean isVector2Sort = false;
    public final int ADV = 1;

    /**
     * 获取路径下所有文件
     */
    public Vector<ChildTypeFile> getAllFiles(File file) {
        File files[] = file.listFiles();
        if (null != files) {
            for (File f : files) {
                if (f.isDirectory()) {
                    getAllFiles(f);
                } else {
                    // Hidden files are skipped, but directories are walked whether hidden or not.
                    if (!f.isHidden()) {
                        ChildTypeFile childTypeFile = new ChildTypeFile();
                        childTypeFile.setFileName(f.getName());
                        childTypeFile.setFile(f);
                        childTypeFile.setCheck(false);
                        int type = MediaFileUtil.getMyFileType(f.getAbsolutePath());
                        childTypeFile.setType(type);
                        childTypeFile.setLastTimeL(f.lastModified());
                        childTypeFile.setTypeValue(Config.PHOTO_TYPE);
                        // SimpleDateFormat takes the millisecond long as a Number and turns it
                        // into a day in the default time zone; the result is an eight-digit int
                        // used for day comparisons.
                        childTypeFile.setLastTime(Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(f.lastModified())));
                        childTypeFile.setLastTimeS(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(f.lastModified()));
                        typeFileVector.add(childTypeFile);
                    }

                }
            }
        }
        return typeFileVector;
    }

    /**
     * 获取二级分组
     */
    public Vector<GroupTypeFile> getGroupVector(File sdf) {
        Vector<ChildTypeFile> vector = getAllFiles(sdf);

        Vector<GroupTypeFile> groupVector = new Vector<>();

        Vector<ChildTypeFile> today = new Vector<>();
        Vector<ChildTypeFile> early = new Vector<>();
        GroupTypeFile child = new GroupTypeFile();
        GroupTypeFile early3M = new GroupTypeFile();

        for (int i = 0; i < vector.size(); i++) {
            System.out.println(vector.get(i).toString() + ">>>>>>>");
            ChildTypeFile typeFile = vector.get(i);
            int current = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis()));
            int time = typeFile.getLastTime();
            // Both values are eight-digit day numbers, so any earlier day gives a positive
            // difference, even across a month boundary where the difference jumps by more than
            // one. A file dated in the future counts as today.
            if (current - time >= 1) {
                early.add(typeFile);
            } else {
                today.add(typeFile);
            }
        }

        // An ad entry goes after the first three files of the first non-empty list, or at its end
        if (today.size() > 0) {
            isVector2Sort = false;
            Collections.sort(today, new ChildTypeFile());
            if (today.size() > 3) {
                today.add(3, new ChildTypeFile(Config.ADV_TYPE));
            } else {
                today.add(new ChildTypeFile(Config.ADV_TYPE));
            }
            // Title 1 marks today, 2 marks earlier, and 3 marks the empty case.
            child.setTitle(1);
        } else if (early.size() > 0) {
            isVector2Sort = true;
            Collections.sort(early, new ChildTypeFile());
            if (early.size() > 3) {
                early.add(3, new ChildTypeFile(Config.ADV_TYPE));
            } else {
                early.add(new ChildTypeFile(Config.ADV_TYPE));
            }
        } else {//没有数据
            today.add(new ChildTypeFile(Config.ADV_TYPE));
            // With no files, the result is one group holding only the ad entry.
            child.setTitle(3);
        }
        if (today.size() > 0) {
            child.setChildTypeFiles(today);
            groupVector.add(child);
        }

        if (early.size() > 0) {
            if (!isVector2Sort)
                Collections.sort(early, new ChildTypeFile());
            early3M.setTitle(2);
            early3M.setChildTypeFiles(early);
            groupVector.add(early3M);
        }

        // Orders groups by title, putting today before earlier.
        Collections.sort(groupVector, new GroupTypeFile());

        return groupVector;
    }
}
