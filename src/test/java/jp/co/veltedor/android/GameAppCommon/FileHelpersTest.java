/*
 * Robolectric tests of static helpers and a cache: Misc's file copy, MD5 and suffix helpers,
 * GameAppFileDirPath's folder layout under the app files folder, and BitmapCache recycling. No
 * activity is needed, so the class runs on RobolectricTestRunner directly instead of extending
 * GameAppTestBase.
 */
package jp.co.veltedor.android.GameAppCommon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void copyFileCopiesAndReportsFailure() throws Exception {
        File src = new File(context.getFilesDir(), "src.bin");
        byte[] data = new byte[5000];
        for (int i = 0; i < data.length; i++) {
            // The byte values wrap every 256, so a shifted or truncated copy fails the array
            // comparison.
            data[i] = (byte) i;
        }
        Files.write(src.toPath(), data);
        File dst = new File(context.getFilesDir(), "dst.bin");
        assertTrue(Misc.copyFile(src, dst));
        assertArrayEquals(data, Files.readAllBytes(dst.toPath()));
        // A missing source and a null source both give false rather than throwing.
        assertFalse(Misc.copyFile(new File(context.getFilesDir(), "missing"), dst));
        assertFalse(Misc.copyFile(null, dst));
    }

    @Test
    public void md5AndSuffixes() {
        // Lowercase hex digests of standard test inputs.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Misc.md5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Misc.md5("abc"));
        // The suffix is the text after the last dot. A name with no dot gives null, and
        // removeFileSuffix then returns it unchanged.
        assertEquals("rail", Misc.getFileSuffix("dir.v2/a.b.rail"));
        assertNull(Misc.getFileSuffix("dir/name"));
        assertEquals("dir.v2/a.b", Misc.removeFileSuffix("dir.v2/a.b.rail"));
        assertEquals("dir/name", Misc.removeFileSuffix("dir/name"));
    }

    @Test
    public void appFoldersLieInTheFilesFolder() {
        String files = context.getFilesDir().getAbsolutePath();
        assertEquals(files + "/tmp", GameAppFileDirPath.getTempDirPath(context));
        assertEquals(files + "/Documents", GameAppFileDirPath.getAppDocumentDirPath(context));
        assertEquals(files + "/Resources", GameAppFileDirPath.getAppResourceDirPath(context));
        // Asking for the documents path creates that folder, while the Shaders subfolder path
        // below is only computed and not created.
        assertTrue(new File(files, "Documents").isDirectory());
        assertEquals(files + "/Resources/sample/sample_data", GameAppFileDirPath.getAppSampleDirPath(context));
        assertEquals(files + "/Resources/Shaders", GameAppFileDirPath.getAppResourceSubDirPath(context, "Shaders"));
        assertFalse(new File(files, "Resources/Shaders").exists());
    }

    @Test
    public void bitmapCacheRecyclesWhatItReplacesOrClears() {
        BitmapCache cache = new BitmapCache();
        Bitmap first = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Bitmap other = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        cache.setBitmapCache("a", first);
        cache.setBitmapCache("a", second);
        cache.setBitmapCache("b", other);
        // Replacing key "a" recycles the old bitmap; clearing recycles every bitmap held and
        // empties the map.
        assertTrue(first.isRecycled());
        assertSame(second, cache.findBitmapCache("a"));

        cache.clearBitmapCacheMap();
        assertTrue(second.isRecycled());
        assertTrue(other.isRecycled());
        assertNull(cache.findBitmapCache("a"));
    }
}
