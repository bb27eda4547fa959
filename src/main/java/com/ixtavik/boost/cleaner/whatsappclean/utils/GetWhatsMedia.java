/*
 * Scans the WhatsApp Media folder on external storage and builds a group of image, video, voice,
 * audio and document entries, each holding its file, its byte size and an unchecked flag, plus a
 * junk figure taken from WhatsApp's app cache size. getWhatsMedia lists the top-level media
 * folders, routes each one by a substring of its path, and flattens it through getAllFiles, which
 * appends to one shared static list that must be cleared before each use. Videos also get a
 * first-frame thumbnail. The cache size comes from getWhatasSize, which calls the hidden
 * package-size API by reflection and waits up to a second for its callback.
 */
package com.ixtavik.boost.cleaner.whatsappclean.utils;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.filemanager.download.utils.MediaFileUtil;
import com.ixtavik.boost.cleaner.whatsappclean.config.Config;
import com.ixtavik.boost.cleaner.whatsappclean.entity.Audio;
import com.ixtavik.boost.cleaner.whatsappclean.entity.Document;
import com.ixtavik.boost.cleaner.whatsappclean.entity.GroupEnity;
import com.ixtavik.boost.cleaner.whatsappclean.entity.Images;
import com.ixtavik.boost.cleaner.whatsappclean.entity.Video;
import com.ixtavik.boost.cleaner.whatsappclean.entity.Voice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GetWhatsMedia {

    /**
     * Static accumulator that getAllFiles appends to; getAllFiles returns this same object, so a
     * caller must finish with the result before the next clear.
     */
    public static List<File> typeFileList = new ArrayList<File>();

    /**
     * Reflective handle to PackageManager.getPackageSizeInfo, looked up on the first size query
     * and reused afterwards.
     */
    public static Method mGetPackageSizeInfoMethod ;
    /**
     * Last cache size from a successful callback. It is volatile because the observer writes it on
     * a different thread from the one that reads it in getWhatasSize. It persists across calls.
     */
    static volatile long size = 0;

    public static GroupEnity getWhatsMedia(Context context){
        GroupEnity enity = new GroupEnity();
        // One retriever is shared by all video files; each setDataSource call points it at the
        // next file.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        List<Images> images = new ArrayList<>();
        List<Audio> audios = new ArrayList<>();
        List<Document> documents = new ArrayList<>();
        List<Video> videos = new ArrayList<>();
        List<Voice> voices = new ArrayList<>();
        String path = Environment.getExternalStorageDirectory().toString()+"/WhatsApp/Media";
        File file = new File(new File(path).getAbsolutePath());
        File[] files = file.listFiles();
        // When the Media folder can't be listed, all five lists are still set, empty, so callers
        // can iterate them; only the junk size may be filled.
        if (file==null ||file.length()==0 || files==null){
            enity.setAudios(audios);
            enity.setDocuments(documents);
            enity.setImages(images);
            enity.setVideos(videos);
            enity.setVoices(voices);
            // The cache query runs only when more than 300000 ms (5 minutes) have passed since the
            // application's last recorded WhatsApp time; otherwise junk is reported as 0.
            if (System.currentTimeMillis() - PhotoClearApplication.getApplication().getLastWhatsAppTime()>300000) {
                enity.setJunksize(getWhatasSize(context));
            }else {
                enity.setJunksize(0);
            }
            return enity;
        }
        // Handles one top-level entry of the Media folder per pass.
        for (int a = 0; a < files.length; a++) {

            System.out.println("GetWhatsMedia.getWhatsMedia>>>>>>>>>>>>>>>>>>" + files[a].getAbsolutePath());
            String filepath = files[a].getAbsolutePath();
            // The whole absolute path is lowercased and tested, and the first matching branch
            // wins. For example, ".../WhatsApp/Media/WhatsApp Video" contains "video" and goes to
            // the video branch. Entries matching none of the five substrings are ignored.
            if (filepath.toLowerCase().contains("images")) {
                // This clear is needed because getAllFiles only appends; without it, files from
                // the previous category would be listed here again.
                typeFileList.clear();
                List<File> files1 = getAllFiles(files[a]);
                for (int i = 0; i < files1.size(); i++) {
                    File file1 = files1.get(i);
                    Images images1 = new Images();
                    images1.setPath(file1.getAbsolutePath());
                    images1.setFile(file1);
                    // The size is the file length in bytes, which GetTypeSize later sums.
                    images1.setSize(file1.length());
                    images1.setCheck(false);
                    images.add(images1);
                }
            } else if (filepath.toLowerCase().contains("video")) {
                typeFileList.clear();
                List<File> files1 = getAllFiles(files[a]);
                for (int i = 0; i < files1.size(); i++) {
                    File file1 = files1.get(i);
                    Video video = new Video();
                    video.setSize(file1.length());
                    video.setFile(file1);
                    System.out.println("GetWhatsMedia.getWhatsMedia>>>>>>" + file1.getAbsolutePath());
                    // Only files that MediaFileUtil accepts as video become Video entries; other
                    // files in the video folder are dropped entirely.
                    if (MediaFileUtil.isVideoFileType(file1.getAbsolutePath())) {
                        try {
                            // setDataSource throws a RuntimeException for a file it can't open;
                            // the outer catch nulls both thumbnail fields, but the video is still
                            // added below.
                            retriever.setDataSource(file1.getAbsolutePath());
                            try {
                                // getFrameAtTime with no argument returns a representative frame;
                                // an OutOfMemoryError while decoding leaves the thumbnail null
                                // instead of aborting the scan.
                                video.setFirstphoto(retriever.getFrameAtTime());
                            } catch (OutOfMemoryError e) {
                                video.setFirstphoto(null);
                            }
                            // An existing frame is PNG-encoded so its bytes are stored next to the
                            // bitmap; PNG ignores the quality value 100. Any encoding failure
                            // clears both fields.
                            if (video.getFirstphoto() != null) {
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                try {
                                    video.getFirstphoto().compress(Bitmap.CompressFormat.PNG, 100, baos);
                                    try {
                                        baos.toByteArray();
                                        video.setFirstPhotobyte(baos.toByteArray());
                                    } catch (OutOfMemoryError e) {
                                        video.setFirstPhotobyte(null);
                                    }
                                } catch (Exception e) {
                                    video.setFirstphoto(null);
                                    video.setFirstPhotobyte(null);
                                }
                            }
                        } catch (RuntimeException e) {
                            video.setFirstphoto(null);
                            video.setFirstPhotobyte(null);
                        }
                        video.setCheck(false);
                        videos.add(video);
                    }

                }
            } else if (filepath.toLowerCase().contains("voice")) {
                typeFileList.clear();
                List<File> files1 = getAllFiles(files[a]);
                for (int i = 0; i < files1.size(); i++) {
                    File file1 = files1.get(i);
                    Voice voice = new Voice();
                    voice.setCheck(false);
                    voice.setFile(file1);
                    voice.setSize(file1.length());
                    // The display name is the bare file name, without its folder.
                    voice.setName(file1.getName());
                    voices.add(voice);
                }
            } else if (filepath.toLowerCase().contains("audio")) {
                typeFileList.clear();
                List<File> files1 = getAllFiles(files[a]);
                for (int i = 0; i < files1.size(); i++) {
                    File file1 = files1.get(i);
                    Audio audio = new Audio();
                    audio.setCheck(false);
                    audio.setFile(file1);
                    audio.setSize(file1.length());
                    audio.setName(file1.getName());
                    audios.add(audio);
                }
            } else if (filepath.toLowerCase().contains("documents")) {
                typeFileList.clear();
                List<File> files1 = getAllFiles(files[a]);
                for (int i = 0; i < files1.size(); i++) {
                    File file1 = files1.get(i);
                    Document document = new Document();
                    document.setName(file1.getName());
                    document.setFile(file1);
                    document.setSize(file1.length());
                    document.setIscheck(false);
                    documents.add(document);
                }

            }
        }
            // The lists are set even when empty, so GetTypeSize and WhatsUnCheck can iterate every
            // one of them.
            enity.setAudios(audios);
            enity.setDocuments(documents);
            enity.setImages(images);
            enity.setVideos(videos);
            enity.setVoices(voices);
        if (System.currentTimeMillis() - PhotoClearApplication.getApplication().getLastWhatsAppTime()>300000) {
            enity.setJunksize(getWhatasSize(context));
        }else {
            enity.setJunksize(0);
        }
        return enity;
    }

    // 递归收集非隐藏文件，结果累加到共享的 typeFileList 中
    public static List<File> getAllFiles(File root) {
        // listFiles returns null for a non-directory or an unreadable folder, and such an entry
        // then adds nothing.
        File[] files = root.listFiles();
        if (files != null) {
            for (File f : files) {
                // Subdirectories are descended into and their files land in the same shared list,
                // which flattens the whole tree. Only files are checked for being hidden; hidden
                // directories are still walked.
                if (f.isDirectory()) {
                    getAllFiles(f);
                } else {
                    if (!f.isHidden())
                        typeFileList.add(f);
                }
            }
        }
        // Returns the shared list itself, not a copy.
        return typeFileList;
    }

    /**
     * Encodes a bitmap as PNG bytes in memory.
     */
    private static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    // 通过反射调用隐藏接口 getPackageSizeInfo 获取 WhatsApp 的缓存大小
    private static long getWhatasSize(Context context) {
        try {
            // Looked up once on the concrete PackageManager class; if the method is absent, 0 is
            // returned as the junk size.
            if (mGetPackageSizeInfoMethod == null) {
                mGetPackageSizeInfoMethod = context.getPackageManager().getClass().getMethod("getPackageSizeInfo",
                        String.class, IPackageStatsObserver.class);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            System.out.println("AppCacheUtils.getAllCache------------->");
            return 0;
        }

        try {
            // The observer is called asynchronously. Only a successful callback updates size, and
            // it records cacheSize alone, not code or data size. If the callback reports failure or
            // has not come within a second, the previous size is returned.
            final CountDownLatch latch = new CountDownLatch(1);
            // Passes the WhatsApp package name and an observer stub; the call returns before the
            // stats arrive.
            mGetPackageSizeInfoMethod.invoke(context.getPackageManager(), Config.WhatsAppPackageName, new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                    if (succeeded) {
                        GetWhatsMedia.size = pStats.cacheSize;
                    }
                    // Counting down on failure too ends the wait early instead of letting it run
                    // the full second.
                    latch.countDown();
                }
            });
            // 等待异步回调
            latch.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it; the last known size is then
            // returned.
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            // If the hidden method itself throws, the error is logged and the previous size is
            // returned.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Because size is static, a failed or timed-out query returns what an earlier call
        // recorded, or 0 if no call has yet succeeded.
        return size;
    }

}
