/*
 * Ad stand-in for the Google Mobile Ads SDK, which Maven Central does not serve: it serves no ad.
 * The banner is an empty view and every interstitial load fails.
 */
package com.google.android.gms.ads;

/**
 * Only a message here; the SDK's AdError also has a code and domain.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
