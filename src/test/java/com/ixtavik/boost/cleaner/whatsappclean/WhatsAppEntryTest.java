/*
 * Robolectric test of how the app reaches the WhatsApp summary. CleanActivityNew is expected to
 * hide the card while no package named com.whatsapp is installed. After that package is installed,
 * a newly built main screen shows the card, and clicking it starts WhatsAppActivity. That activity
 * is then built from the started intent over a temporary media tree. The test checks the counts
 * and sizes it shows once its content appears.
 */
package com.ixtavik.boost.cleaner.whatsappclean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.activity.CleanActivityNew;
import com.ixtavik.boost.cleaner.lockscreen.net.ShareUrl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The main screen offers the WhatsApp cleaner only with WhatsApp installed; it shows the scan. */
@RunWith(RobolectricTestRunner.class)
public class WhatsAppEntryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Writes size zero bytes under WhatsApp/Media in the temporary folder, creating parent folders
     * first.
     */
    private void file(String name, int size) throws Exception {
        File f = new File(tmp.getRoot(), "WhatsApp/Media/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[size]);
    }

    @Test
    public void cardOnlyWithWhatsAppAndItOpensTheSummary() throws Exception {
        // Points the theme list request at a local port, so the main screen's request for it never
        // leaves the machine.
        ShareUrl.PICTURE_URL = "http://localhost:1/theme_list.json";
        Activity main = Robolectric.buildActivity(CleanActivityNew.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.cd_whatsapp_include).getVisibility());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Only the package name is set; that is all the card's check needs.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        // Rebuilt so the check runs again with the package present; the earlier instance was made
        // before it.
        main = Robolectric.buildActivity(CleanActivityNew.class).setup().get();
        View card = main.findViewById(R.id.cd_whatsapp_include);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WhatsAppActivity.class.getName(), next.getComponent().getClassName());

        // Storage is redirected only here, before the summary scan starts.
        ShadowEnvironment.setExternalStorageDirectory(tmp.getRoot().toPath());
        file("WhatsApp Images/a.jpg", 1000);
        file("WhatsApp Images/b.jpg", 1000);
        file("WhatsApp Documents/d.pdf", 500);
        // Built from the intent the card started, extras and all.
        Activity whats = Robolectric.buildActivity(WhatsAppActivity.class, next).setup().get();
        View content = whats.findViewById(R.id.ll_whats_content);
        // The scan runs off the main thread. The loop waits up to 1000 x 10 ms for the content to
        // appear.
        for (int i = 0; i < 1000 && content.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("2 images", text(whats, R.id.tv_whats_show_image_num));
        // 1000 + 1000 = 2000 bytes shows as 2.00 kB, so the size is divided by 1000; with 1024 it
        // would read 1.95.
        assertEquals("2.00 kB", text(whats, R.id.tv_whats_image_size));
        assertEquals("1 documents", text(whats, R.id.tv_whats_show_document_num));
        // No video files were written, so the video row's arrow is hidden.
        assertEquals(View.GONE, whats.findViewById(R.id.iv_whats_video_arrow).getVisibility());
    }
}
