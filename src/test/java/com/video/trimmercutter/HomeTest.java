/*
 * Robolectric tests of the home screen's buttons, the redirect on first start, the permission gate
 * in front of the select screens, and the privacy page. startHome stores FIRST_TIME as false
 * through MigrateOldData.SharePreferenceUtils before building the activity; the one test that
 * skips this expects MigrateActivity to be launched straight away. nextStarted removes the next
 * launched intent from the shadow and returns its class name, so consecutive calls each see one
 * new launch.
 */
package com.video.trimmercutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.video.trimmercutter.activities.HomeActivity;
import com.video.trimmercutter.activities.MigrateActivity;
import com.video.trimmercutter.activities.MyCreationActivity;
import com.video.trimmercutter.activities.PrivacyPolicyActivity;
import com.video.trimmercutter.activities.SelectAudioActivity;
import com.video.trimmercutter.activities.SelectVideoActivity;
import com.video.trimmercutter.util.MigrateOldData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        TestMedia.newDevice();
    }

    private static HomeActivity startHome() {
        new MigrateOldData.SharePreferenceUtils(RuntimeEnvironment.getApplication()).putBoolean("FIRST_TIME", false);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartOpensTheRestoreScreen() {
        // Nothing is stored for FIRST_TIME here, so the default first-start path runs.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(MigrateActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        // Both media permissions are granted before the start, so each button below launches its
        // screen directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        HomeActivity home = startHome();
        // Starting the screen must launch nothing; each click then adds exactly one launch, read
        // back in order.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(home.findViewById(R.id.fl_view_videocutter).isShown());

        home.findViewById(R.id.fl_view_videocutter).performClick();
        assertEquals(SelectVideoActivity.class.getName(), nextStarted(home));
        home.findViewById(R.id.fl_audiocutter).performClick();
        assertEquals(SelectAudioActivity.class.getName(), nextStarted(home));
        home.findViewById(R.id.ll_my_creation).performClick();
        assertEquals(MyCreationActivity.class.getName(), nextStarted(home));
        home.findViewById(R.id.llPrivacy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void selectScreenOpensOnlyOnceThePermissionIsGranted() {
        HomeActivity home = startHome();
        home.findViewById(R.id.fl_audiocutter).performClick();
        // With no permission granted, the audio button leads to a permission request intent asking
        // for READ_MEDIA_AUDIO, and not to the select screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // Request code 2 is passed as the code of the audio request. A denial starts nothing.
        home.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_MEDIA_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(home).getNextStartedActivity());

        // The grant is recorded in the shadow application as well as in the result array; only
        // then does SelectAudioActivity start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        home.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_MEDIA_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(SelectAudioActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void privacyScreenLoadsTheAssetPage() throws Exception {
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView web = privacy.findViewById(R.id.privacypolicyweb);
        // The page comes from the app's assets, and the asset itself is read to confirm it holds
        // the policy text.
        assertEquals("file:///android_asset/html/privacypolicy.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream page = privacy.getAssets().open("html/privacypolicy.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Privacy Policy"));
        }

        privacy.findViewById(R.id.back).performClick();
        // The back view finishes the activity.
        assertTrue(privacy.isFinishing());
    }
}
