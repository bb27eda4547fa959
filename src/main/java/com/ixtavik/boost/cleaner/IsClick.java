/*
 * Collects string key names as static constants; some are final and others are reassignable
 * fields. Each value matches its constant's name except IS_ALL.
 */
package com.ixtavik.boost.cleaner;

public class IsClick {
    public static String JUNK_BATTERY_ISCLICK = "JUNK_BATTERY_ISCLICK";

    public static String JUNK_ANVI_ISCLICK = "JUNK_ANVI_ISCLICK";

    public static String BOOST_BATTERY_ISCLICK = "BOOST_BATTERY_ISCLICK";

    public static String BOOST_ANVI_ISCLICK = "BOOST_ANVI_ISCLICK";

    public static String IS_DEPTH_CLICK = "IS_DEPTH_CLICK";

    public static String LAST_TIME = "LAST_TIME";

    public static final String JUNK_LAST_TIME = "JUNK_LAST_TIME";//junk两次点之间的时间间隔

    public static final String JUNK_FILE_SIZE = "JUNK_FILE_SIZE";//junk扫描得到的总数

    public static String PHOTO_NEWTIME = "PHOTO_NEWTIME";

    public static final String CPU_NOTI_SHOW_LAST_TIME_38 ="CPU_NOTI_SHOW_LAST_TIME_38";

    public static String CPU_LAST_TIME = "CPU_LAST_TIME";

    public static String IS_LOCK = "IS_LOCK";

    public static String UN_NOTIFICATION="UN_NOTIFICATION";//是否退出通知栏，默认为否

    /**
     * The value is ISALL without the underscore, so code reading this key must use the constant
     * rather than the field name.
     */
    public static  String IS_ALL="ISALL";//是否是全新的app

    public static final String WHATS_JUNK_CLEAN_LASTTIME="WHATS_JUNK_CLEAN_LASTTIME";

}
