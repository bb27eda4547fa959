/*
 * Returns external images with a nonzero size taken between two hours and one hour before the
 * call, newest first, as ChildFileorPhoto entries. Every entry except the newest is marked
 * checked. The time window is recomputed from the clock on each call.
 */
package com.ixtavik.boost.cleaner.filemanager.recent.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.ixtavik.boost.cleaner.filemanager.recent.entity.ChildFileorPhoto;

import java.util.ArrayList;
import java.util.List;

public class PhotoRepository {

    private static final String TAG = PhotoRepository.class.getSimpleName();

    private static final String[] STORE_IMAGES = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_TAKEN
    };

    public static List<ChildFileorPhoto> getPhoto(Context context) {
        Uri externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " desc";
        // For example, at now = 10,000,000 ms, time = 6,400,000 and time2 = 2,800,000, and the
        // query keeps DATE_TAKEN values strictly between the two. Both products fit in an int.
        String time = String.valueOf(System.currentTimeMillis() - 60 * 60 * 1000);
        Log.i("photo", "getPhoto:time " + time);
        String time2 = String.valueOf(System.currentTimeMillis() - 60 * 60 * 1000 * 2);
        Cursor cursor2 = contentResolver.query(externalContentUri, STORE_IMAGES, MediaStore.Images.Media.DATE_TAKEN + "> ? and "
                + MediaStore.Images.Media.DATE_TAKEN + "< ?", new String[]{time2, time}, sortOrder);
        List<ChildFileorPhoto> photoList = new ArrayList<>();
        Log.d(TAG, "getPhoto: size=" + photoList.size());
        while (cursor2 != null && cursor2.moveToNext()) {
            ChildFileorPhoto photo = new ChildFileorPhoto();
            photo.setId(cursor2.getLong(0));
            photo.setPath(cursor2.getString(1));
            photo.setName(cursor2.getString(2));
            photo.setMimetype(cursor2.getString(3));
            photo.setSize(cursor2.getLong(4));
            photo.setDate(cursor2.getLong(5));
            Log.i("image", photo.toString());
            // A row with a size of 0 is read and logged but not added.
            if (photo.getSize() != 0) {
                photoList.add(photo);
            }
            // The whole list is re-flagged after each row: index 0, the newest kept photo, is
            // unchecked and all others are checked. The state left after the last row is what the
            // caller receives; an empty list is not touched.
            for (int i = 0; i < photoList.size(); i++) {
                if (i != 0) {
                    photoList.get(i).setCheck(true);
                } else {
                    photoList.get(0).setCheck(false);
                }
            }
            Log.i("photo", "getPhoto:secend " + photo.toString());
        }
        if (cursor2 != null) {
            cursor2.close();
        }
        return photoList;
    }

}
