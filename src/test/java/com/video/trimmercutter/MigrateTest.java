/*
 * Robolectric tests of the restore screen, which copies an old TrimmerCutter folder at the
 * external storage root into the same-named folder in app storage. setUp writes 1536, 1024 and 512
 * bytes, 3072 in all, which the size labels must show as 3.0 KB. start builds the activity and
 * waits for the size label to fill, so every test begins after the size has been worked out. The
 * FIRST_TIME flag shows whether the restore would be offered again: a success or a skip stores
 * false, while a failure or a missing permission leaves it true.
 */
package com.video.trimmercutter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.video.trimmercutter.activities.MigrateActivity;
import com.video.trimmercutter.activities.MyCreationActivity;
import com.video.trimmercutter.fragments.FragmentVideo;
import com.video.trimmercutter.util.MigrateOldData;
import com.video.trimmercutter.util.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MigrateTest {

    private File old;

    @Before
    public void setUp() throws Exception {
        TestMedia.newDevice();
        old = new File(Environment.getExternalStorageDirectory(), "TrimmerCutter");
        write(new File(old, "Video/a.bin"), 1536);
        write(new File(old, "Audio/b.bin"), 1024);
        write(new File(old, "top.bin"), 512);
    }

    private static void write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        // Each byte depends on its index and the file's size, so files of different sizes differ
        // and any byte copied wrongly fails the array comparison.
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * 31 + size);
        }
        Files.write(file.toPath(), bytes);
    }

    private static Boolean firstTime() {
        // Defaults to true when nothing has been stored, the state of a first start.
        return new MigrateOldData.SharePreferenceUtils(RuntimeEnvironment.getApplication()).getBoolean("FIRST_TIME", true);
    }

    private static MigrateActivity start() throws InterruptedException {
        MigrateActivity migrate = Robolectric.buildActivity(MigrateActivity.class).setup().get();
        TextView size = migrate.findViewById(R.id.tvSize);
        TestMedia.waitFor(() -> size.getText().length() > 0, 10);
        return migrate;
    }

    @Test
    public void showsTheSizeOfTheOldFolder() throws Exception {
        MigrateActivity migrate = start();
        assertEquals("3.0 KB", ((TextView) migrate.findViewById(R.id.tvSize)).getText().toString());
        assertEquals("3.0 KB", ((TextView) migrate.findViewById(R.id.tvSize1)).getText().toString());
    }

    @Test
    public void restoreCopiesTheWholeTreeAndTheFilesShowInMyCreation() throws Exception {
        // A deeper folder and a real video bring the tree to five files, hence the expected
        // "Restoring Data (5/5)".
        File deep = new File(old, "Video/more/deep.bin");
        write(deep, 100);
        File video = TestMedia.make(new File(old, "Video"), "kept.mp4", 4);
        // READ_EXTERNAL_STORAGE is granted here; the test without it expects nothing to be copied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MigrateActivity migrate = start();
        TextView progress = migrate.findViewById(R.id.tvProgress);
        List<String> shown = TestMedia.recordTexts(progress);

        migrate.findViewById(R.id.txtRestore).performClick();
        TestMedia.waitFor(() -> "Data Restored Successfully".equals(progress.getText().toString()), 20);
        assertTrue(shown.toString(), shown.contains(TestMedia.onMainThread("Restoring Data (5/5)")));
        assertEquals(View.VISIBLE, migrate.findViewById(R.id.llClose).getVisibility());
        assertFalse(firstTime());

        File restored = new StorageUtils(migrate).getCreateStorageDirectoryPath("TrimmerCutter");
        // Every one of the five files must match byte for byte at the same relative path under the
        // restored folder.
        for (String name : new String[]{"Video/a.bin", "Audio/b.bin", "top.bin", "Video/more/deep.bin", "Video/kept.mp4"}) {
            assertArrayEquals(name, Files.readAllBytes(new File(old, name).toPath()), Files.readAllBytes(new File(restored, name).toPath()));
        }

        File copy = new File(restored, "Video/kept.mp4");
        // The copy is handed to TestMedia.describe with 4000 ms before the list is loaded. The
        // static list is cleared so the wait below can only pass on a fresh load.
        TestMedia.describe(copy, 4000);
        FragmentVideo.videoDataList = null;
        Robolectric.buildActivity(MyCreationActivity.class).setup();
        TestMedia.waitFor(() -> FragmentVideo.videoDataList != null && !FragmentVideo.videoDataList.isEmpty(), 10);
        assertEquals(copy, FragmentVideo.videoDataList.get(0).getFile());
        // The source still exists, so the restore copied the file and did not move it.
        assertTrue(video.exists());
    }

    /**
     * Shared by both failure cases: the screen must report the failure, offer close, and leave
     * FIRST_TIME true.
     */
    private static void restoreFails() throws InterruptedException {
        MigrateActivity migrate = start();
        TextView progress = migrate.findViewById(R.id.tvProgress);
        migrate.findViewById(R.id.txtRestore).performClick();
        TestMedia.waitFor(() -> "Data Restore Failed".equals(progress.getText().toString()), 20);
        assertEquals(View.VISIBLE, migrate.findViewById(R.id.llClose).getVisibility());
        assertTrue(firstTime());
    }

    @Test
    public void aRestoreThatFailsSaysSoAndIsOfferedAgain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With the old folder renamed away, the first restore has nothing to copy.
        File moved = new File(old.getPath() + ".moved");
        assertTrue(old.renameTo(moved));
        restoreFails();

        // The old folder back, and a folder in app storage where one of its files goes.
        assertTrue(moved.renameTo(old));
        // A directory named top.bin now sits where that file would be copied, so the second
        // restore fails while writing.
        assertTrue(new File(new StorageUtils(RuntimeEnvironment.getApplication()).getCreateStorageDirectoryPath("TrimmerCutter"), "top.bin").mkdirs());
        restoreFails();
    }

    @Test
    public void withoutThePermissionNothingIsCopied() throws Exception {
        MigrateActivity migrate = start();
        migrate.findViewById(R.id.txtRestore).performClick();
        // Waits once, then checks that no file arrived and that the flag is still set.
        TestMedia.waitFor(() -> true, 1);
        assertFalse(new File(new StorageUtils(migrate).getCreateStorageDirectoryPath("TrimmerCutter"), "top.bin").exists());
        assertTrue(firstTime());
    }

    @Test
    public void skipLeavesAndIsRemembered() throws Exception {
        MigrateActivity migrate = start();
        migrate.findViewById(R.id.txtSkip).performClick();
        assertTrue(migrate.isFinishing());
        assertFalse(firstTime());
    }
}
