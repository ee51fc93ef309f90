// Stand-in for Google Mobile Ads (not served here): why an ad load failed.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }

    /** Ends a load the way the stand-in always does: no ad was filled, reported on the main thread. */
    public static void noFill(Runnable callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(callback);
    }
}
