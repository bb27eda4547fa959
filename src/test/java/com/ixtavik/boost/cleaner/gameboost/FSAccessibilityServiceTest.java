/*
 * Drives FSAccessibilityService against fake Settings pages. Each page is a root node with one
 * button child of a chosen view id, installed as the service's active window; a window-state event
 * is then fed in. The test checks which nodes were clicked, which global actions ran, and how
 * often the client's onAppStopped fired. The client is static on the service: connect sets it and
 * tearDown clears it, and the shadow replaces the platform's view-id search with a tree walk so
 * the service can find the buttons.
 */
package com.ixtavik.boost.cleaner.gameboost;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.ixtavik.boost.cleaner.gameboost.service.FSAccessibilityService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FSAccessibilityServiceTest.ShadowFindById.class)
public class FSAccessibilityServiceTest {

    /** The platform's view-id search needs a live window connection; this one walks the tree. */
    @Implements(AccessibilityNodeInfo.class)
    public static class ShadowFindById extends ShadowAccessibilityNodeInfo {
        /**
         * The node this shadow is attached to, so the walk can read its own id and children.
         */
        @RealObject
        AccessibilityNodeInfo self;

        @Implementation
        protected List<AccessibilityNodeInfo> findAccessibilityNodeInfosByViewId(String id) {
            List<AccessibilityNodeInfo> found = new ArrayList<>();
            // The node is checked before its children, so matches come back in pre-order. A null
            // id throws here.
            if (id.equals(self.getViewIdResourceName())) {
                found.add(self);
            }
            for (int i = 0; i < self.getChildCount(); i++) {
                // Each child is also a shadowed node, so this call recurses through the same
                // implementation.
                found.addAll(self.getChild(i).findAccessibilityNodeInfosByViewId(id));
            }
            return found;
        }
    }

    /**
     * JUnit makes a new test object per method, so the service, enabled and stopped start fresh in
     * each test.
     */
    private final FSAccessibilityService service = Robolectric.buildService(FSAccessibilityService.class).create().get();
    /**
     * What the client's enabled() answers; onAppStopped turns it off, as a real client would once
     * its app is stopped.
     */
    private boolean enabled = true;
    private int stopped;

    @After
    public void tearDown() {
        // Without clearing the static client, one test's callbacks would reach the next test's
        // service.
        FSAccessibilityService.removeClient();
    }

    private AccessibilityNodeInfo page(String buttonId, boolean buttonEnabled) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo button = AccessibilityNodeInfo.obtain();
        button.setViewIdResourceName(buttonId);
        button.setEnabled(buttonEnabled);
        // The child is attached through the shadow, and the root becomes getRootInActiveWindow's
        // answer. The button is returned so its performed actions can be checked.
        shadowOf(root).addChild(button);
        shadowOf(service).setRootInActiveWindow(root);
        return button;
    }

    private void event() {
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
    }

    private void connect() {
        FSAccessibilityService.setClient(new FSAccessibilityService.FSClient() {
            public boolean enabled() {
                return enabled;
            }

            public void onAppStopped() {
                stopped++;
                enabled = false;
            }
        });
    }

    @Test
    public void pressesForceStopThenOkThenGoesBackAndReports() {
        connect();
        AccessibilityNodeInfo stop = page("com.android.settings:id/force_stop_button", true);
        // While the client reports not enabled, the event must leave the button unclicked.
        enabled = false;
        event();
        assertTrue(shadowOf(stop).getPerformedActions().isEmpty());

        enabled = true;
        event();
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(stop).getPerformedActions());
        // Clicking Force stop alone does not report; the report waits for the confirmation dialog.
        assertEquals(0, stopped);

        // button1 is the positive button of a platform dialog, the OK of the confirmation.
        AccessibilityNodeInfo ok = page("android:id/button1", true);
        event();
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(ok).getPerformedActions());
        // After OK the service presses Back once and then reports the app stopped.
        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_BACK), shadowOf(service).getGlobalActionsPerformed());
        assertEquals(1, stopped);
    }

    @Test
    public void disabledButtonMeansAlreadyStopped() {
        connect();
        // The right_button id is also treated as the stop button; being disabled means no click,
        // only Back and a report.
        AccessibilityNodeInfo stop = page("com.android.settings:id/right_button", false);
        event();
        assertTrue(shadowOf(stop).getPerformedActions().isEmpty());
        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_BACK), shadowOf(service).getGlobalActionsPerformed());
        assertEquals(1, stopped);
    }
}
