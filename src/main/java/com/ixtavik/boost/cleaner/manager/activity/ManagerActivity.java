/*
 * Hosts a three-tab pager for the app lock list, the installed-app manager and the APK file
 * manager. onCreate inflates the layout and calls init, which sets up the toolbar and then calls
 * setupViewPager. setupViewPager fills the parallel fragment and title lists in the same order,
 * hands them to VpAdapter and wires the tab strip to the pager. Each page change refreshes that
 * page's static adapter and logs an event. onPrepareOptionsMenu shows the lock-settings item only
 * on the first tab, and a click on that item opens AppLockSettingActivity.
 */
package com.ixtavik.boost.cleaner.manager.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ixtavik.boost.cleaner.Analytics;
import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.applock.activity.AppLockSettingActivity;
import com.ixtavik.boost.cleaner.applock.fragment.AppsFragment;
import com.ixtavik.boost.cleaner.manager.adapter.VpAdapter;
import com.ixtavik.boost.cleaner.manager.fragment.ApkFragment;
import com.ixtavik.boost.cleaner.manager.fragment.AppFragment;

import java.util.ArrayList;
import java.util.List;

public class ManagerActivity extends AppCompatActivity {

    /**
     * Pages for the pager; entry i is shown under the title at index i of mFragmentTitles, so both
     * lists must be filled in the same order.
     */
    private List<Fragment> mFragments;
    private List<String> mFragmentTitles;
    TabLayout tabLayout;
    ViewPager viewPager;
    public boolean isShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manager);
        // init looks up views by id, so it can only run after setContentView has inflated the
        // layout.
        init();
    }
    private void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.manager_title));
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(menuItemClickListener);
        // Elevation is cleared on both the action bar and the toolbar; the toolbar call is guarded
        // because View.setElevation only exists from API 21 (Lollipop).
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }
        // The navigation (up) arrow closes this screen rather than navigating to a parent, then
        // logs a back event through both analytics helpers.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Analytics.getInstance(getApplicationContext())._sendEvent("\u8f6f\u4ef6\u7ba1\u7406\u9875\u9762", "\u8fd4\u56de");
                Firebase.getInstance(getApplicationContext()).logEvent("\u8f6f\u4ef6\u7ba1\u7406\u9875\u9762", "\u8fd4\u56de");
            }
        });
        // The lists must exist before setupViewPager adds to them.
        mFragments = new ArrayList<>();
        mFragmentTitles = new ArrayList<>();

        tabLayout = (TabLayout) findViewById(R.id.tl_title);
        viewPager = (ViewPager) findViewById(R.id.vp_group);
        // With three pages, a limit of 2 keeps every fragment alive on either side of the current
        // one, so switching tabs does not destroy the fragments whose static adapters
        // onPageSelected refreshes.
        viewPager.setOffscreenPageLimit(2);
        setupViewPager(viewPager);
        // TabLayout builds its tabs from the pager's adapter, so this must follow setupViewPager,
        // which sets the adapter.
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * Position 0 is AppsFragment under a literal title, position 1 AppFragment and position 2
     * ApkFragment, whose titles come from string resources.
     */
    private void setupViewPager(ViewPager viewPager) {
        mFragmentTitles.add("APP LOCK");
        mFragmentTitles.add(getResources().getString(R.string.tablyout_title_app));
        mFragmentTitles.add(getResources().getString(R.string.tablyout_title_apk));

        AppsFragment appsFragment = new AppsFragment();
        AppFragment appFragment = AppFragment.Instance("MANAGER");
        ApkFragment apkFragment = ApkFragment.Instance("UNISTALL");

        mFragments.add(appsFragment);
        mFragments.add(appFragment);
        mFragments.add(apkFragment);
        VpAdapter vpAdapter = new VpAdapter(getSupportFragmentManager(), getApplication().getApplicationContext(), mFragments, mFragmentTitles);
        viewPager.setAdapter(vpAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Cases follow the order the fragments were added. Each case first checks that
                // fragment's static adapter, which stays null until the fragment builds it. Only
                // then does it refresh the list and log the tab event, so no event is sent for a
                // tab whose adapter is not ready.
                switch (position) {
                    case 0:
                        if (AppsFragment.mAppListAdapter != null) {
                            AppsFragment.mAppListAdapter.notifyDataSetChanged();
                            Analytics.getInstance(getApplicationContext())._sendEvent("\u8f6f\u4ef6\u7ba1\u7406\u9875\u9762", "AppLock");
                            Firebase.getInstance(getApplicationContext()).logEvent("\u8f6f\u4ef6\u7ba1\u7406\u9875\u9762", "AppLock");
                        }
                        break;
                    case 1:
                        if (AppFragment.appAdapter != null) {
                            AppFragment.appAdapter.notifyDataSetChanged();
                            Analytics.getInstance(getApplicationContext())._sendEvent("\u8f6f\u4ef6\u7ba1\u7406\u9875\u9762", "app\u7ba1\u7406");
                            Firebase.getInstance(getApplicationContext()).logEvent("\u8f6f\u4ef6\u7ba1\u7406\u9875\u9762", "app\u7ba1\u7406");
                        }
                        break;
                    case 2:
                        if (ApkFragment.apkAdapter != null) {
                            ApkFragment.apkAdapter.notifyDataSetChanged();
                            Analytics.getInstance(getApplicationContext())._sendEvent("\u8f6f\u4ef6\u7ba1\u7406\u9875\u9762", "apk\u7ba1\u7406");
                            Firebase.getInstance(getApplicationContext()).logEvent("\u8f6f\u4ef6\u7ba1\u7406\u9875\u9762", "apk\u7ba1\u7406");
                        }
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Only the lock-settings item does anything. Every item returns true, marking the click as
     * handled.
     */
    Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_applock_set:
                    Intent intent = new Intent(ManagerActivity.this, AppLockSettingActivity.class);
                    startActivity(intent);
                default:
                    break;

            }
            return true;
        }
    };

    /**
     * Inflates the settings menu; the lock-settings item's visibility is then set per tab in
     * onPrepareOptionsMenu.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    /**
     * Reads the current page each time the menu is prepared: page 0 shows the lock-settings item
     * and pages 1 and 2 hide it. Any other index leaves the item as it was.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        int index = viewPager.getCurrentItem();
        switch (index) {
            case 0:
                menu.findItem(R.id.menu_applock_set).setVisible(true);
                break;
            case 1:
                menu.findItem(R.id.menu_applock_set).setVisible(false);
                break;
            case 2:
                menu.findItem(R.id.menu_applock_set).setVisible(false);
                break;
        }
        return super.onPrepareOptionsMenu(menu);
    }


}
