/*
 * Background work that reads the bundled airport list, keeps airports within 100 km of the device
 * and registers a 6 km enter-geofence around each, with transitions delivered to GeofenceReceiver.
 * doWork removes fences tied to this worker's PendingIntent, parses the asset, posts the location
 * lookup to the main thread and returns success at once; the location read, filtering and
 * registration run later in that posted runnable. The fields latitude, longitude, detailsLight,
 * filteredList and client carry state from doWork into those steps. A welcome-notification builder
 * for an airport name also lives here.
 */
package com.torrilia.frankfurtairportguide.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.torrilia.frankfurtairportguide.App;
import com.torrilia.frankfurtairportguide.Config;
import com.torrilia.frankfurtairportguide.R;
import com.torrilia.frankfurtairportguide.activity.AirportDetailsActivity;
import com.torrilia.frankfurtairportguide.airportTracking.GeofenceReceiver;
import com.torrilia.frankfurtairportguide.model.AirportDetailsLight;
import com.torrilia.frankfurtairportguide.utils.fetchLocation.MapUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MyWorker extends Worker {

    /**
     * Filled by MapUtility; the main-thread path allows it to be null.
     */
    double[] currentLatLng = new double[2];
    /**
     * Set in the posted runnable before initGeofence reads them.
     */
    private Double latitude, longitude;
    private Double pLatitude = 0.0, pLongitude = 0.0;
    private AirportDetailsLight detailsLight;
    /**
     * Airports that passed the distance filter; reset to empty each run and held to 100 entries.
     */
    private List<AirportDetailsLight.AirportLight> filteredList;
    private GeofencingClient client;
    private PendingIntent geoFencePendingIntent;
    /**
     * A fixed code, so removal and addition use matching PendingIntents and removeGeofences can
     * clear fences from earlier runs.
     */
    private final int GEOFENCE_REQ_CODE = 0;


    public MyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        filteredList = new ArrayList<>();
        client = LocationServices.getGeofencingClient(App.getInstance());

        // Removal runs asynchronously; doWork does not wait for it before moving on.
        removeGeofences();

        // The asset is read once for this check and again for parsing; if reading fails,
        // detailsLight stays null.
        if (loadJSONFromAsset() != null) {
            Log.i("Worker", "In doWork3");
            Gson gson = new Gson();
            detailsLight = gson.fromJson(loadJSONFromAsset(), AirportDetailsLight.class);


        }

         // Only posts the lookup; the result below is returned before location or geofencing runs,
         // so WorkManager sees success whatever happens next.
         getCurrentLocation();

        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }

    /**
     * Uses the coordinates from getCurrentLocation; distanceBetween writes metres into results[0].
     */
    private void initGeofence() {
        for (AirportDetailsLight.AirportLight airport : detailsLight.getAirports()) {
            float[] results = new float[2];
            Location.distanceBetween(latitude, longitude,
                    Double.parseDouble(airport.getLat()), Double.parseDouble(airport.getLng()),

                    results);

            // e.g. 42500 m becomes 42.5 km, which passes the 100 km test.
            float distanceFromAirport = (results[0] / 1000); // Distance in KM from airport

            // Once 100 airports are kept, every later one takes the else branch even if nearby.
            if (distanceFromAirport < 100 && filteredList.size() < 100) {
                Log.i("Worker", airport.toString());
                filteredList.add(airport);
            } else {
                Log.i("Far away", " Location: " + airport.getName());
            }
        }
        // With an empty filtered list, startGeofence registers nothing.
        startGeofence();

    }

    /**
     * Builds a high-priority welcome notification; tapping it opens AirportDetailsActivity in a
     * new task with the name and a from-geofence flag.
     */
    private void sendNotification(String name) {

        Intent intent = new Intent(App.getInstance(), AirportDetailsActivity.class);
        intent.putExtra(Config.EXTRA_DATA, name);
        intent.putExtra(Config.FROM_GEOFENCE, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A unique action makes each intent distinct, so getActivity with request code 0 creates a
        // new PendingIntent instead of reusing an earlier one.
        intent.setAction(Long.toString(System.currentTimeMillis()));

        // One-shot, so the tap action can fire once; immutable, so its extras cannot be changed by
        // others.
        PendingIntent pendingIntent = PendingIntent.getActivity(App.getInstance(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        String title = "Welcome to " + name;
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(App.getInstance(), "channelId")
                .setSmallIcon(getNotificationIcon()).setContentTitle(title)
                .setContentText("Click for Flight- and Airport Information")
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent);// Set the intent that will fire when the user taps the notification


        // From Android O, lights and vibration come from the channel, which must exist before
        // notifying; below O they are set on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "channel_id";
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    App.getInstance().getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(ContextCompat.getColor(App.getInstance(), R.color.primary));
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        } else {
            notificationBuilder.setVibrate(new long[]{100, 250});
            notificationBuilder.setLights(ContextCompat.getColor(App.getInstance(), R.color.primary), 500, 5000);
            notificationBuilder.setColor(ContextCompat.getColor(App.getInstance(), R.color.primaryDark));
        }
        // Replaces the "channelId" given to the builder so the notification targets the channel
        // created above.
        notificationBuilder.setChannelId("channel_id");
        // Fixed id 1, so each new welcome replaces one still showing.
        notificationManager.notify(1, notificationBuilder.build());

    }

    private static int getNotificationIcon() {
        return R.mipmap.ic_notify;
    }

    private void getCurrentLocation() {


        // The location lookup, filtering and geofence setup run on the main thread after doWork
        // has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                Log.i("In main thread", "Helloooooo");

                MapUtility mapUtility = new MapUtility();
                currentLatLng = mapUtility.getCurrentLatLong(getApplicationContext());
                // A null array becomes 0.0, which sends the code to the saved-position branch.
                latitude = currentLatLng != null ? currentLatLng[0] : 0.0;
                longitude = currentLatLng != null ? currentLatLng[1] : 0.0;

                // A fix counts only if both coordinates are non-zero; it is saved under "lat" and
                // "lag" for later runs.
                if (latitude != 0.0 && longitude != 0.0) {
                    Log.i("In Worker main Thread: ", (latitude + "  :  " + longitude));
                    SharedPrefUtil.getInstance().saveString("lat", String.valueOf(latitude));
                    SharedPrefUtil.getInstance().saveString("lag", String.valueOf(longitude));

                } else {

                    // Falls back to the last position saved by an earlier run.
                    latitude = Double.valueOf(SharedPrefUtil.getInstance().getString("lat"));
                    longitude = Double.valueOf(SharedPrefUtil.getInstance().getString("lag"));
                }

                initGeofence();

            }
        });

    }

    private void startGeofence() {
        GeofencingRequest request = buildGeofencingRequest();
        Log.i("QWERTY", "startGeofence()");
        // A null request means no airport passed the filter; exceptions from addGeofence are
        // dropped.
        if (request != null) {
            try {
                addGeofence(request);

            } catch (Exception e) {
            }
        }
    }

    private GeofencingRequest buildGeofencingRequest() {
        List<Geofence> geofences = buildGeofences();

        if (geofences == null || geofences.size() == 0) return null;
        // INITIAL_TRIGGER_ENTER fires an enter event at once for any fence the device is already
        // inside when added.
        return new GeofencingRequest.Builder()
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER).addGeofences(geofences)
                .build();
    }

    private List<Geofence> buildGeofences() {
        List<Geofence> geofences = new ArrayList<>();
        Geofence myFence;
        if (filteredList.size() > 0) {
            for (AirportDetailsLight.AirportLight airport : filteredList) {

                // The IATA code is the fence ID that comes back on a transition; radius 6000 m, no
                // expiry, enter transitions only.
                myFence = new Geofence.Builder()
                        .setRequestId(airport.getIATA()) // Geofence ID
                        .setCircularRegion(Double.parseDouble(airport.getLat()), Double.parseDouble(airport.getLng()), 6000) // defining fence region
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                        .build();
                geofences.add(myFence);
            }
        }
        Log.i("onSuccess", "geofence list size " + geofences.size());
        return geofences;
    }

    @SuppressLint("MissingPermission")
    private void addGeofence(GeofencingRequest request) {
        // Without fine location permission it returns quietly and no fence is added.
        if (ActivityCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        client.addGeofences(request, createGeofencePendingIntent())
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.i("onSuccess", "onGeofencingComplete");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.i("onFailure", e.getLocalizedMessage() + "");
                    }
                });
    }

    private void removeGeofences() {
        client.removeGeofences(createGeofencePendingIntent()).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
            }
        });
    }

    /**
     * Cached per worker instance so removal and addition share one PendingIntent.
     */
    private PendingIntent createGeofencePendingIntent() {
        if (geoFencePendingIntent != null)
            return geoFencePendingIntent;
        Intent intent = new Intent(App.getInstance(), GeofenceReceiver.class);
        // FLAG_MUTABLE lets Play services add the geofence event extras when it fires;
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for this code and receiver.
        geoFencePendingIntent = PendingIntent.getBroadcast(App.getInstance(), GEOFENCE_REQ_CODE,
                intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        return geoFencePendingIntent;
    }

    /**
     * Background-thread form of the location read in getCurrentLocation, with the same
     * save-or-fallback logic but no null check on currentLatLng and no geofencing step.
     */
    private class CustomTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            MapUtility mapUtility = new MapUtility();
            currentLatLng = mapUtility.getCurrentLatLong(getApplicationContext());
            latitude = currentLatLng[0];
            longitude = currentLatLng[1];
            if (latitude != 0.0 && longitude != 0.0) {

                SharedPrefUtil.getInstance().saveString("lat", String.valueOf(latitude));
                SharedPrefUtil.getInstance().saveString("lag", String.valueOf(longitude));
            } else {
                latitude = Double.valueOf(SharedPrefUtil.getInstance().getString("lat"));
                longitude = Double.valueOf(SharedPrefUtil.getInstance().getString("lag"));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }


    /**
     * Reads airport_light.json from assets into one buffer sized by available(), decodes it as
     * UTF-8, and returns null on IOException.
     */
    public String loadJSONFromAsset() {

        Log.i("Worker", "In doWor4");
        String json = null;
        try {
            InputStream is = App.getInstance().getAssets().open("airport_light.json");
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
}
