/*
 * Robolectric tests of the WhatsApp media cleaner, run against a fake media tree. Before each
 * test, external storage is moved to a temporary folder, and files of known byte sizes are written
 * under WhatsApp/Media. One test checks the scan's counts and sizes for each kind. The other
 * selects one audio file on WhatsTypeActivity, confirms the delete, and checks the file system,
 * the shared scan result and the next screen.
 */
package com.ixtavik.boost.cleaner.whatsappclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.controller.FinishActivity;
import com.ixtavik.boost.cleaner.whatsappclean.entity.GroupEnity;
import com.ixtavik.boost.cleaner.whatsappclean.utils.GetTypeSize;
import com.ixtavik.boost.cleaner.whatsappclean.utils.GetWhatsMedia;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppCleanTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File media;

    @Before
    public void makeWhatsAppTree() throws Exception {
        // Moves external storage to the temporary folder, so the scan only ever sees the files
        // written below.
        ShadowEnvironment.setExternalStorageDirectory(tmp.getRoot().toPath());
        media = new File(tmp.getRoot(), "WhatsApp/Media");
        // Sizes are in bytes. Images: a.jpg 100 plus the nested Sent/b.jpg 50; the hidden .nomedia
        // is expected to be skipped.
        file("WhatsApp Images/a.jpg", 100);
        file("WhatsApp Images/Sent/b.jpg", 50);
        file("WhatsApp Images/.nomedia", 1);
        file("WhatsApp Video/v.mp4", 300);
        // A text file in the video folder, expected to be left out of the video kind.
        file("WhatsApp Video/notes.txt", 7);
        file("WhatsApp Voice Notes/201801/n.opus", 20);
        file("WhatsApp Audio/s.mp3", 30);
        file("WhatsApp Audio/t.mp3", 60);
        file("WhatsApp Documents/d.pdf", 40);
    }

    // The summary screen's scan: each top folder is one kind; nested files count, hidden ones
    // don't, and the video folder keeps only video files.
    @Test
    public void scanCountsAndSizesEachKind() {
        GroupEnity scan = GetWhatsMedia.getWhatsMedia(PhotoClearApplication.getApplication());

        assertEquals(2, scan.getImages().size());
        // 100 + 50 = 150; the 1-byte .nomedia adds nothing.
        assertEquals(150, GetTypeSize.getImageSize(scan));
        assertEquals(1, scan.getVideos().size());
        // 300 bytes for v.mp4 alone, so the 7-byte notes.txt was not counted.
        assertEquals(300, GetTypeSize.getVideoSize(scan));
        assertEquals(1, scan.getVoices().size());
        // The voice note sits two levels down, under 201801, and is still found.
        assertEquals(20, GetTypeSize.getVoiceSize(scan));
        assertEquals(2, scan.getAudios().size());
        // 30 + 60 = 90.
        assertEquals(90, GetTypeSize.getAudioSize(scan));
        assertEquals(1, scan.getDocuments().size());
        assertEquals(40, GetTypeSize.getDocumentSize(scan));
    }

    // The category screen (audio, type 4): the checked file is deleted after the confirm dialog,
    // the unchecked one stays, the list loses the deleted entry and the finish screen opens.
    @Test
    public void deletesOnlyTheCheckedItems() throws Exception {
        PhotoClearApplication app = PhotoClearApplication.getApplication();
        // The category screen works on the scan result in the application's groupEnity field, so
        // the field is filled from a fresh scan before the screen starts. The assertion after the
        // delete checks this same object.
        app.groupEnity = GetWhatsMedia.getWhatsMedia(app);
        // Taken from the scan's own order, not by name, since the first list row is expected to
        // show the first audio entry.
        File checked = app.groupEnity.getAudios().get(0).getFile();
        File kept = app.groupEnity.getAudios().get(1).getFile();
        WhatsTypeActivity activity = Robolectric.buildActivity(WhatsTypeActivity.class,
                new Intent().putExtra("type", 4)).setup().visible().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rlv_whats_type_show);
        // Checks only the first row's box.
        list.getChildAt(0).findViewById(R.id.cb_check_whats).performClick();
        assertTrue(activity.findViewById(R.id.bt_whats_type_remove).isEnabled());
        // Select-all stays unchecked while only one of the two items is checked.
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_check_whats_all)).isChecked());

        activity.findViewById(R.id.bt_whats_type_remove).performClick();
        // confirmTextView is the confirm control of the dialog that the remove button opens.
        activity.confirmTextView.performClick();
        // The delete finishes off the main thread. The loop waits up to 500 x 10 ms, running
        // main-thread work each time, until the activity starts finishing.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(checked.exists());
        assertTrue(kept.exists());
        // The deleted entry is gone from the shared scan result too, not only from the disk.
        assertEquals(1, app.groupEnity.getAudios().size());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), next.getComponent().getClassName());
        // The finish screen is told which cleaner sent it through the "flag" extra.
        assertEquals("whatsapp", next.getStringExtra("flag"));
    }

    /**
     * Writes size zero bytes, so the file's length is exactly the size given; parent folders are
     * created as needed.
     */
    private void file(String name, int size) throws Exception {
        File f = new File(media, name);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
    }
}
