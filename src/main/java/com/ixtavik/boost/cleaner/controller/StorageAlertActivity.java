package com.ixtavik.boost.cleaner.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.activity.JunkActivityNew;

/**
 * Dialog that LightDetectService opens on screen-on when storage is low. Clean opens the
 * junk clean screen; Later only closes the dialog.
 */
public class StorageAlertActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DeleteAppActivity inherits this layout and these listeners and only swaps the title and
        // message, so changes here show there too.
        setContentView(R.layout.dialog_alert);
        ((TextView) findViewById(R.id.tv_alert_title)).setText(R.string.alert_storage_title);
        ((TextView) findViewById(R.id.tv_alert_msg)).setText(R.string.alert_storage_msg);
        Button ok = (Button) findViewById(R.id.btn_alert_ok);
        ok.setText(R.string.junk_clean);
        ok.setOnClickListener(this);
        findViewById(R.id.btn_alert_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other click, the Later button, only finishes.
        if (v.getId() == R.id.btn_alert_ok) {
            // A new task keeps the app out of this dialog's own task, which is hidden from recents.
            startActivity(new Intent(this, JunkActivityNew.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        finish();
    }
}
