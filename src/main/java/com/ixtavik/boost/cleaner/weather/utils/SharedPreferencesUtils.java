/*
 * Persists small settings, one-way flags, timestamps, unit codes and cached location strings as
 * key-value pairs in Android SharedPreferences, with one static getter and setter per value. Most
 * pairs live in the default preferences file and, when passed a null context, fall back to the
 * application context from PhotoClearApplication. The scan-time and five-star-dialog pairs instead
 * open the named file SHARED_NAME and use the given context directly. A getter must read the same
 * key and value type that its setter writes, because SharedPreferences throws ClassCastException
 * when a stored value has a different type. Two setters also report the new value to analytics
 * before storing it.
 */
package com.ixtavik.boost.cleaner.weather.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixtavik.boost.cleaner.Analytics;
import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.PhotoClearApplication;

/**
 * SharedPreference的读写管理类
 * 名字统一放到Shared_Name接口里，统一管理避免命名混乱
 */
public class SharedPreferencesUtils {

    /**
     * Name of the separate preferences file that, in this class, only the scan-time and
     * five-star-dialog methods open. Values written there are not visible through the
     * default-preferences methods, even where the key strings match.
     */
    public static final String SHARED_NAME = "antivirus_shared";
    private static final String WEATHER_INFORMATION = "weather_information";

    /**
     * Writes with apply(), which updates the in-memory map at once and writes to disk in the
     * background. A getCityName call made right after this one therefore sees the new name even
     * before the disk write ends.
     */
    public static void saveCityName(Context context, String name) {
        // The same null fallback appears in every default-file method below. It relies on
        // PhotoClearApplication.getApplication() returning the running application, so a null
        // context still reaches the one shared default file.
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putString(Shared_Name.CITY_NAME, name).apply();
    }

    /**
     * Returns an empty string, not null, when no city has been saved, so callers need an emptiness
     * check rather than a null check.
     */
    public static String getCityName(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(Shared_Name.CITY_NAME, "");
    }

    //上次扫描时间
    public static String getLastScanTime(Context context) {
        // Uses null as the default, so this returns null until setLastScanTime has run, unlike the
        // default-file string getters, which return "". There is no null-context fallback here, so
        // the caller must pass a real context.
        return context.getSharedPreferences(SHARED_NAME, Context.MODE_APPEND).getString(Shared_Name.LAST_SCAN_TIME_FORMAT, null);
    }

    public static void setLastScanTime(Context context, String time) {
        // Opens SHARED_NAME, not the default file, so the value is only readable through
        // getLastScanTime.
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_NAME, Context.MODE_APPEND).edit();
        editor.putString(Shared_Name.LAST_SCAN_TIME_FORMAT, time);
        // commit() writes to disk synchronously on the calling thread and returns whether the
        // write succeeded. That result is dropped here.
        editor.commit();
    }

    /**
     * Keeps the numeric scan time under its own key, separate from the formatted string in
     * setLastScanTime. Updating one does not update the other.
     */
    public static long getLastScanTimeLong(Context context) {
        long currentTime = System.currentTimeMillis();
        // Defaulting to the current time means that before any setLastScanTimeLong call, "now
        // minus last scan" comes out as about 0 ms rather than the whole span since the epoch. For
        // example, with the clock at 1,000,000 the getter returns 1,000,000 and the difference is
        // 0. The clock is read on each call, so two calls with nothing stored return different
        // values.
        return context.getSharedPreferences(SHARED_NAME, Context.MODE_APPEND).getLong(Shared_Name.LAST_SCAN_TIME_LONG, currentTime);
    }

    public static void setLastScanTimeLong(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_NAME, Context.MODE_APPEND).edit();
        editor.putLong(Shared_Name.LAST_SCAN_TIME_LONG, time);
        editor.commit();
    }

    //五星弹框是否已显示
    public static boolean hasShowFiveDialog(Context context) {
        // Stays false until setShowFiveDialog(context, true) has committed. This key lives in
        // SHARED_NAME and is unrelated to the "five_star" key in the default file that getFiveStar
        // reads.
        return context.getSharedPreferences(SHARED_NAME,
                Context.MODE_APPEND)
                .getBoolean(Shared_Name.SHOW_FIVE_DIALOG, false);
    }

    public static void setShowFiveDialog(Context context, boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_NAME,
                Context.MODE_APPEND).edit();
        // Writes through commit() like the other SHARED_NAME setters, so the flag is on disk by
        // the time this method returns.
        editor.putBoolean(Shared_Name.SHOW_FIVE_DIALOG, show);
        editor.commit();
    }

    public static void setBGRes(int path, Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stores whatever int the caller passes under BG_RES; no range check is made.
        preferences.edit().putInt(Shared_Name.BG_RES, path).apply();
    }

    public static int getBGRes(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A result of -1 means no value was ever stored, so callers can tell "unset" apart from
        // any real non-negative value.
        return preferences.getInt(Shared_Name.BG_RES, -1);
    }

    public static void saveNewsJson(Context context, String path) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stores the given string unchanged. getNewsJson returns "" when nothing is stored, so a
        // caller parsing the result must handle the empty case first.
        preferences.edit().putString(Shared_Name.NEWS_DETIAL, path).apply();
    }

    public static String getNewsJson(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(Shared_Name.NEWS_DETIAL, "");
    }

    public static void setApplyShowTime(Context context, long time) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Keeps a caller-supplied long. getApplyShowTime returns -1 until this has run, which sets
        // "never shown" apart from any real timestamp.
        preferences.edit().putLong(Shared_Name.DIALOG_SHOW_TIME, time).apply();
    }

    public static long getApplyShowTime(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A result of -1 is the never-set sentinel and cannot clash with an epoch-millisecond
        // time.
        return preferences.getLong(Shared_Name.DIALOG_SHOW_TIME, -1);
    }

    public static boolean getIsFirst(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so every call reports a first entry until setIsFirst(context, false)
        // is stored. IS_FIRST_ENTER, IS_FIRST_OPEN_APP and "first_start" are three separate keys,
        // so each flag has to be cleared on its own.
        return preferences.getBoolean(Shared_Name.IS_FIRST_ENTER, true);
    }

    public static void setIsFirst(Context context, boolean isFirst) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean(Shared_Name.IS_FIRST_ENTER, isFirst).apply();
    }

    public static boolean getFloatWeather(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The floating weather option counts as enabled (true) until setFloatWeather stores false.
        return preferences.getBoolean(Shared_Name.FLOAT_ENABLE, true);
    }

    public static void setFloatWeather(Context context, boolean enableFloat) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        // The event goes out before the preference write, with the boolean turned into the text
        // "true" or "false" by string concatenation. It is sent even when the new value matches
        // the stored one.
        Analytics.getInstance(context).sendEvent("设置悬浮窗", enableFloat + "");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean(Shared_Name.FLOAT_ENABLE, enableFloat).apply();
    }

    public static boolean getIsFirstOpenApp(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true and is independent of getIsFirst and IsFirstStart, although all three
        // default to true.
        return preferences.getBoolean(Shared_Name.IS_FIRST_OPEN_APP, true);
    }

    public static void setIsFirstOpenApp(Context context, boolean isFirst) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean(Shared_Name.IS_FIRST_OPEN_APP, isFirst).apply();
    }

    public static long getShowFloatTime(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // With nothing stored this returns 0. A caller subtracting it from the current time then
        // gets the full current epoch milliseconds as the elapsed time.
        return preferences.getLong(Shared_Name.SHOW_FLOAT_TIME, 0);
    }

    public static void setShowFloatTime(Context context, long time) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putLong(Shared_Name.SHOW_FLOAT_TIME, time).apply();
    }

    public static long getLastOpenAppTime(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Same 0 default as getShowFloatTime, so "now minus last open" is very large before
        // setLastOpenAppTime has ever run.
        return preferences.getLong(Shared_Name.LAST_OPEN_APP_TIME, 0);
    }

    public static void setLastOpenAppTime(Context context, long time) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putLong(Shared_Name.LAST_OPEN_APP_TIME, time).apply();
    }

    public static void setUserIP(Context context, String ip) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stores the given string as is. getUserIP returns "" when nothing has been saved.
        preferences.edit().putString(Shared_Name.USER_IP, ip).apply();
    }

    public static String getUserIP(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(Shared_Name.USER_IP, "");
    }

    /**
     * Despite its getter-like name, this method writes the IS_IP_LOCATION flag. getIsIpLocaton
     * reads it back, with false when unset.
     */
    public static void IsIPLocation(Context context, boolean isIP) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean(Shared_Name.IS_IP_LOCATION, isIP).apply();
    }

    public static boolean getIsIpLocaton(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(Shared_Name.IS_IP_LOCATION, false);
    }

    public static void setBallClickTime(Context context, long time) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stored with apply(). getBallClickTime returns -1 until this has run.
        preferences.edit().putLong(Shared_Name.BALL_CLICK_TIME, time).apply();
    }

    public static long getBallClickTime(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A result of -1 marks that no click time was ever recorded.
        return preferences.getLong(Shared_Name.BALL_CLICK_TIME, -1);
    }

    public static void setAutoLocationCityId(Context context, int id) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stores the id unchanged. getAutoLocationCityId reports -1 when nothing is stored.
        preferences.edit().putInt(Shared_Name.AUTO_LOCATION_CITYID, id).apply();
    }

    public static int getAutoLocationCityId(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 is the "no auto-located city" value.
        return preferences.getInt(Shared_Name.AUTO_LOCATION_CITYID, -1);
    }

    public static boolean IsGuideCityDelete(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A one-way flag: it reads true by default, and SetGuideCityDelete only ever writes false.
        // Once cleared, nothing in this class sets it back to true.
        return preferences.getBoolean(Shared_Name.GUIDE_CITY_DELETE, true);
    }

    public static void SetGuideCityDelete(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Always writes false and takes no value, so the only way to restore true is to remove the
        // key by other means.
        preferences.edit().putBoolean(Shared_Name.GUIDE_CITY_DELETE, false).apply();
    }

    public static boolean getTemModeIsFahrenheit(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The literal "tem_mode" equals Shared_Name.TEM_MODE, so both names refer to one stored
        // value. It defaults to true, meaning Fahrenheit when nothing is stored.
        return preferences.getBoolean("tem_mode", true);
    }

    public static void setTemModeIsFahrenheit(Context context, boolean strat) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("tem_mode", strat);
        // Uses commit(), so the unit choice is on disk before this method returns.
        editor.commit();
    }


    public static int getWindUnits(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stores a plain int code with default 0. What each code means is decided by the callers.
        return preferences.getInt("wind_units", 0);
    }

    public static void setWindUnits(Context context, int units) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("wind_units", units);
        // apply() here, unlike the commit() in setTemModeIsFahrenheit, so the disk write happens
        // after return. The in-memory value is visible at once.
        editor.apply();
    }

    public static boolean IsLock(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false, so the screen-lock feature counts as off until setLock stores true.
        return preferences.getBoolean("screen_lock", false);
    }

    public static void setLock(Context context, boolean open) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        // Sends the same event name and value to both Analytics and Firebase, and does so before
        // the commit() below.
        Analytics.getInstance(context).sendEvent("设置锁屏", open + "");
        Firebase.getInstance(context).logEvent("设置锁屏", open + "");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The commit() result is dropped. Readers still see the new value right away through the
        // in-memory map.
        preferences.edit().putBoolean("screen_lock", open).commit();
    }


    public static int getPressureUnits(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // An int code that defaults to 0, stored under a literal equal to
        // Shared_Name.PRESSURE_UNITS.
        return preferences.getInt("pressure_units", 0);
    }

    public static void setPressureUnits(Context context, int units) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("pressure_units", units);
        editor.apply();
    }


    public static int getDistanceUnits(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // An int code that defaults to 0, stored under a literal equal to
        // Shared_Name.DISTANCE_UNITS.
        return preferences.getInt("distance_units", 0);
    }

    public static void setDistanceUnits(Context context, int units) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("distance_units", units);
        editor.apply();
    }

    public static boolean getAutoLocation(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Automatic location counts as on (true) until setAutoLocation stores false.
        return preferences.getBoolean("auto_location", true);

    }

    public static void setAutoLocation(Context context, boolean strat) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("auto_location", strat);
        // commit() makes the change durable before return, at the cost of a disk write on the
        // calling thread.
        editor.commit();
    }

    public static boolean IsFirstStart(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A one-way flag like IsGuideCityDelete: true by default, and SetFirstStart only writes
        // false.
        return preferences.getBoolean("first_start", true);

    }

    public static void SetFirstStart(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("first_start", false);
        editor.commit();
    }


    /**
     * Returns 0 when nothing is stored, so elapsed-time checks against this value see the whole
     * epoch span before the first refresh is recorded.
     */
    public static long getRefreshTime(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getLong("refresh_time", 0l);
    }

    public static void setRefreshTime(Context context, long time) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("refresh_time", time);
        editor.commit();
    }

    /**
     * Kept separate from "refresh_time", so manual and automatic refresh times are tracked on
     * their own. Both default to 0.
     */
    public static long getAutoRefreshTime(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getLong("auto_refresh_time", 0l);
    }

    public static void setAutoRefreshTime(Context context, long time) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("auto_refresh_time", time);
        editor.commit();
    }

    /**
     * Stored with commit() under a literal equal to Shared_Name.NOTIFICATION_SWITCH.
     */
    public static void setNotification(Context context, boolean isnotification) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("notification_switch", isnotification);
        editor.commit();
    }

    public static boolean getNotification(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Notifications count as on (true) until setNotification stores false.
        return preferences.getBoolean("notification_switch", true);
    }

    /**
     * Joins longitude first, then latitude, with a comma. For example, lon "116.4" and lat "39.9"
     * give "116.4,39.9". This is the reverse of the lat,lon order returned by getAutoLocationData,
     * so a parser must know which getter it read. A null argument becomes the text "null" through
     * concatenation.
     */
    public static void setLocationLonLat(Context context, String lon, String lat) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("location_lon_lat", lon + "," + lat);
        editor.commit();
    }


    public static String getLocationLonLat(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when nothing was saved. Otherwise the text is in the "lon,lat" form built by
        // setLocationLonLat.
        return preferences.getString("location_lon_lat", "");
    }

    public static void setFiveStar(Context context, boolean isFiveStar) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stored in the default file under "five_star", apart from the SHOW_FIVE_DIALOG flag kept
        // in SHARED_NAME.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("five_star", isFiveStar);
        editor.commit();
    }


    public static boolean getFiveStar(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, unlike hasShowFiveDialog, which defaults to false.
        return preferences.getBoolean("five_star", true);
    }

    public static void setNeedShowCityId(Context context, int id) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Stores the id unchanged with commit(). getNeedShowCityId returns -1 when nothing is
        // stored.
        editor.putInt("need_show_city", id);
        editor.commit();
    }


    public static int getNeedShowCityId(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 means no city has been requested for display.
        return preferences.getInt("need_show_city", -1);
    }

    /**
     * Narrowing each double to float keeps only about seven significant digits. A longitude such
     * as 116.407396 therefore comes back accurate only to roughly the fifth decimal place.
     */
    public static void setAutoLocationData(Context context, double lat, double lon) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Both coordinates go into one editor, so the single apply() below stores them together. A
        // reader never sees a new latitude paired with an old longitude from this write.
        editor.putFloat(Shared_Name.AUTO_LOCATION_LAT, (float) lat);
        editor.putFloat(Shared_Name.AUTO_LOCATION_LON, (float) lon);
        editor.apply();
    }

    /**
     * Returns "lat,lon" built from the stored floats, which Float.toString formats, so 39.9f comes
     * back as "39.9".
     */
    public static String getAutoLocationData(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // With nothing stored, both values fall back to 999f and the result is "999.0,999.0". That
        // lies outside every valid latitude and longitude range, so callers can detect the unset
        // case.
        float lat = preferences.getFloat(Shared_Name.AUTO_LOCATION_LAT, 999f);
        float lon = preferences.getFloat(Shared_Name.AUTO_LOCATION_LON, 999f);
        return lat + "," + lon;
    }

    public static String getAutoIPLoactionData(Context context) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Uses the same format and 999 defaults as getAutoLocationData, but reads the separate _IP
        // keys. The IP-based and the other auto-location coordinates therefore never overwrite
        // each other.
        float lat = preferences.getFloat(Shared_Name.AUTO_LOCATION_LAT_IP, 999f);
        float lon = preferences.getFloat(Shared_Name.AUTO_LOCATION_LON_IP, 999f);
        return lat + "," + lon;
    }

    /**
     * Stores the pair that getAutoIPLoactionData reads, with the same float narrowing and single
     * apply() as setAutoLocationData.
     */
    public static void setAutoIPLocationData(Context context, double lat, double lon) {
        if (context == null)
            context = PhotoClearApplication.getApplication().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(Shared_Name.AUTO_LOCATION_LAT_IP, (float) lat);
        editor.putFloat(Shared_Name.AUTO_LOCATION_LON_IP, (float) lon);
        editor.apply();
    }

    /**
     * Key names used by the methods above. Interface fields are implicitly public static final.
     * Values already saved on a device stay under the exact text of these strings, so changing a
     * constant's text leaves the old value orphaned. The literals used by later methods must also
     * stay equal to their matching constants, or one setting splits across two keys.
     */
    interface Shared_Name {
        String CITY_NAME = "city_name";
        String LAST_SCAN_TIME_FORMAT = "last_clean_time";
        String LAST_SCAN_TIME_LONG = "last_clean_time_long";
        String SHOW_FIVE_DIALOG = "show_five_dialog";
        String REMIND_HOUR = "remind_hour";
        String REMIND_MINUTE = "remind_minute";
        String REMIND_CHECKBOX = "remind_checkbox";
        String REMIND_SHOW_TIME = "reamind_show_time";
        String BG_RES = "bg_res";
        String NEWS_DETIAL = "news_details";
        String DIALOG_SHOW_TIME = "dialog_show_time";
        String LOCATION_CITY = "location_city";
        String WEARHWE_LOCK_SCREEN_BG = "weather_lock_screen_bg";
        String SEARCH_CITY_ID = "search_city_id";
        String IS_FIRST_ENTER = "is_first_enter";
        String FLOAT_ENABLE = "float_enable";
        String IS_FIRST_OPEN_APP = "is_first_open_app";
        String SHOW_FLOAT_TIME = "show_float_time";
        String LAST_OPEN_APP_TIME = "last_open_app_time";
        String USER_IP = "user_ip";
        String GUIDE_VIEWPAGER_SWIP = "guide_viewpager_swip";
        String GUIDE_WEATHER_REFRESH = "guide_weather_refresh";
        String IS_IP_LOCATION = "is_ip_location";
        String BALL_CLICK_TIME = "ball_click_time";
        String AUTO_LOCATION_CITYID = "auto_location_id";
        String GUIDE_CITY_DELETE = "guide_city_delete";
        String TEM_MODE = "tem_mode";
        String WIND_UNITS = "wind_units";
        String SCREEN_LOCK = "screen_lock";
        String PRESSURE_UNITS = "pressure_units";
        String DISTANCE_UNITS = "distance_units";
        String AUTO_LOCATION = "auto_location";
        String FIRST_START = "first_start";
        String REFRESH_TIME = "refresh_time";
        String AUTO_REGRESH_TIME = "auto_refresh_time";
        String NOTIFICATION_SWITCH = "notification_switch";
        String LOCATION_LON_LAT = "location_lon_lat";
        String FIVE_STAR = "five_star";
        String NEED_SHOW_CITY = "need_show_city";
        String AUTO_LOCATION_LAT = "auto_location_lat";
        String AUTO_LOCATION_LON = "auto_location_lon";

        String AUTO_LOCATION_LAT_IP = "auto_location_lat_ip";
        /**
         * The getter and setter for the IP longitude both use this constant, so they always agree
         * on its exact key text.
         */
        String AUTO_LOCATION_LON_IP = "auto_loaction_lon_ip";
    }
}
