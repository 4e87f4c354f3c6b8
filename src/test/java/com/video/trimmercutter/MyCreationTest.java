/*
 * Robolectric tests of the My Creation screen's video and audio tabs: listing and order, preview
 * launches, multi-select, deletion and back handling. setUp writes three videos and two audio
 * files into app storage with fixed last-modified times, so the newest-first order is known (new,
 * third, old for video; new, old for audio), plus a text file that neither tab may list. The
 * screen keeps lists, adapters and views in static fields of FragmentVideo, FragementAudio and the
 * adapters, so setUp clears the adapters and startLoaded waits until both are set again.
 */
package com.video.trimmercutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.video.trimmercutter.activities.AudioPreviewActivity;
import com.video.trimmercutter.activities.MyCreationActivity;
import com.video.trimmercutter.activities.VideoPreviewActivity;
import com.video.trimmercutter.adapter.MycreationAudioAdapter;
import com.video.trimmercutter.adapter.MycreationVideoAdapter;
import com.video.trimmercutter.fragments.FragementAudio;
import com.video.trimmercutter.fragments.FragmentVideo;
import com.video.trimmercutter.model.FileModelVideo;
import com.video.trimmercutter.util.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    private File oldVideo, newVideo, thirdVideo, oldAudio, newAudio;

    @Before
    public void setUp() throws Exception {
        TestMedia.newDevice();
        // The last test sets this static flag and expects the screen to clear it; resetting it
        // here keeps the other tests on the video tab.
        AudioPreviewActivity.is_from_audio_convert = false;
        // The screen's lists live in statics, which outlast a test.
        FragmentVideo.videoadapter = null;
        FragementAudio.audioadapter = null;
        StorageUtils storage = new StorageUtils(RuntimeEnvironment.getApplication());
        File videos = storage.getCreateStorageDirectoryPath("TrimmerCutter/Video");
        File audios = storage.getCreateStorageDirectoryPath("TrimmerCutter/Audio");
        oldVideo = made(TestMedia.make(videos, "old.mp4", 4), 1_000_000L);
        newVideo = made(TestMedia.make(videos, "new.mp4", 4), 3_000_000L);
        thirdVideo = made(TestMedia.make(videos, "third.mp4", 4), 2_000_000L);
        oldAudio = made(TestMedia.make(audios, "old.mp3", 4), 1_000_000L);
        // The newer audio file is made 65 s long, so its listed duration reads 01:05.
        newAudio = made(TestMedia.make(audios, "new.mp3", 65), 2_000_000L);
        // Not media: the retriever reports nothing for it, so no tab lists it.
        new File(audios, "notes.txt").createNewFile();
    }

    private static File made(File file, long time) {
        // Sets the last-modified time in milliseconds and returns the same file, so each field is
        // assigned in one line.
        file.setLastModified(time);
        return file;
    }

    private static List<File> files(List<? extends FileModelVideo> models) {
        List<File> files = new ArrayList<>();
        for (FileModelVideo model : models) {
            files.add(model.getFile());
        }
        return files;
    }

    private static MyCreationActivity startLoaded() throws InterruptedException {
        MyCreationActivity creation = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        TestMedia.waitFor(() -> FragmentVideo.videoadapter != null && FragementAudio.audioadapter != null, 20);
        return creation;
    }

    private static View row(RecyclerView list, int position) {
        // Runs pending main-looper work first, so the list has bound its rows before a holder is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void eachTabListsItsFilesNewestFirstAndATapOpensThePreview() throws Exception {
        MyCreationActivity creation = startLoaded();
        TabLayout tabs = creation.findViewById(R.id.tabs);
        assertEquals("Video", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tabname)).getText().toString());
        assertEquals("Audio", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tabname)).getText().toString());

        assertEquals(Arrays.asList(newVideo, thirdVideo, oldVideo), files(FragmentVideo.videoDataList));
        assertEquals(Arrays.asList(newAudio, oldAudio), files(FragementAudio.audioDataList));
        assertEquals("01:05", FragementAudio.audioDataList.get(0).getDuration_final());

        // Row 0 is the newest video, so the preview must receive newVideo's path.
        row(FragmentVideo.rv_videolist, 0).performClick();
        Intent preview = shadowOf(creation).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(newVideo.getPath(), preview.getStringExtra("videofilename"));

        ((ViewPager) creation.findViewById(R.id.pager)).setCurrentItem(1);
        TestMedia.waitFor(() -> FragementAudio.audioadapter != null, 5);
        // Moving to page 1 shows the underline on the audio tab and hides it on the video tab.
        assertEquals(View.VISIBLE, tabs.getTabAt(1).getCustomView().findViewById(R.id.lineview).getVisibility());
        assertEquals(View.GONE, tabs.getTabAt(0).getCustomView().findViewById(R.id.lineview).getVisibility());
    }

    @Test
    public void selectionCountsSelectsAllAndDeletesExactlyTheChosenFiles() throws Exception {
        MyCreationActivity creation = startLoaded();
        RecyclerView list = FragmentVideo.rv_videolist;
        TextView count = creation.findViewById(R.id.tv_video_count_for_delete);

        // A long click starts selection with one item and shows the bottom bar; a plain click on
        // another row then adds it.
        row(list, 0).performLongClick();
        assertEquals("( 1 )", count.getText().toString());
        assertEquals(View.VISIBLE, FragmentVideo.fl_bottom_view_selection.getVisibility());
        row(list, 2).performClick();
        assertEquals("( 2 )", count.getText().toString());

        // The select-all view toggles: the first click selects all three, the second empties the
        // selection.
        FragmentVideo.fl_selection_view.performClick();
        assertEquals(3, MycreationVideoAdapter.delete_videolist_creation.size());
        FragmentVideo.fl_selection_view.performClick();
        assertTrue(MycreationVideoAdapter.delete_videolist_creation.isEmpty());

        row(list, 0).performLongClick();
        row(list, 2).performClick();
        FragmentVideo.ll_delete_videos.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Rows 0 and 2 are new and old, so after confirming, only third is left on disk and in the
        // list.
        TestMedia.waitFor(() -> !newVideo.exists() && FragmentVideo.videoDataList.size() == 1, 20);
        assertFalse(oldVideo.exists());
        assertTrue(thirdVideo.exists());
        assertEquals(Arrays.asList(thirdVideo), files(FragmentVideo.videoDataList));
    }

    @Test
    public void audioTabOpensThePreviewSelectsAllAndDeletes() throws Exception {
        MyCreationActivity creation = startLoaded();
        ((ViewPager) creation.findViewById(R.id.pager)).setCurrentItem(1);
        RecyclerView list = null;
        // The audio list is read from the fragment instance found in the fragment manager, not
        // from a static field like the video list.
        for (Fragment fragment : creation.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragementAudio) {
                list = ((FragementAudio) fragment).rv_audiolist;
            }
        }
        RecyclerView audioList = list;

        // Row 1 is the older audio file. The extra's default is true, so a false reading means it
        // was explicitly set to false.
        row(audioList, 1).performClick();
        Intent preview = shadowOf(creation).getNextStartedActivity();
        assertEquals(AudioPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(oldAudio.getPath(), preview.getStringExtra("audio_path"));
        assertFalse(preview.getBooleanExtra("isfrommain", true));

        row(audioList, 1).performLongClick();
        assertEquals("( 1 )", FragementAudio.tv_video_count_for_delete.getText().toString());
        FragementAudio.fl_selection_view.performClick();
        // Select all covers both audio rows, so deleting them leaves the list empty and both files
        // removed.
        assertEquals(2, MycreationAudioAdapter.delete_audiolist_creation.size());
        FragementAudio.ll_delete_videos.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        TestMedia.waitFor(() -> !newAudio.exists() && FragementAudio.audioDataList.isEmpty(), 20);
        assertFalse(oldAudio.exists());
    }

    @Test
    public void backFirstLeavesTheSelection() throws Exception {
        MyCreationActivity creation = startLoaded();
        row(FragmentVideo.rv_videolist, 1).performLongClick();

        // With a selection active, the first back only clears it and hides the bar; the second
        // back finishes the screen.
        creation.onBackPressed();
        assertFalse(creation.isFinishing());
        assertTrue(MycreationVideoAdapter.delete_videolist_creation.isEmpty());
        assertEquals(View.GONE, FragmentVideo.fl_bottom_view_selection.getVisibility());

        creation.onBackPressed();
        assertTrue(creation.isFinishing());
    }

    @Test
    public void afterAnAudioCutItOpensOnTheAudioTab() throws Exception {
        AudioPreviewActivity.is_from_audio_convert = true;
        MyCreationActivity creation = startLoaded();
        // The flag makes the screen open on page 1, and reading it clears it.
        assertEquals(1, ((ViewPager) creation.findViewById(R.id.pager)).getCurrentItem());
        assertFalse(AudioPreviewActivity.is_from_audio_convert);
    }
}
