/*
 * Shows download, recent-file and file-explorer fragments as tabs in a ViewPager. onCreate first
 * fills the public static groupFileorPhotoList with GetFile results for four time windows, sorts
 * it and inserts one ADV_TYPE entry, and only then builds the pager. The list outlives the
 * activity and is emptied in onDestroy. A back press goes to the current page's fragment through
 * IBackPressedListener before the activity handles it.
 */
package com.ixtavik.boost.cleaner.filemanager;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.filemanager.download.DownFileFragment;
import com.ixtavik.boost.cleaner.filemanager.fileexplore.FileViewActivity;
import com.ixtavik.boost.cleaner.filemanager.recent.config.TimeConfige;
import com.ixtavik.boost.cleaner.filemanager.recent.entity.GroupFileorPhoto;
import com.ixtavik.boost.cleaner.filemanager.recent.fragment.RecentFileFragment;
import com.ixtavik.boost.cleaner.filemanager.recent.utils.GetFile;
import com.ixtavik.boost.cleaner.manager.adapter.VpAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileManagerActivity extends AppCompatActivity {
    private VpAdapter adapter;
    private List<Fragment> mFragments;
    private List<String> mFragmentTitles;
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    public static List<GroupFileorPhoto> groupFileorPhotoList = new ArrayList<>();

    /**
     * Without the super call nothing is written to outState, so a recreated activity carries over
     * no saved fragment or view state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_manager_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        // 加载最近文件的数据
        TimeConfige.Hours_1 = System.currentTimeMillis() - 60 * 60 * 1000;
        TimeConfige.Hours_24 = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
        // 24*60*60*1000*7 is 604,800,000, which still fits in an int, so the int product does not
        // overflow before it is subtracted.
        TimeConfige.Hours_24_7 = System.currentTimeMillis() - 24 * 60 * 60 * 1000 * 7;
        // Each call passes the cutoffs bounding one window: group 0 gets the 1-hour cutoff, group
        // 1 the 24-hour and 1-hour cutoffs, group 2 the 7-day and 24-hour cutoffs, and group 3 the
        // 7-day cutoff.
        groupFileorPhotoList.addAll(GetFile.getPhoto(this, 0, new String[]{String.valueOf(TimeConfige.Hours_1)}));
        groupFileorPhotoList.addAll(GetFile.getPhoto(this, 1, new String[]{
                String.valueOf(TimeConfige.Hours_24), String.valueOf(TimeConfige.Hours_1)}));
        groupFileorPhotoList.addAll(GetFile.getPhoto(this, 2, new String[]{
                String.valueOf(TimeConfige.Hours_24_7),
                String.valueOf(TimeConfige.Hours_24)}));
        groupFileorPhotoList.addAll(GetFile.getPhoto(this, 3, new String[]{String.valueOf(TimeConfige.Hours_24_7)}));
        // A GroupFileorPhoto instance serves as the Comparator for the sort.
        Collections.sort(groupFileorPhotoList, new GroupFileorPhoto());
        // 插入一个 ADV_TYPE 条目：列表为空时放在末尾，否则放在第二个位置
        if (groupFileorPhotoList.size() <= 0) {
            groupFileorPhotoList.add(new GroupFileorPhoto(Config.ADV_TYPE));
        } else {
            // Index 1 is valid only when the list has at least one element, which this branch
            // guarantees; on an empty list add(1, ...) would throw IndexOutOfBoundsException.
            groupFileorPhotoList.add(1, new GroupFileorPhoto(Config.ADV_TYPE));
        }
        mViewPager = (ViewPager) findViewById(R.id.container);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // With three pages, a limit of 2 keeps every page alive once it is built.
        mViewPager.setOffscreenPageLimit(2);
        setupViewPager(mViewPager);

        tabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Titles and fragments are added in the same order, so index i pairs title i with fragment i:
     * download 0, recent 1, explorer 2.
     */
    private void setupViewPager(final ViewPager viewPager) {
        mFragments = new ArrayList<>();
        mFragmentTitles = new ArrayList<>();
        mFragmentTitles.add(getResources().getString( R.string.download ));
        mFragmentTitles.add(getResources().getString( R.string.filemanager_recent ));
        mFragmentTitles.add(getResources().getString( R.string.clean_storsge));
        DownFileFragment downFileFragment = DownFileFragment
                .newInstance(2);
        mFragments.add(downFileFragment);
        RecentFileFragment recentfr = RecentFileFragment.newInstance(1);
        mFragments.add(recentfr);
        FileViewActivity fileExploreFragment = (FileViewActivity) FileViewActivity.instantiate(this,
                FileViewActivity.class.getName());
        mFragments.add(fileExploreFragment);
        adapter = new VpAdapter(getSupportFragmentManager(), this, mFragments,
                mFragmentTitles);
        viewPager.setAdapter(adapter);
        recentfr.setOnPathListener(new RecentFileFragment.onSetPathListenerVp() {
            @Override
            public void setPath(String path) {
                // mFragments.size() - 1 is index 2, the file explorer page.
                viewPager.setCurrentItem(mFragments.size() - 1);
            }
        });

    }

    public interface IBackPressedListener {
        boolean onBack();
    }

    @Override
    public void onBackPressed() {

        // The fragment for the current page must implement IBackPressedListener, or the cast
        // throws ClassCastException; returning true means the fragment consumed the press.
        if (!((IBackPressedListener) adapter.getItem(mViewPager.getCurrentItem())).onBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static list survives the activity, so without this the next onCreate would addAll
        // onto the old entries and duplicate them.
        groupFileorPhotoList.clear();
    }
}
