// Stand-in for litesuits' Toastor, which no registry here serves: shows short toasts through one
// shared Toast, so a new message replaces the one on screen instead of queueing behind it.
package com.litesuits.common.assist;

import android.content.Context;
import android.widget.Toast;

public class Toastor {
    private static Toast sToast;
    private final Context context;

    public Toastor(Context context) {
        this.context = context.getApplicationContext();
    }

    public void showSingletonToast(String text) {
        synchronized (Toastor.class) {
            if (sToast == null) {
                sToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            } else {
                sToast.setText(text);
            }
            sToast.show();
        }
    }
}
