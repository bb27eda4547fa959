/*
 * Scans the device's photos on a background thread, groups similar ones, and lets the user delete
 * the checked photos after confirming in a dialog. LoadData fills allPhotos and groupPhotos off
 * the main thread, then posts LOAD to messageHandler. The handler builds the list adapter, shows
 * either the grouped list or the empty view with a native ad, and refreshes the header totals and
 * the remove button. Confirming the dialog runs Remove on a worker thread, which deletes every
 * checked photo and posts REMOVE with the freed size; REMOVE opens FinishActivity with that size
 * and closes this screen. groupPhotos is shared by the worker threads, the handler, the adapter
 * and both total helpers.
 */
package com.ixtavik.boost.cleaner.cleanphoto;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images.Media;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.Analytics;
import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.cleanphoto.adapter.PhotoGroupAdapter;
import com.ixtavik.boost.cleaner.cleanphoto.db.PhotoDao;
import com.ixtavik.boost.cleaner.cleanphoto.entry.ChildPhoto;
import com.ixtavik.boost.cleaner.cleanphoto.entry.GroupPhoto;
import com.ixtavik.boost.cleaner.cleanphoto.photoutils.PhotoRepository;
import com.ixtavik.boost.cleaner.cleanphoto.photoutils.SimilarPhoto;
import com.ixtavik.boost.cleaner.controller.FinishActivity;
import com.bestgo.adsplugin.ads.AdAppHelper;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class PhotoCleanActivity extends AppCompatActivity {
    /**
     * What codes for messageHandler: LOAD is posted when the scan finishes, REMOVE when deletion
     * finishes.
     */
    public static final int LOAD = 1;
    public static final int REMOVE = 2;
    TextView tvCancelPh;
    TextView tvConfirmPh;
    View headerView;
    List<ChildPhoto> allPhotos;
    /**
     * Stays null until the LOAD worker assigns it, so the total helpers and Remove can only run
     * after LOAD has been handled.
     */
    List<GroupPhoto> groupPhotos;
    PhotoDao photoDao;
    private TextView tvCleanPpsize;//清理大小
    private TextView tvPhotoShowPic;//显示照片个数
    private Button btnRemove;
    private AlertDialog dialog;
    private LinearLayout llListShow;
    private ListView lvGroup;
    private RelativeLayout llNoPhoto;
    private FrameLayout flAdv;
    private ImageView ivNoMatcher;
    private LinearLayout llProgress;
    /**
     * Ad container inside headerView, used when groups exist; flAdv is the ad container in the
     * empty view.
     */
    private FrameLayout advView;
    FrameLayout.LayoutParams advLayoutParams;
    /**
     * Shared by the remove button and the dialog's two text buttons and dispatched on view id, so
     * each id must be unique across the activity and dialog layouts.
     */
    private View.OnClickListener viewlistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_photo_remove:
                    dialog.show();
                    break;

                case R.id.tv_cancel_ph:
                    dialog.dismiss();
                    break;

                case R.id.tv_confirm_ph:
                    dialog.dismiss();
                    // The dialog is dismissed before deletion starts; this is the only place that
                    // calls Remove.
                    Remove();
                    break;
            }
        }
    };
    /**
     * Created without an explicit Looper, so it binds to the thread that builds the activity, the
     * main thread, and the worker results are applied to views here.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD:
                    // With groups, the list and button show and ad scene 2 goes into the list
                    // header; the header is added only when an ad view came back.
                    if (groupPhotos.size() != 0) {//是否有重复照片
                        btnRemove.setVisibility(View.VISIBLE);
                        llListShow.setVisibility(View.VISIBLE);
                        llNoPhoto.setVisibility(View.GONE);

                        View v = getView(2);
                        if (v != null) {
                            advView.removeAllViews();
                            advView.addView(v, advLayoutParams);
                            lvGroup.addHeaderView(headerView);
                        }
                    } else {
                        // Without groups, ad scene 1 fills the empty-view container, or the
                        // container is hidden when no ad view is available.
                        View v = getView(1);
                        if (v != null) {
                            flAdv.removeAllViews();
                            flAdv.addView(v, advLayoutParams);
                        } else {
                            flAdv.setVisibility(View.GONE);
                        }

                        llListShow.setVisibility(View.GONE);
                        llNoPhoto.setVisibility(View.VISIBLE);
                    }
                    // The adapter is built in both branches, so an empty result still gets an
                    // empty adapter; its listener refreshes the button whenever checks change.
                    groupAdapter = new PhotoGroupAdapter(groupPhotos, PhotoCleanActivity.this, PhotoCleanActivity.this);
                    lvGroup.setAdapter(groupAdapter);
                    groupAdapter.setListener(groupListener);
                    llProgress.setVisibility(View.GONE);
                    // Both totals come from the check flags, so photos already checked by the scan
                    // appear in the first counts.
                    SetHeader(tvCleanPpsize, tvPhotoShowPic);
                    setBtnRemove(btnRemove);
                    break;

                case REMOVE:
                    for (int i = 0; i < groupPhotos.size(); i++) {//删除已完成
                        List<ChildPhoto> childphotos = groupPhotos.get(i).getChildPhotos();
                        for (int j = 0; j < childphotos.size(); j++) {
                            ChildPhoto photo = childphotos.get(j);
                            if (photo.isCheck()) {
                                childphotos.remove(photo);
                            }
                        }
                    }
                    groupAdapter.notifyDataSetChanged();

                    // The formatted freed size that Remove put in obj, forwarded to the finish
                    // screen.
                    String size = (String) msg.obj;
                    setBtnRemove(btnRemove);
                    Firebase.getInstance(getApplicationContext()).logEvent("图片清理界面", "进入清理结束页面");
                    Analytics.getInstance(getApplicationContext())._sendEvent("图片清理界面", "进入清理结束页面");
                    Intent intent = new Intent(PhotoCleanActivity.this, FinishActivity.class);
                    intent.putExtra("size", size);
                    intent.putExtra("flag", "photoclen");
                    startActivity(intent);
                    // Finishing here means going back from the finish screen does not return to
                    // this list.
                    finish();
                    break;
            }
        }
    };
    PhotoGroupAdapter groupAdapter;
    /**
     * Callback from the adapter after the user toggles a selection; only the button label is
     * recomputed, not the header.
     */
    PhotoGroupAdapter.GroupListener groupListener = new PhotoGroupAdapter.GroupListener() {
        @Override
        public void setGroupLis() {
            setBtnRemove(btnRemove);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_clean);
        // init must run before LoadData, because handling LOAD needs the views, the ad layout
        // params and the dialog it sets up.
        init();
        LoadData();

    }

    private void init() {
        photoDao = new PhotoDao(this);
        llNoPhoto = (RelativeLayout) findViewById(R.id.ll_hide_nophoto);
        flAdv = (FrameLayout) findViewById(R.id.fl_adv);
        llListShow = (LinearLayout) findViewById(R.id.ll_listshow);
        llProgress = (LinearLayout) findViewById(R.id.ll_progress);
        // The progress view stays visible until LOAD hides it.
        llProgress.setVisibility(View.VISIBLE);
        ivNoMatcher = (ImageView) findViewById(R.id.iv_photo_nomatcher);
        Glide.with(this).load(R.drawable.nophotoshow).asBitmap().into(ivNoMatcher);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.photo_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        // Toolbar.setElevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            toolbar.setElevation(0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Analytics.getInstance(getApplicationContext())._sendEvent("图片清理", "返回");
                Firebase.getInstance(getApplicationContext()).logEvent("图片清理", "返回");
            }
        });
        // Inflated with no parent; it is attached to the list only when a header ad is available.
        headerView = LayoutInflater.from(this).inflate(R.layout.photo_header, null);
        advView = (FrameLayout) headerView.findViewById(R.id.dl_adv);
        tvCleanPpsize = (TextView) findViewById(R.id.tv_clean_psize);
        tvPhotoShowPic = (TextView) findViewById(R.id.tv_photo_show_pic);
        btnRemove = (Button) findViewById(R.id.bt_photo_remove);
        // Hidden until LOAD finds at least one group.
        btnRemove.setVisibility(View.GONE);
        btnRemove.setOnClickListener(viewlistener);
        lvGroup = (ListView) findViewById(R.id.rl_group_list);
        // Shared by both ad containers: full width, content height, centred.
        advLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        dialog = getDialog(this);

    }

    /**
     * Builds the confirm dialog from a custom layout with zero padding and wires its cancel and
     * confirm texts to viewlistener, keeping them in fields.
     */
    private AlertDialog getDialog(Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_photo, null);
        tvCancelPh = (TextView) dialogView.findViewById(R.id.tv_cancel_ph);
        tvConfirmPh = (TextView) dialogView.findViewById(R.id.tv_confirm_ph);
        tvCancelPh.setOnClickListener(viewlistener);
        tvConfirmPh.setOnClickListener(viewlistener);
        AlertDialog customDialog = dialogBuilder.create();
        customDialog.setView(dialogView, 0, 0, 0, 0);
        return customDialog;
    }

    /**
     * Asks the ad helper to load a native ad for the scene and fetches it right away; when that
     * view is null or not yet loaded it falls back to the recommend view. Callers still check the
     * result for null.
     */
    public View getView(int scene) {
        AdAppHelper.getInstance(getApplicationContext()).loadNewNative(scene);
        View view = AdAppHelper.getInstance(getApplicationContext()).getNative(scene);
        Firebase.getInstance(getApplicationContext()).logEvent("广告", "SHOW", "PHOTO_CLEAN页面");
        Analytics.getInstance(getApplicationContext())._sendEvent("广告", "SHOW", "PHOTO_CLEAN页面");


        if (view != null && AdAppHelper.getInstance(getApplicationContext()).isNativeLoaded(scene)) {
            Analytics.getInstance(getApplicationContext())._sendEvent("广告", "广告准备好", "PHOTO_CLEAN页面");
            Firebase.getInstance(getApplicationContext()).logEvent("广告", "广告准备好", "PHOTO_CLEAN页面");
        } else {
            Analytics.getInstance(getApplicationContext())._sendEvent("广告", "广告没准备好", "PHOTO_CLEAN页面");
            Firebase.getInstance(getApplicationContext()).logEvent("广告", "广告没准备好", "PHOTO_CLEAN页面");
            view = AdAppHelper.getInstance(getApplicationContext()).getRecommendNativeView();
        }
        return view;
    }

    /**
     * Walks every child of every group and adds up the size and count of the checked ones; for
     * example, checked photos of 1,000,000 and 500,000 bytes give a count of 2 and the formatted
     * size of 1,500,000 bytes.
     */
    private void SetHeader(TextView text1, TextView text2) {
        long selectsize = 0;
        int seletecount = 0;
        for (int i = 0; i < groupPhotos.size(); i++) {
            List<ChildPhoto> childphotos = groupPhotos.get(i).getChildPhotos();
            for (int j = 0; j < childphotos.size(); j++) {
                ChildPhoto photo = childphotos.get(j);
                if (photo.isCheck()) {
                    selectsize += photo.getSize();
                    seletecount++;
                }
            }
        }
        String totalsize = PhotoClearApplication.getApplication().getString(R.string.photo_totalsize);
        String ptotalcount = PhotoClearApplication.getApplication().getString(R.string.photo_totalcount);
        text1.setText(String.format(totalsize, Formatter.formatFileSize(PhotoClearApplication.getApplication(), selectsize)));
        // The count is turned into a String before formatting.
        text2.setText(String.format(ptotalcount, seletecount + ""));
    }

    /**
     * Repeats the same traversal as SetHeader; with nothing checked the button is disabled and
     * shows the default text, otherwise it is enabled and shows the count and formatted size.
     */
    private void setBtnRemove(Button btn) {
        long selectsize = 0;
        int seletecount = 0;
        for (int i = 0; i < groupPhotos.size(); i++) {
            List<ChildPhoto> childphotos = groupPhotos.get(i).getChildPhotos();
            for (int j = 0; j < childphotos.size(); j++) {
                ChildPhoto photo = childphotos.get(j);
                if (photo.isCheck()) {
                    selectsize += photo.getSize();
                    seletecount++;
                }
            }
        }
        if (seletecount == 0) {
            btn.setText(R.string.photo_remove_default);
            btn.setEnabled(false);
            btn.setBackgroundColor(getResources().getColor(R.color.removeButton));
        } else {
            btn.setEnabled(true);
            String removestr = PhotoClearApplication.getApplication().getString(R.string.photo_remove);
            String size = Formatter.formatFileSize(this, selectsize);
            btn.setText(String.format(removestr, seletecount + "", size));
        }
    }

    /**
     * Scanning and grouping run off the main thread; the views are touched only after
     * sendEmptyMessage hands control back to messageHandler.
     */
    public void LoadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                allPhotos = PhotoRepository.getPhoto(PhotoCleanActivity.this);
                groupPhotos = SimilarPhoto.findNew(PhotoCleanActivity.this, allPhotos);
                messageHandler.sendEmptyMessage(LOAD);
            }
        }).start();
    }

    /**
     * Adds up the sizes of the checked photos and deletes each by path on a worker thread, then
     * sends the formatted total to the handler.
     */
    private void Remove() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long jsize = 0;
                for (int i = 0; i < groupPhotos.size(); i++) {
                    List<ChildPhoto> childphotos = groupPhotos.get(i).getChildPhotos();
                    for (int j = 0; j < childphotos.size(); j++) {
                        ChildPhoto photo = childphotos.get(j);
                        if (photo.isCheck()) {
                            jsize += photo.getSize();
                            DeleteImage(photo.getPath());
                        }
                    }
                }
                // Message.obtain reuses a pooled message instead of allocating a new one.
                Message msg = Message.obtain();
                msg.what = REMOVE;
                msg.obj = Formatter.formatFileSize(PhotoCleanActivity.this, jsize);
                messageHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the path. If a row exists it deletes
     * that row by id, and succeeds only when exactly one row was removed. Otherwise it deletes the
     * file directly from disk.
     */
    private boolean DeleteImage(String paht) {
        Uri uri = Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = Media.query(this.getContentResolver(),
                uri, new String[]{Media._ID}, Media.DATA + "=?",
                new String[]{paht}, null);
        boolean result;
        //如果能找到，就从从media删除对应的
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            Uri deleteUri = ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, id);
            int count = this.getContentResolver().delete(deleteUri, null, null);
            result = count == 1;
        } else {
            File file = new File(paht);
            result = file.delete();
        }
        // Closed on both branches once the id has been read.
        cursor.close();
        return result;
    }

}
