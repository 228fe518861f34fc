/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only the members the app
 * calls. It answers as the SDK does with no network: every ad load fails with a no-fill LoadAdError,
 * so the app's own fallbacks run.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public String getMessage() {
        return message;
    }
}
