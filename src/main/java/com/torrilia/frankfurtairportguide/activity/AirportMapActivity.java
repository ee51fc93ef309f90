/*
 * Loads the light airport list from assets with Gson, then asks the map fragment for its map. Once
 * the map is ready, onMapReady puts one marker per airport on it, each tagged with its IATA code,
 * and a tap on an info window hands that code to openAirport. FavoriteActivity also calls
 * openAirport. It reads the full record from Room on a worker thread, then goes back to the main
 * thread to hide the progress view and either show a message or start the details screen.
 */
package com.torrilia.frankfurtairportguide.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.torrilia.frankfurtairportguide.Config;
import com.torrilia.frankfurtairportguide.R;
import com.torrilia.frankfurtairportguide.model.AirportDetails;
import com.torrilia.frankfurtairportguide.model.AirportDetailsLight;
import com.torrilia.frankfurtairportguide.model.AirportDetailsMain;
import com.torrilia.frankfurtairportguide.room.AirportDetailsDB;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A map with a marker for every airport of the guide; a tap on a marker's info window opens that
 * airport on the home screen.
 */
public class AirportMapActivity extends ToolbarActivity implements OnMapReadyCallback {

    /**
     * Filled in onCreate before getMapAsync is called, and read by onMapReady.
     */
    private AirportDetailsLight detailsLight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar exists only after ToolbarActivity.onCreate has set the toolbar, so this
        // has to follow super.
        getSupportActionBar().setTitle(R.string.airport);

        // Try-with-resources closes the asset stream even when parsing fails.
        try (InputStreamReader reader = new InputStreamReader(getAssets().open("airport_light.json"), StandardCharsets.UTF_8)) {
            detailsLight = new Gson().fromJson(reader, AirportDetailsLight.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_airport_map;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        for (AirportDetailsLight.AirportLight airport : detailsLight.getAirports()) {
            // Coordinates are strings in the JSON and are parsed here; a value that is not a
            // number throws NumberFormatException.
            googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(airport.getLat()), Double.parseDouble(airport.getLng()))
                    ).title(airport.getName())).setTag(airport.getIATA());
        }
        // The tag set above comes back here as the IATA code; the map passes no progress view.
        googleMap.setOnInfoWindowClickListener(marker -> openAirport(this, (String) marker.getTag(), null));
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.0379, 8.5622), 4f));
    }

    /**
     * Looks the airport up in the bundled database off the main thread and opens it on the home
     * screen, as the Wi-Fi map's title does; an unknown code shows airport_not_available.
     */
    static void openAirport(Activity activity, String iata, View progress) {
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        AirportDetailsDB database = AirportDetailsDB.getInstance(activity);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            // The Room query runs here, off the main thread, because Room refuses main-thread
            // queries by default.
            AirportDetailsMain main = database.airportDetailsMainDao().getAirportDetailsData();
            // An empty table gives a null row, which ends in the same not-available toast as an
            // unknown code.
            AirportDetails airport = main == null ? null : main.findAirport(iata);
            // Toasts, view changes and starting activities must happen on the main thread, hence
            // the post to its looper.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
                if (airport == null) {
                    Toast.makeText(activity, R.string.airport_not_available, Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.startActivity(new Intent(activity, AirportDetailsActivity.class)
                        .putExtra(Config.EXTRA_DATA, airport)
                        .putExtra(Config.INTENT_FLOW, true)
                        .putExtra(Config.INTENT_EXTRA, false));
            });
        });
        // Shutdown lets the queued lookup finish and then ends the thread; it does not wait for
        // the lookup.
        executor.shutdown();
        AirportDetailsDB.encryptDB(activity);
    }
}
