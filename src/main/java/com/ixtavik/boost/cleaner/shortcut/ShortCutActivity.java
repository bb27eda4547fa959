/*
 * Runs a one-tap memory clean from a home-screen shortcut. An entry animation plays, and its end
 * starts a spinner and a background scan of running processes; the scan result, back on the UI
 * thread, either shows the finish card at once or, after 500 ms, totals and kills the checked
 * processes. Animation callbacks chain the steps in the order onCreate, enter animation end,
 * isSecondIn, fillData, then initFreeableSize and killSelected. The list infos is written by the
 * worker thread and read by the UI callbacks, and the killed list and its total are left in static
 * fields. A native ad is reloaded into its container on every resume.
 */
package com.ixtavik.boost.cleaner.shortcut;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.Analytics;
import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.ShardUtils;
import com.ixtavik.boost.cleaner.clean.ProcessInfoProvider;
import com.ixtavik.boost.cleaner.clean.activity.BoostActivityNew;
import com.ixtavik.boost.cleaner.clean.activity.CleanActivityNew;
import com.ixtavik.boost.cleaner.clean.entity.ProcessInfo;
import com.bestgo.adsplugin.ads.AdAppHelper;
import com.bestgo.adsplugin.ads.activity.ShowAdFilter;

import java.util.ArrayList;
import java.util.List;

public class ShortCutActivity extends AppCompatActivity implements ShowAdFilter {
    LinearLayout mllShortDialog;
    CardView mCdShowShort;
    /**
     * Reacts only to the iv_short_right view: it logs the event, opens CleanActivityNew and
     * finishes this screen, so Back does not return here.
     */
    View.OnClickListener shortRightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_short_right:
                    Firebase.getInstance(ShortCutActivity.this).logEvent("一键清理", "进入主程序");
                    Analytics.getInstance(getApplicationContext())._sendEvent("一键清理", "进入主程序");
                    Intent intent = new Intent(ShortCutActivity.this, CleanActivityNew.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };
    TextView mTvmsg;
    private ImageView mIvDeskIcon;
    private ImageView mIvDesk;
    private ImageView mIvRight;
    private RelativeLayout mRlAnim;
    private FrameLayout mAdvView;
    /**
     * Sum of memory sizes of the processes killed in the last run; it is static, and keeps its old
     * value when infos is null because the reset happens only inside the non-null branch.
     */
    public static long killtotalsize;
    /**
     * Reset to zero and recomputed on each initFreeableSize call.
     */
    long freeableSize;
    AnimationSet enterAnimation;
    AnimationSet exitAnimation;
    /**
     * Null or empty means nothing was found, and fillData then goes straight to the finish card.
     */
    private List<ProcessInfo> infos;
    private static boolean IsOver5 = false;

    static {
        // API 21 is Android 5.0; the flag chooses which ProcessInfoProvider scan fillData uses.
        if (Build.VERSION.SDK_INT >= 21) {
            IsOver5 = true;
        } else {
            IsOver5 = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_cut);
        Firebase.getInstance(this).logEvent("一键清理", "显示");
        Analytics.getInstance(getApplicationContext())._sendEvent("一键清理", "显示");
        init();
        createAnimation();
    }


    @Override
    protected void onResume() {
        super.onResume();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mAdvView.setVisibility(View.VISIBLE);
        // onResume runs on every return to the screen, so the old ad view is removed first;
        // otherwise each resume would stack another view in the container.
        mAdvView.removeAllViews();
        View adView = getView(1);
        if (null != adView) {
            mAdvView.setVisibility(View.VISIBLE);
            mAdvView.addView(adView, layoutParams);
        } else {
            // getView can return null when neither the native view nor the fallback view exists,
            // so the empty container is hidden.
            mAdvView.setVisibility(View.GONE);
        }
    }

    private void init() {
        mRlAnim = (RelativeLayout) findViewById(R.id.rl_anim);
        mIvDeskIcon = (ImageView) findViewById(R.id.iv_desk_icon);
        mIvDesk = (ImageView) findViewById(R.id.iv_desk);
        mIvRight = ((ImageView) findViewById(R.id.iv_short_right));
        mIvRight.setOnClickListener(shortRightClickListener);
        mllShortDialog = (LinearLayout) findViewById(R.id.ll_short_dialog);
        mCdShowShort = ((CardView) findViewById(R.id.cd_short_dialog));
        mTvmsg = ((TextView) findViewById(R.id.tv_show_shortmsg));
        mAdvView = (FrameLayout) findViewById(R.id.ad_view_short);
    }

    Animation.AnimationListener enterAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            //第二个界面出现
            isSecondIn();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Called from the enter animation's end; it hides the result card, shows the animation panel
     * and starts the scan. A repeat count of -1 is Animation.INFINITE, so the icon turns once per
     * second until its animation is cleared.
     */
    private void isSecondIn() {
        mRlAnim.setVisibility(View.VISIBLE);
        mCdShowShort.setVisibility(View.GONE);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(-1);
        mIvDesk.startAnimation(rotateAnimation);
        fillData();
    }

    /**
     * //结束
     */
    private void showHide() {
        // Reached either directly for an empty scan or from initFreeableSize. clearAnimation drops
        // the enter set's fill-after state before the exit set is applied.
        Firebase.getInstance(getApplicationContext()).logEvent("清理结束布局", "显示");
        Analytics.getInstance(getApplicationContext())._sendEvent("清理结束布局", "显示");
        mRlAnim.clearAnimation();
        mRlAnim.startAnimation(exitAnimation);
        mRlAnim.setVisibility(View.GONE);
        AnimationSet animation = new AnimationSet(true);
        // The card grows from size 0 around its centre while fading in, and fillAfter keeps it at
        // full size when the second ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        animation.addAnimation(scaleAnimation);
        animation.addAnimation(alphaAnimation);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        mCdShowShort.startAnimation(animation);
        mCdShowShort.setVisibility(View.VISIBLE);
    }


    /**
     * 创建动画
     */
    private void createAnimation() {
        // Scale from 0 and alpha from 0 to 1 over 1000 ms; AnimationSet(true) makes both children
        // share one interpolator.
        enterAnimation = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.addAnimation(scaleAnimation);
        enterAnimation.addAnimation(alphaAnimation);
        enterAnimation.setDuration(1000);
        enterAnimation.setFillAfter(true);
        mRlAnim.startAnimation(enterAnimation);
        // The listener is attached after startAnimation, but the animation only runs on a later
        // frame, so onAnimationEnd still fires and calls isSecondIn.
        enterAnimation.setAnimationListener(enterAnimationListener);
        // The exit set is only built here and is played in showHide.
        exitAnimation = new AnimationSet(true);
        ScaleAnimation scaleExitAnimation = new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaExitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.addAnimation(scaleExitAnimation);
        exitAnimation.addAnimation(alphaExitAnimation);
        exitAnimation.setDuration(1000);
        exitAnimation.setFillAfter(true);
    }

    private void fillData() {
        //开始
        new Thread() {
            @Override
            public void run() {
                System.out.println("开始扫描o");

                if (IsOver5) {
                    infos = ProcessInfoProvider.getTaskInfos1(ShortCutActivity.this);
                } else {
                    infos = ProcessInfoProvider.getRunningProcessInfos(ShortCutActivity.this);
                }
                // View changes and showHide must run on the UI thread, so the result is handed
                // back there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //获取完成
                        if (infos == null || infos.size() == 0) {
                            System.out.println("扫描结束else");
                            showHide();
                        } else {
                            // This Handler is created on the UI thread, so the delayed work also
                            // runs there, 500 ms after the scan ends.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    System.out.println("扫描结束");
                                    initFreeableSize();
                                    killSelected();
                                }
                            }, 500);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Sums getMemSize of the checked entries only, while the message counts every entry. For
     * example, three entries with checked sizes of 20 MB and 30 MB give a freeableSize of 50 MB
     * and a message built from "3" and the formatted 50 MB. The text is parsed as HTML, so any
     * tags in the resource are rendered.
     */
    public void initFreeableSize() {
        System.out.println("扫描计算数据");
        freeableSize = 0;
        if (infos != null && infos.size() > 0) {
            for (ProcessInfo processInfo : infos) {
                if (processInfo.isChecked()) {
                    freeableSize += processInfo.getMemSize();
                }
            }
            String processName = Formatter.formatFileSize(this, freeableSize);
            String msg = getResources().getString(R.string.short_msg, "" + infos.size(), processName);
            mTvmsg.setText(Html.fromHtml(msg));
        }
        // Runs even when infos is empty, so the finish card always appears.
        showHide();
    }

    public void killSelected() {
        killNormal();
    }

    public void killNormal() {
        // The last-clean time is stored before any process is killed.
        ShardUtils.setLastCleanMemoryTime(this, System.currentTimeMillis());//设置上次清理时间
        killSelectedNormally();
    }

    public void killSelectedNormally() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // A new list replaces the shared static one on each run, so entries from an earlier clean
        // are dropped; it stays empty when infos is null.
        BoostActivityNew.killedProcessInfos = new ArrayList<>();
        if (infos != null) {
            for (ProcessInfo info : infos) {
                if (info.isChecked()) {
                    am.killBackgroundProcesses(info.getPackName());
                    BoostActivityNew.killedProcessInfos.add(info);
                }
            }
            // Totals what was killed; checked sizes of 20 MB and 30 MB give 50 MB, the same sum
            // initFreeableSize computes.
            killtotalsize = 0;
            for (ProcessInfo info : BoostActivityNew.killedProcessInfos) {
                killtotalsize += info.getMemSize();
            }
        }
    }

    /**
     * Requests a fresh native ad for slot from and logs a show event either way. The native view
     * is kept only if it is non-null and reported loaded; otherwise a not-ready event is logged
     * and the recommend view is returned, which may itself be null.
     */
    public View getView(int from) {
        AdAppHelper.getInstance(getApplicationContext()).loadNewNative(from);
        View view = AdAppHelper.getInstance(getApplicationContext()).getNative(from);
        Analytics.getInstance(getApplicationContext())._sendEvent("广告", "SHOW", "桌面快捷方式");
        Firebase.getInstance(getApplicationContext()).logEvent("广告", "SHOW", "桌面快捷方式");
        if (view != null && AdAppHelper.getInstance(getApplicationContext()).isNativeLoaded(from)) {
            Analytics.getInstance(getApplicationContext())._sendEvent("广告", "广告准备好", "桌面快捷方式");
            Firebase.getInstance(getApplicationContext()).logEvent("广告", "广告准备好", "桌面快捷方式");

        } else {
            Analytics.getInstance(getApplicationContext())._sendEvent("广告", "广告没准备好", "桌面快捷方式");
            Firebase.getInstance(getApplicationContext()).logEvent("广告", "广告没准备好", "桌面快捷方式");
            view = AdAppHelper.getInstance(getApplicationContext()).getRecommendNativeView();
        }
        return view;
    }

    /**
     * Answers the ShowAdFilter check with false for this activity.
     */
    @Override
    public boolean allowShowAd() {
        return false;
    }
}
