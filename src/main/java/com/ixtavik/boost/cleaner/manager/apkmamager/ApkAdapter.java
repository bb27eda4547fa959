/*
 * Lists APK files with icon, name, size, install state and a check box, and can also place ad
 * views as rows. getItemViewType reads each MyFile's type, where 0 is a file row and 1 is an ad
 * row. getListView inflates or reuses the matching holder and fills it. Ticking a box updates that
 * item and sends the current checked items to the static MyListener. getView(int) asks AdAppHelper
 * for a native ad view, falls back to a recommended view when none is loaded, and logs which case
 * occurred.
 */
package com.ixtavik.boost.cleaner.manager.apkmamager;

import android.content.Context;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.Analytics;
import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.entity.MyFile;
import com.ixtavik.boost.cleaner.manager.adapter.MyBaseAdapter;
import com.bestgo.adsplugin.ads.AdAppHelper;
import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.List;

public class ApkAdapter extends MyBaseAdapter<MyFile> {

    /**
     * Replaced with a fresh list on every getList call.
     */
    List<MyFile> checkedList;
    /**
     * Static, so it is shared by every ApkAdapter; a call to setListener on any instance replaces
     * it for all of them.
     */
    public static MyListener listener;

    public ApkAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView2(int position, View convertView, ViewGroup parent) {
        return getListView(position, convertView, parent);
    }


    @Override
    public int getItemViewType(int position) {
        // A null item gives -1, and getListView fills only types 0 and 1.
        return getItem(position) != null ? getItem(position).type : -1;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every type getItemViewType returns for a real item, here 0 and 1, so the
        // ListView recycles rows only into a view of the same type.
        return 2;
    }

    public View getListView(int position, View view, ViewGroup parent) {
        HolderViewadv holderViewadv = null;
        HolderView holderView = null;
        int type = getItemViewType(position);
        // A new view is inflated and tagged with its holder. A recycled view reuses the tag, and
        // the cast matches because the ListView recycles a view only within its own view type.
        if (view == null) {
            switch (type) {
                case 0:
                    view = inflater.inflate(R.layout.item_app, parent, false);
                    holderView = new HolderView(view);
                    view.setTag(holderView);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.advm_item, parent, false);
                    holderViewadv = new HolderViewadv(view);
                    view.setTag(holderViewadv);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    holderView = (HolderView) view.getTag();
                    break;
                case 1:
                    holderViewadv = (HolderViewadv) view.getTag();
                    break;
            }
        }
        switch (type) {
            case 0:
                MyFile myFile = list.get(position);
                // Archives whose icon could not be loaded get the round launcher icon through
                // Glide.
                if (myFile.getApk_icon() != null) {
                    holderView.icon.setImageDrawable(myFile.getApk_icon());
                } else {
                    Glide.with(context).load(R.mipmap.ic_launcher_round).into(holderView.icon);
                }
                holderView.name.setText(myFile.getName());
                holderView.size.setText(Formatter.formatFileSize(context, myFile.getSize()));
                // The date text view is reused to show the install state instead of a date.
                if (myFile.isInstalled) {
                    holderView.date.setText("Installed");
                } else {
                    holderView.date.setText("UnInstalled");
                }
                // The box state is set before the listener is attached. An OnClickListener fires
                // only on user clicks, so this setChecked call during rebinding does not write
                // back to the item.
                holderView.checkBox.setChecked(myFile.ischeck);
                holderView.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox checkBox = (CheckBox) v;
                        boolean ischeck = checkBox.isChecked();
                        // position comes from this bind. The listener is replaced every time the
                        // row is bound, so a recycled row updates the item it currently shows.
                        list.get(position).ischeck = ischeck;
                        if (listener != null) {
                            listener.setList(getList());
                        }
                    }
                });
                break;
            case 1:
                // Ad slot 4 is requested every time an ad row is bound.
                View adView = getView(4);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                if (adView != null) {
                    // A View can have only one parent, and addView throws if the ad is still
                    // attached elsewhere, so the container is emptied and the ad is detached from
                    // its old parent first.
                    holderViewadv.advContainer.removeAllViews();
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    holderViewadv.advContainer.addView(adView,params);
                }

                break;
        }
        return view;
    }

    /**
     * Starts loading a new native ad for slot i and then takes whatever view the slot has now.
     * Each call logs a SHOW event and then a ready or not-ready event. When the view is null or
     * the slot reports not loaded, the recommended view is used instead, which may also be null;
     * the caller checks for that.
     */
    public View getView(int i) {
        AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).loadNewNative(i);
        View view = AdAppHelper.getInstance(context.getApplicationContext()).getNative(i);
        Log.i("adds",AdAppHelper.getInstance(context.getApplicationContext()).isNativeLoaded(i)+"APK");
        Analytics.getInstance(context.getApplicationContext())._sendEvent("\u5e7f\u544a", "SHOW","APK\u9875\u9762");
        Firebase.getInstance(context.getApplicationContext()).logEvent("\u5e7f\u544a", "SHOW","APK\u9875\u9762");
        if (view == null || AdAppHelper.getInstance(context.getApplicationContext()).isNativeLoaded(i) == false) {
            Firebase.getInstance(context.getApplicationContext()).logEvent("\u5e7f\u544a", "\u5e7f\u544a\u6ca1\u51c6\u5907\u597d","APK\u9875\u9762");
            Analytics.getInstance(context.getApplicationContext())._sendEvent("\u5e7f\u544a", "\u5e7f\u544a\u6ca1\u51c6\u5907\u597d","APK\u9875\u9762");
            view = AdAppHelper.getInstance(context.getApplicationContext()).getRecommendNativeView();
        } else {
            Firebase.getInstance(context.getApplicationContext()).logEvent("\u5e7f\u544a", "\u5e7f\u544a\u51c6\u5907\u597d","APK\u9875\u9762");
            Analytics.getInstance(context.getApplicationContext())._sendEvent("\u5e7f\u544a", "\u5e7f\u544a\u51c6\u5907\u597d","APK\u9875\u9762");
        }
        return view;
    }
    /**
     * Caches the row's child views, looked up once when the row is inflated.
     */
    class HolderView {
        TextView name;
        TextView size;
        ImageView icon;
        TextView date;
        CheckBox checkBox;
        RelativeLayout itemLayout;

        public HolderView(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.tv_appname);
            date = (TextView) view.findViewById(R.id.tv_date);
            checkBox = (CheckBox) view.findViewById(R.id.cb_check);
            size = (TextView) view.findViewById(R.id.tv_sizea);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rl_item);
        }
    }
    class HolderViewadv {
        FrameLayout advContainer;

        public HolderViewadv(View convertView) {
            advContainer = (FrameLayout) convertView.findViewById(R.id.fl_item_adv);
        }
    }
    /**
     * Scans all items in list order and collects the checked ones. For example, with items 0 and 2
     * checked it returns a new two-item list [item 0, item 2].
     */
    public List<MyFile> getList() {
        checkedList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).ischeck) {
                checkedList.add(list.get(i));
            }
        }
        return checkedList;
    }

    public interface MyListener {
        void setList(List<MyFile> list);
    }

    /**
     * Writes the static field, so the last adapter to call this decides which listener receives
     * the checked lists.
     */
    public void setListener(MyListener listener) {
        this.listener = listener;
    }




}
