package com.ixtavik.boost.cleaner.manager.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the pager tabs: a subclass builds its view in initViews, then initData fills it. The
 * "info" argument is handed to setDefaultFragmentTitle, and onVisible runs when the tab becomes
 * the one the user sees.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews runs first so setDefaultFragmentTitle can write into the views it built.
        View view = initViews(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            setDefaultFragmentTitle(getArguments().getString("info"));
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData waits until the activity is created, after the view exists.
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can also be called before the view exists, so onVisible implementations must allow
        // for that.
        if (isVisibleToUser) {
            onVisible();
        }
    }

    protected void onVisible() {
    }

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void setDefaultFragmentTitle(String title);
}
