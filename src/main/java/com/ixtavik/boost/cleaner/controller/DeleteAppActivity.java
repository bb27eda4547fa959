package com.ixtavik.boost.cleaner.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;

/**
 * Dialog that PackageAddRemoveReceiver opens when the user removed an app outside this one. It
 * names the app from the "label" extra and, like the storage alert, offers a junk clean, which
 * finds the app's leftover folders.
 */
public class DeleteAppActivity extends StorageAlertActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super sets the storage alert's layout, buttons and Clean action. Only the title and
        // message are replaced here.
        super.onCreate(savedInstanceState);
        String label = getIntent().getStringExtra("label");
        ((TextView) findViewById(R.id.tv_alert_title)).setText(R.string.alert_delete_title);
        // The receiver looks the label up after the package is gone, so it is often empty.
        ((TextView) findViewById(R.id.tv_alert_msg)).setText(TextUtils.isEmpty(label)
                ? getString(R.string.alert_delete_msg_unknown) : getString(R.string.alert_delete_msg, label));
    }
}
