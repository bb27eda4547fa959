/*
 * Shows launcher apps in two sections under headers: apps in CANDIDATE_PACKAGES come first, then
 * all others, and each section lists locked apps before unlocked ones, sorted by label. onStart
 * starts LoadAppInfoTask. The task reads the stored lock list, queries the package manager on a
 * worker thread, and fills mList and the static mAppListAdapter on the main thread. mNeedRefresh
 * and mIsAsyncTaskExecuting keep that load from running again until onDestroyView. saveToPrefer
 * writes every locked package name in mList back through PreferUtils. onActivityResult also uses
 * it to lock mBackLockAppItem once a pattern password exists and AndroidUtils.isGrant passes.
 */
package com.ixtavik.boost.cleaner.applock.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.applock.activity.PassWordActivity;
import com.ixtavik.boost.cleaner.applock.adapter.MultiAppListAdapter;
import com.ixtavik.boost.cleaner.applock.entity.applock.MultiAppItem;
import com.ixtavik.boost.cleaner.applock.utils.AndroidUtils;
import com.ixtavik.boost.cleaner.applock.utils.PreferUtils;
import com.ixtavik.boost.cleaner.clean.view.ProgressBarCircularIndeterminate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Used to display application list.
 */
public class AppsFragment extends Fragment {
    /**
     * Static, so it is shared by every instance and replaced on each finished load;
     * onActivityResult refreshes whichever adapter was set last.
     */
    public static MultiAppListAdapter mAppListAdapter;
    public static final String REMOVE_APP_ACTION = "com.btod.professionalapplockremove_app_action";
    public static final String ADVANCE_TIP_LABEL = "advance_tip_label";
    public static final String GENERAL_TIP_LABEL = "general_tip_label";
    public static final String HIGHLY_ADVANCE_TIP_LABEL = "highly_advance_tip_label";
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Split on ";" into a set in loadAppList; apps whose package is in that set go under the
     * "advanced" header.
     */
    private static final String CANDIDATE_PACKAGES = "com.whatsapp;com.facebook.katana;com.facebook.orca;com.android.settings;"
            + "com.android.gallery3d;com.sec.android.gallery3d;com.android.vending";
    @Bind(R.id.rv)
    RecyclerView mRv;
    public boolean mIsFromNotificationLocker;
    @Bind(R.id.pbi_applock)
    ProgressBarCircularIndeterminate pbi;
    private Context mContext;
    private static final String CATEGORY = "APP界面";
    private View mView;
    private LoadAppInfoTask mTask;
    private Activity mActivity;
    private List<MultiAppItem> mList = new ArrayList<MultiAppItem>();
    /**
     * Cleared once a load starts, so later onStart calls do not reload the list until the view
     * is recreated.
     */
    private boolean mNeedRefresh = true;
    /**
     * Set true on the worker thread when loading begins and false in showAppList; onStart checks
     * it so a second task is not started while one is in progress.
     */
    private boolean mIsAsyncTaskExecuting = false;
    /**
     * Pending item that onActivityResult locks when a result comes back; it stays null until
     * setBackLockAppItem is called.
     */
    private MultiAppItem mBackLockAppItem;
    /**
     * Returns a new instance of this fragment for the given section number.
     */
    public static PlaceholderFragment newInstance(int sectionNumber) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public void setBackLockAppItem(MultiAppItem item) {
        mBackLockAppItem = item;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_apps, container, false);
        // Fills mRv and pbi through AppsFragment$$ViewBinder; it must run before initData touches
        // mRv.
        ButterKnife.bind(this, mView);
        mIsFromNotificationLocker = false;
        return mView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String setPassPassword = PreferUtils.getPatternPassword(mContext);
        // Acts only when a pattern password is stored (non-empty) and an item is waiting to be
        // locked.
        if (!setPassPassword.equals("") && mBackLockAppItem != null) {
            if (AndroidUtils.isGrant(mContext)) {
                // An item already locked needs no new save or redraw.
                if (!mBackLockAppItem.isLocked) {
                    mBackLockAppItem.isLocked = true;
                    // Rewrites the whole stored list from mList, so the new lock is kept together
                    // with every existing one.
                    saveToPrefer();

                    if (mAppListAdapter != null) {
                        mAppListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        // PassWordActivity opens after every result, whatever requestCode or resultCode came back.
        Intent intent = new Intent(mActivity, PassWordActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The task reads mActivity's PackageManager, so this must be set before onStart starts a
        // load.
        mActivity = this.getActivity();
        initData();
    }

    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRv.setLayoutManager(layoutManager);
    }

    @Override
    public void onStart() {
        super.onStart();
        // First onStart after the view is created loads the list and clears mNeedRefresh.
        // Returning from PassWordActivity calls onStart again but does not reload. onDestroyView
        // sets the flag back so a recreated view is filled.
        if (mNeedRefresh && !mIsAsyncTaskExecuting) {
            mTask = new LoadAppInfoTask(this);
            // THREAD_POOL_EXECUTOR lets this load run in parallel rather than queue behind other
            // AsyncTasks on the serial executor.
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            mNeedRefresh = false;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void saveToPrefer() {
        List<String> list = new ArrayList<String>();
        // Header and type-2 rows are also in mList, but their isLocked is false, so only package
        // names of locked app rows are kept.
        for (MultiAppItem item : mList) {
            if (item.isLocked) {
                list.add(item.packageName);
            }
        }
        // The empty array only supplies the element type; toArray allocates a correctly sized
        // String[].
        String[] arr = new String[]{};
        PreferUtils.setLockApp(mContext, list.toArray(arr));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view has a RecyclerView without an adapter, so the next onStart must load
        // again.
        mNeedRefresh = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTask != null) {
            // After cancel, AsyncTask skips onPostExecute, so showAppList never touches this
            // fragment's views once it is destroyed.
            mTask.cancel(true);
        }
    }

    /**
     * Inner class: it reads pbi and mAppListAdapter of the enclosing fragment directly and reaches
     * that fragment's other state through mFragment.
     */
    public class LoadAppInfoTask extends AsyncTask<Void, Integer, List<MultiAppItem>> {

        private String[] mLockApps;
        private AppsFragment mFragment;

        public LoadAppInfoTask(AppsFragment fragment) {
            // The constructor runs on the calling main thread in onStart, so the spinner can be
            // shown here.
            pbi.setVisibility(View.VISIBLE);
            mFragment = fragment;

            // Splitting an empty stored string gives one empty entry, which matches no package
            // name, so every app then shows as unlocked.
            mLockApps = PreferUtils.getLockApp(fragment.getContext()).split(";");
        }

        @Override
        protected List<MultiAppItem> doInBackground(Void... params) {
            return loadAppList(params);
        }

        @Override
        protected void onPostExecute(List<MultiAppItem> result) {
            showAppList(result);
        }

        protected List<MultiAppItem> loadAppList(Void... p) {
            mFragment.mIsAsyncTaskExecuting = true;
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // MAIN plus LAUNCHER gives one ResolveInfo per launcher activity, so a package with
            // two launcher activities yields two rows.
            List<ResolveInfo> list = mFragment.mActivity.getPackageManager().queryIntentActivities(intent, 0);
            HashSet<String> lockAppSet;
            lockAppSet = new HashSet<String>(mLockApps.length);
            String highly_advanced_string = CANDIDATE_PACKAGES;
            String[] highly_advanced_apps = highly_advanced_string.split(";");
            HashSet<String> highly_advanced_apps_set = new HashSet<String>(highly_advanced_apps.length);
            Collections.addAll(lockAppSet, mLockApps);
            Collections.addAll(highly_advanced_apps_set, highly_advanced_apps);
            String packageName = mFragment.mActivity.getPackageName();

            List<MultiAppItem> lockListLocked = new ArrayList<MultiAppItem>(lockAppSet.size());
            List<MultiAppItem> lockListUnLocked = new ArrayList<MultiAppItem>();
            List<MultiAppItem> highly_advanced_locked_list = new ArrayList<MultiAppItem>();
            List<MultiAppItem> highly_advanced_unlocked_list = new ArrayList<MultiAppItem>();
            List<MultiAppItem> not_highly_advanced_locked_list = new ArrayList<MultiAppItem>();
            List<MultiAppItem> not_highly_advanced_unlocked_list = new ArrayList<MultiAppItem>();

            for (ResolveInfo ri : list) {
                if (!packageName.equals(ri.activityInfo.packageName))// skip this app itself
                {
                    MultiAppItem item = new MultiAppItem();
                    item.packageName = ri.activityInfo.packageName;
                    item.name = ri.activityInfo.name;
                    item.label = ri.activityInfo.loadLabel(mFragment.mActivity.getPackageManager()).toString();
                    // Lock state is keyed by package, so all launcher activities of one package
                    // share it.
                    item.isLocked = lockAppSet.contains(item.packageName);
                    item.type = 1;
                    if (item.isLocked) {
                        lockListLocked.add(item);
                        if (highly_advanced_apps_set.contains(item.packageName))
                            highly_advanced_locked_list.add(item);
                        else not_highly_advanced_locked_list.add(item);

                    } else {
                        lockListUnLocked.add(item);
                        if (highly_advanced_apps_set.contains(item.packageName))
                            highly_advanced_unlocked_list.add(item);
                        else not_highly_advanced_unlocked_list.add(item);
                    }
                }
            }
            // Each bucket is sorted on its own by label, before any label-less rows exist.
            Collections.sort(highly_advanced_locked_list);
            Collections.sort(highly_advanced_unlocked_list);
            Collections.sort(not_highly_advanced_locked_list);
            Collections.sort(not_highly_advanced_unlocked_list);

            List<MultiAppItem> totalAppList = new ArrayList<MultiAppItem>(list.size());
            // Resulting order: advanced header, advanced locked, advanced unlocked, general
            // header, general locked, general unlocked. For example, with a locked com.whatsapp,
            // an unlocked com.android.settings and one other locked app, the rows are header,
            // WhatsApp, Settings, header, other app.
            totalAppList.add(new MultiAppItem(ADVANCE_TIP_LABEL, 0, null, null, null, false, R.string.advanced));
            totalAppList.addAll(highly_advanced_locked_list);
            totalAppList.addAll(highly_advanced_unlocked_list);
            totalAppList.add(new MultiAppItem(GENERAL_TIP_LABEL, 0, null, null, null, false, R.string.general));
            totalAppList.addAll(not_highly_advanced_locked_list);
            totalAppList.addAll(not_highly_advanced_unlocked_list);
            return totalAppList;
        }

        protected void showAppList(List<MultiAppItem> result) {
            super.onPostExecute(result);
            pbi.setVisibility(View.GONE);
            // Clearing the flag lets a later onStart start a new load once mNeedRefresh is true
            // again.
            mFragment.mIsAsyncTaskExecuting = false;
            mFragment.mList.clear();

            // The list always holds at least the two headers. With 10 rows the type-2 row goes in
            // at index 4, after the first four rows. With 4 or fewer rows it is appended at the
            // end.
            if (result.size() > 4) {
                result.add(4, new MultiAppItem(null, 2, null, null, null, false, 0));
            } else {
                result.add(new MultiAppItem(null, 2, null, null, null, false, 0));
            }
            for (int i = 0; i < result.size(); i++) {
                System.out.println(result.get(i).toString() + ">>>>>>>>>>>>>>>>>>");
            }

            // mList holds the same rows as the adapter, including headers and the type-2 row, so
            // saveToPrefer sees exactly what is displayed.
            mFragment.mList.addAll(result);

            // getActivity returns null if the fragment was detached before the load finished; the
            // adapter is then not built.
            if (mFragment.getActivity() != null) {
                mAppListAdapter = new MultiAppListAdapter(mFragment.getActivity(), mFragment);
                mAppListAdapter.setAppList(result);
                mFragment.mRv.setAdapter(mAppListAdapter);


            }
        }
    }
}
