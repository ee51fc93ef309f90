/*
 * Hands geofence broadcasts to GeofenceTrasitionService, where the transition is parsed and acted
 * on. The private helpers mirror that service's path without its once-a-day check. An ENTER
 * transition's geofence request ids are treated as IATA codes. Each code is looked up in the
 * stored airport details on a background executor. A match becomes a high-importance notification
 * that opens AirportDetailsActivity with the airport attached.
 */
package com.torrilia.frankfurtairportguide.airportTracking;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.firebase.database.DatabaseReference;
import com.torrilia.frankfurtairportguide.App;
import com.torrilia.frankfurtairportguide.Config;
import com.torrilia.frankfurtairportguide.R;
import com.torrilia.frankfurtairportguide.activity.AirportDetailsActivity;
import com.torrilia.frankfurtairportguide.model.AirportDetails;
import com.torrilia.frankfurtairportguide.model.AirportDetailsMain;
import com.torrilia.frankfurtairportguide.room.AirportDetailsDB;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives geofence broadcasts and passes them to GeofenceTrasitionService. The lookup and
 * notification methods below are private and nothing in this class calls them.
 */
public class GeofenceReceiver extends BroadcastReceiver {
    public static final int GEOFENCE_NOTIFICATION_ID = 0;
    /**
     * The tag is built from the service's class name, so log lines using it are labelled as
     * GeofenceTrasitionService.
     */
    private static final String TAG = GeofenceTrasitionService.class.getSimpleName();
    private DatabaseReference myRef;

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive runs on the main thread with little time to work, so the intent goes unchanged
        // to the job service's queue, which processes it on a background thread.
        GeofenceTrasitionService.enqueueWork(context, intent);
    }

    /**
     * Transitions other than ENTER are dropped. A single ENTER event that trips two geofences
     * leads to two separate lookups and possibly two notifications.
     */
    private void getGeofenceTransitionDetails(int geoFenceTransition, List<Geofence> triggeringGeofences) {
        if (geoFenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            for (Geofence locationGeofence: triggeringGeofences) {
                getGeofenceDetails(locationGeofence.getRequestId());
            }
        }
    }
    /**
     * The Room read runs on a new single-thread executor. shutdown() still lets the queued task
     * run, but this method does not wait for it, so encryptDB is called as soon as the task is
     * queued.
     */
    private void getGeofenceDetails(final String iata) {
        Log.i("IN Geofence Service", "getting data In Details");
        try {
            final AirportDetailsDB airportDetailsDB = AirportDetailsDB.getInstance(App.getInstance());
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    AirportDetailsMain airportDetailsMain = airportDetailsDB.airportDetailsMainDao().getAirportDetailsData();
                    List<AirportDetails> filtered = new ArrayList<>();
                    // A null result means no airport data is stored; filtered then stays empty and
                    // nothing is posted.
                    if (airportDetailsMain != null) {
                        for (AirportDetails airportDetails :
                                airportDetailsMain.getAirports()) {
                            // The first airport whose IATA equals the request id wins and the loop
                            // stops. For example, id "FRA" matches the first entry with IATA
                            // "FRA".
                            if (airportDetails.getIATA().equals(iata)) {
                                filtered.add(airportDetails);
                                break;
                            }
                        }
                    }
                    if (!filtered.isEmpty()) {
                        sendNotification(filtered.get(0));
                    }
                }
            });
            executor.shutdown();
            AirportDetailsDB.encryptDB(App.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendNotification(AirportDetails airportDetails) {
        Intent notificationIntent = new Intent(App.getInstance(), AirportDetailsActivity.class);
        notificationIntent.putExtra(Config.EXTRA_DATA, airportDetails);
        notificationIntent.putExtra(Config.FROM_GEOFENCE, true);
        // NEW_TASK is required because the activity is started from a non-activity context.
        // CLEAR_TASK replaces whatever task the activity already has.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // PendingIntents are matched by action, not extras, so a time-based action keeps this one
        // from being merged with an older pending intent that has request code 0. FLAG_ONE_SHOT
        // lets it fire only once.
        notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
        PendingIntent notificationPendingIntent = PendingIntent.getActivity(App.getInstance(), 0 ,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);



        NotificationManager notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        String textTitle = "Welcome to " + airportDetails.getName();
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The builder is given "channelId", but setChannelId below replaces it with "channel_id",
        // the channel that is actually created.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(App.getInstance(), "channelId")
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(textTitle)
                .setContentText("Click for Flight- and Airport Information")
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(notificationPendingIntent);
        // Channels exist only on API 26 and later, where lights and vibration belong to the
        // channel. Older versions get the same effects set directly on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "channel_id",
                    App.getInstance().getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(ContextCompat.getColor(App.getInstance(), R.color.primary));
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            if (notificationManager != null) {
                // Creating a channel whose id already exists does not reset its settings, so
                // repeating this on every notification is harmless.
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        else {
            notificationBuilder.setVibrate(new long[]{100, 250})
                    .setLights(ContextCompat.getColor(App.getInstance(), R.color.primary), 500, 5000)
                    .setColor(ContextCompat.getColor(App.getInstance(), R.color.primaryDark));
        }

        notificationBuilder.setChannelId("channel_id");
        Notification notification = notificationBuilder.build();
        // The fixed id 1 means each new airport notification replaces the one before it. The null
        // check on notificationManager above does not protect this call.
        notificationManager.notify(1, notification);
    }

    /**
     * Only three GeofenceStatusCodes values get their own text; every other code falls through to
     * "Unknown error.".
     */
    private static String getErrorString(int errorCode) {
        switch (errorCode) {
            case GeofenceStatusCodes
                    .GEOFENCE_NOT_AVAILABLE:
                return "GeoFence not available";
            case GeofenceStatusCodes
                    .GEOFENCE_TOO_MANY_GEOFENCES:
                return "Too many GeoFences";
            case GeofenceStatusCodes
                    .GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return "Too many pending intents";
            default:
                return "Unknown error.";
        }
    }
    /**
     * Small icon shown in the status bar for the airport notification.
     */
    private static int getNotificationIcon() {
        return R.mipmap.ic_notify;
    }
}
