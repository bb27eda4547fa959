/*
 * A list adapter for installed apps that mixes two row types. Type 0 rows show an Appli's icon,
 * name, install date, size and a check box; type 1 rows host a native ad view. getListView picks
 * the layout from Appli.type, reuses view holders kept in the row tag, and binds the data. Check
 * box clicks update the item's isCheck flag and push the subset returned by getList to the static
 * MyListener. getView(int) requests and fetches the ad view through AdAppHelper and logs show and
 * ready events to Firebase and Analytics.
 */
package com.ixtavik.boost.cleaner.manager.appmanager;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.Analytics;
import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.entity.Appli;
import com.ixtavik.boost.cleaner.manager.adapter.MyBaseAdapter;
import com.bestgo.adsplugin.ads.AdAppHelper;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The list and inflater used below come from MyBaseAdapter.
 */
public class AppAdapter extends MyBaseAdapter<Appli> {
    List<Appli> checkedList;
    /**
     * Static, so every AppAdapter instance shares it and setListener on any instance replaces it
     * for all. It must be set before any check box is clicked, since onClick calls it directly.
     */
    public static MyListener listener;
    int lastPosition = 0;
    Context context;

    public AppAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public View getView2(int position, View convertView, ViewGroup parent) {
        // All row creation and binding is delegated to getListView.
        return getListView(position, convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type field picks the row layout. A null item yields -1, which matches
        // neither case in getListView, so nothing is inflated or bound for it.
        return getItem(position) != null ? ((Appli) getItem(position)).type : -1;
    }

    @Override
    public int getViewTypeCount() {
        // Two pools, for types 0 and 1, make the list only hand back a convertView inflated for
        // the same type. That is what makes the tag casts below valid.
        return 2;
    }

    public View getListView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        HolderViewadv holderViewadv = null;

        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.item_app, parent, false);
                    holderView = new HolderView(convertView);
                    convertView.setTag(holderView);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.advm_item, parent, false);
                    holderViewadv = new HolderViewadv(convertView);
                    convertView.setTag(holderViewadv);
                    break;
            }
        } else {
            // A recycled row already carries the holder created for its type, so no findViewById
            // lookups are repeated.
            switch (type) {
                case 0:
                    holderView = (HolderView) convertView.getTag();
                    break;
                case 1:
                    holderViewadv = (HolderViewadv) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case 0:
                Appli appli = list.get(position);
                // The check box is tagged with the item it currently shows.
                holderView.checkBox.setTag(appli);
                holderView.icon.setImageDrawable(appli.pic);
                holderView.appName.setText(appli.appName);
                // The install timestamp comes from the Appli and is formatted by DateUtils.
                holderView.date.setText(
                        DateUtils.format(appli.firstInstallTime)
                );

                holderView.checkBox.setChecked(appli.isCheck);
                holderView.size.setText(
                        Formatter.formatFileSize(context, appli.Size)
                );
                // The click listener is replaced on every bind, so the captured position always
                // refers to the row currently shown even after recycling. isChecked is read after
                // the toggle, so it holds the new state.
                holderView.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox checkBox = (CheckBox) v;
                        list.get(position).isCheck = checkBox.isChecked();
                        // A fresh checked subset is built and sent on every click.
                        listener.setList(getList());
                    }
                });
                break;
            case 1:
                // Asks getView for the native ad of type 3, the slot this row shows.
                View nativeadss = getView(3);
                FrameLayout.LayoutParams layoutParamsss = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParamsss.gravity = Gravity.CENTER;
                if (nativeadss != null) {
                    holderViewadv.container.removeAllViews();
                    // A View can have only one parent, and addView throws IllegalStateException if
                    // the ad view is still attached to another row. It is therefore detached
                    // first.
                    if (nativeadss.getParent() instanceof ViewGroup) {
                        ((ViewGroup) nativeadss.getParent()).removeView(nativeadss);
                    }
                    holderViewadv.container.addView(nativeadss, layoutParamsss);
                } else {
                    // A null ad view leaves the container as it was.
                    System.out.println("mny特么的有空view");
                }
                break;
        }
        return convertView;
    }

    /**
     * Caches the child views of an item_app row so each is looked up only once per inflated row.
     */
    class HolderView {
        public HolderView(View rootView) {
            icon = (ImageView) rootView.findViewById(R.id.iv_icon);
            appName = (TextView) rootView.findViewById(R.id.tv_appname);
            date = (TextView) rootView.findViewById(R.id.tv_date);
            checkBox = (CheckBox) rootView.findViewById(R.id.cb_check);
            size = (TextView) rootView.findViewById(R.id.tv_sizea);
            itemLayout = (RelativeLayout) rootView.findViewById(R.id.rl_item);
        }

        ImageView icon;
        TextView appName;
        TextView date;
        CheckBox checkBox;
        TextView size;
        RelativeLayout itemLayout;

    }

    /**
     * Holds the FrameLayout of an advm_item row that receives the ad view.
     */
    class HolderViewadv {
        public HolderViewadv(View rootView) {
            container = (FrameLayout) rootView.findViewById(R.id.fl_item_adv);
        }

        FrameLayout container;
    }

    public View getView(int type) {
        // loadNewNative starts loading a fresh ad for later calls, while getNative returns
        // whatever ad is currently available.
        AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).loadNewNative(type);
        View nativead = null;
        nativead = AdAppHelper.getInstance(context.getApplicationContext()).getNative(type);
        Log.i("adds", AdAppHelper.getInstance(context.getApplicationContext()).isNativeLoaded(type) + "APP");
        Firebase.getInstance(context.getApplicationContext()).logEvent("广告", "SHOW", "APP页面");
        Analytics.getInstance(context.getApplicationContext())._sendEvent("广告", "SHOW", "APP页面");
        // The ad is used only when it is both non-null and reported loaded. Otherwise the
        // recommend view replaces it, and the caller handles a null result.
        if (nativead != null
                && AdAppHelper.getInstance(context.getApplicationContext()).isNativeLoaded(type)) {
            Firebase.getInstance(context.getApplicationContext()).logEvent("广告", "广告准备好", "APP页面");
            Analytics.getInstance(context.getApplicationContext())._sendEvent("广告", "广告准备好", "APP页面");
        } else {
            Firebase.getInstance(context.getApplicationContext()).logEvent("广告", "广告没准备好", "APP页面");
            Analytics.getInstance(context.getApplicationContext())._sendEvent("广告", "广告没准备好", "APP页面");
            nativead = AdAppHelper.getInstance(context.getApplicationContext()).getRecommendNativeView();
        }
        return nativead;
    }

    public List<Appli> getList() {
        // A new list is built on each call, so lists handed out earlier are not changed. It keeps
        // adapter order.
        checkedList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck) {
                checkedList.add(list.get(i));
            }
        }
        return checkedList;
    }

    public void setListener(MyListener listener) {
        AppAdapter.listener = listener;
    }

    /**
     * Receives the checked subset each time a check box is clicked.
     */
    public interface MyListener {
        void setList(List<Appli> list);
    }

}
