/*
 * Feeds the app lock list into a RecyclerView and handles taps that lock or unlock an app. Each
 * MultiAppItem's type chooses its row: 0 is a coloured section heading, 1 is an app row with icon,
 * label and lock state, and 2 is an ad slot filled by AdvUtils. Missing app icons are loaded off
 * the main thread by an AsyncTask that is kept in the icon view's tag. Finished icons go into an
 * LruCache keyed by package name, and the owning AppsFragment can read that cache. A tap on an app
 * row first checks the MIUI floating window permission, then usage access and a saved pattern
 * password. Only after those checks does it flip the item's lock state, and it always ends by
 * asking the fragment to save, unless the window check stopped it.
 */
package com.ixtavik.boost.cleaner.applock.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.util.LruCache;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.AdvUtils;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.applock.activity.PassWordActivity;
import com.ixtavik.boost.cleaner.applock.entity.applock.MultiAppItem;
import com.ixtavik.boost.cleaner.applock.fragment.AppsFragment;
import com.ixtavik.boost.cleaner.applock.utils.AndroidUtils;
import com.ixtavik.boost.cleaner.applock.utils.PreferUtils;
import com.ixtavik.boost.cleaner.applock.utils.os.MIUIUtils;
import com.litesuits.common.assist.Check;
import com.litesuits.common.assist.Toastor;

import java.util.List;

public class MultiAppListAdapter extends RecyclerView.Adapter<MultiAppListAdapter.AppItemViewHolder>
        implements View.OnClickListener

{

    private Activity mActivity;
    private List<MultiAppItem> mAppList;
    /**
     * Maps package name to a loaded or scaled icon. Only successful background loads are put here;
     * a failed load leaves the placeholder on screen and nothing in the cache.
     */
    private LruCache<String, Drawable> mIconCache;
    private AppsFragment mFragment;
    private Toastor mToastor;
    /**
     * Holds the one window permission dialog shown at a time; each show method dismisses the
     * previous dialog before replacing it.
     */
    private AlertDialog mWindowPermissionDilgo;
    /**
     * Warning dialog that asks the user to set a password; it is rebuilt on each tap that finds no
     * pattern password stored.
     */
    AlertDialog passwordDialog;
    public MultiAppListAdapter(Activity activity, AppsFragment fragment) {
        mActivity = activity;
        mFragment = fragment;
        // Computes the icon cache capacity from the heap limit in kilobytes. For example, a 256 MB
        // maxMemory gives 262144, and a quarter of that is 65536.
        int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int memoryCacheSize = memClass / 4;
        mIconCache = new LruCache<>(memoryCacheSize);
        mToastor = new Toastor(mActivity);
    }

    /**
     * Keeps the caller's list as it is, so later changes through addItem or the item objects
     * change the caller's list too. notifyDataSetChanged is not called here.
     */
    public void setAppList(List<MultiAppItem> appList) {
        mAppList = appList;
    }

    /**
     * Inserts only into a non-empty list, so an empty list receives nothing. A position past the
     * end is moved to the last index: with 5 items and position 7, the item goes in at index 4,
     * before the current last item.
     */
    public void addItem(MultiAppItem item, int position) {
        if (!Check.isEmpty(mAppList)) {
            if (position >= mAppList.size()) {
                position = mAppList.size() - 1;
            }
            mAppList.add(position, item);
            notifyItemInserted(position);
        }
    }

    /**
     * Relies on MultiAppItem.equals through indexOf.
     */
    public boolean hasItem(MultiAppItem item) {
        return mAppList.indexOf(item) != -1;
    }

    public List<MultiAppItem> getAppList() {
        return mAppList;
    }

    public LruCache<String, Drawable> getIconCache() {
        return mIconCache;
    }

    @Override
    public AppItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = null;
        // The view type is the item's type field from getItemViewType: 0 is the heading layout, 1
        // is the app row, and 2 is the ad container.
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_app_list_string, parent, false);
                break;
            case 1:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_app_list_new, parent, false);
                break;
            case 2: //adv
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.advm_item, parent, false);
                break;
        }
        return new AppItemViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final AppItemViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final MultiAppItem item = mAppList.get(position);
        // Only app rows get an icon, label, lock state and click listener; heading and ad rows
        // fill just their own views.
        if (item.type == 1) {
            Drawable bd = mIconCache.get(item.packageName);
            final Resources res = holder.iconImageView.getResources();
            final int ITEM_HEIGHT = 168;
            // A cached icon is shown at once. Any task still loading into this recycled view is
            // cancelled and its tag cleared, so it cannot write an older row's icon over this one.
            if (bd != null) {
                AsyncTask<?, ?, ?> runningTask = (AsyncTask<?, ?, ?>) holder.iconImageView.getTag();
                if (runningTask != null) {
                    runningTask.cancel(true);
                }
                holder.iconImageView.setTag(null);
                holder.iconImageView.setImageDrawable(bd);
            } else {
                try {
                    // Shows the generic placeholder while the real icon loads. If setting it runs
                    // out of memory, the view just keeps its previous image.
                    holder.iconImageView.setImageResource(R.drawable.ic_android);
                } catch (OutOfMemoryError oom) {
                    // ignore
                }
                AsyncTask<String, Void, Drawable> lastTask = (AsyncTask<String, Void, Drawable>) holder.iconImageView.getTag();
                // Cancels the previous row's load on this recycled view. A cancelled AsyncTask
                // does not call onPostExecute, so the old icon is never applied or cached for the
                // wrong holder.
                if (lastTask != null) {
                    lastTask.cancel(true);
                }

                AsyncTask<String, Void, Drawable> task = new AsyncTask<String, Void, Drawable>() {
                    @Override
                    protected Drawable doInBackground(String... params) {
                        return loadAppIcon(params);
                    }

                    @Override
                    protected void onPostExecute(Drawable drawable) {
                        applyAppIcon(drawable);
                    }

                    protected Drawable loadAppIcon(String... params) {
                        if (params.length > 0) {
                            String packageName = params[0];
                            PackageManager pm = mActivity.getPackageManager();
                            try {
                                Drawable drawable = pm.getApplicationIcon(packageName);
                                if (drawable instanceof BitmapDrawable) {
                                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                    final int width = bitmap.getWidth();
                                    final int height = bitmap.getHeight();
                                    // Only bitmap icons larger than 168 px on either side are
                                    // scaled down to 168 by 168. A 192 by 192 icon becomes 168 by
                                    // 168, while a 144 by 144 icon is returned unchanged. Icons
                                    // that are not BitmapDrawables are never scaled.
                                    if ((width > ITEM_HEIGHT) || (height > ITEM_HEIGHT)) {
                                        bitmap = Bitmap.createScaledBitmap(bitmap, ITEM_HEIGHT, ITEM_HEIGHT, true);
                                        drawable = new BitmapDrawable(res, bitmap);
                                    }
                                }
                                return drawable;
                            } catch (OutOfMemoryError | Exception e) {
                                // ignore OOM
                            }
                        }
                        return null;
                    }

                    protected void applyAppIcon(Drawable drawable) {
                        if (drawable != null) {
                            holder.iconImageView.setImageDrawable(drawable);
                            mIconCache.put(item.packageName, drawable);
                        }
                    }
                };
                // The tag links the view to its current task, which lets the next bind find and
                // cancel it.
                holder.iconImageView.setTag(task);
                // The thread pool executor lets several row icons load in parallel instead of one
                // after another on the serial executor.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item.packageName);
            }

            holder.labelTextView.setText(item.label);
            holder.lockStateImageView.setImageResource(item.isLocked ? R.drawable.ic_lock : R.drawable.ic_lock_open);
            // The lock state icon and its tint both follow isLocked, so onClick only has to flip
            // the flag and play the animation.
            if (item.isLocked) {
                holder.lockStateImageView.setColorFilter(mActivity.getResources().getColor(R.color.applock_lock));
            } else {
                holder.lockStateImageView.setColorFilter(mActivity.getResources().getColor(R.color.gray_normal_deep));
            }
            // onClick gets the row's item back from this tag.
            holder.itemView.setTag(item);
            holder.itemView.setOnClickListener(this);
        } else if (item.type == 0) {
            holder.tipTextView.setText(item.tipNameId);
            holder.itemView.setClickable(false);

            int color = mActivity.getResources().getColor(R.color.string_color1);
            // Headings default to string_color1. The advanced and general headings get their own
            // colour, which is used for both the text and the heading icon.
            switch (item.tipNameId) {
                case R.string.advanced:
                    // 高级功能
                    color = mActivity.getResources().getColor(R.color.string_color2);
                    break;
                case R.string.general:
                    // 功能
                    color = mActivity.getResources().getColor(R.color.string_color3);
                    break;
            }
            holder.tipTextView.setTextColor(color);
            holder.tipImageView.setColorFilter(color);


        } else if (item.type == 2) {
            // Ad rows hand their FrameLayout container to AdvUtils with placement 2 and a page
            // label; no click handling is set here.
            AdvUtils.setAdvView(2, null, holder.fm, "APPLOCK页面");

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Ties each position to one of the three layouts in onCreateViewHolder; a type outside 0
        // to 2 matches none of them.
        return mAppList.get(position).type;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so the RecyclerView shows no rows.
        return mAppList != null ? mAppList.size() : 0;
    }


    public static class AppItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconImageView;
        public TextView labelTextView;
        public ImageView lockStateImageView;
        public TextView tipTextView;
        public ImageView tipImageView;
        public FrameLayout fm;
        public LinearLayout mLinearLayout;
        public SwitchCompat mSwNotification;

        /**
         * One holder class serves all three layouts. Each field is looked up by id, so fields
         * whose id is absent from the inflated layout are left null, and onBindViewHolder only
         * touches the fields for the item's own type.
         */
        public AppItemViewHolder(View view) {
            super(view);
            fm = (FrameLayout) view.findViewById(R.id.fl_item_adv);
            tipImageView = (ImageView) view.findViewById(R.id.iv_tip);
            iconImageView = (ImageView) view.findViewById(R.id.app_icon);
            labelTextView = (TextView) view.findViewById(R.id.app_label);
            lockStateImageView = (ImageView) view.findViewById(R.id.app_lock_state);
            tipTextView = (TextView) view.findViewById(R.id.tv_tip);
        }
    }

    @Override
    public void onClick(final View v) {
        // The lock icon inside the tapped row is captured so the animation can run on it after the
        // state flips.
        ImageView imageView = (ImageView) v.findViewById(R.id.app_lock_state);
        MultiAppItem item = (MultiAppItem) v.getTag();
        boolean usageStatsPermissionGranted = AndroidUtils.isGrant(v.getContext());
        // The fragment is told about the item before any checks, even when the item is null or a
        // permission check then stops the tap.
        mFragment.setBackLockAppItem(item);
        if (item != null) {
            // Returns before saving when the MIUI window permission is missing;
            // checkWindowPermission has already shown the settings dialog in that case.
            if (!checkWindowPermission()) return;
            // Usage access is only needed from Lollipop on; older releases go straight to the
            // password check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ||
                    usageStatsPermissionGranted) {
                // An empty stored pattern means no password has been set. The item stays as it is,
                // and the dialog offers to open PassWordActivity.
                if (PreferUtils.getPatternPassword(mActivity).equals("")){
                    passwordDialog = new AlertDialog.Builder(mActivity).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            Intent intent = new Intent(mActivity, PassWordActivity.class);
                            mActivity.startActivity(intent);
                        }
                    }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).create();
                    passwordDialog.setTitle("Warning");
                    passwordDialog.setMessage("Please set your password");
                    passwordDialog.show();
                }else {
                    // Flips the lock state on the shared list item itself. The toast and animation
                    // describe the new state, and the fragment's saveToPrefer call below stores
                    // it.
                    item.isLocked = !item.isLocked;
                    if (item.isLocked) {
                        mToastor.showSingletonToast(String.format(mActivity.getResources().getString(R.string.lock_message), item.label));
                    } else {
                        mToastor.showSingletonToast(String.format(mActivity.getResources().getString(R.string.unlock_message), item.label));
                    }
                    new Thread() {
                        @Override
                        public void run() {
                            int count = 0;
                            super.run();
                            // Runs on a separate thread. It walks the stored lock list and counts
                            // the packages that are still installed.
                            for (String packageName : PreferUtils.getLockAppStringArray(mActivity)) {
                                if (AndroidUtils.isInstalled(mActivity, packageName)) {
                                    count++;
                                }
                            }
                        }
                    }.start();
                    AndroidUtils.showLockAnimation(imageView, item.isLocked);
                }

            } else {
                // 没有使用权限
                if (AndroidUtils.isIntentExisting(mActivity, "android.settings.USAGE_ACCESS_SETTINGS")) {
                    Dialog dialog = AndroidUtils.initDialog(mActivity, mFragment);
                    if (dialog != null)
                        dialog.show();
                }
            }
        }

        mFragment.saveToPrefer();
    }


    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        if (observer != null) {
            super.unregisterAdapterDataObserver(observer);
        }
    }

    public boolean checkWindowPermission() {
        boolean permissionAllow = true;
        // Only MIUI devices are checked. On every other system the method returns true without
        // looking at any permission.
        if (MIUIUtils.isMIUI()) {
            if (!AndroidUtils.isFloatWindowOpAllowed(mActivity)) {
                permissionAllow = false;
                showWindowPermissionDialogXiaomi();
            }
        }
        return permissionAllow;
    }

    /**
     * Android 6.0 授权弹窗
     */
    private void showWindowPermissionDialog6() {

        // Opens the system overlay permission screen for this package. Failures to start it are
        // swallowed, and the dialog is dismissed either way.
        if (mWindowPermissionDilgo != null) mWindowPermissionDilgo.dismiss();

        mWindowPermissionDilgo = new AlertDialog.Builder(mActivity).setTitle(R.string.permission_title)
                .setMessage(R.string.permission_can_draw_overlay)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                        try {
                            mActivity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {

                        } catch (SecurityException e) {

                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 小米授权弹窗
     */
    private void showWindowPermissionDialogXiaomi() {

        // Dismisses any window permission dialog already open so only one is on screen. The
        // positive button opens settings through AndroidUtils.openSetting and relies on
        // AlertDialog dismissing itself after a button click.
        if (mWindowPermissionDilgo != null) mWindowPermissionDilgo.dismiss();

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.permission_title)
                .setMessage(String.format(mActivity.getString(R.string.permission_message_xiaomi), mActivity.getString(R.string.app_name)))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AndroidUtils.openSetting(mActivity);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        mWindowPermissionDilgo = builder.create();
        mWindowPermissionDilgo.show();

        // The buttons and the message view are styled only after show(), because AlertDialog
        // creates them when it is first shown and getButton returns null before that.
        mWindowPermissionDilgo.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mActivity.getResources().getColor(R.color.gray_normal));
        mWindowPermissionDilgo.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mActivity.getResources().getColor(R.color.colorPrimaryDark));
        TextView messageText = (TextView) mWindowPermissionDilgo.findViewById(android.R.id.message);
        messageText.setTextColor(mActivity.getResources().getColor(R.color.gray_deep));
    }

    /**
     * 魅族授权弹窗
     */
    private void showWindowPermissionDialogMeizhu() {

        // Same flow and styling as the MIUI dialog, but the message comes from the
        // permission_message_meizhu resource, formatted with the app name.
        if (mWindowPermissionDilgo != null) mWindowPermissionDilgo.dismiss();

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.permission_title)
                .setMessage(String.format(mActivity.getString(R.string.permission_message_meizhu), mActivity.getString(R.string.app_name)))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AndroidUtils.openSetting(mActivity);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        mWindowPermissionDilgo = builder.create();
        mWindowPermissionDilgo.show();

        mWindowPermissionDilgo.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mActivity.getResources().getColor(R.color.gray_normal));
        mWindowPermissionDilgo.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mActivity.getResources().getColor(R.color.colorPrimaryDark));
        TextView messageText = (TextView) mWindowPermissionDilgo.findViewById(android.R.id.message);
        messageText.setTextColor(mActivity.getResources().getColor(R.color.gray_deep));
    }


}
