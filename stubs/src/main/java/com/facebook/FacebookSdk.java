// Stand-in for the Facebook SDK, which can't be reached here: it only keeps the application
// context the app initialised it with and hands it back.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile Context sContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        Context context = sContext;
        // Throws IllegalStateException; the SDK throws FacebookSdkNotInitializedException here.
        if (context == null) {
            throw new IllegalStateException("FacebookSdk.sdkInitialize(Context) has not been called");
        }
        return context;
    }
}
