/*
 * Lists the device's audio files from MediaStore in a background task, shows them in a scrolling
 * list, and lets the user filter them by path, change the sort order, or pick a file through the
 * system chooser. Whichever path is chosen is sent as the "song" extra to AudioCutActivity with
 * request code 888; when that activity returns RESULT_OK, this one finishes. find_audio_files
 * fills three parallel lists (files, durations, album art URIs) that the adapter and filter read
 * by shared index. The sort choice lives in selected_sortoption_audio, in SharedPreferences and in
 * Utils.Sorting_order_audio, and the last must be set before load_audio_files runs because the
 * query reads it.
 */
package com.video.trimmercutter.activities;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.video.trimmercutter.R;
import com.video.trimmercutter.adapter.AllAudioAdapter;
import com.video.trimmercutter.adapter.MycreationAudioAdapter;
import com.video.trimmercutter.intefaces.VideoSelectClick;
import com.video.trimmercutter.util.RealPathUtil;
import com.video.trimmercutter.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SelectAudioActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout btnBack;
    ProgressBar progress_all_videos;
    /**
     * Current sort option, 1 to 12, matching the switch cases in showFormatBottomSheet, onClick
     * and audioData; static, so it survives across instances of this activity.
     */
    public static int selected_sortoption_audio = 0;
    RecyclerView rv_all_videos;
    EditText et_search_video;
    FrameLayout fl_empty_videolist, fl_videolist;
    LinearLayout ll_actionbarview, ll_main_view, ll_search_view, iv_back_search_view, ll_close_search;
    public BottomSheetDialog mBottomSheetDialog;
    LinearLayout iv_sort, iv_browse, iv_search;
    /**
     * Bound from the sort bottom sheet each time showFormatBottomSheet runs, so reset_sort_view
     * and onClick only work after the sheet has been inflated at least once.
     */
    public TextView textView1, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, textView12;
    public ImageView iv_3, iv_4, iv_5, iv_6, iv_9, iv_10, iv_11, iv_12;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    /**
     * Parallel lists: index i in each describes the same track, so any add or remove must touch
     * all three together or filter will pair the wrong duration or art with a file.
     */
    public ArrayList<File> allvideofilelist;
    public ArrayList<String> duration_list;
    public ArrayList<String> thumbnail_list;
    RecyclerView rv_search_filter;
    TextView tv_empty_searchview;
    /**
     * Filtered copies built by filter; temp_arr holds matched paths and is used only to skip a
     * path already added, while abc, dur_list and thumb_list feed the search adapter.
     */
    ArrayList<File> abc;
    ArrayList<String> temp_arr, dur_list, thumb_list;

    /**
     * Request code for the system audio chooser, told apart from 888, the code used when launching
     * AudioCutActivity.
     */
    public int REQUEST_TAKE_GALLERY_AUDIO = 10;

    private FrameLayout adContainerView;
    private AdView adView;

    /**
     * Creates a fresh AdView each call and replaces whatever the container held, so repeated calls
     * do not stack banners.
     */
    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_select_audio_video));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }

    /**
     * Converts the container width from pixels to dp for an adaptive banner; for example, a 1080
     * px container at density 2.75 gives (int)(1080 / 2.75) = 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();

        // Width is 0 if the container has not been laid out yet; the full screen width in pixels
        // is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_select_audio);

        adContainerView = findViewById(R.id.ad_view_container);
        // Posted so loadBanner runs after the first layout pass, when adContainerView has a
        // measured width for getAdSize.
        adContainerView.post(() -> loadBanner());

        btnBack = findViewById(R.id.btnBack);
        progress_all_videos = findViewById(R.id.progress_all_videos);
        fl_videolist = findViewById(R.id.fl_videolist);
        fl_empty_videolist = findViewById(R.id.fl_empty_videolist);
        ll_actionbarview = findViewById(R.id.ll_actionbarview);
        ll_main_view = findViewById(R.id.ll_main_view);
        iv_sort = findViewById(R.id.iv_sort);
        iv_browse = findViewById(R.id.iv_browse);
        iv_search = findViewById(R.id.iv_search);
        rv_all_videos = findViewById(R.id.VideogridView);
        ll_search_view = findViewById(R.id.ll_search_view);
        iv_back_search_view = findViewById(R.id.iv_back_search_view);
        et_search_video = findViewById(R.id.et_search_video);
        ll_close_search = findViewById(R.id.ll_close_search);
        rv_search_filter = findViewById(R.id.rv_search_filter);
        tv_empty_searchview = findViewById(R.id.tv_empty_searchview);

        // Holds the saved sort option under "selected_sortoption_audio"; audioData reads it and
        // onClick writes it.
        prefs = getSharedPreferences("video_cut_service", MODE_PRIVATE);
        editor = prefs.edit();

        iv_browse.setOnClickListener(v -> select_audio());

        iv_sort.setOnClickListener(view1 -> showFormatBottomSheet(view1));

        // Switches to search mode: hides the main list, shows the search panel with its hint text,
        // and opens the keyboard only if the search box actually took focus.
        iv_search.setOnClickListener(view12 -> {
            ll_main_view.setVisibility(View.GONE);
            ll_search_view.setVisibility(View.VISIBLE);

            tv_empty_searchview.setVisibility(View.VISIBLE);
            tv_empty_searchview.setText("Search Audio File ");

            if (et_search_video.requestFocus()) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(getCurrentFocus(), 0);
            }
        });

        // Leaves search mode the same way onBackPressed does while searching; clearing the text
        // fires the watcher, so filter("") runs and hides the results list.
        iv_back_search_view.setOnClickListener(view13 -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isAcceptingText()) {
                imm.hideSoftInputFromWindow(view13.getWindowToken(), 0);
            }
            ll_main_view.setVisibility(View.VISIBLE);
            ll_search_view.setVisibility(View.GONE);
            tv_empty_searchview.setVisibility(View.GONE);
            et_search_video.setText("");
            et_search_video.clearFocus();
        });

        // Setting empty text triggers onTextChanged, which calls filter("") and gives fresh empty
        // lists before the clear calls below run, so they act on those lists.
        ll_close_search.setOnClickListener(v -> {
            et_search_video.setText("");

            rv_search_filter.setVisibility(View.GONE);
            tv_empty_searchview.setVisibility(View.VISIBLE);
            tv_empty_searchview.setText("Search Audio File ");

            temp_arr.clear();
            abc.clear();
            dur_list.clear();
            thumb_list.clear();

            if (et_search_video.requestFocus()) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(getCurrentFocus(), 0);
            }
        });

        et_search_video.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refilters on every keystroke by rebuilding the result lists and a new adapter
                // from the full list.
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Any drag on the search results hides the keyboard; returning false leaves the event to
        // the RecyclerView so scrolling still works.
        rv_search_filter.setOnTouchListener((v, event) -> {
            if (event != null) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isAcceptingText()) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
            return false;
        });

        // Hides the browse button while the list is moving in either direction and brings it back
        // once scrolling stops; both checks do nothing while the list is null or empty.
        rv_all_videos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (allvideofilelist != null) {
                    if (!allvideofilelist.isEmpty()) {
                        // Downward scroll hides it outright; upward scroll hides it only if it is
                        // currently visible, so in practice any non-zero dy ends with it gone.
                        if (dy > 0) {
                            iv_browse.setVisibility(View.GONE);
                        } else if (dy < 0) {
                            if (iv_browse.getVisibility() == View.VISIBLE) {
                                iv_browse.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // SCROLL_STATE_IDLE means the fling or drag has ended, which is when the button is
                // restored.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (allvideofilelist != null) {
                        if (!allvideofilelist.isEmpty()) {
                            iv_browse.setVisibility(View.VISIBLE);
                        }
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        btnBack.setOnClickListener(view -> onBackPressed());

        audioData();
    }

    /**
     * Opens a chooser over apps that can supply any audio MIME type; the result comes back to
     * onActivityResult under REQUEST_TAKE_GALLERY_AUDIO.
     */
    public void select_audio() {
        Intent intent_upload = new Intent();
        intent_upload.setType("audio/*");
        intent_upload.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent_upload, "Select Audio"), REQUEST_TAKE_GALLERY_AUDIO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or a cancelled cut screen do nothing; only RESULT_OK is handled.
        if (resultCode == RESULT_OK) {
            String selectedPath1;
            try {
                if (requestCode == REQUEST_TAKE_GALLERY_AUDIO) {
                    // The picked content Uri is turned into a path string by RealPathUtil, then
                    // wrapped back into a file Uri for the retriever, so the picked file must
                    // resolve to a readable path.
                    selectedPath1 = RealPathUtil.getRealPath(this, data.getData());
                    String hasAudio, dur;

                    MediaMetadataRetriever metaRtrvr = new MediaMetadataRetriever();
                    try {
                        metaRtrvr.setDataSource(getApplicationContext(), Uri.fromFile(new File(selectedPath1)));
                        hasAudio = metaRtrvr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
                        dur = metaRtrvr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // A missing or non-numeric duration throws here and ends in the "Audio
                        // Unsupported" toast from the catch below.
                        int millSecond = Integer.parseInt(dur);
                        // Splits milliseconds into clock parts, e.g. 3500 ms gives 0 h, 0 min, 3 s
                        // and is rejected as too short, while 60000 ms gives 0 s but 1 min and
                        // passes.
                        int seconds = (millSecond / 1000) % 60;
                        int minutes = (millSecond / (1000 * 60)) % 60;
                        int hours = (millSecond / (1000 * 60 * 60)) % 24;

                        // Rejects clips of at most 3 whole seconds; the same rule is used in
                        // find_audio_files, so a picked file and a listed file are held to one
                        // minimum length.
                        if (hours == 0 && minutes == 0 && seconds <= 3) {
                            Toast.makeText(this, "Audio duration too small", Toast.LENGTH_SHORT).show();
                        } else if (!dur.equalsIgnoreCase(null) && !dur.equalsIgnoreCase("") && !hasAudio.equalsIgnoreCase("") && !hasAudio.equalsIgnoreCase(null)) {
                            Intent videoResourceIntent;

                            videoResourceIntent = new Intent(this, AudioCutActivity.class);
                            Bundle videoResourceBundle = new Bundle();
                            videoResourceBundle.putString("song", selectedPath1);
                            videoResourceIntent.putExtras(videoResourceBundle);
                            // Launched with 888 so that a RESULT_OK return from the cut screen
                            // reaches the branch that finishes this activity.
                            startActivityForResult(videoResourceIntent, 888);
                        } else {
                            Toast.makeText(this, "Audio Unsupported", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception ex) {
                        Toast.makeText(this, "Audio Unsupported", Toast.LENGTH_SHORT).show();
                    }
                    // Kept in its own try after the extraction block so the retriever is released
                    // whether extraction succeeded or threw.
                    try {
                        metaRtrvr.release();
                    } catch (IOException ex) {
                    }
                } else if (requestCode == 888) {
                    // The cut screen finished with RESULT_OK, so this picker closes too.
                    finish();
                }
            } catch (Exception e) {
                Toast.makeText(this, "Audio Unsupported", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Callback handed to both adapters; the position is ignored and only the song path is
     * forwarded, the same way onActivityResult forwards a picked file.
     */
    VideoSelectClick videoSelectClick = (position, song) -> {
        Intent videoResourceIntent;

        videoResourceIntent = new Intent(SelectAudioActivity.this, AudioCutActivity.class);
        Bundle videoResourceBundle = new Bundle();
        videoResourceBundle.putString("song", song);
        videoResourceIntent.putExtras(videoResourceBundle);
        startActivityForResult(videoResourceIntent, 888);
    };

    /**
     * Shows the main list and hides the search panel; called by audioData before the first load.
     */
    public void reset_view() {
        ll_main_view.setVisibility(View.VISIBLE);
        ll_search_view.setVisibility(View.GONE);
    }

    /**
     * Loads the audio list off the main thread: onPreExecute shows the progress bar,
     * doInBackground queries MediaStore, and onPostExecute shows either the list or the empty
     * view. A new instance is run after each sort change.
     */
    public class load_audio_files extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            ll_main_view.setVisibility(View.VISIBLE);
            fl_videolist.setVisibility(View.VISIBLE);
            fl_empty_videolist.setVisibility(View.GONE);
            progress_all_videos.setVisibility(View.VISIBLE);

            rv_all_videos.setVisibility(View.GONE);
            ll_actionbarview.setVisibility(View.GONE);

            ll_search_view.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(String... arg0) {
            // Fresh lists are created rather than cleared, so an adapter built from an earlier run
            // keeps its own references until replaced in onPostExecute.
            allvideofilelist = new ArrayList<>();
            duration_list = new ArrayList<>();
            thumbnail_list = new ArrayList<>();
            find_audio_files(allvideofilelist, duration_list, thumbnail_list);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progress_all_videos.setVisibility(View.GONE);
            ll_search_view.setVisibility(View.GONE);

            // A non-empty result builds a new adapter over the three parallel lists; an empty
            // result hides the whole list frame and shows the empty view instead.
            if (!allvideofilelist.isEmpty()) {
                rv_all_videos.setVisibility(View.VISIBLE);
                ll_actionbarview.setVisibility(View.VISIBLE);
                fl_empty_videolist.setVisibility(View.GONE);

                LinearLayoutManager layoutManager1 = new LinearLayoutManager(SelectAudioActivity.this, LinearLayoutManager.VERTICAL, false);
                rv_all_videos.setLayoutManager(layoutManager1);

                AllAudioAdapter adapterallvideo = new AllAudioAdapter(SelectAudioActivity.this, allvideofilelist, duration_list, thumbnail_list, videoSelectClick);
                rv_all_videos.setAdapter(adapterallvideo);
            } else {
                fl_empty_videolist.setVisibility(View.VISIBLE);
                fl_videolist.setVisibility(View.GONE);
                rv_all_videos.setVisibility(View.GONE);
                ll_actionbarview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs one MediaStore query over external audio, excluding paths that contain the app folder
     * name, ordered by Utils.Sorting_order_audio, and appends each acceptable row to the three
     * given lists at the same index.
     */
    public void find_audio_files(ArrayList<File> arrayList, ArrayList<String> dur, ArrayList<String> thumbs) {

        String[] projection = new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION};
        String su = getResources().getString(R.string.app_folder);

        // Skip files inside the app's own output folder
        Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Audio.Media.DATA + " not like ? ",
                new String[]{"%" + su + "%"}, Utils.Sorting_order_audio);

        // A null cursor is skipped, and an empty one is only closed, leaving the lists empty.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    try {
                        // Album art is not read here; each row gets a content URI built by
                        // appending its album id to the album art base URI, which the adapter
                        // receives as a string.
                        Long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                        Uri sArtwork3 = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);

                        int pathCol = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                        int durCol = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);

                        // getColumnIndex returns -1 for a column absent from the cursor; such rows
                        // are skipped.
                        if (pathCol != -1 && durCol != -1) {
                            String selectedPath1 = cursor.getString(pathCol);
                            String dur1 = cursor.getString(durCol);

                            File file1 = new File(selectedPath1);
                            String s1 = MycreationAudioAdapter.getFileSize(file1.length());

                            // Same split as in onActivityResult; a row with a duration of 4000 ms
                            // has 4 s and is kept, one with 2999 ms has 2 s and is dropped.
                            int millSecond = Integer.parseInt(dur1);
                            int seconds = (millSecond / 1000) % 60;
                            int minutes = (millSecond / (1000 * 60)) % 60;
                            int hours = (millSecond / (1000 * 60 * 60)) % 24;

                            if (!(hours == 0 && minutes == 0 && seconds <= 3)) {
                                // Rows whose size string from MycreationAudioAdapter.getFileSize
                                // is "", "0" or "null" are skipped, so files the size lookup
                                // cannot report are left out.
                                if (!s1.equals("") && !s1.equals("0") && !s1.equalsIgnoreCase("null")) {
                                    arrayList.add(new File(selectedPath1));
                                    dur.add(dur1);
                                    thumbs.add(sArtwork3.toString());
                                }
                            }
                        }
                    } catch (Exception ignored) {

                    }

                } while (cursor.moveToNext());
            }
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Case-insensitive substring match on the full path, so typing "mus" matches
     * "/storage/emulated/0/Music/a.mp3" through its folder name as well as through file names.
     * Results keep the order of the main list.
     */
    private void filter(String text) {
        temp_arr = new ArrayList<>();
        abc = new ArrayList<>();
        dur_list = new ArrayList<>();
        thumb_list = new ArrayList<>();

        // Index i is shared by the three source lists, so the matched file, its duration and its
        // art URI stay aligned in the filtered lists.
        for (int i = 0; i < allvideofilelist.size(); i++) {
            String s = allvideofilelist.get(i).getPath();
            if (s.toLowerCase().contains(text.toLowerCase())) {
                if (!temp_arr.contains(s)) {
                    temp_arr.add(s);
                    File matchedFile = allvideofilelist.get(i);
                    abc.add(matchedFile);
                    dur_list.add(duration_list.get(i));
                    thumb_list.add(thumbnail_list.get(i));
                }
            }

            // With empty text every path matches, so the lists are emptied on each pass, leaving
            // nothing to show.
            if (text.toLowerCase().equals("")) {
                temp_arr.clear();
                abc.clear();
                dur_list.clear();
                thumb_list.clear();
            }
        }

        // Three outcomes: empty text shows the search hint, no match shows "No Result Found ", and
        // matches get a new adapter over the filtered lists.
        if (text.isEmpty()) {
            rv_search_filter.setVisibility(View.GONE);
            tv_empty_searchview.setVisibility(View.VISIBLE);
            tv_empty_searchview.setText("Search Audio File ");

            temp_arr.clear();
            abc.clear();
            dur_list.clear();
            thumb_list.clear();
        } else {
            if (abc.isEmpty()) {
                rv_search_filter.setVisibility(View.GONE);
                tv_empty_searchview.setVisibility(View.VISIBLE);
                tv_empty_searchview.setText("No Result Found ");
            } else {
                rv_search_filter.setVisibility(View.VISIBLE);
                tv_empty_searchview.setVisibility(View.GONE);

                LinearLayoutManager layoutManager2 = new LinearLayoutManager(SelectAudioActivity.this, LinearLayoutManager.VERTICAL, false);
                rv_search_filter.setLayoutManager(layoutManager2);
                AllAudioAdapter viewPagerAdapter1 = new AllAudioAdapter(SelectAudioActivity.this, abc, dur_list, thumb_list, videoSelectClick);
                rv_search_filter.setAdapter(viewPagerAdapter1);
            }
        }
    }

    /**
     * Returns all twelve options to black text and clears the tint from the eight icons; called
     * before highlighting so only one option is ever accented.
     */
    public void reset_sort_view() {
        textView1.setTextColor(getResources().getColor(R.color.black));
        textView2.setTextColor(getResources().getColor(R.color.black));
        textView3.setTextColor(getResources().getColor(R.color.black));
        textView4.setTextColor(getResources().getColor(R.color.black));
        textView5.setTextColor(getResources().getColor(R.color.black));
        textView6.setTextColor(getResources().getColor(R.color.black));
        textView7.setTextColor(getResources().getColor(R.color.black));
        textView8.setTextColor(getResources().getColor(R.color.black));
        textView9.setTextColor(getResources().getColor(R.color.black));
        textView10.setTextColor(getResources().getColor(R.color.black));
        textView11.setTextColor(getResources().getColor(R.color.black));
        textView12.setTextColor(getResources().getColor(R.color.black));

        iv_3.clearColorFilter();
        iv_4.clearColorFilter();
        iv_5.clearColorFilter();
        iv_6.clearColorFilter();
        iv_9.clearColorFilter();
        iv_10.clearColorFilter();
        iv_11.clearColorFilter();
        iv_12.clearColorFilter();
    }

    /**
     * Builds a new bottom sheet on every call, rebinds the option views to it, accents the
     * currently saved option and routes each option row to onClick.
     */
    public void showFormatBottomSheet(View v1) {
        mBottomSheetDialog = new BottomSheetDialog(SelectAudioActivity.this);
        View sheetView = getLayoutInflater().inflate(R.layout.popup_sort_options, null);
        mBottomSheetDialog.setContentView(sheetView);

        textView1 = sheetView.findViewById(R.id.textView1);
        textView2 = sheetView.findViewById(R.id.textView2);
        textView3 = sheetView.findViewById(R.id.textView3);
        textView4 = sheetView.findViewById(R.id.textView4);
        textView5 = sheetView.findViewById(R.id.textView5);
        textView6 = sheetView.findViewById(R.id.textView6);
        textView7 = sheetView.findViewById(R.id.textView7);
        textView8 = sheetView.findViewById(R.id.textView8);
        textView9 = sheetView.findViewById(R.id.textView9);
        textView10 = sheetView.findViewById(R.id.textView10);
        textView11 = sheetView.findViewById(R.id.textView11);
        textView12 = sheetView.findViewById(R.id.textView12);

        iv_3 = sheetView.findViewById(R.id.iv_3);
        iv_4 = sheetView.findViewById(R.id.iv_4);
        iv_5 = sheetView.findViewById(R.id.iv_5);
        iv_6 = sheetView.findViewById(R.id.iv_6);
        iv_9 = sheetView.findViewById(R.id.iv_9);
        iv_10 = sheetView.findViewById(R.id.iv_10);
        iv_11 = sheetView.findViewById(R.id.iv_11);
        iv_12 = sheetView.findViewById(R.id.iv_12);

        textView9.setSelected(true);
        textView10.setSelected(true);

        reset_sort_view();

        // Options 1, 2, 7 and 8 have only a label, the others also have an icon, so only those
        // tint an icon; a value outside 1 to 12 leaves nothing accented.
        switch (selected_sortoption_audio) {
            case 1:
                textView1.setTextColor(getResources().getColor(R.color.colorAccent));
                break;

            case 2:
                textView2.setTextColor(getResources().getColor(R.color.colorAccent));
                break;

            case 3:
                textView3.setTextColor(getResources().getColor(R.color.colorAccent));
                iv_3.setColorFilter(getResources().getColor(R.color.colorAccent));
                break;

            case 4:
                textView4.setTextColor(getResources().getColor(R.color.colorAccent));
                iv_4.setColorFilter(getResources().getColor(R.color.colorAccent));
                break;

            case 5:
                textView5.setTextColor(getResources().getColor(R.color.colorAccent));
                iv_5.setColorFilter(getResources().getColor(R.color.colorAccent));
                break;

            case 6:
                textView6.setTextColor(getResources().getColor(R.color.colorAccent));
                iv_6.setColorFilter(getResources().getColor(R.color.colorAccent));
                break;

            case 7:
                textView7.setTextColor(getResources().getColor(R.color.colorAccent));
                break;

            case 8:
                textView8.setTextColor(getResources().getColor(R.color.colorAccent));
                break;

            case 9:
                textView9.setTextColor(getResources().getColor(R.color.colorAccent));
                iv_9.setColorFilter(getResources().getColor(R.color.colorAccent));
                break;

            case 10:
                textView10.setTextColor(getResources().getColor(R.color.colorAccent));
                iv_10.setColorFilter(getResources().getColor(R.color.colorAccent));
                break;

            case 11:
                textView11.setTextColor(getResources().getColor(R.color.colorAccent));
                iv_11.setColorFilter(getResources().getColor(R.color.colorAccent));
                break;

            case 12:
                textView12.setTextColor(getResources().getColor(R.color.colorAccent));
                iv_12.setColorFilter(getResources().getColor(R.color.colorAccent));
                break;
        }

        // Row IDs map to option numbers in onClick: default 1/2, date added 3/4, size 5/6, date
        // modified 7/8, duration 9/10, title 11/12.
        LinearLayout ll1 = sheetView.findViewById(R.id.default_asce);
        LinearLayout ll2 = sheetView.findViewById(R.id.default_desc);
        LinearLayout ll3 = sheetView.findViewById(R.id.date_asce);
        LinearLayout ll4 = sheetView.findViewById(R.id.date_desc);
        LinearLayout ll5 = sheetView.findViewById(R.id.size_asce);
        LinearLayout ll6 = sheetView.findViewById(R.id.size_desc);
        LinearLayout ll7 = sheetView.findViewById(R.id.date_modified_ascending);
        LinearLayout ll8 = sheetView.findViewById(R.id.date_modified_descending);
        LinearLayout ll9 = sheetView.findViewById(R.id.title_asce);
        LinearLayout ll10 = sheetView.findViewById(R.id.title_desc);
        LinearLayout ll11 = sheetView.findViewById(R.id.duration_asce);
        LinearLayout ll12 = sheetView.findViewById(R.id.duration_desc);

        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
        ll5.setOnClickListener(this);
        ll6.setOnClickListener(this);
        ll7.setOnClickListener(this);
        ll8.setOnClickListener(this);
        ll9.setOnClickListener(this);
        ll10.setOnClickListener(this);
        ll11.setOnClickListener(this);
        ll12.setOnClickListener(this);

        mBottomSheetDialog.show();
    }

    @Override
    public void onClick(View view) {
        reset_sort_view();
        mBottomSheetDialog.dismiss();

        if (view.getId() == R.id.default_asce) {
            Utils.Sorting_order_audio = MediaStore.Audio.Media.TITLE_KEY;
            selected_sortoption_audio = 1;

            editor.putInt("selected_sortoption_audio", 1);
            // commit writes synchronously, so the saved option is on disk before the reload
            // starts.
            editor.commit();

            textView1.setTextColor(getResources().getColor(R.color.colorAccent));
            new load_audio_files().execute();
        }

        if (view.getId() == R.id.default_desc) {
            Utils.Sorting_order_audio = MediaStore.Audio.Media.TITLE_KEY + " DESC";
            selected_sortoption_audio = 2;

            editor.putInt("selected_sortoption_audio", 2);
            editor.commit();

            textView2.setTextColor(getResources().getColor(R.color.colorAccent));
            new load_audio_files().execute();
        }

        if (view.getId() == R.id.date_asce) {
            Utils.Sorting_order_audio = MediaStore.Audio.Media.DATE_ADDED;
            selected_sortoption_audio = 3;

            editor.putInt("selected_sortoption_audio", 3);
            editor.commit();

            textView3.setTextColor(getResources().getColor(R.color.colorAccent));
            iv_3.setColorFilter(getResources().getColor(R.color.colorAccent));
            new load_audio_files().execute();
        }

        if (view.getId() == R.id.date_desc) {
            Utils.Sorting_order_audio = MediaStore.Audio.Media.DATE_ADDED + " DESC";
            selected_sortoption_audio = 4;

            editor.putInt("selected_sortoption_audio", 4);
            editor.commit();

            textView4.setTextColor(getResources().getColor(R.color.colorAccent));
            iv_4.setColorFilter(getResources().getColor(R.color.colorAccent));
            new load_audio_files().execute();
        }

        if (view.getId() == R.id.size_asce) {
            Utils.Sorting_order_audio = MediaStore.Audio.Media.SIZE;
            selected_sortoption_audio = 5;

            editor.putInt("selected_sortoption_audio", 5);
            editor.commit();

            textView5.setTextColor(getResources().getColor(R.color.colorAccent));
            iv_5.setColorFilter(getResources().getColor(R.color.colorAccent));
            new load_audio_files().execute();
        }

        if (view.getId() == R.id.size_desc) {
            Utils.Sorting_order_audio = MediaStore.Audio.Media.SIZE + " DESC";
            selected_sortoption_audio = 6;

            editor.putInt("selected_sortoption_audio", 6);
            editor.commit();

            textView6.setTextColor(getResources().getColor(R.color.colorAccent));
            iv_6.setColorFilter(getResources().getColor(R.color.colorAccent));
            new load_audio_files().execute();
        }

        if (view.getId() == R.id.date_modified_ascending) {
            Utils.Sorting_order_audio = MediaStore.Audio.Media.DATE_MODIFIED;
            selected_sortoption_audio = 7;

            editor.putInt("selected_sortoption_audio", 7);
            editor.commit();

            textView7.setTextColor(getResources().getColor(R.color.colorAccent));
            new load_audio_files().execute();
        }

        if (view.getId() == R.id.date_modified_descending) {
            Utils.Sorting_order_audio = MediaStore.Audio.Media.DATE_MODIFIED + " DESC";
            selected_sortoption_audio = 8;

            editor.putInt("selected_sortoption_audio", 8);
            editor.commit();

            textView8.setTextColor(getResources().getColor(R.color.colorAccent));
            new load_audio_files().execute();
        }

        if (view.getId() == R.id.duration_asce) {
            Utils.Sorting_order_audio = MediaStore.Audio.Media.DURATION;
            selected_sortoption_audio = 9;

            editor.putInt("selected_sortoption_audio", 9);
            editor.commit();

            textView9.setTextColor(getResources().getColor(R.color.colorAccent));
            iv_9.setColorFilter(getResources().getColor(R.color.colorAccent));
            new load_audio_files().execute();
        }

        if (view.getId() == R.id.duration_desc) {
            Utils.Sorting_order_audio = MediaStore.Audio.Media.DURATION + " DESC";
            selected_sortoption_audio = 10;

            editor.putInt("selected_sortoption_audio", 10);
            editor.commit();

            textView10.setTextColor(getResources().getColor(R.color.colorAccent));
            iv_10.setColorFilter(getResources().getColor(R.color.colorAccent));
            new load_audio_files().execute();
        }

        if (view.getId() == R.id.title_asce) {
            Utils.Sorting_order_audio = MediaStore.Audio.Media.TITLE;
            selected_sortoption_audio = 11;

            editor.putInt("selected_sortoption_audio", 11);
            editor.commit();

            textView11.setTextColor(getResources().getColor(R.color.colorAccent));
            iv_11.setColorFilter(getResources().getColor(R.color.colorAccent));
            new load_audio_files().execute();
        }

        if (view.getId() == R.id.title_desc) {
            Utils.Sorting_order_audio = MediaStore.Audio.Media.TITLE + " DESC";
            selected_sortoption_audio = 12;

            editor.putInt("selected_sortoption_audio", 12);
            editor.commit();

            textView12.setTextColor(getResources().getColor(R.color.colorAccent));
            iv_12.setColorFilter(getResources().getColor(R.color.colorAccent));
            new load_audio_files().execute();
        }
    }

    @Override
    protected void onResume() {
        // adView is null until the posted loadBanner has run, so each ad lifecycle call is
        // guarded.
        if (adView != null) {
            adView.resume();
        }

        super.onResume();
    }

    /**
     * Restores the saved sort option, defaulting to 4 (date added, newest first) when nothing is
     * stored, sets the matching query order and starts the first load.
     */
    private void audioData() {
        reset_view();

        selected_sortoption_audio = prefs.getInt("selected_sortoption_audio", 4);

        // An option outside 1 to 12 matches no case and leaves Utils.Sorting_order_audio as it
        // already was.
        switch (selected_sortoption_audio) {
            case 1:
                Utils.Sorting_order_audio = MediaStore.Audio.Media.TITLE_KEY;
                break;

            case 2:
                Utils.Sorting_order_audio = MediaStore.Audio.Media.TITLE_KEY + " DESC";
                break;

            case 3:
                Utils.Sorting_order_audio = MediaStore.Audio.Media.DATE_ADDED;
                break;

            case 4:
                Utils.Sorting_order_audio = MediaStore.Audio.Media.DATE_ADDED + " DESC";
                break;

            case 5:
                Utils.Sorting_order_audio = MediaStore.Audio.Media.SIZE;
                break;

            case 6:
                Utils.Sorting_order_audio = MediaStore.Audio.Media.SIZE + " DESC";
                break;

            case 7:
                Utils.Sorting_order_audio = MediaStore.Audio.Media.DATE_MODIFIED;
                break;

            case 8:
                Utils.Sorting_order_audio = MediaStore.Audio.Media.DATE_MODIFIED + " DESC";
                break;

            case 9:
                Utils.Sorting_order_audio = MediaStore.Audio.Media.DURATION;
                break;

            case 10:
                Utils.Sorting_order_audio = MediaStore.Audio.Media.DURATION + " DESC";
                break;

            case 11:
                Utils.Sorting_order_audio = MediaStore.Audio.Media.TITLE;
                break;

            case 12:
                Utils.Sorting_order_audio = MediaStore.Audio.Media.TITLE + " DESC";
                break;
        }

        new load_audio_files().execute();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // While searching, Back only leaves search mode, as the search back button does; otherwise
        // it closes the activity.
        if (ll_search_view.getVisibility() == View.VISIBLE) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isAcceptingText()) {
                imm.hideSoftInputFromWindow(btnBack.getWindowToken(), 0);
            }
            ll_main_view.setVisibility(View.VISIBLE);
            ll_search_view.setVisibility(View.GONE);
            tv_empty_searchview.setVisibility(View.GONE);
            et_search_video.setText("");
            et_search_video.clearFocus();
        } else {
            finish();
        }
    }
}
