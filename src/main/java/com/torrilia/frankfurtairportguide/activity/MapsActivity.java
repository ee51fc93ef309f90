/*
 * Shows a Google map of the airport location passed in the launching intent, with a button that
 * starts driving navigation to it and a button that centres on the device's own position. onCreate
 * reads the AirportDetails extra and the airport-map flag, then asks the map fragment for the map;
 * onMapReady configures it, applies the dark style in night mode and wires the location button.
 * The location flow runs through handleMyLocationClick. The permission and location-settings
 * callbacks call it again once access is granted or location is turned on. The options menu
 * switches between normal and satellite tiles.
 */
package com.torrilia.frankfurtairportguide.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.torrilia.frankfurtairportguide.App;
import com.torrilia.frankfurtairportguide.Config;
import com.torrilia.frankfurtairportguide.EdgeToEdgeHelper;
import com.torrilia.frankfurtairportguide.R;
import com.torrilia.frankfurtairportguide.model.AirportDetails;
import com.torrilia.frankfurtairportguide.utils.LocationPromptHelper;
import com.torrilia.frankfurtairportguide.utils.PermissionManager;
import com.torrilia.frankfurtairportguide.utils.fetchLocation.MapUtility;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    private Toolbar mToolbar;
    private GoogleMap mMap;
    private SupportMapFragment mapFragment;
    /**
     * Airport position parsed from the extra; stays null when no AirportDetails was passed, and
     * then initializeMap places no marker and moves no camera.
     */
    private LatLng mLatLng;
    private CardView fabNavigate;
    private PermissionManager permissionManager;
    private AppCompatImageButton myLocationButton;

    /**
     * Chooses between a close zoom with no marker (true) and a red titled marker at city-level
     * zoom (false); set from getBooleanExtra with default false.
     */
    private Boolean isAirportMap;
    private AirportDetails airportDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before setContentView so the layout inflates with matching day or night
        // resources; onMapReady later reads the resulting uiMode to pick the map style.
        if (App.getInstance().isNightModeEnabled())
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        setContentView(R.layout.activity_maps);
        EdgeToEdgeHelper.enable(this);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Lat and lng are held as strings and parsed to doubles, so "50.03" and "8.56" give
        // LatLng(50.03, 8.56).
        airportDetails = (AirportDetails) getIntent().getExtras().getSerializable(Config.EXTRA_DATA);
        isAirportMap = getIntent().getBooleanExtra(Config.AIRPORT_MAP, false);

        if (airportDetails != null) {
            mLatLng = new LatLng(Double.parseDouble(airportDetails.getLat()), Double.parseDouble(airportDetails.getLng()));
        }

        // AirportMap is checked first; if neither string extra is present the toolbar keeps its
        // default title.
        if (getIntent().getStringExtra("AirportMap") != null) {
            getSupportActionBar().setTitle(getString(R.string.airport_map));
        } else if (getIntent().getStringExtra("NavigateToAirport") != null) {
            getSupportActionBar().setTitle(getString(R.string.navigate_to_airport));
        }

        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // mMap stays null until onMapReady runs, which is why syncMyLocationLayer and the menu
        // handler check it.
        mapFragment.getMapAsync(this);

        fabNavigate = findViewById(R.id.fab_navigate);
        myLocationButton = findViewById(R.id.btn_my_location);
        permissionManager = new PermissionManager(this);

        // navigate button
        fabNavigate.setOnClickListener(v -> {
            if (airportDetails != null) {
                try {
                    // With lat 50.03 and lng 8.56 this builds
                    // google.navigation:q=50.03,8.56&mode=d, where mode d requests driving; when
                    // the Google Maps app can't resolve it, the tap does nothing.
                    String uri = "google.navigation:q=" + airportDetails.getLat() + ","
                            + airportDetails.getLng() + "&mode=d";
                    Intent navIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    navIntent.setPackage("com.google.android.apps.maps");
                    if (navIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(navIntent);
                    }
                } catch (Exception e) {
                    // Failures building or starting the intent are only logged, so the tap does
                    // not crash the screen.
                    Log.e("MapsActivity", "Could not open Google Maps navigation", e);
                }
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        initializeMap();

        // Keeps only the night bits of uiMode, which follow the default night mode set in
        // onCreate.
        int nightModeFlags = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            Log.e("Night Mode", "Enabled");
            try {
                // setMapStyle returns false when the style JSON can't be parsed, and a missing raw
                // resource throws instead; either way the map keeps its default style.
                boolean success = googleMap.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(
                                this, R.raw.mapstyle_dark));

                if (!success) {
                    Log.e("TAG", "Style parsing failed.");
                }
            } catch (Resources.NotFoundException e) {
                Log.e("TAG", "Can't find style. Error: ", e);
            }
        }

        // The built-in button is hidden in favour of myLocationButton, so taps pass the permission
        // and location-settings checks first.
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        syncMyLocationLayer();
        myLocationButton.setOnClickListener(view -> handleMyLocationClick());
        if (getIntent().getBooleanExtra(Config.REQUEST_LOCATION_ON_OPEN, false)) {
            // Posting runs the first location attempt on a later pass of the main loop, after this
            // callback has finished setting up the map.
            myLocationButton.post(this::handleMyLocationClick);
        }
    }

    private void initializeMap() {

        // Zoom level constants
        final float DEFAULT_ZOOM = 11.0f;
        final float DETAILED_ZOOM = 18.0f;

        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.setBuildingsEnabled(false);
        mMap.setIndoorEnabled(true);

        mMap.getUiSettings().setIndoorLevelPickerEnabled(true);
        mMap.setTrafficEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.setPadding(0, 0, 0, 0);

        // Returning false keeps the default marker behaviour (info window, camera move) while
        // revealing the navigate button; a tap on empty map hides it, and a tap on the info window
        // acts as a tap on the button.
        mMap.setOnMarkerClickListener(marker -> {
            fabNavigate.setVisibility(View.VISIBLE);
            return false;
        });
        mMap.setOnMapClickListener(latLng -> {
            fabNavigate.setVisibility(View.GONE);
        });
        mMap.setOnInfoWindowClickListener(marker -> fabNavigate.performClick());

        if (mLatLng != null) {
            // airportDetails is non-null here because mLatLng is only set from it.
            if (!isAirportMap) {
                Marker marker = mMap.addMarker(new MarkerOptions().position(mLatLng)
                        .title(airportDetails.getName())
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                marker.showInfoWindow();
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, DEFAULT_ZOOM));
            } else {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, DETAILED_ZOOM));
            }
        }
    }

    /**
     * Turns the blue-dot layer on or off to match the current permission; a SecurityException is
     * ignored, leaving the layer as it was.
     */
    private void syncMyLocationLayer() {
        if (mMap != null) {
            boolean hasPermission = permissionManager.checkPermissionForLocation();
            try {
                mMap.setMyLocationEnabled(hasPermission);
            } catch (SecurityException ignored) {
            }
        }
    }

    /**
     * Three gates run in order: permission, then device location services, then the actual fix. A
     * failed gate starts a request and returns, and the matching result callback calls this method
     * again, so the flow restarts from the top.
     */
    private void handleMyLocationClick() {
        if (!permissionManager.checkPermissionForLocation()) {
            permissionManager.requestPermissionForLocation();
            return;
        }

        if (!LocationPromptHelper.isLocationEnabled(this)) {
            LocationPromptHelper.showEnableLocationPrompt(this, LocationPromptHelper.LOCATION_SETTINGS_REQUEST_CODE);
            return;
        }

        syncMyLocationLayer();

        MapUtility gps = new MapUtility();
        // Only a result of at least two values, read as [lat, lng], moves the camera, at
        // street-level zoom 15; null or a shorter array leaves the view unchanged.
        double[] latLong = gps.getCurrentLatLong(this);
        if (latLong != null && latLong.length >= 2) {
            mMap.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(new LatLng(latLong[0], latLong[1]), 15f));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results of the location permission request are handled here.
        if (requestCode != PermissionManager.LOCATION_PERMISSION_REQUEST_CODE) {
            return;
        }

        // One granted entry is enough to restart the location flow.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                handleMyLocationClick();
                return;
            }
        }

        // With every entry denied and no rationale to show for fine location, as after the user
        // chose not to be asked again, a dialog from PermissionManager is shown instead.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionManager.showDialogLocation(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resumes only if location is actually on after the settings screen; resultCode is not
        // consulted.
        if (requestCode == LocationPromptHelper.LOCATION_SETTINGS_REQUEST_CODE && LocationPromptHelper.isLocationEnabled(this)) {
            handleMyLocationClick();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_map_type, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == R.id.normal) {
            // Skips setMapType when the tiles already match; with mMap still null the item does
            // nothing.
            if (mMap != null && mMap.getMapType() != GoogleMap.MAP_TYPE_NORMAL) {
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        } else if (itemId == R.id.satellite) {
            if (mMap != null && mMap.getMapType() != GoogleMap.MAP_TYPE_SATELLITE) {
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            }
        } else if (itemId == android.R.id.home) {
            this.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
