/*
 * Lists the device's videos from the media store, lets the user sort, search or pick one through
 * the system chooser, and sends the chosen video to VideoCutActivity. loadVideoData turns the
 * stored sort option into the static Utils.Sorting_order, then starts a loadVideo task; its
 * background step calls findvideo, which fills allvideofilelist and duration_list in step, so
 * index i of one always matches index i of the other. filter reads those two lists to build the
 * search results, and the sort sheet's onClick changes the order, saves it and reruns the task.
 * Both video lists and the chooser path launch the cut screen with request code 988, and when that
 * screen returns RESULT_OK this one finishes too. An adaptive banner ad is sized from its
 * container's width once layout has run.
 */
package com.video.trimmercutter.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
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
import com.video.trimmercutter.adapter.AllVideosAdapter;
import com.video.trimmercutter.adapter.MycreationAudioAdapter;
import com.video.trimmercutter.intefaces.VideoSelectClick;
import com.video.trimmercutter.util.RealPathUtil;
import com.video.trimmercutter.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Serves as the click listener for the twelve rows of the sort bottom sheet, and onClick tells
 * them apart by view id.
 */
public class SelectVideoActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout btnBack;
    ProgressBar progress_all_videos;
    FrameLayout fl_videolist, fl_empty_videolist;
    RecyclerView rv_all_videos, rv_search_filter;
    /**
     * Videos from the last findvideo run. Each loadVideo run assigns a new list here instead of
     * clearing the old one, and filter reads it while the user searches.
     */
    public ArrayList<File> allvideofilelist;
    /**
     * Duration strings in milliseconds, read from the media store, index-aligned with
     * allvideofilelist and passed with it to AllVideosAdapter.
     */
    public ArrayList<String> duration_list;
    AllVideosAdapter adapter;
    /**
     * Request code for the system video chooser started in select_video. It must differ from 988,
     * which onActivityResult uses for the cut screen.
     */
    public int REQUEST_TAKE_GALLERY_VIDEO = 10;

    LinearLayout iv_browse, iv_browse_empty, ll_actionbarview, iv_sort, iv_search, ll_main_view,
            ll_search_view, iv_back_search_view, ll_close_search;
    EditText et_search_video;
    TextView tv_empty_searchview;


    /**
     * A new dialog is built on each call to showFormatBottomSheet, and onClick dismisses whichever
     * one is current.
     */
    public BottomSheetDialog mBottomSheetDialog;
    /**
     * Bound from the sheet layout in showFormatBottomSheet, so they are null until the sheet has
     * been shown once. textViewN is highlighted when sort option N is active.
     */
    public TextView textView1, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, textView12;

    /**
     * Only options 3, 4, 5, 6, 9, 10, 11 and 12 have an icon to tint. Options 1, 2, 7 and 8 change
     * only their text colour.
     */
    public ImageView iv_3, iv_4, iv_5, iv_6, iv_9, iv_10, iv_11, iv_12;

    /**
     * Active sort option, from 1 to 12. It is static, so it outlives this activity instance, and
     * it is reloaded from prefs in loadVideoData with 4 as the default.
     */
    public static int selected_sortoption;
    /**
     * Preference file "video_cut_service". Its key "selected_sortoption" holds the option number
     * written in onClick.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    /**
     * Shared by the main list and the search list. The path is turned into a Uri extra
     * "videofilename", and request code 988 lets onActivityResult close this screen when the cut
     * screen finishes with RESULT_OK.
     */
    VideoSelectClick videoSelectClick = (position, videoFilePath) -> {
        Intent inew = new Intent(SelectVideoActivity.this, VideoCutActivity.class);
        inew.putExtra("videofilename", Uri.parse(videoFilePath));
        inew.putExtra("isfrommain", false);
        startActivityForResult(inew, 988);

    };
    /**
     * Stays null until the posted loadBanner runs, so the lifecycle methods check it before
     * pausing, resuming or destroying it.
     */
    private AdView adView;
    private FrameLayout adContainerView;

    /**
     * Pauses the ad before the activity pauses.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Destroys the ad view before the activity itself is torn down.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Must run after layout, because getAdSize reads the container's width. Removing all views
     * first means a second call replaces the banner instead of stacking a new one under it.
     */
    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_select_audio_video));

        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }

    /**
     * Converts the container width from pixels to dp for the adaptive banner. For example, 1080 px
     * at density 2.75 gives 392.7, which the int cast cuts to 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // getWidth returns 0 until the container has been measured, which is why the fallback
        // below exists.
        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The cast truncates, so the requested width never exceeds the space available.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Binds views, reads prefs, wires the listeners, then calls loadVideoData last, because the
     * task it starts uses prefs and the bound views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_select_video);


        adContainerView = findViewById(R.id.ad_view_container);
        // post defers loadBanner until after the first layout pass, so the container has a real
        // width.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });


        btnBack = findViewById(R.id.btnBack);
        progress_all_videos = findViewById(R.id.progress_all_videos);
        fl_videolist = findViewById(R.id.fl_videolist);
        fl_empty_videolist = findViewById(R.id.fl_empty_videolist);
        ll_actionbarview = findViewById(R.id.ll_actionbarview);
        ll_main_view = findViewById(R.id.ll_main_view);
        iv_sort = findViewById(R.id.iv_sort);

        iv_browse = findViewById(R.id.iv_browse);
        iv_browse_empty = findViewById(R.id.iv_browse_empty);
        iv_search = findViewById(R.id.iv_search);
        rv_all_videos = findViewById(R.id.VideogridView);

        //search view

        ll_search_view = findViewById(R.id.ll_search_view);
        iv_back_search_view = findViewById(R.id.iv_back_search_view);
        et_search_video = findViewById(R.id.et_search_video);
        ll_close_search = findViewById(R.id.ll_close_search);
        rv_search_filter = findViewById(R.id.rv_search_filter);
        tv_empty_searchview = findViewById(R.id.tv_empty_searchview);


        prefs = getSharedPreferences("video_cut_service", MODE_PRIVATE);
        editor = prefs.edit();

        // On API 34 and above the browse button on the empty screen is shown and opens the
        // chooser. On lower levels it keeps its layout visibility and gets no listener here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            iv_browse_empty.setVisibility(View.VISIBLE);
            iv_browse_empty.setOnClickListener(view -> select_video());
        }
        iv_browse.setOnClickListener(view -> {
            select_video();
        });

        iv_sort.setOnClickListener(v -> showFormatBottomSheet(v));

        // Switches to search mode. The keyboard is requested only if the query field actually took
        // focus, since showSoftInput targets the current focus.
        iv_search.setOnClickListener(view -> {
            ll_main_view.setVisibility(View.GONE);
            ll_search_view.setVisibility(View.VISIBLE);

            tv_empty_searchview.setVisibility(View.VISIBLE);
            tv_empty_searchview.setText("Search Video File ");

            if (et_search_video.requestFocus()) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(getCurrentFocus(), 0);

            }

        });

        // Leaves search mode. setText("") fires onTextChanged, so filter("") runs and hides the
        // result list before the field loses focus.
        iv_back_search_view.setOnClickListener(view -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isAcceptingText()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            ll_main_view.setVisibility(View.VISIBLE);
            ll_search_view.setVisibility(View.GONE);
            tv_empty_searchview.setVisibility(View.GONE);

            et_search_video.setText("");
            et_search_video.clearFocus();


        });

        // Empties the query and goes back to the search prompt. setText("") calls filter first,
        // which assigns fresh result lists, so the clears below act on those new lists.
        ll_close_search.setOnClickListener(view -> {
            et_search_video.setText("");
            rv_search_filter.setVisibility(View.GONE);
            tv_empty_searchview.setVisibility(View.VISIBLE);
            tv_empty_searchview.setText("Search Video File ");
            temp_arr.clear();
            searchResultFiles.clear();
            dur_list.clear();
            if (et_search_video.requestFocus()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(getCurrentFocus(), 0);
            }
        });

        // Every text change reruns filter over the whole video list. There is no debounce.
        et_search_video.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Hides the keyboard when the user drags the result list. Returning false leaves the event
        // to the RecyclerView, so it still scrolls.
        rv_search_filter.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent != null && motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isAcceptingText()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return false;
        });

        // Hides the floating browse button while the main list moves, in either direction, and
        // shows it again when scrolling stops. Nothing happens while the list is null or empty.
        rv_all_videos.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {


                if (allvideofilelist != null && !allvideofilelist.isEmpty()) {
                    if (dy > 0) {
                        iv_browse.setVisibility(View.GONE);
                    } else if (dy < 0) {
                        if (iv_browse.getVisibility() == View.VISIBLE) {

                            iv_browse.setVisibility(View.GONE);
                        }
                    }
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, the point where the button comes
                // back.
                if (newState == 0) {
                    if (allvideofilelist != null && !allvideofilelist.isEmpty()) {

                        iv_browse.setVisibility(View.VISIBLE);
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        // The toolbar back button uses the same path as the system back key, so it closes search
        // mode before it closes the screen.
        btnBack.setOnClickListener(view -> onBackPressed());
        // Starts the first background load using the stored sort order.
        loadVideoData();

    }

    public void select_video() {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Video"), REQUEST_TAKE_GALLERY_VIDEO);
    }

    /**
     * Ignores any result that is not RESULT_OK. A chooser result is checked and forwarded to the
     * cut screen, and a 988 result means the cut screen finished, so this screen finishes as well.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {

                if (requestCode == REQUEST_TAKE_GALLERY_VIDEO) {

                    // data can be null. The outer catch then reports the video as unsupported.
                    final Uri selectedVideoUri = data.getData();

                    // The content Uri is turned into a file path, and that path is then opened as
                    // a file Uri for the metadata read and sent on as the cut screen's extra.
                    final String selectedVideoPath = RealPathUtil.getRealPath(this, selectedVideoUri);
                    String duration_str = "", has_video_str = "";
                    // One retriever per pick. It is released after the inner try whether or not
                    // the checks passed.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                    try {
                        retriever.setDataSource(getApplicationContext(), Uri.fromFile(new File(selectedVideoPath)));
                        has_video_str = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
                        duration_str = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                        // parseInt throws on a null or non-numeric duration, and the inner catch
                        // then shows "Video Unsupported".
                        int millSecond = Integer.parseInt(duration_str);
                        // For example, 125500 ms gives second 125 % 60 = 5, minute 2 and hour 0,
                        // so the video is accepted. 3999 ms gives second 3 with minute and hour
                        // both 0, so it is rejected as too short.
                        int second = (millSecond / 1000) % 60;
                        int minute = (millSecond / (1000 * 60)) % 60;
                        int hour = (millSecond / (1000 * 60 * 60)) % 24;


                        // When hour and minute are zero, any duration under 4000 ms leaves second
                        // at 3 or less, which is the lower limit enforced here.
                        if (hour == 0 && minute == 0 && second <= 3) {
                            Toast.makeText(this, "Video duration too small", Toast.LENGTH_SHORT).show();

                        } else if (!duration_str.equalsIgnoreCase(null) &&
                                !duration_str.equalsIgnoreCase("") && !has_video_str.equalsIgnoreCase("") &&
                                !has_video_str.equalsIgnoreCase(null)) {

                            // The same launch as videoSelectClick, using the resolved path from
                            // the chooser.
                            Intent inew = new Intent(SelectVideoActivity.this, VideoCutActivity.class);
                            inew.putExtra("videofilename", Uri.parse(selectedVideoPath));
                            inew.putExtra("isfrommain", false);
                            startActivityForResult(inew, 988);
                        } else {
                            Toast.makeText(this, "Video Unsupported", Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception e) {
                        Toast.makeText(this, "Video Unsupported", Toast.LENGTH_SHORT).show();
                    }
                    // release is declared to throw IOException, and that exception is swallowed
                    // here.
                    try {
                        retriever.release();
                    } catch (IOException e) {
                    }

                } else if (requestCode == 988) {
                    // The cut screen returned RESULT_OK, so this picker closes too.
                    finish();
                }

            } catch (Exception e) {
                Toast.makeText(this, "Video Unsupported", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Shows the main list layout and hides the search layout, as the first step of a load.
     */
    public void reset_view() {
        ll_main_view.setVisibility(View.VISIBLE);
        ll_search_view.setVisibility(View.GONE);
    }

    /**
     * Runs on loadVideo's background thread. It appends each accepted row to both lists in the
     * same step, which keeps the file list and duration list aligned, and leaves them empty when
     * the query returns nothing.
     */
    public void findvideo(ArrayList<File> matchingVideoFiles, ArrayList<String> duration_list) {

        // The query asks for many columns, but only DATA and DURATION are read from each row
        // below.
        String[] VIDEO_PROJECTION = {
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.DATE_ADDED,
                MediaStore.Video.VideoColumns.DATE_MODIFIED,
                MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.HEIGHT,
                MediaStore.Video.VideoColumns.MIME_TYPE,
                MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.TITLE,
                MediaStore.Video.VideoColumns.WIDTH,
                MediaStore.Video.VideoColumns.ALBUM,
                MediaStore.Video.VideoColumns.ARTIST,
                MediaStore.Video.VideoColumns.BOOKMARK,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Video.VideoColumns.BUCKET_ID,
                MediaStore.Video.VideoColumns.CATEGORY,
                MediaStore.Video.VideoColumns.DATE_TAKEN,
                MediaStore.Video.VideoColumns.DESCRIPTION,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.IS_PRIVATE,
                MediaStore.Video.VideoColumns.LANGUAGE,
                MediaStore.Video.VideoColumns.LATITUDE,
                MediaStore.Video.VideoColumns.LONGITUDE,
                MediaStore.Video.VideoColumns.MINI_THUMB_MAGIC,
                MediaStore.Video.VideoColumns.RESOLUTION,
                MediaStore.Video.VideoColumns.TAGS,
        };
        // LIKE with %name% on both sides excludes every row whose path contains the app folder
        // name anywhere, so the app's own output does not appear in the list.
        final String VIDEOS_IN_FOLDER_SELECTION = MediaStore.Video.VideoColumns.DATA + " not like ? ";
        final String AppFolderName = getResources().getString(R.string.app_folder);
        // The order comes from the static Utils.Sorting_order, so loadVideoData or onClick must
        // set it before the task runs. A null cursor adds nothing.
        Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION,
                VIDEOS_IN_FOLDER_SELECTION, new String[]{"%" + AppFolderName + "%"},
                Utils.Sorting_order);


        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // Any exception on a row, such as a null path or an unparsable duration,
                        // is caught and skips only that row.
                        try {
                            // getColumnIndex returns -1 for a column the cursor lacks, and such
                            // rows are skipped.
                            int dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                            int durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                            if (dataIndex != -1 && durationIndex != -1) {

                                String audioPath = cursor.getString(dataIndex);
                                String duration_str = cursor.getString(durationIndex);
                                File file = new File(audioPath);
                                // File.length returns 0 for a file that is missing or unreadable.
                                // The formatted size string is then checked in the condition
                                // below.
                                String size_str = MycreationAudioAdapter.getFileSize(file.length());

                                // The same second, minute and hour split as in onActivityResult,
                                // so the under-4000 ms limit applies to listed videos too.
                                int millSecond = Integer.parseInt(duration_str);
                                int second = (millSecond / 1000) % 60;
                                int minute = (millSecond / (1000 * 60)) % 60;
                                int hour = (millSecond / (1000 * 60 * 60)) % 24;


                                // A row is dropped for a duration of 3 s or less, an empty or "0"
                                // duration string, or a size string that is empty, "0" or "null".
                                if ((hour == 0 && minute == 0 && second <= 3) || duration_str.equalsIgnoreCase("") ||
                                        duration_str.equals("0")
                                        || size_str.isEmpty() || size_str.equals("0")
                                        || size_str.equalsIgnoreCase("null")
                                ) {
                                    // In a do-while loop, continue jumps to the moveToNext
                                    // condition, so a skipped row still advances the cursor.
                                    continue;

                                }
                                matchingVideoFiles.add(file);
                                duration_list.add(duration_str);
                            } else {
                                continue;
                            }

                        } catch (Exception ignored) {

                        }
                    } while (cursor.moveToNext());
                }
            }
            // Closed only when the query returned a cursor.
            cursor.close();
        }
    }

    /**
     * Clears every highlight and dismisses the sheet first, then handles the one row whose id
     * matches. That branch sets the sort column, saves the option number with a synchronous
     * commit, highlights the row and starts a new loadVideo. Options 1 and 11 both sort by TITLE,
     * and 2 and 12 both by TITLE DESC. A click from any view with another id only resets and
     * dismisses.
     */
    @Override
    public void onClick(View v) {
        reset_sort_view();
        mBottomSheetDialog.dismiss();
        if (v.getId() == R.id.default_asce) {

            // Ascending is the column name alone, and the descending branches append " DESC". The
            // string goes straight into the media store query as its sort order.
            Utils.Sorting_order = MediaStore.Video.VideoColumns.TITLE;
            selected_sortoption = 1;
            editor.putInt("selected_sortoption", 1);
            editor.commit();
            textView1.setTextColor(getResources().getColor(R.color.colorAccent));

            // An AsyncTask can run only once, so each sort change builds a new loadVideo.
            new loadVideo().execute();
        }

        if (v.getId() == R.id.default_desc) {
            Utils.Sorting_order = MediaStore.Video.VideoColumns.TITLE + " DESC";
            selected_sortoption = 2;
            editor.putInt("selected_sortoption", 2);
            editor.commit();
            textView2.setTextColor(getResources().getColor(R.color.colorAccent));

            new loadVideo().execute();
        }

        if (v.getId() == R.id.date_asce) {
            Utils.Sorting_order = MediaStore.Video.VideoColumns.DATE_ADDED;
            selected_sortoption = 3;
            editor.putInt("selected_sortoption", 3);
            editor.commit();
            textView3.setTextColor(getResources().getColor(R.color.colorAccent));
            iv_3.setColorFilter(getResources().getColor(R.color.colorAccent));
            new loadVideo().execute();
        }

        if (v.getId() == R.id.date_desc) {
            Utils.Sorting_order = MediaStore.Video.VideoColumns.DATE_ADDED + " DESC";
            selected_sortoption = 4;
            editor.putInt("selected_sortoption", 4);
            editor.commit();
            textView4.setTextColor(getResources().getColor(R.color.colorAccent));
            iv_4.setColorFilter(getResources().getColor(R.color.colorAccent));
            new loadVideo().execute();
        }

        if (v.getId() == R.id.size_asce) {
            Utils.Sorting_order = MediaStore.Video.VideoColumns.SIZE;
            selected_sortoption = 5;
            editor.putInt("selected_sortoption", 5);
            editor.commit();
            textView5.setTextColor(getResources().getColor(R.color.colorAccent));
            iv_5.setColorFilter(getResources().getColor(R.color.colorAccent));
            new loadVideo().execute();
        }

        if (v.getId() == R.id.size_desc) {
            Utils.Sorting_order = MediaStore.Video.VideoColumns.SIZE + " DESC";
            selected_sortoption = 6;
            editor.putInt("selected_sortoption", 6);
            editor.commit();
            textView6.setTextColor(getResources().getColor(R.color.colorAccent));
            iv_6.setColorFilter(getResources().getColor(R.color.colorAccent));
            new loadVideo().execute();
        }

        if (v.getId() == R.id.date_modified_ascending) {
            Utils.Sorting_order = MediaStore.Video.VideoColumns.DATE_MODIFIED;
            selected_sortoption = 7;
            editor.putInt("selected_sortoption", 7);
            editor.commit();
            textView7.setTextColor(getResources().getColor(R.color.colorAccent));
            new loadVideo().execute();
        }

        if (v.getId() == R.id.date_modified_descending) {
            Utils.Sorting_order = MediaStore.Video.VideoColumns.DATE_MODIFIED + " DESC";
            selected_sortoption = 8;
            editor.putInt("selected_sortoption", 8);
            editor.commit();
            textView8.setTextColor(getResources().getColor(R.color.colorAccent));
            new loadVideo().execute();
        }

        if (v.getId() == R.id.duration_asce) {
            Utils.Sorting_order = MediaStore.Video.VideoColumns.DURATION;
            selected_sortoption = 9;
            editor.putInt("selected_sortoption", 9);
            editor.commit();
            textView9.setTextColor(getResources().getColor(R.color.colorAccent));
            iv_9.setColorFilter(getResources().getColor(R.color.colorAccent));
            new loadVideo().execute();
        }

        if (v.getId() == R.id.duration_desc) {
            Utils.Sorting_order = MediaStore.Video.VideoColumns.DURATION + " DESC";
            selected_sortoption = 10;
            editor.putInt("selected_sortoption", 10);
            editor.commit();
            textView10.setTextColor(getResources().getColor(R.color.colorAccent));
            iv_10.setColorFilter(getResources().getColor(R.color.colorAccent));
            new loadVideo().execute();
        }

        if (v.getId() == R.id.title_asce) {
            Utils.Sorting_order = MediaStore.Video.VideoColumns.TITLE;
            selected_sortoption = 11;
            editor.putInt("selected_sortoption", 11);
            editor.commit();
            textView11.setTextColor(getResources().getColor(R.color.colorAccent));
            iv_11.setColorFilter(getResources().getColor(R.color.colorAccent));
            new loadVideo().execute();
        }

        if (v.getId() == R.id.title_desc) {
            Utils.Sorting_order = MediaStore.Video.VideoColumns.TITLE + " DESC";
            selected_sortoption = 12;
            editor.putInt("selected_sortoption", 12);
            editor.commit();
            textView12.setTextColor(getResources().getColor(R.color.colorAccent));
            iv_12.setColorFilter(getResources().getColor(R.color.colorAccent));
            new loadVideo().execute();
        }

    }

    /**
     * Needs the sheet's views to be bound, so it is called only from showFormatBottomSheet and
     * from onClick, which is reached only through the sheet's rows.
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
     * Search state. dur_list is index-aligned with searchResultFiles, and temp_arr holds the paths
     * already matched so duplicates are skipped. filter assigns new lists on every call.
     */
    ArrayList<String> dur_list, temp_arr;

    ArrayList<File> searchResultFiles;

    /**
     * Matches the query as a case-insensitive substring of the full path, folder names included.
     * For example, "cam" matches a path under "DCIM/Camera". Reads allvideofilelist and
     * duration_list as left by the last load, and builds a new adapter on each call that finds
     * something.
     */
    private void filter(String text) {
        temp_arr = new ArrayList();
        searchResultFiles = new ArrayList();
        dur_list = new ArrayList();


        for (int i = 0; i < allvideofilelist.size(); i++) {
            String song_name = allvideofilelist.get(i).getPath();
            if (song_name.toLowerCase().contains(text.toLowerCase())) {
                // A path that appears more than once is kept only once, with the duration from its
                // first index.
                if (!temp_arr.contains(song_name)) {
                    temp_arr.add(song_name);
                    File s = allvideofilelist.get(i);
                    searchResultFiles.add(s);
                    dur_list.add(duration_list.get(i));

                }
            }

            // With empty text every path contains "", so anything added in this pass is cleared
            // again and the lists stay empty.
            if (text.equalsIgnoreCase("")) {
                temp_arr.clear();
                searchResultFiles.clear();
                dur_list.clear();
            }
        }

        // Empty query: show the prompt instead of results.
        if (text.isEmpty()) {
            rv_search_filter.setVisibility(View.GONE);
            tv_empty_searchview.setVisibility(View.VISIBLE);
            tv_empty_searchview.setText("Search Video File ");
            temp_arr.clear();
            searchResultFiles.clear();
            dur_list.clear();
        } else {

            // Non-empty query with no match: hide the list and show the no-result message.
            if (searchResultFiles.isEmpty()) {
                rv_search_filter.setVisibility(View.GONE);
                tv_empty_searchview.setVisibility(View.VISIBLE);
                tv_empty_searchview.setText("No Result Found ");
            } else {
                rv_search_filter.setVisibility(View.VISIBLE);
                tv_empty_searchview.setVisibility(View.GONE);

                // A new layout manager and adapter are set on each matching keystroke, and the
                // adapter shares the same click handler as the main list.
                LinearLayoutManager mgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                rv_search_filter.setLayoutManager(mgr);
                AllVideosAdapter adapter1 = new AllVideosAdapter(SelectVideoActivity.this, searchResultFiles, dur_list,
                        videoSelectClick);
                rv_search_filter.setAdapter(adapter1);
            }
        }
    }

    /**
     * Resumes the ad before the activity resumes.
     */
    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    /**
     * Turns the saved option into Utils.Sorting_order and starts the load. The default 4 is
     * DATE_ADDED DESC, newest first. A stored value outside 1 to 12 leaves the previous order
     * unchanged. This mapping repeats the one in onClick, so the two must be changed together.
     */
    private void loadVideoData() {
        reset_view();

        selected_sortoption = prefs.getInt("selected_sortoption", 4);

        switch (selected_sortoption) {
            case 1:
                Utils.Sorting_order = MediaStore.Video.VideoColumns.TITLE;
                break;
            case 2:
                Utils.Sorting_order = MediaStore.Video.VideoColumns.TITLE + " DESC";
                break;
            case 3:
                Utils.Sorting_order = MediaStore.Video.VideoColumns.DATE_ADDED;
                break;
            case 4:
                Utils.Sorting_order = MediaStore.Video.VideoColumns.DATE_ADDED + " DESC";
                break;
            case 5:
                Utils.Sorting_order = MediaStore.Video.VideoColumns.SIZE;
                break;
            case 6:
                Utils.Sorting_order = MediaStore.Video.VideoColumns.SIZE + " DESC";
                break;
            case 7:
                Utils.Sorting_order = MediaStore.Video.VideoColumns.DATE_MODIFIED;
                break;
            case 8:
                Utils.Sorting_order = MediaStore.Video.VideoColumns.DATE_MODIFIED + " DESC";
                break;
            case 9:
                Utils.Sorting_order = MediaStore.Video.VideoColumns.DURATION;
                break;
            case 10:
                Utils.Sorting_order = MediaStore.Video.VideoColumns.DURATION + " DESC";
                break;
            case 11:
                Utils.Sorting_order = MediaStore.Video.VideoColumns.TITLE;
                break;
            case 12:
                Utils.Sorting_order = MediaStore.Video.VideoColumns.TITLE + " DESC";
                break;
        }

        new loadVideo().execute();


    }

    /**
     * While search mode is open, the first back press only leaves search mode, and the next one
     * finishes the activity. btnBack's window token is used because the view that had focus is not
     * at hand here.
     */
    @Override
    public void onBackPressed() {
        if (ll_search_view.getVisibility() == View.VISIBLE) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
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

    /**
     * Builds a new sheet each time and rebinds the text and icon fields to its views, replacing
     * any earlier sheet's references. It then highlights the active option and routes all twelve
     * rows to onClick.
     */
    public void showFormatBottomSheet(View view) {

        mBottomSheetDialog = new BottomSheetDialog(SelectVideoActivity.this);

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
        // Clears every colour before the active option is highlighted, because the fields now
        // point at the new sheet's views.
        reset_sort_view();

        // Uses the same numbering as onClick, so the row saved last is the one that is
        // highlighted.
        switch (selected_sortoption) {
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


        LinearLayout linear1 = sheetView.findViewById(R.id.default_asce);
        LinearLayout linear2 = sheetView.findViewById(R.id.default_desc);
        LinearLayout linear3 = sheetView.findViewById(R.id.date_asce);
        LinearLayout linear4 = sheetView.findViewById(R.id.date_desc);
        LinearLayout linear5 = sheetView.findViewById(R.id.size_asce);
        LinearLayout linear6 = sheetView.findViewById(R.id.size_desc);
        LinearLayout linear7 = sheetView.findViewById(R.id.date_modified_ascending);
        LinearLayout linear8 = sheetView.findViewById(R.id.date_modified_descending);
        // The local names follow row order, not option numbers. linear9 is title_asce, which is
        // option 11, and linear11 is duration_asce, which is option 9.
        LinearLayout linear9 = sheetView.findViewById(R.id.title_asce);
        LinearLayout linear10 = sheetView.findViewById(R.id.title_desc);
        LinearLayout linear11 = sheetView.findViewById(R.id.duration_asce);
        LinearLayout linear12 = sheetView.findViewById(R.id.duration_desc);

        linear1.setOnClickListener(SelectVideoActivity.this);
        linear2.setOnClickListener(SelectVideoActivity.this);
        linear3.setOnClickListener(SelectVideoActivity.this);
        linear4.setOnClickListener(SelectVideoActivity.this);
        linear5.setOnClickListener(SelectVideoActivity.this);
        linear6.setOnClickListener(SelectVideoActivity.this);
        linear7.setOnClickListener(SelectVideoActivity.this);
        linear8.setOnClickListener(SelectVideoActivity.this);
        linear9.setOnClickListener(SelectVideoActivity.this);
        linear10.setOnClickListener(SelectVideoActivity.this);
        linear11.setOnClickListener(SelectVideoActivity.this);
        linear12.setOnClickListener(SelectVideoActivity.this);


        // Shown only after every row has its listener, so a click can always reach onClick.
        mBottomSheetDialog.show();
    }

    /**
     * Runs findvideo off the UI thread. onPreExecute shows a spinner, and onPostExecute shows
     * either the list or the empty layout.
     */
    public class loadVideo extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Also hides the search layout, so a reload triggered by a sort change always lands on
            // the main list.
            ll_main_view.setVisibility(View.VISIBLE);
            fl_videolist.setVisibility(View.VISIBLE);
            fl_empty_videolist.setVisibility(View.GONE);

            progress_all_videos.setVisibility(View.VISIBLE);
            rv_all_videos.setVisibility(View.GONE);
            ll_actionbarview.setVisibility(View.GONE);
            ll_search_view.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(String... params) {
            // New lists for each run, so rows from a previous order are never appended to.
            allvideofilelist = new ArrayList<>();
            duration_list = new ArrayList<>();
            findvideo(allvideofilelist, duration_list);
            return null;
        }

        /**
         * Runs on the UI thread once findvideo has returned, so both lists are complete by this
         * point.
         */
        @Override
        protected void onPostExecute(Void result) {
            progress_all_videos.setVisibility(View.GONE);
            ll_search_view.setVisibility(View.GONE);
            // Non-empty: show the list and the action bar. Empty: show the empty layout and hide
            // the list frame.
            if (!allvideofilelist.isEmpty()) {
                rv_all_videos.setVisibility(View.VISIBLE);
                ll_actionbarview.setVisibility(View.VISIBLE);
                fl_empty_videolist.setVisibility(View.GONE);
                // The layout manager and adapter are replaced on every load, and the adapter takes
                // the newly built lists.
                SelectVideoActivity.this.rv_all_videos.setLayoutManager(new LinearLayoutManager(SelectVideoActivity.this, LinearLayoutManager.VERTICAL, false));
                adapter = new AllVideosAdapter(SelectVideoActivity.this, allvideofilelist, duration_list, videoSelectClick);
                SelectVideoActivity.this.rv_all_videos.setAdapter(adapter);
            } else {
                fl_empty_videolist.setVisibility(View.VISIBLE);
                fl_videolist.setVisibility(View.GONE);
                rv_all_videos.setVisibility(View.GONE);
                ll_actionbarview.setVisibility(View.GONE);
            }
        }
    }
}
