/*
 * Lists installed apps, lets the user check some and confirm, and then opens the system uninstall
 * prompt for each checked package. Loading runs on a background thread that counts non-system
 * packages and then asks AppCacheUtils for app entries. Each update posts LOAD_ITEM or LOAD_END to
 * the handler, which fills the static appAdapter and recounts the header. The adapter reports the
 * checked selection through listener, which relabels the remove button; that button opens a
 * confirm dialog built once by initdialog, and its confirm starts Remove. Remove launches the
 * prompts off the main thread and sets removePending, so the next onResume posts REMOVE to drop
 * rows whose package is gone.
 */
package com.ixtavik.boost.cleaner.manager.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.Analytics;
import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.entity.Appli;
import com.ixtavik.boost.cleaner.clean.view.ProgressBarCircularIndeterminate;
import com.ixtavik.boost.cleaner.manager.appmanager.AppAdapter;
import com.ixtavik.boost.cleaner.manager.appmanager.AppCacheUtils;
import com.ixtavik.boost.cleaner.manager.appmanager.AppUtils;
import com.ixtavik.boost.cleaner.manager.appmanager.DialogAdapter;
import com.bestgo.adsplugin.ads.AdAppHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppFragment extends BaseFragment
{
    View headerView;
    AlertDialog dialog;
    TextView cancelText;
    TextView confirmText;
    ListView dialogListView;
    ListView appListView;
    TextView headerText;
    TextView dialogMsgText;
    Button remove;

    NumberFormat format = NumberFormat.getNumberInstance();
    /**
     * Static, so each init replaces the adapter that every instance's handler, listeners and
     * Remove thread read.
     */
    public static AppAdapter appAdapter;

    DialogAdapter dialogAdapter;
    List<Appli> data = new ArrayList<>();
    AppCacheUtils mAppCacheUtils;
    ProgressBarCircularIndeterminate loadingProgress;
    AppUtils appUtils;
    List<PackageInfo> packageInfos;
    /**
     * Message codes for handler: REMOVE prunes uninstalled rows, LOAD_ITEM shows a partial list
     * and LOAD_END finishes loading.
     */
    public static final int REMOVE = 100;
    public static final int LOAD = 101;
    public static final int LOAD_ITEM = 110;
    public static final int LOAD_END = 120;
    public boolean isShow = true;

    /**
     * Stores the given text under the "info" argument key before the fragment is attached.
     */
    public static AppFragment Instance(String info)
    {

        AppFragment fragment = new AppFragment();
        Bundle bundle = new Bundle();

        bundle.putString("info", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called by the adapter with the checked selection; an empty list restores the default button
     * look, otherwise the label shows the count and summed Size.
     */
    AppAdapter.MyListener listener = new AppAdapter.MyListener()
    {


        @Override
        public void setList(List<Appli> list)
        {
            if (list.size() == 0)
            {
                remove.setBackgroundColor(getResources().getColor(R.color.removeButton));
                remove.setText(R.string.remove_app_default);
            } else
            {
                remove.setBackgroundColor(getResources().getColor(R.color.removeShowSize));
                long size = 0;
                // Sums Size over the selection. For example, two apps of 1,000,000 and 500,000
                // bytes give 1,500,000, shown as count "2" with Formatter.formatFileSize's text
                // for that total.
                for (int i = 0; i < list.size(); i++)
                {
                    size = size + list.get(i).Size;
                }

                String formatapp = PhotoClearApplication.getApplication().getString(R.string.manager_clean_app);
                String text = String.format(formatapp, list.size() + "", Formatter.formatFileSize(PhotoClearApplication.getApplication(), size));
                remove.setText(text);
            }

        }


    };

    /**
     * Shared by the remove button and the dialog's two texts, and the clicked view's id picks the
     * action.
     */
    View.OnClickListener listener1 = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            List<Appli> list = null;

            switch (v.getId())
            {
                case R.id.bt_remove:
                    // An empty selection makes the button do nothing, so the dialog never opens
                    // without checked apps.
                    if (appAdapter.getList().size() == 0)
                    {

                    } else
                    {
                        list = appAdapter.getList();
                        // The dialog's message and list are refilled from the current selection
                        // before each show.
                        SetDialogDate(list, PhotoClearApplication.getApplication());
                        dialog.show();
                        Analytics.getInstance(PhotoClearApplication.getApplication().getApplicationContext())._sendEvent("软件管理", "清理");
                        Firebase.getInstance(PhotoClearApplication.getApplication()).logEvent("软件管理", "清理");
                    }

                    break;
                case R.id.tv_confirm:
                    // Remove reads the selection itself on its own thread, so dismissing straight
                    // after does not cut it short.
                    Remove();
                    dialog.dismiss();
                    Analytics.getInstance(PhotoClearApplication.getApplication().getApplicationContext())._sendEvent("软件管理弹窗", "清理");
                    Firebase.getInstance(PhotoClearApplication.getApplication()).logEvent("软件管理弹窗", "清理");
                    break;
                case R.id.tv_cancel:
                    dialog.dismiss();
                    Analytics.getInstance(PhotoClearApplication.getApplication().getApplicationContext())._sendEvent("软件管理弹窗", "取消清理");
                    Firebase.getInstance(PhotoClearApplication.getApplication()).logEvent("软件管理弹窗", "取消清理");
                    break;

            }
        }
    };

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // init must run before initdialog, because init creates the adapters and views that the
        // listeners use.
        View view = inflater.inflate(R.layout.fragmentlayout, container, false);
        init(view);
        initdialog(dialog, getActivity());
        return view;
    }

    @Override
    protected void initData()
    {
        loadData();
    }

    @Override
    protected void setDefaultFragmentTitle(String info)
    {

    }


    /**
     * Receives app entries from AppCacheUtils.getAllCache, started by loadData.
     */
    AppCacheUtils.OnDataListener appLoadListener = new AppCacheUtils.OnDataListener()
    {
        @Override
        public void onUpdate(List<Appli> appList)
        {
            // Each update replaces data with a full copy of the latest list rather than appending
            // to it.
            data.clear();
            data.addAll(appList);
            // Updates stay partial until data reaches one less than the non-system package count.
            // For example, with 50 non-system packages, lists of up to 48 post LOAD_ITEM and a
            // list of 49 or more posts LOAD_END.
            if (data.size() < nonSystemCount - 1)
            {
                handler.sendEmptyMessage(LOAD_ITEM);
            } else
            {
                handler.sendEmptyMessage(LOAD_END);
            }
        }

        @Override
        public void onUpdateEnd(List<Appli> allAppList)
        {

        }
    };

    public void init(View view)
    {
        loadingProgress = (ProgressBarCircularIndeterminate) view.findViewById(R.id.process_pb_loadingfm);
        loadingProgress.setVisibility(View.GONE);
        // Both helpers take the application context, so they do not hold on to the activity.
        mAppCacheUtils = new AppCacheUtils(PhotoClearApplication.getApplication());
        appUtils = new AppUtils(PhotoClearApplication.getApplication());
        format.setMaximumFractionDigits(2);
        remove = (Button) view.findViewById(R.id.bt_remove);
        remove.setText(R.string.remove_app_default);
        remove.setOnClickListener(listener1);
        appListView = (ListView) view.findViewById(R.id.lv_show_apk);
        appAdapter = new AppAdapter(PhotoClearApplication.getApplication());
        headerView = LayoutInflater.from(PhotoClearApplication.getApplication()).inflate(R.layout.header, null);
        headerView.setOnClickListener(null);
        headerText = (TextView) headerView.findViewById(R.id.tv_showas);
        headerText.setText(R.string.app_header);
        // The header must be added before setAdapter, and the ListView then wraps appAdapter
        // together with the header row.
        appListView.addHeaderView(headerView);
        appListView.setAdapter(appAdapter);
        appAdapter.setListener(listener);
    }

    /**
     * Builds a one-off detail dialog for a tapped app showing its icon, name, package, version and
     * code, cache and data sizes; the positive button has no listener and just closes it.
     */
    private void showDialog(Context context, Appli appli)
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.appinfo_layout, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_showicon);
        TextView iv_showname = (TextView) view.findViewById(R.id.iv_showname);
        TextView tv_showpackage = (TextView) view.findViewById(R.id.tv_showpackage);
        TextView tv_diaog_version = (TextView) view.findViewById(R.id.tv_diaog_version);
        TextView tv_dialog_codesize = (TextView) view.findViewById(R.id.tv_dialog_codesize);
        TextView tv_dialog_cachesize = (TextView) view.findViewById(R.id.tv_dialog_cachesize);
        TextView tv_dialog_datasize = (TextView) view.findViewById(R.id.tv_dialog_datasize);
        imageView.setImageDrawable(appli.pic);
        iv_showname.setText(appli.appName);
        tv_showpackage.setText(appli.packName);
        tv_diaog_version.setText(appli.versionName + "");
        tv_dialog_codesize.setText(Formatter.formatFileSize(context, appli.codesize));
        tv_dialog_cachesize.setText(Formatter.formatFileSize(context, appli.cachesize));
        tv_dialog_datasize.setText(Formatter.formatFileSize(context, appli.datasize));
        alertDialog.setPositiveButton(R.string.dialog_confirm, null);
        AlertDialog dialog = alertDialog.create();
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
    }


    /**
     * Needs initdialog to have run first, since dialogMsgText and dialogAdapter are created there.
     */
    public void SetDialogDate(List<Appli> list, Context context)
    {

        setDialogmsg(list, dialogMsgText);
        dialogAdapter.addBottom(list, true);
    }

    /**
     * Puts the selection count into the dialog_header_app format string.
     */
    public void setDialogmsg(List<Appli> list, TextView tv)
    {
        String app = PhotoClearApplication.getApplication().getResources().getString(R.string.dialog_header_app);
        tv.setText(String.format(app, list.size() + ""));
    }


    /**
     * Rewrites the header with the app count and the summed Size of every listed entry.
     */
    public void setHeaderShow(List<Appli> list, TextView textView)
    {
        String str_as = null;
        if (list.size() == 0 && list == null)
        {
            str_as = String.format(PhotoClearApplication.getApplication().getString(R.string.manager_clean_app_header), "0", Formatter.formatFileSize(PhotoClearApplication.getApplication(), 0));
        } else
        {
            long size = 0;
            //BAISI不计入应用数量
            boolean disName = false;
            for (int i = 0; i < list.size(); i++)
            {
                size = size + list.get(i).Size;
                if ("IXTAVIK".equals(list.get(i).appName))
                {
                    disName = true;
                }
            }
            // The "IXTAVIK" entry is left out of the count but its Size stays in the total. For
            // example, 10 entries including it show "9" apps.
            if (disName)
            {
                str_as = String.format(PhotoClearApplication.getApplication().getString(R.string.manager_clean_app_header), "" + (list.size() - 1), Formatter.formatFileSize(PhotoClearApplication.getApplication(), size));

            } else
            {

                str_as = String.format(PhotoClearApplication.getApplication().getResources().getString(R.string.manager_clean_app_header), list.size() + "", Formatter.formatFileSize(PhotoClearApplication.getApplication(), size));

            }
        }
        textView.setText(str_as);

    }


    /**
     * getDialog must run before setAdapter, because it is what assigns dialogListView.
     */
    public void initdialog(AlertDialog dialog, Context context)
    {
        dialogAdapter = new DialogAdapter(context);
        this.dialog = getDialog(context);
        dialogListView.setAdapter(dialogAdapter);
    }


    /**
     * Inflates the confirm dialog and stores its message text, list and two action texts in
     * fields, routing both action texts through listener1.
     */
    public AlertDialog getDialog(Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View alert = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        dialogMsgText = (TextView) alert.findViewById(R.id.tv_dia_appmsg);
        cancelText = (TextView) alert.findViewById(R.id.tv_cancel);
        confirmText = (TextView) alert.findViewById(R.id.tv_confirm);
        dialogListView = (ListView) alert.findViewById(R.id.lv_dialog);
        AlertDialog dialog = builder.create();
        dialog.setView(alert, 0, 0, 0, 0);
        cancelText.setOnClickListener(listener1);
        confirmText.setOnClickListener(listener1);
        return dialog;

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // After the ad call, a pending removal is handled here because resume follows the
        // uninstall prompts that Remove started.
        AdAppHelper.getInstance(PhotoClearApplication.getApplication().getApplicationContext()).loadNewNative(3);
        if (removePending)
        {
            // The flag is cleared before posting, so one Remove run leads to one REMOVE message.
            removePending = false;
            handler.sendEmptyMessage(REMOVE);
        }

    }

    /**
     * Logs the load start, then does package work off the main thread.
     */
    private void loadData()
    {


        Analytics.getInstance(PhotoClearApplication.getApplication().getApplicationContext())._sendEvent("软件管理", "加载开始");
        Firebase.getInstance(PhotoClearApplication.getApplication()).logEvent("软件管理", "加载开始");
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // GET_UNINSTALLED_PACKAGES also lists packages that were removed but kept their
                // data.
                packageInfos = getActivity().getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
                for (PackageInfo info : packageInfos)
                {
                    // FLAG_SYSTEM is a single bit, so this test is true exactly when the package
                    // is not a system app.
                    if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0)
                    {
                        nonSystemCount++;
                    }
                }
                // Called only after the counting loop on the same thread, so nonSystemCount is
                // complete before any onUpdate can compare against it.
                mAppCacheUtils.getAllCache(appLoadListener);
            }
        }).start();
    }

    /**
     * Incremented by loadData's thread and never reset in the shown code, so each loadData run
     * adds to it.
     */
    int nonSystemCount = 0;
    /**
     * Set once uninstall prompts have been started; REMOVE is posted on the next resume.
     */
    volatile boolean removePending = false;

    /**
     * Returns false for a null name or when the package manager throws NameNotFoundException, so a
     * package removed by the prompt reads as not installed.
     */
    private boolean isInstalled(String packName)
    {
        if (packName == null)
        {
            return false;
        }
        try
        {
            PhotoClearApplication.getApplication().getPackageManager().getPackageInfo(packName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
    /**
     * Created with the default constructor, so messages run on the looper of the thread that
     * builds the fragment, where the views can be touched.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case REMOVE:
                    // Checked rows whose package is no longer installed are dropped from the
                    // adapter data, and the button returns to
                    // its empty-selection look, matching setList with an empty list.
                    Iterator i = appAdapter.getData().iterator();
                    while (i.hasNext())
                    {
                        Appli it = (Appli) i.next();
                        if (it.isCheck && !isInstalled(it.packName))
                        {
                            i.remove();
                        }
                    }
                    // The header is recounted after pruning, so its count and total drop by the
                    // removed apps.
                    appAdapter.notifyDataSetChanged();
                    setHeaderShow(appAdapter.getData(), headerText);
                    remove.setBackgroundColor(getResources().getColor(R.color.removeButton));
                    remove.setText(R.string.remove_app_default);
                    Analytics.getInstance(PhotoClearApplication.getApplication().getApplicationContext())._sendEvent("软件管理", "清理结束");
                    Firebase.getInstance(PhotoClearApplication.getApplication()).logEvent("软件管理", "清理结束");

                    break;
                // Shows each partial list as it arrives and recounts the header while loading
                // continues.
                case LOAD_ITEM:
                    System.out.println(data.size() + "size");
                    appAdapter.addBottom(data, true);
                    setHeaderShow(appAdapter.getData(), headerText);
                    break;
                case LOAD_END:
                    // The "IXTAVIK" entry goes at index 3, or at the end when fewer than four apps
                    // loaded, with a Size one above its neighbour. For example, if data[3] is 500,
                    // the new entry gets 501 and the old data[3] moves to index 4. The end case
                    // reads the last item, so data must hold at least one entry here.
                    Appli appli = new Appli("IXTAVIK", null, false, 1);
                    if (data.size() < 4)
                    {
                        appli.Size = data.get(data.size() - 1).Size + 1;
                        data.add(appli);

                    } else
                    {
                        appli.Size = data.get(3).Size + 1;
                        data.add(3, appli);
                    }

                    appAdapter.addBottom(data, true);

                    setHeaderShow(appAdapter.getData(), headerText);
                    // The progress bar is hidden and row taps are enabled only once loading has
                    // finished.
                    loadingProgress.setVisibility(View.GONE);
                    appListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            // parent.getAdapter() is the header-wrapping adapter, so position
                            // counts the header row and getItem maps it back to the data item.
                            Appli appli = (Appli) parent.getAdapter().getItem(position);
                            showDialog(getActivity(), appli);
                            System.out.println(appli.toString());
                        }
                    });

                    Analytics.getInstance(PhotoClearApplication.getApplication().getApplicationContext())._sendEvent("软件管理", "加载完成");
                    Firebase.getInstance(PhotoClearApplication.getApplication()).logEvent("软件管理", "加载完成");


                    break;

            }

        }
    };

    /**
     * Marks the app-wide isMyApp flag, then starts uninstalling on a background thread.
     */
    public void Remove()
    {
        PhotoClearApplication.isMyApp = true;
        Analytics.getInstance(PhotoClearApplication.getApplication().getApplicationContext())._sendEvent("软件管理", "清理开始");
        Firebase.getInstance(PhotoClearApplication.getApplication()).logEvent("软件管理", "清理开始");
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // The selection is read on this thread, and PhotoClearApplication's counters are
                // set from it: unInstall restarts at 0 and unInstallCount becomes the number
                // selected.
                List<Appli> list = appAdapter.getList();
                PhotoClearApplication.unInstall = 0;
                PhotoClearApplication.unInstallCount = list.size();
                for (int i = 0; i < list.size(); i++)
                {
                    // countAppSize is added to without being reset, so it keeps growing across
                    // runs.
                    PhotoClearApplication.countAppSize = PhotoClearApplication.countAppSize + list.get(i).Size;
                    for (int j = 0; j < appAdapter.getData().size(); j++)
                    {
                        // Rows are matched by appName, so every data row sharing a selected name
                        // gets its check state copied and its own uninstall prompt.
                        if (list.get(i).appName.equals(appAdapter.getData().get(j).appName))
                        {
                            appAdapter.getData().get(j).isCheck = list.get(i).isCheck;
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_DELETE);
                            // ACTION_DELETE with a "package:" URI asks the system to uninstall
                            // that package once the user confirms; selecting three apps opens
                            // three prompts.
                            intent.setData(Uri.parse("package:" + list.get(i).packName));
                            startActivity(intent);
                        }
                    }
                }
                // REMOVE is posted when the fragment resumes after the prompts finish.
                // Only checked rows whose package is actually gone leave the list.
                removePending = true;
            }
        }).start();
    }


}
