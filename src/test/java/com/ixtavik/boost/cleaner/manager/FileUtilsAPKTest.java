/*
 * Builds test APKs by copying this app's own package from its sourceDir: one unchanged, and one
 * with the manifest's package id rewritten. It adds a three-byte file named as an APK and a text
 * file, then passes all four paths to FileUtilsAPK.getMyfile. It checks the returned MyFile list
 * and how often each listener callback fires.
 */
package com.ixtavik.boost.cleaner.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.ixtavik.boost.cleaner.clean.entity.MyFile;
import com.ixtavik.boost.cleaner.manager.apkmamager.FileUtilsAPK;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsAPKTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Copies this app's own package, renaming its package id (same length) when rename is set. */
    private File apk(String name, String rename) throws Exception {
        File out = tmp.newFile(name);
        Context c = RuntimeEnvironment.getApplication();
        // Both archives close when the copy ends, even if it fails part way.
        try (ZipFile in = new ZipFile(c.getApplicationInfo().sourceDir);
             ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out))) {
            for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                byte[] data;
                try (InputStream is = in.getInputStream(entry)) {
                    data = readAll(is);
                }
                // The code matches the package id as UTF-16LE bytes inside the manifest, and the
                // new id must be the same length so no offset in the file moves.
                if (rename != null && entry.getName().equals("AndroidManifest.xml")) {
                    String s = new String(data, "ISO-8859-1").replace(utf16(c.getPackageName()), utf16(rename));
                    data = s.getBytes("ISO-8859-1");
                }
                // Only the name is carried over, so each entry is written with the output stream's
                // default method.
                zip.putNextEntry(new ZipEntry(entry.getName()));
                zip.write(data);
            }
        }
        return out;
    }

    private static String utf16(String s) throws Exception {
        // ISO-8859-1 maps every byte 0 to 255 to one char and back, so byte strings pass through
        // String unchanged.
        return new String(s.getBytes("UTF-16LE"), "ISO-8859-1");
    }

    private static byte[] readAll(InputStream is) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Stops at end of stream, where read returns -1.
        for (int n; (n = is.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }

    @Test
    public void apkFilesAreParsedLargestFirstAndInstalledOnlyByTheirOwnPackage() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // an installed package whose name is a suffix of the renamed APK's package
        PackageInfo suffix = new PackageInfo();
        // The renamed package's id ends with this name; the app must not count that APK as
        // installed because of it.
        suffix.packageName = "boost.cleaner";
        suffix.applicationInfo = new ApplicationInfo();
        suffix.applicationInfo.packageName = suffix.packageName;
        shadowOf(c.getPackageManager()).installPackage(suffix);
        File own = apk("own.apk", null);
        // Both ids start with three letters and share the rest, so the rename keeps the length.
        File other = apk("other.apk", "org.ixtavik.boost.cleaner");
        File broken = tmp.newFile("broken.apk");
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        File notes = tmp.newFile("notes.txt");

        final List<List<MyFile>> ends = new ArrayList<>();
        // A one-element array, so the anonymous listener can count into it.
        final int[] updates = {0};
        // The text file is expected to be skipped, leaving three results from four paths.
        List<MyFile> list = FileUtilsAPK.getMyfile(
                Arrays.asList(broken.getPath(), notes.getPath(), other.getPath(), own.getPath()), c,
                new FileUtilsAPK.OnDataListenerApk() {
                    public void onUpdate(List<MyFile> l) {
                        updates[0]++;
                    }

                    public void onUpdateEnd(List<MyFile> l) {
                        ends.add(l);
                    }
                });

        assertEquals(3, list.size());
        // onUpdate is expected once per APK read, the broken one included.
        assertEquals(3, updates[0]);
        // onUpdateEnd is expected exactly once, with a list equal to the one returned.
        assertEquals(Arrays.asList(list), ends);
        for (MyFile f : list.subList(0, 2)) {          // both parsed: label from the archive
            // Both parsed files carry the label read from the archive.
            assertEquals("Boost Cleaner", f.getName());
            // only the file of this app's own package counts as installed, not a name ending in
            // an installed package's name
            assertEquals(own.getPath().equals(f.getFilePath()), f.isInstalled);
        }
        // Sorted by size, largest first, which places the three-byte file last.
        assertTrue(list.get(0).getSize() >= list.get(1).getSize());
        // An unreadable APK takes its file name without the extension, a default icon and its size
        // on disk.
        assertEquals("broken", list.get(2).getName()); // unreadable: file name, default icon
        assertFalse(list.get(2).isInstalled);
        assertNotNull(list.get(2).getApk_icon());
        assertEquals(3, list.get(2).getSize());
    }
}
