/*
 * Lets the user pick a time range and an optional crop rectangle on a video, then runs FFmpeg to
 * write a trimmed or cropped copy into the app's video folder and opens a preview of the result.
 * The video path arrives in the "videofilename" intent extra. A slice seek bar writes the start
 * and stop into a VideoPlayerState, and a Handler polls playback so that it stops at the slice
 * end. Pressing trim builds a crop filter string and then shows a name dialog. Only a name that
 * passes its checks leads to the FFmpeg argument list, which runs on a TrimTask while a statistics
 * callback fills the percentage view. Back and stop dialogs let the user leave the screen or
 * cancel a running job, and cancelling deletes the partial output.
 */
package com.video.trimmercutter.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.video.trimmercutter.R;
import com.video.trimmercutter.adapter.CropOptionsAdapter;
import com.video.trimmercutter.cropview.CropVideoView;
import com.video.trimmercutter.intefaces.OnSelectedcropoption;
import com.video.trimmercutter.model.VideoPlayerState;
import com.video.trimmercutter.util.ConstantsValues;
import com.video.trimmercutter.util.StorageUtils;
import com.video.trimmercutter.util.Utils;
import com.video.trimmercutter.util.VideoSliceSeekBar;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class VideoCutActivity extends AppCompatActivity
{

    /**
     * Set only by a successful load and cleared once the ad has been shown, so each loaded ad is
     * shown at most once; null means there is nothing to show.
     */
    private InterstitialAd mInterstitialAd;
    LinearLayout btnBack;
    public LinearLayout cancelnamedialog;
    public Context context;
    public CropOptionsAdapter crop_options_adapter;
    public LinearLayout crop_video_start;
    public Dialog dialog_view_name;
    String endTime;
    /**
     * Extension of the source path including the dot, such as ".mp4". It is lowercased for the
     * output file name and, without the dot, used to choose codecs.
     */
    String fileextanstion;
    public LinearLayout iv_reset_et;
    public LinearLayout iv_stop_cropping;
    CropVideoView mCropVideoView;
    public LinearLayout namedialog;
    public LinearLayout nameview;
    public ProgressBar progress_bar;
    public LinearLayout progress_view;
    RecyclerView rv_cropping_options;
    public StateObserver videoStateObserver;
    /**
     * Set by the yes button of the back dialog; once it is true, the next onBackPressed leaves
     * through the superclass instead of asking again.
     */
    public boolean is_back_pressed = false;

    private TextView textViewLeft;

    private TextView textViewRight;
    ImageView videoControlBtn;
    VideoSliceSeekBar videoSliceSeekBar;
    /**
     * The running FFmpeg job, kept so the stop dialog can cancel it; null until the first crop
     * starts.
     */
    public TrimTask trimTask;
    /**
     * Content URI for the same file as path, built through FileProvider and used as the VideoView
     * source.
     */
    public Uri uri_videoplay;
     TextView trimButton;
    /**
     * Raw path string from the intent; it is both the FFmpeg input and the metadata source.
     */
    String path = null;
    /**
     * Tracks the play/pause icon: the play button toggles it, and pausing, completion and the
     * observer's slice-end branch reset it to false.
     */
    boolean plypush = false;
    String TAG = "adsLog";

    /**
     * Runs one FFmpeg job off the main thread. It is built either from a whole command string or
     * from an argument array; doInBackground uses the array when one was given and otherwise the
     * command.
     */
    class TrimTask extends AsyncTask<Void, Void, Boolean> {
        String command;
        String[] arguments;

        public TrimTask(String command) {
            this.command = command;
        }

        public TrimTask(String[] args) {
            this.arguments = args;
        }

        /**
         * Runs on the main thread before the job. It shows the progress panel from zero and
         * registers the statistics callback, so the callback is in place before FFmpeg.execute
         * starts.
         */
        public void onPreExecute() {
            VideoCutActivity.this.progress_view.setVisibility(View.VISIBLE);
            VideoCutActivity.this.tv_percentage_count.setText("0 %");
            VideoCutActivity.this.progress_bar.setProgress(0);

            VideoCutActivity.this.ffmpef_run();
        }

        public Boolean doInBackground(Void... voidArr) {
            // A return code of 0 counts as success; any other code leads to the error toast in
            // onPostExecute.
            int rc = this.arguments != null ? FFmpeg.execute(this.arguments) : FFmpeg.execute(this.command);
            return rc == 0;
        }

        /**
         * On success it opens VideoPreviewActivity with the output path and isfrommain set, shows
         * an ad if one is loaded, returns RESULT_OK and finishes. On failure it only shows a toast
         * and the activity stays open.
         */
        public void onPostExecute(Boolean success) {
            VideoCutActivity.this.progress_view.setVisibility(View.GONE);
            // Both callbacks are removed once the job ends, whatever the outcome.
            Config.enableLogCallback(null);

            Config.enableStatisticsCallback(null);

            FFmpeg.cancel();
            if (success) {
                Intent intent = new Intent(VideoCutActivity.this, VideoPreviewActivity.class);
                // outputpath was set by crop_video before the task started, so it names the file
                // FFmpeg has just written.
                intent.putExtra("videofilename", VideoCutActivity.this.outputpath);
                intent.putExtra("isfrommain", true);
                VideoCutActivity.this.startActivity(intent);
                showInterstitialAd();
                // The preview is started before this activity finishes, so the user lands on it.
                VideoCutActivity.this.setResult(RESULT_OK);
                VideoCutActivity.this.finish();
                return;
            }
            Toast.makeText(VideoCutActivity.this, "Issue in Output file Please check ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps the adapter position to a crop mode, in the same order as cropping_options. Position 0
     * hides the crop overlay, so no crop filter is added. Position 1 shows it free-form. Positions
     * 2 to 6 fix the ratio at 10:10, 8:16, 16:8, 4:3 and 16:9. Any other position changes nothing.
     */
    OnSelectedcropoption on_selectedcropoption = new OnSelectedcropoption() {


        public void on_crop_selected(int position) {
            if (position == 0) {
                VideoCutActivity.this.mCropVideoView.setVisibility(View.GONE);
            } else if (position == 1) {
                VideoCutActivity.this.mCropVideoView.setVisibility(View.VISIBLE);
                VideoCutActivity.this.mCropVideoView.setFixedAspectRatio(false);
            } else if (position == 2) {
                VideoCutActivity.this.mCropVideoView.setVisibility(View.VISIBLE);
                VideoCutActivity.this.mCropVideoView.setFixedAspectRatio(true);
                VideoCutActivity.this.mCropVideoView.setAspectRatio(10, 10);
            } else if (position == 3) {
                VideoCutActivity.this.mCropVideoView.setVisibility(View.VISIBLE);
                VideoCutActivity.this.mCropVideoView.setFixedAspectRatio(true);
                VideoCutActivity.this.mCropVideoView.setAspectRatio(8, 16);
            } else if (position == 4) {
                VideoCutActivity.this.mCropVideoView.setVisibility(View.VISIBLE);
                VideoCutActivity.this.mCropVideoView.setFixedAspectRatio(true);
                VideoCutActivity.this.mCropVideoView.setAspectRatio(16, 8);
            } else if (position == 5) {
                VideoCutActivity.this.mCropVideoView.setVisibility(View.VISIBLE);
                VideoCutActivity.this.mCropVideoView.setFixedAspectRatio(true);
                VideoCutActivity.this.mCropVideoView.setAspectRatio(4, 3);
            } else if (position == 6) {
                VideoCutActivity.this.mCropVideoView.setVisibility(View.VISIBLE);
                VideoCutActivity.this.mCropVideoView.setFixedAspectRatio(true);
                VideoCutActivity.this.mCropVideoView.setAspectRatio(16, 9);
            }
        }
    };
    /**
     * The labels and icons are parallel lists: index i of each describes the option that
     * on_crop_selected handles at position i.
     */
    public ArrayList<String> cropping_options;
    public ArrayList<Integer> cropping_options_imageslist;
    public EditText et_video_title;
    public Dialog stop_audiocrop_dilaog;

    public TextView tv_crop_title;

    private TextView tv_duration_count;

    public TextView tv_percentage_count;



    /**
     * Polls the VideoView on the main looper while a slice plays. alreadyStarted keeps only one
     * poll chain alive: startVideoProgressObserving sends a message only when none is pending, and
     * handleMessage clears the flag before observerWork schedules the next tick 50 ms later.
     */
    public class StateObserver extends Handler
    {

        public boolean alreadyStarted = false;
        public Runnable observerWork = () -> startVideoProgressObserving();

        public StateObserver() {
        }

        public void startVideoProgressObserving() {
            if (!this.alreadyStarted) {
                this.alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        /**
         * Each tick pushes the current position to the seek bar and then picks one of three cases.
         * While playing inside the slice, it polls again. When paused inside the slice, it shows
         * the play icon and stops polling. At or past the stop time, it pauses, rewinds to the
         * slice start and unlocks the seek bar.
         */
        public void handleMessage(Message message) {
            this.alreadyStarted = false;
            videoSliceSeekBar.videoPlayingProgress(videoView.getCurrentPosition());
            if (videoView.isPlaying() && videoView.getCurrentPosition() < videoPlayerState.getStop()) {
                postDelayed(this.observerWork, 50);
            } else if (!videoView.isPlaying() && videoView.getCurrentPosition() < videoPlayerState.getStop()) {
                videoControlBtn.setImageResource(R.drawable.play);
            } else {

                if (videoView.isPlaying()) {
                    videoView.pause();
                    plypush = false;
                }
                videoView.seekTo(videoPlayerState.getStart());
                videoControlBtn.setImageResource(R.drawable.play);
                videoSliceSeekBar.setSliceBlocked(false);
                videoSliceSeekBar.removeVideoStatusThumb();


            }
        }
    }

    /**
     * Holds the selected slice in milliseconds. The seek bar listener writes start and stop, and
     * the observer, the trim button and the FFmpeg arguments read them.
     */
    private VideoPlayerState videoPlayerState = new VideoPlayerState();


    /**
     * Hides the soft keyboard for the window that holds the given view.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        ((InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Formats milliseconds as h:mm:ss. When zeroPad is set, hours under 10 and minutes get a
     * leading zero, and seconds are always two digits. For example 3725000 ms gives "01:02:05".
     */
    public static String getTimeForTrackFormat(long millis, boolean zeroPad) {
        // Hours are not reduced, so ten hours or more print in full; for example, 36000000 ms
        // gives "10:00:00".
        long hours = millis / 3600000;
        // minutes is total minutes. Only minutes % 60 is printed, and seconds are what remains
        // after whole minutes.
        long minutes = millis / 60000;
        long seconds = (millis - (60000 * minutes)) / 1000;
        String minutesPad = "";
        String hoursPad = (!zeroPad || hours >= 10) ? "" : "0";
        if (zeroPad && minutes % 60 < 10) {
            minutesPad = "0";
        }
        String hoursAndMinutes = hoursPad + hours + ":" + minutesPad + (minutes % 60) + ":";
        if (seconds < 10) {
            return hoursAndMinutes + "0" + seconds;
        }
        return hoursAndMinutes + seconds;
    }

    /**
     * Requests one interstitial with the ad unit id from resources. The result arrives
     * asynchronously, so showInterstitialAd does nothing until onAdLoaded has stored the ad.
     */
    void loadInterstitialAd() {
        InterstitialAd.load(this,getString(R.string.full_video_cut_done), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.i(VideoCutActivity.this.TAG, "onAdLoaded");
            }

            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(VideoCutActivity.this.TAG, loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Shows the loaded ad if there is one and then attaches its callback; the shown callback drops
     * the reference so the same ad is not shown twice.
     */
    void showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                public void onAdDismissedFullScreenContent() {
                    Log.d("TAG", "The ad was dismissed.");
                }

                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d("TAG", "The ad failed to show.");
                }

                public void onAdShowedFullScreenContent() {
                    mInterstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });
        }
    }


    /**
     * The views must be bound before fetchVideoInfo, because it writes bounds into mCropVideoView.
     * path must also be set first, because it is the metadata source.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole activity; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.lay_cut_video);
        // Called only here, so one activity instance shows at most one interstitial.
        loadInterstitialAd();
        this.context = this;

        this.tv_duration_count = findViewById(R.id.tv_duration_count);
        textViewLeft = findViewById(R.id.left_pointer);
        textViewRight = findViewById(R.id.right_pointer);
        videoControlBtn = findViewById(R.id.buttonply);
        rv_cropping_options = findViewById(R.id.rv_cropping_options);
        trimButton = findViewById(R.id.trimbut);

        videoSliceSeekBar = findViewById(R.id.seek_bar);
        btnBack = findViewById(R.id.btnBack);
        videoView = findViewById(R.id.videoView1);

        this.mCropVideoView = findViewById(R.id.cropVideoView);
        this.progress_view = findViewById(R.id.progress_view);
        this.tv_percentage_count = findViewById(R.id.tv_percentage_count);
        this.iv_stop_cropping = findViewById(R.id.iv_stop_cropping);
        this.progress_bar = findViewById(R.id.progress_bar);

        this.dialog_view_name = new Dialog(this);
        this.back_dialog = new Dialog(this);
        this.stop_audiocrop_dilaog = new Dialog(this);
        // Creates the output folder up front; crop_video and the name check call this again before
        // they build paths.
        createappfolder();
        try {
            // The same extra is read twice: once as a plain URI string for FFmpeg and metadata,
            // and once as a FileProvider URI under the package's ".provider" authority for
            // playback. Failures here are swallowed and leave the fields null.
            this.selectedvideouri = Uri.parse(getIntent().getExtras().get("videofilename").toString());
            this.uri_videoplay = FileProvider.getUriForFile(this.context, context.getPackageName() + ".provider", new File(getIntent().getExtras().get("videofilename").toString()));
        } catch (Exception ignored) {
        }
        this.path = this.selectedvideouri.toString();
        this.videoPlayerState.setFilename(this.path);
        // Takes everything from the last dot; for example, "/x/clip.MP4" gives ".MP4". The value
        // is lowercased only when the output name is built.
        this.fileextanstion = this.path.substring(this.path.lastIndexOf("."));
        if (this.fileextanstion.equalsIgnoreCase(".3gpp")) {
            this.fileextanstion = ".3gp";
        }
        this.videoStateObserver = new StateObserver();
        this.videoView.setVideoPath(this.uri_videoplay.toString());
        // Positions the player at 1 ms before anything plays; onResume does the same when no job
        // is running.
        this.videoView.seekTo(1);
        fetchVideoInfo(this.path);
        initVideoView();


        String[] cropOptionNames = {getResources().getString(R.string.no_crop), getResources().getString(R.string.custom), getResources().getString(R.string.square), getResources().getString(R.string.portrait), getResources().getString(R.string.landscape), getResources().getString(R.string._4_3), getResources().getString(R.string._16_9)};
        this.cropping_options = new ArrayList<>(Arrays.asList(cropOptionNames));
        this.cropping_options_imageslist = new ArrayList<>(Arrays.asList(R.drawable.ic_no_crop, R.drawable.ic_crop_custom, R.drawable.ic_crop_square, R.drawable.ic_crop_portrait, R.drawable.ic_crop_landscape, R.drawable.ic_crop_4_3, R.drawable.ic_crop_16_9));

        final LinearLayoutManager cropoptionsmanager = new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        this.rv_cropping_options.setLayoutManager(cropoptionsmanager);
        this.crop_options_adapter = new CropOptionsAdapter(this, this.cropping_options, this.cropping_options_imageslist, this.on_selectedcropoption);
        this.rv_cropping_options.setAdapter(this.crop_options_adapter);
        this.mCropVideoView.setVisibility(View.GONE);
        // Marks "no crop" as selected in the strip, matching the hidden crop view.
        this.crop_options_adapter.set_position(0);
        iv_stop_cropping.setOnClickListener(view -> {


            stop_crop_dialog();

        });
        // Pauses playback and, only when the slice is valid, rounds the crop edges, stores the
        // filter string and asks for a name; for an invalid slice nothing else happens.
        this.trimButton.setOnClickListener(view -> {
            videoView.pause();
            if (videoPlayerState.isValid()) {
                Rect cropRect = mCropVideoView.getCropRect();
                int right = cropRect.right;

                // The same rule applies to all four edges. An odd value is raised by one and
                // written back into the rect, so right 721 becomes 722. A zero value becomes 2
                // only in the local value used for the filter, and the rect keeps 0.
                if (right % 2 != 0) {
                    right++;
                    cropRect.right = right;
                } else if (right == 0) {
                    right += 2;
                }
                int bottom = cropRect.bottom;

                if (bottom % 2 != 0) {
                    bottom++;
                    cropRect.bottom = bottom;
                } else if (bottom == 0) {
                    bottom += 2;
                }

                int left = cropRect.left;

                if (left % 2 != 0) {
                    left++;
                    cropRect.left = left;
                } else if (left == 0) {
                    left += 2;
                }

                int top = cropRect.top;

                if (top % 2 != 0) {
                    top++;
                    cropRect.top = top;
                } else if (top == 0) {
                    top += 2;
                }

                // Fields go into the string in the order right, bottom, left, top. The string is
                // stored here and read by perform_crop_funcationality_video, which adds it only if
                // the crop view is still visible.
                VideoCutActivity.this.crop = String.format("crop=%d:%d:%d:%d:exact=0", right, bottom, left, top);
                show_name_dialog();


            }
        });

        this.btnBack.setOnClickListener(view -> onBackPressed());
    }


    private VideoView videoView;

    public Uri selectedvideouri;
    /**
     * Sets the layout again on each call and rebinds every dialog field, so those fields always
     * point at the latest views. The suggested name is the cropvideo prefix plus the current time
     * in yyyyMMddhhmmss form.
     */
    public void show_name_dialog() {

        this.dialog_view_name.setCancelable(true);
        this.dialog_view_name.setContentView(R.layout.dialog_savefile_name);
        this.nameview = this.dialog_view_name.findViewById(R.id.nameview);
        this.namedialog = this.dialog_view_name.findViewById(R.id.namedialog);
        this.iv_reset_et = this.dialog_view_name.findViewById(R.id.iv_reset_et);
        this.cancelnamedialog = this.dialog_view_name.findViewById(R.id.cancelnamedialog);
        this.et_video_title = this.dialog_view_name.findViewById(R.id.et_video_title);
        this.tv_crop_title = this.dialog_view_name.findViewById(R.id.tv_crop_title);
        this.crop_video_start = this.dialog_view_name.findViewById(R.id.crop_video_start);


        String format = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());


        this.et_video_title.setText(getResources().getString(R.string.cropvideo_prefix) + format);
        this.et_video_title.setCursorVisible(true);
        this.et_video_title.requestFocus();
        this.et_video_title.setSelection(this.et_video_title.getText().length());
        this.cancelnamedialog.setOnClickListener(view -> dialog_view_name.dismiss());

        // Reset empties the name and greys out the start button until something is typed.
        this.iv_reset_et.setOnClickListener(view -> {
            et_video_title.setText("");
            crop_video_start.setEnabled(false);
            tv_crop_title.setTextColor(getResources().getColor(R.color.gray));
        });

        this.et_video_title.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // count is the number of characters inserted by this change. A change that only
                // deletes disables the start button until text is typed again.
                if (count == 0) {
                    crop_video_start.setEnabled(false);
                    tv_crop_title.setTextColor(getResources().getColor(R.color.gray));
                    return;
                }

                crop_video_start.setEnabled(true);
                tv_crop_title.setTextColor(getResources().getColor(R.color.white));

            }
        });

        this.et_video_title.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Both start the crop when the name is not empty.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_FLAG_NO_ENTER_ACTION) {
                if (!et_video_title.getText().toString().equals("")) {

                    ready_for_crop();

                    return true;
                }
                // With an empty name the action is not consumed; returning false leaves the key to
                // default handling.
                crop_video_start.setEnabled(false);
                tv_crop_title.setTextColor(getResources().getColor(R.color.gray));
            }
            return false;
        });
        // The start button and the keyboard action both go through ready_for_crop and its checks.
        this.crop_video_start.setOnClickListener(view -> ready_for_crop());
        this.dialog_view_name.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The keyboard opens with the name dialog.
        this.dialog_view_name.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        this.dialog_view_name.show();
        // The layout is set after show() so the dialog window already exists.
        this.dialog_view_name.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Asks before stopping a running job. Yes cancels the task, removes both FFmpeg callbacks,
     * cancels FFmpeg, deletes whatever was written to outputpath, resets the progress panel and
     * restores a white status bar. No only dismisses the dialog.
     */
    public void stop_crop_dialog() {
        this.stop_audiocrop_dilaog.setCancelable(true);
        this.stop_audiocrop_dilaog.setContentView(R.layout.dialog_stop_cropping);
        this.stop_audiocrop_dilaog.findViewById(R.id.btn_no).setOnClickListener(view -> stop_audiocrop_dilaog.dismiss());

        TextView tv_title = this.stop_audiocrop_dilaog.findViewById(R.id.tv_title);
        LinearLayout btn_yes = this.stop_audiocrop_dilaog.findViewById(R.id.btn_yes);
        TextView txt2 = this.stop_audiocrop_dilaog.findViewById(R.id.txt2);
        tv_title.setText("Stop Process");
        txt2.setText("Are you sure you want to stop Cropping Video ?");
        btn_yes.setOnClickListener(view -> {


            try {
                // Any error while cancelling is ignored, so the cleanup below still runs.
                if (this.trimTask != null) {
                    this.trimTask.cancel(true);
                }
                Config.enableLogCallback(null);
                Config.enableStatisticsCallback(null);
                FFmpeg.cancel();

            } catch (Exception ignored) {
            }
            // Safe to reach with no file present, because deleteTmpFile checks existence first.
            deleteTmpFile(outputpath);
            this.progress_view.setVisibility(View.GONE);
            this.tv_percentage_count.setText("0 %");
            this.progress_bar.setProgress(0);
            this.stop_audiocrop_dilaog.dismiss();
            // Undoes the status bar colour set when the job started.
            final Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));

        });
        this.stop_audiocrop_dilaog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.stop_audiocrop_dilaog.show();
        this.stop_audiocrop_dilaog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    /**
     * Deletes the file at path if it exists; the result of delete and any exception are ignored.
     */
    public void deleteTmpFile(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception ignored) {
        }
    }

    public Dialog back_dialog;

    /**
     * Confirms leaving. No keeps is_back_pressed false, so the next back press asks again. Yes
     * sets the flag, shows an ad if one is loaded and calls onBackPressed again, which now passes
     * to the superclass.
     */
    public void show_back_dialog() {
        this.back_dialog.setCancelable(true);
        this.back_dialog.setContentView(R.layout.dialog_back);
        this.back_dialog.findViewById(R.id.btn_no).setOnClickListener(view -> {
            back_dialog.dismiss();
            is_back_pressed = false;

        });
        this.back_dialog.findViewById(R.id.btn_yes).setOnClickListener(view -> {
            back_dialog.dismiss();
            is_back_pressed = true;
            showInterstitialAd();
            onBackPressed();

        });
        this.back_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.back_dialog.show();
        this.back_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds the final output path from the chosen name and the lowercased source extension, so
     * "cut1" with ".MP4" ends in "cut1.mp4", and then starts the job. TrimTask and the stop dialog
     * both read the outputpath set here.
     */
    public void crop_video(String name) {
        createappfolder();
        this.outputpath = new StorageUtils(this).getCreateStorageDirectoryPath(getResources().getString(R.string.app_folder) + File.separator + getResources().getString(R.string.sub_folder_video)) + File.separator + name + this.fileextanstion.toLowerCase();
        perform_crop_funcationality_video();
    }

    /**
     * Checks the name in order: empty, contains a space, already exists. The first failing check
     * shows its error on the field and leaves the dialog open. A name that passes closes the
     * dialog and starts the crop 200 ms later through a new Handler.
     */
    public void ready_for_crop() {
        hideKeyboardFrom(this, this.et_video_title);
        String name = this.et_video_title.getText().toString();
        if (!name.isEmpty()) {
            if (name.contains(" ")) {
                et_video_title.setError("File name should not contain blank space");


            } else if (check_file_already_exists(this.et_video_title)) {
                et_video_title.setError("File name already exists ");
            } else {
                this.dialog_view_name.dismiss();
                new Handler().postDelayed(() -> VideoCutActivity.this.crop_video(name), 200);

            }
        } else {
            this.et_video_title.setError("Set File Name ");
            return;
        }
    }

    public String crop;

    public String outputpath;

    /**
     * As a side effect, this overwrites outputpath with the candidate path; crop_video builds the
     * same path again afterwards.
     */
    public boolean check_file_already_exists(EditText editText) {

        String name = editText.getText().toString();
        createappfolder();
        this.outputpath = new StorageUtils(this).getCreateStorageDirectoryPath(getResources().getString(R.string.app_folder) + File.separator + getResources().getString(R.string.sub_folder_video)) + File.separator + name + this.fileextanstion.toLowerCase();
        return new File(this.outputpath).exists();
    }

    /**
     * mkdirs also creates any missing parent folders; its result is not checked.
     */
    public void createappfolder() {
        File folder = new StorageUtils(this).getCreateStorageDirectoryPath(getResources().getString(R.string.app_folder) + File.separator + getResources().getString(R.string.sub_folder_video));
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * Reads width, height and rotation from the file's metadata and passes them to the crop view's
     * initBounds. If any value is missing, parseInt throws and initBounds is not called. release
     * runs in either case.
     */
    public void fetchVideoInfo(String path) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(path);
            this.mCropVideoView.initBounds(Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)), Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)), Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
        } catch (Exception ignored) {
        }
        try {
            mediaMetadataRetriever.release();
        } catch (IOException ignored) {
        }
    }

    /**
     * Everything that needs the duration is set up once the player is prepared. The seek bar range
     * runs from 0 to the duration in ms, the thumbs start at both ends, and the play button
     * listener is attached only at this point.
     */
    public void initVideoView() {

        this.videoView.setOnPreparedListener(mediaPlayer -> {
            // Each thumb move updates both time labels, the slice in videoPlayerState and the
            // duration text. The player seeks to the left progress only when getSelectedThumb
            // returns 1.
            videoSliceSeekBar.setSeekBarChangeListener((left, right) -> {
                if (videoSliceSeekBar.getSelectedThumb() == 1) {
                    videoView.seekTo((int) videoSliceSeekBar.getLeftProgress());
                }
                textViewLeft.setText(getTimeForTrackFormat(left, true));
                textViewRight.setText(getTimeForTrackFormat(right, true));

                videoPlayerState.setStart((int) left);
                endTime = getTimeForTrackFormat(right, true);
                videoPlayerState.setStop((int) right);

                // For example, start 5000 and stop 65000 give 60000 ms, which shows as "1m 0s".
                set_final_duration(Integer.parseInt(String.valueOf(videoPlayerState.getStop() - videoPlayerState.getStart())));

            });
            endTime = getTimeForTrackFormat(mediaPlayer.getDuration(), true);

            videoSliceSeekBar.setMaxValue(mediaPlayer.getDuration());
            videoSliceSeekBar.setLeftProgress(0);
            videoSliceSeekBar.setRightProgress(mediaPlayer.getDuration());
            // A minimum gap of 0 lets both thumbs sit at the same point.
            videoSliceSeekBar.setProgressMinDiff(0);

            set_final_duration(mediaPlayer.getDuration());
            // plypush and the icon are flipped first; performVideoViewClick then sets the icon
            // again from the player's actual state.
            videoControlBtn.setOnClickListener(v -> {

                if (!plypush) {
                    videoControlBtn.setImageResource(R.drawable.pause);
                    plypush = true;
                } else {
                    videoControlBtn.setImageResource(R.drawable.play);
                    plypush = false;
                }

                performVideoViewClick();
            });

        });
        // At the end of the file, playback rewinds to the left thumb and stays paused.
        videoView.setOnCompletionListener(mediaPlayer -> {
            videoView.seekTo((int) videoSliceSeekBar.getLeftProgress());
            videoView.pause();
            videoControlBtn.setImageResource(R.drawable.play);
            plypush = false;
        });
        endTime = getTimeForTrackFormat(videoView.getDuration(), true);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and shows only the largest nonzero unit
     * and those below it. For example, 3725000 gives "1h 2m 5s" and 45000 gives "45s". Hours wrap
     * at 24.
     */
    public void set_final_duration(int duration) {

        int seconds = (duration / 1000) % 60;
        int minutes = (duration / 60000) % 60;
        int hours = (duration / 3600000) % 24;
        if (hours > 0) {
            this.tv_duration_count.setText(hours + "h " + minutes + "m " + seconds + "s");
        } else if (minutes > 0) {
            this.tv_duration_count.setText(minutes + "m " + seconds + "s");
        } else {
            this.tv_duration_count.setText(seconds + "s");
        }
    }

    /**
     * Toggles the player. Starting it moves the seek bar's playing marker to the left thumb and
     * starts the observer, which stops playback at the slice end.
     */
    public void performVideoViewClick() {
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
            this.videoControlBtn.setImageResource(R.drawable.play);
            return;
        }

        this.videoView.start();
        videoControlBtn.setImageResource(R.drawable.pause);
        this.videoSliceSeekBar.videoPlayingProgress((int) this.videoSliceSeekBar.getLeftProgress());
        this.videoStateObserver.startVideoProgressObserving();

    }

    /**
     * Builds and runs the FFmpeg argument list for the current slice. Times are whole seconds by
     * integer division, so start 2500 ms and stop 9800 ms give -ss 2 and -t 9 - 2 = 7. Any
     * exception while building the list is swallowed and no job starts.
     */
    public void perform_crop_funcationality_video() {
        try {
            if (this.videoPlayerState.isValid()) {



                String startSeconds = String.valueOf(this.videoPlayerState.getStart() / 1000);
                String lengthSeconds = String.valueOf((this.videoPlayerState.getStop() / 1000) - (this.videoPlayerState.getStart() / 1000));
                String extension = this.fileextanstion.substring(this.fileextanstion.lastIndexOf(".") + 1);
                ConstantsValues constantsValues = new ConstantsValues();

                // Both codecs are chosen by ConstantsValues from the source extension. Each codec
                // string is later split on whitespace, so one codec may add several arguments.
                String audioCodec = Utils.getStringFromCodec(constantsValues.getBestAudioCodecFor(constantsValues.getVideoFormat(extension)));
                String videoCodec = Utils.getStringFromCodec(constantsValues.getBestVideoCodecFor(constantsValues.getVideoFormat(extension)));



                // -ss placed before -i seeks the input before decoding, and -t limits the output
                // to lengthSeconds seconds from that point.
                ArrayList<String> arguments = new ArrayList<>(Arrays.asList("-y", "-hide_banner", "-ss", startSeconds, "-i", this.path, "-t", lengthSeconds));
                // With the crop view showing, the stored crop filter is applied and only a video
                // codec is given; without it, both video and audio codecs are set.
                if (mCropVideoView.getVisibility() == View.VISIBLE) {
                    arguments.add("-vf");
                    arguments.add(this.crop);
                    arguments.add("-vcodec");
                    arguments.addAll(Arrays.asList(videoCodec.trim().split("\\s+")));
                } else {
                    arguments.add("-vcodec");
                    arguments.addAll(Arrays.asList(videoCodec.trim().split("\\s+")));
                    arguments.add("-acodec");
                    arguments.addAll(Arrays.asList(audioCodec.trim().split("\\s+")));
                }
                // The output path is the last argument, and the leading -y lets FFmpeg overwrite
                // an existing file.
                arguments.addAll(Arrays.asList("-preset", "medium", this.outputpath));
                // A slice that truncates to zero whole seconds shows a toast instead of running;
                // for example, 1200 to 1900 ms gives 1 - 1 = 0.
                if ((this.videoPlayerState.getStop() / 1000) - (this.videoPlayerState.getStart() / 1000) > 0) {
                    Window window = getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // The status bar takes the compression panel colour while the job runs; the
                    // stop dialog sets it back to white.
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.bg_compression_view_color));
                    this.trimTask = new TrimTask(arguments.toArray(new String[0]));
                    this.trimTask.execute();
                    return;
                }
                Toast.makeText(this, "Check the Video Cropping Starting annd ending position", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
        }
    }

    public String completePercentage;

    /**
     * Registers a statistics callback that turns FFmpeg's encoded time into a percentage of the
     * slice and posts it to the UI thread. TrimTask.onPreExecute registers it, and onPostExecute
     * or the stop dialog removes it.
     */
    public void ffmpef_run() {
        Config.enableStatisticsCallback(new StatisticsCallback() {

            int time = 0;



            public void apply(Statistics statistics) {

                if (statistics == null) {
                    return;
                }
                // Reports with a time of 0 or less are skipped.
                this.time = statistics.getTime();

                if (this.time > 0) {
                    try {
                        int sliceLength = videoPlayerState.getStop() - videoPlayerState.getStart();


                        // Percent is encoded time times 100 over the slice length in ms, at scale
                        // 0, rounding half up. For example 1500 ms done of a 6000 ms
                        // slice gives 25. A zero-length slice throws, and that exception is
                        // swallowed.
                        completePercentage = new BigDecimal(this.time).multiply(new
                                BigDecimal(100)).divide(new BigDecimal(sliceLength), 0, RoundingMode.HALF_UP).toString();
                        try {
                            // Values above 100 are dropped, so the bar does not move past full.
                            // The posted runnable reads the shared completePercentage field when
                            // it runs, so it can show a newer value than the one checked here.
                            if (Integer.parseInt(completePercentage) <= 100)

                                VideoCutActivity.this.runOnUiThread(() -> {
                                    tv_percentage_count.setText(completePercentage + " %");
                                    progress_bar.setProgress(Integer.parseInt(completePercentage));
                                });


                        } catch (Exception ignored) {
                        }
                    } catch (Exception ignored) {
                    }


                }
            }
        });

    }
    /**
     * Unlocks the seek bar and removes the playing marker. When no job is running, all three
     * dialogs are closed and the progress panel and player are reset; while a job runs, they are
     * left as they are.
     */
    protected void onResume() {
        this.videoSliceSeekBar.setSliceBlocked(false);
        this.videoSliceSeekBar.removeVideoStatusThumb();

        if (this.progress_view.getVisibility() != View.VISIBLE) {
            if (this.dialog_view_name != null && this.dialog_view_name.isShowing()) {
                this.dialog_view_name.dismiss();
            }
            if (this.back_dialog != null && this.back_dialog.isShowing()) {
                this.back_dialog.dismiss();
            }
            if (this.stop_audiocrop_dilaog != null && this.stop_audiocrop_dilaog.isShowing()) {
                this.stop_audiocrop_dilaog.dismiss();
            }
            this.progress_view.setVisibility(View.GONE);
            this.tv_percentage_count.setText("0 %");
            this.progress_bar.setProgress(0);
            if (this.videoView != null) {
                this.videoView.seekTo(1);
            }
        }
        super.onResume();
    }
    @Override
    public void onPause() {
        // Keeps the play icon and plypush in step with the paused player for when the user
        // returns.
        videoView.pause();
        plypush = false;
        videoControlBtn.setImageResource(R.drawable.play);
        super.onPause();
    }



    protected void onDestroy() {
        // Clears the keep-screen-on flag set in onCreate.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * A running job turns the back press into the stop dialog. Otherwise an open name dialog is
     * closed first. After the user has confirmed in the back dialog, is_back_pressed is true and
     * back leaves the activity; in every other case the back dialog is shown.
     */
    public void onBackPressed() {
        if (this.progress_view.getVisibility() == View.VISIBLE) {
            stop_crop_dialog();
        } else if (this.dialog_view_name != null) {
            if (this.dialog_view_name.isShowing()) {
                this.dialog_view_name.dismiss();
            } else if (this.is_back_pressed) {
                super.onBackPressed();
            } else {
                show_back_dialog();
            }
        } else if (this.is_back_pressed) {
            super.onBackPressed();
        } else {
            show_back_dialog();
        }
    }
}
