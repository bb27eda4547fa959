/*
 * Lists APK files found on storage, lets the user select them, and deletes the selected ones after
 * a confirmation dialog. Loading runs in stages: loaddata picks the paths on a worker thread and
 * posts LOAD_PATH, the handler starts a second thread that builds MyFile entries, and dataListener
 * sends the results back as LOAD_ITEM and LOAD_END, which fill list_myfile and the adapter on the
 * handler's thread. Selection changes come from the adapter through adapterListener or from the
 * header's select-all box, and both update the remove button. The remove button opens the dialog,
 * whose confirm button runs RemoveApk on a worker thread; that thread deletes the checked files
 * and posts REMOVE so the handler drops them from the list.
 */
package com.ixtavik.boost.cleaner.manager.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.Analytics;
import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.entity.MyFile;
import com.ixtavik.boost.cleaner.clean.view.ProgressBarCircularIndeterminate;
import com.ixtavik.boost.cleaner.manager.apkmamager.ApkAdapter;
import com.ixtavik.boost.cleaner.manager.apkmamager.ApkSearchUtils;
import com.ixtavik.boost.cleaner.manager.apkmamager.DialogAdapter;
import com.ixtavik.boost.cleaner.manager.apkmamager.FileUtilsAPK;
import com.bestgo.adsplugin.ads.AdAppHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApkFragment extends BaseFragment {
    private ListView listView;
    private AlertDialog dialog;
    private ListView    lvShow;

    private ApkSearchUtils utils;
    public  List<PackageInfo> packageInfos;
    /**
     * Message codes for the handler: LOAD_PATH, LOAD_ITEM and LOAD_END come from the loading
     * threads, and REMOVE comes from RemoveApk's thread.
     */
    public static final int REMOVE    = 100;
    public static final int LOAD      = 101;
    public static final int LOAD_PATH = 102;
    public static final int LOAD_ITEM = 105;
    public static final int LOAD_END  = 106;
    /**
     * Static, so each call to init replaces the adapter that every instance of this class sees.
     */
    public static       ApkAdapter apkAdapter;
    private CheckBox cbBox;
    private ImageView                         ivMatcher;
    private Button                            btRemove;
    private PackageManager                    pm;
    private TextView                          tvDialog;
    private TextView                          tvCancel;
    private TextView                          tvConfirm;
    private DialogAdapter                     dialogadapter;
    private View                              view;
    /**
     * Working list of shown entries. It is re-pointed at the adapter's data after LOAD_END and
     * REMOVE, and RemoveApk reads and changes it on a worker thread.
     */
    private List<MyFile>                      list_myfile = new ArrayList<>();
    private TextView                          tvShowAs;
    private ProgressBarCircularIndeterminate progressBarCircularIndeterminate;

    /**
     * Creates the fragment with the given string saved in its arguments under the key "info".
     */
    public static ApkFragment Instance(String info) {
        ApkFragment instance = new ApkFragment();
        Bundle bundle = new Bundle();
        bundle.putString("info", info);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentlayout, container, false);
        // The dialog is built once per view so the remove button can show it later. initdialog
        // does not read its dialog argument and sets the field itself.
        init(view);
        initdialog(dialog, getActivity());

        return view;
    }

    public void init(View view) {
        ivMatcher = (ImageView) view.findViewById(R.id.iv_nomatcher);
        // The empty image and the spinner both start hidden. LOAD_END and REMOVE decide when the
        // empty image shows.
        ivMatcher.setVisibility(View.GONE);
        progressBarCircularIndeterminate = (ProgressBarCircularIndeterminate) view.findViewById(R.id.process_pb_loadingfm);
        progressBarCircularIndeterminate.setVisibility(View.GONE);
        utils = new ApkSearchUtils(PhotoClearApplication.getApplication());
        btRemove = (Button) view.findViewById(R.id.bt_remove);
        btRemove.setText(R.string.remove_apk_default);
        btRemove.setOnClickListener(buttonClickListener);
        listView = (ListView) view.findViewById(R.id.lv_show_apk);
        // The list stays disabled until LOAD_END, so rows can't be used while the scan is still
        // posting partial results.
        listView.setEnabled(false);
        apkAdapter = new ApkAdapter(PhotoClearApplication.getApplication());
        // Header view that holds the select-all box and the summary text. It is added with
        // addHeaderView before setAdapter, which older platform versions require.
        this.view = LayoutInflater.from(PhotoClearApplication.getApplication()).inflate(R.layout.header, null);
        cbBox = (CheckBox) this.view.findViewById(R.id.cb_check_apk_all);
        // Select-all stays hidden until LOAD_END finds at least one real file.
        cbBox.setVisibility(View.GONE);
        this.view.setOnClickListener(null);
        tvShowAs = (TextView) this.view.findViewById(R.id.tv_showas);
        tvShowAs.setText(R.string.apk_header);
        listView.addHeaderView(this.view);
        listView.setAdapter(apkAdapter);
        apkAdapter.setListener(adapterListener);
        cbBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = ((CheckBox) v).isChecked();
                long RemoveSize = 0;
                int  count      = 0;
                // Selecting all checks every entry except the type-1 one, then recounts the
                // checked entries to set the button; for example, three APKs of 1 MB each give a
                // count of 3 and 3 MB.
                if (isCheck) {
                    for (int i = 0; i < list_myfile.size(); i++) {
                        if (list_myfile.get(i).type != 1) {
                            list_myfile.get(i).ischeck = true;
                        }
                    }
                    apkAdapter.notifyDataSetChanged();
                    for (int i = 0; i < list_myfile.size(); i++) {
                        if (list_myfile.get(i).ischeck) {
                            RemoveSize = RemoveSize + list_myfile.get(i).getSize();
                            count++;
                        }
                    }
                    setRemoveButtons(count, RemoveSize);
                } else {
                    // Clearing unchecks every entry, the type-1 one included, and returns the
                    // button to its default.
                    for (int i = 0; i < list_myfile.size(); i++) {
                        list_myfile.get(i).ischeck = false;
                    }
                    apkAdapter.notifyDataSetChanged();
                    setRemoveButtons(0, 0);
                }
            }
        });


    }

    /**
     * 设置清理按钮
     */
    private void setRemoveButtons(int selecteds, long size) {
        String removeShowText = "";
        boolean isEnable = true;
        Resources res = getResources();
        // With nothing selected, the button is disabled and gets its default color and text.
        // Otherwise the count and a size formatted by Formatter fill the two placeholders of
        // manager_clean_apk; for example, a count of 2 and 3,000,000 bytes give "2" and the
        // formatted size.
        if (selecteds == 0) {
            isEnable = false;
            btRemove.setBackgroundColor(res.getColor(R.color.removeButton));
            removeShowText = res.getString(R.string.remove_apk_default);
        } else {
            btRemove.setBackgroundColor(res.getColor(R.color.removeShowSize));
            removeShowText = String.format(res.getString(R.string.manager_clean_apk), String.valueOf(selecteds), Formatter.formatFileSize(getActivity(), size));
        }
        btRemove.setEnabled(isEnable);

        btRemove.setText(removeShowText);
    }


    @Override
    protected void initData() {
        // Loading starts when BaseFragment calls initData. loaddata returns at once, and the work
        // runs on background threads.
        loaddata();
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    /**
     * Builds the confirm dialog and stores its message view, buttons and list view in fields.
     * initdialog needs lvShow to be set here, and the cancel and confirm buttons share
     * buttonClickListener with the remove button.
     */
    public AlertDialog getDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);//创建Dialog对象
        View dialogview = LayoutInflater.from(activity).inflate(R.layout.dialog_layout, null);
        tvDialog = (TextView) dialogview.findViewById(R.id.tv_dia_appmsg);
        tvCancel = (TextView) dialogview.findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) dialogview.findViewById(R.id.tv_confirm);
        lvShow = (ListView) dialogview.findViewById(R.id.lv_dialog);
        AlertDialog dialog = builder.create();//创建dialog
        // The view is set with zero spacing on every side, so the layout fills the dialog without
        // the default inset.
        dialog.setView(dialogview, 0, 0, 0, 0);
        tvCancel.setOnClickListener(buttonClickListener);
        tvConfirm.setOnClickListener(buttonClickListener);


        return dialog;
    }

    /**
     * One listener serves the remove button and the dialog's two buttons, told apart by view id.
     * Each action also sends an event to Analytics and Firebase.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_remove:
                    // When the adapter's list is empty, no dialog opens and no event is sent.
                    // Otherwise the dialog's rows and count come from that same list.
                    if (apkAdapter.getList().size() != 0) {
                        List<MyFile> list = apkAdapter.getList();
                        SetDialogDate(list, PhotoClearApplication.getApplication());
                        dialog.show();
                        Analytics.getInstance(PhotoClearApplication.getApplication().getApplicationContext())
                                ._sendEvent("\u5b89\u88c5\u5305\u7ba1\u7406\u5f39\u7a97", "\u6e05\u7406\u5f39\u7a97\u663e\u793a");
                        Firebase.getInstance(PhotoClearApplication.getApplication())
                                .logEvent("\u5b89\u88c5\u5305\u7ba1\u7406\u5f39\u7a97", "\u6e05\u7406\u5f39\u7a97\u663e\u793a");
                    }
                    break;
                case R.id.tv_confirm:
                    // RemoveApk only starts the delete thread, so the dialog closes before any
                    // file is gone. The list updates later, when REMOVE arrives.
                    RemoveApk();
                    dialog.dismiss();
                    Analytics.getInstance(PhotoClearApplication.getApplication().getApplicationContext())
                            ._sendEvent("\u5b89\u88c5\u5305\u7ba1\u7406\u5f39\u7a97", "\u6e05\u7406");
                    Firebase.getInstance(PhotoClearApplication.getApplication())
                            .logEvent("\u5b89\u88c5\u5305\u7ba1\u7406\u5f39\u7a97", "\u6e05\u7406");
                    break;
                case R.id.tv_cancel:
                    dialog.dismiss();
                    Analytics.getInstance(PhotoClearApplication.getApplication().getApplicationContext())
                            ._sendEvent("\u5b89\u88c5\u5305\u7ba1\u7406\u5f39\u7a97", "\u53d6\u6d88\u6e05\u7406");
                    Firebase.getInstance(PhotoClearApplication.getApplication())
                            .logEvent("\u5b89\u88c5\u5305\u7ba1\u7406\u5f39\u7a97", "\u53d6\u6d88\u6e05\u7406");
                    break;

            }
        }
    };
    /**
     * The adapter calls this with a list whose sizes are summed and whose count is shown on the
     * button. The select-all box is ticked when that list holds every entry except the one type-1
     * entry.
     */
    ApkAdapter.MyListener adapterListener = new ApkAdapter.MyListener() {
        @Override
        public void setList(List<MyFile> list) {
            if (list.size() == 0) {
                cbBox.setChecked(false);
                btRemove.setBackgroundColor(getResources().getColor(R.color.removeButton));
                btRemove.setText(R.string.remove_apk_default);
            } else {
                btRemove.setBackgroundColor(getResources().getColor(R.color.removeShowSize));
                long size = 0l;
                for (int i = 0; i < list.size(); i++) {
                    size = size + list.get(i).getSize();
                }

                // The one is subtracted for the inserted type-1 entry. With 4 APKs plus that
                // entry, list_myfile has 5 entries, so a list of 4 ticks select-all and a list of
                // 3 clears it.
                if (list.size() == list_myfile.size() - 1) {
                    cbBox.setChecked(true);
                } else {
                    cbBox.setChecked(false);
                }

                String btRemoveText = String.format(PhotoClearApplication.getApplication().getResources().getString(R.string.manager_clean_apk), list.size() + "", Formatter.formatFileSize(PhotoClearApplication.getApplication(), size));
                btRemove.setText(btRemoveText);
            }
        }
    };

    /**
     * Written by loaddata's worker thread and read by the thread started for LOAD_PATH. Because
     * LOAD_PATH is posted after the write, the write comes first.
     */
    List<String> pathList = null;
    /**
     * Created with no Looper argument, so it handles messages on the looper of the thread that
     * builds the fragment. Every add or remove that scanning or deletion makes to list_myfile
     * happens here.
     */
    Handler      handler  = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_PATH:
                    // MyFile entries are built on their own thread, and the results come back
                    // through dataListener as LOAD_ITEM and LOAD_END.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // When there are no paths, the file pass is skipped and LOAD_END is
                            // posted with no object, so LOAD_END keeps list_myfile as it is.
                            if (pathList.size() == 0) {
                                handler.sendEmptyMessage(LOAD_END);
                            } else {
                                FileUtilsAPK.getMyfile(pathList, PhotoClearApplication.getApplication(), dataListener);
                            }
                        }
                    }).start();
                    break;
                case LOAD_ITEM:
                    // Each partial update replaces the list's contents instead of appending, so
                    // the posted list counts as the full set found so far.
                    list_myfile.clear();
                    list_myfile.addAll((List<MyFile>) msg.obj);
                    apkAdapter.addBottom(list_myfile, true);
                    setHeaderShow(list_myfile, tvShowAs);
                    break;
                case LOAD_END:
                    // A null object, as in the no-paths case, leaves the current contents in
                    // place.
                    if (msg.obj != null) {
                        list_myfile.clear();
                        list_myfile.addAll((List<MyFile>) msg.obj);
                    }
                    if (list_myfile.size() > 0) {
                        if (list_myfile.size() < 4) {
                            // The type-1 "IXTAVIK" entry has a null path and is never selected by
                            // select-all. It goes at index 3 when there are four or more files,
                            // otherwise at the end. For example, 6 APKs give a 7-entry list with
                            // the entry at position 3. An empty scan also gets this entry, so the
                            // list is never empty after LOAD_END.
                            list_myfile.add(new MyFile(null, "IXTAVIK", false, false, 1));
                        } else {
                            list_myfile.add(3, new MyFile(null, "IXTAVIK", false, false, 1));
                        }
                        ivMatcher.setVisibility(View.GONE);
                    } else {
                        list_myfile.add(new MyFile(null, "IXTAVIK", false, false, 1));
                        ivMatcher.setVisibility(View.VISIBLE);
                    }
                    // When only the type-1 entry is left there are no real files, so select-all
                    // stays hidden.
                    if (list_myfile.size() == 1) {
                        cbBox.setVisibility(View.GONE);
                    } else {
                        cbBox.setVisibility(View.VISIBLE);
                    }
                    apkAdapter.addBottom(list_myfile, true);
                    listView.setEnabled(true);
                    // From here on, list_myfile refers to whatever getData returns, and REMOVE and
                    // RemoveApk work on that list.
                    list_myfile = apkAdapter.getData();
                    setHeaderShow(list_myfile, tvShowAs);
                    Analytics.getInstance(PhotoClearApplication.getApplication().getApplicationContext())
                            ._sendEvent("\u5b89\u88c5\u5305\u7ba1\u7406", "\u626b\u63cf\u7ed3\u675f");
                    Firebase.getInstance(PhotoClearApplication.getApplication())
                            .logEvent("\u5b89\u88c5\u5305\u7ba1\u7406", "\u626b\u63cf\u7ed3\u675f");
                    break;
                case REMOVE:
                    // Drops every checked entry. RemoveApk has already copied the check state and
                    // deleted those files before it posts REMOVE.
                    Iterator<MyFile> iterator = list_myfile.iterator();
                    while (iterator.hasNext()) {
                        MyFile next = iterator.next();
                        if (next.ischeck) {
                            iterator.remove();
                        }
                    }
                    apkAdapter.notifyDataSetChanged();
                    // The empty image shows when only the inserted type-1 entry is left.
                    if (list_myfile.size() <= 1) {
                        ivMatcher.setVisibility(View.VISIBLE);
                    } else {
                        ivMatcher.setVisibility(View.GONE);
                    }
                    setHeaderShow(list_myfile, tvShowAs);
                    // Read again from the adapter after removal, so the next selection and delete
                    // use its current data.
                    list_myfile = apkAdapter.getData();
                    // The button goes back to its default look, since every checked entry has just
                    // been removed.
                    btRemove.setBackgroundColor(PhotoClearApplication.getApplication().getResources().getColor(R.color.removeButton));
                    btRemove.setText(R.string.remove_apk_default);
                    Analytics.getInstance(PhotoClearApplication.getApplication().getApplicationContext())
                            ._sendEvent("\u5b89\u88c5\u5305\u7ba1\u7406", "\u6e05\u7406\u7ed3\u675f");
                    Firebase.getInstance(PhotoClearApplication.getApplication())
                            .logEvent("\u5b89\u88c5\u5305\u7ba1\u7406", "\u6e05\u7406\u7ed3\u675f");
                    break;
                default:
                    break;

            }
        }
    };

    FileUtilsAPK.OnDataListenerApk dataListener = new FileUtilsAPK.OnDataListenerApk() {

        @Override
        public void onUpdate(List<MyFile> list) {
            // These callbacks run on the scanning thread. They only post a copy of the list, and
            // list_myfile and the adapter are updated on the handler's thread.
            handler.obtainMessage(LOAD_ITEM, new ArrayList<>(list)).sendToTarget();
        }

        @Override
        public void onUpdateEnd(List<MyFile> list) {
            handler.obtainMessage(LOAD_END, new ArrayList<>(list)).sendToTarget();
        }

    };

    /**
     * Copies check state from the adapter's list into list_myfile, deletes the checked files on a
     * worker thread, then posts REMOVE so the handler removes those entries and refreshes the
     * view.
     */
    public void RemoveApk() {
        Analytics.getInstance(PhotoClearApplication.getApplication().getApplicationContext())
                ._sendEvent("\u5b89\u88c5\u5305\u7ba1\u7406", "\u6e05\u7406\u5f00\u59cb");
        Firebase.getInstance(PhotoClearApplication.getApplication())
                .logEvent("\u5b89\u88c5\u5305\u7ba1\u7406", "\u6e05\u7406\u5f00\u59cb");
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MyFile> list1 = apkAdapter.getList();
                for (int i = 0; i < list1.size(); i++) {
                    // Check state is copied across by matching file paths, so only the selected
                    // file takes it. This runs on the worker thread before any file is deleted.
                    for (int j = list_myfile.size() - 1; j >= 0; j--) {
                        if (list1.get(i).getFilePath().equals(list_myfile.get(j).getFilePath())) {
                            list_myfile.get(j).ischeck = list1.get(i).ischeck;
                        }
                    }
                }
                for (MyFile childfile : list_myfile) {
                    if (childfile.ischeck) {
                        File file = new File(childfile.getFilePath());
                        file.delete();
                    }
                }
                // REMOVE is posted only after the delete loop has finished, so the handler sees
                // the final check state.
                handler.sendEmptyMessage(REMOVE);
            }
        }).start();

    }

    /**
     * Fills the dialog for the remove button: the message gets the entry count, and the dialog's
     * list gets the same entries.
     */
    public void SetDialogDate(List<MyFile> list, Context context) {
        setDialogmsg(list, tvDialog);
        dialogadapter.addBottom(list, true);
    }

    public void setDialogmsg(List<MyFile> list, TextView name) {

        // The count is passed as a string; for example, a list of 5 fills dialog_header_apk with
        // "5".
        String format = String.format(PhotoClearApplication.getApplication().getResources().getString(R.string.dialog_header_apk), list.size() + "");
        name.setText(format);

    }


    /**
     * Creates the dialog adapter, then the dialog, then sets the adapter on lvShow, which
     * getDialog assigns. Swapping the last two steps would use lvShow before it is set.
     */
    public void initdialog(AlertDialog dialog, Context activity) {
        dialogadapter = new DialogAdapter(activity);
        this.dialog = getDialog(activity);
        lvShow.setAdapter(dialogadapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume calls the ad helper's loadNewNative with the argument 4.
        AdAppHelper.getInstance(PhotoClearApplication.getApplication().getApplicationContext()).loadNewNative(4);
    }

    /**
     * Counts the entries whose type is not 1 and adds getSize of every entry, the type-1 one
     * included. For example, three APKs plus the type-1 entry show 3 files.
     */
    public void setHeaderShow(List<MyFile> list1, TextView name) {
        long size = 0l;
        int files = 0;
        for (int i = 0; i < list1.size(); i++) {
            size = size + list1.get(i).getSize();
            // The inserted type-1 entry is not a file, whether an ad shows in it or not.
            if (list1.get(i).type != 1) {
                files++;
            }
        }

        String format = String.format(PhotoClearApplication.getApplication().getResources().getString(R.string.manager_clean_apk_header), files + "", Formatter.formatFileSize(PhotoClearApplication.getApplication(), size));
        name.setText(format);
    }

    public void loaddata() {
        // pathList first gets an empty list, then the worker thread replaces it before posting
        // LOAD_PATH.
        pathList = new ArrayList<>();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A non-empty path list kept on the application is reused as the same reference.
                // Otherwise storage is searched for the ".apk" file type.
                if (PhotoClearApplication.path.size() > 0) {
                    pathList = PhotoClearApplication.path;
                } else {
                    pathList = FileUtilsAPK.getSpecificTypeOfFile(PhotoClearApplication.getApplication(), new String[]{".apk"});
                }
                // Posting LOAD_PATH after the assignment is what lets the handler's side see the
                // new pathList.
                handler.sendEmptyMessage(LOAD_PATH);
            }
        }).start();

    }
}
