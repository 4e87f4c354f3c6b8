package com.video.trimmercutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.android.providers.media.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Media made by Debian's ffmpeg, told to Robolectric's retriever and to the MediaStore stand-in
 * as a device would report it, and waiting for the app's background work.
 */
final class TestMedia {

    /**
     * Kept so the next newDevice can shut down the previous test's provider.
     */
    private static MediaStoreProvider mediaStore;

    private TestMedia() {
    }

    /**
     * What each test starts from: a new MediaStore stand-in (the last one closed), and
     * FileProvider's static cache of folders emptied, since Robolectric gives each test new
     * folders.
     */
    static void newDevice() throws ReflectiveOperationException {
        if (mediaStore != null) {
            mediaStore.shutdown();
        }
        mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // "sCache" is a private FileProvider field, found by name. If it is renamed, this throws
        // NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * A 320x240 video with sound, or an mp3 when the name ends so.
     */
    static File make(File dir, String name, int seconds) throws Exception {
        // mkdirs' result is ignored. A missing folder shows up as ffmpeg's failure in run.
        dir.mkdirs();
        File file = new File(dir, name);
        if (name.endsWith(".mp3")) {
            // Needs ffmpeg on the PATH. -y overwrites, so remaking the same name is fine.
            run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:a", "libmp3lame", file.getPath());
        } else {
            // Both inputs last `seconds`, so -shortest keeps the full length.
            run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10:duration=" + seconds,
                    "-f", "lavfi", "-i", "sine=duration=" + seconds, "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", file.getPath());
        }
        // Robolectric's retriever reads nothing from the file. The length is told, for example 5 s
        // becomes "5000".
        describe(file, seconds * 1000);
        return file;
    }

    /**
     * What the device's retriever reports for the file, read by path and by file Uri.
     */
    static void describe(File file, int durationMs) {
        boolean video = !file.getName().endsWith(".mp3");
        // Registered under both the path and the file Uri. A content Uri is not covered.
        for (DataSource source : new DataSource[]{DataSource.toDataSource(file.getPath()),
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file))}) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
            if (video) {
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
            }
        }
    }

    /**
     * Adds the file's MediaStore row, as the media scanner would, and returns its Uri.
     */
    static Uri insert(File file, int durationMs, long dateAdded) {
        // The extension picks the table: .mp3 is audio, anything else is video.
        boolean video = !file.getName().endsWith(".mp3");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        // These columns are given by name. album_id 1 makes every album art Uri end in /1.
        values.put("title_key", file.getName());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put("duration", durationMs);
        // dateAdded is what the lists sort by.
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateAdded);
        values.put("album_id", 1);
        Uri table = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        return RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
    }

    /**
     * Tells the view's listener that its player is prepared, with the length the device reports.
     */
    static void prepare(VideoView view, int durationMs) throws IOException {
        // A name per length keeps addMediaInfo entries from clashing.
        String source = "prepared-" + durationMs;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(source);
        // prepare uses the info registered above to reach the prepared state.
        player.prepare();
        shadowOf(view).setDuration(durationMs);
        // The listener is called by hand with the prepared player.
        shadowOf(view).getOnPreparedListener().onPrepared(player);
    }

    /**
     * Runs the main looper, its clock moving on, until the condition holds; background work goes
     * on meanwhile.
     */
    static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        // The limit is wall-clock time, while the looper's clock moves 20 ms per round.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            // A real sleep gives background threads time to run.
            Thread.sleep(20);
        }
        fail("waited " + seconds + " s in vain");
    }

    /**
     * Each text the view is given from now on, with the thread that gave it ("text on thread").
     */
    static List<String> recordTexts(TextView view) {
        List<String> texts = new ArrayList<>();
        view.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // The thread name is recorded so that tests can compare entries against
                // onMainThread.
                texts.add(text + " on " + Thread.currentThread().getName());
            }

            public void afterTextChanged(Editable text) {
            }
        });
        return texts;
    }

    /**
     * Builds an entry of the form recordTexts makes for the main thread.
     */
    static String onMainThread(String text) {
        return text + " on " + Looper.getMainLooper().getThread().getName();
    }

    /**
     * What ffprobe reads of the file's first stream of that kind ("v" or "a").
     */
    static String probe(File file, String stream, String entries) throws Exception {
        // csv=p=0 prints bare values. trim drops the trailing newline.
        return run("ffprobe", "-v", "error", "-select_streams", stream, "-show_entries", entries, "-of", "csv=p=0", file.getPath()).trim();
    }

    static String run(String... command) throws IOException, InterruptedException {
        // Merging stderr puts ffmpeg's errors into the failure message.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // All output is read before waitFor, so a full pipe cannot block the process.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A non-zero exit fails the test with the command and its output.
        assertEquals(Arrays.toString(command) + "\n" + output, 0, process.waitFor());
        return output;
    }
}
