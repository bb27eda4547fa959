/*
 * Lists the installed non-system apps in three risk sections, scored by the permissions each app
 * requests. onCreate loads the normal and dangerous permission names from assets and scores each
 * app at 3 points per normal match and 7 per dangerous match. It then buckets each app by score,
 * sorts each bucket with the highest score first, and binds each bucket to its own RecyclerView.
 * Tapping a row posts that entity as a sticky EventBus event and opens DetailActivity. A RESULT_OK
 * answer removes the remembered row from its list.
 */
package com.ixtavik.boost.cleaner.privacyclean;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixtavik.boost.cleaner.AdvUtils;
import com.ixtavik.boost.cleaner.Analytics;
import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.privacyclean.adapter.PrivacyAdapter;
import com.ixtavik.boost.cleaner.privacyclean.entity.PrivacyEntity;
import com.ixtavik.boost.cleaner.weather.utils.SpUtils;
import com.bestgo.adsplugin.ads.AdAppHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PrivacyActivity extends AppCompatActivity {

    @Bind(R.id.rv_high)
    RecyclerView mRvHigh;
    @Bind(R.id.rv_middle)
    RecyclerView mRvMiddle;
    @Bind(R.id.rv_low)
    RecyclerView mRvLow;
    @Bind(R.id.ll_high)
    LinearLayout mLlHigh;
    @Bind(R.id.ll_middle)
    LinearLayout mLlMiddle;
    @Bind(R.id.ll_low)
    LinearLayout mLlLow;
    @Bind(R.id.fl_privaty_180)
    FrameLayout mFlPrivaty;

    /**
     * Permission names read line by line from the assets. They stay empty if reading fails, and
     * scoring in initData depends on them being filled first.
     */
    List<String> normalPermissions = new ArrayList<>();
    List<String> dangerPermissions = new ArrayList<>();
    ArrayList<PrivacyEntity> unusedEntities = new ArrayList<>();
    ArrayList<PrivacyEntity> highRiskEntities = new ArrayList<>(); // > 160
    ArrayList<PrivacyEntity> mediumRiskEntities = new ArrayList<>(); // > 100 && <= 160
    ArrayList<PrivacyEntity> lowRiskEntities = new ArrayList<>(); // <= 100
    /**
     * Index of the tapped row within mDetailEntities. The click listener sets both together.
     */
    private int mPos = 0;
    /**
     * Request code that lets onActivityResult tell the detail screen's answer apart from any other
     * result.
     */
    private static final int DETAIL_REQUEST = 1;
    /** The list and adapter of the row whose detail is open. */
    private ArrayList<PrivacyEntity> mDetailEntities;
    private PrivacyAdapter mDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        ButterKnife.bind(this);

        // Logs the screen view and records whether the full-screen ad had loaded, before asking
        // for it to be shown.
        Firebase.getInstance(getApplicationContext()).logEvent("隐私清理界面", "显示");
        if (AdAppHelper.getInstance(getApplicationContext()).isFullAdLoaded()) {
            Firebase.getInstance(getApplicationContext()).logEvent("广告_隐私清理", "show", "隐私清理_full");
            Analytics.getInstance(getApplicationContext())._sendEvent("广告_隐私清理", "show", "隐私清理_full");
        } else {
            Firebase.getInstance(getApplicationContext()).logEvent("广告_隐私清理", "广告没准备好", "隐私清理_full");
            Analytics.getInstance(getApplicationContext())._sendEvent("广告_隐私清理", "广告没准备好", "隐私清理_full");
        }
        AdAppHelper.getInstance(getApplicationContext()).showFullAd();
        initToobar();
        // The order matters. The permission lists must be loaded before initData scores the apps,
        // and the buckets must be sorted before setThreeRv hands them to adapters that show them
        // in list order.
        readFromAssets();

        initData();

        sortData();

        setThreeRv();

        // 隐私清理界面
        AdvUtils.setAdvView(1, null, mFlPrivaty, "隐私清理界面");

        // Stores the time this screen was last opened under a shared-preferences key.
        SpUtils.putLong(this, "privacy_clean_click_time", System.currentTimeMillis());
    }

    private void sortData() {
        // Each bucket is sorted on its own. The high, medium and low split is already fixed by
        // initData.
        sortList(highRiskEntities);
        sortList(mediumRiskEntities);
        sortList(lowRiskEntities);
    }

    private void initToobar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.main_module_cleaner);
        setSupportActionBar(toolbar);
        //显示返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        // View.setElevation exists only from API 21, so on older versions only the action bar
        // elevation is set.
        if (Build.VERSION.SDK_INT >= 21) {
            toolbar.setElevation(0f);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setThreeRv() {
        mRvHigh.canScrollVertically(0);
        mRvMiddle.canScrollVertically(0);
        mRvLow.canScrollVertically(0);
        // Turns off nested scrolling for all three lists.
        mRvHigh.setNestedScrollingEnabled(false);
        mRvMiddle.setNestedScrollingEnabled(false);
        mRvLow.setNestedScrollingEnabled(false);
        // A bucket with no apps hides its whole section instead of showing an empty list. The
        // lists are created with their fields and never reassigned, so in practice only the size
        // check matters.
        if (highRiskEntities != null && highRiskEntities.size() > 0) {
            setRecyclerView(mRvHigh, highRiskEntities);
        } else {
            mLlHigh.setVisibility(View.GONE);
        }
        if (mediumRiskEntities != null && mediumRiskEntities.size() > 0) {
            setRecyclerView(mRvMiddle, mediumRiskEntities);
        } else {
            mLlMiddle.setVisibility(View.GONE);
        }
        if (lowRiskEntities != null && lowRiskEntities.size() > 0) {
            setRecyclerView(mRvLow, lowRiskEntities);
        } else {
            mLlLow.setVisibility(View.GONE);
        }
    }

    private void setRecyclerView(RecyclerView recyclerView, final ArrayList<PrivacyEntity> entities) {
        // Each section gets its own adapter over its own bucket list. Removing from that list and
        // notifying that adapter therefore updates only that section.
        final PrivacyAdapter adapter = new PrivacyAdapter(this, entities);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PrivacyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                final Intent intent = new Intent(PrivacyActivity.this, DetailActivity.class);
                // Posting the event as sticky keeps it available to subscribers that register
                // after the post.
                EventBus.getDefault().postSticky(entities.get(pos));
                // The row to drop when the detail reports an uninstall.
                mPos = pos;
                mDetailEntities = entities;
                mDetailAdapter = adapter;
                startActivityForResult(intent, DETAIL_REQUEST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // DetailActivity answers RESULT_OK once it has uninstalled the app.
        // After a recreation the lists were rebuilt from the installed packages, so there is no
        // row to drop.
        if (requestCode == DETAIL_REQUEST && resultCode == RESULT_OK && mDetailEntities != null
                && mDetailAdapter != null) {
            // remove(int) drops the entry at mPos, and the same adapter then redraws from the
            // shortened list. Example: tapping the third row sets mPos to 2, and an OK result
            // removes that row.
            mDetailEntities.remove(mPos);
            mDetailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println(mPos + "-----------");
    }

    private void sortList(ArrayList<PrivacyEntity> list) {
        // Orders entries by score, highest first. Equal scores return 0, and Collections.sort is
        // stable, so ties keep the order the package manager returned.
        Collections.sort(list, new Comparator<PrivacyEntity>() {
            @Override
            public int compare(PrivacyEntity o1, PrivacyEntity o2) {
                return o1.score > o2.score ? -1 : o1.score < o2.score ? 1 : 0;
            }
        });
    }

    private void initData() {
        // Only installed packages without the system flag become entries. Each one is scored and
        // added to exactly one bucket.
        PackageManager pm = getPackageManager();
        //获取已安装的包信息
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            //判断系统应用与非系统应用
            if (!isSystemApp(packageInfo)) {
                PrivacyEntity entity = new PrivacyEntity();
                entity.appName = packageInfo.applicationInfo.loadLabel(pm).toString();
                entity.pkgName = packageInfo.packageName;
                // If the package can no longer be found, the stack trace is printed and the entity
                // is still bucketed, keeping whatever fields were set before the failure.
                try {
                    // 有的手机取图标的时候会OOM。取不到用默认图标代替
                    try {
                        entity.appIcon = packageInfo.applicationInfo.loadIcon(pm);
                    } catch (OutOfMemoryError outOfMemoryError) {
                        // Falls back to the launcher icon so that a failed icon load does not drop
                        // the app from the list.
                        entity.appIcon = getResources().getDrawable(R.mipmap.ic_launcher_round);
                    }
                    entity.score = getScoreByPermission(packageInfo, pm);
                    entity.appNormalP = getNormalP(packageInfo, pm);
                    entity.appDangerP = getDangerP(packageInfo, pm);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Example: 15 normal and 10 dangerous matches score 45 + 70 = 115, which lands in
                // the middle bucket. 23 dangerous matches alone score 161 and go to the high
                // bucket. A score of exactly 100 goes to the low bucket.
                if (entity.score > 160) {
                    highRiskEntities.add(entity);
                } else if (entity.score > 100 && entity.score <= 160) {
                    mediumRiskEntities.add(entity);
                } else {
                    lowRiskEntities.add(entity);
                }
            }
        }
    }

    private List<String> getDangerP(PackageInfo packageInfo, PackageManager
            pm) throws PackageManager.NameNotFoundException {
        List<String> resultPermissions = new ArrayList<>();
        List<String> requestList;
        PackageInfo packagesHolding;
        // Fetches the package again with GET_PERMISSIONS. A package that requests nothing gives a
        // null array, which is treated as an empty list.
        packagesHolding = pm.getPackageInfo(packageInfo.packageName,
                PackageManager.GET_PERMISSIONS);
        String[] tmp = packagesHolding.requestedPermissions;
        if (tmp == null) {
            requestList = new ArrayList<>();
        } else {
            requestList = Arrays.asList(tmp);
        }
        // The result follows the order of the asset file, not the app's. A name listed twice in
        // the asset file appears twice in the result.
        for (String permission : dangerPermissions) {
            for (String permissionName : requestList) {
                if (permission.equals(permissionName)) {
                    resultPermissions.add(permission);
                }
            }
        }
        return resultPermissions;
    }

    private List<String> getNormalP(PackageInfo packageInfo, PackageManager
            pm) throws PackageManager.NameNotFoundException {
        // Same matching as getDangerP, but against the normal permission list.
        List<String> resultPermissions = new ArrayList<>();
        List<String> requestList;
        PackageInfo packagesHolding;
        packagesHolding = pm.getPackageInfo(packageInfo.packageName,
                PackageManager.GET_PERMISSIONS);
        String[] tmp = packagesHolding.requestedPermissions;
        if (tmp == null) {
            requestList = new ArrayList<String>();
        } else {
            requestList = Arrays.asList(tmp);
        }
        for (String permission : normalPermissions) {
            for (String permissionName : requestList) {
                if (permission.equals(permissionName)) {
                    resultPermissions.add(permission);
                }
            }
        }
        return resultPermissions;
    }

    private int getScoreByPermission(PackageInfo packageInfo, PackageManager pm) throws PackageManager.NameNotFoundException {
        List<String> requestList;
        PackageInfo packagesHolding;
        // Queries the package's requested permissions again and adds the two weighted match
        // counts. With no requested permissions, or with both asset lists empty, the score is 0.
        packagesHolding = pm.getPackageInfo(packageInfo.packageName,
                PackageManager.GET_PERMISSIONS);
        String[] tmp = packagesHolding.requestedPermissions;
        if (tmp == null) {
            requestList = new ArrayList<>();
        } else {
            requestList = Arrays.asList(tmp);
        }
        int total = 0;
        int score1 = getScore(normalPermissions, requestList, 0);
        int score2 = getScore(dangerPermissions, requestList, 1);
        total += score1 + score2;
        return total;
    }

    /**
     * A dangerLevel of 0 weights each match by 3, and any other value weights it by 7. Every pair
     * of names is compared, so a name that appears twice in either list adds its weight more than
     * once.
     */
    private int getScore(List<String> permissions, List<String> requestList, int dangerLevel) {
        int total = 0;
        for (String permission : permissions) {
            for (String permissionName : requestList) {
                if (permission.equals(permissionName)) {
                    if (dangerLevel == 0) {
                        total += 3;
                    } else {
                        total += 7;
                    }
                }
            }
        }
        return total;
    }

    private boolean isSystemApp(PackageInfo packageInfo) {
        // True when the ApplicationInfo flags include FLAG_SYSTEM.
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    private void readFromAssets() {
        InputStream isn = null;
        InputStream ism = null;
        // Both files are opened in one try block. If the normal file fails to open, the danger
        // file is never opened, so both lists stay empty and every app scores 0 and falls into the
        // low bucket.
        try {
            isn = getAssets().open("normal_permissions.txt");
            ism = getAssets().open("danger_permissions.txt");
        } catch (IOException e) {
            e.printStackTrace();
        }
        readTextToList(isn, normalPermissions);
        readTextToList(ism, dangerPermissions);
    }

    private void readTextToList(InputStream is, List<String> permissionList) {
        // A null stream only logs an error and leaves the list as it was.
        if (is == null) {
            Log.e("InputStream", " null");
        } else {
            try {
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String str = null;
                // Adds each line as it is, with no trimming and no skipping of blank lines. An
                // IOException partway through keeps the lines already added.
                while ((str = br.readLine()) != null) {
                    permissionList.add(str);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
