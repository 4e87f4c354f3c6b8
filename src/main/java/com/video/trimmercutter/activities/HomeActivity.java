/*
 * Wires the home screen's entries. The video and audio cutters open their select screen only once
 * the matching media read permission is held. Otherwise the permission is requested, and the
 * result callback sends the same request code back through openWithPermission. My creation and the
 * privacy screen open directly.
 */
package com.video.trimmercutter.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.video.trimmercutter.R;
import com.video.trimmercutter.util.MigrateOldData;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The launcher: the home screen, which first opens the restore screen until that has been
 * skipped or completed.
 */
public class HomeActivity extends AppCompatActivity {

    private static final int REQUEST_VIDEO = 1;
    private static final int REQUEST_AUDIO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);

        // The flag is read on every create with a default of true, so a missing preference counts
        // as not yet done. Home is not finished here, so it stays beneath the restore screen.
        if (new MigrateOldData.SharePreferenceUtils(this).getBoolean("FIRST_TIME", true)) {
            startActivity(new Intent(this, MigrateActivity.class));
        }

        findViewById(R.id.fl_view_videocutter).setOnClickListener(view -> openWithPermission(REQUEST_VIDEO));
        findViewById(R.id.fl_audiocutter).setOnClickListener(view -> openWithPermission(REQUEST_AUDIO));
        findViewById(R.id.ll_my_creation).setOnClickListener(view -> startActivity(new Intent(this, MyCreationActivity.class)));
        findViewById(R.id.llPrivacy).setOnClickListener(view -> startActivity(new Intent(this, PrivacyPolicyActivity.class)));
    }

    /**
     * The read permission that this Android uses for the media of that select screen.
     */
    private static String permissionFor(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Any request code other than REQUEST_VIDEO maps to the audio permission.
            return requestCode == REQUEST_VIDEO ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_MEDIA_AUDIO;
        }
        return Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    private void openWithPermission(int requestCode) {
        if (EasyPermissions.hasPermissions(this, permissionFor(requestCode))) {
            startActivity(new Intent(this, requestCode == REQUEST_VIDEO ? SelectVideoActivity.class : SelectAudioActivity.class));
        } else {
            // The request code also records which select screen to open, so the result callback
            // can pick up the same path.
            EasyPermissions.requestPermissions(this, "", requestCode, permissionFor(requestCode));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the two codes issued above are handled. After a denial hasPermissions stays false
        // and nothing opens, so the next tap asks again. After a grant, openWithPermission checks
        // again and now starts the select screen.
        if ((requestCode == REQUEST_VIDEO || requestCode == REQUEST_AUDIO) && EasyPermissions.hasPermissions(this, permissionFor(requestCode))) {
            openWithPermission(requestCode);
        }
    }
}
