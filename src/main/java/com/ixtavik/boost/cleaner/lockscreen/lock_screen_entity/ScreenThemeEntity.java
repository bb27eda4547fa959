package com.ixtavik.boost.cleaner.lockscreen.lock_screen_entity;

/**
 * One lock screen theme of theme_list.json (a JSON array of these, read with Gson).
 */
public class ScreenThemeEntity {
    /**
     * Gson fills these from JSON keys of the same names, so no setters are needed.
     */
    private String themeId;
    private String imgUrl;

    public String getThemeId() {
        return themeId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String toString() {
        return "ScreenThemeEntity{themeId='" + themeId + "', imgUrl='" + imgUrl + "'}";
    }
}
