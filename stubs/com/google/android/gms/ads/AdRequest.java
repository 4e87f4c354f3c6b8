/*
 * Ad stand-in for the Google Mobile Ads SDK, which Maven Central does not serve: it serves no ad.
 * The banner is an empty view and every interstitial load fails.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
