/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only the members the app
 * calls. It answers as the SDK does with no network: every ad load fails with a no-fill LoadAdError,
 * so the app's own fallbacks run.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static RequestConfiguration requestConfiguration;
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
