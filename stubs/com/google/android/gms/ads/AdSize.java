/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only the members the app
 * calls. It answers as the SDK does with no network: every ad load fails with a no-fill LoadAdError,
 * so the app's own fallbacks run.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
