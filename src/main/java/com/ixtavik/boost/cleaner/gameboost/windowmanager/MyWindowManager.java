/*
 * Shows and removes a full-screen, non-focusable overlay window holding a GameView for a launched
 * app. showWindowView builds the layout params, reuses or creates the view, picks the icon from
 * the shared game list and adds the view to the WindowManager. setViewAdapter then fills its grid,
 * and removeWindow detaches it and drops the reference so the next show inflates a new view.
 */
package com.ixtavik.boost.cleaner.gameboost.windowmanager;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.gameboost.entity.ProcessInfo;
import com.ixtavik.boost.cleaner.gameboost.view.GameView;

import java.util.List;

public class MyWindowManager {
    private int mWindowType = 2005;
    WindowManager wm;
    GameView gameView;
    WindowManager.LayoutParams params;
    Context context;

    public MyWindowManager(Context context) {

        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.context=context;
    }

    private void createView(Context context) {
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, mWindowType,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        params.gravity = Gravity.CENTER;
        // The view survives repeated calls until removeWindow clears it, while the params are
        // rebuilt each time.
        if (gameView == null) {
            gameView = new GameView(context);
        }
    }

    public void showWindowView(String packagename) {
        createView(context);
        // The scan does not stop at a match, so with duplicate entries the last matching game sets
        // the icon; with no match the icon is left as it was.
        for (int i=0;i<PhotoClearApplication.gameApps.size();i++){
            // type 1 marks an app recognised as a game
            if (PhotoClearApplication.gameApps.get(i).getType()==1){
                if (PhotoClearApplication.gameApps.get(i).getPackageName().equals(packagename)){
                    if (PhotoClearApplication.gameApps.get(i).drawable!=null){
                        gameView.setIcon(PhotoClearApplication.gameApps.get(i).drawable);
                    }else
                    {
                        gameView.setIcon(context.getDrawable(R.drawable.ic_android));
                    }

                }
            }

        }
        gameView.startAnimation();

        gameView.setVisibility(View.VISIBLE);
        gameView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        // Any failure to add the window is only logged, leaving the view unattached.
        try {
            wm.addView(gameView, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeWindow() {
        if (gameView != null) {
            // getParent is checked so removeView is called only for a view that is actually
            // attached.
            if (gameView.getParent() != null) {
                wm.removeView(gameView);
            }
            gameView = null;
        }

    }


    public void setViewAdapter(List<ProcessInfo> data){
        if (gameView!=null ){
            // An empty list keeps whatever adapter was set before; with no view yet, the data is
            // ignored.
            if (data.size()!=0){
                gameView.setAdapter(data);
            }

        }

    }

}
