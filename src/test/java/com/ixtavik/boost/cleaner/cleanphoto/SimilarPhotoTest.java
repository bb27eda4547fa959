package com.ixtavik.boost.cleaner.cleanphoto;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixtavik.boost.cleaner.cleanphoto.db.PhotoDao;
import com.ixtavik.boost.cleaner.cleanphoto.db.PhotoTableItem;
import com.ixtavik.boost.cleaner.cleanphoto.entry.ChildPhoto;
import com.ixtavik.boost.cleaner.cleanphoto.entry.GroupPhoto;
import com.ixtavik.boost.cleaner.cleanphoto.photoutils.SimilarPhoto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimilarPhotoTest {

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
            photo.setId(i + 1);
            photo.setPath("/sdcard/DCIM/" + names[i] + ".jpg");
            photos.add(photo);
            if (fingers[i] != 0) {
                PhotoTableItem item = new PhotoTableItem();
                item.id = i + 1;
                item.URL = photo.getPath();
                item.digst = fingers[i];
                dao.add(item);
            }
        }

        List<GroupPhoto> groups = SimilarPhoto.findNew(context, photos);

        assertEquals(2, groups.size());
        assertEquals("a:false b:true ", describe(groups.get(0)));
        assertEquals("c:false c2:true ", describe(groups.get(1)));
    }

    private static String describe(GroupPhoto group) {
        StringBuilder sb = new StringBuilder();
        for (ChildPhoto photo : group.getChildPhotos()) {
            String path = photo.getPath();
            sb.append(path.substring(path.lastIndexOf('/') + 1, path.length() - 4))
                    .append(':').append(photo.isCheck()).append(' ');
        }
        return sb.toString();
    }
}
