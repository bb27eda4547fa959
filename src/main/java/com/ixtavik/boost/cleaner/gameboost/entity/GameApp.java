package com.ixtavik.boost.cleaner.gameboost.entity;

import android.graphics.drawable.Drawable;

/**
 * One tile of the game list: type 1 is a game, 2 the "add game" tile, 3 the ad tile.
 */
public class GameApp {
    /**
     * Public so adapters set the icon directly. Neither constructor fills it.
     */
    public Drawable drawable;
    private String name;
    private String packageName;
    private int type;
    /**
     * Whether the tile shows its remove control. It is false until set.
     */
    private boolean showRemove;

    public GameApp() {
    }

    public GameApp(String name, String packageName, int type) {
        this.name = name;
        this.packageName = packageName;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isShowRemove() {
        return showRemove;
    }

    public void setShowRemove(boolean showRemove) {
        this.showRemove = showRemove;
    }
}
