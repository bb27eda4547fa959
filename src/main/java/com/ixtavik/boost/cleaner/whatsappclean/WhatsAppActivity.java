/*
 * Scans for WhatsApp media and shows a summary with a count and a size for each category: audio,
 * images, documents, junk, videos and voice notes. onCreate builds the junk confirmation dialog
 * and binds every view. It then starts a spinning scan icon and a background thread that stores
 * the scan result in the application-wide groupEnity field. When the thread finishes, it posts to
 * loadHandler, which fills every card on the main thread and replaces the animation with the
 * content. onResume also refills the cards from that shared field, showing zeros while it is null.
 * Tapping a category opens WhatsTypeActivity with a type code, while the junk card asks for
 * confirmation and then moves on to JunkActivityNew.
 */
package com.ixtavik.boost.cleaner.whatsappclean;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.AdvUtils;
import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.activity.CleanActivityNew;
import com.ixtavik.boost.cleaner.clean.activity.JunkActivityNew;
import com.ixtavik.boost.cleaner.whatsappclean.adapter.ItemWhatsShowAdapter;
import com.ixtavik.boost.cleaner.whatsappclean.entity.GroupEnity;
import com.ixtavik.boost.cleaner.whatsappclean.entity.Images;
import com.ixtavik.boost.cleaner.whatsappclean.utils.GetTypeSize;
import com.ixtavik.boost.cleaner.whatsappclean.utils.GetWhatsMedia;

import java.util.ArrayList;
import java.util.List;

public class WhatsAppActivity extends AppCompatActivity {

    private TextView mTvTotalSize;
    private ImageView mIvAudioArrow;
    private ImageView mIvImageArrow;
    private ImageView mIvDocArrow;
    private ImageView mIvJunkArrow;
    private ImageView mIvVideoArrow;
    private ImageView mIvVoiceArrow;
    private TextView mTvAudioSize;
    private TextView mTvAudioNum;
    private TextView mTvImageSize;
    private TextView mTvImageNum;
    private TextView mTvDouumentSize;
    private TextView mtvDocumentNum;
    private TextView mTvJunkSize;
    private TextView mTvJunkNum;
    private TextView mTvVideoSize;
    private TextView mTvVideoNum;
    private TextView mTvVoiceSize;
    private TextView mTvVoiceNum;
    private TextView mTvShowisMb;
    private CardView mCdAudio;
    private CardView mCdDocument;
    private CardView mCdImages;
    private CardView mCdJunk;
    private CardView mCdVideo;
    private CardView mCdVoice;
    private GridView mGridView;

    /**
     * Message code the scan thread sends to loadHandler once the scan result is stored; no other
     * code is handled there.
     */
    public static final int lOAD_OVER = 10;

    private ImageView mIvScan;
    /**
     * Started in initDataAnimation and cancelled by loadHandler when the scan completes, so it
     * must exist before the scan message arrives.
     */
    ObjectAnimator scanAnimator;
    private LinearLayout mLlAnimation;
    private LinearLayout mLlwhatsContent;

    /**
     * Built once in onCreate and reused; the junk card listener and viewListenr both show or
     * dismiss this same instance.
     */
    private AlertDialog dialog;
    private FrameLayout mFlAdv;
    private CardView mCdAdvGroup;
    /**
     * Both buttons live inside the dialog layout and are assigned by getDialog, not found in the
     * activity layout.
     */
    TextView cancelTextView;
    TextView confirmTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp);
        // viewListenr is a field initializer, so it is already set when getDialog attaches it
        // here, even though it is declared further down.
        dialog = getDialog(this);
        initUi();
    }

    /**
     * Inflates the custom dialog layout, routes both of its buttons through viewListenr so the id
     * switch there tells them apart, and returns the dialog without showing it.
     */
    private AlertDialog getDialog(Context context) {
        AlertDialog.Builder dialog1 = new AlertDialog.Builder(context);
        View view1 = LayoutInflater.from(context).inflate(R.layout.whats_dialog_photo, null);
        cancelTextView = (TextView) view1.findViewById(R.id.tv_cancel_whats);
        confirmTextView = (TextView) view1.findViewById(R.id.tv_confirm_whats);

        cancelTextView.setOnClickListener(viewListenr);
        confirmTextView.setOnClickListener(viewListenr);

        AlertDialog dialog2 = dialog1.create();
        // Zero spacing on every side lets the custom view fill the dialog without the default
        // inset around it.
        dialog2.setView(view1, 0, 0, 0, 0);

        return dialog2;

    }

    public void initAdv() {
        mCdAdvGroup = (CardView) findViewById(R.id.cd_include_navtive);
        mFlAdv = (FrameLayout) findViewById(R.id.fl_include_native);

        // Delegates the ad to AdvUtils with slot 2 and a screen label; because onResume calls this
        // method, the ad view is set up again on each return to the screen.
        AdvUtils.setAdvView(2, mCdAdvGroup, mFlAdv, "WhatsApp界面");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cards are re-read from the shared groupEnity on every resume, so any change made to that
        // object while another screen was on top appears when the user comes back.
        initAdv();
        initData();
    }

    private void initToobar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        // View.setElevation only exists from Lollipop, hence the guard; the action bar call above
        // runs on all versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always opens CleanActivityNew and drops the shared scan result, so the next visit
        // starts from a null field instead of an old result.
        startActivity(new Intent(WhatsAppActivity.this, CleanActivityNew.class));
        PhotoClearApplication.getApplication().groupEnity = null;
        super.onBackPressed();
    }

    /**
     * initAnimation must run before initDataAnimation because the animator targets mIvScan. The
     * card views bound afterwards are ready in time because the scan message is handled on the
     * main thread only after onCreate returns.
     */
    private void initUi() {
        initToobar();

        //初始化动画
        initAnimation();
        //初始化动画数据
        initDataAnimation();
        //初始化头部
        initHeader();
        //音频
        initAudio();
        //图片
        initImages();
        //初始化文档
        initDocument();
        //垃圾
        initJunk();
        //视频
        initVideo();
        //声音
        initVoice();
    }

    /**
     * Passes the same shared field to each filler; every filler has its own null branch that shows
     * zero, so this is safe to call before the scan ends.
     */
    private void initData() {
        initDataHeader(PhotoClearApplication.getApplication().groupEnity);
        initDataAudio(PhotoClearApplication.getApplication().groupEnity);
        initDataImage(PhotoClearApplication.getApplication().groupEnity);
        initDataDocument(PhotoClearApplication.getApplication().groupEnity);
        initDataJunk(PhotoClearApplication.getApplication().groupEnity);
        initDataVideo(PhotoClearApplication.getApplication().groupEnity);
        initDataVoice(PhotoClearApplication.getApplication().groupEnity);
    }

    /**
     * Binds the scan icon and the two containers that loadHandler swaps between: the animation is
     * visible during the scan and the content after it.
     */
    private void initAnimation() {

        mIvScan = (ImageView) findViewById(R.id.iv_whats_scan);
        mLlwhatsContent = (LinearLayout) findViewById(R.id.ll_whats_content);
        mLlAnimation = (LinearLayout) findViewById(R.id.ll_whats_animation_scan);
    }

    private void initHeader() {
        mTvTotalSize = (TextView) findViewById(R.id.tv_whats_total_size);
        mTvShowisMb = (TextView) findViewById(R.id.tv_whats_showmb);
    }

    private void initAudio() {
        mIvAudioArrow = (ImageView) findViewById(R.id.iv_whats_audio_arrow);
        mCdAudio = (CardView) findViewById(R.id.cd_whats_audio);
        mTvAudioSize = (TextView) findViewById(R.id.tv_whats_audio_size);
        mTvAudioNum = (TextView) findViewById(R.id.tv_whats_show_audio_num);

        // Type codes passed to WhatsTypeActivity here and below: 1 images, 2 video, 3 voice, 4
        // audio, 5 documents.
        mCdAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myStartActivity(WhatsAppActivity.this, WhatsTypeActivity.class, 4);

            }
        });
    }

    private void initDocument() {
        mIvDocArrow = (ImageView) findViewById(R.id.iv_whats_doc_arrow);
        mCdDocument = (CardView) findViewById(R.id.cd_whats_document);
        mTvDouumentSize = (TextView) findViewById(R.id.tv_whats_docuement_size);
        mtvDocumentNum = (TextView) findViewById(R.id.tv_whats_show_document_num);

        mCdDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myStartActivity(WhatsAppActivity.this, WhatsTypeActivity.class, 5);

            }
        });
    }

    private void initImages() {

        mIvImageArrow = (ImageView) findViewById(R.id.iv_whats_img_arrow);
        mCdImages = (CardView) findViewById(R.id.cd_whats_image);
        mTvImageSize = (TextView) findViewById(R.id.tv_whats_image_size);
        mTvImageNum = (TextView) findViewById(R.id.tv_whats_show_image_num);

        mGridView = (GridView) findViewById(R.id.mgv_whats_show_photo);
        // A tap on any preview thumbnail and a tap on the image card both open the full image list
        // with type 1; the position of the tapped thumbnail is not passed on.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                myStartActivity(WhatsAppActivity.this, WhatsTypeActivity.class, 1);
            }
        });
        mCdImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myStartActivity(WhatsAppActivity.this, WhatsTypeActivity.class, 1);

            }
        });

    }

    private void initJunk() {
        mIvJunkArrow = (ImageView) findViewById(R.id.iv_whats_junk_arrow);
        mCdJunk = (CardView) findViewById(R.id.cd_whats_junk);
        mTvJunkSize = (TextView) findViewById(R.id.tv_whats_junk_size);
        mTvJunkNum = (TextView) findViewById(R.id.tv_whats_show_junk_num);

        // Unlike the other cards, junk opens no list; it shows the confirmation dialog, whose
        // confirm button is handled in viewListenr.
        mCdJunk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });
    }

    private void initVideo() {
        mIvVideoArrow = (ImageView) findViewById(R.id.iv_whats_video_arrow);
        mCdVideo = (CardView) findViewById(R.id.cd_whats_video);
        mTvVideoSize = (TextView) findViewById(R.id.tv_whats_video_size);
        mTvVideoNum = (TextView) findViewById(R.id.tv_whats_show_video_num);

        mCdVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myStartActivity(WhatsAppActivity.this, WhatsTypeActivity.class, 2);
            }
        });
    }

    private void initVoice() {
        mIvVoiceArrow = (ImageView) findViewById(R.id.iv_whats_voice_arrow);
        mCdVoice = (CardView) findViewById(R.id.cd_whats_voice);
        mTvVoiceSize = (TextView) findViewById(R.id.tv_whats_voic_size);
        mTvVoiceNum = (TextView) findViewById(R.id.tv_whats_show_voice_num);

        mCdVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myStartActivity(WhatsAppActivity.this, WhatsTypeActivity.class, 3);
            }
        });
    }


    /**
     * Splits the formatted total into a number and a unit label. For example, "12.5 MB" gives
     * "12.5 " and "MB". The unit checks must come before the final branch, because that branch
     * strips every "B"; for example, "512 B" becomes "512 ".
     */
    private void initDataHeader(GroupEnity groupEnity) {
        if (groupEnity != null) {
            String totalSize = GetTypeSize.TotalSize(this, groupEnity);
            if (totalSize.contains("MB")) {
                mTvTotalSize.setText(totalSize.replace("MB", ""));
                mTvShowisMb.setText("MB");
            } else if (totalSize.contains("KB")) {
                mTvTotalSize.setText(totalSize.replace("KB", ""));
                mTvShowisMb.setText("KB");
            } else if (totalSize.contains("GB")) {
                mTvTotalSize.setText(totalSize.replace("GB", ""));
                mTvShowisMb.setText("GB");
            } else {
                mTvTotalSize.setText(totalSize.replace("B", ""));
                mTvShowisMb.setText("B");
            }
        } else {
            // With no scan result yet, the header reads 0 with the unit B.
            mTvTotalSize.setText(String.valueOf(0));
            mTvShowisMb.setText("B");
        }
    }


    //初始化加载动画
    private void initDataAnimation() {

        // One full turn every 2000 ms, repeating until loadHandler cancels it.
        scanAnimator = ObjectAnimator.ofFloat(mIvScan, "rotation", 0, 359);
        scanAnimator.setDuration(2000);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.start();

        // The media scan runs off the main thread so the animation keeps spinning; only the
        // Handler message touches views afterwards.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Clearing the field first means a resume during the scan finds null and shows
                // zeros rather than an earlier result.
                PhotoClearApplication.getApplication().groupEnity = null;
                PhotoClearApplication.getApplication().groupEnity = GetWhatsMedia.getWhatsMedia(WhatsAppActivity.this);
                loadHandler.sendEmptyMessage(lOAD_OVER);
            }
        }).start();

    }

    /**
     * A Handler built without a Looper uses the Looper of the constructing thread; this field is
     * initialised when the activity is created on the main thread, so handleMessage runs there and
     * may update views.
     */
    Handler loadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case lOAD_OVER:
                    // Fills the cards from the freshly stored result, then stops the spinner and
                    // swaps the animation container out for the content.
                    initData();
                    scanAnimator.cancel();
                    mLlAnimation.setVisibility(View.GONE);
                    mLlwhatsContent.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * The card becomes clickable and shows its arrow only when at least one audio item exists; the
     * count and size lines are written in both cases.
     */
    private void initDataAudio(GroupEnity groupEnity) {
        if (groupEnity != null) {

            if (groupEnity.getAudios() != null && groupEnity.getAudios().size() > 0) {
                mCdAudio.setEnabled(true);
                mIvAudioArrow.setVisibility(View.VISIBLE);
            } else {
                mIvAudioArrow.setVisibility(View.GONE);
                mCdAudio.setEnabled(false);
            }
            setTextShowNum(getResources().getString(R.string.whats_audio_show_num), mTvAudioNum, groupEnity.getAudios().size());
            setTextShowSize(mTvAudioSize, GetTypeSize.getAudioSize(groupEnity), this);
        } else {
            setTextShowNum(getResources().getString(R.string.whats_audio_show_num), mTvAudioNum, 0);
            setTextShowSize(mTvAudioSize, 0, this);
        }
    }

    private void initDataDocument(GroupEnity groupEnity) {
        if (groupEnity != null) {
            if (groupEnity.getDocuments() != null && groupEnity.getDocuments().size() > 0) {
                mCdDocument.setEnabled(true);
                mIvDocArrow.setVisibility(View.VISIBLE);
            } else {
                mCdDocument.setEnabled(false);
                mIvDocArrow.setVisibility(View.GONE);

            }
            setTextShowNum(getResources().getString(R.string.whats_document_show_num), mtvDocumentNum, groupEnity.getDocuments().size());
            setTextShowSize(mTvDouumentSize, GetTypeSize.getDocumentSize(groupEnity), this);
        } else {
            setTextShowNum(getResources().getString(R.string.whats_document_show_num), mtvDocumentNum, 0);
            setTextShowSize(mTvDouumentSize, 0, this);
        }
    }

    private void initDataImage(GroupEnity groupEnity) {

        if (groupEnity != null) {
            if (groupEnity.getImages() != null && groupEnity.getImages().size() > 0) {
                mCdImages.setEnabled(true);
                mIvImageArrow.setVisibility(View.VISIBLE);
            } else {
                mCdImages.setEnabled(false);
                mIvImageArrow.setVisibility(View.GONE);
            }
            setTextShowNum(getResources().getString(R.string.whats_image_show_num), mTvImageNum, groupEnity.getImages().size());
            setTextShowSize(mTvImageSize, GetTypeSize.getImageSize(groupEnity), this);

            List<Images> imagesList = new ArrayList<Images>();
            // The preview holds at most four images. A list of 0 to 4 items is copied whole; a
            // list of 7 contributes only indices 0 to 3.
            if (groupEnity.getImages().size() < 5) {
                imagesList.addAll(groupEnity.getImages());
            } else {
                for (int j = 0; j < 4; j++) {
                    imagesList.add(groupEnity.getImages().get(j));
                }
            }


            // A new adapter is built on every refresh, so the grid always reflects the latest
            // list.
            ItemWhatsShowAdapter itemWhatsShowAdapter = new ItemWhatsShowAdapter(imagesList, this, this);
            mGridView.setAdapter(itemWhatsShowAdapter);
        } else {
            setTextShowNum(getResources().getString(R.string.whats_image_show_num), mTvImageNum, 0);
            setTextShowSize(mTvImageSize, 0, this);
        }
    }


    /**
     * Junk is enabled by its stored byte total being nonzero rather than by a list size, and its
     * second line shows a formatted size instead of a count.
     */
    private void initDataJunk(GroupEnity groupEnity) {
        if (groupEnity != null) {
            if (groupEnity.getJunksize() == 0) {
                mIvJunkArrow.setVisibility(View.GONE);
                mCdJunk.setEnabled(false);
            } else {
                mCdJunk.setEnabled(true);
                mIvJunkArrow.setVisibility(View.VISIBLE);
            }
            setTextShowJnukNum(this, getResources().getString(R.string.whats_junk_show_num), mTvJunkNum, GetTypeSize.getJunkSize(groupEnity));
            setTextShowSize(mTvJunkSize, GetTypeSize.getJunkSize(groupEnity), this);
        } else {
            setTextShowJnukNum(this, getResources().getString(R.string.whats_junk_show_num), mTvJunkNum, 0);
            setTextShowSize(mTvJunkSize, 0, this);
        }
    }

    private void initDataVideo(GroupEnity groupEnity) {
        if (groupEnity != null) {
            if (groupEnity.getVideos() != null && groupEnity.getVideos().size() > 0) {
                mCdVideo.setEnabled(true);
                mIvVideoArrow.setVisibility(View.VISIBLE);
            } else {
                mCdVideo.setEnabled(false);
                mIvVideoArrow.setVisibility(View.GONE);
            }
            setTextShowNum(getResources().getString(R.string.whats_video_show_num), mTvVideoNum, groupEnity.getVideos().size());
            setTextShowSize(mTvVideoSize, GetTypeSize.getVideoSize(groupEnity), this);
        } else {
            setTextShowNum(getResources().getString(R.string.whats_video_show_num), mTvVideoNum, 0);
            setTextShowSize(mTvVideoSize, 0, this);
        }
    }

    private void initDataVoice(GroupEnity groupEnity) {
        if (groupEnity != null) {
            if (groupEnity.getVoices() != null && groupEnity.getVoices().size() > 0) {
                mCdVoice.setEnabled(true);
                mIvVoiceArrow.setVisibility(View.VISIBLE);
            } else {
                mCdVoice.setEnabled(false);
                mIvVoiceArrow.setVisibility(View.GONE);
            }
            setTextShowNum(getResources().getString(R.string.whats_voice_show_num), mTvVoiceNum, groupEnity.getVoices().size());
            setTextShowSize(mTvVoiceSize, GetTypeSize.getVoiceSize(groupEnity), this);
        } else {
            setTextShowNum(getResources().getString(R.string.whats_voice_show_num), mTvVoiceNum, 0);
            setTextShowSize(mTvVoiceSize, 0, this);
        }
    }

    /**
     * Fills the resource's format string with the count converted to text, so the placeholder
     * receives a String value.
     */
    private void setTextShowNum(String text, TextView tv, int num) {
        tv.setText(String.format(text, String.valueOf(num)));
    }

    /**
     * Same as setTextShowNum, but the value inserted is a human-readable size produced by
     * Formatter, such as a number followed by KB or MB.
     */
    private void setTextShowJnukNum(Context context, String text, TextView tv, long size) {
        tv.setText(String.format(text, Formatter.formatFileSize(context, size)));
    }

    /**
     * Formatter picks the unit from the byte count; a size of 0 produces a zero-byte string.
     */
    private void setTextShowSize(TextView tv, long size, Context context) {
        tv.setText(Formatter.formatFileSize(context, size));
    }

    /**
     * Opens clz with the given code under the "type" extra; the activity argument only serves as
     * the Intent's context.
     */
    private void myStartActivity(Activity activity, Class clz, int type) {
        Intent intent = new Intent(activity, clz);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Shared click handler that dispatches on the view id: the remove id reopens the dialog,
     * cancel only dismisses it, and confirm performs the junk hand-off.
     */
    private View.OnClickListener viewListenr = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_whats_type_remove:
                    dialog.show();

                    break;
                case R.id.tv_cancel_whats:

                    dialog.dismiss();
                    break;
                case R.id.tv_confirm_whats:
                    dialog.dismiss();
                    // Zeroes the junk total on the shared result and then clears the field; when
                    // no result is stored, the caught NullPointerException lets the hand-off
                    // continue anyway.
                    try {
                        PhotoClearApplication.getApplication().groupEnity.setJunksize(0);
                        PhotoClearApplication.getApplication().groupEnity = null;
                    } catch (NullPointerException e) {

                    }
                    // Records the current time in the application, opens JunkActivityNew with type
                    // 6, and finishes this screen so back does not return here.
                    PhotoClearApplication.getApplication().setLastWhatsAPPTime(System.currentTimeMillis());
                    myStartActivity(WhatsAppActivity.this, JunkActivityNew.class, 6);
                    WhatsAppActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };
}
