package com.ixtavik.boost.cleaner.lockscreen.net;

public class ShareUrl    {

    /**
     * Theme list JSON that OkHttpUtils.getResult saves as local_theme.json. The one setting both
     * places that request the list read; a run or test points it at another server.
     */
    public static String PICTURE_URL = "https://themes.example/theme_lock/theme_list.json";

}
