/*
 * Checks the privacy detail screen, which reads its PrivacyEntity from a sticky EventBus post.
 * open posts the entity and then builds the activity. The score picks one of three risk labels.
 * Uninstall launches ACTION_DELETE for the package, and when the result arrives the screen
 * finishes with RESULT_OK only if the package is gone, whatever code the prompt returned.
 */
package com.ixtavik.boost.cleaner.privacyclean;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.privacyclean.entity.PrivacyEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Posted sticky before the build so the activity finds it as it starts. EventBus keeps only
     * the latest sticky event per class, so each call replaces the previous entity. Two dangerous
     * permissions and an empty normal list are supplied.
     */
    private static ActivityController<DetailActivity> open(String pkg, int score) {
        PrivacyEntity entity = new PrivacyEntity();
        entity.appName = "Some app";
        entity.pkgName = pkg;
        entity.score = score;
        entity.appDangerP = Arrays.asList("android.permission.CAMERA", "android.permission.READ_SMS");
        entity.appNormalP = Collections.emptyList();
        EventBus.getDefault().postSticky(entity);
        return Robolectric.buildActivity(DetailActivity.class).setup();
    }

    private static String label(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_bg)).getText().toString();
    }

    @Test
    public void showsTheRiskLevelOfTheScoreAndThePermissionLists() {
        DetailActivity a = open("com.some.app", 99).get();
        // 99 gives the low label, 100 the average one and 200 the high one, so the average band
        // starts at 100.
        assertEquals(a.getString(R.string.lowpermissionrequeire), label(a));
        assertEquals(2, ((ListView) a.findViewById(R.id.lv_danger)).getAdapter().getCount());
        // An empty normal-permission list hides its section.
        assertEquals(View.GONE, a.findViewById(R.id.ll_normal).getVisibility());
        assertEquals(a.getString(R.string.averagepermissionrequire), label(open("com.some.app", 100).get()));
        assertEquals(a.getString(R.string.highpermissionrequire), label(open("com.some.app", 200).get()));
    }

    @Test
    public void uninstallFinishesWithOkOnlyWhenTheAppIsGone() {
        // No package "com.some.app" is installed, so even a cancelled prompt counts as removed.
        DetailActivity gone = open("com.some.app", 120).get();
        gone.findViewById(R.id.bt_unstall).performClick();
        ShadowActivity shadow = shadowOf(gone);
        Intent prompt = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, prompt.getAction());
        // The package is passed as a "package:" URI.
        assertEquals("package:com.some.app", prompt.getDataString());
        shadow.receiveResult(prompt, Activity.RESULT_CANCELED, null);
        assertTrue(gone.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());

        // this app itself is installed, so the prompt was refused
        DetailActivity kept = open(gone.getPackageName(), 120).get();
        // This app's own package is installed, so even a RESULT_OK from the prompt leaves the
        // screen open, with the default RESULT_CANCELED.
        kept.findViewById(R.id.bt_unstall).performClick();
        shadowOf(kept).receiveResult(shadowOf(kept).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertFalse(kept.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(kept).getResultCode());
    }
}
