package com.ixtavik.boost.cleaner.filemanager.download.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Tells a file's kind from its extension, as FileTypeConfig codes. The WhatsApp scan uses it to
 * keep only video files.
 */
public class MediaFileUtil {
    /**
     * Maps a lower-case extension without the dot to a FileTypeConfig code. It is filled once in
     * the static block and only read afterwards.
     */
    private static final Map<String, Integer> TYPES = new HashMap<>();

    /**
     * A later call for the same extension overwrites the earlier code, so an extension must appear
     * in one list only.
     */
    private static void add(int type, String... extensions) {
        for (String extension : extensions) {
            TYPES.put(extension, type);
        }
    }

    static {
        add(FileTypeConfig.AUDIO, "mp3", "m4a", "wav", "amr", "awb", "wma", "ogg", "oga", "opus", "aac", "flac", "mid", "midi", "mka");
        add(FileTypeConfig.VIDEO, "mp4", "m4v", "3gp", "3gpp", "3g2", "3gpp2", "mkv", "webm", "ts", "avi", "flv", "wmv", "asf", "mov", "mpg", "mpeg");
        add(FileTypeConfig.IMAGE, "jpg", "jpeg", "gif", "png", "bmp", "wbmp", "webp");
        add(FileTypeConfig.PLAYLIST, "m3u", "pls", "wpl");
        add(FileTypeConfig.LOG_TXT_XML, "txt", "log", "xml");
        add(FileTypeConfig.DOC_XSLS, "doc", "docx", "xls", "xlsx", "ppt", "pptx");
        add(FileTypeConfig.PDF, "pdf");
        add(FileTypeConfig.ZIP_RAR, "zip", "rar", "7z", "gz", "tar");
        add(FileTypeConfig.APK, "apk");
    }

    /**
     * The FileTypeConfig code of the path's extension (case ignored), UNKNOW when it has none or
     * an unlisted one.
     */
    public static int getMyFileType(String path) {
        int dot = path.lastIndexOf('.');
        // Lower-casing with Locale.US keeps the keys matching on any device locale. For example,
        // "clip.MP4" gives "mp4" and VIDEO, and "a.tar.gz" gives "gz" and ZIP_RAR.
        Integer type = dot < 0 ? null : TYPES.get(path.substring(dot + 1).toLowerCase(Locale.US));
        return type == null ? FileTypeConfig.UNKNOW : type;
    }

    public static boolean isVideoFileType(String path) {
        return getMyFileType(path) == FileTypeConfig.VIDEO;
    }
}
