/*
 * Shows the user's saved outputs in two pager tabs, FragmentVideo first and FragementAudio second,
 * with custom tab views that switch a selected bar and an unselected marker. An adaptive banner
 * loads once the ad container has been laid out, and an interstitial loaded in onCreate is shown
 * when back leaves the screen. onResume jumps to the audio tab when
 * AudioPreviewActivity.is_from_audio_convert is set, then clears that static flag. Back first
 * clears any selection held in the adapters' static delete lists and finishes only when both are
 * empty.
 */
package com.video.trimmercutter.activities;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;
import com.video.trimmercutter.R;
import com.video.trimmercutter.adapter.MycreationAudioAdapter;
import com.video.trimmercutter.adapter.MycreationVideoAdapter;
import com.video.trimmercutter.fragments.FragementAudio;
import com.video.trimmercutter.fragments.FragmentVideo;

public class MyCreationActivity extends FragmentActivity {

    ViewPager viewPager;
    TabLayout tabLayout;
    LinearLayout btnBack;
    public TextView tabname;
    public View lineview, view_not_selected;

    /**
     * Titles for getPageTitle; the visible labels are then replaced by the custom views built in
     * setUPTabView.
     */
    CharSequence Titles[] = {"Video", "Audio"};

    /**
     * Set by the load callback and cleared on load failure or once shown; while it is null, back
     * finishes without an ad.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }
        // Index 1 is the audio page in TabPagerAdapter; the flag is cleared even if the pager is
        // missing, so the jump happens at most once per setting.
        if (AudioPreviewActivity.is_from_audio_convert) {
            if (viewPager != null) {
                viewPager.setCurrentItem(1);
            }
        }
        AudioPreviewActivity.is_from_audio_convert = false;
        super.onResume();
    }

    private AdView adView;
    private FrameLayout adContainerView;

    /**
     * Must run after layout because getAdSize reads the container's width; any earlier banner view
     * is removed from the container first.
     */
    private void loadBanner() {

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_my_creation));

        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for
        // the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to density-independent units, e.g. 1080 px at density 2.625 gives 411.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads asynchronously, so the ad may still be null if back is pressed soon after opening.
        InterstitialAd.load(
                MyCreationActivity.this,
                getString(R.string.full_my_creationback),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Does nothing when no ad is loaded; the ad is nulled once it shows, and nothing in this class
     * loads another.
     */
    void showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(MyCreationActivity.this);
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    mInterstitialAd = null;
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycreation);

        adContainerView = findViewById(R.id.ad_view_container);
        // Since we're loading the banner based on the adContainerView size, we need
        // to wait until this view is laid out before we can get the width.
        adContainerView.post(this::loadBanner);
        loadInterstitialAd();

        FindbyId();
        setUPTabView();
    }

    private void setUPTabView() {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // The indicator and ripple are hidden because selection is drawn by each custom view's
        // lineview and view_not_selected.
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.setTabRippleColorResource(android.R.color.transparent);

        int tabCount = tabLayout.getTabCount();

        // Stops the pager from saving and restoring its own state through the parent view
        // hierarchy.
        viewPager.setSaveFromParentEnabled(false);
        // A limit of 3 is more than the two pages, so both fragments stay alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(3);

        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            // Child 0 of TabLayout holds one view per tab; it is fetched here only to request a
            // new layout.
            ViewGroup parent = (ViewGroup) tabLayout.getChildAt(0);
            View child = parent.getChildAt(i);
            child.requestLayout();
            View v = LayoutInflater.from(this).inflate(R.layout.tab_view, null);
            tabname = v.findViewById(R.id.tabname);
            lineview = v.findViewById(R.id.lineview);
            view_not_selected = v.findViewById(R.id.view_not_selected);
            // Page 0 starts selected, so it shows the bar; page 1 starts with the unselected
            // marker.
            if (i == 0) {

                tabname.setText(getResources().getString(R.string.sub_folder_video));
                lineview.setVisibility(View.VISIBLE);
                view_not_selected.setVisibility(View.GONE);

            } else if (i == 1) {

                tabname.setText(getResources().getString(R.string.sub_folder_audio));
                lineview.setVisibility(View.GONE);
                view_not_selected.setVisibility(View.VISIBLE);

            }
            tabAt.setCustomView(v);
        }

        // Toggles the two marker views on the custom view of the tab that changed; reselecting a
        // tab changes nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab pos) {
                View v = pos.getCustomView();
                v.requestLayout();
                View ll = v.findViewById(R.id.lineview);
                View ll1 = v.findViewById(R.id.view_not_selected);
                ll.setVisibility(View.VISIBLE);
                ll1.setVisibility(View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab pos) {
                View v = pos.getCustomView();
                v.requestLayout();
                View ll = v.findViewById(R.id.lineview);
                View ll1 = v.findViewById(R.id.view_not_selected);
                ll.setVisibility(View.GONE);
                ll1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab pos) {
            }
        });
    }

    private void FindbyId() {
        btnBack = findViewById(R.id.btnBack);
        viewPager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tabs);

        btnBack.setOnClickListener((view) -> onBackPressed());
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Also resets the static audio flag so a later opening starts on the video tab.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (adView != null) {
            adView.destroy();
        }
        AudioPreviewActivity.is_from_audio_convert = false;
        super.onDestroy();
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        final int PAGE_COUNT = 2;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public CharSequence getPageTitle(int position) {
            return Titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new FragmentVideo();
                case 1:
                    return new FragementAudio();
                // Only positions 0 and 1 are requested while getCount returns 2.
                default:
                    return new FragmentVideo();
            }
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        /**
         * POSITION_NONE makes ViewPager treat every page as gone on notifyDataSetChanged, so the
         * pages are rebuilt.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * With entries in either static delete list, both branches do the same thing: reset the video
     * selection, hide the audio action bar and unselect all audio items, keeping the activity
     * open. Only when both lists are null or empty is the interstitial shown and the activity
     * finished.
     */
    @Override
    public void onBackPressed() {

        if (MycreationVideoAdapter.delete_videolist_creation == null || MycreationVideoAdapter.delete_videolist_creation.isEmpty()) {
            {
                if (MycreationAudioAdapter.delete_audiolist_creation == null || MycreationAudioAdapter.delete_audiolist_creation.isEmpty()) {
                    {
                        showInterstitialAd();
                        this.finish();
                    }
                } else {
                    FragmentVideo.reset_selected_data();
                    FragementAudio.hide_on_action_bar();
                    if (FragementAudio.audioadapter != null) {
                        FragementAudio.audioadapter.unselect_all();
                    }
                }
            }
        } else {
            FragmentVideo.reset_selected_data();
            FragementAudio.hide_on_action_bar();
            if (FragementAudio.audioadapter != null) {
                FragementAudio.audioadapter.unselect_all();
            }
        }
    }
}
