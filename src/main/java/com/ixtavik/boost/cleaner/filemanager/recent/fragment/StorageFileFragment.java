/*
 * newInstance stores a section number in the arguments. initViews returns null, so the fragment
 * inflates no view of its own. init, initData and setDefaultFragmentTitle have empty bodies.
 */
package com.ixtavik.boost.cleaner.filemanager.recent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtavik.boost.cleaner.manager.fragment.BaseFragment;

public class StorageFileFragment extends BaseFragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Same pattern as RecentFileFragment: sectionNumber is put under "section_number" and is not
     * read anywhere in this class.
     */
    public static StorageFileFragment newInstance(int sectionNumber) {
        StorageFileFragment fragment = new StorageFileFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public StorageFileFragment() {
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void init(View view) {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }
}
