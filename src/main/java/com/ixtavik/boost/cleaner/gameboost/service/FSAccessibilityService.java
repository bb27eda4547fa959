package com.ixtavik.boost.cleaner.gameboost.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.ixtavik.boost.cleaner.gameboost.utils.AccessibilityServiceUtils;

import java.util.List;

/**
 * Force-stops apps for its client: on the system App-info page it presses "Force stop", then "OK"
 * in the confirm dialog, goes back and reports to the client. A disabled button (app already
 * stopped) is reported at once.
 */
public class FSAccessibilityService extends AccessibilityService {

    public interface FSClient {
        boolean enabled();

        void onAppStopped();
    }

    private static final String SETTINGS = "com.android.settings";
    private static final String[] FORCE_STOP_IDS = {"com.android.settings:id/force_stop_button",
            "com.android.settings:id/right_button"};
    private static final String[] FORCE_STOP_TEXTS = {"force_stop"};
    private static final String[] OK_IDS = {"android:id/button1"};
    private static final String[] OK_TEXTS = {"dlg_ok"};

    /**
     * Static so the app can attach a client without a reference to the service instance. Null
     * means the service ignores events.
     */
    private static FSClient sClient;
    /** Set once Force stop is pressed: the next page looked at is the confirm dialog. */
    private boolean mConfirming;

    public static void setClient(FSClient client) {
        sClient = client;
    }

    public static void removeClient() {
        sClient = null;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Read once so that a removeClient during this call cannot null it between the checks and
        // the use.
        FSClient client = sClient;
        if (client == null || !client.enabled()) {
            // Reset so that a later client does not start out in the confirm step.
            mConfirming = false;
            return;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            return;
        }
        // In the confirm step only OK is looked for. Events that arrive before the dialog shows
        // find nothing and keep waiting.
        if (mConfirming) {
            List<AccessibilityNodeInfo> ok = find(root, OK_IDS, OK_TEXTS);
            if (ok != null) {
                ok.get(0).performAction(AccessibilityNodeInfo.ACTION_CLICK);
                stopped(client);
            }
            return;
        }
        List<AccessibilityNodeInfo> stop = find(root, FORCE_STOP_IDS, FORCE_STOP_TEXTS);
        if (stop != null) {
            AccessibilityNodeInfo button = stop.get(0);
            if (button.isEnabled()) {
                // Set before the click, because the click brings the events that show the dialog.
                mConfirming = true;
                button.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            } else {
                stopped(client);
            }
        }
    }

    private List<AccessibilityNodeInfo> find(AccessibilityNodeInfo root, String[] ids, String[] texts) {
        // Ids are tried first. The text lookup within the settings package is used only when the
        // id lookup returns null.
        List<AccessibilityNodeInfo> nodes = AccessibilityServiceUtils.getNodeInfoById(this, root, ids);
        if (nodes == null) {
            nodes = AccessibilityServiceUtils.getNodeInfoByText(this, root, texts, SETTINGS);
        }
        return nodes;
    }

    private void stopped(FSClient client) {
        mConfirming = false;
        // Back leaves the App-info page before the client is told that the app stopped.
        performGlobalAction(GLOBAL_ACTION_BACK);
        client.onAppStopped();
    }

    @Override
    public void onInterrupt() {
    }
}
