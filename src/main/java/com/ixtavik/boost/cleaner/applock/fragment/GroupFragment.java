/*
 * Inflates the group_fragment layout and returns it as this fragment's view, keeping a reference
 * in mRootView; the fragment has no other behaviour.
 */
package com.ixtavik.boost.cleaner.applock.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtavik.boost.cleaner.R;

public class GroupFragment extends Fragment {

    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.group_fragment, container, false);
        return mRootView;
    }

}
