package com.torrilia.frankfurtairportguide.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torrilia.frankfurtairportguide.R;

/** Checks and requests the location permission; results come back with request code 4. */
public class PermissionManager {

    public static final int LOCATION_PERMISSION_REQUEST_CODE = 4;

    private final Activity activity;

    public PermissionManager(Activity activity) {
        this.activity = activity;
    }

    /** True when fine or coarse location is granted: either gives the user's position. */
    public boolean checkPermissionForLocation() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionForLocation() {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
    }

    /** Explains that the permission was refused for good and offers the app's system settings. */
    public static void showDialogLocation(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.location_permission_needed)
                .setPositiveButton(R.string.settings, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
