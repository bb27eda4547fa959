/*
 * Checks the uninstall progress screen. It starts an animation on create, opens nothing until 3 s
 * of main-looper time pass, then opens FinishActivity with flag "UNINSTALL" and finishes itself.
 * The result screen formats PhotoClearApplication.countAppSize, which is set before either
 * activity is built and reads 0 afterwards.
 */
package com.ixtavik.boost.cleaner.manager;

import android.content.Intent;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.controller.FinishActivity;
import com.ixtavik.boost.cleaner.manager.activity.UnInstallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnInstallActivityTest {

    @Test
    public void spinsThenOpensTheResultWithTheBatchsFreedSize() {
        // 3 << 20 is 3,145,728 bytes; Formatter renders it in the device locale.
        PhotoClearApplication.countAppSize = 3 << 20;    // what the confirmed batch added up
        UnInstallActivity a = Robolectric.buildActivity(UnInstallActivity.class).setup().get();
        assertNotNull(a.findViewById(R.id.iv_desk_uninstall).getAnimation());

        // Nothing has started yet, so the next screen comes from a delayed task rather than from
        // onCreate.
        assertNull(shadowOf(a).peekNextStartedActivity());
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("UNINSTALL", next.getStringExtra("flag"));
        assertTrue(a.isFinishing());

        FinishActivity f = Robolectric.buildActivity(FinishActivity.class, next).setup().get();
        String size = Formatter.formatFileSize(f, 3 << 20);
        assertEquals(f.getString(R.string.clean_memory_success_clean_new, size),
                ((TextView) f.findViewById(R.id.tv_photo_size)).getText().toString());
        // Once the result screen is built the shared count is back to zero, so a later batch
        // starts its sum from nothing.
        assertEquals(0, PhotoClearApplication.countAppSize);
    }
}
