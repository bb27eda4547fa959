/*
 * Builds list rows of installed apps, each with an icon, a name and a checkbox, from the
 * NotiAppitem list held by the base adapter. Icons come from a per-adapter memory cache keyed by
 * package name. On a miss, a placeholder is shown, and an AsyncTask on the shared thread pool
 * loads the app icon from PackageManager, shrinks large bitmaps, then sets and caches the icon on
 * the UI thread. Toggling a checkbox updates the item's check flag and edits the application-wide
 * UnNotification string, whose entries are package names each followed by a semicolon.
 */
package com.ixtavik.boost.cleaner.notificationmanager.item_adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.manager.adapter.MyBaseAdapter;
import com.ixtavik.boost.cleaner.notificationmanager.notifyentity.NotiAppitem;

import java.util.concurrent.Executor;

public class NotiItemAdapter extends MyBaseAdapter<NotiAppitem> {

    /**
     * LruCache's default sizeOf counts each entry as 1, so the limit set in the constructor caps
     * the number of cached icons rather than their bytes.
     */
    private LruCache<String, Drawable> mIconCache;

    public NotiItemAdapter(Context context) {
        super(context);
        // The heap limit is converted to KB and a quarter of it is kept, e.g. a 256 MB heap gives
        // 262144 / 4 = 65536.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 4;
        mIconCache = new LruCache<>(cacheSize);
    }

    public LruCache<String, Drawable> getIconCache() {
        return mIconCache;
    }

    /**
     * Called by MyBaseAdapter to build one row; the holder is stored as the row's tag so its child
     * views are looked up only once per inflation.
     */
    @Override
    public View getView2(final int position, View convertView, ViewGroup parent) {
        final HolderView holderView;
        // Always inflate a fresh row instead of reusing convertView
        if (true) {
            convertView = inflater.inflate(R.layout.notification_apps_item, parent, false);
            holderView = new HolderView(convertView);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        final NotiAppitem notiAppitem = list.get(position);

        // A hit shows the cached drawable at once and skips the background load.
        final Drawable icon = mIconCache.get(notiAppitem.getPackageName());
        final Resources resources = holderView.ivIcon.getResources();
        if (icon != null) {
            holderView.ivIcon.setImageDrawable(icon);
        } else {
            //preload , show small icon
            try {
                holderView.ivIcon.setImageResource(R.drawable.ic_android);
            } catch (OutOfMemoryError e) {
            }

            // The ImageView's tag holds the loader last started for it; cancelling it keeps an
            // older load from landing on this row.
            AsyncTask task = (AsyncTask) holderView.ivIcon.getTag();
            if (task != null) {
                task.cancel(true);
            }
            final HolderView finalHolderView = holderView;
            // Runs on a pool thread with the package name as its only parameter, so it touches no
            // views until onPostExecute.
            final AsyncTask<String, Void, Drawable> loader = new AsyncTask<String, Void, Drawable>() {
                @Override
                protected Drawable doInBackground(String... params) {
                    if (params.length > 0) {
                        String url = params[0];
                        final PackageManager pm = context.getPackageManager();
                        try {
                            Drawable replaceFile = pm.getApplicationIcon(url);
                            if (replaceFile instanceof BitmapDrawable) {
                                Bitmap bitmap = ((BitmapDrawable) replaceFile).getBitmap();
                                // Bitmaps wider or taller than 168 px are resized to exactly 168 x
                                // 168, so aspect ratio is not kept: 192 x 144 becomes 168 x 168,
                                // while 144 x 144 is left as is. Non-bitmap drawables pass through
                                // unscaled.
                                if (bitmap.getWidth() > 168
                                        || bitmap.getHeight() > 168) {
                                    Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmap, 168, 168, true);
                                    replaceFile = new BitmapDrawable(resources, bitmapScaled);
                                }
                            }
                            return replaceFile;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        } catch (OutOfMemoryError e) {
                        } catch (Exception e) {
                        }
                    }
                    // An empty parameter list, a package that is not installed, an out-of-memory
                    // error or any other exception all lead here, and the placeholder stays.
                    return null;
                }

                @Override
                protected void onPostExecute(Drawable drawable) {
                    if (drawable != null) {
                        finalHolderView.ivIcon.setImageDrawable(drawable);
                        // Caching happens only after a successful load, so a failed package is
                        // retried on the next bind.
                        mIconCache.put(notiAppitem.getPackageName(), drawable);
                    }
                }
            };
            // Recorded so that a later bind of this ImageView can find and cancel this loader.
            holderView.ivIcon.setTag(loader);
            Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
            loader.executeOnExecutor(executor, notiAppitem.getPackageName());

        }

        holderView.tvName.setText(notiAppitem.getName());

        // The checkbox shows the stored flag; the listener below writes the new state back to the
        // item at this position.
        holderView.cBflag.setChecked(notiAppitem.isCheck());
        holderView.cBflag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox check = (CheckBox) v;
                list.get(position).setCheck(check.isChecked());
                if (check.isChecked()) {
                    // Checking removes "package;" from the stored string, clears it and stores the
                    // result, e.g. "a;b;" with b checked becomes "a;".
                    String s = PhotoClearApplication.getApplication().getUnNotification().replace(notiAppitem.getPackageName() + ";", "");
                    PhotoClearApplication.getApplication().cleanUnNotification();
                    PhotoClearApplication.getApplication().setUnNotification(s);
                    System.out.println("adapter" + check.isChecked() + PhotoClearApplication.getApplication().getUnNotification());
                } else {
                    // Unchecking passes "package;" to setUnNotification; whether this adds to or
                    // replaces the stored string depends on that method.
                    PhotoClearApplication.getApplication().setUnNotification(notiAppitem.getPackageName() + ";");
                    System.out.println("adapter" + check.isChecked() + PhotoClearApplication.getApplication().getUnNotification());
                }
                System.out.println("adapter" + PhotoClearApplication.getApplication().getUnNotification());
            }
        });

        return convertView;
    }

    /**
     * Caches the three child views of one notification_apps_item row.
     */
    class HolderView {
        CheckBox cBflag;
        ImageView ivIcon;
        TextView tvName;

        public HolderView(View convertView) {
            cBflag = (CheckBox) convertView.findViewById(R.id.cb_appitem);
            ivIcon = (ImageView) convertView.findViewById(R.id.iv_noti_app_icon);
            tvName = (TextView) convertView.findViewById(R.id.tv_noti_app_name);
        }
    }
}
