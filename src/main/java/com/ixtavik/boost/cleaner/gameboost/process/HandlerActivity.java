package com.ixtavik.boost.cleaner.gameboost.process;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * An Activity whose messages, sent from any thread, are handled on the main thread.
 */
public class HandlerActivity extends Activity {

    /**
     * Bound to the main looper rather than the creating thread's, so handleMessage always runs on
     * the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            HandlerActivity.this.handleMessage(msg);
        }
    };

    /**
     * Does nothing here. Subclasses override it to act on the what codes they send.
     */
    public void handleMessage(Message msg) {
    }

    public void sendMessageToMainLooper(int what) {
        mMainHandler.sendEmptyMessage(what);
    }

    public void sendMessageToMainLooperDelay(int what, long delayMillis) {
        mMainHandler.sendEmptyMessageDelayed(what, delayMillis);
    }
}
