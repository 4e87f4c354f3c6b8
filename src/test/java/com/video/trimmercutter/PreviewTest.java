/*
 * Drives the video and audio preview screens under Robolectric against media files made fresh for
 * each test in the app's own Video and Audio folders. Each test starts a preview with an Intent
 * carrying the file path and a flag for whether it was reached from the cutter. It then taps
 * buttons and advances the main looper, and checks the player state, time labels, dialogs, shared
 * Uri, file deletion and the next started activity. The rate dialog's counters live in the
 * "app_rater" shared preferences, which one test clears before each round so every round gets a
 * first offer.
 */
package com.video.trimmercutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;
import com.video.trimmercutter.activities.AudioPreviewActivity;
import com.video.trimmercutter.activities.MyCreationActivity;
import com.video.trimmercutter.activities.VideoPreviewActivity;
import com.video.trimmercutter.util.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    /**
     * Made in setUp for each test: the video lasts 5 s and the audio 4 s, which the length labels
     * read back as "00:05" and "00:04".
     */
    private File video, audio;

    @Before
    public void setUp() throws Exception {
        // This must run first: it gives a fresh media provider and empties FileProvider's folder
        // cache, so the content Uris compared in assertSharesContentUriOf are built against this
        // test's folders.
        TestMedia.newDevice();
        StorageUtils storage = new StorageUtils(RuntimeEnvironment.getApplication());
        // The seconds argument also becomes the duration the retriever reports, and that duration
        // is what the right-hand label shows.
        video = TestMedia.make(storage.getCreateStorageDirectoryPath("TrimmerCutter/Video"), "made.mp4", 5);
        audio = TestMedia.make(storage.getCreateStorageDirectoryPath("TrimmerCutter/Audio"), "made.mp3", 4);
    }

    /**
     * setup() runs create, start and resume, so the returned activity has its views laid out and
     * listeners attached; fromCutter true changes where back leads.
     */
    private static VideoPreviewActivity startVideo(File file, boolean fromCutter) {
        return Robolectric.buildActivity(VideoPreviewActivity.class, new Intent()
                .putExtra("videofilename", file.getPath()).putExtra("isfrommain", fromCutter)).setup().get();
    }

    /**
     * The flag is sent twice, as isfrommain and as is_from_audio_convert; the audio test checks
     * that the latter reaches the static field of the same name.
     */
    private static AudioPreviewActivity startAudio(File file, boolean fromCutter) {
        return Robolectric.buildActivity(AudioPreviewActivity.class, new Intent()
                .putExtra("audio_path", file.getPath()).putExtra("isfrommain", fromCutter)
                .putExtra("is_from_audio_convert", fromCutter)).setup().get();
    }

    /**
     * Taps once the share and delete buttons' 300 ms guard against double taps has passed.
     */
    private static void tap(Activity activity, int id) {
        // Idling a full second moves Robolectric's clock past the guard, so back-to-back taps
        // within one test each register.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private static SharedPreferences rater() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_rater", 0);
    }

    /**
     * Share must start a chooser that wraps an ACTION_SEND whose stream is a FileProvider content
     * Uri, not a file Uri; the expected Uri is rebuilt with the same authority for the comparison.
     */
    private static void assertSharesContentUriOf(Activity preview, File file) {
        tap(preview, R.id.btnShare);
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        assertEquals(FileProvider.getUriForFile(preview, "com.video.trimmercutter.provider", file), shared);
    }

    @Test
    public void videoPreviewShowsItsLengthPlaysSeeksAndShares() throws Exception {
        VideoPreviewActivity preview = startVideo(video, false);
        assertEquals("00:05", ((TextView) preview.findViewById(R.id.right_pointer)).getText().toString());

        VideoView player = preview.findViewById(R.id.vvScreen);
        // Two taps on the same button toggle play and then pause.
        tap(preview, R.id.btnPlay);
        assertTrue(player.isPlaying());
        tap(preview, R.id.btnPlay);
        assertFalse(player.isPlaying());

        // The shadow VideoView reports no length until given one; 5000 ms matches the file, so a
        // seek to 2000 falls inside it.
        shadowOf(player).setDuration(5000);
        SeekBar seek = preview.findViewById(R.id.sbVideo);
        seek.setMax(5000);
        seek.setProgress(2000);
        // Setting progress in code does not seek, so the listener's stop-tracking callback is
        // called directly, as the end of a drag would call it.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        // 200 ms lets the posted label update run, after which the left label shows 2000 ms as
        // "00:02".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2000, player.getCurrentPosition());
        assertEquals("00:02", ((TextView) preview.findViewById(R.id.left_pointer)).getText().toString());
        assertTrue(((ViewGroup) preview.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);

        assertSharesContentUriOf(preview, video);
    }

    @Test
    public void leavingStopsTheTimeLabelUpdates() {
        // The controller is kept, not just the activity, so the test can drive the lifecycle
        // through pause, stop and destroy.
        ActivityController<VideoPreviewActivity> controller = Robolectric.buildActivity(VideoPreviewActivity.class,
                new Intent().putExtra("videofilename", video.getPath())).setup();
        tap(controller.get(), R.id.btnPlay);
        List<String> shown = TestMedia.recordTexts(controller.get().findViewById(R.id.left_pointer));
        controller.pause().stop().destroy();
        // Texts set while the activity shuts down are dropped; only updates after destroy should
        // fail the check.
        shown.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second of idle time would fire any label update still scheduled, so the list must stay
        // empty.
        assertEquals(new ArrayList<String>(), shown);
    }

    @Test
    public void deleteAsksFirst() {
        VideoPreviewActivity preview = startVideo(video, false);
        tap(preview, R.id.btn_delete);
        // The first round answers no and the file must survive; the second answers yes and the
        // file must be gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        assertTrue(video.exists());

        tap(preview, R.id.btn_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertFalse(video.exists());
    }

    @Test
    public void backOffersTheRateDialogAndEachButtonLeadsOn() {
        int[] buttons = {R.id.rate_never, R.id.rate_later, R.id.rate_now};
        // counts[i] names the preference the matching button should raise to 1; rate_later has
        // none checked here.
        String[] counts = {"never_count", null, "rate_count"};
        for (int i = 0; i < buttons.length; i++) {
            // Clearing resets the once-a-day limit and the counters, so each round starts from a
            // first offer.
            rater().edit().clear().commit();
            VideoPreviewActivity preview = startVideo(video, false);
            // Back does not finish at once; it shows the rate dialog, and the activity stays until
            // the dialog is answered.
            preview.onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertFalse(preview.isFinishing());

            dialog.findViewById(buttons[i]).performClick();
            // Idling runs the work the button posted, which dismisses the dialog and finishes the
            // activity.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertTrue(preview.isFinishing());
            // Each of the three answers records exactly one launch in total_launch_count.
            assertEquals(1, rater().getInt("total_launch_count", 0));
            if (counts[i] != null) {
                assertEquals(1, rater().getInt(counts[i], 0));
            }
            Intent next = shadowOf(preview).getNextStartedActivity();
            // Only rate_now opens the store listing, through an ACTION_VIEW Intent; the other two
            // start nothing.
            if (buttons[i] == R.id.rate_now) {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertEquals("market://details?id=com.video.trimmercutter", next.getDataString());
            } else {
                assertNull(next);
            }
        }

        // Offered at most once a day: the next back leaves at once.
        VideoPreviewActivity again = startVideo(video, false);
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void fromTheCutterBackLeadsToMyCreation() {
        // Started with fromCutter true, so leaving goes to MyCreationActivity rather than simply
        // closing.
        VideoPreviewActivity preview = startVideo(video, true);
        preview.onBackPressed();
        // Backing out of the rate dialog still lets the preview go on and leave.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void audioPreviewDoesTheSameThroughItsOwnLayout() throws Exception {
        // The static field can outlive an activity and keep a value from an earlier test, so it is
        // reset before the check below.
        AudioPreviewActivity.is_from_audio_convert = false;
        AudioPreviewActivity preview = startAudio(audio, true);
        ArrayList<View> title = new ArrayList<>();
        // The title is searched by text across the whole window, which shows the audio layout with
        // its own heading was inflated; exactly one view carries it.
        preview.getWindow().getDecorView().findViewsWithText(title, preview.getString(R.string.preview_audio), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
        assertEquals("00:04", ((TextView) preview.findViewById(R.id.right_pointer)).getText().toString());
        assertTrue(AudioPreviewActivity.is_from_audio_convert);
        assertSharesContentUriOf(preview, audio);

        // Confirming the delete also brings up the rate dialog, and since this screen came from
        // the cutter, answering later leads to MyCreationActivity.
        tap(preview, R.id.btn_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertFalse(audio.exists());
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_later).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }
}
