/*
 * Plays a finished video file named by the launching intent and offers play/pause, a seek bar with
 * elapsed and total time labels, share and delete actions, and an adaptive banner ad. onCreate
 * reads the "videofilename" extra. It plays the file through a FileProvider content URI and keeps
 * the raw string as videoPath for metadata, sharing and deletion. Once playVideo or a seek-bar
 * release posts updateTimeTask, it reposts itself on mHandler every 100 ms until it is removed.
 * Leaving the screen goes through onBackPressed, which may show a rate-us dialog; that dialog's
 * callback either opens MyCreationActivity or sets is_rate_us_clicked so the next back press
 * really closes.
 */
package com.video.trimmercutter.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.video.trimmercutter.Appraterclass;
import com.video.trimmercutter.R;
import com.video.trimmercutter.intefaces.OnRateusClicked;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class VideoPreviewActivity extends AppCompatActivity {

    private AdView adView;
    private FrameLayout adContainerView;
    /**
     * mHandler carries updateTimeTask and handler carries seekrunnable, so removing callbacks from
     * one never cancels the other.
     */
    public Handler mHandler = new Handler();
    private MediaMetadataRetriever retriever;
    /**
     * Once true, onBackPressed skips the rate-us logic and closes through the default back
     * handling.
     */
    public boolean is_rate_us_clicked = false;
    public SharedPreferences prefs;
    /**
     * isFromMain comes from the "isfrommain" extra and decides whether leaving opens
     * MyCreationActivity or simply goes back.
     */
    boolean isFromMain = false, isPlay = false;
    /**
     * Playback position in milliseconds saved by pause_video; onResume seeks back to it only when
     * it is nonzero.
     */
    public int stop_position;
    LinearLayout btnBack;
    TextView tvStartVideo, tvEndVideo;
    ImageView btnPlay, btnDel, btnshare;
    public Uri uri_videoplay, selectedvideouri;
    public Context ctx;
    String videoPath;
    SeekBar seekVideo;
    /**
     * Copies the VideoView position to the seek bar and start label, resetting the bar's max each
     * tick so it picks up the duration once known. It reposts whether or not the video is playing,
     * until a removeCallbacks call stops it. For example, at 65,000 ms the label reads "01:05".
     */
    public Runnable updateTimeTask = new Runnable() {
        public void run() {
            seekVideo.setProgress(vvScreen.getCurrentPosition());
            tvStartVideo.setText(check_current_video_position(vvScreen.getCurrentPosition()));
            seekVideo.setMax(vvScreen.getDuration());
            mHandler.postDelayed(this, 100L);
        }
    };
    /**
     * Shared by the share and delete listeners, so a tap on either within 300 ms of the last tap
     * on either is ignored.
     */
    public long mLastClickTime;
    VideoView vvScreen;
    int duration = 0;
    Handler handler = new Handler();
    /**
     * While playing, pushes the position every 200 ms and stops once it equals duration exactly.
     * When not playing, it snaps the bar and label to duration and stops.
     */
    Runnable seekrunnable = new Runnable() {
        public void run() {
            if (vvScreen.isPlaying()) {
                int mCurrentPosition = vvScreen.getCurrentPosition();
                seekVideo.setProgress(mCurrentPosition);
                tvStartVideo.setText(formatTimeUnit(mCurrentPosition));
                if (mCurrentPosition == duration) {
                    seekVideo.setProgress(0);
                    tvStartVideo.setText("00:00");
                    handler.removeCallbacks(seekrunnable);
                    return;
                }

                handler.postDelayed(seekrunnable, 200);
                return;
            }

            seekVideo.setProgress(duration);
            tvStartVideo.setText(formatTimeUnit(duration));
            handler.removeCallbacks(seekrunnable);
        }
    };

    View.OnClickListener onclickbtnShare = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long now = SystemClock.uptimeMillis();
            long elapsedMillis = now - mLastClickTime;
            mLastClickTime = now;
            // Ignore rapid repeated taps
            if (elapsedMillis > 300L) {
                pause_video();
                // Builds an ACTION_SEND with the app name as subject, a store link as text and the
                // video as a stream through the "<package>.provider" FileProvider authority, with
                // the MIME type taken from the content resolver.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ctx.getResources().getString(R.string.app_name));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Download " + ctx.getResources().getString(R.string.app_name) + " app from - https://play.google.com/store/apps/details?id=" + ctx.getPackageName());
                Uri videoURI = FileProvider.getUriForFile(ctx,
                        ctx.getPackageName() + ".provider",
                        new File(videoPath));
                sharingIntent.setType(ctx.getContentResolver().getType(videoURI));
                sharingIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
                ctx.startActivity(Intent.createChooser(sharingIntent, "Share Video"));
            }
        }
    };
    /**
     * From the main screen, opens MyCreationActivity and finishes. Otherwise it sets the flag
     * first so the repeated onBackPressed takes the default path instead of showing the dialog
     * again.
     */
    OnRateusClicked rateus_dialog_clicked = () -> {
        if (isFromMain) {
            startActivity(new Intent(this, MyCreationActivity.class));
            finish();
        } else {
            is_rate_us_clicked = true;
            onBackPressed();
        }
    };
    View.OnClickListener onclickDelebtn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long now = SystemClock.uptimeMillis();
            long elapsedMillis = now - mLastClickTime;
            mLastClickTime = now;
            if (elapsedMillis > 300L) {
                pause_video();
                // "No" just cancels. "Yes" deletes the file if present, then leaves through
                // onBackPressed, so the rate-us logic still runs after a delete.
                final Dialog dialog = new Dialog(ctx);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.delete_dialog);
                LinearLayout tv_no = dialog.findViewById(R.id.btn_no);
                tv_no.setOnClickListener(v1 -> dialog.cancel());
                LinearLayout tv_yes = dialog.findViewById(R.id.btn_yes);
                tv_yes.setOnClickListener(v1 -> {
                    dialog.dismiss();
                    File file = new File(videoPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    onBackPressed();
                });
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A fully transparent window background lets the dialog layout's own shape show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 255, 255, 255)));
                dialog.show();
            }
        }
    };

    /**
     * Whole minutes, then the leftover seconds, each padded to two digits. For example, 125,000 ms
     * gives 2 minutes and 125 − 120 = 5 seconds, so "02:05". Minutes do not wrap at 60, so
     * 3,900,000 ms gives "65:00".
     */
    public static String formatTimeUnit(long millis) throws ParseException {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    @Override
    public void onDestroy() {
        // Stops the self-reposting progress task so it no longer touches views after the activity
        // is gone.
        mHandler.removeCallbacks(updateTimeTask);
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Called through post from onCreate, so the container has usually been laid out and its width
     * is real. The fresh AdView replaces anything already in the container.
     */
    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_audio_video_preview));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Converts the container's pixel width to dp for the adaptive banner. For example, 1080 px at
     * density 2.75 gives (int) 392.7 = 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float widthPixels = adContainerView.getWidth();
        // If the ad hasn't been laid out, default to the full screen width.
        if (widthPixels == 0) {
            widthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_share_video);
        adContainerView = findViewById(R.id.ad_view_container);
        // Deferred until after the layout pass so getAdSize can read the container width.
        adContainerView.post(this::loadBanner);

        btnshare = findViewById(R.id.btnShare);
        btnDel = findViewById(R.id.btn_delete);
        btnPlay = findViewById(R.id.btnPlay);
        vvScreen = findViewById(R.id.vvScreen);
        tvStartVideo = findViewById(R.id.left_pointer);
        tvEndVideo = findViewById(R.id.right_pointer);
        seekVideo = findViewById(R.id.sbVideo);
        btnBack = findViewById(R.id.btnBack);
        isFromMain = getIntent().getBooleanExtra("isfrommain", false);
        ctx = this;
        try {
            // The same extra feeds both values: the raw string is used for file operations and
            // metadata, and the content URI is used for playback.
            selectedvideouri = Uri.parse(getIntent().getStringExtra("videofilename").toString());
            uri_videoplay = FileProvider.getUriForFile(ctx,
                    ctx.getPackageName() + ".provider",
                    new File(getIntent().getStringExtra("videofilename").toString()));
        } catch (Exception e) {
        }
        videoPath = selectedvideouri.toString();
        vvScreen.setVideoPath(uri_videoplay.toString());
        // Shows a frame one second in instead of an empty view before playback starts.
        vvScreen.seekTo(1000);
        check_video_size_initial();
        // On completion, returns to the start with the play icon and resets the time labels to
        // their initial form.
        vvScreen.setOnCompletionListener(videoView -> {
            vvScreen.pause();
            btnPlay.setImageResource(R.drawable.play);
            vvScreen.seekTo(0);
            seekVideo.setProgress(0);
            check_video_size_initial();
        });

        btnshare.setOnClickListener(onclickbtnShare);
        btnDel.setOnClickListener(onclickDelebtn);
        btnPlay.setOnClickListener(v -> {
            if (vvScreen.isPlaying()) {
                vvScreen.pause();
                btnPlay.setImageResource(R.drawable.play);
            } else {
                playVideo();
            }

        });
        seekVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(updateTimeTask);
            }

            // Removes any queued tick first so exactly one instance is posted by updateProgressBar
            // after seeking to the dragged position.
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(updateTimeTask);
                vvScreen.seekTo(seekVideo.getProgress());
                updateProgressBar();
            }
        });
        btnBack.setOnClickListener(v -> onBackPressed());

    }

    /**
     * Reads the duration from the file's metadata and sets the end label to HH:MM:SS when it is at
     * least an hour, or MM:SS otherwise, with a matching zero start label. For example, 5,025,000
     * ms gives 45 s, 83 % 60 = 23 min and 1 h, so "01:23:45" and "00:00:00". Any exception, such
     * as parseInt on missing metadata, leaves the labels as they were.
     */
    public void check_video_size_initial() {
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            int mp4Duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int sec = (mp4Duration / 1000) % 60;
            int min = (mp4Duration / (1000 * 60)) % 60;
            // Hours wrap at 24, so durations of a day or more lose whole days.
            int hour = (mp4Duration / (1000 * 60 * 60)) % 24;
            String secondstring = "";
            String minutestring = "";
            String hourstring = "";

            if (sec < 10) {
                secondstring = "0" + sec;
            } else {
                secondstring = String.valueOf(sec);
            }
            if (min < 10) {
                minutestring = "0" + min;
            } else {
                minutestring = String.valueOf(min);
            }
            if (hour < 10) {
                hourstring = "0" + hour;
            } else {
                hourstring = String.valueOf(hour);
            }
            if (hour > 0) {
                tvEndVideo.setText(hourstring + ":" + minutestring + ":" + secondstring);
                tvStartVideo.setText("00:00:00");
            } else {
                tvEndVideo.setText(minutestring + ":" + secondstring);
                tvStartVideo.setText("00:00");
            }
        } catch (Exception e) {
        }
        // Release sits in its own try so it still runs after a failed extraction; the catch exists
        // because release is declared to throw IOException.
        try {
            retriever.release();
        } catch (IOException e) {
        }
    }

    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }
        // Restores the position saved in onPause.
        if ((vvScreen != null) && (stop_position != 0))
            vvScreen.seekTo(stop_position);
        super.onResume();
    }

    /**
     * This method is called when the app is paused. First ad view's pause() method is called. After
     * that the current video is paused using the pause_video method.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        // Saves the position and pauses playback before the activity stops.
        pause_video();
        super.onPause();
    }

    /**
     * This method is used to pause the current video. It first check if it is null or not and
     * then check the video has started playing or not. If the video has started playing then its
     * play status is updated to false and the current video position is stored. The video is paused
     * and the play button is shown with the play icon.
     */
    public void pause_video() {
        try {
            // Acts only while playing, so stop_position keeps the last saved value otherwise.
            if ((vvScreen != null) && (vvScreen.isPlaying())) {
                isPlay = false;
                stop_position = vvScreen.getCurrentPosition();
                vvScreen.pause();
                btnPlay.setVisibility(View.VISIBLE);
                btnPlay.setImageResource(R.drawable.play);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts playback, shows the pause icon and schedules the progress ticker.
     */
    public void playVideo() {
        vvScreen.start();
        btnPlay.setImageResource(R.drawable.pause);
        updateProgressBar();
    }

    public void updateProgressBar() {
        mHandler.postDelayed(updateTimeTask, 100);
    }

    /**
     * Same formatting as check_video_size_initial, but it returns the string. For example,
     * 3,725,000 ms gives 5 s, 62 % 60 = 2 min and 1 h, so "01:02:05", while 65,000 ms gives
     * "01:05".
     */
    public String check_current_video_position(int mp4Duration) {
        int sec = (mp4Duration / 1000) % 60;
        int min = (mp4Duration / (1000 * 60)) % 60;
        int hour = (mp4Duration / (1000 * 60 * 60)) % 24;
        String secondstring = "";
        String minutestring = "";
        String hourstring = "";

        if (sec < 10) {
            secondstring = "0" + sec;
        } else {
            secondstring = String.valueOf(sec);
        }
        if (min < 10) {
            minutestring = "0" + min;
        } else {
            minutestring = String.valueOf(min);
        }
        if (hour < 10) {
            hourstring = "0" + hour;
        } else {
            hourstring = String.valueOf(hour);
        }
        if (hour > 0) {
            return hourstring + ":" + minutestring + ":" + secondstring;
        } else {
            return minutestring + ":" + secondstring;
        }
    }


    @Override
    public void onBackPressed() {


        // The first back press pauses and routes through the rate-us check. Default handling only
        // happens after the rate-us callback sets the flag.
        if (is_rate_us_clicked) {
            super.onBackPressed();
        } else {
            if (vvScreen.isPlaying()) {
                vvScreen.pause();
            }
            show_rate_us_dialog();
        }

    }

    /**
     * Reads counters from the "app_rater" preferences, defaulting each missing count to 1. It
     * shows the rate-us layout through Appraterclass when no first launch time is stored. It also
     * shows it when at least a day has passed since launch_date_time and all three counts are
     * within their limits. For example, a total_launch_count of 6 skips the dialog and leaves
     * directly.
     */
    public void show_rate_us_dialog() {
        prefs = getSharedPreferences("app_rater", MODE_PRIVATE);
        int total_launch_count = prefs.getInt("total_launch_count", 1);
        int never_count = prefs.getInt("never_count", 1);
        int rate_count = prefs.getInt("rate_count", 1);
        Long first_launch_date_time = prefs.getLong("first_launch_date_time", 0);
        Long launch_date_time = prefs.getLong("launch_date_time", 0);

        if (first_launch_date_time == 0) {
            Appraterclass.app_launched(VideoPreviewActivity.this,
                    R.layout.preview_rateus,
                    R.id.rate_never, R.id.rate_later, R.id.rate_now, rateus_dialog_clicked);
        } else if (System.currentTimeMillis() >= (launch_date_time + 86400000L) && total_launch_count <= 5 && never_count <= 2 && rate_count <= 2) {
            Appraterclass.app_launched(VideoPreviewActivity.this, R.layout.preview_rateus, R.id.rate_never, R.id.rate_later, R.id.rate_now, rateus_dialog_clicked);
        } else {
            // Same exit rule as rateus_dialog_clicked: MyCreationActivity when launched from the
            // main screen, otherwise default back handling.
            if (isFromMain) {
                startActivity(new Intent(this, MyCreationActivity.class));
                finish();
            } else {
                super.onBackPressed();
            }

        }
    }


}
