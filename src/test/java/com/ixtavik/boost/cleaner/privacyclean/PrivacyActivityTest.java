/*
 * Checks how PrivacyActivity scores installed apps by the permissions they request and which risk
 * list each app lands in. install registers fake packages with the package manager, and rows reads
 * the name and score text of the rows each list has laid out. The expected scores count 7 per
 * dangerous permission and 3 per normal one, and nothing for the unlisted permission. A click on a
 * row should post a sticky PrivacyEntity and open DetailActivity, and an OK result from that
 * screen removes the row.
 */
package com.ixtavik.boost.cleaner.privacyclean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.privacyclean.entity.PrivacyEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    /**
     * Reads an asset of the app under test one line per entry, so the permission names come from
     * the same lists the screen uses.
     */
    private static List<String> asset(String name) throws Exception {
        List<String> lines = new ArrayList<>();
        BufferedReader r = new BufferedReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open(name)));
        for (String line; (line = r.readLine()) != null; ) {
            lines.add(line);
        }
        return lines;
    }

    /** Installs an app asking for the first n dangerous and m normal permissions, plus one unlisted. */
    private static void install(String label, int n, int m, boolean system) throws Exception {
        // subList throws if the asset has fewer than n lines, so the calls below need at least 24
        // dangerous and 30 normal names. The slice is copied so the additions below don't write
        // through the subList view into the asset list.
        List<String> asked = new ArrayList<>(asset("danger_permissions.txt").subList(0, n));
        asked.addAll(asset("normal_permissions.txt").subList(0, m));
        // A permission in neither asset, so the expected scores and the picked entity's lists show
        // it is not counted.
        asked.add("com.example.permission.OWN");
        PackageInfo info = new PackageInfo();
        info.packageName = "com.test." + label;
        info.requestedPermissions = asked.toArray(new String[0]);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // The system app below requests more than any other app, yet no list is expected to
        // contain it.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        Context c = RuntimeEnvironment.getApplication();
        shadowOf(c.getPackageManager()).installPackage(info);
    }

    /**
     * Reads only the rows the RecyclerView has attached as children, which is why the activity is
     * made visible first; the order is the on-screen order.
     */
    private static List<String> rows(Activity a, int list) {
        RecyclerView rv = (RecyclerView) a.findViewById(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_privacy_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_privacy_score)).getText());
        }
        return rows;
    }

    @Test
    public void appsAreScoredByTheirPermissionsAndListedByRisk() throws Exception {
        // Each app sits right at a band edge: 161 and 174 are high, 160 and 101 are middle, 100 is
        // low. For medium160 that is 22 x 7 + 2 x 3 = 160, and for medium101 it is 14 x 7 + 1 x 3
        // = 101.
        install("high", 23, 0, false);   // 23 x 7 = 161
        install("top", 24, 2, false);    // 168 + 6 = 174
        install("medium160", 22, 2, false);
        install("medium101", 14, 1, false);
        install("low", 13, 3, false);    // 91 + 9 = 100
        install("system", 24, 30, true);
        Activity a = Robolectric.buildActivity(PrivacyActivity.class).setup().visible().get();

        List<String> high = rows(a, R.id.rv_high);
        // Within a list the highest score comes first.
        assertEquals("[top 174, high 161]", high.toString());
        assertEquals("[medium160 160, medium101 101]", rows(a, R.id.rv_middle).toString());
        List<String> low = rows(a, R.id.rv_low);
        assertEquals("low 100", low.get(0));
        // The high and middle lists are matched exactly above, so the system app can only be
        // missing from the low list, and this loop checks that it is.
        for (String row : low) {
            assertFalse(row.startsWith("system"));
        }

        ((RecyclerView) a.findViewById(R.id.rv_high)).getChildAt(1).performClick();
        // The clicked row is the second high row, "high 161". Its entity holds 23 dangerous and no
        // normal permissions, so the unlisted permission went into neither list.
        PrivacyEntity picked = EventBus.getDefault().getStickyEvent(PrivacyEntity.class);
        assertEquals("com.test.high", picked.pkgName);
        assertEquals(23, picked.appDangerP.size());
        assertEquals(0, picked.appNormalP.size());
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // uninstalled from the detail: its row goes
        shadowOf(a).receiveResult(detail, Activity.RESULT_OK, null);
        // Runs the main-thread work that handling the result posted, before the list is read
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[top 174]", rows(a, R.id.rv_high).toString());
    }
}
