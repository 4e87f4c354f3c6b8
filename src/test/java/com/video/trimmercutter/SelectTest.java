/*
 * Fills a fresh media library with four clips of one kind, then checks the video and audio picker
 * screens that list them. makeLibrary writes the files and their media rows, each with its own
 * date added. startLoaded opens a picker and waits until its progress view is hidden, which marks
 * the background load as done; tests then read the list, tap rows in the RecyclerView and check
 * the Intent sent to the cutter. Other tests cover a sort choice kept across launches, search, and
 * clips returned through onActivityResult as file, media or document Uris, which are checked for
 * length before the cutter opens.
 */
package com.video.trimmercutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.video.trimmercutter.activities.AudioCutActivity;
import com.video.trimmercutter.activities.SelectAudioActivity;
import com.video.trimmercutter.activities.SelectVideoActivity;
import com.video.trimmercutter.activities.VideoCutActivity;
import com.video.trimmercutter.util.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectTest {

    /**
     * The clips run 6, 5, 3 and 6 s, and own sits in the app's output folder; the tests expect the
     * lists to leave out tooShort and own.
     */
    private File older, newer, tooShort, own;
    /**
     * Kept so a test can return a media row Uri for the clip that is too short.
     */
    private Uri tooShortUri;

    /**
     * Two clips, one of 3 s and one in the app's own folder, of the given extension.
     */
    private void makeLibrary(String extension) throws Exception {
        TestMedia.newDevice();
        File dir = new File(Environment.getExternalStorageDirectory(), "Media");
        // The dates added are 100 for older, 200 for tooShort, 300 for newer and 400 for own, so
        // the default list of newer then older is newest first.
        older = TestMedia.make(dir, "older" + extension, 6);
        newer = TestMedia.make(dir, "newer" + extension, 5);
        tooShort = TestMedia.make(dir, "short" + extension, 3);
        // own goes in the app's Video folder even when the extension is .mp3, so both pickers meet
        // a file from the app's own output.
        own = TestMedia.make(new StorageUtils(RuntimeEnvironment.getApplication()).getCreateStorageDirectoryPath("TrimmerCutter/Video"), "own" + extension, 6);
        TestMedia.insert(older, 6000, 100);
        TestMedia.insert(newer, 5000, 300);
        tooShortUri = TestMedia.insert(tooShort, 3000, 200);
        TestMedia.insert(own, 6000, 400);
    }

    /**
     * Waits up to 10 s while idling the main looper, because the picker fills its list off the
     * main thread and hides the progress view when done.
     */
    private static <T extends Activity> T startLoaded(Class<T> screen) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen).setup().get();
        TestMedia.waitFor(() -> activity.findViewById(R.id.progress_all_videos).getVisibility() == View.GONE, 10);
        return activity;
    }

    /**
     * Both picker types keep their list in a field of the same name; these are the only two
     * screens passed in.
     */
    private static List<File> listed(Activity activity) {
        return activity instanceof SelectVideoActivity ? ((SelectVideoActivity) activity).allvideofilelist : ((SelectAudioActivity) activity).allvideofilelist;
    }

    private static void clickRow(Activity activity, int listId, int position) {
        // Idling first lets the RecyclerView lay out and bind its rows; without that,
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(listId);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_main).performClick();
    }

    @Test
    public void videoListLeavesOutShortAndOwnFilesAndATapOpensTheCutter() throws Exception {
        makeLibrary(".mp4");
        SelectVideoActivity select = startLoaded(SelectVideoActivity.class);
        // The 3 s clip and the app's own file are gone, leaving newer (300) before older (100).
        assertEquals(Arrays.asList(newer, older), listed(select));

        clickRow(select, R.id.VideogridView, 1);
        Intent cut = shadowOf(select).getNextStartedActivity();
        assertEquals(VideoCutActivity.class.getName(), cut.getComponent().getClassName());
        // The value is read through get(...).toString(), so the check does not depend on how the
        // extra was typed.
        assertEquals(older.getPath(), cut.getExtras().get("videofilename").toString());
    }

    @Test
    public void audioListShowsAlbumArtAndATapOpensTheCutter() throws Exception {
        makeLibrary(".mp3");
        SelectAudioActivity select = startLoaded(SelectAudioActivity.class);
        assertEquals(Arrays.asList(newer, older), listed(select));
        // Every row was inserted with album_id 1, so the first thumbnail is the album art Uri for
        // album 1.
        assertEquals("content://media/external/audio/albumart/1", select.thumbnail_list.get(0));

        clickRow(select, R.id.VideogridView, 0);
        Intent cut = shadowOf(select).getNextStartedActivity();
        assertEquals(AudioCutActivity.class.getName(), cut.getComponent().getClassName());
        // The audio cutter gets the path under "song", not "videofilename".
        assertEquals(newer.getPath(), cut.getStringExtra("song"));
    }

    @Test
    public void chosenSortReordersAndIsKept() throws Exception {
        makeLibrary(".mp4");
        SelectVideoActivity select = startLoaded(SelectVideoActivity.class);
        select.findViewById(R.id.iv_sort).performClick();
        // Opening the sort sheet highlights the current choice; with none stored, textView4 is
        // highlighted, matching the default newest-first order.
        assertEquals(select.getResources().getColor(R.color.colorAccent), select.textView4.getCurrentTextColor());

        // Choosing ascending date moves the highlight to textView3 and reloads the list, so the
        // test waits again before reading the order.
        select.mBottomSheetDialog.findViewById(R.id.date_asce).performClick();
        assertEquals(select.getResources().getColor(R.color.colorAccent), select.textView3.getCurrentTextColor());
        assertEquals(select.getResources().getColor(R.color.black), select.textView4.getCurrentTextColor());
        TestMedia.waitFor(() -> select.findViewById(R.id.progress_all_videos).getVisibility() == View.GONE, 10);
        assertEquals(Arrays.asList(older, newer), listed(select));

        // A new activity already lists oldest first and highlights textView3, so the choice was
        // stored outside the activity.
        SelectVideoActivity again = startLoaded(SelectVideoActivity.class);
        assertEquals(Arrays.asList(older, newer), listed(again));
        again.findViewById(R.id.iv_sort).performClick();
        assertEquals(again.getResources().getColor(R.color.colorAccent), again.textView3.getCurrentTextColor());
    }

    @Test
    public void searchFindsByPathAndSaysWhenNothingMatches() throws Exception {
        makeLibrary(".mp3");
        SelectAudioActivity select = startLoaded(SelectAudioActivity.class);
        select.findViewById(R.id.iv_search).performClick();
        EditText search = select.findViewById(R.id.et_search_video);
        RecyclerView results = select.findViewById(R.id.rv_search_filter);
        TextView empty = select.findViewById(R.id.tv_empty_searchview);

        // "OLD" matches only older.mp3, so the match ignores case.
        search.setText("OLD");
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, results.getAdapter().getItemCount());
        clickRow(select, R.id.rv_search_filter, 0);
        assertEquals(older.getPath(), shadowOf(select).getNextStartedActivity().getStringExtra("song"));

        // With no match the results list is hidden and the empty text appears, trailing space
        // included.
        search.setText("nothing like it");
        assertEquals(View.GONE, results.getVisibility());
        assertEquals("No Result Found ", empty.getText().toString());

        // Back while searching closes the search view and shows the main list again, without
        // finishing the activity.
        select.onBackPressed();
        assertEquals(View.GONE, select.findViewById(R.id.ll_search_view).getVisibility());
        assertEquals(View.VISIBLE, select.findViewById(R.id.ll_main_view).getVisibility());
        assertTrue(!select.isFinishing());
    }

    @Test
    public void browsedVideoIsCheckedBeforeTheCutterOpens() throws Exception {
        makeLibrary(".mp4");
        SelectVideoActivity select = startLoaded(SelectVideoActivity.class);

        // Request code 10 carries a browsed clip; the media row Uri of the 3 s clip is refused
        // with a toast.
        select.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(tooShortUri));
        assertEquals("Video duration too small", ShadowToast.getTextOfLatestToast());

        // This file is never created and the retriever has nothing recorded for it; the picker
        // reports it as unsupported and starts no activity.
        File unreadable = new File(older.getParentFile(), "unreadable.mp4");
        select.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(unreadable)));
        assertEquals("Video Unsupported", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(select).getNextStartedActivity());

        // A second row for older gives a fresh id; the document id "video:" plus that id, under
        // the media documents authority, must resolve back to older's path.
        long id = ContentUris.parseId(TestMedia.insert(older, 6000, 500));
        Uri document = DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "video:" + id);
        select.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(document));
        Intent cut = shadowOf(select).getNextStartedActivity();
        assertEquals(VideoCutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(older.getPath(), cut.getExtras().get("videofilename").toString());

        // Request code 988 with no data finishes the picker.
        select.onActivityResult(988, Activity.RESULT_OK, null);
        assertTrue(select.isFinishing());
    }

    @Test
    public void browsedAudioIsCheckedBeforeTheCutterOpens() throws Exception {
        makeLibrary(".mp3");
        SelectAudioActivity select = startLoaded(SelectAudioActivity.class);

        // Plain file Uris are accepted: the 3 s clip is refused and the 5 s clip goes to the
        // cutter.
        select.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(tooShort)));
        assertEquals("Audio duration too small", ShadowToast.getTextOfLatestToast());

        select.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(newer)));
        assertEquals(newer.getPath(), shadowOf(select).getNextStartedActivity().getStringExtra("song"));

        // The id "primary:Media/older.mp3" is a path relative to the primary storage root; it must
        // resolve to older's full path under the external storage directory, where makeLibrary
        // placed it.
        Uri fromStorageRoot = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Media/older.mp3");
        select.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(fromStorageRoot));
        assertEquals(older.getPath(), shadowOf(select).getNextStartedActivity().getStringExtra("song"));
    }
}
