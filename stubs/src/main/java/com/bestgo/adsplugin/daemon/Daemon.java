// Stand-in for the bestgo ads plugin's keep-alive daemon, which can't be reached here: it does
// nothing: no keep-alive restart is scheduled for the service.
package com.bestgo.adsplugin.daemon;

import android.app.Service;
import android.content.Context;

public class Daemon {
    private Daemon() {
    }

    public static void run(Context context, Class<? extends Service> serviceClass, int intervalSeconds) {
    }
}
