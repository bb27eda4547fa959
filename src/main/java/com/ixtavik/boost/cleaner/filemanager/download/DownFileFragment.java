/*
 * Shows the files of the public Downloads directory as date-grouped nested lists and deletes the
 * ones the user checks. A worker thread fills the shared groupVector and posts LOAD, and the
 * handler then builds MyRlvAdapter over that same Vector. Check changes in the adapters call back
 * into setBtnRemove, which recounts the selection and updates the remove button. The button opens
 * a confirmation dialog, and confirming starts Remove. Remove deletes the checked files on another
 * thread and posts REMOVE, which drops the checked entries from the lists.
 */
package com.ixtavik.boost.cleaner.filemanager.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.view.ProgressBarCircularIndeterminate;
import com.ixtavik.boost.cleaner.filemanager.FileManagerActivity;
import com.ixtavik.boost.cleaner.filemanager.download.adapter.MyRlvAdapter;
import com.ixtavik.boost.cleaner.filemanager.download.entitiy.ChildTypeFile;
import com.ixtavik.boost.cleaner.filemanager.download.entitiy.GroupTypeFile;
import com.ixtavik.boost.cleaner.filemanager.download.utils.GetAllFileUtils;
import com.ixtavik.boost.cleaner.manager.fragment.BaseFragment;

import java.io.File;
import java.util.List;
import java.util.Vector;

public class DownFileFragment extends BaseFragment implements FileManagerActivity.IBackPressedListener {
    /**
     * The fragment argument representing the section number for a fragment.
     */

    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static DownFileFragment newInstance(int sectionNumber) {
        // The section number goes into the argument bundle, so it survives the system recreating
        // the fragment.
        DownFileFragment fragment = new DownFileFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;


    }


    private RecyclerView mRlv;
    private Button mBtnRemove;

    private View mRootView;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container. mRootView must be set before
        // init runs, because init finds every view through it.
        mRootView = inflater.inflate(R.layout.activity_get_dowin_file_fragment, container, false);

        // mActivity is cached here and used later as the Context for the dialog, the adapter and
        // Formatter, including from Remove's worker thread.
        mActivity = getActivity();

        return mRootView;
    }

    private Activity mActivity;
    private String path;
    /**
     * One Vector is shared by the loading thread, the adapter, setBtnRemove and the REMOVE
     * handler. The adapter holds this same reference, so in-place edits appear after a notify.
     */
    Vector<GroupTypeFile> groupVector = new Vector<>();
    MyRlvAdapter rlvAdapter;
    GetAllFileUtils getAllFileUtils;


    private ProgressBarCircularIndeterminate mPbi;
    private AlertDialog dialog;
    FrameLayout flAdvDialog;
    TextView tvCancel , tvConfirm;

    private void init() {
        getAllFileUtils = new GetAllFileUtils();
        // The scan root is the shared public Downloads folder, not an app-private directory.
        path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();


        mPbi = (ProgressBarCircularIndeterminate) mRootView.findViewById(R.id.pbi);
        mRlv = (RecyclerView) mRootView.findViewById(R.id.rlv_down);
        mBtnRemove = (Button) mRootView.findViewById(R.id.btn_remove_file);

        mBtnRemove.setOnClickListener(viewlistener);
        // The button starts disabled. Only setBtnRemove enables it, and only once at least one
        // file is checked.
        mBtnRemove.setEnabled(false);



        // The dialog is built once and reused. Its cancel and confirm views share viewlistener
        // with the remove button, so that listener dispatches on view id.
        dialog = getDialog(mActivity);

        // Scanning starts last because the LOAD handler needs mRlv, mBtnRemove and mPbi to be
        // found already.
        loadAllFile();

    }



    private AlertDialog getDialog(Context mContext) {


        AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);

        LayoutInflater inflaterPhoto = LayoutInflater.from(mContext);

        View ivDialog = inflaterPhoto.inflate(R.layout.whats_dialog_photo ,  null);

        tvCancel = (TextView) ivDialog.findViewById(R.id.tv_cancel_whats);
        tvConfirm = (TextView) ivDialog.findViewById(R.id.tv_confirm_whats);

        tvCancel.setOnClickListener(viewlistener);
        tvConfirm.setOnClickListener(viewlistener);

        AlertDialog dialogPhoto = builder1.create();
        // Zero spacing lets the custom layout fill the dialog without the default padding around a
        // set view.
        dialogPhoto.setView(ivDialog, 0, 0, 0, 0);

        return dialogPhoto;
    }

    private void loadAllFile() {

        // The spinner stays visible until the LOAD case hides it.
        mPbi.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {

                File file = new File(path);


                // Clearing before addAll makes a rescan replace the old groups instead of
                // appending duplicates.
                groupVector.clear();

                groupVector.addAll(getAllFileUtils.getGroupVector(file));

                // The directory walk runs off the main thread. This message hands control back to
                // the handler, which touches the views.
                handler.sendEmptyMessage(LOAD);

            }
        }).start();

    }

    public static final int LOAD = 1;
    public static final int REMOVE = 2;

    /**
     * Built with no Looper argument, the Handler runs messages on the looper of the thread that
     * creates the fragment. It handles the LOAD and REMOVE codes.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case LOAD:
                    // Each load makes a new adapter over the same groupVector. The group listener
                    // is reattached so that check changes update the remove button.
                    rlvAdapter = new MyRlvAdapter(mActivity, groupVector);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
                    mRlv.setHasFixedSize(true);
                    mRlv.setNestedScrollingEnabled(false);
                    mRlv.setLayoutManager(layoutManager);
                    mRlv.setAdapter(rlvAdapter);
                    rlvAdapter.setListener(new MyRlvAdapter.GroupListener() {
                        @Override
                        public void setGroupLis() {

                            setBtnRemove(mBtnRemove);

                        }
                    });

                    mPbi.setVisibility(View.GONE);

                    break;


                case REMOVE:


                    // Both loops run backwards, so removing index j only shifts entries already
                    // visited. Example: children [a checked, b, c checked]: j=2 removes c, j=1
                    // keeps b, j=0 removes a, leaving [b].
                    for (int i = groupVector.size() - 1; i >= 0; i--) {

                        List<ChildTypeFile> childTypeFiles = groupVector.get(i).getChildTypeFiles();

                        for (int j = childTypeFiles.size() - 1; j >= 0; j--) {

                            ChildTypeFile childTypeFile = childTypeFiles.get(j);

                            if (childTypeFile.isCheck()) {

                                childTypeFiles.remove(childTypeFile);

                                // When a group is down to exactly one entry, its title becomes 3,
                                // which MyRlvAdapter draws with the group header hidden.
                                if (childTypeFiles.size() == 1) {

                                    groupVector.get(i).setTitle(3);
                                }

                            }

                        }

                    }


                    // One notify redraws every group. The button then goes back to its disabled
                    // default, since no checked entries remain.
                    rlvAdapter.notifyDataSetChanged();

                    mBtnRemove.setEnabled(false);
                    mBtnRemove.setBackgroundColor(getResources().getColor(R.color.removeButton));
                    mBtnRemove.setText(mActivity.getString(R.string.remove_files_default));


                    break;


            }

        }
    };


    private View.OnClickListener viewlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_remove_file:

                    // The remove button only asks for confirmation. Deletion starts only from
                    // tv_confirm_whats.
                    dialog.show();
                    break;

                case R.id.tv_cancel_whats:
                    dialog.dismiss();
                    break;

                case R.id.tv_confirm_whats:
                    dialog.dismiss();
                    Remove();
                    break;

            }
        }
    };


    /**
     * Deletes checked files on a worker thread and touches only the disk. The list entries are
     * dropped later by the REMOVE case, which selects them by the same isCheck flag.
     */
    private void Remove() {


        new Thread(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < groupVector.size(); i++) {

                    List<ChildTypeFile> childTypeFiles = groupVector.get(i).getChildTypeFiles();

                    for (int j = 0; j < childTypeFiles.size(); j++) {

                        ChildTypeFile childTypeFile = childTypeFiles.get(j);

                        if (childTypeFile.isCheck()) {
                            childTypeFile.getFile().delete();

                        }

                    }

                }

                Message message = Message.obtain();
                message.what = REMOVE;
                message.obj = Formatter.formatFileSize(mActivity, 0L);
                handler.sendMessage(message);


            }
        }).start();
    }


    private void setBtnRemove(Button btnRemove) {
        // Called on every check change, this recomputes the totals from scratch over all groups.
        // Example: two checked files of 1500 and 2500 bytes give numFiles 2 and lengthOfFiles
        // 4000, and the 4000 is shown through Formatter.formatFileSize.
        long lengthOfFiles = 0;
        int numFiles = 0;

        for (int i = 0; i < groupVector.size(); i++) {

            Vector<ChildTypeFile> childTypeFiles = groupVector.get(i).getChildTypeFiles();

            for (int j = 0; j < childTypeFiles.size(); j++) {

                ChildTypeFile childTypeFile = childTypeFiles.get(j);

                if (childTypeFile.isCheck()) {
                    lengthOfFiles = lengthOfFiles + childTypeFile.getFile().length();
                    numFiles++;
                }

            }

        }


        // With nothing checked, the button shows the default text and is disabled. Otherwise it is
        // enabled, accent-colored and labelled with the count and the total size filled into the
        // remove_files format string.
        if (numFiles == 0) {
            btnRemove.setText(R.string.remove_files_default);
            btnRemove.setEnabled(false);
            btnRemove.setBackgroundColor(getResources().getColor(R.color.removeButton));
        } else {
            btnRemove.setEnabled(true);
            String s = getString(R.string.remove_files);
            String str = Formatter.formatFileSize(mActivity, lengthOfFiles);
            btnRemove.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            btnRemove.setText(String.format(s, "" + numFiles, str));
        }


    }


    @Override
    protected void initData() {

        // init depends on mRootView and mActivity, which initViews assigns, so initViews must run
        // before this.
        init();


    }


    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public boolean onBack() {
        return false;
    }


    @Override
    protected void onVisible() {
        super.onVisible();
        // Views do not exist before initViews runs, nor the adapter before the scan's LOAD, so
        // there is nothing to refresh yet.
        if (mRootView == null || rlvAdapter == null) {
            return;
        }

        // Rebinding on return to view refreshes the check boxes and the file sizes, which are read
        // from disk at bind time.
        rlvAdapter.notifyDataSetChanged();


    }
}
