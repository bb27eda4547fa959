/*
 * Lists installed apps that are not yet marked as games, each row showing an icon, a name and an
 * add button. Rows come through MyBaseAdapter.getView, which calls getView2. Icons are looked up
 * by package name in an LruCache. On a miss, an AsyncTask loads the icon off the main thread and
 * fills the cache in onPostExecute. Tapping add records the app in the application-wide game list,
 * tells the optional deleteItem listener and drops the row from this adapter's list.
 */
package com.ixtavik.boost.cleaner.gameboost.adapter;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.gameboost.entity.GameApp;

public class GameAppAdapter extends MyBaseAdapter<GameApp> {
    /**
     * Icons already loaded, keyed by package name; only the load task fills it, and getIconCache
     * exposes it to callers.
     */
    private LruCache<String, Drawable> mIconCache;

    public GameAppAdapter(Context context) {
        super(context);
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // The limit is a quarter of the maximum heap in kilobytes, e.g. a 256 MB heap gives 262144
        // / 4 = 65536.
        int cache = maxMemory / 4;

        mIconCache = new LruCache<>(cache);
    }

    public LruCache<String, Drawable> getIconCache() {
        return mIconCache;
    }

    @Override
    public View getView2(final int position, View convertView, ViewGroup parent) {
        HolderView viewHolder = null;
        final HolderView iconHolder;
        // 每次都重新创建行视图，不复用 convertView
        if (true) {
            convertView = inflater.inflate(R.layout.game_apps_item, parent, false);
            viewHolder = new HolderView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HolderView) convertView.getTag();
        }
        final GameApp app = list.get(position);
        // A hit shows the icon at once; a miss shows the placeholder and starts a background load.
        final Drawable icon = mIconCache.get(app.getPackageName());
        final Resources resources = viewHolder.ivIcon.getResources();
        if (icon != null) {
            viewHolder.ivIcon.setImageDrawable(icon);
        } else {
            try {
                viewHolder.ivIcon.setImageResource(R.drawable.ic_android);
            } catch (OutOfMemoryError oe) {
                //避免OutOfMemoryError崩溃。
            }
            // The icon view's tag holds the load task last started for it. Cancelling that task
            // keeps a stale result off this view, since a cancelled AsyncTask skips onPostExecute.
            AsyncTask<String, Void, Drawable> tag = (AsyncTask<String, Void, Drawable>) viewHolder.ivIcon.getTag();
            if (tag != null) tag.cancel(true);
            // Effectively final copy so the anonymous task can reach the row's views.
            iconHolder = viewHolder;
            AsyncTask<String, Void, Drawable> task = new AsyncTask<String, Void, Drawable>() {

                @Override
                protected Drawable doInBackground(String... params) {
                    if (params.length > 0) {
                        String pak = params[0];
                        PackageManager pm = context.getPackageManager();
                        try {
                            Drawable drawable = pm.getApplicationIcon(pak);
                            if (drawable instanceof BitmapDrawable) {
                                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                // Bitmaps wider or taller than 168 px are scaled to exactly
                                // 168x168 without keeping the aspect ratio: 512x256 and 100x200
                                // both become 168x168, while 150x150 is kept. Drawables that are
                                // not bitmaps pass through unchanged.
                                if (bitmap.getWidth() > 168 || bitmap.getHeight() > 168) {
                                    bitmap = Bitmap.createScaledBitmap(bitmap, 168, 168, true);
                                    drawable = new BitmapDrawable(resources, bitmap);
                                }
                            }
                            return drawable;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        } catch (OutOfMemoryError | Exception oe) {
                            //避免OutOfMemoryError崩溃。
                        }
                    }
                    // A missing package or any failure ends here with null, which leaves the
                    // placeholder shown and nothing cached.
                    return null;
                }

                @Override
                protected void onPostExecute(Drawable drawable) {
                    if (drawable != null) {
                        iconHolder.ivIcon.setImageDrawable(drawable);
                        // Only successful loads are cached, so a failed package is tried again the
                        // next time its row is built.
                        mIconCache.put(app.getPackageName(), drawable);
                    }
                }
            };
            viewHolder.ivIcon.setTag(task);
            // Runs on the shared thread pool so several rows can load icons in parallel instead of
            // queueing on the serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, app.getPackageName());
        }
        viewHolder.tvName.setText(app.getName());

        viewHolder.ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds to the shared game list only once per package: the GameApp goes to the
                // front of the static gameApps list and its package name is saved.
                if (!PhotoClearApplication.getApplication().getGameList().contains(list.get(position).getPackageName())) {
                    PhotoClearApplication.gameApps.add(0, list.get(position));
                    PhotoClearApplication.getApplication().saveGameList(list.get(position).getPackageName());
                }

                if (deleteItems != null) {
                    deleteItems.setItem(list.get(position).getPackageName());
                }

                // The row is removed and the list redrawn whether or not the app was already a
                // game.
                list.remove(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class HolderView {
        ImageView ivAdd;
        ImageView ivIcon;
        TextView tvName;

        public HolderView(View v) {
            ivAdd = (ImageView) v.findViewById(R.id.iv_add_game);
            ivIcon = (ImageView) v.findViewById(R.id.iv_game_app_icon);
            tvName = (TextView) v.findViewById(R.id.tv_game_app_name);
        }
    }

    /**
     * Callback told the package name of each app the user adds.
     */
    public interface deleteItem {
        void setItem(String string);
    }

    public deleteItem deleteItems;

    /**
     * Registers the listener; with null, add taps notify no one.
     */
    public void setOnDeleteItem(deleteItem implement) {
        this.deleteItems = implement;

    }

}
