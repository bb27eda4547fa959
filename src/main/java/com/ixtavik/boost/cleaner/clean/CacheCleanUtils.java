/*
 * Finds reclaimable storage and reports it through mutable lists and byte counters that getters
 * read back. getAllRubbishFile resets that state and starts a thread that, in order, requests each
 * installed app's cache size through the reflected getPackageSizeInfo, collects leftover
 * Android/data folders, walks external storage sorting files into cache, log, thumbnail, empty and
 * apk groups, then calls scanFinish. stopScan nulls mBlinker, which the app loop and the file walk
 * poll to stop early. getAllBigFile runs a separate threaded walk for large media, archive and apk
 * files, and cleanCache asks the reflected freeStorageAndNotify call to free space. getAppCache
 * relies on the reflected method that getAllCache caches.
 */
package com.ixtavik.boost.cleaner.clean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ixtavik.boost.cleaner.clean.entity.ApkInfo;
import com.ixtavik.boost.cleaner.clean.entity.BigFileInfo;
import com.ixtavik.boost.cleaner.clean.entity.CacheListItem;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 扫描和清理缓存垃圾文件
 */
public class CacheCleanUtils {
    /**
     * 10 MiB, or 10,485,760 bytes; both checks against it use a strict greater-than, so a file of
     * exactly 10 MiB is not treated as big.
     */
    private static int BIG_FILE_SIZE = 1024 * 1024 * 10;//文件大于10M
    private List<BigFileInfo> mBigFileInfos;
    private Context mContext;
    /**
     * Running total over every category, including system caches, residual folders and apk sizes;
     * only getAllRubbishFile resets it, and getCurrentCacheSize returns it.
     */
    private long mSumCacheSize;
    private long mCacheFileSize;
    private long mSystemCacheSize;
    private ArrayList<File> mCacheFileList;
    private ArrayList<CacheListItem> mSystemCacheList;
    private ArrayList<File> mLogFileList;
    private ArrayList<File> mEmptyFileList;
    private ArrayList<File> mThumbnailList;
    private ArrayList<ApkInfo> mUnusedApkList;
    private long mLogFileSize;
    private long mThumbnailSize;
    /**
     * Written by the stats callback in getAppCache and returned from it.
     */
    private CacheListItem cacheListItem;
    /**
     * Depth limit for classifyFiles: the root is depth 0 and a subfolder is entered only while
     * depth is below 5, so folders down to depth 5 are listed.
     */
    private final int mScanDeepth = 5;
    private CacheChangeObservor mCacheChangeObservor;
    /**
     * Thread CPU time, not wall-clock time, of the last progress notification in classifyFiles;
     * used to space notifications more than 30 ms apart.
     */
    long lastCheckTime;
    /**
     * Total at the last notification; comparing it with mSumCacheSize decides between cacheChange
     * and scanningFileChange.
     */
    private long currentCacheSize;
    /**
     * Both reflected methods are looked up once and then reused from these fields.
     */
    private Method mGetPackageSizeInfoMethod;
    private Method mFreeStorageAndNotifyMethod;
    /**
     * Volatile so that stopScan's write from another thread is seen by the polling loops; it is
     * set to the scan thread inside getAllRubbishFile.
     */
    private volatile Thread mBlinker;
    /**
     * Last package name or file path reached, exposed through getScanningFile.
     */
    private String mScanningFile = null;
    private List<File> mUnusedDirList;
    /**
     * Bytes held in Android/data folders of packages that are not installed.
     */
    private long mResidualSize;

    public CacheCleanUtils(Context context) {
        this.mContext = context;
    }

    /**
     * 获取所有已安装应用的系统缓存
     */
    public ArrayList<CacheListItem> getAllCache() {
        // A new list on each call; the stats callbacks lock on it because they can add entries
        // while this loop is still running.
        mSystemCacheList = new ArrayList<>();
        List<ApplicationInfo> applicationInfos = null;
        Method method = null;
        try {
            // A failed lookup makes the method return null rather than a list.
            if (mGetPackageSizeInfoMethod == null) {
                mGetPackageSizeInfoMethod = mContext.getPackageManager().getClass().getMethod(
                    "getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            }
            method = mGetPackageSizeInfoMethod;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        }
        applicationInfos = mContext.getPackageManager().getInstalledApplications(
            PackageManager.GET_META_DATA);

        try {
            for (ApplicationInfo applicationInfo : applicationInfos) {
                // Checked before every package: after stopScan, or when no scan thread has set
                // mBlinker, the method returns null instead of the partial list.
                if (mBlinker == null) {
                    return null;
                }
                // The loop does not wait for the callback, so entries and size totals can change
                // after this method has returned.
                method.invoke(mContext.getPackageManager(), applicationInfo.packageName,
                    new IPackageStatsObserver.Stub() {

                        @Override
                        public void onGetStatsCompleted(PackageStats pStats,
                            boolean succeeded) {
                            synchronized (mSystemCacheList) {
                                // Only successful stats with a non-zero cache produce an entry; if
                                // the label or info lookup throws NameNotFoundException, the
                                // package is skipped and the totals stay unchanged.
                                if (succeeded && pStats.cacheSize > 0) {
                                    try {
                                        mSystemCacheList.add(new CacheListItem(pStats.packageName,
                                            mContext.getPackageManager().getApplicationLabel(
                                                mContext.getPackageManager()
                                                    .getApplicationInfo(pStats.packageName,
                                                        PackageManager.GET_META_DATA))
                                                .toString(), mContext.getPackageManager()
                                            .getApplicationIcon(
                                                pStats.packageName), pStats.cacheSize));
                                        mSumCacheSize = mSumCacheSize + pStats.cacheSize;
                                        mSystemCacheSize = mSystemCacheSize + pStats.cacheSize;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });

                // After each request, a changed total fires cacheChange and an unchanged one fires
                // scanningFileChange; for example, totals of 0 then 4096 fire cacheChange, and a
                // following 4096 fires scanningFileChange.
                mScanningFile = applicationInfo.packageName;
                if (mCacheChangeObservor != null) {
                    if (currentCacheSize != mSumCacheSize) {
                        mCacheChangeObservor.cacheChange();
                    } else {
                        mCacheChangeObservor.scanningFileChange();
                    }
                }
                currentCacheSize = mSumCacheSize;
                // Paces the loop: 100 packages add at least 3 seconds.
                SystemClock.sleep(30);
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            handleException(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return mSystemCacheList;
    }

    /**
     * Takes the message of the wrapped cause for an InvocationTargetException, otherwise the
     * exception's own message.
     */
    private void handleException(Exception e) {
        String message = null;

        if (e instanceof InvocationTargetException) {
            Throwable cause = ((InvocationTargetException) e).getTargetException();
            message = (cause != null) ? cause.getMessage() : null;
        } else {
            message = e.getMessage();
        }

    }

    /**
     * 扫描单独应用的缓存
     */
    public CacheListItem getAppCache(final ApplicationInfo appInfo) {
        // The latch makes this call synchronous: the caller blocks until the stats callback counts
        // it down.
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            mGetPackageSizeInfoMethod.invoke(mContext.getPackageManager(), appInfo.packageName,
                new IPackageStatsObserver.Stub() {

                    @Override
                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                        synchronized (appInfo) {
                            if (succeeded && pStats.cacheSize > 0) {
                                try {
                                    cacheListItem = new CacheListItem(pStats.packageName,
                                        mContext.getPackageManager().getApplicationLabel(
                                            mContext.getPackageManager()
                                                .getApplicationInfo(pStats.packageName,
                                                    PackageManager.GET_META_DATA))
                                            .toString(), mContext.getPackageManager()
                                        .getApplicationIcon(
                                            pStats.packageName), pStats.cacheSize);
                                    // Adds only to the overall total, not to mSystemCacheSize.
                                    mSumCacheSize = mSumCacheSize + cacheListItem.cacheSize;
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Counted down outside the success branch, so failed, zero-cache and
                        // NameNotFound results also release the waiting caller.
                        latch.countDown();
                    }
                });
            // If invoke throws, the wait is skipped and the current value of cacheListItem is
            // returned.
            latch.await();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return cacheListItem;
    }


    /**
     * 清除所有缓存垃圾
     */
    public void cleanCache() {
        try {
            if (mFreeStorageAndNotifyMethod == null) {
                mFreeStorageAndNotifyMethod = mContext.getPackageManager().getClass().getMethod(
                    "freeStorageAndNotify",
                    long.class, IPackageDataObserver.class);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return;
        }

        final CountDownLatch latch = new CountDownLatch(1);
        // Requests a free amount equal to the full data partition size; for example, 1,000,000
        // blocks of 4096 bytes give 4,096,000,000, and the cast to long comes before the multiply.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        long pStats = (long) statFs.getBlockCount() * statFs.getBlockSize();
        try {
            mFreeStorageAndNotifyMethod.invoke(mContext.getPackageManager(), pStats,
                new IPackageDataObserver.Stub() {
                    @Override
                    public void onRemoveCompleted(String packageName, boolean succeeded) {
                        // The first removal callback releases the caller blocked on the latch.
                        latch.countDown();
                    }
                });

            latch.await();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {

        } catch (IllegalAccessException e) {

        }
    }

    /**
     * 请求获所有大文件，是一个费时操作，建议使用线程或service调用
     */
    public void getAllBigFile() {
        // Returns at once while the walk runs on its own thread; the list is replaced before the
        // thread starts, so getBigFileInfos shows partial results until scanFinish. This walk
        // never reads mBlinker, so stopScan does not stop it.
        final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        mBigFileInfos = new ArrayList<BigFileInfo>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                classifyBigFiles(rootPath);
                if (mCacheChangeObservor != null) {
                    mCacheChangeObservor.scanFinish();
                }
            }
        }).start();
    }

    /**
     * 请求获取所有缓存垃圾文件，包括系统缓存，缓存文件，日志文件，缩略图文件，空文件，无用apk文件和卸载残留文件夹 是一个费时操作，建议使用线程或service调用
     */
    public void getAllRubbishFile() {
        // Lists and counters are reset on the caller's thread before the scan thread starts, so
        // getters return empty results rather than stale ones.
        final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        mLogFileList = new ArrayList<File>();
        mEmptyFileList = new ArrayList<File>();
        mThumbnailList = new ArrayList<File>();
        mCacheFileList = new ArrayList<File>();
        mUnusedApkList = new ArrayList<ApkInfo>();
        mUnusedDirList = new ArrayList<File>();
        mSumCacheSize = 0;
        mSystemCacheSize = 0;
        mCacheFileSize = 0;
        mLogFileSize = 0;
        mThumbnailSize = 0;
        mResidualSize = 0;
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Set inside the new thread, so a stopScan issued before this line runs is
                // overwritten.
                mBlinker = Thread.currentThread();
                lastCheckTime = SystemClock.currentThreadTimeMillis();
                getAllCache();
                // Residual folders are collected before the file walk, which skips Android/data
                // paths, so they are counted once.
                mUnusedDirList.addAll(getUninstalledApkFile());
                classifyFiles(rootPath, 0);
                if (mCacheChangeObservor != null) {
                    mCacheChangeObservor.scanFinish();
                }
            }
        }.start();
    }


    public void stopScan() {
        mBlinker=null;
    }

    public String getScanningFile() {
        return mScanningFile;
    }


    /**
     * Descends into a folder only when its total size exceeds 10 MiB, since a smaller folder
     * cannot hold a qualifying file. There is no depth limit and no stop check. Large files are
     * kept only if they are apk, zip, audio or video; others are ignored.
     */
    public void classifyBigFiles(String path) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) { //文件夹
                    long dirSize = FileUtils.getDirSize(file);
                    if (dirSize > BIG_FILE_SIZE) {
                        classifyBigFiles(file.getAbsolutePath());
                    }
                } else {
                    long fileSize = file.length();
                    if (fileSize > BIG_FILE_SIZE) {
                        BigFileInfo bigFileInfo = new BigFileInfo();
                        if (file.getName().toLowerCase().endsWith(".apk")) { //是安装包
                            ApkInfo apkInfo = ApkUtils.getApkInfo(mContext, file);
                            bigFileInfo.setTitle(apkInfo.appName);
                            bigFileInfo.setIcon(apkInfo.icon);
                            bigFileInfo.setPath(file.getAbsolutePath());
                            // For apks the size comes from ApkInfo rather than from file.length().
                            bigFileInfo.setSize(apkInfo.size);
                            mBigFileInfos.add(bigFileInfo);
                        } else if (file.getName().toLowerCase().endsWith(".zip")) { //是压缩包
                            bigFileInfo.setTitle(file.getName());
                            bigFileInfo.setPath(file.getAbsolutePath());
                            bigFileInfo.setSize(file.length());
                            mBigFileInfos.add(bigFileInfo);
                        } else if (isMusic(file)) { //是音频文件
                            bigFileInfo.setTitle(file.getName());
                            bigFileInfo.setPath(file.getAbsolutePath());
                            bigFileInfo.setSize(file.length());
                            mBigFileInfos.add(bigFileInfo);
                        } else if (isVideo(file)) { //是视频文件
                            bigFileInfo.setTitle(file.getName());
                            bigFileInfo.setPath(file.getAbsolutePath());
                            bigFileInfo.setSize(file.length());
                            mBigFileInfos.add(bigFileInfo);
                        }
                    }
                }
            }
        }
    }


    public void classifyFiles(String path, int deepth) {
        if (mBlinker != null) {
            File rootDir = new File(path);
            File[] files = rootDir.listFiles();
            if (files != null) {
                // A folder with no entries, including the scan root, is recorded as empty, and the
                // walk returns.
                if (files.length == 0) {
                    mEmptyFileList.add(rootDir);
                    return;
                }
                for (File file : files) {
                    if (mBlinker == null) {
                        return;
                    }
                    if (file.isDirectory()) { //文件夹
                        // 已归类的文件夹不更新正在扫描的文件
                        if (file.getPath().contains("Android/data")) {
                            continue;
                        } else if (isCache(file)) {
                            mCacheFileList.add(file);
                            long dirSize = FileUtils.getDirSize(file);
                            mSumCacheSize = mSumCacheSize + dirSize;
                            mCacheFileSize = mCacheFileSize + dirSize;
                            continue;
                        } else if (isThumbnail(file)) {
                            mThumbnailList.add(file);
                            long dirSize = FileUtils.getDirSize(file);
                            mSumCacheSize = mSumCacheSize + dirSize;
                            mThumbnailSize = mThumbnailSize + dirSize;
                            continue;
                        } else if (isLog(file)) {
                            mLogFileList.add(file);
                            long dirSize = FileUtils.getDirSize(file);
                            mSumCacheSize = mSumCacheSize + dirSize;
                            mLogFileSize = mLogFileSize + dirSize;
                            continue;
                        } else if (deepth < mScanDeepth) {
                            classifyFiles(file.getAbsolutePath(), deepth + 1);
                        }
                    } else {
                        // File checks run in order log, thumbnail, empty, cache, apk; the
                        // thumbnail check never matches a file because isThumbnail requires a
                        // folder.
                        long fileSize = file.length();
                        if (isLog(file)) {
                            mLogFileList.add(file);
                            mSumCacheSize = mSumCacheSize + fileSize;
                            mLogFileSize = mLogFileSize + fileSize;
                        } else if (isThumbnail(file)) {
                            mThumbnailList.add(file);
                            mSumCacheSize = mSumCacheSize + fileSize;
                            mThumbnailSize = mThumbnailSize + fileSize;
                        } else if (file.length() == 0) {
                            mEmptyFileList.add(file);
                            mSumCacheSize = mSumCacheSize + file.length();
                        } else if (isCache(file)) {
                            mCacheFileList.add(file);
                            mSumCacheSize = mSumCacheSize + fileSize;
                            mCacheFileSize = mCacheFileSize + fileSize;
                        } else if (file.getName().contains(".apk")) {
                            ApkInfo apkInfo = ApkUtils.getApkInfo(mContext, file);
                            mUnusedApkList.add(apkInfo);
                            mSumCacheSize = mSumCacheSize + apkInfo.size;
                        }
                    }
                    mScanningFile = file.getAbsolutePath();
                    // Notifies only after more than 30 ms of thread CPU time; currentCacheSize is
                    // updated only on the cacheChange branch.
                    if (mCacheChangeObservor != null && SystemClock.currentThreadTimeMillis()
                        - lastCheckTime > 30) {
                        lastCheckTime = SystemClock.currentThreadTimeMillis();
                        if (currentCacheSize != mSumCacheSize) {
                            mCacheChangeObservor.cacheChange();
                            currentCacheSize = mSumCacheSize;
                        } else {
                            mCacheChangeObservor.scanningFileChange();
                        }
                    }
                }
            }
        }
    }


    /**
     * 获取缓存文件大小
     */
    public long getCacheFileSize() {
        return mCacheFileSize;
    }


    public long getSysCacheSize() {
        return mSystemCacheSize;
    }

    public long getLogFileSize() {
        return mLogFileSize;
    }

    public long getThumbnailSize() {
        return mThumbnailSize;
    }

    public long getResidualSize() {
        return mResidualSize;
    }

    /**
     * 用于更新缓存垃圾文件的大小
     *
     */
    public void setCacheChangeObservor(CacheChangeObservor cacheChangeObservor) {
        this.mCacheChangeObservor = cacheChangeObservor;
    }

    public long getCurrentCacheSize() {
        return mSumCacheSize;
    }

    /**
     * 获取所有大文件
     */
    public List<BigFileInfo> getBigFileInfos() {
        return mBigFileInfos;
    }

    /**
     * 获取所有缓存文件
     */
    public List<File> getAllCacheFile() {
        return mCacheFileList;
    }

    /**
     * 获取所有系统级别的缓存
     */
    public List<CacheListItem> getAllSysCacheFile() {
        return mSystemCacheList;
    }

    /**
     * 获取所有log日志文件
     */
    public List<File> getAllLogFile() {
        return mLogFileList;
    }

    /**
     * 获取所有缩略图文件
     */
    public List<File> getAllThumbnailFile() {
        return mThumbnailList;
    }

    /**
     * 获取所有无用的APK文件
     */
    public List<ApkInfo> getAllUnusedApk() {
        return mUnusedApkList;
    }

    /**
     * 获取所有没利用的文件夹
     */
    public List<File> getAllUnusedDir() {
        return mUnusedDirList;
    }

    /**
     * 判断文件是否是缓存文件
     */
    public boolean isCache(File file) {
        String name = file.getName();
        // Plain substring matching with these exact casings only: "myCache" and ".tempdir" match,
        // "CACHE" does not.
        if (name.contains("Cache") || name.contains("cache") || name.contains(".temp")
            || name
            .contains(".Temp")) {
            return true;
        }
        return false;
    }

    /**
     * 判断文件是否是日志文件
     */
    public boolean isLog(File file) {
        // Folders must match one of four names exactly, while files match on substrings; for
        // example, "catalogs.db" matches because it contains "logs".
        if (file.isDirectory()) {
            if (TextUtils.equals(file.getName(), "log") || TextUtils.equals(file.getName(), ".log")
                || TextUtils.equals(file.getName(), "logs") || TextUtils
                .equals(file.getName(), "_log")) {
                return true;
            }
        } else {
            if (file.getName().contains(".log") || file.getName().contains("log.txt")
                || file.getName()
                .contains("_log") || file.getName().contains("logs")) {
                return true;
            }

        }

        return false;
    }

    /**
     * 判断文件是否是缩略图文件.thumbnails
     */
    public boolean isThumbnail(File file) {
        // Only folders named exactly ".thumbnails" or ".prenew" qualify; files always return
        // false.
        if (file.isDirectory() && (TextUtils.equals(file.getName(), ".thumbnails")
            || TextUtils.equals(file.getName(), ".prenew"))) {
            return true;
        }
        return false;
    }

    /**
     * 判断文件是否是音频文件
     */
    public boolean isMusic(File file) {
        // Matching ignores case because the name is lower-cased first; "SONG.MP3" matches.
        String name = file.getName().toLowerCase();
        return name.endsWith(".mp3") || name.endsWith(".mav") || name.endsWith(".ram")
            || name.endsWith(".au") || name.endsWith(".aac") || name.endsWith(".aif") || name
            .endsWith(".wma") || name.endsWith(".mmf") || name.endsWith(".amr") || name
            .endsWith(".flac");
    }

    /**
     * 判断文件是否是视频文件
     */
    public boolean isVideo(File file) {
        // Uses the same lower-cased extension test as isMusic, with a list of video extensions.
        String name = file.getName().toLowerCase();
        return name.endsWith(".mp4") || name.endsWith(".avi") || name.endsWith(".rmvb")
            || name.endsWith(".asf") || name.endsWith(".rm") || name.endsWith(".divx") || name
            .endsWith(".mpg") || name.endsWith(".mpge") || name.endsWith(".mpe") || name
            .endsWith(".wmv") || name.endsWith(".mkv") || name.endsWith(".vob");
    }

    /**
     * 获得已卸载软件残留的数据文件夹
     *
     */
    public List<File> getUninstalledApkFile() {
        String path = Environment.getExternalStorageDirectory() + "/Android/data";
        List<String> installedApk = ApkUtils.getAllInstalledApk(mContext);
        List<File> unusedApkList = new ArrayList<File>();
        File[] files = new File(path).listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                String apkPackageName = file.getName();
                // Only folders whose names start with "com." and are missing from the installed
                // list count as residual; "org.example.app" is never flagged, whether installed or
                // not.
                if (!installedApk.contains(apkPackageName) && !apkPackageName.startsWith(".")
                    && apkPackageName.startsWith("com.")) { //未安装
                    unusedApkList.add(file);
                    long fileSize = FileUtils.getDirSize(file);
                    mSumCacheSize = mSumCacheSize + fileSize;
                    mResidualSize = mResidualSize + fileSize;
                    // Every folder fires exactly one notification, with no 30 ms spacing, and this
                    // loop does not check mBlinker.
                    if (mCacheChangeObservor != null) {
                        mCacheChangeObservor.cacheChange();
                    }
                } else {
                    if (mCacheChangeObservor != null) {
                        mCacheChangeObservor.scanningFileChange();
                    }
                }
            }
        }
        return unusedApkList;
    }


    /**
     * Called from the scanning thread, not the main thread: cacheChange when the total has moved
     * since the last notice, scanningFileChange when only the current item changed, and scanFinish
     * once a threaded scan ends.
     */
    public interface CacheChangeObservor {

        void cacheChange();

        /**
         * 正在扫描的文件路径
         */
        void scanningFileChange();

        /**
         * 扫描结束
         */
        void scanFinish();

    }
}
