/*
 * Shows saved notifications as swipeable RecyclerView rows, each with an app icon, message text
 * and time, plus a hidden menu holding delete and close actions. Icons are loaded with the same
 * scheme as the list adapter: a memory cache keyed by package name, filled by AsyncTasks on the
 * shared thread pool. Rows record their entity and holder in view tags, and one click handler
 * reads those tags. A delete tap removes the entity, reports the shortened list to the static
 * listener and deletes the database record off the UI thread. A body tap fires the notification's
 * stored PendingIntent, or else launches the app, and then removes the entity the same way.
 */
package com.ixtavik.boost.cleaner.notificationmanager.recyclerview_adapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.notificationmanager.NotificationManagerActivity;
import com.ixtavik.boost.cleaner.notificationmanager.notifyentity.NotificationEntity;
import com.ixtavik.boost.cleaner.notificationmanager.utils.NotificationDBUtils;
import com.ixtavik.boost.cleaner.notificationmanager.utils.NotificationManagerUtils;
import com.litesuits.common.assist.Check;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * The adapter is itself the click listener for every row's body, delete and close views, and it
 * tells them apart by view id.
 */
public class NotificationLockerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {

    private NotificationManagerActivity mActivity;
    private List<NotificationEntity> mEntities;

    /**
     * Static, so one listener is shared by all instances of this adapter and outlives any single
     * one; setListener replaces it.
     */
    public static MyListener listener;

    /**
     * With the default sizeOf each entry counts as 1, so the limit caps the number of icons.
     */
    private LruCache<String, Drawable> mIconCache;

    /**
     * The entity's type becomes the view type, but onCreateViewHolder builds the same layout for
     * every type.
     */
    @Override
    public int getItemViewType(int position) {
        return mEntities.get(position).getType();
    }

    public NotificationLockerAdapter(NotificationManagerActivity activity,
                                     List<NotificationEntity> entities) {
        mActivity = activity;
        mEntities = entities;

        // An eighth of the heap limit in KB, e.g. a 256 MB heap gives 262144 / 8 = 32768 entries.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;
        mIconCache = new LruCache<String, Drawable>(cacheSize);
    }

    /**
     * Inflates the hidden menu and the visible body, joins them in a drag holder with drag type 2,
     * and hands RecyclerView the wrapper the drag holder creates.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View menuView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bg_menu, parent, false);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_layout, parent, false);
        return new NotificationViewHolder(mActivity, menuView, itemView, 2).getDragViewHolder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder oHolder, int position) {
        // RecyclerView passes back the wrapper, so the NotificationViewHolder is recovered from it
        // before its fields are used.
        final NotificationViewHolder holder = (NotificationViewHolder) RecyclerViewDragHolder.getHolder(oHolder);
        final NotificationEntity entity = mEntities.get(position);
        // A cache hit is shown at once; a miss shows a placeholder and starts a background load.
        Drawable icon = mIconCache.get(entity.getPackageName());
        final Resources resources = holder.mIvIcon.getResources();

        if (icon != null) {
            holder.mIvIcon.setImageDrawable(icon);
        } else {
            //preload , show small icon
            try {
                holder.mIvIcon.setImageResource(R.drawable.ic_android);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            // Cancels the loader last started for this ImageView, so a recycled row does not
            // receive an older row's icon.
            AsyncTask task = (AsyncTask) holder.mIvIcon.getTag();
            if (task != null) {
                task.cancel(true);
            }
            final AsyncTask<String, Void, Drawable> loader = new AsyncTask<String, Void, Drawable>() {
                @Override
                protected Drawable doInBackground(String... params) {
                    if (params.length > 0) {
                        String url = params[0];
                        final PackageManager pm = mActivity.getPackageManager();
                        try {
                            Drawable replaceFile = pm.getApplicationIcon(url);
                            if (replaceFile instanceof BitmapDrawable) {
                                Bitmap bitmap = ((BitmapDrawable) replaceFile).getBitmap();
                                // Bitmaps over 80 px on either side are resized to exactly 80 x
                                // 80, e.g. 96 x 96 becomes 80 x 80; smaller or non-bitmap icons
                                // are returned as they are.
                                if (bitmap.getWidth() > 80
                                        || bitmap.getHeight() > 80) {
                                    Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmap, 80, 80, true);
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
                    // Reached for an empty parameter list, a package that is not installed, or any
                    // caught error, which leaves the placeholder in place.
                    return null;
                }

                @Override
                protected void onPostExecute(Drawable drawable) {
                    // Only a loaded icon is cached, so a failure is retried on the next bind.
                    if (drawable != null) {
                        holder.mIvIcon.setImageDrawable(drawable);
                        mIconCache.put(entity.getPackageName(), drawable);
                    }
                }
            };
            holder.mIvIcon.setTag(loader);
            Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
            loader.executeOnExecutor(executor, entity.getPackageName());

        }
        // The title is always hidden, so the message is the row's main text.
        holder.mTvTitle.setVisibility(View.GONE);

        String text = entity.getText();
        // Empty text falls back to a string resource; any text is parsed as HTML before display.
        if (Check.isEmpty(text)) {
            text = resources.getString(R.string.have_no_read_message);
        }
        holder.mTvMessage.setText(Html.fromHtml(text));

        holder.mTvTime.setText(NotificationManagerUtils.getNotificationTime(entity.getDate()));

        // The body and delete views carry the entity, and the body and close views carry the
        // holder, because onClick reads exactly these tags.
        holder.mLlItem.setTag(R.id.entity, entity);
        holder.mLlItem.setTag(R.id.holder, holder);
        holder.mTvClose.setTag(R.id.holder, holder);

        holder.mLlItem.setOnClickListener(this);
        holder.mTvClose.setOnClickListener(this);
        holder.mTvDelete.setOnClickListener(this);
        holder.mTvDelete.setTag(R.id.entity, entity);

    }

    @Override
    public int getItemCount() {
        // An empty or missing list reports zero rows.
        return Check.isEmpty(mEntities) ? 0 : mEntities.size();
    }

    /**
     * Removes the entity from the list and from the application's pending-intent map, then
     * animates the change; an empty list or an entity not in the list is ignored.
     */
    public void removeItem(NotificationEntity entity) {
        if (Check.isEmpty(mEntities)) {
            return;
        }
        // indexOf matches by equals, so the first entity equal to the argument is the one removed.
        int indexOf = mEntities.indexOf(entity);
        if (indexOf < 0) {
            return;
        }
        // Drops the stored PendingIntent for this notification id, so a removed entity cannot fire
        // it later.
        PhotoClearApplication.mNotificationLockMap.remove(entity.get_id());
        mEntities.remove(indexOf);

        notifyItemRemoved(indexOf);
        // Rebinds the rows after the removed one: with 5 entities and index 1 removed, 4 remain
        // and the call is notifyItemRangeChanged(1, 3).
        notifyItemRangeChanged(indexOf, mEntities.size() - 1);
    }

    /**
     * Dispatches on the clicked view's id and reads the entity or holder set in onBindViewHolder.
     */
    @Override
    public void onClick(View v) {
        final NotificationEntity entity = (NotificationEntity) v.getTag(R.id.entity);
        switch (v.getId()) {
            // The listener receives the list after removal, then the database record is deleted on
            // the shared executor.
            case R.id.delete:
                removeItem(entity);
                if (listener != null) {
                    listener.setList(mEntities);
                }
                PhotoClearApplication.getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        NotificationDBUtils.deleteNotificationById(PhotoClearApplication.getApplication().getApplicationContext(), entity.get_id());
                    }
                });
                break;
            // Closing uses the holder tag rather than the entity, since the close view carries no
            // entity.
            case R.id.closeMenu:
                NotificationViewHolder tag = (NotificationViewHolder) v.getTag(R.id.holder);
                if (tag != null) {
                    tag.close();
                }

                break;
            case R.id.ll_item:
                PhotoClearApplication app = (PhotoClearApplication) v.getContext().getApplicationContext();
                // The stored PendingIntent is looked up by the notification's database id.
                PendingIntent pendingIntent = PhotoClearApplication.mNotificationLockMap.get(entity.get_id());
                if (null != pendingIntent) {
                    AlarmManager alarmManager = (AlarmManager) mActivity
                            .getSystemService(Context.ALARM_SERVICE);
                    // An RTC alarm set for the current time fires the PendingIntent almost at
                    // once.
                    alarmManager.set(AlarmManager.RTC, System.currentTimeMillis(), pendingIntent);
                } else {
                    // With no stored intent, the notification's app is opened by package name.
                    NotificationManagerUtils.doStartApplicationWithPackageName(mActivity,
                            entity.getPackageName());
                }

                // A tapped notification is consumed: it leaves the list and the database like a
                // delete, but the listener is not told.
                removeItem(entity);
                PhotoClearApplication.getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        NotificationDBUtils.deleteNotificationById(PhotoClearApplication.getApplication().getApplicationContext(), entity.get_id());
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * Binds the row's body views; the menu and drag handling come from RecyclerViewDragHolder.
     */
    public class NotificationViewHolder extends RecyclerViewDragHolder {
        TextView mTvTitle, mTvMessage, mTvTime, mTvDelete,
                mTvClose;
        ImageView mIvIcon;
        LinearLayout mLlItem;

        public NotificationViewHolder(Context context, View menu, View body) {
            super(context, menu, body);
        }

        /**
         * The drag type is passed through to the base holder; onCreateViewHolder always uses 2.
         */
        public NotificationViewHolder(Context context, View menu, View body,
                                      int dragType) {
            super(context, menu, body, dragType);
        }

        /**
         * Called by the base holder with the body view, and the delete and close lookups assume
         * those ids are in that view.
         */
        @Override
        public void initView(View itemView) {
            mLlItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            mIvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvMessage = (TextView) itemView.findViewById(R.id.tv_message);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvDelete = (TextView) itemView.findViewById(R.id.delete);
            mTvClose = (TextView) itemView.findViewById(R.id.closeMenu);
        }
    }

    /**
     * Writes the static field, so the listener set here applies to every instance of this adapter.
     */
    public void setListener(MyListener listener) {
        NotificationLockerAdapter.listener = listener;
    }

    public interface MyListener {
        void setList(List<NotificationEntity> entities);
    }
}
