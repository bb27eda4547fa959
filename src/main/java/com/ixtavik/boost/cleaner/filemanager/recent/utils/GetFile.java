/*
 * Queries MediaStore external images and sorts them into up to three GroupFileorPhoto buckets
 * (ScreenShot, Camera and DCIM) by substrings of each file path. Both getPhoto overloads read the
 * six STORE_IMAGES columns, newest DATE_TAKEN first. Each adds a group to the result only if it
 * received at least one photo, always in the order ScreenShot, Camera, DCIM. The String overload
 * takes the caller's selection and keeps every match. The int overload derives a DATE_TAKEN
 * selection from type, tags each group with type 0 and that time limit, records a path, and keeps
 * at most nine photos per group. Paths matching no rule are dropped.
 */
package com.ixtavik.boost.cleaner.filemanager.recent.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.ixtavik.boost.cleaner.filemanager.recent.entity.ChildFileorPhoto;
import com.ixtavik.boost.cleaner.filemanager.recent.entity.GroupFileorPhoto;

import java.util.ArrayList;
import java.util.List;

public class GetFile {
    /**
     * The column order fixes the cursor indexes 0 to 5 read in both loops; reordering this array
     * changes what each getLong or getString call returns.
     */
    private static final String[] STORE_IMAGES = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_TAKEN
    };

    /**
     * selection and searchArgs go straight into the query, so the number of ? placeholders must
     * match the length of searchArgs. This overload never calls setType or setTImeLimit on its
     * groups.
     */
    public static List<GroupFileorPhoto> getPhoto(Context context, String selection, String[] searchArgs) {
        List<GroupFileorPhoto> groupFileorPhotoList = new ArrayList<>();
        Uri externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " desc";
        Cursor cursor = contentResolver.query(externalContentUri, STORE_IMAGES, selection, searchArgs, sortOrder);
        List<ChildFileorPhoto> screenShotphotoList = new ArrayList<>();
        List<ChildFileorPhoto> cameraphotoList = new ArrayList<>();
        List<ChildFileorPhoto> DCIMphotoList = new ArrayList<>();
        GroupFileorPhoto screens = new GroupFileorPhoto();
        GroupFileorPhoto camera = new GroupFileorPhoto();
        GroupFileorPhoto DCIM = new GroupFileorPhoto();
        // A null cursor skips the loop, and the method returns an empty list.
        while (cursor != null && cursor.moveToNext()) {
            ChildFileorPhoto photo = new ChildFileorPhoto();
            photo.setId(cursor.getLong(0));
            photo.setPath(cursor.getString(1));
            photo.setName(cursor.getString(2));
            photo.setMimetype(cursor.getString(3));
            photo.setSize(cursor.getLong(4));
            photo.setDate(cursor.getLong(5));
            Log.i("image", photo.toString());
            String s = photo.getPath();
            // The first matching rule wins. For example, /sdcard/DCIM/Camera/a.jpg lowercases to
            // contain "camera" and lands in Camera, not DCIM, because the camera test comes first.
            // Because && binds tighter than ||, the size > 0 test applies only to the last marker,
            // so a zero-size file whose path contains "screenshot" is still kept.
            if (s.toLowerCase().contains("screenshot") || s.contains("截屏") || (s.contains("截图") && photo.getSize() > 0)) {
                screens.setTitle("ScreenShot");
                screenShotphotoList.add(photo);
                // The same list is handed to the group after each add, so the group always holds
                // the growing list.
                if (screenShotphotoList.size() > 0)
                    screens.setChildFileorPhoto(screenShotphotoList);
            } else if (s.toLowerCase().contains("camera") || (s.contains("相机") && photo.getSize() > 0)) {
                camera.setTitle("Camera");
                cameraphotoList.add(photo);
                if (cameraphotoList.size() > 0)
                    camera.setChildFileorPhoto(cameraphotoList);
            } else if (s.toLowerCase().contains("dcim")) {
                // In the DCIM branch a zero-size image is skipped entirely, unlike the other two
                // branches.
                if (photo.getSize() > 0) {
                    DCIM.setTitle("DCIM");
                    DCIMphotoList.add(photo);
                    if (DCIMphotoList.size() > 0)
                        DCIM.setChildFileorPhoto(DCIMphotoList);
                }
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        // A bucket that never matched has a null or empty child list and is left out, so the
        // result holds zero to three groups.
        if (screens.getChildFileorPhoto() != null && screens.getChildFileorPhoto().size() > 0) {
            groupFileorPhotoList.add(screens);
        }

        if (camera.getChildFileorPhoto() != null && camera.getChildFileorPhoto().size() > 0) {
            groupFileorPhotoList.add(camera);
        }

        if (DCIM.getChildFileorPhoto() != null && DCIM.getChildFileorPhoto().size() > 0) {
            groupFileorPhotoList.add(DCIM);
        }

        for (int i = 0; i < groupFileorPhotoList.size(); i++) {
            Log.i("getphoto", "getPhoto: " + groupFileorPhotoList.get(i).getTitle());
            for (int j = 0; j < groupFileorPhotoList.get(i).getChildFileorPhoto().size(); j++) {
                Log.i("getphoto", "getPhoto: " + groupFileorPhotoList.get(i).getChildFileorPhoto().get(j).toString());
            }
        }
        return groupFileorPhotoList;

    }

    /**
     * type decides how many arguments are needed. Types 0 and 3 use one (DATE_TAKEN > ? or
     * DATE_TAKEN < ?); types 1 and 2 use two, a lower then an upper bound in milliseconds. Any
     * other type leaves selection null, so every image is returned and no time limit is set.
     */
    public static List<GroupFileorPhoto> getPhoto(Context context, int type, String[] searchArgs) {
        List<GroupFileorPhoto> groupFileorPhotoList = new ArrayList<>();
        List<ChildFileorPhoto> screenShotphotoList = new ArrayList<>();
        List<ChildFileorPhoto> cameraphotoList = new ArrayList<>();
        List<ChildFileorPhoto> DCIMphotoList = new ArrayList<>();
        GroupFileorPhoto screens = new GroupFileorPhoto();
        GroupFileorPhoto camera = new GroupFileorPhoto();
        GroupFileorPhoto DCIM = new GroupFileorPhoto();
        Uri externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " desc";
        String selection = null;
        screens.setType(0);
        camera.setType(0);
        DCIM.setType(0);
        switch (type) {
            case 0:
                selection = MediaStore.Images.Media.DATE_TAKEN + " > ?";
                screens.setTImeLimit(0);
                camera.setTImeLimit(0);
                DCIM.setTImeLimit(0);
                break;
            case 1:
                selection = MediaStore.Images.Media.DATE_TAKEN + " > ? and " + MediaStore.Images.Media.DATE_TAKEN + " < ?";
                screens.setTImeLimit(1);
                camera.setTImeLimit(1);
                DCIM.setTImeLimit(1);
                break;
            case 2:
                selection = MediaStore.Images.Media.DATE_TAKEN + " > ? and " + MediaStore.Images.Media.DATE_TAKEN + " < ?";
                screens.setTImeLimit(2);
                camera.setTImeLimit(2);
                DCIM.setTImeLimit(2);
                break;
            case 3:
                selection = MediaStore.Images.Media.DATE_TAKEN + " < ?";
                screens.setTImeLimit(3);
                camera.setTImeLimit(3);
                DCIM.setTImeLimit(3);
                break;
        }
        Cursor cursor = contentResolver.query(externalContentUri, STORE_IMAGES, selection, searchArgs, sortOrder);

        while (cursor != null && cursor.moveToNext()) {
            ChildFileorPhoto photo = new ChildFileorPhoto();
            photo.setId(cursor.getLong(0));
            photo.setPath(cursor.getString(1));
            photo.setName(cursor.getString(2));
            photo.setMimetype(cursor.getString(3));
            photo.setSize(cursor.getLong(4));
            photo.setDate(cursor.getLong(5));
            Log.i("image", photo.toString());
            String s = photo.getPath();
            if (s.toLowerCase().contains("screenshot") || s.contains("截屏") || (s.contains("截图") && photo.getSize() > 0)) {
                screens.setTitle("ScreenShot");
                // The path is overwritten on every match, so it ends up holding the last and
                // oldest matching image's path, including matches beyond the nine kept.
                screens.setPath(s);
                // Given the descending sort, the nine newest matches are kept; later matches still
                // update the title and path but are not added to the list.
                if (screenShotphotoList.size() < 9) {
                    screenShotphotoList.add(photo);
                }
                if (screenShotphotoList.size() > 0)
                    screens.setChildFileorPhoto(screenShotphotoList);
            } else if (s.toLowerCase().contains("camera") || (s.contains("相机") && photo.getSize() > 0)) {
                camera.setTitle("Camera");
                camera.setPath(s);
                if (cameraphotoList.size() < 9) {
                    cameraphotoList.add(photo);
                }
                if (cameraphotoList.size() > 0)
                    camera.setChildFileorPhoto(cameraphotoList);
            } else if (s.toLowerCase().contains("dcim")) {
                if (photo.getSize() > 0) {
                    DCIM.setTitle("DCIM");
                    DCIM.setPath(s);
                    if (DCIMphotoList.size() < 9) {
                        DCIMphotoList.add(photo);
                    }
                    if (DCIMphotoList.size() > 0)
                        DCIM.setChildFileorPhoto(DCIMphotoList);
                }
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        if (screens.getChildFileorPhoto() != null && screens.getChildFileorPhoto().size() > 0) {
            groupFileorPhotoList.add(screens);
        }

        if (camera.getChildFileorPhoto() != null && camera.getChildFileorPhoto().size() > 0) {
            groupFileorPhotoList.add(camera);
        }

        if (DCIM.getChildFileorPhoto() != null && DCIM.getChildFileorPhoto().size() > 0) {
            groupFileorPhotoList.add(DCIM);
        }


        // Logs each kept group's title and children, with type appended to the tag.
        for (int i = 0; i < groupFileorPhotoList.size(); i++) {
            Log.i("getphoto" + type, "getPhoto: " + groupFileorPhotoList.get(i).getTitle());
            for (int j = 0; j < groupFileorPhotoList.get(i).getChildFileorPhoto().size(); j++) {
                Log.i("getphoto" + type, "getPhoto: " + groupFileorPhotoList.get(i).getChildFileorPhoto().get(j).toString());
            }
        }
        return groupFileorPhotoList;

    }

}
