/*
 * Fills a card container with a native ad view for one placement, falls back to a recommended view
 * when the ad isn't ready, and hides the card when neither view exists. Each call also logs
 * analytics events tagged with the caller's label.
 */
package com.ixtavik.boost.cleaner;

import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.facebook.FacebookSdk;

public class AdvUtils {

    /**
     * cardviewBody must be non-null; cardView may be null and is then left alone. fromwhich
     * becomes the label on every event logged here.
     */
    public static void setAdvView(int placeId, CardView cardView, FrameLayout cardviewBody,String fromwhich) {
        // Requests a new ad for the placement; the next line reads the view available at this
        // moment rather than waiting for this request to finish.
        AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).loadNewNative(placeId);
        View adView = AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getNative(placeId);
        Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "SHOW", fromwhich);
        if (null == adView || !AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).isNativeLoaded(placeId)) {
            //广告是空白时
            Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "广告没准备好", fromwhich);
            adView = AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getRecommendNativeView();
        } else {
            //广告不是空白时
            Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "广告准备好", fromwhich);
        }

        if (null != adView) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            cardviewBody.setVisibility(View.VISIBLE);
            cardviewBody.removeAllViews();
            cardviewBody.addView(adView, layoutParams);
            if (cardView != null) {
                cardView.setVisibility(View.VISIBLE);
            }
        } else {
            cardviewBody.setVisibility(View.GONE);
            if (cardView != null) {
                cardView.setVisibility(View.GONE);
            }
        }
    }
}
