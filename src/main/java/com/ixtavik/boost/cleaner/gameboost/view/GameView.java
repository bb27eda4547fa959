/*
 * Full-screen overlay content: inflates a layout holding a spinning image, an app icon and a grid,
 * and exposes them for a window controller to fill. The constructor must run init so the three
 * public views exist before setIcon, startAnimation or setAdapter touch them. The grid gets a
 * fresh four-column layout and adapter on each setAdapter call.
 */
package com.ixtavik.boost.cleaner.gameboost.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.gameboost.adapter.GameGridAdapter;
import com.ixtavik.boost.cleaner.gameboost.entity.ProcessInfo;

import java.util.List;

public class GameView  extends FrameLayout {

    Context context;
    public ImageView mIvAnim,mIvIcon;
    public RecyclerView mRlv;
    public GameView(Context context) {
        super(context);
        this.context=context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children directly to the FrameLayout,
        // so the findViewById lookups below search them.
        inflater.inflate(R.layout.toast_view_layout, this);
        mIvAnim=(ImageView)findViewById(R.id.iv_game_boost);
        mIvIcon=(ImageView)findViewById(R.id.iv_boost_game_icon);
        mRlv=(RecyclerView)findViewById(R.id.rlv_game_grid);
    }

    public void setIcon(Drawable drawable){
        if (drawable==null){
            // A null drawable falls back to the generic app icon instead of clearing the image.
            mIvIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_android));}
        else
        {
            mIvIcon.setImageDrawable(drawable);
        }
    }

    public void startAnimation(){
        Animation anim =
                AnimationUtils.loadAnimation(context, R.anim.rotateanim_boost);
        mIvAnim.startAnimation(anim);
    }

    public void stopAnimation(){
        AnimationUtils.loadAnimation(context, R.anim.rotateanim);
        mIvAnim.clearAnimation();
    }

    public void setAdapter(List<ProcessInfo> data){
        // Four columns, so for example nine processes fill three rows: 4, 4 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        gridLayoutManager.setAutoMeasureEnabled(true);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        mRlv.setHasFixedSize(true);
        mRlv.setNestedScrollingEnabled(false);
        mRlv.setLayoutManager(gridLayoutManager);
        mRlv.setAdapter(new GameGridAdapter(context,data));
    }
}
