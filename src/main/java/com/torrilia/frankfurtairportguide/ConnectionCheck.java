/*
 * Asks the system's ConnectivityManager for the active network and reports whether it is
 * connected; isOffline is simply the negation of isNetworkAvailable.
 */
package com.torrilia.frankfurtairportguide;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells whether the device has a network connection. */
public class ConnectionCheck {

    private final Context context;

    public ConnectionCheck(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service gives null info, which falls through to false instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isOffline() {
        return !isNetworkAvailable();
    }
}
