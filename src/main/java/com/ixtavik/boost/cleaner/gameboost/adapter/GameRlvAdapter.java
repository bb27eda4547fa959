/*
 * Drives a RecyclerView of GameApp entries in which each entry's getType picks its row: 1 is a
 * game tile, 2 an add-game entry, and any other value an advertisement slot. On a
 * GridLayoutManager, game tiles take one column while every other row spans the full width. Taps
 * on a tile report its package name through setClickGamePackage, long presses go to
 * setLongClickGameItem, and the add entry opens AddGameActivity. The adapter keeps the caller's
 * list itself, so callers change rows by editing that list and notifying.
 */
package com.ixtavik.boost.cleaner.gameboost.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.AdvUtils;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.gameboost.AddGameActivity;
import com.ixtavik.boost.cleaner.gameboost.entity.GameApp;

import java.util.List;

public class GameRlvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<GameApp> gameApps;
    private setClickGamePackage clickGamePackage;
    public setLongClickGameItem longClickGameItem;
    private int mWindowType;
    private LruCache<String, Drawable> mIconCache;

    /**
     * Leaves every field null; only the two-argument constructor gives a usable adapter.
     */
    public GameRlvAdapter() {
    }

    public GameRlvAdapter(Context context, List<GameApp> gameApps) {
        mWindowType = WindowManager.LayoutParams.TYPE_TOAST;
        this.context = context;
        this.gameApps = gameApps;
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Sized like the cache in GameAppAdapter: a quarter of the maximum heap in kilobytes.
        int cache = maxMemory / 4;

        mIconCache = new LruCache<>(cache);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // viewType comes from getItemViewType, which is the GameApp's own type.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.game_item, parent, false);
            viewHolder = new ViewHolder(itemView);
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.game_list_add_item, parent, false);
            viewHolder = new ViewAppHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.include_add_adv_180, parent, false);
            viewHolder = new ViewAdvHolder(itemView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row, including add and advertisement rows, is backed by a GameApp in the list, so
        // this lookup runs before the holder type is checked.
        final GameApp gameApp = gameApps.get(position);
        if (holder instanceof ViewHolder) {
            // The drawable is read straight from the entry; when it is absent, the generic Android
            // placeholder is shown.
            if (gameApp.drawable != null) {
                ((ViewHolder) holder).mIvShowIcon.setImageDrawable(gameApp.drawable);
            } else {
                ((ViewHolder) holder).mIvShowIcon.setImageDrawable(context.getResources().getDrawable(R
                        .drawable.ic_android));
            }

            ((ViewHolder) holder).mTvShowName.setText(gameApp.getName());

            ((ViewHolder) holder).mRlGameItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickGamePackage != null) {
                        clickGamePackage.setPackageName(gameApp.getPackageName());
                    }
                }
            });

            // INVISIBLE rather than GONE keeps the tile's layout the same whether or not the
            // remove badge shows.
            if (gameApp.isShowRemove()) {
                ((ViewHolder) holder).mIvRemoveGame.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).mIvRemoveGame.setVisibility(View.INVISIBLE);
            }

            ((ViewHolder) holder).mRlGameItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the tile's click listener does
                    // not also fire.
                    if (longClickGameItem != null) longClickGameItem.setLongClick();

                    return true;
                }
            });

        } else if (holder instanceof ViewAppHolder) {
            ((ViewAppHolder) holder).mLlAddGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AddGameActivity.class);
                    // NEW_TASK lets the activity start even when context is not an Activity, such
                    // as an application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof ViewAdvHolder) {
            // Fills the advertisement card and its frame through AdvUtils, passing a fixed first
            // argument and a label.
            AdvUtils.setAdvView(1, ((ViewAdvHolder) holder).mCd, ((ViewAdvHolder) holder).fm, "游戏加速");
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            // Example with a span count of 4: a game tile takes 1 span, so four tiles share a row,
            // while an add entry or advertisement takes all 4 and sits on its own row.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == 1
                            ? 1
                            : getItemViewType(position) == 2 ? gridManager.getSpanCount() : gridManager.getSpanCount());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return gameApps.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The empty-list branch returns -1, which onCreateViewHolder would treat as an
        // advertisement; with no items getItemCount is 0, so it is not normally asked.
        return gameApps.size() > 0 ? gameApps.get(position).getType() : -1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mRlGameItem;
        public ImageView mIvShowIcon;
        public TextView mTvShowName;
        public ImageView mIvRemoveGame;

        public ViewHolder(View itemView) {
            super(itemView);
            mRlGameItem = (RelativeLayout) itemView.findViewById(R.id.rl_game_item);
            mIvShowIcon = (ImageView) itemView.findViewById(R.id.iv_show_game_icon);
            mTvShowName = (TextView) itemView.findViewById(R.id.tv_show_game_name);
            mIvRemoveGame = (ImageView) itemView.findViewById(R.id.iv_remove_game);
        }
    }

    class ViewAppHolder extends RecyclerView.ViewHolder {
        public LinearLayout mLlAddGame;

        public ViewAppHolder(View itemView) {
            super(itemView);
            mLlAddGame = (LinearLayout) itemView.findViewById(R.id.ll_addgame);

        }
    }

    class ViewAdvHolder extends RecyclerView.ViewHolder {
        CardView mCd;
        public FrameLayout fm;

        public ViewAdvHolder(View itemView) {
            super(itemView);
            mCd = (CardView) itemView.findViewById(R.id.cd_include_navtives);
            fm = (FrameLayout) itemView.findViewById(R.id.fl_include_natives);

        }
    }

    /**
     * Receives the package name of a tapped game tile.
     */
    public interface setClickGamePackage {
        void setPackageName(String packageName);
    }

    /**
     * The listener is read at click time, so it can be swapped after binding; null silences tile
     * taps.
     */
    public void setInterface(setClickGamePackage clickGamePackage) {
        this.clickGamePackage = clickGamePackage;
    }

    public interface setLongClickGameItem {
        void setLongClick();
    }

    /**
     * Also stored in a public field; it is read when a long press happens.
     */
    public void setLongClick(setLongClickGameItem longClickGameItem) {
        this.longClickGameItem = longClickGameItem;
    }

}
