/*
 * A background job that turns geofence transitions queued by GeofenceReceiver into "Welcome to"
 * airport notifications. onHandleWork parses the GeofencingEvent, logs error codes, and passes
 * each ENTER geofence's request id on as an IATA code. That code is checked against the last
 * notified airport and time kept in SharedPrefUtil, then looked up in the Room airport table on a
 * helper executor. A match is recorded in preferences before the notification is posted, so
 * canTriggerNotification and saveMyNotification share that stored pair. Only one airport is
 * remembered, so alternating between two airports notifies on every entry.
 */
package com.torrilia.frankfurtairportguide.airportTracking;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.torrilia.frankfurtairportguide.Config;
import com.torrilia.frankfurtairportguide.R;
import com.torrilia.frankfurtairportguide.activity.AirportDetailsActivity;
import com.torrilia.frankfurtairportguide.model.AirportDetails;
import com.torrilia.frankfurtairportguide.model.AirportDetailsMain;
import com.torrilia.frankfurtairportguide.room.AirportDetailsDB;
import com.torrilia.frankfurtairportguide.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class GeofenceTrasitionService extends JobIntentService {
    public static final int GEOFENCE_NOTIFICATION_ID = 0;
    private static final String TAG = GeofenceTrasitionService.class.getSimpleName();
    /**
     * JobIntentService expects the same job id for all work enqueued for one service class; every
     * enqueue here uses this constant.
     */
    private static final int JOB_ID = 573;
    private DatabaseReference myRef;

    /**
     * Static entry point called from GeofenceReceiver.onReceive; it queues the intent under this
     * class and JOB_ID.
     */
    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, GeofenceTrasitionService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // onHandleWork runs on the job's background thread, once per queued intent, and fetches
        // the root database reference each time.
        myRef =FirebaseDatabase.getInstance().getReference();
        // The intent carries the Play services geofencing data, which fromIntent unpacks into
        // transition type, triggering geofences and error state.
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        Log.i("INTENT", "In Intent");
        if (geofencingEvent.hasError()) {
            // An error event is logged with a readable message and ends the work item without any
            // notification.
            String errorMessage = getErrorString(geofencingEvent.getErrorCode());
            Log.e(TAG, errorMessage);
            return;
        }
        int geoFenceTransition = geofencingEvent.getGeofenceTransition();
        // EXIT passes this filter, but getGeofenceTransitionDetails ignores it, so only ENTER
        // produces a notification.
        if (geoFenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER
                || geoFenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
            getGeofenceTransitionDetails(geoFenceTransition, triggeringGeofences);
        }
    }

    /**
     * Each request id is used as an IATA code, so a geofence only leads to a notification if its
     * id equals an IATA value stored in the airport table.
     */
    private void getGeofenceTransitionDetails(int geoFenceTransition, List<Geofence> triggeringGeofences) {
        if (geoFenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            for (Geofence locationGeofence:
                    triggeringGeofences) {
                getGeofenceDetails(locationGeofence.getRequestId());
            }
        }
    }

    private void getGeofenceDetails(final String iata) {
        Log.i("IN Geofence Service", "getting data In Details");
        // The once-a-day check runs before the database is opened, so a repeat entry into the same
        // airport costs no database work.
        if (canTriggerNotification(iata)) {
            try {
                final AirportDetailsDB airportDetailsDB = AirportDetailsDB.getInstance(this);
                // submit, unlike execute, returns a Future, which lets this thread wait for the
                // lookup below.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Future<?> read = executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // The inner catch handles failures on the executor thread itself.
                        try {
                            AirportDetailsMain airportDetailsMain = airportDetailsDB.airportDetailsMainDao().getAirportDetailsData();
                            List<AirportDetails> filtered = new ArrayList<>();
                            if (airportDetailsMain != null) {
                                for (AirportDetails airportDetails :
                                        airportDetailsMain.getAirports()) {
                                    // The first airport with an equal IATA code is taken and the
                                    // search stops; with no match, nothing is saved and nothing is
                                    // posted.
                                    if (airportDetails.getIATA().equals(iata)) {
                                        filtered.add(airportDetails);
                                        break;
                                    }
                                }
                            }
                            if (!filtered.isEmpty()) {
                                // The airport and time are saved before posting. If
                                // sendNotification throws, the inner catch prints it, and the
                                // airport still counts as notified for the next day.
                                saveMyNotification(filtered.get(0).getIATA());
                                sendNotification(filtered.get(0));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // shutdown() stops new submissions but still runs the task already submitted, and
                // lets the executor's thread end afterwards.
                executor.shutdown();
                // The work waits for the read and the notification, so the job does not end
                // before them.
                read.get();
                // encryptDB runs only once read.get() has returned, so the lookup has finished
                // before the database is encrypted.
                AirportDetailsDB.encryptDB(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // The same airport is notified again only after more than a day has passed.
    private boolean canTriggerNotification(String iata) {
        try {
            // SharedPrefUtil keeps only the single most recent airport, which saveMyNotification
            // overwrites.
            String lastGeofence = SharedPrefUtil.getInstance().getString(Config.LAST_LOCATION);
            // If no airport has been stored yet, or either value fails to load or parse, the catch
            // below returns true, so the notification is allowed.
            if (lastGeofence.equals(iata)) {
                long lastTime = Long.valueOf(SharedPrefUtil.getInstance().getString(Config.LAST_LOCATION_TIME));
                // 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int. If "FRA" was saved at
                // time t, a new entry at t + 3 h returns false, while one at t + 86,400,001 ms
                // returns true. Math.abs also lets a stored time more than a day in the future
                // count as expired.
                if (Math.abs(System.currentTimeMillis() -lastTime) > (24 * 60 * 60 * 1000)) {
                    return true;
                } else return false;
            } else return true;
        } catch (Exception e){
            return true;
        }
    }

    /**
     * The time is stored as a decimal string of epoch milliseconds because canTriggerNotification
     * reads it back with Long.valueOf.
     */
    private void saveMyNotification(String iata) {
        SharedPrefUtil.getInstance().saveString(Config.LAST_LOCATION, iata);
        SharedPrefUtil.getInstance().saveString(Config.LAST_LOCATION_TIME, String.valueOf(System.currentTimeMillis()));
    }

    private void sendNotification(AirportDetails airportDetails) {
        Intent notificationIntent = new Intent(this, AirportDetailsActivity.class);
        notificationIntent.putExtra(Config.EXTRA_DATA, airportDetails);
        notificationIntent.putExtra(Config.FROM_GEOFENCE, true);
        // NEW_TASK is needed because the activity starts from a service context. The FROM_GEOFENCE
        // extra marks the launch as coming from this path.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A time-based action keeps each PendingIntent distinct, since request code 0 and extras
        // alone would match an earlier one. FLAG_ONE_SHOT lets it be sent once.
        notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
        PendingIntent notificationPendingIntent = PendingIntent.getActivity(this, 0 ,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);


        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        String textTitle = "Welcome to " + airportDetails.getName();
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The "channelId" given here is replaced by setChannelId below with "channel_id", the id of
        // the channel created below.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "channelId")
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(textTitle)
                .setContentText("Click for Flight- and Airport Information")
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(notificationPendingIntent);
        // On API 26 and later, sound, lights and vibration come from the "channel_id" channel.
        // Before that, they are set on the builder itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "channel_id",
                    this.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(ContextCompat.getColor(this, R.color.primary));
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        else {
            notificationBuilder.setVibrate(new long[]{100, 250})
                    .setLights(ContextCompat.getColor(this, R.color.primary), 500, 5000)
                    .setColor(ContextCompat.getColor(this, R.color.primaryDark));
        }

        notificationBuilder.setChannelId("channel_id");
        Notification notification = notificationBuilder.build();
        // The fixed id 1 means each airport notification replaces the previous one.
        // TrackingService posts with the same id and channel, so notifications from the two paths
        // also replace each other.
        notificationManager.notify(1, notification);
    }

    /**
     * Builds, but does not post, a generic notification titled with msg. The single-argument
     * Builder sets no channel id, and the defaults supply sound, vibration and lights.
     */
    private Notification createNotification(String msg, PendingIntent notificationPendingIntent) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setColor(Color.RED)
                .setContentTitle(msg)
                .setContentText("Geofence Notification!")
                .setContentIntent(notificationPendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setAutoCancel(true);
        return notificationBuilder.build();
    }

    /**
     * Three GeofenceStatusCodes get specific text for the log; any other code maps to "Unknown
     * error.".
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
     * Status-bar icon for the airport notification.
     */
    private static int getNotificationIcon() {
        return R.mipmap.ic_notify;
    }
}
