/*
 * Shows the permission details of one app and lets the user uninstall it or open its system
 * settings page. The data arrives as a sticky PrivacyEntity event: onCreate registers with
 * EventBus before anything reads privacyEntity, so getData swaps the field first, and only then
 * does setView fill the header, the risk banner and the two permission lists. The uninstall and
 * stop buttons launch system screens for privacyEntity.pkgName with distinct request codes, and
 * onActivityResult tells the two returns apart by those codes.
 */
package com.ixtavik.boost.cleaner.privacyclean;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixtavik.boost.cleaner.Analytics;
import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.privacyclean.adapter.DetailAdapter;
import com.ixtavik.boost.cleaner.privacyclean.entity.PrivacyEntity;
import com.ixtavik.boost.cleaner.whatsappclean.utils.AppisInstallUtil;
import com.bestgo.adsplugin.ads.AdAppHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailActivity extends AppCompatActivity {

    @Bind(R.id.bt_unstall)
    Button mBtUnstall;
    @Bind(R.id.bt_stop)
    Button mBtStop;
    @Bind(R.id.fl_bottom)
    FrameLayout mFlBottom;
    @Bind(R.id.ad_view)
    FrameLayout mAdView;
    @Bind(R.id.tv_danger)
    TextView mTvDanger;
    @Bind(R.id.lv_danger)
    ListView mLvDanger;
    @Bind(R.id.ll_danger)
    LinearLayout mLlDanger;
    @Bind(R.id.tv_normal)
    TextView mTvNormal;
    @Bind(R.id.lv_normal)
    ListView mLvNormal;
    @Bind(R.id.ll_normal)
    LinearLayout mLlNormal;
    @Bind(R.id.tv_bg)
    TextView mTvBg;
    @Bind(R.id.header_app_icon)
    ImageView mHeaderAppIcon;
    @Bind(R.id.header_app_name)
    TextView mHeaderAppName;
    @Bind(R.id.header_score)
    TextView mHeaderScore;
    @Bind(R.id.ll_desc)
    LinearLayout mLlDesc;
    /**
     * Starts as a freshly constructed entity and is replaced by getData when a sticky
     * PrivacyEntity has been posted; if none was, setView renders this initial object.
     */
    PrivacyEntity privacyEntity = new PrivacyEntity();
    /**
     * Request codes given to startActivityForResult so onActivityResult can tell the uninstall
     * return (101) from the settings return (102).
     */
    private static final int DELETE_APP_REQUEST = 101;
    private static final int STOP_APP_REQUEST = 102;
    private int mPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // Registration must come before setView, because registering delivers any sticky
        // PrivacyEntity to getData on this main thread, which swaps privacyEntity before it is
        // read below.
        EventBus.getDefault().register(this);
        // Fills the @Bind fields; showNative, setView and initListener all dereference them, so
        // binding has to come before those calls.
        ButterKnife.bind(this);
        Firebase.getInstance(getApplicationContext()).logEvent("隐私清理界面", "显示");

        initToobar();
        showNative();
        setView(privacyEntity);
        initListener();
    }

    private void initToobar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.privacy_details);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        // View.setElevation exists only from API 21, so older devices get only the action bar
        // elevation reset above.
        if (Build.VERSION.SDK_INT >= 21) {
            toolbar.setElevation(0);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initListener() {
        mBtUnstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                // The package: URI names the app for the system uninstall screen; whether the
                // uninstall happened is decided later by checking installation, not by the
                // returned code.
                Uri mUri = Uri.parse("package:" + privacyEntity.pkgName);
                mIntent.setAction(Intent.ACTION_DELETE);
                mIntent.setData(mUri);
                startActivityForResult(mIntent, DELETE_APP_REQUEST);
            }
        });

        mBtStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", privacyEntity.pkgName, null);
                intent.setData(uri);
                startActivityForResult(intent, STOP_APP_REQUEST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("requestCode:" + requestCode);
        System.out.println("resultCode:" + resultCode);
        // resultCode is only printed and never drives a decision; both branches check state
        // instead.
        if (requestCode == DELETE_APP_REQUEST) {
            // Still installed means the uninstall was cancelled or failed, so RESULT_CANCELED is
            // set and the screen stays open; otherwise RESULT_OK goes back to the caller and the
            // screen closes.
            if (AppisInstallUtil.isInstalled(DetailActivity.this, privacyEntity.pkgName)) {
                System.out.println("删除失败------>");
                setResult(RESULT_CANCELED);
            } else {
                System.out.println("删除成功------>");
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == STOP_APP_REQUEST) {
            // Only the logged label depends on whether the full ad is loaded; showFullAd below is
            // called in both cases.
            if (AdAppHelper.getInstance(getApplicationContext()).isFullAdLoaded()) {
                Firebase.getInstance(getApplicationContext()).logEvent("广告_隐私清理详情", "show", "隐私清理详情_full");
                Analytics.getInstance(getApplicationContext())._sendEvent("广告_隐私清理详情", "show", "隐私清理详情_full");
            } else {
                Firebase.getInstance(getApplicationContext()).logEvent("广告_隐私清理详情", "广告没准备好", "隐私清理详情_full");
                Analytics.getInstance(getApplicationContext())._sendEvent("广告_隐私清理详情", "广告没准备好", "隐私清理详情_full");
            }
            AdAppHelper.getInstance(getApplicationContext()).showFullAd();
        }
    }

    private void setView(PrivacyEntity privacyEntity) {
        // Score bands pick the banner text and background: below 100 is low, 100 to 199 is middle,
        // and 200 and up is high. For example, 150 falls in the middle band and 200 in the high
        // one.
        if (privacyEntity.score < 100) {
            mTvBg.setText(R.string.lowpermissionrequeire);
            mTvBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.permission_level_low));
        } else if (privacyEntity.score >= 100 && privacyEntity.score < 200) {
            mTvBg.setText(R.string.averagepermissionrequire);
            mTvBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.permission_level_middle));
        } else {
            mTvBg.setText(R.string.highpermissionrequire);
            mTvBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.permission_level_high));
        }

        // header view
        mHeaderAppIcon.setImageDrawable(privacyEntity.appIcon);
        mHeaderAppName.setText(privacyEntity.appName);
        // Concatenating with an empty string turns the int into text; passing the int alone would
        // select the setText overload that takes a resource id.
        mHeaderScore.setText("" + privacyEntity.score);

        // danger
        List<String> dangerList = privacyEntity.appDangerP;
        // A null or empty list hides the whole danger section, which also keeps setHeight from
        // running with zero items.
        if (dangerList == null || dangerList.size() == 0) {
            mLlDanger.setVisibility(View.GONE);
        } else {
            mLlDanger.setVisibility(View.VISIBLE);
            DetailAdapter adapter = new DetailAdapter(DetailActivity.this, dangerList);
            mLvDanger.setAdapter(adapter);
            setHeight(mLvDanger);
        }

        // normal
        List<String> normalList = privacyEntity.appNormalP;
        if (normalList == null || normalList.size() == 0) {
            mLlNormal.setVisibility(View.GONE);
        } else {
            mLlNormal.setVisibility(View.VISIBLE);
            DetailAdapter adapter = new DetailAdapter(DetailActivity.this, normalList);
            mLvNormal.setAdapter(adapter);
            setHeight(mLvNormal);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so EventBus stops holding this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Being sticky with MAIN mode, the last posted PrivacyEntity is delivered on the main thread
     * at registration as well as on later posts. Each delivery only replaces the field; the views
     * are not refreshed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getData(PrivacyEntity data) {
        privacyEntity = data;
    }

    /**
     * Makes the list exactly as tall as its rows by measuring every item view from the adapter, so
     * the whole list shows without scrolling inside itself.
     */
    private void setHeight(ListView lv) {
        ListAdapter adapter = lv.getAdapter();
        int sumHeight = 0;

        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = adapter.getView(i, null, lv);

            if (listItem != null) {
                try {
                    // Zero for both specs means unspecified, so each row reports its natural
                    // height.
                    listItem.measure(0, 0);// 计算宽高
                    sumHeight += listItem.getMeasuredHeight();
                } catch (NullPointerException e) {
                    // A NullPointerException while measuring resets the running total to zero, and
                    // the loop then goes on with the next item.
                    sumHeight = 0;
                }
            }
        }
        // Adds one divider between each pair of rows. For example, 3 rows of 40 px with 2 px
        // dividers give 120 + 2 × 2 = 124 px.
        sumHeight += lv.getDividerHeight() * (count - 1);
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        params.height = sumHeight;
        lv.setLayoutParams(params);
    }
    private void showNative() {
        // A loaded native ad takes over the ad container. Otherwise a recommended view is used,
        // and if there is none the container is emptied.
        if (AdAppHelper.getInstance(this).isNativeLoaded()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            View nativeView = AdAppHelper.getInstance(this).getNative();
            if (mAdView != null) {
                mAdView.removeAllViews();
                mAdView.addView(nativeView, layoutParams);
            }
        } else {
            View adView = AdAppHelper.getInstance(this).getRecommendNativeView();
            if (adView != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                mAdView.removeAllViews();
                mAdView.addView(adView, layoutParams);
            } else {
                mAdView.removeAllViews();
            }
        }
    }
}
