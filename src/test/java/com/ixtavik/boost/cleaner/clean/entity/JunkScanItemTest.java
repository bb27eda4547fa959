/*
 * Creates six files under a temporary folder that is set as external storage, runs
 * CacheCleanUtils' scan to its end, and then drives four scan rows as the junk screen does. The
 * scan's scanFinish callback releases a latch. Each row is then finished, the thumbnail row is
 * unchecked, and every row adds its checked size and cleans. The files a row owns, and the checked
 * state of that row, decide what is counted and deleted.
 */
package com.ixtavik.boost.cleaner.clean.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.CacheCleanUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class JunkScanItemTest {
    /**
     * TemporaryFolder deletes its root and everything under it after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // As JunkActivityNew does: scan, finish the rows, sum their checked bytes, clean them. An
    // unchecked row neither counts nor loses its files, and files that are no junk stay.
    @Test
    public void checkedRowsReportAndRemoveWhatTheScanFound() throws Exception {
        File root = tmp.getRoot();
        File cache = file(root, "app/cache/x.dat", 100);
        File log = file(root, "app/run.log", 50);
        File thumb = file(root, "DCIM/.thumbnails/t.jpg", 200);
        File residual = file(root, "Android/data/com.gone.app/f.bin", 300);
        File apk = file(root, "Download/old.apk", 400);
        File photo = file(root, "keep/photo.jpg", 500);
        // Setting the root as external storage makes the scan walk only these six files.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());

        Context context = RuntimeEnvironment.getApplication();
        CacheCleanUtils utils = new CacheCleanUtils(context);
        List<BaseCleanJunScanItem> rows = Arrays.asList(new CacheScanItem(context, utils),
            new ThumbnailScanItem(context, utils), new ResidualScanItem(context, utils),
            new ApkScanItem(context, utils));
        // The scan runs asynchronously. The latch is released only in scanFinish, and the test
        // fails if that takes more than 20 s.
        final CountDownLatch done = new CountDownLatch(1);
        utils.setCacheChangeObservor(new CacheCleanUtils.CacheChangeObservor() {
            public void cacheChange() {
            }

            public void scanningFileChange() {
            }

            public void scanFinish() {
                done.countDown();
            }
        });
        utils.getAllRubbishFile();
        assertTrue(done.await(20, TimeUnit.SECONDS));

        long size = 0;
        // Every row gets scanFinish before any checkbox or size is read.
        for (BaseCleanJunScanItem row : rows) {
            row.scanFinish();
        }
        ((CheckBox) rows.get(1).mRootView.findViewById(R.id.cb_junk_item)).setChecked(false);
        for (BaseCleanJunScanItem row : rows) {
            size += row.getCleanJunkSize();
            row.cleanJunk();
        }

        // 100 (cache) + 50 (log) + 300 (residual) + 400 (apk) = 850. The 200-byte thumbnail and
        // the 500-byte photo are not counted.
        assertEquals(100 + 50 + 300 + 400, size);
        assertFalse(cache.exists() || log.exists() || residual.exists() || apk.exists());
        assertTrue(thumb.exists() && photo.exists());
    }

    /**
     * Creates the parent folders and writes size zero bytes, so each file's length is exactly
     * size.
     */
    private static File file(File root, String path, int size) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
        return f;
    }
}
