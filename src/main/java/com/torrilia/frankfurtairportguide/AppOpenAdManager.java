/*
 * Loads one App Open ad using the ad unit id from R.string.ad_open_app_id, caches it, and shows it
 * full-screen over an activity. fetchAd fills the shared appOpenAd field and showAdIfAvailable
 * consumes it. A dismissed or failed ad clears the field, so fetchAd must run again before the
 * next show. The isLoadingAd flag keeps at most one load request in flight.
 */
package com.torrilia.frankfurtairportguide;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/** Loads and shows App Open Ads. */
public class AppOpenAdManager {

    public interface OnAdClosedListener {
        void onAdClosed();
    }

    /** Interface definition for a callback to be invoked when an app open ad has loaded or failed to load. */
    public interface OnAdLoadedListener {
        void onAdLoaded();
        void onAdFailed();
    }


    private static final String TAG = "AppOpenAdManager";
    private AppOpenAd appOpenAd;
    private boolean isLoadingAd = false;
    private final Application application;

    public AppOpenAdManager(Application application) {
        this.application = application;
    }

    /**
     * Reports success at once when an ad is already cached. When a load is already running, it
     * returns without calling this listener, so only the listener of the call that started the
     * load hears the outcome.
     */
    public void fetchAd(@Nullable OnAdLoadedListener listener) {
        if (appOpenAd != null) {
            if (listener != null) {
                listener.onAdLoaded();
            }
            return;
        }

        if (!isLoadingAd) {
            isLoadingAd = true;
            String adUnitId = application.getString(R.string.ad_open_app_id);
            AdRequest request = new AdRequest.Builder().build();

            AppOpenAd.load(application, adUnitId, request, new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull AppOpenAd ad) {
                    Log.d(TAG, "App Open Ad loaded successfully");
                    AppOpenAdManager.this.appOpenAd = ad;
                    // Clearing the flag on both success and failure lets a later fetchAd start a
                    // new request.
                    isLoadingAd = false;
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.d(TAG, "App Open Ad failed to load: " + loadAdError.getMessage());
                    isLoadingAd = false;
                    if (listener != null) {
                        listener.onAdFailed();
                    }
                }
            });
        }
    }

    public void showAdIfAvailable(final Activity activity, @Nullable final OnAdClosedListener listener) {
        if (appOpenAd != null) {
            // The callback is attached before show() so that dismissal and show failures reach it.
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d(TAG, "Ad dismissed");
                    // Dropping the used ad makes the next showAdIfAvailable fall through to
                    // onAdClosed until fetchAd loads another.
                    appOpenAd = null;
                    if (listener != null) {
                        listener.onAdClosed(); // Proceed with your app logic
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d(TAG, "Ad failed to show: " + adError.getMessage());
                    appOpenAd = null;
                    if (listener != null) {
                        listener.onAdClosed(); // Still continue your logic
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d(TAG, "Ad shown successfully");
                }
            });

            appOpenAd.show(activity);
        } else if (listener != null) {
            listener.onAdClosed(); // Ad not ready, continue
        }
    }
}
