/*
 * Checks the screen for choosing which apps' notifications are taken. Two launcher apps are
 * registered, "com.b" is already excluded, and the list, loaded in the background, ticks every app
 * except the excluded one. Each tick rewrites the ";"-terminated exclusion string that the
 * listener service reads. The all switch empties it and sets the all flag; switching off excludes
 * every app and unticks every row.
 */
package com.ixtavik.boost.cleaner.notificationmanager;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ixtavik.boost.cleaner.IsClick;
import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.notificationmanager.item_adapter.NotiItemAdapter;
import com.ixtavik.boost.cleaner.notificationmanager.notifyentity.NotiAppitem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsActivityTest {

    /**
     * nonLocalizedLabel gives a label without needing a resource lookup.
     */
    private static ResolveInfo launcher(String pkg) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.nonLocalizedLabel = pkg;
        return ri;
    }

    @Test
    public void appsAreTickedButTheExcludedOneAndTheChoiceIsSavedForTheService() throws Exception {
        PhotoClearApplication app = PhotoClearApplication.getApplication();
        // Both entries answer the same MAIN/LAUNCHER intent, so a query for it returns two apps.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, launcher("com.a"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, launcher("com.b"));
        app.setUnNotification("com.b;");

        NotificationSettingsActivity a = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lv_show_noti);
        // Polls up to 200 times, 50 ms apart, until the background load has filled two rows.
        for (int i = 0; i < 200 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals(2, list.getChildCount());
        CheckBox takeA = (CheckBox) list.getChildAt(0).findViewById(R.id.cb_appitem);
        CheckBox takeB = (CheckBox) list.getChildAt(1).findViewById(R.id.cb_appitem);
        SwitchCompat all = (SwitchCompat) a.findViewById(R.id.sh_open);
        assertTrue(takeA.isChecked());
        assertFalse(takeB.isChecked());
        // The switch starts off because not every app is ticked.
        assertFalse(all.isChecked());

        takeB.performClick();                           // take B's notifications too
        takeA.performClick();                           // leave A's alone
        // Starting from "com.b;", ticking B removes it to give "", and unticking A appends it to
        // give "com.a;".
        assertEquals("com.a;", app.getUnNotification());

        all.performClick();                             // all on
        assertEquals("", app.getUnNotification());
        assertTrue(app.getUnIsAll());
        all.performClick();                             // all off
        // Read straight from the "noti" preferences file, so the value is stored and not only held
        // in memory. Apps appear in list order.
        assertEquals("com.a;com.b;", app.getSharedPreferences("noti", 0).getString(IsClick.UN_NOTIFICATION, null));
        assertFalse(app.getUnIsAll());
        for (NotiAppitem row : ((NotiItemAdapter) list.getAdapter()).getData()) {
            assertFalse(row.isCheck());
        }
    }
}
