// Stand-in for OneSignal (not served here): keeps the app id; no push is registered or sent.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    private static String appId;

    public static void initWithContext(Context context, String id) {
        appId = id;
    }
}
