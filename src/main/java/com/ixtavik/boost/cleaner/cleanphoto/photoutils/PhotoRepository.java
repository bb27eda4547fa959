/*
 * Reads every image from the external MediaStore, newest date taken first, into ChildPhoto objects
 * and drops those whose size is 0. In the result the first photo is unchecked and all the others
 * are checked.
 */
package com.ixtavik.boost.cleaner.cleanphoto.photoutils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.ixtavik.boost.cleaner.cleanphoto.entry.ChildPhoto;

import java.util.ArrayList;
import java.util.List;

public class PhotoRepository {
    private static final String TAG = PhotoRepository.class.getSimpleName();
    /**
     * Column order here fixes the cursor indexes read below: 0 id, 1 path, 2 name, 3 MIME type, 4
     * size, 5 date taken.
     */
    private static final String[] STORE_IMAGES = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_TAKEN,
    };

    public static List<ChildPhoto> getPhoto(Context context) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        //按拍摄时间倒序排列
        Cursor cursor = resolver.query(uri, STORE_IMAGES, null, null,
                MediaStore.Images.Media.DATE_TAKEN + " desc");
        List<ChildPhoto> photos = null;
        photos = new ArrayList<ChildPhoto>();
        // A null cursor skips the loop and yields an empty list; an Exception or OutOfMemoryError
        // while reading a row drops only that row.
        while (cursor != null && cursor.moveToNext()) {
            try {
                ChildPhoto image = new ChildPhoto();
                image.setId(cursor.getLong(0));
                image.setPath(cursor.getString(1));
                image.setName(cursor.getString(2));
                image.setMimetype(cursor.getString(3));
                image.setSize(cursor.getLong(4));
                image.setDate(cursor.getLong(5));
                Log.i("image", image.toString());
                if (image.getSize() != 0) {
                    photos.add(image);
                }

                // Runs over the whole list after every row, so once the last row is read the first
                // photo is unchecked and the rest are checked.
                for (int i = 0; i < photos.size(); i++) {
                    if (i != 0) {
                        photos.get(i).setCheck(true);
                    } else {
                        photos.get(i).setCheck(false);
                    }
                }
            } catch (OutOfMemoryError out) {

            } catch (Exception e) {
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        Log.d(TAG, "getPhoto: size=" + photos.size());
        return photos;
    }
}
