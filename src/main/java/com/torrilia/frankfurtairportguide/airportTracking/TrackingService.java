/*
 * A started service that polls the device location every 9 seconds and notifies when it is within
 * 6 km of an airport listed in the bundled airport_light.json asset. onCreate parses that asset
 * with Gson and loads the full airport details from Room in the background. On API 26 and later it
 * also runs as a foreground service. onStartCommand starts a Handler loop whose runnable compares
 * the current position with every listed airport. The set of airports already notified lives in
 * SharedPrefUtil, so an airport is announced once per approach and becomes eligible again once the
 * device is more than 6 km away. onDestroy stops the loop and clears the Config.SERVICE flag.
 */
package com.torrilia.frankfurtairportguide.airportTracking;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.torrilia.frankfurtairportguide.Config;
import com.torrilia.frankfurtairportguide.R;
import com.torrilia.frankfurtairportguide.activity.AirportDetailsActivity;
import com.torrilia.frankfurtairportguide.model.AirportDetails;
import com.torrilia.frankfurtairportguide.model.AirportDetailsLight;
import com.torrilia.frankfurtairportguide.model.AirportDetailsMain;
import com.torrilia.frankfurtairportguide.model.DataModel;
import com.torrilia.frankfurtairportguide.room.AirportDetailsDB;
import com.torrilia.frankfurtairportguide.utils.SharedPrefUtil;
import com.torrilia.frankfurtairportguide.utils.fetchLocation.MapUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingService extends Service {
    /**
     * Parsed from the asset in onCreate; it stays null if the asset cannot be read.
     */
    private AirportDetailsLight detailsLight;
    /**
     * Two-element array filled by getCurrentLocation: index 0 is latitude and index 1 is
     * longitude.
     */
    double[] currentLatLng = new double[2];
    private Handler mHandler;
    /**
     * The runnable declares a local list with the same name, loaded from SharedPrefUtil, so the
     * persisted list decides which airports count as already notified.
     */
    private List<String> notifiedAirports;
    /**
     * latitude and longitude are boxed and stay null until the first getCurrentLocation. pLatitude
     * and pLongitude start at 0.0 and take the last polled position.
     */
    private Double latitude, longitude, pLatitude=0.0, pLongitude=0.0;
    private DatabaseReference myRef;
    private AirportDetailsMain airportDetailsMain;
    private List<DataModel> dataModels;

    @Override
    public void onCreate() {
        super.onCreate();
        // The asset is read twice, once for the null test and once for parsing; a null result
        // leaves detailsLight unset.
        if (loadJSONFromAsset() != null) {
            Gson gson = new Gson();
            detailsLight = gson.fromJson(loadJSONFromAsset(), AirportDetailsLight.class);
        }
        final AirportDetailsDB airportDetailsDB = AirportDetailsDB.getInstance(this);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The full airport details load asynchronously. Until that finishes, airportDetailsMain is
        // null and nearby airports wait for it before they are marked as seen.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                airportDetailsMain = airportDetailsDB.airportDetailsMainDao().getAirportDetailsData();
            }
        });
        executor.shutdown();
        // encryptDB is called right after the read is queued, without waiting for it to finish.
        AirportDetailsDB.encryptDB(this);
        // A Handler created with no arguments uses the looper of the thread running onCreate, the
        // main thread, so the polling runnable also runs there.
        mHandler = new Handler();
        notifiedAirports = new ArrayList<>();
        myRef = FirebaseDatabase.getInstance().getReference();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground();
        }
    }

    /**
     * Uses an empty channel id below API 26, where channels do not exist. It posts an ongoing,
     * minimum-priority service notification under the fixed id 101, which keeps the service in the
     * foreground.
     */
    private void startForeground() {
        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createNotificationChannel();
        }

        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();

        startForeground(101, notification);
    }

    /**
     * This channel's id comes from a string resource and uses default importance, separate from
     * the high-importance "channel_id" channel used for airport notifications.
     */
    private String createNotificationChannel() {
        String channelId = getString(R.string.default_notification_channel_id);
        NotificationChannel notificationChannel = new NotificationChannel(channelId, "Important", NotificationManager.IMPORTANCE_DEFAULT);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);

        return channelId;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Each start command queues another runnable; each run removes the other pending ones
        // before it queues the next, so one polling chain remains.
        mHandler.postDelayed(runnable, 1000);
        // START_STICKY asks the system to recreate the service after killing it and call
        // onStartCommand again, possibly with a null intent, which restarts the polling loop.
        return START_STICKY;
    }
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The position is refreshed first so every distance in this run uses the same fix.
            getCurrentLocation();
            // An airport stays in this persisted list from its notification until the device is
            // beyond 6 km of it; null means nothing was saved yet.
            ArrayList<String> notifiedAirports = SharedPrefUtil.getInstance().getArrayList();
            if (notifiedAirports == null) {
                notifiedAirports = new ArrayList<>();
            }

            for (AirportDetailsLight.AirportLight airportLight :
                    detailsLight.getAirports()) {
                float[] distances = new float[2];
                // distanceBetween puts the distance in metres in distances[0]. For example, 4,500
                // m becomes 4.5 km, which is under 6 and counts as near, while 6,200 m becomes 6.2
                // km and counts as far.
                Location.distanceBetween(latitude, longitude, Double.parseDouble(airportLight.getLat()), Double.parseDouble(airportLight.getLng()), distances);
                float distanceInKm = distances[0] / 1000;
                if (distanceInKm < 6f) {
                    // An airport is marked only after the Room data has loaded, and it is added
                    // before the lookup, so it counts as notified even if no stored record matches
                    // it.
                    if (airportDetailsMain != null && !notifiedAirports.contains(airportLight.getIATA())) {
                        notifiedAirports.add(airportLight.getIATA());
                        List<AirportDetails> filtered = new ArrayList<>();
                        if (airportDetailsMain != null) {
                            for (AirportDetails airportDetails :
                                    airportDetailsMain.getAirports()) {
                                if (airportDetails.getIATA().equals(airportLight.getIATA())) {
                                    filtered.add(airportDetails);
                                    break;
                                }
                            }
                        }
                        if (!filtered.isEmpty()) {
                            sendNotification(filtered.get(0));
                        }
                        // After a new airport is found, the pending run is cancelled and a new one
                        // is queued; the end of the run replaces it again.
                        mHandler.removeCallbacks(runnable);
                        mHandler.postDelayed(runnable, 9000);
                    }
                } else {
                    // Leaving the 6 km radius clears the mark. Being near at 5 km notifies, moving
                    // to 7 km removes the airport, and returning to 5 km notifies again.
                    if (notifiedAirports.contains(airportLight.getIATA())) {
                        notifiedAirports.remove(airportLight.getIATA());
                    }
                    Log.i("Far away", " Location: " + airportLight.getName());
                }
                // The list and the previous position are written on every iteration of the airport
                // loop, not just once per run.
                SharedPrefUtil.getInstance().saveArrayList(notifiedAirports);
                pLatitude=latitude;
                pLongitude = longitude;
            }
            // The poll reschedules itself every 9 s until onDestroy removes the handler callbacks.
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, 9000);
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it runs only as a started service.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the callbacks breaks the self-rescheduling chain so no run fires after
        // destruction.
        mHandler.removeCallbacks(runnable);
        // Config.SERVICE is cleared so the stored flag no longer reports the service as running.
        SharedPrefUtil.getInstance().saveBoolean(Config.SERVICE, false);
    }

    public void getCurrentLocation() {
        // MapUtility supplies the position as a two-element array, copied into latitude and
        // longitude.
        currentLatLng = new MapUtility().getCurrentLatLong(this);
        latitude = currentLatLng[0];
        longitude = currentLatLng[1];
    }

    /**
     * Builds a DataModel for each object in the asset's JSON array, passing the values under
     * "Lat", "Long", "Name" and "IATA" to the constructor in that order. It returns null if the
     * JSON cannot be parsed.
     */
    private List<DataModel> getDataFromString() {
        List<DataModel> dataModels = null;
        try {
            JSONArray jsonArray = new JSONArray(loadJSONFromAsset());
            dataModels = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String lat = jsonObject.getString("Lat");
                String lon = jsonObject.getString("IATA");
                String id = jsonObject.getString("Long");
                String name = jsonObject.getString("Name");
                DataModel model = new DataModel(lat,id,name,lon);
                dataModels.add(model);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return dataModels;
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. Any
     * IOException is printed and turned into a null return.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("airport_light.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    private void sendNotification(AirportDetails airportDetails) {
        Intent notificationIntent = new Intent(this, AirportDetailsActivity.class);
        notificationIntent.putExtra(Config.EXTRA_DATA, airportDetails);
        // Unlike the geofence service's version, this intent has no FROM_GEOFENCE extra and uses
        // CLEAR_TOP, which reuses an existing AirportDetailsActivity instance in the task instead
        // of clearing the task.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The time-based action keeps each PendingIntent with request code 0 distinct from earlier
        // ones; FLAG_ONE_SHOT lets it fire once.
        notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
        PendingIntent notificationPendingIntent = PendingIntent.getActivity(this, 0 ,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);


        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        String textTitle = "Welcome to " + airportDetails.getName();
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "channelId")
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(textTitle)
                .setContentText("Click for Flight- and Airport Information")
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(notificationPendingIntent);
        // On API 26 and later, the "channel_id" channel carries lights and vibration; older
        // versions set them on the builder.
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
        // The fixed id 1 is shared with GeofenceTrasitionService, so a newer airport notification
        // from either path replaces the shown one.
        notificationManager.notify(1, notification);
    }

    /**
     * Status-bar icon for the airport notification.
     */
    private static int getNotificationIcon() {
        return R.mipmap.ic_notify;
    }
}
