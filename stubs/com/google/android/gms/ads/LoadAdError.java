/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only the members the app
 * calls. It answers as the SDK does with no network: every ad load fails with a no-fill LoadAdError,
 * so the app's own fallbacks run.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** What every load gets here: the SDK's "no fill" answer, delivered later on the main thread. */
    public static void failLater(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.", "com.google.android.gms.ads");
    }
}
