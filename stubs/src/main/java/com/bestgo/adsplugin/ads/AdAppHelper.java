// Stand-in for the bestgo ads plugin, which can't be reached here: no ad is ever loaded, so every
// native view is null, nothing counts as loaded and showing an ad does nothing.
package com.bestgo.adsplugin.ads;

import android.content.Context;
import android.view.View;

import com.bestgo.adsplugin.ads.analytics.IFirebase;

public class AdAppHelper {
    public static int GA_RESOURCE_ID;
    public static boolean ENABLE_UPLOAD_AD_EVENT;
    public static IFirebase FIREBASE;

    private static AdAppHelper sInstance;

    private AdAppHelper() {
    }

    public static synchronized AdAppHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdAppHelper();
        }
        return sInstance;
    }

    public void init() {
    }

    public void onResume() {
    }

    public void loadNewNative(int slot) {
    }

    public void loadNewInterstitial() {
    }

    public View getNative() {
        return null;
    }

    public View getNative(int slot) {
        return null;
    }

    public boolean isNativeLoaded() {
        return false;
    }

    public boolean isNativeLoaded(int slot) {
        return false;
    }

    public View getRecommendNativeView() {
        return null;
    }

    public boolean isFullAdLoaded() {
        return false;
    }

    public void showFullAd() {
    }
}
