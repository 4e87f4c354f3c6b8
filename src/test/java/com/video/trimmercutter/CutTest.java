/*
 * Robolectric tests that drive the cut screens end to end. Each cut test makes a media file
 * through TestMedia, starts a cutter with it, sets the slice, confirms a name in the save dialog,
 * waits for the preview launch, then probes the written file. Other tests cover the name dialog's
 * refusals, stopping a running cut, the back prompt, and the slice bar's clamping under raw touch
 * events. TestMedia.newDevice runs before each test, and source files go into a Media folder at
 * the external storage root.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.video.trimmercutter.activities.AudioCutActivity;
import com.video.trimmercutter.activities.AudioPreviewActivity;
import com.video.trimmercutter.activities.VideoCutActivity;
import com.video.trimmercutter.activities.VideoPreviewActivity;
import com.video.trimmercutter.util.StorageUtils;
import com.video.trimmercutter.util.VideoSliceSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CutTest {

    private File media;

    @Before
    public void setUp() throws Exception {
        TestMedia.newDevice();
        media = new File(Environment.getExternalStorageDirectory(), "Media");
    }

    /**
     * The video cutter receives the file as a Uri extra under "videofilename", while the audio
     * cutter receives a plain path string under "song". setup() takes the activity through create,
     * start and resume before the video view and the duration in milliseconds are handed to
     * TestMedia.prepare.
     */
    private static VideoCutActivity startVideoCutter(File video, int durationMs) throws Exception {
        VideoCutActivity cutter = Robolectric.buildActivity(VideoCutActivity.class,
                new Intent().putExtra("videofilename", Uri.parse(video.getPath()))).setup().get();
        TestMedia.prepare(cutter.findViewById(R.id.videoView1), durationMs);
        return cutter;
    }

    /**
     * Uses the same videoView1 id as the video cutter, so both screens are prepared the same way.
     */
    private static AudioCutActivity startAudioCutter(File audio, int durationMs) throws Exception {
        AudioCutActivity cutter = Robolectric.buildActivity(AudioCutActivity.class,
                new Intent().putExtra("song", audio.getPath())).setup().get();
        TestMedia.prepare(cutter.findViewById(R.id.videoView1), durationMs);
        return cutter;
    }

    /**
     * Taps save, types the name and confirms it; returns the name field.
     */
    private static EditText save(Activity cutter, String name) {
        // The order matters: the save button has to open the dialog before getLatestDialog can
        // return it. The field is returned so a caller can read the error left by a refused name.
        cutter.findViewById(R.id.trimbut).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.et_video_title);
        field.setText(name);
        dialog.findViewById(R.id.crop_video_start).performClick();
        return field;
    }

    private static Intent waitForPreview(Activity cutter) throws InterruptedException {
        // A one-element array holds the result because the lambda may only capture effectively
        // final locals. getNextStartedActivity removes the intent it returns, so the caller
        // receives the one launch that was found.
        Intent[] started = new Intent[1];
        TestMedia.waitFor(() -> (started[0] = shadowOf(cutter).getNextStartedActivity()) != null, 60);
        return started[0];
    }

    private static double duration(File file) throws Exception {
        // Parses the format duration that TestMedia.probe reports for the audio stream; the tests
        // compare it with seconds.
        return Double.parseDouble(TestMedia.probe(file, "a", "format=duration"));
    }

    @Test
    public void videoSliceIsCutIntoAppStorageAndPreviewed() throws Exception {
        // The source is made with 6 and the player told 6000 ms. The slice from 1000 to 4000
        // therefore shows a start of 00:00:01 and a length of 3s.
        VideoCutActivity cutter = startVideoCutter(TestMedia.make(media, "clip.mp4", 6), 6000);
        VideoSliceSeekBar bar = cutter.findViewById(R.id.seek_bar);
        bar.setLeftProgress(1000);
        bar.setRightProgress(4000);
        assertEquals("00:00:01", ((TextView) cutter.findViewById(R.id.left_pointer)).getText().toString());
        assertEquals("3s", ((TextView) cutter.findViewById(R.id.tv_duration_count)).getText().toString());

        save(cutter, "slice");
        Intent preview = waitForPreview(cutter);
        // The expected output is the typed name plus .mp4 in TrimmerCutter/Video under app
        // storage. That exact path must also be the preview's extra.
        File output = new File(new StorageUtils(cutter).getCreateStorageDirectoryPath("TrimmerCutter/Video"), "slice.mp4");
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(output.getPath(), preview.getStringExtra("videofilename"));
        assertTrue(preview.getBooleanExtra("isfrommain", false));
        // Allows 0.2 on either side of the 3 s slice, because the encoded length is not exact.
        assertEquals(3.0, duration(output), 0.2);
        assertTrue(cutter.isFinishing());
    }

    @Test
    public void squareCropGivesASquarePicture() throws Exception {
        VideoCutActivity cutter = startVideoCutter(TestMedia.make(media, "wide.mp4", 5), 5000);
        View cropView = cutter.findViewById(R.id.cropVideoView);
        RecyclerView options = cutter.findViewById(R.id.rv_cropping_options);
        // The list has to be measured and laid out before it creates view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 1080, 200);
        assertEquals(View.GONE, cropView.getVisibility());
        // Picking the option at position 2 shows the crop view, and the saved file is then
        // expected to be 240 by 240.
        options.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(View.VISIBLE, cropView.getVisibility());

        save(cutter, "square");
        waitForPreview(cutter);
        File output = new File(new StorageUtils(cutter).getCreateStorageDirectoryPath("TrimmerCutter/Video"), "square.mp4");
        assertEquals("240,240", TestMedia.probe(output, "v", "stream=width,height"));
    }

    @Test
    public void audioSliceIsCopiedAndPreviewedWithItsProgress() throws Exception {
        AudioCutActivity cutter = startAudioCutter(TestMedia.make(media, "song.mp3", 6), 6000);
        VideoSliceSeekBar bar = cutter.findViewById(R.id.seekBar1);
        bar.setLeftProgress(1000);
        // ffmpeg cuts whole seconds (3 s), while the percentage counts the 3.5 s chosen, so
        // ffmpeg's last report stays below 100 % and shows.
        bar.setRightProgress(4500);

        // A view may only be changed on the UI thread; a device throws otherwise.
        TextView percentage = cutter.findViewById(R.id.tv_percentage_count);
        // Records every text the percentage view is given during the cut, so each one can be
        // checked below.
        List<String> shown = TestMedia.recordTexts(percentage);

        save(cutter, "part");
        Intent preview = waitForPreview(cutter);
        File output = new File(new StorageUtils(cutter).getCreateStorageDirectoryPath("TrimmerCutter/Audio"), "part.mp3");
        assertEquals(AudioPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(output.getPath(), preview.getStringExtra("audio_path"));
        assertTrue(preview.getBooleanExtra("is_from_audio_convert", false));
        assertEquals(3.0, duration(output), 0.2);
        // The last percentage shown is parsed after " %" is stripped and must be past half, so
        // progress was reported during the cut.
        assertTrue(percentage.getText().toString(), Integer.parseInt(percentage.getText().toString().replace(" %", "")) > 50);
        for (String text : shown) {
            // Each recorded text must end with what TestMedia.onMainThread returns for an empty
            // text; the restore test checks its progress texts the same way.
            assertTrue(text, text.endsWith(TestMedia.onMainThread("")));
        }
    }

    @Test
    public void nameDialogRefusesEmptyBlankAndExistingNames() throws Exception {
        VideoCutActivity cutter = startVideoCutter(TestMedia.make(media, "named.mp4", 5), 5000);
        // An empty file is enough to make the name "taken" count as existing in the video folder.
        new File(new StorageUtils(cutter).getCreateStorageDirectoryPath("TrimmerCutter/Video"), "taken.mp4").createNewFile();

        // The expected errors include their trailing spaces, so the match is exact.
        assertEquals("Set File Name ", save(cutter, "").getError().toString());
        assertEquals("File name should not contain blank space", save(cutter, "my clip").getError().toString());
        assertEquals("File name already exists ", save(cutter, "taken").getError().toString());
        // Waits once before checking that the dialog is still open and that no screen was started
        // by any of the three attempts.
        TestMedia.waitFor(() -> true, 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(cutter).getNextStartedActivity());
    }

    @Test
    public void stopEndsFfmpegAndDeletesThePartialFile() throws Exception {
        File big = new File(media, "big.mp4");
        media.mkdirs();
        // A 40 s 1280x720 source is made with ffmpeg directly so the cut lasts long enough to be
        // stopped part way through.
        TestMedia.run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=1280x720:rate=25:duration=40",
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", big.getPath());
        TestMedia.describe(big, 40000);
        VideoCutActivity cutter = startVideoCutter(big, 40000);

        save(cutter, "long");
        // Waits until the cutter has an output path and the file exists, meaning writing has begun
        // before stop is pressed.
        TestMedia.waitFor(() -> cutter.outputpath != null && new File(cutter.outputpath).exists(), 30);
        assertEquals(View.VISIBLE, cutter.findViewById(R.id.progress_view).getVisibility());
        cutter.findViewById(R.id.iv_stop_cropping).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();

        assertFalse(new File(cutter.outputpath).exists());
        assertEquals(View.GONE, cutter.findViewById(R.id.progress_view).getVisibility());
        // The task is copied to a local because the lambda below needs an effectively final
        // capture.
        Object task = cutter.trimTask;
        TestMedia.waitFor(() -> ((AsyncTask<?, ?, ?>) task).getStatus() == AsyncTask.Status.FINISHED, 30);
        // After the stop, the partial file is gone, the progress view is hidden, the task runs to
        // its end, and no preview is launched.
        assertNull(shadowOf(cutter).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        VideoCutActivity cutter = startVideoCutter(TestMedia.make(media, "back.mp4", 5), 5000);
        // The first back only shows the confirm dialog; the activity finishes after yes.
        cutter.onBackPressed();
        assertFalse(cutter.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(cutter.isFinishing());
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Calls onTouchEvent directly rather than dispatching, so every event reaches the bar even
        // when a down would have been refused. The y of 20 is the middle of the 40 px tall layout.
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, 20, 0));
    }

    @Test
    public void sliceBarKeepsItsThumbsInsideTheBarAndApart() {
        VideoSliceSeekBar bar = new VideoSliceSeekBar(RuntimeEnvironment.getApplication());
        // A width of 1020 with a 10 px radius makes each unit of value one pixel, as the comment
        // below spells out.
        bar.layout(0, 0, 1020, 40);
        int[] reported = new int[2];
        bar.setSeekBarChangeListener((left, right) -> {
            reported[0] = left;
            reported[1] = right;
        });
        bar.setMaxValue(1000);
        bar.setLeftProgress(0);
        bar.setRightProgress(1000);
        // Set after the thumbs are placed, so the starting 0 and 1000 are not clamped.
        bar.setProgressMinDiff(100);

        // The bar runs from x = 10 (value 0) to x = 1010 (value 1000).
        touch(bar, MotionEvent.ACTION_DOWN, 10);
        assertEquals(VideoSliceSeekBar.SELECT_THUMB_LEFT, bar.getSelectedThumb());
        // x 1010 maps to value 1000, which is clamped to 1000 - 100 = 900.
        touch(bar, MotionEvent.ACTION_MOVE, 1010);
        assertEquals(900, bar.getLeftProgress());
        // x -50 gives a negative fraction, which is clamped to 0.
        touch(bar, MotionEvent.ACTION_MOVE, -50);
        assertEquals(0, bar.getLeftProgress());
        // x 310 leaves the left thumb at 300 for the right thumb's checks.
        touch(bar, MotionEvent.ACTION_MOVE, 310);
        touch(bar, MotionEvent.ACTION_UP, 310);
        assertEquals(VideoSliceSeekBar.SELECT_THUMB_NONE, bar.getSelectedThumb());

        // The down is 700 px from the left thumb at 310 and 0 px from the right thumb at 1010, so
        // the right thumb is chosen.
        touch(bar, MotionEvent.ACTION_DOWN, 1010);
        assertEquals(VideoSliceSeekBar.SELECT_THUMB_RIGHT, bar.getSelectedThumb());
        touch(bar, MotionEvent.ACTION_MOVE, 2000);
        assertEquals(1000, bar.getRightProgress());
        // x 0 maps to value 0, raised to 300 + 100 = 400 by the minimum gap.
        touch(bar, MotionEvent.ACTION_MOVE, 0);
        assertEquals(400, bar.getRightProgress());
        // The listener holds the pair from the last set, 300 and 400.
        assertEquals(300, reported[0]);
        assertEquals(400, reported[1]);
    }
}
