package com.ixtavik.boost.cleaner.cleanphoto;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ixtavik.boost.cleaner.cleanphoto.db.PhotoDao;
import com.ixtavik.boost.cleaner.cleanphoto.db.PhotoTableItem;
import com.ixtavik.boost.cleaner.cleanphoto.entry.ChildPhoto;
import com.ixtavik.boost.cleaner.cleanphoto.entry.GroupPhoto;
import com.ixtavik.boost.cleaner.cleanphoto.photoutils.SimilarPhoto;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimilarPhotoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // As PhotoCleanActivity does: fingerprints come from the BSC.db cache by path; a photo joins
    // the group of the first photo it differs from in fewer than 8 bits; groups of one are
    // dropped; the first photo of a group stays unchecked, the others are checked for deletion.
    // Photos without a fingerprint (no thumbnail here) are never grouped.
    @Test
    public void groupsCachedFingerprintsAndLeavesTheFirstUnchecked() {
        Context context = RuntimeEnvironment.getApplication();
        PhotoDao dao = new PhotoDao(context);
        long a = 0x0F0F0F0F0F0F0F0FL;
        String[] names = {"a", "b", "x", "c", "d", "y", "c2"};
        // b: 7 bits from a; d: 8 bits from a, 1 from b; c2: 1 bit from c; x, y: none cached
        long[] fingers = {a, a ^ 0x7F, 0, ~a, a ^ 0xFF, 0, ~a ^ 1};
        List<ChildPhoto> photos = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            ChildPhoto photo = new ChildPhoto();
            // Ids and paths match the cache rows written below.
            photo.setId(i + 1);
            photo.setPath("/sdcard/DCIM/" + names[i] + ".jpg");
            photos.add(photo);
            // Zero means no cached fingerprint: x and y get no row.
            if (fingers[i] != 0) {
                PhotoTableItem item = new PhotoTableItem();
                item.id = i + 1;
                item.URL = photo.getPath();
                item.digst = fingers[i];
                dao.add(item);
            }
        }

        // Without a registered media provider no thumbnail can be read, so only cached
        // fingerprints count.
        List<GroupPhoto> groups = SimilarPhoto.findNew(context, photos);

        assertEquals(2, groups.size());
        // d is 8 bits from a, not fewer, and is compared only with each group's first photo, not
        // with b; it is 56 bits from c, so it stands alone and is dropped.
        assertEquals("a:false b:true ", describe(groups.get(0)));
        // c2 is 1 bit from c.
        assertEquals("c:false c2:true ", describe(groups.get(1)));
    }

    /**
     * Each photo's name without its 4-character extension, followed by its check state.
     */
    private static String describe(GroupPhoto group) {
        StringBuilder sb = new StringBuilder();
        for (ChildPhoto photo : group.getChildPhotos()) {
            String path = photo.getPath();
            sb.append(path.substring(path.lastIndexOf('/') + 1, path.length() - 4))
                    .append(':').append(photo.isCheck()).append(' ');
        }
        return sb.toString();
    }

    // Fingerprints made from the thumbnails: photos that differ only in the grid cell where the
    // hash's high half begins (column 4, row 0) are one group.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photosDifferingInOneCellOfTheirThumbnailsAreGrouped() throws Exception {
        // Under NATIVE graphics, drawing and PNG decoding are real, so the fingerprints follow
        // these pixels.
        PhotoCleanActivityTest.Media media = Robolectric.setupContentProvider(PhotoCleanActivityTest.Media.class, "media");
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        List<ChildPhoto> photos = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.BLACK);
            canvas.drawRect(48, 0, 96, 96, white);   // the right half is white,
            if (i == 2) {
                // 96 / 12 = 8 cells a side; x 48 to 60 is column 4, y 0 to 12 is row 0.
                canvas.clipRect(48, 0, 60, 12);
                canvas.drawColor(Color.BLACK);       // but for one cell in the second
            }
            File file = tmp.newFile(i + ".png");
            // PNG is lossless, so the cells keep their exact colours.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            media.db.execSQL("insert into t values (?, ?, ?, 'image/png', 100, ?, 'DCIM')",
                    new Object[]{200 + i, file.getPath(), file.getName(), i});
            ChildPhoto photo = new ChildPhoto();
            photo.setId(200 + i);
            photo.setPath(file.getPath());
            photos.add(photo);
        }

        List<GroupPhoto> groups = SimilarPhoto.findNew(RuntimeEnvironment.getApplication(), photos);

        // The two fingerprints differ in one cell, under 8 bits, so they form one group.
        assertEquals(1, groups.size());
        assertEquals(2, groups.get(0).getChildPhotos().size());
    }
}
