/*
 * Static helpers for storage cleaning: recursive file listing and size totals, deletion that
 * climbs up through emptied parent folders, human-readable size formatting, copying assets or
 * files to a path, and bitmap loading from assets, from files or with downsampling. The listing
 * and size methods walk the tree depth-first through listFiles and treat a null listing, from an
 * unreadable path or a non-directory, as empty. The stream-based methods close their streams
 * before returning and report failure with a null or false result after printing the stack trace.
 * getAllFile is the only instance method; it reuses getFiles and saves the result to storage.
 */
package com.ixtavik.boost.cleaner.clean;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    //getAllFile
    public List<String> getAllFile(){
        // The whole external storage tree is walked first, so the list is complete before the
        // output file is opened.
        List<String>mlist=getFiles(Environment.getExternalStorageDirectory().getAbsolutePath());
        //保存到本地文件
        String str=Environment.getExternalStorageDirectory().getAbsolutePath()+"/allFile.text";
        FileWriter fw=null;
        BufferedWriter bw=null;
        try {
            // FileWriter truncates any existing allFile.text, and one absolute path is written per
            // line. If opening or writing fails, the error is only printed and the full list is
            // still returned.
            fw=new FileWriter(new File(str));
            bw=new BufferedWriter(fw);
            for(int i=0;i<mlist.size();i++){
                bw.write(mlist.get(i));
                bw.newLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                // Closing the BufferedWriter flushes its buffer into fw and also closes fw.
                if (bw != null) {
                    bw.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mlist;
    }
    //getFiles
    public static List<String> getFiles(String Path) {
        // Depth-first: each subdirectory's files are inserted where that subdirectory appears in
        // the listing, and directories themselves never appear in the result. A path that is not a
        // directory or cannot be read gives null from listFiles, and so an empty list.
        File file=new File(Path);
        List<String>mlist=new ArrayList<String>();
        File [] files=file.listFiles();
        if (files!=null) {
            for (File file2 : files) {
                if (file2.isDirectory()) {//somefiles
                    mlist.addAll(getFiles(file2.getAbsolutePath()));
                }else {//朴实无华files
                    mlist.add(file2.getAbsolutePath());
                }
            }
        }
        return mlist;
    }

    //获取文件大小，如果是文件夹的话就返回文件夹中的文件的总大小
    public static long getFileSize(File file) {
        // A directory is summed recursively; for a missing path, length() gives 0.
        if (file.isDirectory()) {
            return getDirSize(file);
        } else {
            return file.length();
        }
    }

    public static long getDirSize(File dir) {
        long size = 0;
        // Null or non-directory input returns 0. Entries that are neither files nor directories
        // add nothing, and a subfolder's total is added through recursion: a.txt of 10 bytes plus
        // sub/b.txt of 5 bytes gives 15.
        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (f.isFile()) {
                        size += f.length();
                    } else if (f.isDirectory()) {
                        size += getDirSize(f);
                    }
                }
            }
        }
        return size;
    }

    // 删除文件以及所属目录
    // path 文件路径
    public static void deleteFileAndDir(String path) {
        File file = new File(path);
        // Directories are emptied and then removed through deleteFolderFile. Plain files go to
        // deleteFile, which may also remove parent folders that become empty.
        if (file.isDirectory()) {
            deleteFolderFile(file, true);
        } else {
            deleteFile(file);
        }
    }

    // 删除文件以及所属目录
    // file 文件或者文件夹
    public static void deleteFileAndDir(File file) {
        // Same dispatch as the String overload, for a File the caller already holds.
        if (file.isDirectory()) {
            deleteFolderFile(file, true);
        } else {
            deleteFile(file);
        }
    }

    /**
     * @param file
     * @Title: deleteFile
     * @Description: 删除文件，父目录为空时一并删除
     */
    public static void deleteFile(File file) {
        if (file.exists()) {
            try {
                File parent = file.getParentFile();
                // The file is deleted before the parent is listed, so the parent counts as empty
                // only once this entry is gone. Recursion then climbs upward, deleting each
                // ancestor that becomes empty, and stops at the first one that still holds
                // entries. A null parent or listing throws, and the exception is caught and
                // printed below.
                file.delete();
                File[] files = parent.listFiles();
                if (files.length == 0) {
                    deleteFile(parent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param file
     * @Title: deleteFolderFile
     * @Description: 清空文件夹内所有文件 或者 清空整个文件夹
     */
    public static void deleteFolderFile(File file, boolean bDeleteFolder) {
        if (file.exists()) {//判断文件是否存在
            try {
                if (file.isDirectory()) {//判断是否是文件夹
                    // Children are always deleted with true, so every nested file and folder is
                    // removed. The flag only decides whether this top-level folder goes too.
                    File[] childFile = file.listFiles();
                    for (int i = 0; i < childFile.length; i++) {
                        deleteFolderFile(childFile[i], true);
                    }
                }
                if (bDeleteFolder) {
                    if (!file.isDirectory()) {
                        file.delete();
                    } else if (file.listFiles().length == 0) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * @param fileS
     * @return 如果小于1024，返回的大小后面单位B，如果大于1024小于1048576返回的大小后面单位K，
     * 如果大于1048576小于1073741824返回的大小后面单位M，否则返回的大小后面单位G
     */

    public static String formatFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("0.00");
        String fileSizeString = "";
        // Units are powers of 1024 and always show two decimals: 500 gives 500.00B, 1536 gives
        // 1.50K and 1048576 gives 1.00M.
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /*
     * 将字节数换算成对应单位（B、K、M、G）下的数值
     * @param length 字节数
     * @return 换算后的数值
     */
    public static float formatFileLength(long length) {
        // 1536 bytes gives 1.5. The unit is not returned; it follows the same thresholds as
        // formatFileSize.
        BigDecimal fileSize = null;
        double size = length;
        if (length < 1024) {
        } else if (length < 1048576l) {
            size = length / 1024d;
        } else if (length < 1073741824l) {
            size = length / 1048576d;
        } else {
            size = length / 1073741824d;
        }
        fileSize = new BigDecimal(size);
        // The value is rounded half-up to three decimals before the float conversion: 1500000
        // bytes is 1.4305… MB and becomes 1.431.
        float fl = fileSize.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
        return fl;
    }
    /**
     * 从Assets文件夹里面获取得到一个本地的图片
     * @param context
     * @param fileName assets内文件名
     * @return 正常情况返回的是一个可用的bitmap, 异常返回null
     */
    public static Bitmap getBitmapByAssetPath(Context context, String fileName) {
        //类似这样传入"beauty/image1.png"
        if (fileName == null || fileName.length() == 0) {
            return null;
        }
        // Names resolve relative to the assets root. A missing asset makes open throw IOException,
        // and the method returns null.
        AssetManager assets = context.getAssets();
        InputStream is = null;
        Bitmap resultBitmap = null;
        try {
            is = assets.open(fileName);
            if (null != is) {
                resultBitmap = BitmapFactory.decodeStream(is);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (is != null) {
            try {
                // The stream is closed after decoding, whether or not decoding succeeded.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return resultBitmap;
    }

    /**
     * 通过BitmapFactory.decodeStream(fis)获取bitmap
     * @param file_path（文件绝对路径）
     * @return
     */
    public static Bitmap getBitmapByFilePath(String file_path) {
        BufferedInputStream bis = null;
        Bitmap bitmap = null;
        File file = new File(file_path);
        try {
            // A missing file skips decoding, and the method returns null.
            if (file.exists()) {
                bis = new BufferedInputStream(new FileInputStream(file));
                try {
                    bitmap = BitmapFactory.decodeStream(bis);
                } catch (OutOfMemoryError e1) {
                    // On an OutOfMemoryError during decoding, a garbage collection is requested
                    // and null is returned instead of passing the error on.
                    System.gc();
                } catch (Exception e1) {
                    // 解码失败时返回null
                }

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
            }
        }
        return bitmap;
    }
    /**
     *
     * @param context
     * @param FileAssets 要写入SD卡的文件名
     * @param filepath 文件在sd卡上的存储路径
     * @return 先把Assets中的文件copy到SD卡，如果成功，返回true,否则返回false
     */
    public static boolean copyAssertDataToSD(Context context, String FileAssets, String filepath) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        //判断文件是否存在，不存在则新建

        File dir = new File(filepath);
        // An empty file is created when none exists. If its parent folder does not exist,
        // createNewFile throws and the method returns false at once.
        if (!dir.exists()) {
            try {
                dir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        try {
            //写入内存卡

            outputStream = new FileOutputStream(filepath);

            //把应用程序assets文件下的数据输入流中
            inputStream = context.getAssets().open(FileAssets);

            //新建一个1024字节的缓冲区
            byte buf[] = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream. True is
            // returned only after the last chunk is written.
            int len = inputStream.read(buf);
            while (len > 0) {
                outputStream.write(buf, 0, len);
                len = inputStream.read(buf);
            }
            return true;
        } catch (Exception e) {
            // Any failure while opening or copying falls through to the final return false, after
            // the streams are closed.
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.flush();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //如果上边执行失败，返回false,否则返回true
        return false;
    }

    /**
     *
     * @param file 要cpoy的File
     * @param topath copy到的路径
     * @return 复制成功返回true，否则返回false
     */
    public static boolean copyFile(File file, String topath) {
        // Overwrites topath. Returns false when the file does not exist or an exception is thrown.
        FileInputStream is = null;
        FileOutputStream os = null;
        try {
            if (file.exists()) {
                int bytesum = 0;
                int byteread = 0;
                is = new FileInputStream(file);
                // The destination is opened only after the source, so a source that cannot be
                // opened never creates or truncates the destination.
                os = new FileOutputStream(topath);
                byte[] buffer = new byte[1444];
                while ((byteread = is.read(buffer)) != -1) {
                    bytesum += byteread; // 字节数 文件大小
                    os.write(buffer, 0, byteread);
                }
                is.close();
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (os != null) {
                    os.flush();
                }
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }



    /**
     * 两次解析图片
     * 第一次解析图片的大小,
     * 第二次解析已经缩放好的图片
     *
     * @param localPath
     * @param reqWidth  要求的图片的宽度
     * @param reqHeight 要求的图片的高度
     * @return
     */
    public static Bitmap getScaleBitmapByFilePath(String localPath, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(localPath)) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass, with inJustDecodeBounds set, only fills outWidth and outHeight
                // and allocates no pixels. The second pass decodes with the computed inSampleSize.
                // Any exception gives null, as does an empty or null path.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(localPath, options);
                options.inSampleSize = computeScale(options, reqWidth, reqHeight);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(localPath, options);
            } catch (Exception e) {
                bitmap = null;
            }

        }
        return bitmap;
    }
    private static int computeScale(BitmapFactory.Options options, int reqWidth,
                                    int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth == 0 || reqWidth == 0) {
            return inSampleSize;
        }
        final int width = options.outWidth;
        final int height = options.outHeight;

        if (width > reqWidth || height > reqWidth) {
            final int widthScale = Math.round((float) width / (float) reqWidth);
            final int heightScale = Math.round((float) height
                    / (float) reqHeight);
            // The smaller of the two rounded ratios is used: a 4000x3000 image with 1000x1000
            // requested gives ratios 4 and 3, so inSampleSize is 3.
            inSampleSize = widthScale >= heightScale ? heightScale : widthScale;
        }

        return inSampleSize;
    }
}
