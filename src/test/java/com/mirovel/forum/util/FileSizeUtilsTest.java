/*
 * Checks FileSizeUtils.getFileSize on real files written into a JUnit temporary folder, which is
 * removed after each test. The second argument picks the unit, and a folder path sums every file
 * beneath it, nested folders included.
 */
package com.mirovel.forum.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The size that the upload screens report for a picked file or folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileSizeUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the given number of zero bytes and returns the file; the extension in the name plays
     * no part in the size.
     */
    private File write(File dir, String name, int bytes) throws Exception {
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[bytes]);
        out.close();
        return f;
    }

    @Test
    public void sizeOfAFileInEachUnit() throws Exception {
        File f = write(tmp.getRoot(), "v.mp4", 1536);
        // Unit 1 gives bytes and unit 2 kilobytes (1536 / 1024 = 1.5), and an unknown unit such as
        // 9 gives 0.0; a delta of 0 requires exact values.
        assertEquals(1536.0, FileSizeUtils.getFileSize(f.getPath(), 1), 0);
        assertEquals(1.5, FileSizeUtils.getFileSize(f.getPath(), 2), 0);
        assertEquals(0.0, FileSizeUtils.getFileSize(f.getPath(), 9), 0);
    }

    @Test
    @Config(qualifiers = "de")
    public void aDeviceInGermanGetsTheSizeToo() throws Exception {
        File f = write(tmp.getRoot(), "v.mp4", 1536);
        assertEquals(1.5, FileSizeUtils.getFileSize(f.getPath(), 2), 0);
    }

    @Test
    public void aFolderCountsEveryFileInIt() throws Exception {
        File dir = tmp.newFolder("pics");
        write(dir, "a.jpg", 1024);
        write(tmp.newFolder("pics", "sub"), "b.jpg", 2048);
        // The file in the nested folder counts too: 1024 + 2048 = 3072 bytes, and 3072 / 1024 =
        // 3.0.
        assertEquals(3.0, FileSizeUtils.getFileSize(dir.getPath(), 2), 0);
    }
}
