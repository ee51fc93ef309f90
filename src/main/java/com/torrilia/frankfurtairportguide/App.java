/*
 * Application subclass that, at process start, stores itself as the shared instance and starts
 * OneSignal. It then settles the night-mode flag from stored preferences and the system UI mode,
 * initializes SharedPrefUtil, and builds the single AppOpenAdManager that getAppOpenAdManager
 * returns. The night-mode flag lives in a field that is mirrored to the default SharedPreferences
 * under NIGHT_MODE.
 */
package com.torrilia.frankfurtairportguide;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.onesignal.OneSignal;
import com.torrilia.frankfurtairportguide.utils.SharedPrefUtil;

public class App extends Application {

    public static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    public static final String NIGHT_MODE = "NIGHT_MODE";

    private static App instance;
    private AppOpenAdManager appOpenAdManager;

    private boolean isNightModeEnabled = false;
    private String push_url = null;

    /**
     * Return the instance of application singleton.
     *
     * @return App
     */
    public static App getInstance() {
        // Returns the object stored by onCreate; if none is stored yet, a new App is constructed
        // and kept instead.
        if (instance == null)
            instance = new App();
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OneSignal.initWithContext(this, ONESIGNAL_APP_ID);

        SharedPreferences prefsPrivate = PreferenceManager.getDefaultSharedPreferences(this);
        // The saved value can only be raised here, never cleared. Stored false with the system in
        // night mode becomes true and is saved, while stored true with the system in day mode
        // stays true because the UI_MODE_NIGHT_NO case does nothing.
        isNightModeEnabled = prefsPrivate.getBoolean(NIGHT_MODE, false);
        int currentNightMode = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                setIsNightModeEnabled(true);
                break;
        }
        initSharedHelper();
        // Initialize the AppOpenAdManager.
        appOpenAdManager = new AppOpenAdManager(this);
    }

    private void initSharedHelper() {
        SharedPrefUtil.init(this);
    }

    public boolean isNightModeEnabled() {
        return isNightModeEnabled;
    }

    public void setIsNightModeEnabled(boolean isNightModeEnabled) {
        this.isNightModeEnabled = isNightModeEnabled;
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(NIGHT_MODE, isNightModeEnabled);
        editor.apply();
    }
    public AppOpenAdManager getAppOpenAdManager() {
        return this.appOpenAdManager;
    }
}
