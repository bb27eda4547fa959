/*
 * Finds groups of similar-looking photos with an average hash. Each photo's micro thumbnail is
 * shrunk to 8x8 and turned to gray, and each cell is compared with the mean gray to give a 64-bit
 * fingerprint; photos whose fingerprints differ in fewer than 8 bits are grouped. find computes
 * every fingerprint afresh, while findNew first looks up fingerprints cached by path in the
 * PhotoTableItem table and writes new ones back. Both remove grouped photos from the caller's list
 * and return only groups of two or more.
 */
package com.ixtavik.boost.cleaner.cleanphoto.photoutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.provider.MediaStore;
import android.util.Log;

import com.ixtavik.boost.cleaner.cleanphoto.db.PhotoDao;
import com.ixtavik.boost.cleaner.cleanphoto.db.PhotoTableItem;
import com.ixtavik.boost.cleaner.cleanphoto.entry.ChildPhoto;
import com.ixtavik.boost.cleaner.cleanphoto.entry.GroupPhoto;

import java.util.ArrayList;
import java.util.List;

public class SimilarPhoto {
    private static final String TAG = SimilarPhoto.class.getSimpleName();
    /**
     * Set by calculateFinger before calculateFingerPrintNew uses it, so calculateFingerPrintNew
     * has to run inside calculateFinger.
     */
    private static PhotoDao dao;

    public static List<GroupPhoto> find(Context context, List<ChildPhoto> photos) {
        calculateFingerPrint(context, photos);
        GroupPhoto group = null;
        List<ChildPhoto> childPhotos = null;
        List<GroupPhoto> groupPhotos = new ArrayList<>();
        // Greedy grouping: photo i takes every later photo within the threshold, and each taken
        // photo is removed from photos, so it is not compared again. Order matters: with A, B, C
        // where A is like B and B like C but A not like C, A takes B and C starts its own group.
        for (int i = 0; i < photos.size(); i++) {
            ChildPhoto photoZ = photos.get(i);
            group = new GroupPhoto();
            childPhotos = new ArrayList<>();
            childPhotos.add(photoZ);
            for (int j = i + 1; j < photos.size(); j++) {
                ChildPhoto photoY = photos.get(j);
                long fingerZ = photoZ.getFinger();
                long fingerY = photoY.getFinger();
                int distH = hamDist(fingerZ, fingerY);
                // Up to 7 differing bits counts as similar. 0 is "no fingerprint": never similar.
                if (fingerZ != 0 && fingerY != 0 && distH < 8) {
                    childPhotos.add(photoY);
                    // Overwritten on each match, so the group's date ends up as that of the last
                    // photo added.
                    group.setData(photoY.getDate());
                    photos.remove(photoY);
                    // The removal shifts later items down by one, so j steps back to test the
                    // photo that moved into slot j.
                    j--;
                }
            }
            // The group's first photo, the earliest in list order, stays unchecked and the others
            // are checked.
            for (int j = 0; j < childPhotos.size(); j++) {
                if (j != 0) {
                    childPhotos.get(j).setCheck(true);
                } else {
                    childPhotos.get(j).setCheck(false);
                }
            }
            if (group != null) {
                group.setChildPhotos(childPhotos);
            }

            // Singletons are dropped, so a photo with no match never appears in the result.
            if (childPhotos.size() > 1) {
                groupPhotos.add(group);
            }
        }
        return groupPhotos;
    }

    private static void calculateFingerPrint(Context context, List<ChildPhoto> photosALL) {
        for (ChildPhoto photo : photosALL) {
            // MICRO_KIND asks MediaStore for its smallest thumbnail; when the result is null the
            // photo's fingerprint is left as it was.
            Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), photo.getId(), MediaStore.Images.Thumbnails.MICRO_KIND, null);
            int width = 0;
            int height = 0;
            if (thumbnail != null) {
                width = thumbnail.getWidth();
                height = thumbnail.getHeight();
            }
            // With no thumbnail the width is 0 and these floats become Infinity without an
            // exception; the matrix is then not used.
            float scaleWidth = 8.0f / width;
            float scaleHeight = 8.0f / height;
            // 得到想要缩放的矩阵参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // 得到缩放为8x8的图片
            Bitmap bitmap = null;
            if (thumbnail != null) {
                // The matrix scales the whole thumbnail down to about 8 by 8 pixels, which
                // getGrayPixels then reads cell by cell.
                bitmap = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), matrix, false);
            }
            if (thumbnail != null) {
                photo.setFinger(getFingerPrint(bitmap));
                thumbnail.recycle();
            }
            if (thumbnail != null) {
                bitmap.recycle();
            }
        }
    }

    public static List<GroupPhoto> findNew(Context context, List<ChildPhoto> photos) {
        calculateFinger(context, photos);

        GroupPhoto group = null;
        List<ChildPhoto> childPhotos = null;
        List<GroupPhoto> groupPhotos = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            ChildPhoto photoZ = photos.get(i);
            group = new GroupPhoto();
            childPhotos = new ArrayList<>();
            childPhotos.add(photoZ);
            for (int j = i + 1; j < photos.size(); j++) {
                ChildPhoto photoY = photos.get(j);
                long fingerZ = photoZ.getFinger();
                long fingerY = photoY.getFinger();
                int distH = hamDist(fingerZ, fingerY);
                // 0 is "no fingerprint" (no thumbnail, as PhotoTableItem.digst): never similar.
                if (fingerZ != 0 && fingerY != 0 && distH < 8) {
                    childPhotos.add(photoY);
                    group.setData(photoY.getDate());
                    photos.remove(photoY);
                    j--;
                }
            }
            for (int j = 0; j < childPhotos.size(); j++) {
                if (j != 0) {
                    childPhotos.get(j).setCheck(true);
                } else {
                    childPhotos.get(j).setCheck(false);
                }
            }
            if (group != null) {
                group.setChildPhotos(childPhotos);
            }
            if (childPhotos.size() > 1) {
                groupPhotos.add(group);
            }
        }
        return groupPhotos;
    }


    private static void calculateFinger(Context context, List<ChildPhoto> photos) {
        dao = new PhotoDao(context);
        // The try wraps the whole loop, so an OutOfMemoryError stops fingerprinting for all
        // remaining photos, which keep whatever finger they had.
        try {
            for (ChildPhoto photo : photos) {
                // A row whose digst is null or 0 counts as missing, just like having no row, and
                // is computed again.
                List<PhotoTableItem> list = dao.queryForURL(photo.getPath());
                if (list == null || list.size() == 0) {
                    calculateFingerPrintNew(context, photo);
                } else {
                    Long digst = list.get(0).digst;
                    if (digst != null && digst != 0) {
                        photo.setFinger(digst);
                    } else {
                        calculateFingerPrintNew(context, photo);
                    }
                }
            }
        } catch (OutOfMemoryError out) {

        }
    }

    private static void calculateFingerPrintNew(Context context, ChildPhoto photo) {
        Bitmap thumbnail = null;
        try {
            thumbnail = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), photo.getId(), MediaStore.Images.Thumbnails.MICRO_KIND, null);
            int width = 0;
            int height = 0;
            if (thumbnail != null) {
                width = thumbnail.getWidth();
                height = thumbnail.getHeight();
            }
            float scaleWidth = 8.0f / width;
            float scaleHeight = 8.0f / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // 得到缩放为8x8的图片
            Bitmap bitmap = null;
            if (thumbnail != null) {
                bitmap = Bitmap.createBitmap(thumbnail, 0, 0, width, height, matrix, false);
            }
            if (bitmap != null) {
                long fingerPrint = getFingerPrint(bitmap);
                photo.setFinger(fingerPrint);
                // Upserts by path: a new row gets the current time in milliseconds as its id, and
                // for an existing row only the first match has its digst replaced.
                List<PhotoTableItem> list = dao.queryForURL(photo.getPath());
                if (list == null || list.size() == 0) {
                    PhotoTableItem photoTableItem = new PhotoTableItem();
                    photoTableItem.digst = fingerPrint;
                    photoTableItem.URL = photo.getPath();
                    photoTableItem.id = System.currentTimeMillis();
                    dao.add(photoTableItem);
                } else {
                    PhotoTableItem photoTableItem = list.get(0);
                    photoTableItem.digst = fingerPrint;
                    dao.update(photoTableItem);
                }
                if (bitmap != null) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    bitmap.recycle();
                }
            }
            if (thumbnail != null) {
                if (!thumbnail.isRecycled()) {
                    thumbnail.recycle();
                }
            }
        } catch (OutOfMemoryError out) {
            out.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chains the three steps: 8x8 gray values, their mean, then the thresholded bits packed into a
     * long.
     */
    private static long getFingerPrint(Bitmap bitmap) {
        double[][] pixels = getGrayPixels(bitmap);
        double grayAvg = getGrayAvg(pixels);
        long fingerPrint = getFingerPrint(pixels, grayAvg);
        return fingerPrint;
    }

    /**
     * Expects an 8x8 grid, since indexes 0..63 of pixBuffer are read. Stored digests depend on
     * this exact packing, so a change to it goes with a new PhotoDaoHelper.DB_VERSION, which
     * drops the cached values.
     */
    private static long getFingerPrint(double[][] pixels, double grayAvg) {
        long fingerprint1 = 0;
        long fingerprint2 = 0;
        long fingerPrint = 0;
        int width = pixels[0].length;
        int height = pixels.length;
        byte[] pixBuffer = new byte[width * height];
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                if (pixels[i][j] >= grayAvg) {
                    pixBuffer[i * height + j] = 1;
                    sb.append("1");
                } else {
                    pixBuffer[i * height + j] = 0;
                    sb.append("0");
                }
            }
        }
        Log.d(TAG, "getFingerPrint: " + sb.toString());
        // pixBuffer[63 - i] becomes bit i, so pixBuffer[63] is bit 0 and pixBuffer[0] is bit 63:
        // if only pixBuffer[63] is 1 the fingerprint is 1, and if only pixBuffer[0] is 1 it is
        // Long.MIN_VALUE.
        for (int i = 0; i < 64; i++) {
            if (i < 32) {
                fingerprint1 = fingerprint1 + ((long) pixBuffer[63 - i] << i);
            } else {
                fingerprint2 = fingerprint2 + ((long) pixBuffer[63 - i] << (i - 32));
            }
        }
        // The high half is shifted above bit 31 and the low half added; fingerprint1 never goes
        // past 32 bits, so the sum equals a bitwise OR.
        fingerPrint = (fingerprint2 << 32) + fingerprint1;
        return fingerPrint;
    }

    private static double getGrayAvg(double[][] pixels) {
        int width = pixels[0].length;
        int height = pixels.length;
        // The sum is an int, so each += truncates the running total to a whole number, and the
        // division is integer too: a total of 8005 over 64 cells gives 125.
        int grayTotalSum = 0;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                grayTotalSum += pixels[i][j];
            }
        }
        return grayTotalSum / (width * height);
    }

    private static double[][] getGrayPixels(Bitmap bitmap) {
        int width = 8;
        int height = 8;
        double[][] pixels = new double[width][height];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // getPixel takes x then y, so the first index is the column; the bitmap must be at
                // least 8x8 or getPixel throws.
                pixels[i][j] = computeGrayValue(bitmap.getPixel(i, j));
            }
        }
        return pixels;
    }

    private static double computeGrayValue(int rgb) {
        // Takes the 8-bit channels of a packed ARGB int and weights them; for 0xFF8040, red 255,
        // green 128 and blue 64 give 76.5 + 75.52 + 7.04 = 159.06.
        int red = (rgb >> 16) & 0xff;
        int green = (rgb >> 8) & 0xff;
        int blue = (rgb >> 0) & 0xff;
        //gray = 0.3 * red + 0.59 * green + 0.11 * blue
        double newPixel;
        newPixel = 0.3 * red + 0.59 * green + 0.11 * blue;
        return newPixel;
    }

    private static int hamDist(long finger1, long finger2) {
        int dist = 0;
        // Counts differing bits by clearing the lowest set bit of the XOR on each pass: 0b1011 ^
        // 0b0001 = 0b1010 takes two passes, so the distance is 2.
        long result = finger1 ^ finger2;
        while (result != 0) {
            ++dist;
            result &= (result - 1);
        }
        return dist;
    }
}
