/*
 * Lets the user choose a start and end point on a two-thumb slider over an audio file played
 * through a VideoView, then cuts that span with FFmpeg into the app's audio folder and opens a
 * preview screen. The file path arrives as the "song" intent extra. onCreate keeps it both as a
 * raw path, used for FFmpeg and the MediaStore lookup, and as a FileProvider URI, used for
 * playback. Slider moves write startVTime, endVTime and videoPlayerState, which the playback
 * observer, the progress callback and the FFmpeg argument builder all read. Saving runs
 * show_name_dialog, then ready_for_crop, crop_audio, perform_crop_funcationality_audio and
 * CutAudioTask, and while a cut runs the visible progress_view is what onBackPressed and onResume
 * check.
 */
package com.video.trimmercutter.activities;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.video.trimmercutter.R;
import com.video.trimmercutter.model.VideoPlayerState;
import com.video.trimmercutter.util.StorageUtils;
import com.video.trimmercutter.util.VideoSliceSeekBar;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioCutActivity extends AppCompatActivity {

    private FrameLayout adContainerView;
    private AdView adView;
    /**
     * Kept so the stop dialog can cancel the running cut; null until the first cut starts.
     */
    public CutAudioTask cutAudioTask;
    public Dialog dialog_view_name = null;
    public boolean is_back_pressed = false;
    VideoView videoView;
    String videopath;
    public Uri selectedvideouri = null;
    public Uri uri_videoplay = null;
    public TextView tv_percentage_count = null;
    public ProgressBar progress_bar = null;
    VideoSliceSeekBar videoSliceSeekBar;
    public LinearLayout progress_view = null;
    public LinearLayout nameview_audio = null;
    public LinearLayout cancelnamedialog_audio = null;
    public EditText et_audio_title = null;
    public Dialog stop_audiocrop_dilaog = null;
    public Dialog back_dialog = null;
    public LinearLayout crop_audio_start = null;
    public LinearLayout iv_reset_et = null;
    public LinearLayout iv_stop_cropping = null;
    /**
     * Created as a field initializer on the main thread, so its no-argument Handler posts its
     * polling messages to the main looper.
     */
    public StateObserver videoStateObserver = new StateObserver();
    public Context context = null;
    String endTime;
    /**
     * End of the chosen span in milliseconds, written only by the slider listener and read when
     * the FFmpeg arguments are built.
     */
    long endVTime;
    /**
     * Input file extension including the dot, taken from the raw path and reused, lowercased, for
     * the output file name.
     */
    String fileextanstion;
    ImageView ivScreen;
    ImageView btnPlayVideo;
    TextView tv_duration_count, textViewRight, textViewLeft, create_done;
    LinearLayout btn_back;
    /**
     * Full output path, written both by check_file_already_exists and by crop_audio, and deleted
     * when the user stops a cut.
     */
    String Output;


    private InterstitialAd mInterstitialAd;
    /**
     * Tracks whether the play button shows the pause icon; every code path that pauses playback
     * resets it to false.
     */
    boolean plypush = false;
    long startVTime;
    private VideoPlayerState videoPlayerState = new VideoPlayerState();

    /**
     * Minutes are counted over the whole duration and shown modulo 60, while hours are not
     * wrapped. Example: 3,725,000 ms gives hours 1, minutes 62, seconds (3,725,000 - 3,720,000) /
     * 1000 = 5, so the result is "01:02:05".
     */
    public static String getTimeForTrackFormat(long millis) {
        long hours = millis / 3600000;
        long minutes = millis / 60000;
        long seconds = (millis - (60000 * minutes)) / 1000;
        String hoursPart = (hours < 10 ? "0" : "") + hours + ":";
        String hoursAndMinutes = (hoursPart + (minutes % 60 < 10 ? "0" : "")) + (minutes % 60) + ":";
        return seconds < 10 ? hoursAndMinutes + "0" + seconds : hoursAndMinutes + seconds;
    }

    public static void hideKeyboardFrom(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Run through adContainerView.post in onCreate so the container has been laid out and
     * getAdSize can read its real width.
     */
    private void loadBanner() {
        this.adView = new AdView(this);
        this.adView.setAdUnitId(getString(R.string.banner_audio_cut));
        this.adContainerView.removeAllViews();
        this.adContainerView.addView(this.adView);
        AdSize adSize = getAdSize();
        this.adView.setAdSize(adSize);
        this.adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Converts the container width from pixels to dp for the adaptive banner. If layout has not
     * happened yet the width is 0, so the full screen width is used instead. Example: 1080 px at
     * density 2.75 gives 392 dp.
     */
    private AdSize getAdSize() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        float density = displayMetrics.density;
        float width = this.adContainerView.getWidth();
        if (width == 0.0f) {
            width = displayMetrics.widthPixels;
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (width / density));
    }

    /**
     * The loaded ad is kept in mInterstitialAd, and a failed load leaves it null so
     * showInterstitialAd does nothing.
     */
    void loadInterstitialAd() {
        InterstitialAd.load(this, getString(R.string.full_audio_cut_done), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                AudioCutActivity.this.mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AudioCutActivity.this.mInterstitialAd = null;
            }
        });
    }

    /**
     * Does nothing without a loaded ad. Once the ad is shown the reference is cleared, and since a
     * load only happens in onCreate, later calls on this activity do nothing.
     */
    void showInterstitialAd() {
        if (this.mInterstitialAd != null) {
            this.mInterstitialAd.show(this);
            this.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    AudioCutActivity.this.mInterstitialAd = null;
                }
            });
        }
    }

    /**
     * Sets up the views and dialogs, makes sure the output folder exists, resolves the input path
     * and its extension, prepares playback and wires up the buttons.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // onDestroy clears this flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.lay_cut_audio);
        this.context = this;
        this.adContainerView = findViewById(R.id.ad_view_container);
        this.adContainerView.post(() -> {
            loadBanner();
        });
        loadInterstitialAd();
        this.videoSliceSeekBar = findViewById(R.id.seekBar1);
        this.videoView = findViewById(R.id.videoView1);
        this.ivScreen = findViewById(R.id.ivScreen);
        this.btnPlayVideo = findViewById(R.id.btnPlayVideo);
        this.tv_duration_count = findViewById(R.id.tv_duration_count);
        this.textViewLeft = findViewById(R.id.left_pointer);
        this.textViewRight = findViewById(R.id.right_pointer);
        this.btn_back = findViewById(R.id.btn_back);
        this.create_done = findViewById(R.id.trimbut);
        this.progress_view = findViewById(R.id.progress_view);
        this.tv_percentage_count = findViewById(R.id.tv_percentage_count);
        this.iv_stop_cropping = findViewById(R.id.iv_stop_cropping);
        this.progress_bar = findViewById(R.id.progress_bar);
        this.dialog_view_name = new Dialog(this);
        this.back_dialog = new Dialog(this);
        this.stop_audiocrop_dilaog = new Dialog(this);
        createappfolder();

        // A missing "song" extra or a failed FileProvider lookup is swallowed here, leaving the
        // matching URI field null. The FileProvider URI needs the file to sit under a path
        // configured for the "<package>.provider" authority.
        try {
            this.selectedvideouri = Uri.parse(getIntent().getExtras().getString("song").toString());
            this.uri_videoplay = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(getIntent().getExtras().getString("song").toString()));

        } catch (Exception e) {
        }
        this.videopath = this.selectedvideouri.toString();
        this.videoPlayerState.setFilename(this.videopath);
        // The extension runs from the last dot to the end. Example: "/music/song.MP3" gives
        // ".MP3", and ".3gpp" is shortened to ".3gp".
        this.fileextanstion = this.videopath.substring(this.videopath.lastIndexOf("."));
        if (this.fileextanstion.equalsIgnoreCase(".3gpp")) {
            this.fileextanstion = ".3gp";
        }
        initVideoView();
        try {
            // Looks up album art for the thumbnail, and any failure leaves the image unchanged.
            ThumbVideo(this.videopath);
        } catch (Exception ignored) {
        }
        // The icon and plypush are flipped first, then performVideoViewClick starts or pauses
        // playback according to the player's real state.
        this.btnPlayVideo.setOnClickListener(view -> {
            if (!plypush) {
                btnPlayVideo.setImageResource(R.drawable.pause);
                plypush = true;

            } else {
                btnPlayVideo.setImageResource(R.drawable.play);
                plypush = false;
            }
            performVideoViewClick();
        });
        // Playback is paused before the name dialog opens so the preview does not keep running
        // behind it.
        this.create_done.setOnClickListener(view -> {
            if (videoView.isPlaying()) {
                videoView.pause();
                btnPlayVideo.setImageResource(R.drawable.play);
                plypush = false;
            }

            show_name_dialog();
        });
        this.btn_back.setOnClickListener(view -> onBackPressed());
        this.iv_stop_cropping.setOnClickListener(view -> stop_audiocrop_dialog());
    }

    /**
     * The FileProvider URI is what plays, while the raw path stays for FFmpeg. The slider range
     * and its listener are set up only once the player reports prepared.
     */
    public void initVideoView() {
        this.videoView.setVideoPath(this.uri_videoplay.toString());
        try {
            this.videoView.seekTo(200);
        } catch (Exception e) {
        }
        // Returning true marks the error as handled, so only the toast appears and the completion
        // listener is not called for it.
        this.videoView.setOnErrorListener((mediaPlayer, what, extra) -> {
            Toast.makeText(getApplicationContext(), "Audio Player Not Supproting", Toast.LENGTH_SHORT).show();
            return true;
        });
        // At the end of the file, playback rewinds to the left thumb and the play state is reset.
        this.videoView.setOnCompletionListener(mediaPlayer -> {
            videoView.seekTo((int) videoSliceSeekBar.getLeftProgress());
            videoView.pause();
            btnPlayVideo.setImageResource(R.drawable.play);
            plypush = false;
        });

        // The listener is registered here because the slider's maximum needs the duration, which
        // is only known once the player is prepared.
        this.videoView.setOnPreparedListener(mediaPlayer -> {
            videoSliceSeekBar.setSeekBarChangeListener((leftProgress, rightProgress) -> {
                // Seeking only while thumb 1 is dragged lets the user hear where the new start
                // lands.
                if (videoSliceSeekBar.getSelectedThumb() == 1) {
                    videoView.seekTo((int) videoSliceSeekBar.getLeftProgress());
                }
                textViewLeft.setText(getTimeForTrackFormat(leftProgress));
                textViewRight.setText(getTimeForTrackFormat(rightProgress));
                videoPlayerState.setStart((int) leftProgress);
                endTime = getTimeForTrackFormat(rightProgress);
                videoPlayerState.setStop((int) rightProgress);
                startVTime = leftProgress;
                endVTime = rightProgress;
                // Shows the length of the chosen span. Example: thumbs at 12,000 and 45,000 ms
                // display "33s".
                set_final_duration(Integer.parseInt(String.valueOf(videoPlayerState.getStop() - videoPlayerState.getStart())));

            });


            // The initial selection covers the whole file, and a minimum gap of 0 lets the two
            // thumbs meet.
            endTime = getTimeForTrackFormat(mediaPlayer.getDuration());
            videoSliceSeekBar.setMaxValue(mediaPlayer.getDuration());
            videoSliceSeekBar.setLeftProgress(0);
            videoSliceSeekBar.setRightProgress(mediaPlayer.getDuration());
            videoSliceSeekBar.setProgressMinDiff(0);
            set_final_duration(mediaPlayer.getDuration());
        });


        // endTime is computed again in the prepared listener once the real duration is known.
        endTime = getTimeForTrackFormat(videoView.getDuration());

    }

    /**
     * Hours wrap at 24 and zero parts at the front are left out. Example: 3,725,000 ms gives sec
     * 5, min 2, hours 1, so "1h 2m 5s", while 45,000 ms gives "45s".
     */
    public void set_final_duration(int duration) {
        String duration_string;
        int sec = (duration / 1000) % 60;
        int min = (duration / (60 * 1000)) % 60;
        int hours = (duration / (60 * 60 * 1000)) % 24;

        if (hours > 0) {
            duration_string = hours + "h " + min + "m " + sec + "s";
        } else if (min > 0) {
            duration_string = min + "m " + sec + "s";
        } else {
            duration_string = sec + "s";
        }
        tv_duration_count.setText(duration_string);
    }

    /**
     * Pausing unlocks the slider and removes the playback marker. Starting places the marker at
     * the left thumb and starts the observer, which then moves it to the real position.
     */
    public void performVideoViewClick() {
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
            this.videoSliceSeekBar.setSliceBlocked(false);
            this.videoSliceSeekBar.removeVideoStatusThumb();
        } else {
            this.videoView.start();
            this.videoSliceSeekBar.videoPlayingProgress((int) this.videoSliceSeekBar.getLeftProgress());
            this.videoStateObserver.startVideoProgressObserving();
        }
    }

    /**
     * Polls playback every 50 ms on the main thread to move the marker and to stop at the right
     * thumb. alreadyStarted is set when a message is sent and cleared when it is handled, so
     * repeated start calls never run two polling loops at once.
     */
    public class StateObserver extends Handler {
        private boolean alreadyStarted = false;
        private final Runnable observerWork = () -> startVideoProgressObserving();

        @Override
        public void handleMessage(Message message) {
            this.alreadyStarted = false;
            AudioCutActivity.this.videoSliceSeekBar.videoPlayingProgress(AudioCutActivity.this.videoView.getCurrentPosition());
            // While playing inside the span, the next poll is scheduled through observerWork,
            // which goes back through the alreadyStarted check.
            if (AudioCutActivity.this.videoView.isPlaying() && AudioCutActivity.this.videoView.getCurrentPosition() < AudioCutActivity.this.videoSliceSeekBar.getRightProgress()) {
                postDelayed(this.observerWork, 50L);
                return;
            }
            // Paused before the end of the span, for example by the user, the loop just ends and
            // resets the icon without rewinding.
            if (!AudioCutActivity.this.videoView.isPlaying() && AudioCutActivity.this.videoView.getCurrentPosition() < AudioCutActivity.this.videoPlayerState.getStop()) {
                AudioCutActivity.this.btnPlayVideo.setImageResource(R.drawable.play);
                return;
            }
            // Reached or passed the right end. Example: with the right thumb at 9000 ms, a
            // position of 9020 while playing pauses playback and rewinds to the start.
            if (AudioCutActivity.this.videoView.isPlaying()) {
                AudioCutActivity.this.videoView.pause();
                AudioCutActivity.this.plypush = false;
            }
            AudioCutActivity.this.videoView.seekTo(AudioCutActivity.this.videoPlayerState.getStart());
            AudioCutActivity.this.btnPlayVideo.setImageResource(R.drawable.play);
            AudioCutActivity.this.videoSliceSeekBar.setSliceBlocked(false);
            AudioCutActivity.this.videoSliceSeekBar.removeVideoStatusThumb();
        }

        private void startVideoProgressObserving() {
            if (!this.alreadyStarted) {
                this.alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }
    }

    /**
     * Registers FFmpeg's statistics callback, which CutAudioTask's onPreExecute calls before the
     * cut starts. The callback runs off the UI thread, so view updates go through runOnUiThread.
     * It is cleared again when the cut ends or is stopped.
     */
    public void ffmpef_run() {
        Config.enableStatisticsCallback(statistics -> {
            if (statistics == null) {
                return;
            }
            int time = statistics.getTime();
            if (time > 0) {
                try {
                    int start = videoPlayerState.getStart();
                    int sliceLength = videoPlayerState.getStop() - start;
                    // Progress percent is elapsed encode time times 100 divided by the selected
                    // span, rounded half up to a whole number. Example: time 4500 ms
                    // over a 9000 ms slice gives 50. A zero span makes divide throw, which the
                    // catch swallows, so the bar stays unchanged.
                    String percentage = new BigDecimal(time).multiply(new BigDecimal(100)).divide(new BigDecimal(sliceLength), 0, RoundingMode.HALF_UP).toString();
                    // Values above 100 are dropped. Example: 9,500 ms over a 9,000 ms span gives
                    // 106, which is not shown.
                    if (Integer.parseInt(percentage) <= 100) {
                        runOnUiThread(() -> {
                            tv_percentage_count.setText(percentage + " %");
                            progress_bar.setProgress(Integer.parseInt(percentage));
                        });
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Sets the layout again on each call and finds the views anew, so the listeners below always
     * bind to the views currently shown. The suggested name is a resource prefix plus a timestamp.
     */
    public void show_name_dialog() {
        this.dialog_view_name.setCancelable(true);
        this.dialog_view_name.setContentView(R.layout.dialog_savefile_name);
        this.nameview_audio = this.dialog_view_name.findViewById(R.id.nameview);
        this.iv_reset_et = this.dialog_view_name.findViewById(R.id.iv_reset_et);
        this.cancelnamedialog_audio = this.dialog_view_name.findViewById(R.id.cancelnamedialog);
        this.et_audio_title = this.dialog_view_name.findViewById(R.id.et_video_title);
        this.crop_audio_start = this.dialog_view_name.findViewById(R.id.crop_video_start);
        final TextView tv_title_file = this.dialog_view_name.findViewById(R.id.tv_title_file);
        final TextView tv_crop_title = this.dialog_view_name.findViewById(R.id.tv_crop_title);
        tv_title_file.setText("Audio File Name");
        tv_crop_title.setText("Crop Audio");
        String time = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
        this.et_audio_title.setText(getResources().getString(R.string.cropaudio_prefix) + time);
        this.et_audio_title.setCursorVisible(true);
        this.et_audio_title.requestFocus();
        this.et_audio_title.setSelection(this.et_audio_title.getText().length());
        // Clearing the name also disables the crop button, matching the TextWatcher's rule for
        // empty text.
        this.iv_reset_et.setOnClickListener((view) -> {
            AudioCutActivity.this.et_audio_title.setText("");
            AudioCutActivity.this.crop_audio_start.setEnabled(false);
            tv_crop_title.setTextColor(AudioCutActivity.this.getResources().getColor(R.color.gray));
        });
        this.cancelnamedialog_audio.setOnClickListener((view) -> {

            AudioCutActivity.hideKeyboardFrom(AudioCutActivity.this, AudioCutActivity.this.et_audio_title);
            AudioCutActivity.this.dialog_view_name.dismiss();
        });
        // Only onTextChanged acts: the crop button is enabled only while the text is not empty,
        // and its label turns gray or white to match.
        this.et_audio_title.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() == 0) {
                    AudioCutActivity.this.crop_audio_start.setEnabled(false);
                    tv_crop_title.setTextColor(AudioCutActivity.this.getResources().getColor(R.color.gray));
                    return;
                }
                AudioCutActivity.this.crop_audio_start.setEnabled(true);
                tv_crop_title.setTextColor(AudioCutActivity.this.getResources().getColor(R.color.white));
            }
        });
        // With an empty name the action is still consumed, so the keyboard stays open and the
        // button stays disabled. Otherwise the keyboard is hidden and the crop goes through the
        // same checks as the button.
        this.et_audio_title.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Any other editor action falls through to default handling.
            if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_FLAG_NO_ENTER_ACTION) {
                return false;
            }
            if (AudioCutActivity.this.et_audio_title.getText().toString().isEmpty()) {
                AudioCutActivity.this.crop_audio_start.setEnabled(false);
                tv_crop_title.setTextColor(AudioCutActivity.this.getResources().getColor(R.color.gray));
            } else {
                AudioCutActivity.this.et_audio_title.clearFocus();
                ((InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textView.getWindowToken(), 0);
                AudioCutActivity.this.ready_for_crop();
            }
            return true;
        });
        this.crop_audio_start.setOnClickListener(view -> ready_for_crop());
        // A color with alpha 0 gives the dialog a transparent window background, so only the
        // layout's own shape shows.
        this.dialog_view_name.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 255, 255, 255)));
        this.dialog_view_name.show();
        // The size is set after show() so the window exists.
        this.dialog_view_name.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Confirming stops a running cut. cancel(true) on the AsyncTask means onPostExecute is not
     * called, so no preview opens. The partial output file is deleted, the progress panel is
     * reset, and the status bar goes back to white from the color set when the cut started.
     */
    public void stop_audiocrop_dialog() {
        this.stop_audiocrop_dilaog.setCancelable(true);
        this.stop_audiocrop_dilaog.setContentView(R.layout.dialog_stop_cropping);
        LinearLayout btn_no = this.stop_audiocrop_dilaog.findViewById(R.id.btn_no);
        TextView tv_title = this.stop_audiocrop_dilaog.findViewById(R.id.tv_title);
        LinearLayout btn_yes = this.stop_audiocrop_dilaog.findViewById(R.id.btn_yes);
        TextView txt2 = this.stop_audiocrop_dilaog.findViewById(R.id.txt2);
        tv_title.setText("Stop Process");
        txt2.setText("Are you sure you want to stop Cropping audio ?");
        btn_yes.setOnClickListener(view -> {
            try {
                if (AudioCutActivity.this.cutAudioTask != null) {
                    AudioCutActivity.this.cutAudioTask.cancel(true);
                }
                Config.enableLogCallback(null);
                Config.enableStatisticsCallback(null);
                FFmpeg.cancel();
            } catch (Exception ignored) {
            }
            AudioCutActivity.this.deleteTmpFile(AudioCutActivity.this.Output);
            AudioCutActivity.this.progress_view.setVisibility(View.GONE);
            AudioCutActivity.this.tv_percentage_count.setText("0 %");
            AudioCutActivity.this.progress_bar.setProgress(0);
            AudioCutActivity.this.stop_audiocrop_dilaog.dismiss();
            Window window = AudioCutActivity.this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(AudioCutActivity.this, R.color.white));
        });
        btn_no.setOnClickListener(view -> AudioCutActivity.this.stop_audiocrop_dilaog.dismiss());
        this.stop_audiocrop_dilaog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.stop_audiocrop_dilaog.show();
        this.stop_audiocrop_dilaog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Any failure is swallowed, including a null path, since new File(null) throws a
     * NullPointerException that the catch absorbs.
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

    /**
     * Yes sets is_back_pressed before calling onBackPressed again, so that second call skips this
     * dialog and closes the activity. The interstitial is requested first.
     */
    public void show_back_dialog() {
        this.back_dialog.setCancelable(true);
        this.back_dialog.setContentView(R.layout.dialog_back);
        LinearLayout btn_no = this.back_dialog.findViewById(R.id.btn_no);
        LinearLayout btn_yes = this.back_dialog.findViewById(R.id.btn_yes);
        btn_no.setOnClickListener(view -> {
            AudioCutActivity.this.back_dialog.dismiss();
            AudioCutActivity.this.is_back_pressed = false;
        });
        btn_yes.setOnClickListener(view -> {
            AudioCutActivity.this.back_dialog.dismiss();
            AudioCutActivity.this.is_back_pressed = true;
            showInterstitialAd();
            AudioCutActivity.this.onBackPressed();
        });
        this.back_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 255, 255, 255)));
        this.back_dialog.show();
        this.back_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Example: app folder "A", audio subfolder "B", name "cut1" and extension ".MP3" give
     * "<storage>/A/B/cut1.mp3".
     */
    public void crop_audio(String name) {
        createappfolder();
        this.Output = new StorageUtils(this).getCreateStorageDirectoryPath(getResources().getString(R.string.app_folder) + File.separator + getResources().getString(R.string.sub_folder_audio)) + File.separator + name + this.fileextanstion.toLowerCase();
        perform_crop_funcationality_audio();
    }

    /**
     * Both times are truncated to whole seconds before subtracting. Example: start 12,750 ms and
     * end 45,300 ms give "-ss 12" and "-t 33". Putting -ss before -i seeks in the input, -acodec
     * copy copies the audio stream without re-encoding, and -y overwrites an existing file.
     */
    public void perform_crop_funcationality_audio() {
        String startSeconds = "" + (this.startVTime / 1000);
        String lengthSeconds = "" + ((this.endVTime / 1000) - (this.startVTime / 1000));
        String[] arguments = new String[]{"-y", "-hide_banner", "-ss", startSeconds, "-i", this.videopath, "-t", lengthSeconds, "-acodec", "copy", "-preset", "medium", this.Output};
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.bg_compression_view_color));
        // The status bar color set above is turned back to white by the stop dialog.
        this.cutAudioTask = new CutAudioTask(arguments);
        this.cutAudioTask.execute();
    }

    /**
     * A name must be non-empty, contain no spaces and not match an existing file. Once it passes,
     * the dialog is dismissed and the cut starts 200 ms later on the main thread.
     */
    public void ready_for_crop() {
        hideKeyboardFrom(this, this.et_audio_title);
        String name = this.et_audio_title.getText().toString();
        if (!name.isEmpty()) {
            if (name.contains(" ")) {
                this.et_audio_title.setError("Check file name");
                return;
            } else if (check_file_already_exists(this.et_audio_title)) {
                this.et_audio_title.setError("File name already exists ");
                return;
            } else {
                this.dialog_view_name.dismiss();
                new Handler().postDelayed(() -> AudioCutActivity.this.crop_audio(name), 200L);
                return;
            }
        }
        this.et_audio_title.setError("Set File Name ");
    }

    /**
     * Builds the output path the same way crop_audio does, so the check matches the file a cut
     * would write.
     */
    public boolean check_file_already_exists(EditText editText) {
        String name = editText.getText().toString();
        createappfolder();
        this.Output = new StorageUtils(this).getCreateStorageDirectoryPath(getResources().getString(R.string.app_folder) + File.separator + getResources().getString(R.string.sub_folder_audio)) + File.separator + name + this.fileextanstion.toLowerCase();
        return new File(this.Output).exists();
    }

    /**
     * Creates the audio output folder and any missing parent folders. The result of mkdirs is not
     * checked.
     */
    public void createappfolder() {
        File file = new StorageUtils(this.context).getCreateStorageDirectoryPath(getResources().getString(R.string.app_folder) + File.separator + getResources().getString(R.string.sub_folder_audio));
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Pauses the ad and playback and resets the play icon, so the icon matches a paused player
     * when the user comes back.
     */
    @Override
    protected void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
        }
        this.plypush = false;
        this.btnPlayVideo.setImageResource(R.drawable.play);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Dialogs are dismissed and progress is reset only when no cut is running, so a running cut
     * keeps its panel and the stop dialog across a resume.
     */
    @Override
    protected void onResume() {
        if (this.adView != null) {
            this.adView.resume();
        }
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
        }
        super.onResume();
    }

    /**
     * Checks run in order: a running cut asks to stop; an open name dialog is closed; a confirmed
     * exit closes the activity; anything else asks for confirmation.
     */
    @Override
    public void onBackPressed() {
        if (this.progress_view.getVisibility() == View.VISIBLE) {
            stop_audiocrop_dialog();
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

    /**
     * Finds the newest MediaStore audio row whose _data contains the path and uses its album_id to
     * build an album art URI. If nothing matches, the image stays unchanged.
     */
    public void ThumbVideo(String path) {
        Cursor cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "_data", "_display_name", "_size", "duration", "date_added", "album", "album_id"},
                "_data  like ?", new String[]{"%" + path + "%"}, " _id DESC");
        if (cursor.moveToFirst()) {
            long albumId = cursor.getLong(cursor.getColumnIndexOrThrow("album_id"));
            Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
            try {
                ivScreen.setImageURI(uri);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs one FFmpeg cut off the main thread. When built with an argument array, that array is
     * used and the single-string command is ignored.
     */
    public class CutAudioTask extends AsyncTask<Void, Void, Boolean> {
        String command;
        String[] arguments;

        public CutAudioTask(String command) {
            this.command = command;
        }

        public CutAudioTask(String[] args) {
            this.arguments = args;
        }

        @Override
        protected void onPreExecute() {
            AudioCutActivity.this.progress_view.setVisibility(View.VISIBLE);
            AudioCutActivity.this.tv_percentage_count.setText("0 %");
            AudioCutActivity.this.progress_bar.setProgress(0);
            AudioCutActivity.this.ffmpef_run();
        }

        @Override
        protected Boolean doInBackground(Void... voidArr) {
            if (this.arguments != null) {
                // FFmpeg.execute blocks until FFmpeg ends, and a return code of 0 counts as
                // success.
                return FFmpeg.execute(this.arguments) == 0;
            }
            return FFmpeg.execute(this.command) == 0;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            AudioCutActivity.this.progress_view.setVisibility(View.GONE);
            Config.enableLogCallback(null);
            Config.enableStatisticsCallback(null);
            FFmpeg.cancel();
            if (success) {
                Intent intent = new Intent(AudioCutActivity.this, AudioPreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("audio_path", AudioCutActivity.this.Output);
                bundle.putBoolean("isfrommain", true);
                bundle.putBoolean("is_from_audio_convert", true);
                intent.putExtras(bundle);
                AudioCutActivity.this.startActivity(intent);
                // The caller gets it as this activity finishes after opening the preview.
                AudioCutActivity.this.setResult(RESULT_OK);
                AudioCutActivity.this.finish();
                showInterstitialAd();
            } else {
                Toast.makeText(AudioCutActivity.this, "Issue in Output file Please check ", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
