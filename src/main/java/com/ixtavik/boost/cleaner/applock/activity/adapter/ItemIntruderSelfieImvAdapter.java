/*
 * Feeds a ListView with intruder records using two row layouts: type 0 shows only a title line,
 * and type 1 shows the locked app's icon and label, a formatted time and the captured photo.
 * getView inflates a layout and stores a ButterKnife holder in the view's tag when no row is
 * recycled, then reads that tag back to fill the row. For image rows, app icons come from an LRU
 * cache keyed by package name; on a miss, a placeholder is shown and an AsyncTask loads the icon,
 * and the task is kept in the ImageView's tag so a later bind of the same recycled view can cancel
 * it. Photos are loaded with Glide only when the file path differs from the one last loaded into
 * that view.
 */
package com.ixtavik.boost.cleaner.applock.activity.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.applock.entity.IntruderEntity;
import com.ixtavik.boost.cleaner.applock.utils.AndroidUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.litesuits.common.assist.Check;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ItemIntruderSelfieImvAdapter extends BaseAdapter
{
    private LayoutInflater layoutInflater;
    private List<IntruderEntity> objects = new ArrayList<IntruderEntity>();
    private Context context;
    private LruCache<String, Drawable> mIconCache;

    public ItemIntruderSelfieImvAdapter(Context context, List<IntruderEntity> objects)
    {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.objects = objects;
        // maxMemory is in bytes, so it is divided to get KB. For example, a 256 MB heap gives
        // 262144 and a limit of 65536. Because sizeOf is not overridden, LruCache counts each
        // Drawable as one unit.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 4;
        mIconCache = new LruCache<String, Drawable>(cacheSize);
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // getView switches only on types 0 and 1, matching the two types reported above. An empty
        // list yields 0 without calling get.
        return Check.isEmpty(objects) ? 0 : objects.get(position).getType();
    }

    @Override
    public int getCount()
    {
        return objects.size();
    }

    @Override
    public IntruderEntity getItem(int position)
    {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        int type = getItemViewType(position);
        View v = convertView;
        if (convertView == null)
        {
            switch (type)
            {
                case 0:
                    v = layoutInflater.inflate(R.layout.item_intruder_selfie_text, parent, false);
                    v.setTag(new ViewHolder(v));
                    break;
                case 1:
                    v = layoutInflater.inflate(R.layout.item_intruder_selfie_ivg, parent, false);
                    v.setTag(new ViewHolderIvg(v));
                    break;
            }
        }
        else
        {
            switch (type)
            {
                case 0:
                    ViewHolder viewHolder = (ViewHolder) v.getTag();
                    break;
                case 1:
                    ViewHolderIvg viewHolderIvg = (ViewHolderIvg) v.getTag();
                    break;
            }
        }
        // Runs for both new and recycled rows and reads the holder from the tag that was set when
        // the row was inflated.
        switch (type)
        {
            case 0:
                initializeTime(getItem(position), (ViewHolder) v.getTag());
                break;
            case 1:
                initializeIvg(getItem(position), (ViewHolderIvg) v.getTag(), position);
                break;
        }
        return v;
    }

    /**
     * Shows the cached icon at once if there is one; otherwise it shows a placeholder and starts a
     * background load. The label, time and photo are filled on every call, whichever branch ran.
     */
    private void initializeIvg(final IntruderEntity intruderEntity, final ViewHolderIvg holder, int positon)
    {
        Drawable drawable = null;
        if (intruderEntity.getIntruderPackageName() != null)
        {
            drawable = mIconCache.get(intruderEntity.getIntruderPackageName());
        }
        holder.ivLockApp.getResources();
        if (drawable != null)
        {
            // A task may still be pending from an earlier bind of this recycled view. It is
            // cancelled so that its result cannot replace the cached icon.
            final AsyncTask<String, Void, Drawable> pendingTask = (AsyncTask<String, Void, Drawable>) holder.ivLockApp.getTag();
            if (pendingTask != null)
            {
                pendingTask.cancel(true);
                holder.ivLockApp.setTag(null);
            }
            holder.ivLockApp.setImageDrawable(drawable);
        }
        else
        {
            try
            {
                // The placeholder stays visible until the async icon arrives. An OutOfMemoryError
                // here is only printed, and the row goes on binding.
                holder.ivLockApp.setImageResource(R.drawable.ic_android);
            }
            catch (OutOfMemoryError e)
            {
                e.printStackTrace();
            }
            // The previous task for this view is cancelled before its tag is replaced, so only the
            // newest package's icon can be applied.
            final AsyncTask<String, Void, Drawable> currentTask = (AsyncTask<String, Void, Drawable>) holder.ivLockApp.getTag();
            if (currentTask != null)
            {
                currentTask.cancel(true);
            }
            final AsyncTask<String, Void, Drawable> task = new AsyncTask<String, Void, Drawable>()
            {
                @Override
                protected Drawable doInBackground(String... params)
                {
                    return loadIconFromPackage(params);
                }

                @Override
                protected void onPostExecute(Drawable icon)
                {
                    applyIcon(icon);
                }

                protected Drawable loadIconFromPackage(String... params)
                {
                    Drawable icon = null;
                    if (params.length > 0)
                    {
                        String fileName = params[0];
                        icon = AndroidUtils.getIconFromPackageName(context, fileName);
                    }
                    return icon;
                }

                // Sets the icon and caches it under the package name only when loading returned an
                // icon, so a failed lookup leaves the placeholder and is retried on the next bind.
                protected void applyIcon(Drawable icon)
                {
                    if (icon != null)
                    {
                        holder.ivLockApp.setImageDrawable(icon);
                        mIconCache.put(intruderEntity.getIntruderPackageName(), icon);
                    }
                }
            };
            // Storing the task in the tag lets the two cancel checks above find it.
            holder.ivLockApp.setTag(task);
            // The thread-pool executor lets several row icons load in parallel instead of queuing
            // on AsyncTask's default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, intruderEntity.getIntruderPackageName());
        }
        String label = AndroidUtils.getLabelFromPackageName(context, intruderEntity.getIntruderPackageName());
        // The label is substituted into the string resource and parsed as HTML, so markup in that
        // resource is rendered.
        holder.tvLockApp.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.intruder_app_message), label)));
        holder.tvTime.setText(AndroidUtils.getTimeyyyyMMddHHmmss(intruderEntity.getDateTaken()));
        // The R.id.url tag holds the path already shown in this ImageView. Scrolling back to the
        // same record skips a reload, while a recycled view with a different record reloads. The
        // memory cache is skipped, and only the transformed result is kept on disk.
        if (!intruderEntity.getFilePath().equals(holder.ivIntruder.getTag(R.id.url)))
        {
            Glide.with(context).load(Uri.fromFile(new File(intruderEntity.getFilePath())))
                    .asBitmap().centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.ivIntruder);
            holder.ivIntruder.setTag(R.id.url, intruderEntity.getFilePath());
        }
    }

    private void initializeTime(IntruderEntity intruderEntity, ViewHolder holder)
    {
        // Type 0 rows show the record's title in the view bound as tv_time.
        holder.mTvTime.setText(intruderEntity.getTitle());


    }

    /**
     * A null observer is ignored; any other observer is passed to BaseAdapter.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer)
    {
        if (null != observer)
        {
            super.unregisterDataSetObserver(observer);
        }
    }

    static class ViewHolderIvg
    {
        @Bind(R.id.ll_intruder)
        LinearLayout llIntruder;
        @Bind(R.id.iv_lock_app)
        ImageView ivLockApp;
        @Bind(R.id.tv_lock_app)
        TextView tvLockApp;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.iv_intruder)
        ImageView ivIntruder;

        ViewHolderIvg(View view)
        {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the views of a text row. Its only field is filled from tv_time when the holder is
     * created.
     */
    static class ViewHolder
    {
        @Bind(R.id.tv_time)
        TextView mTvTime;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
