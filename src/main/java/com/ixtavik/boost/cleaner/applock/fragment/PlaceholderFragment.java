package com.ixtavik.boost.cleaner.applock.fragment;

/**
 * The page AppsFragment.newInstance hands out: the plain group_fragment page.
 */
public class PlaceholderFragment extends GroupFragment {
}
