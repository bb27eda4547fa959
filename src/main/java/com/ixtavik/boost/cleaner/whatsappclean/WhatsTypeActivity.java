/*
 * Shows one category of chat media (images, videos, voice notes, audio or documents) held in the
 * application-wide group entity, lets the user tick items one by one or all at once, and deletes
 * the ticked files. The "type" intent extra (1 to 5) decides which list and adapter onCreate wires
 * up. Each init method installs a select-all listener on the checkbox and a MyListener on the
 * adapter; both recount the ticked items and refresh the remove button. The remove button opens a
 * confirmation dialog, and confirming starts a worker thread that deletes the files and posts the
 * freed size to messageHandler. On the main thread the handler prunes the shared list, opens
 * FinishActivity and closes this screen, while backing out clears every tick through WhatsUnCheck.
 */
package com.ixtavik.boost.cleaner.whatsappclean;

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
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.Analytics;
import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.controller.FinishActivity;
import com.ixtavik.boost.cleaner.whatsappclean.adapter.AudioAdapter;
import com.ixtavik.boost.cleaner.whatsappclean.adapter.DocumentAdapter;
import com.ixtavik.boost.cleaner.whatsappclean.adapter.ImagesAdapter;
import com.ixtavik.boost.cleaner.whatsappclean.adapter.VideoAdapter;
import com.ixtavik.boost.cleaner.whatsappclean.adapter.VoiceAdapter;
import com.ixtavik.boost.cleaner.whatsappclean.entity.Audio;
import com.ixtavik.boost.cleaner.whatsappclean.entity.Document;
import com.ixtavik.boost.cleaner.whatsappclean.entity.Images;
import com.ixtavik.boost.cleaner.whatsappclean.entity.Video;
import com.ixtavik.boost.cleaner.whatsappclean.entity.Voice;
import com.ixtavik.boost.cleaner.whatsappclean.interfacemy.MyListener;
import com.ixtavik.boost.cleaner.whatsappclean.utils.WhatsUnCheck;

import java.io.File;
import java.util.List;

public class WhatsTypeActivity extends AppCompatActivity {

    private RecyclerView mRlvWhatsTypeShow;
    private Button mBtnWhatsRemove;
    private CheckBox mCbBox;
    /**
     * Category read from the "type" extra: 1 images, 2 videos, 3 voice, 4 audio, 5 documents. The
     * same number picks the deletion branch in viewListenr. A missing extra gives 0, which matches
     * no case, so no adapter is set and confirming does nothing.
     */
    private int type;

    /**
     * Message.what codes that the worker threads send to messageHandler; each code selects which
     * shared list is pruned and which adapter is refreshed.
     */
    public static final int REMOVE_IMAGE = 10;
    public static final int REMOVE_VIDEO = 11;
    public static final int REMOVE_AUDIO = 12;
    public static final int REMOVE_VOICE = 13;
    public static final int REMOVE_DOCUMENT = 14;
    public static final int REMOVE_JUNK = 15;

    /**
     * Only the adapter matching type is created, and the others stay null; messageHandler touches
     * only the adapter that matches the message code it receives, which is always the one created
     * here.
     */
    ImagesAdapter imagesAdapter;
    VideoAdapter videoAdapter;
    VoiceAdapter voiceAdapter;
    AudioAdapter audioAdapter;
    DocumentAdapter documentAdapter;

    /**
     * Built once in onCreate and reused; its cancel and confirm views share viewListenr with the
     * remove button, which tells them apart by view id.
     */
    private AlertDialog dialog;
    TextView cancelTextView;
    TextView confirmTextView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before the initX calls, because those use mRlvWhatsTypeShow and mCbBox,
        // which only init looks up; reversing the order would dereference null views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_type);
        type = getIntent().getIntExtra("type", 0);
        dialog = getDialog(this);
        initToobar();
        init();
        switch (type) {
            case 1:
                // Each branch reads its list from the group entity held by the application object,
                // so the ticks survive outside this activity, and the removal code reads the list
                // again through the same getter.
                initImages(PhotoClearApplication.getApplication().groupEnity.getImages());
                break;
            case 2:
                initVideo(PhotoClearApplication.getApplication().groupEnity.getVideos());
                break;
            case 3:
                initVoice(PhotoClearApplication.getApplication().groupEnity.getVoices());
                break;
            case 4:
                initAudio(PhotoClearApplication.getApplication().groupEnity.getAudios());
                break;
            case 5:
                initDocument(PhotoClearApplication.getApplication().groupEnity.getDocuments());
                break;
        }
    }

    /**
     * Makes the toolbar the action bar with an up arrow and no shadow, and routes the arrow to
     * onBackPressed so it clears ticks exactly as the back key does.
     */
    private void initToobar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        // View.setElevation exists only from API 21, hence the version guard; the action bar call
        // above covers older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }



    @Override
    public void onBackPressed() {
        //将选中的标志为设置未选中
        WhatsUnCheck.unCheck(PhotoClearApplication.getApplication().groupEnity);
        // Runs before super so the shared lists are reset before the activity goes away; since
        // they live in the application object and outlive this screen, ticks left set would still
        // be there next time.
        super.onBackPressed();
    }

    /**
     * Starts the remove button in its disabled default state, because nothing is ticked when the
     * list first appears.
     */
    private void init() {

        mRlvWhatsTypeShow = (RecyclerView) findViewById(R.id.rlv_whats_type_show);
        mBtnWhatsRemove = (Button) findViewById(R.id.bt_whats_type_remove);
        mCbBox = (CheckBox) findViewById(R.id.cb_check_whats_all);
        mBtnWhatsRemove.setOnClickListener(viewListenr);
        setRemoveButton();
    }

    /**
     * Inflates the custom confirmation layout and routes both of its buttons to viewListenr;
     * setView with zero spacing removes the dialog's default padding around the custom view.
     */
    private AlertDialog getDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.whats_dialog_photo, null);
        cancelTextView = (TextView) view.findViewById(R.id.tv_cancel_whats);
        confirmTextView = (TextView) view.findViewById(R.id.tv_confirm_whats);

        cancelTextView.setOnClickListener(viewListenr);
        confirmTextView.setOnClickListener(viewListenr);
        AlertDialog dialog = builder.create();
        dialog.setView(view, 0, 0, 0, 0);
        return dialog;
    }

    /**
     * 初始化照片选项
     */
    private void initImages(final List<Images> images) {

        if (images.isEmpty() || images != null || images.size() > 0) {
            // Thumbnails use a three-column grid, as videos do; voice, audio and documents use a
            // single-column list instead.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            gridLayoutManager.setAutoMeasureEnabled(true);
            gridLayoutManager.setSmoothScrollbarEnabled(true);
            mRlvWhatsTypeShow.setHasFixedSize(true);
            mRlvWhatsTypeShow.setNestedScrollingEnabled(false);
            mRlvWhatsTypeShow.setLayoutManager(gridLayoutManager);
            imagesAdapter = new ImagesAdapter(this, images, WhatsTypeActivity.this);
            mRlvWhatsTypeShow.setAdapter(imagesAdapter);

            // Select-all handler: checking ticks every item, redraws, then sums the ticked sizes;
            // for example, three images of 100, 200 and 300 bytes give count 3 and totalSize 600.
            // Unchecking clears every tick and resets the button with count 0.
            mCbBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((CheckBox) view).isChecked()) {
                        for (int i = 0; i < images.size(); i++) {
                            images.get(i).setCheck(true);
                        }
                        imagesAdapter.notifyDataSetChanged();
                        int count = 0;
                        long totalSize = 0;
                        for (int i = 0; i < images.size(); i++) {
                            Images images1 = images.get(i);
                            if (images1.isCheck()) {
                                totalSize += images1.getSize();
                                count++;
                            }
                        }
                        // Equivalent here to passing images.size() and the sum of all sizes,
                        // because every item was ticked just above.
                        setRemoveButtons(count, totalSize);
                    } else {
                        for (int i = 0; i < images.size(); i++) {
                            images.get(i).setCheck(false);
                        }
                        imagesAdapter.notifyDataSetChanged();
                        setRemoveButtons(0, 0);
                    }
                }
            });

            // Whenever the adapter calls setList, the ticks are recounted from the list itself, so
            // the select-all box and the button always reflect the list's actual state rather than
            // a running tally.
            imagesAdapter.setListener(new MyListener() {
                @Override
                public void setList() {
                    int count = 0;
                    long totalSize = 0;
                    //遍历计算选中个数和大小
                    for (int i = 0; i < images.size(); i++) {
                        Images images1 = images.get(i);
                        if (images1.isCheck()) {
                            totalSize += images1.getSize();
                            count++;
                        }
                    }

                    //1.全选时 全选框被选中

                    if (count == images.size()) {
                        // With an empty list, count 0 equals size 0, so the select-all box shows
                        // as checked in that case too.
                        mCbBox.setChecked(true);
                    } else {
                        mCbBox.setChecked(false);
                    }

                    //2.按钮显示文本内容
                    CharSequence text = "";
                    // Same rule as setRemoveButtons: zero ticked items disable the button and show
                    // the default text; any other count enables it with the accent colour.
                    if (count == 0) {
                        mBtnWhatsRemove.setEnabled(false);
                        mBtnWhatsRemove.setBackgroundColor(getResources().getColor(R.color.removeButton));
                        text = getResources().getString(R.string.whats_remove_default);
                    } else {
                        mBtnWhatsRemove.setEnabled(true);
                        mBtnWhatsRemove.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        // The format string receives the count and the size as two strings; for
                        // example, two ticked items of 1,000,000 and 500,000 bytes pass "2" and
                        // the formatted form of 1,500,000 bytes.
                        text = String.format(getResources().getString(R.string.whats_remove_nodefault), String.valueOf(count), Formatter.formatFileSize(WhatsTypeActivity.this, totalSize));
                    }
                    mBtnWhatsRemove.setText(text);
                }
            });
        }
    }

    /**
     * 初始化视频
     */
    private void initVideo(final List<Video> videos) {
        // Same three-column grid and the same pair of listeners as the image case, applied to
        // Video items.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setAutoMeasureEnabled(true);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        mRlvWhatsTypeShow.setHasFixedSize(true);
        mRlvWhatsTypeShow.setNestedScrollingEnabled(false);


        mRlvWhatsTypeShow.setLayoutManager(gridLayoutManager);
        videoAdapter = new VideoAdapter(videos,this, WhatsTypeActivity.this);
        mRlvWhatsTypeShow.setAdapter(videoAdapter);
        // Select-all for videos: tick or clear every item, redraw, then update the button from the
        // recounted totals.
        mCbBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CheckBox) view).isChecked()) {
                    for (int i = 0; i < videos.size(); i++) {
                        videos.get(i).setCheck(true);
                    }
                    videoAdapter.notifyDataSetChanged();

                    int count = 0;
                    long totalSize = 0;

                    for (int i = 0; i < videos.size(); i++) {
                        Video videos1 = videos.get(i);
                        if (videos1.isCheck()) {
                            totalSize += videos1.getSize();
                            count++;
                        }
                    }

                    setRemoveButtons(count, totalSize);
                } else {
                    for (int i = 0; i < videos.size(); i++) {
                        videos.get(i).setCheck(false);
                    }
                    videoAdapter.notifyDataSetChanged();
                    setRemoveButtons(0,0);
                }
            }
        });
        // Recounts the ticked videos after each adapter callback; the select-all box and button
        // follow from that count.
        videoAdapter.setListener(new MyListener() {
            @Override
            public void setList() {
                int count = 0;
                long totalSize = 0;

                for (int i = 0; i < videos.size(); i++) {
                    Video videos1 = videos.get(i);
                    if (videos1.isCheck()) {
                        totalSize += videos1.getSize();
                        count++;
                    }
                }

                // As with images, an empty list leaves count equal to size at 0, so the select-all
                // box turns checked.
                if (count == videos.size()) {
                    mCbBox.setChecked(true);
                } else {
                    mCbBox.setChecked(false);
                }

                CharSequence text = "";
                if (count == 0) {
                    mBtnWhatsRemove.setEnabled(false);
                    mBtnWhatsRemove.setBackgroundColor(getResources().getColor(R.color.removeButton));
                    text = getResources().getString(R.string.whats_remove_default);
                } else {
                    mBtnWhatsRemove.setEnabled(true);
                    mBtnWhatsRemove.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    text = String.format(getResources().getString(R.string.whats_remove_nodefault), String.valueOf(count), Formatter.formatFileSize(WhatsTypeActivity.this, totalSize));
                }
                mBtnWhatsRemove.setText(text);

            }
        });
    }

    /**
     * 初始化语音
     */
    private void initVoice(final List<Voice> voices) {
        // Voice notes use a single-column list; VoiceAdapter is built without the activity as a
        // third argument, unlike the grid adapters.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRlvWhatsTypeShow.setHasFixedSize(true);
        mRlvWhatsTypeShow.setNestedScrollingEnabled(false);

        mRlvWhatsTypeShow.setLayoutManager(linearLayoutManager);
        voiceAdapter = new VoiceAdapter(voices,this);
        mRlvWhatsTypeShow.setAdapter(voiceAdapter);

        // Select-all for voice notes: tick or clear all, redraw, then pass the recounted totals to
        // setRemoveButtons.
        mCbBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CheckBox) view).isChecked()) {
                    for (int i = 0; i < voices.size(); i++) {
                        voices.get(i).setCheck(true);
                    }
                    voiceAdapter.notifyDataSetChanged();
                    int count = 0;
                    long totalSize = 0;
                    for (int i = 0; i < voices.size(); i++) {
                        Voice voices1 = voices.get(i);
                        if (voices1.isCheck()) {
                            totalSize += voices1.getSize();
                            count++;
                        }
                    }

                    setRemoveButtons(count, totalSize);
                } else {
                    for (int i = 0; i < voices.size(); i++) {
                        voices.get(i).setCheck(false);
                    }
                    voiceAdapter.notifyDataSetChanged();
                    setRemoveButtons(0,0);
                }
            }
        });
        // Recounts the ticked voice notes on each callback and updates the select-all box and the
        // button to match.
        voiceAdapter.setListener(new MyListener() {
            @Override
            public void setList() {
                int count = 0;
                long totalSize = 0;
                for (int i = 0; i < voices.size(); i++) {
                    Voice voices1 = voices.get(i);
                    if (voices1.isCheck()) {
                        totalSize += voices1.getSize();
                        count++;
                    }
                }
                if (count == voices.size()) {
                    mCbBox.setChecked(true);
                } else {
                    mCbBox.setChecked(false);
                }

                CharSequence text = "";
                if (count == 0) {
                    mBtnWhatsRemove.setEnabled(false);
                    mBtnWhatsRemove.setBackgroundColor(getResources().getColor(R.color.removeButton));
                    text = getResources().getString(R.string.whats_remove_default);
                } else {
                    mBtnWhatsRemove.setEnabled(true);
                    mBtnWhatsRemove.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    text = String.format(getResources().getString(R.string.whats_remove_nodefault), String.valueOf(count), Formatter.formatFileSize(WhatsTypeActivity.this, totalSize));
                }
                mBtnWhatsRemove.setText(text);
            }
        });
    }

    /**
     * 初始化音频
     */
    private void initAudio(final List<Audio> audios) {
        // Audio files use the same single-column list layout as voice notes.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRlvWhatsTypeShow.setHasFixedSize(true);
        mRlvWhatsTypeShow.setNestedScrollingEnabled(false);

        mRlvWhatsTypeShow.setLayoutManager(linearLayoutManager);
        audioAdapter = new AudioAdapter(audios,this);
        mRlvWhatsTypeShow.setAdapter(audioAdapter);

        // Select-all for audio: tick or clear every item, redraw, and refresh the button from the
        // recount.
        mCbBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CheckBox) view).isChecked()) {
                    for (int i = 0; i < audios.size(); i++) {
                        audios.get(i).setCheck(true);
                    }
                    audioAdapter.notifyDataSetChanged();
                    int count = 0;
                    long totalSize = 0;
                    for (int i = 0; i < audios.size(); i++) {
                        Audio audios1 = audios.get(i);
                        if (audios1.isCheck()) {
                            totalSize += audios1.getSize();
                            count++;
                        }
                    }

                    setRemoveButtons(count, totalSize);
                } else {
                    for (int i = 0; i < audios.size(); i++) {
                        audios.get(i).setCheck(false);
                    }
                    audioAdapter.notifyDataSetChanged();
                    setRemoveButtons(0,0);
                }
            }
        });

        // Recounts the ticked audio items on each adapter callback and updates the checkbox and
        // the button.
        audioAdapter.setListener(new MyListener() {
            @Override
            public void setList() {
                int count = 0;
                long totalSize = 0;
                for (int i = 0; i < audios.size(); i++) {
                    Audio audios1 = audios.get(i);
                    if (audios1.isCheck()) {
                        totalSize += audios1.getSize();
                        count++;
                    }
                }
                if (count == audios.size()) {
                    mCbBox.setChecked(true);
                } else {
                    mCbBox.setChecked(false);
                }

                CharSequence text = "";
                if (count == 0) {
                    mBtnWhatsRemove.setEnabled(false);
                    mBtnWhatsRemove.setBackgroundColor(getResources().getColor(R.color.removeButton));
                    text = getResources().getString(R.string.whats_remove_default);
                } else {
                    mBtnWhatsRemove.setEnabled(true);
                    mBtnWhatsRemove.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    text = String.format(getResources().getString(R.string.whats_remove_nodefault), String.valueOf(count), Formatter.formatFileSize(WhatsTypeActivity.this, totalSize));
                }
                mBtnWhatsRemove.setText(text);

            }
        });
    }

    /**
     * 初始化文件
     */
    private void initDocument(final List<Document> documents) {
        // Documents use a single-column list; their entity exposes the tick through setIscheck and
        // ischeck rather than setCheck and isCheck, but the flow is the same.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRlvWhatsTypeShow.setHasFixedSize(true);
        mRlvWhatsTypeShow.setNestedScrollingEnabled(false);

        mRlvWhatsTypeShow.setLayoutManager(linearLayoutManager);
        documentAdapter = new DocumentAdapter(documents,this);
        mRlvWhatsTypeShow.setAdapter(documentAdapter);

        // Select-all for documents: tick or clear every entry through setIscheck, redraw, then
        // update the button.
        mCbBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CheckBox) view).isChecked()) {
                    for (int i = 0; i < documents.size(); i++) {
                        documents.get(i).setIscheck(true);
                    }
                    documentAdapter.notifyDataSetChanged();
                    int count = 0;
                    long totalSize = 0;
                    for (int i = 0; i < documents.size(); i++) {
                        Document documents1 = documents.get(i);
                        if (documents1.ischeck()) {
                            totalSize += documents1.getSize();
                            count++;
                        }
                    }

                    setRemoveButtons(count, totalSize);
                } else {
                    for (int i = 0; i < documents.size(); i++) {
                        documents.get(i).setIscheck(false);
                    }
                    documentAdapter.notifyDataSetChanged();
                    setRemoveButtons(0,0);
                }
            }
        });

        // Recounts the ticked documents on each callback and mirrors the result in the select-all
        // box and the button.
        documentAdapter.setListener(new MyListener() {
            @Override
            public void setList() {
                int count = 0;
                long totalSize = 0;
                for (int i = 0; i < documents.size(); i++) {
                    Document documents1 = documents.get(i);
                    if (documents1.ischeck()) {
                        totalSize += documents1.getSize();
                        count++;
                    }
                }
                if (count == documents.size()) {
                    mCbBox.setChecked(true);
                } else {
                    mCbBox.setChecked(false);
                }

                CharSequence text = "";
                if (count == 0) {
                    mBtnWhatsRemove.setEnabled(false);
                    mBtnWhatsRemove.setBackgroundColor(getResources().getColor(R.color.removeButton));
                    text = getResources().getString(R.string.whats_remove_default);
                } else {
                    mBtnWhatsRemove.setEnabled(true);
                    mBtnWhatsRemove.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    text = String.format(getResources().getString(R.string.whats_remove_nodefault), String.valueOf(count), Formatter.formatFileSize(WhatsTypeActivity.this, totalSize));
                }
                mBtnWhatsRemove.setText(text);

            }
        });
    }

    /**
     * 初始化垃圾
     */
    private void initJunk() {

    }



    /**
     * One listener for three views: the remove button only opens the confirmation dialog, cancel
     * only closes it, and confirm closes it and starts the deletion for the current type.
     */
    private View.OnClickListener viewListenr = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_whats_type_remove:
                    dialog.show();
                    break;
                case R.id.tv_cancel_whats:
                    dialog.dismiss();
                    break;
                case R.id.tv_confirm_whats:
                    dialog.dismiss();

                    switch (type) {
                        case 1:
                            // Resetting the button before the worker thread starts disables it, so
                            // a second tap cannot queue another deletion of the same ticked items
                            // while the first is still running.
                            setRemoveButton();
                            RemoveImages();
                            break;
                        case 2:
                            setRemoveButton();
                            RemoveVideo();
                            break;
                        case 3:
                            setRemoveButton();
                            RemoveVoice();
                            break;
                        case 4:
                            setRemoveButton();
                            RemoveAudio();
                            break;
                        case 5:
                            setRemoveButton();
                            RemoveDocument();
                            break;
                        // Types outside 1 to 5 only dismiss the dialog; nothing is deleted.
                        default:

                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Same visible result as setRemoveButtons(0, 0): disabled, grey-toned removeButton colour and
     * the default label.
     */
    private void setRemoveButton() {
        mBtnWhatsRemove.setEnabled(false);
        mBtnWhatsRemove.setBackgroundColor(getResources().getColor(R.color.removeButton));
        mBtnWhatsRemove.setText(getResources().getString(R.string.whats_remove_default));
    }

    /**
     * 删除图片
     */
    private void RemoveImages() {

        // File and content-provider deletion runs on a background thread; the shared list is not
        // changed here. Removing the entries is left to messageHandler on the main thread, where
        // the adapter can be notified of the change.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long removeSize = 0;
                //循环遍历 删除选中的数据
                int size = PhotoClearApplication.getApplication().groupEnity.getImages().size();
                List<Images> imagesList = PhotoClearApplication.getApplication().groupEnity.getImages();
                for (int i = 0; i < size; i++) {
                    Images images = imagesList.get(i);
                    if (images.isCheck()) {
                        removeSize += images.getSize();
                        // Images go through DeleteImage, so their MediaStore entry is removed too;
                        // the other categories call File.delete directly.
                        DeleteImage(images.getPath());
                    }
                }

                //通知主线程进行UI更新
                Message message = Message.obtain();
                message.what = REMOVE_IMAGE;
                // The size is formatted here, so the handler only has to cast msg.obj to String
                // before passing it on.
                message.obj = Formatter.formatFileSize(WhatsTypeActivity.this, removeSize);//图片大小
                messageHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 删除视频
     */
    private void RemoveVideo() {
        // Same flow as RemoveImages, but each ticked video is removed through its own File object,
        // not through MediaStore.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long removeSize = 0;
                int size = PhotoClearApplication.getApplication().groupEnity.getVideos().size();
                List<Video> videosList = PhotoClearApplication.getApplication().groupEnity.getVideos();
                for (int i = 0; i < size; i++) {
                    Video videos = videosList.get(i);
                    if (videos.isCheck()) {
                        removeSize += videos.getSize();
                        videos.getFile().delete();//删除这个文件
                    }
                }
                //通知主线程 进行UI更新
                Message message = Message.obtain();
                message.what = REMOVE_VIDEO;
                message.obj = Formatter.formatFileSize(WhatsTypeActivity.this, removeSize);
                messageHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 删除音频
     */
    private void RemoveAudio() {

        // Deletes the ticked audio files off the main thread, then reports the formatted total
        // with REMOVE_AUDIO.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long removeSize = 0;
                int size = PhotoClearApplication.getApplication().groupEnity.getAudios().size();
                List<Audio> audiosList = PhotoClearApplication.getApplication().groupEnity.getAudios();
                for (int i = 0; i < size; i++) {
                    Audio audios = audiosList.get(i);
                    if (audios.isCheck()) {
                        removeSize += audios.getSize();
                        audios.getFile().delete();//删除这个文件
                    }
                }

                //通知主线程进行UI更新
                Message message = Message.obtain();
                message.what = REMOVE_AUDIO;
                message.obj = Formatter.formatFileSize(WhatsTypeActivity.this, removeSize);
                messageHandler.sendMessage(message);

            }
        }).start();

    }

    /**
     * 删除语音
     */
    private void RemoveVoice() {
        // Deletes the ticked voice-note files off the main thread and reports the formatted total
        // with REMOVE_VOICE.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long removeSize = 0;
                int size = PhotoClearApplication.getApplication().groupEnity.getVoices().size();
                List<Voice> voicesList = PhotoClearApplication.getApplication().groupEnity.getVoices();
                for (int i = 0; i < size; i++) {
                    Voice voices = voicesList.get(i);
                    if (voices.isCheck()) {
                        removeSize += voices.getSize();
                        voices.getFile().delete();//删除这个文件
                    }
                }
                //通知主线程进行UI更新
                Message message = Message.obtain();
                message.what = REMOVE_VOICE;
                message.obj = Formatter.formatFileSize(WhatsTypeActivity.this, removeSize);
                messageHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 删除文件
     */
    private void RemoveDocument() {

        // Deletes the ticked documents off the main thread and reports the formatted total with
        // REMOVE_DOCUMENT.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long removeSize = 0;
                int size = PhotoClearApplication.getApplication().groupEnity.getDocuments().size();
                List<Document> documentsList = PhotoClearApplication.getApplication().groupEnity.getDocuments();
                for (int i = 0; i < size; i++) {
                    Document document = documentsList.get(i);
                    if (document.ischeck()) {
                        removeSize += document.getSize();
                        document.getFile().delete();
                    }
                }
                //通知主线程进行UI更新
                Message message = Message.obtain();
                message.what = REMOVE_DOCUMENT;
                message.obj = Formatter.formatFileSize(WhatsTypeActivity.this, removeSize);
                messageHandler.sendMessage(message);
            }
        }).start();

    }

    /**
     * 更新UI
     */
    Handler messageHandler = new Handler() {
        // The Handler is created without a Looper during activity construction, which happens on
        // the main thread, so handleMessage runs there; that is why list pruning and adapter
        // updates are safe to do here after the worker threads finish.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REMOVE_IMAGE:
                    String obj = (String) msg.obj;
                    List<Images> images = PhotoClearApplication.getApplication().groupEnity.getImages();
                    // Walks backwards so that removing an element does not shift indices not yet
                    // visited; for example, with ticks at positions 1 and 2 of three, it removes 2
                    // and then 1, and position 0 stays.
                    for (int i = images.size() - 1; i >= 0; i--) {
                        Images images1 = images.get(i);
                        if (images1.isCheck()) {
                            images.remove(images1);
                        }
                    }
                    // The freed size string and a category tag go to startFinishActivity; the
                    // adapter is notified after finish() has been requested, because finish does
                    // not stop this method.
                    startFinishActivity(obj, "WHATS_IMAGE");
                    imagesAdapter.notifyDataSetChanged();
                    break;
                case REMOVE_VIDEO:
                    String obj2 = (String) msg.obj;
                    // Same backward pruning of the ticked videos, followed by the finish screen
                    // tagged WHATS_VIDEO.
                    List<Video> videos = PhotoClearApplication.getApplication().groupEnity.getVideos();
                    for (int i = videos.size() - 1; i >= 0; i--) {
                        Video video = videos.get(i);
                        if (video.isCheck()) {
                            videos.remove(video);
                        }
                    }
                    startFinishActivity(obj2, "WHATS_VIDEO");
                    videoAdapter.notifyDataSetChanged();
                    break;
                case REMOVE_AUDIO:
                    String obj3 = (String) msg.obj;
                    // Prunes the ticked audio entries backwards, then opens the finish screen
                    // tagged WHATS_AUDIO.
                    List<Audio> audios = PhotoClearApplication.getApplication().groupEnity.getAudios();
                    for (int i = audios.size() - 1; i >= 0; i--) {
                        Audio audio = audios.get(i);
                        if (audio.isCheck()) {
                            audios.remove(audio);
                        }
                    }
                    startFinishActivity(obj3, "WHATS_AUDIO");
                    audioAdapter.notifyDataSetChanged();
                    break;
                case REMOVE_VOICE:
                    String obj4 = (String) msg.obj;
                    // Prunes the ticked voice notes backwards, then opens the finish screen tagged
                    // WHATS_VOICE.
                    List<Voice> voices = PhotoClearApplication.getApplication().groupEnity.getVoices();
                    for (int i = voices.size() - 1; i >= 0; i--) {
                        Voice voice = voices.get(i);
                        if (voice.isCheck()) {
                            voices.remove(voice);
                        }
                    }
                    startFinishActivity(obj4, "WHATS_VOICE");
                    voiceAdapter.notifyDataSetChanged();
                    break;
                case REMOVE_DOCUMENT:
                    String obj5 = (String) msg.obj;
                    // Prunes the ticked documents through ischeck, then opens the finish screen
                    // tagged WHATS_DOCUMENT.
                    List<Document> documents = PhotoClearApplication.getApplication().groupEnity.getDocuments();
                    for (int i = documents.size() - 1; i >= 0; i--) {
                        Document document = documents.get(i);
                        if (document.ischeck()) {
                            documents.remove(document);
                        }
                    }
                    startFinishActivity(obj5, "WHATS_DOCUMENT");
                    documentAdapter.notifyDataSetChanged();
                    break;
                default:

                    break;
            }
        }
    };

    /**
     * 根据路径删除图片
     */
    private boolean DeleteImage(String path) {
        // Looks up the MediaStore image row whose DATA column equals the path, selecting only its
        // _ID. If a row exists, it deletes through the provider and returns true only when exactly
        // one row went away. If no row matches, it falls back to deleting the file directly and
        // returns File.delete's result.
        Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{path}, null);
        boolean result;
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            // Builds the item URI by appending the row id to the external images URI; for example,
            // id 42 gives that base URI followed by "/42".
            Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            int deletedRows = this.getContentResolver().delete(contentUri, null, null);
            result = deletedRows == 1;
        } else {
            result = new File(path).delete();
        }
        cursor.close();
        return result;

    }

    /**
     * 跳转到清理完成界面并关闭本界面
     *
     * @param size 已清理的大小
     * @param x    统计事件名的后缀
     */
    private void startFinishActivity(String size, String x) {
        // Logs with the caller's suffix appended to the event name; for example, x "WHATS_IMAGE"
        // yields the base name followed by WHATS_IMAGE, one event per category.
        Firebase.getInstance(getApplicationContext()).logEvent("whatsApp清理界面" + x, "进入finish清理");
        Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "进入whatsapp清理");

        Intent intent = new Intent(this, FinishActivity.class);
        // FinishActivity receives the formatted freed size and the "whatsapp" flag as extras.
        intent.putExtra("size", size);
        intent.putExtra("flag","whatsapp");
        startActivity(intent);

        // Closes this screen so that going back from the finish screen does not return to a list
        // whose entries were just removed.
        this.finish();
    }

    /**
     * 根据选中个数和大小更新删除按钮
     */
    private void setRemoveButtons(int count,long totalSize) {
        // Used by the select-all handlers; the per-adapter MyListener callbacks inline the same
        // rule. Zero disables the button with the default text, any positive count enables it,
        // and, for example, count 3 with 600 bytes shows "3" and the formatted 600-byte size.
        CharSequence text = "";
        if (count == 0) {
            mBtnWhatsRemove.setEnabled(false);
            mBtnWhatsRemove.setBackgroundColor(getResources().getColor(R.color.removeButton));
            text = getResources().getString(R.string.whats_remove_default);
        } else {
            mBtnWhatsRemove.setEnabled(true);
            mBtnWhatsRemove.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            text = String.format(getResources().getString(R.string.whats_remove_nodefault), String.valueOf(count), Formatter.formatFileSize(WhatsTypeActivity.this, totalSize));
        }
        mBtnWhatsRemove.setText(text);
    }
}
