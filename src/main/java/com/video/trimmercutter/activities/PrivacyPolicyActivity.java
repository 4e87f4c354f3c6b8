/*
 * Shows the privacy policy page bundled in the app's assets inside a WebView with JavaScript
 * enabled, and goes back when the back control is tapped.
 */
package com.video.trimmercutter.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.video.trimmercutter.R;

public class PrivacyPolicyActivity extends Activity {

    WebView wbPrivacyPolicy;
    LinearLayout imageViewBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        wbPrivacyPolicy = findViewById(R.id.privacypolicyweb);
        imageViewBack = findViewById(R.id.back);

        WebSettings webSettings = wbPrivacyPolicy.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wbPrivacyPolicy.loadUrl("file:///android_asset/html/privacypolicy.html");

        imageViewBack.setOnClickListener((view) -> onBackPressed());
    }

}
