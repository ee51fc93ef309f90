package com.torrilia.frankfurtairportguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.torrilia.frankfurtairportguide.App;
import com.torrilia.frankfurtairportguide.AppOpenAdManager;
import com.torrilia.frankfurtairportguide.EdgeToEdgeHelper;
import com.torrilia.frankfurtairportguide.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Entry screen: asks for ad consent, then may show an app-open ad, and always ends by opening
 * AirportDetailsActivity exactly once.
 */
public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity";

    // Safety limit: never wait longer than 4 seconds for the ad
    private static final long TIMEOUT_MS = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by proceedToHome; the compareAndSet there makes any later call from a timeout, ad close
     * or failure a no-op.
     */
    private final AtomicBoolean hasProceeded = new AtomicBoolean(false);
    /**
     * Prevents MobileAds from being initialized twice if both consent callbacks were to reach
     * initializeAndLoadAd.
     */
    private final AtomicBoolean isAdInitStarted = new AtomicBoolean(false);

    // Tracks whether the safety timeout has already fired
    private boolean isTimeoutReached = false;

    private Runnable timeoutTask;
    private ConsentInformation consentInformation;
    private boolean isAdShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        EdgeToEdgeHelper.enable(this);

        // --- Request Consent ---
        requestConsent();
    }

    private void requestConsent() {
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        // Initialize the Consent Information Manager and request the latest consent status
        consentInformation = UserMessagingPlatform.getConsentInformation(this);

        // Both outcomes go on to ads when canRequestAds still allows it, so a failed consent
        // refresh does not by itself block ads.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    // Shows the consent form only if one is required.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, formError -> {
                        // Form dismissed or error occurred. Check if we can initialize ads.
                        if (consentInformation.canRequestAds()) {
                            initializeAndLoadAd();
                        } else {
                            proceedToHome();
                        }
                    });
                },
                formError -> {
                    // Handle the error
                    Log.e(TAG, "Consent request error: " + formError.getMessage());
                    if (consentInformation.canRequestAds()) {
                        initializeAndLoadAd();
                    } else {
                        proceedToHome();
                    }
                });
    }

    private void initializeAndLoadAd() {
        // Guard Clause 1: initialize only once
        if (!isAdInitStarted.compareAndSet(false, true)) return;

        MobileAds.initialize(this, initializationStatus -> {

            // Guard Clause 2: stop here if something else already moved to Home
            if (hasProceeded.get()) {
                return;
            }

            AppOpenAdManager adManager = ((App) getApplication()).getAppOpenAdManager();

            // Step 1: start the safety timer (4 seconds)
            timeoutTask = () -> {
                // Set before the check so a load that finishes after this point is refused in
                // onAdLoaded instead of covering the home screen.
                isTimeoutReached = true; // Mark that the time is up
                if (!isAdShown) {
                    Log.d(TAG, "Safety Timeout: Moving to Home");
                    proceedToHome();
                }
            };
            // The 4 second window starts only after MobileAds initialization finishes, so total
            // splash time can be longer than TIMEOUT_MS.
            handler.postDelayed(timeoutTask, TIMEOUT_MS);

            // Step 2: Fetch Ad
            adManager.fetchAd(new AppOpenAdManager.OnAdLoadedListener() {

                @Override
                public void onAdLoaded() {
                    // Has the safety timer already run out?
                    if (isTimeoutReached) {
                        Log.d(TAG, "Ad arrived too late! BLOCKED.");
                        // Too late to show it; do nothing here.
                        return;
                    }

                    // Still in time, so show the ad
                    handler.removeCallbacks(timeoutTask);
                    // Once the ad is chosen the timer is cancelled, and leaving waits for the ad's
                    // own completion callback.
                    isAdShown = true;
                    adManager.showAdIfAvailable(SplashActivity.this, SplashActivity.this::proceedToHome);
                }

                @Override
                public void onAdFailed() {
                    // No ad came back; stop the timer and move on.
                    handler.removeCallbacks(timeoutTask);
                    proceedToHome();
                }
            });
        });
    }

    private void proceedToHome() {
        if (!hasProceeded.compareAndSet(false, true)) return;

        // Cancels the pending timeout so it cannot fire on a finished activity.
        if (timeoutTask != null) handler.removeCallbacks(timeoutTask);

        startActivity(new Intent(this, AirportDetailsActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending timeout if the activity is destroyed before it runs.
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }
}
