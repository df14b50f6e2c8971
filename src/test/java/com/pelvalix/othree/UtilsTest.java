/*
 * Checks the static helpers in FileUtils, BitmapUtils and MediaUtils under Robolectric, so
 * App.getInstance() supplies a context without a device. Each file the tests create stays inside
 * the TemporaryFolder.
 */
package com.pelvalix.othree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.pelvalix.othree.util.BitmapUtils;
import com.pelvalix.othree.util.FileUtils;
import com.pelvalix.othree.util.MediaUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * A new temporary root for each test, so the createDir pair below starts from a folder that
     * does not exist yet.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // file names, folders, copies and deletes that the save paths rest on; an image that can't be written has no path
    @Test
    public void fileUtilsRules() throws Exception {
        // The test checks only the shape of the name: eight digits, an underscore, then five
        // digits.
        assertTrue(FileUtils.generateFileName().matches("\\d{8}_\\d{5}"));
        String dir = folder.getRoot() + "/a/b";
        assertTrue(FileUtils.createDir(dir));
        // A second call on a folder that already exists returns false.
        assertFalse(FileUtils.createDir(dir));
        File source = folder.newFile("in.mp4");
        // 3000 zero bytes give a length the copy can be checked against.
        Files.write(source.toPath(), new byte[3000]);
        assertTrue(FileUtils.copyFile(source.getPath(), dir + "/out.mp4"));
        assertEquals(3000, new File(dir + "/out.mp4").length());
        assertFalse(FileUtils.copyFile(dir + "/missing.mp4", dir + "/x.mp4"));
        assertTrue(FileUtils.deleteFile(dir + "/out.mp4"));
        assertFalse(new File(dir + "/out.mp4").exists());
        // An empty path reports true.
        assertTrue(FileUtils.deleteFile(""));
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // The folder "missing" was never created, so the save yields null instead of a path.
        assertNull(BitmapUtils.saveBitmapAsPng(App.getInstance(), bitmap, dir + "/missing"));
    }

    // durations show as mm:ss with minutes past 59 and no hours
    @Test
    public void durationsFormat() {
        // 3725400 ms is 3725 s, which is 62 min 5 s; the minutes are not folded into hours, and
        // the 0.4 s remainder is dropped.
        assertEquals("62:05", MediaUtils.formatDuration(3725400));
        // 7500 and 2500 come out as 00:05 after the prefix, which matches their difference of 5000
        // ms.
        assertEquals("预估：00:05", MediaUtils.appendDuration("预估：", 7500, 2500));
    }
}
