/*
 * Checks whether device location is on and, if not, asks the user to turn it on, first through the
 * Play services in-place dialog and otherwise through the system location settings screen.
 * showEnableLocationPrompt returns at once; the dialog's outcome arrives later in the activity's
 * result callback under the given request code.
 */
package com.torrilia.frankfurtairportguide.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.Priority;

public final class LocationPromptHelper {
    private static final String TAG = "LocationPromptHelper";
    /**
     * A request code callers can pass to showEnableLocationPrompt and match in their result
     * handler.
     */
    public static final int LOCATION_SETTINGS_REQUEST_CODE = 0x1005;

    private LocationPromptHelper() {}

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return false;
        // From API 28 the master location switch is read directly; older versions count either GPS
        // or network as enough, and a check that throws counts as off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return manager.isLocationEnabled();
        }
        boolean gps;
        try {
            gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) { gps = false; }
        boolean net;
        try {
            net = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) { net = false; }
        return gps || net;
    }

    public static void showEnableLocationPrompt(final Activity activity, int requestCode) {
        // A high-accuracy request at a 1000 ms interval is what the settings check tests against.
        LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000L).build();
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(request)
                .setAlwaysShow(true)
                .build();

        LocationServices.getSettingsClient(activity)
                .checkLocationSettings(settingsRequest)
                .addOnFailureListener(activity, e -> {
                    if (e instanceof ResolvableApiException) {
                        try {
                            ((ResolvableApiException) e).startResolutionForResult(activity, requestCode);
                            return;
                        } catch (Exception ex) {
                            Log.e(TAG, "Could not show location resolution dialog", ex);
                        }
                    }
                    openLocationSettings(activity);
                });
    }

    public static void openLocationSettings(Activity activity) {
        try {
            // A failure to launch the settings screen is logged, not thrown.
            activity.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } catch (Exception e) {
            Log.e(TAG, "Could not open location settings", e);
        }
    }
}
