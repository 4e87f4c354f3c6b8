/*
 * Ad stand-in for the Google Mobile Ads SDK, which Maven Central does not serve: it serves no ad.
 * The banner is an empty view and every interstitial load fails.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    /**
     * Ignores width, unlike the SDK, which fits the height to it.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
