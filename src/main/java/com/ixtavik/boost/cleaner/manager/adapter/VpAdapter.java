package com.ixtavik.boost.cleaner.manager.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments; titles.get(i) is the tab title of fragments.get(i).
 */
public class VpAdapter extends FragmentPagerAdapter {

    /**
     * Kept as given. titles must be at least as long as fragments, or getPageTitle throws
     * IndexOutOfBoundsException.
     */
    private List<Fragment> fragments;
    private List<String> titles;

    public VpAdapter(FragmentManager fm, Context context, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks only for positions it has no fragment for, and the same
        // instance is handed back each time.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
