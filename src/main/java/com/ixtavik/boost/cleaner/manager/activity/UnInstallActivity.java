/*
 * Shows an endlessly spinning image for three seconds, then opens FinishActivity with the flag
 * "UNINSTALL" and closes itself. onCreate finds the image and calls setAnimaiton, which starts the
 * rotation and posts the delayed hand-off.
 */
package com.ixtavik.boost.cleaner.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.controller.FinishActivity;

public class UnInstallActivity extends AppCompatActivity {

    private ImageView mIvDesk;
    private ImageView mIvDeskIcon;
    /**
     * Created with the activity on the main thread, so the delayed runnable runs on the UI thread,
     * where starting an activity is allowed.
     */
    Handler handler=new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_install);
        mIvDesk = (ImageView) findViewById(R.id.iv_desk_uninstall);
        setAnimaiton();
    }

    private void setAnimaiton() {
        // Pivots at 0.5 of the view's own width and height, so the image turns about its center,
        // one full turn per 1000 ms; a repeat count of -1 repeats forever.
        RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(-1);
        mIvDesk.startAnimation(animation);


        // After 3000 ms the finish screen opens. finish() removes this screen so that Back does
        // not return to the spinner.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(UnInstallActivity.this, FinishActivity.class);
                intent.putExtra("flag", "UNINSTALL");
                startActivity(intent);
                finish();
            }
        }, 3000);
    }


}
