package com.video.trimmercutter.activities;

import android.os.Bundle;

import com.video.trimmercutter.R;

/**
 * The audio preview: VideoPreviewActivity's player, share, delete and rate dialog, on the file in
 * "audio_path" and in the layout lay_share_audio, which has the same controls.
 */
public class AudioPreviewActivity extends VideoPreviewActivity {

    /**
     * Set when the preview comes from the audio cutter, so My creation opens on its Audio tab.
     */
    public static boolean is_from_audio_convert = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The path is copied into "videofilename" before super.onCreate runs, so it is already
        // there when the parent's onCreate starts.
        getIntent().putExtra("videofilename", getIntent().getStringExtra("audio_path"));
        is_from_audio_convert = getIntent().getBooleanExtra("is_from_audio_convert", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Ignores the id it is given, so the parent's call shows the audio layout instead.
        super.setContentView(R.layout.lay_share_audio);
    }
}
