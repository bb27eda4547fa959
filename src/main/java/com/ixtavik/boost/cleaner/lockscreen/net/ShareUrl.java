package com.ixtavik.boost.cleaner.lockscreen.net;

public class ShareUrl    {

    /**
     * Theme list JSON that OkHttpUtils.getResult saves as local_theme.json.
     */
    public static final String PICTURE_URL = "https://themes.example/theme_lock/theme_list.json";

}
