/*
 * Shows Wi-Fi locations from the Firebase "wifilocation" node as clustered markers on a Google
 * map, and opens a bottom sheet with a place's details and user reviews when a marker is tapped.
 * Two asynchronous sources feed the map: the one-shot Firebase read fills wifiList, and onMapReady
 * creates the ClusterManager. updateMap draws only when the map exists, and both callbacks call
 * it, so whichever finishes last does the drawing. A marker tap looks up its title under
 * "wifimap"; the sheet then follows matching "place_review" entries and posts new ones there. A
 * single-thread executor loads airport details from Room, so that a title tap can open
 * AirportDetailsActivity once the load is done.
 */
package com.torrilia.frankfurtairportguide.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.collections.MarkerManager;
import com.torrilia.frankfurtairportguide.App;
import com.torrilia.frankfurtairportguide.Config;
import com.torrilia.frankfurtairportguide.EdgeToEdgeHelper;
import com.torrilia.frankfurtairportguide.R;
import com.torrilia.frankfurtairportguide.adapter.ReviewAdapter;
import com.torrilia.frankfurtairportguide.model.AirportDetails;
import com.torrilia.frankfurtairportguide.model.AirportDetailsLight;
import com.torrilia.frankfurtairportguide.model.AirportDetailsMain;
import com.torrilia.frankfurtairportguide.model.UserReview;
import com.torrilia.frankfurtairportguide.model.WifiModel;
import com.torrilia.frankfurtairportguide.room.AirportDetailsDB;
import com.torrilia.frankfurtairportguide.utils.LocationPromptHelper;
import com.torrilia.frankfurtairportguide.utils.PermissionManager;
import com.torrilia.frankfurtairportguide.utils.Utils;
import com.torrilia.frankfurtairportguide.utils.fetchLocation.MapUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Registered as the map callback through getMapAsync(this) in init, which leads to onMapReady.
 */
public class WifiMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Created in onMapReady, together with mMap, so it is non-null whenever updateMap gets past
     * its mMap check.
     */
    private ClusterManager<WifiModel> mClusterManager;
    /**
     * Null until onMapReady; updateMap uses it as the sign that the map is ready.
     */
    private GoogleMap mMap;
    private SupportMapFragment mapFragment;
    /**
     * Root of the Firebase database; the wifilocation, wifimap and place_review nodes are all
     * reached through it.
     */
    private DatabaseReference myRef;
    /**
     * Created empty in init and appended to by the Firebase read; each entry becomes one cluster
     * item.
     */
    private List<WifiModel> wifiList;
    /**
     * Marker id to item, filled by the renderer as each single marker is drawn.
     */
    private HashMap<String, WifiModel> mapPlaces = new HashMap<>();
    /**
     * While true, onMarkerClick consumes taps without looking anything up.
     */
    private boolean isDialogShowing = false;
    private View layoutBottomSheet;
    /**
     * Drives the pop_up sheet: addBottomSheet expands it, and back presses and map taps hide it.
     */
    private BottomSheetBehavior sheetBehavior;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Custom location button, used because onMapReady turns off the map's built-in one.
     */
    @BindView(R.id.btn_my_location)
    AppCompatImageButton myLocationButton;

    /**
     * Created at the start of init, before any location check uses it.
     */
    private PermissionManager permissionManager;
    /**
     * Both stay 0 until getCurrentLocation gets a fix; animateCameraToCurrentLocation treats a
     * zero in either as unknown.
     */
    private double longitude, latitude;
    /**
     * Parsed from the bundled airport_light.json; stays null if that asset could not be read.
     */
    private AirportDetailsLight detailsLight;
    /**
     * Written by the task on dbExecutor and read only by later tasks on the same executor, so the
     * read sees the finished load.
     */
    private AirportDetailsMain airportDetailsMain;
    // Runs the database load, then the title's lookup that waits for it.
    private final ExecutorService dbExecutor = Executors.newSingleThreadExecutor();
    // The shown place's reviews, followed until another place is shown or the screen closes.
    private Query reviewQuery;
    /**
     * Kept alongside reviewQuery so that exact listener can be detached later.
     */
    private ValueEventListener reviewListener;
    /**
     * Shown while the map data or airport details are loading.
     */
    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app-wide night mode preference is applied before the layout is set.
        if (App.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.activity_wifi_map);
        EdgeToEdgeHelper.enable(this);
        // Fills the @BindView fields. It must follow setContentView and come before init, which
        // uses progressBar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.wifi_map_info));

        // init may send the user elsewhere and finish; the database load below is still queued in
        // that case.
        init();

        final AirportDetailsDB airportDetailsDB = AirportDetailsDB.getInstance(App.getInstance());
        // The Room query runs off the main thread; a failure is only printed and leaves
        // airportDetailsMain null.
        dbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    airportDetailsMain = airportDetailsDB.airportDetailsMainDao().getAirportDetailsData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AirportDetailsDB.encryptDB(App.getInstance());
    }

    private void init() {
        permissionManager = new PermissionManager(this);
        boolean isComingFromInfoActivity = getIntent().getBooleanExtra(Config.SKIP_LOCATION_GATE, false);
        // Without location permission, and unless the caller set SKIP_LOCATION_GATE, the user goes
        // to InfoActivity tagged WIFI_ACTIVITY; the return skips all map and Firebase setup.
        if (!permissionManager.checkPermissionForLocation() && !isComingFromInfoActivity) {
            Intent intentInfo = new Intent(WifiMapActivity.this, InfoActivity.class);
            intentInfo.putExtra(Config.INTENT_EXTRA, Config.WIFI_ACTIVITY);
            startActivity(intentInfo);
            finish();
            return;
        }
        // The sheet is set up before any marker tap can reach addBottomSheet.
        setBottomSheet();
        progressBar.setVisibility(View.VISIBLE);
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Returns at once; onMapReady runs later, possibly after the Firebase data has arrived.
        mapFragment.getMapAsync(this);
        mapFragment.setRetainInstance(true);
        myRef = FirebaseDatabase.getInstance().getReference();

        wifiList = new ArrayList<>();

        // If the asset cannot be read, detailsLight stays null.
        if (readJSONFromAssets() != null)
            detailsLight = new Gson().fromJson(readJSONFromAssets(), AirportDetailsLight.class);

        // Started after wifiList exists, because its callback appends to it.
        getDataFromFirebase();
    }

    /**
     * Starts hidden with zero peek height, so the sheet is fully off screen until addBottomSheet
     * expands it.
     */
    private void setBottomSheet() {
        layoutBottomSheet = findViewById(R.id.pop_up);
        sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        sheetBehavior.setPeekHeight(0);
        EdgeToEdgeHelper.applyBottomInsets(layoutBottomSheet);

        // Both callback methods are empty, so state changes need no extra handling here.
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Sizes the buffer from available(), reads once and decodes as UTF-8; any IOException is
     * printed and null is returned.
     */
    private String readJSONFromAssets() {
        String json;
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

    private void getDataFromFirebase() {
        // A single read of the whole node, not a live listener, so later server changes are not
        // shown.
        myRef.child("wifilocation").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // An empty node adds nothing and skips updateMap.
                if (dataSnapshot.hasChildren()) {
                    for (DataSnapshot snap : dataSnapshot.getChildren()) {
                        wifiList.add(snap.getValue(WifiModel.class));
                    }
                    Log.i("wifiData", String.valueOf(wifiList));
                    updateMap();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a failed read the spinner is hidden and a toast shown; the map stays without
                // markers.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(WifiMapActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rebuilds every marker from wifiList. It needs both the map and the Firebase data; if the map
     * is not ready yet nothing is drawn and the progress bar is hidden, and onMapReady calls this
     * again.
     */
    private void updateMap() {
        if (mMap != null) {
            try {

                // updateMap can run from both the Firebase callback and onMapReady, so markers and
                // items from an earlier run are removed first.
                mMap.clear();
                mClusterManager.clearItems();

                // The renderer sets each marker's title to the item's cod, which onMarkerClick
                // needs as a lookup key.
                MarkerClustering clustering = new MarkerClustering(this, mMap, mClusterManager);
                mClusterManager.setRenderer(clustering);

                // The cluster manager reclusters whenever the camera stops, so groups split and
                // merge as the user zooms.
                mMap.setOnCameraIdleListener(mClusterManager);

                for (WifiModel model : wifiList) {
                    mClusterManager.addItem(model);
                }

                // Items added before this call only appear on the map once it runs.
                mClusterManager.cluster();

            } catch (Exception e) {
                e.getStackTrace();
            }

            animateCameraToCurrentLocation();
        }
        // Runs whether or not the map was ready, so the spinner is hidden after the first call
        // either way.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown lets queued tasks finish but accepts no new ones.
        dbExecutor.shutdown();
        if (reviewQuery != null) {
            // Detached so Firebase review updates stop arriving for a sheet that no longer exists.
            reviewQuery.removeEventListener(reviewListener);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first hides an expanded sheet; only a second press leaves the screen.
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            super.onBackPressed();
        }
    }

    /***
     * Animates the camera to the current location, or to a default position
     * when the location is unknown or not permitted.
     */

    private void animateCameraToCurrentLocation() {
        // Both branches zoom to 4. With permission granted but no fix yet, latitude is still 0, so
        // the fixed position is used.
        if (permissionManager.checkPermissionForLocation() && latitude != 0 && longitude != 0) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(latitude, longitude), 4.0f));
        } else {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(52.5260, 8.2551), 4.0f));

        }

    }


    /**
     * MapUtility returns {latitude, longitude} or null. Null keeps the previous values, and any
     * exception is swallowed.
     */
    public void getCurrentLocation() {

        try {
            MapUtility mapUtility = new MapUtility();
            double[] mLatLongArray = mapUtility.getCurrentLatLong(WifiMapActivity.this);
            if (mLatLongArray != null) {
                latitude = mLatLongArray[0];
                longitude = mLatLongArray[1];
                Log.i("LOCATION", latitude + "   " + longitude);
            }

        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Set first so that updateMap and updateMyLocationLayer, called below, see a ready map.
        mMap = googleMap;
        // Overriding the MarkerManager's onMarkerClick catches taps on the markers the cluster
        // manager draws through it.
        mClusterManager = new ClusterManager<>(this, mMap, new MarkerManager(mMap) {

            @Override
            public boolean onMarkerClick(Marker marker) {

                // Markers without a title are ignored. The title is the item's cod and is used as
                // the child key under wifimap.
                if (!isDialogShowing)
                    if (marker != null && marker.getTitle() != null) {
                        myRef.child("wifimap").child(marker.getTitle()).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                WifiModel model = dataSnapshot.getValue(WifiModel.class);
                                // A missing record, or one without pas, gives a toast instead of
                                // opening the sheet.
                                if (model == null || model.getPas() == null)
                                    Toast.makeText(WifiMapActivity.this, R.string.airport_not_available, Toast.LENGTH_SHORT).show();
                                else
                                    addBottomSheet(model);

                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
                    }
                // Returning true consumes every tap, so the map's default marker handling does not
                // run.
                return true;
            }
        });

        // Marker taps reach the cluster manager, which passes them to the MarkerManager override
        // above.
        mMap.setOnMarkerClickListener(mClusterManager);
        // Keeps 48dp at the top and 16dp at the bottom of the map clear for controls and camera
        // framing.
        mMap.setPadding(0, Utils.dpToPx(this, 48), 0, Utils.dpToPx(this, 16));
        // The dark style is loaded only when the current configuration is in night mode; a parse
        // failure or missing resource is logged and the default style stays.
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            Log.e("Night Mode", "Enabled");
            try {
                boolean success = googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.mapstyle_dark));
                if (!success) {
                    Log.e("TAG", "Style parsing failed.");
                }
            } catch (Resources.NotFoundException e) {
                Log.e("TAG", "Can't find style. Error: ", e);
            }
        }

        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        updateMyLocationLayer();
        myLocationButton.setOnClickListener(view -> handleMyLocationClick());
        // post waits until the button is attached, so the simulated click runs after the map setup
        // finishes.
        if (getIntent().getBooleanExtra(Config.REQUEST_LOCATION_ON_OPEN, false)) {
            myLocationButton.post(this::handleMyLocationClick);
        }
        // Tapping empty map hides an expanded sheet.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }
        });
        // The Wi-Fi data may have arrived before the map.
        if (wifiList != null && !wifiList.isEmpty()) {
            updateMap();
        }
    }

    /**
     * The location dot follows the current permission. SecurityException is ignored, and a fix is
     * requested only when permitted.
     */
    private void updateMyLocationLayer() {
        if (mMap == null) {
            return;
        }
        boolean hasLocationPermission = permissionManager.checkPermissionForLocation();
        try {
            mMap.setMyLocationEnabled(hasLocationPermission);
        } catch (SecurityException ignored) {
        }
        if (hasLocationPermission) {
            getCurrentLocation();
        }
    }

    /**
     * Checks permission first, then location settings, then refreshes and moves the camera. Each
     * prompt returns here through its result callback.
     */
    private void handleMyLocationClick() {
        if (!permissionManager.checkPermissionForLocation()) {
            permissionManager.requestPermissionForLocation();
            return;
        }
        if (!LocationPromptHelper.isLocationEnabled(this)) {
            // The request code must match the one checked in onActivityResult.
            LocationPromptHelper.showEnableLocationPrompt(this, LocationPromptHelper.LOCATION_SETTINGS_REQUEST_CODE);
            return;
        }
        updateMyLocationLayer();
        animateCameraToCurrentLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionManager.LOCATION_PERMISSION_REQUEST_CODE) {
            // Any granted entry retries the click; the first match returns.
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    handleMyLocationClick();
                    return;
                }
            }
            // If nothing was granted and the system reports that no rationale should be shown,
            // PermissionManager's own dialog is shown instead.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                PermissionManager.showDialogLocation(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retries only when location is now on, whatever resultCode the settings screen returned.
        if (requestCode == LocationPromptHelper.LOCATION_SETTINGS_REQUEST_CODE
                && LocationPromptHelper.isLocationEnabled(this)) {
            handleMyLocationClick();
        }
    }

    /**
     * Fills the shared sheet for one place. For example, a nam of "X" with a cod of "ABC" gives
     * the title "X (ABC)", and pas goes in the streetNo view.
     */
    private void addBottomSheet(final WifiModel model) {
        final String mPageInfo = model.getNam() + " (" + model.getCod() + ")";
        final TextView pTitle = layoutBottomSheet.findViewById(R.id.pTitle);
        TextView description = layoutBottomSheet.findViewById(R.id.review_count);
        View view = layoutBottomSheet.findViewById(R.id.view_line);
        final EditText comments = layoutBottomSheet.findViewById(R.id.comments);
        final Button send = layoutBottomSheet.findViewById(R.id.send);
        RecyclerView mRecyclerView = layoutBottomSheet.findViewById(R.id.review_recyclerView);

        // Clears the previous place's list and count before this place's reviews arrive.
        mRecyclerView.setVisibility(View.GONE);
        description.setText("Feedback (0)");
        // Detaches the previous place's listener, so only one review listener is ever active.
        if (reviewQuery != null) {
            reviewQuery.removeEventListener(reviewListener);
        }
        // A live listener: it fires once now and again on every change, including reviews posted
        // from this sheet.
        reviewQuery = myRef.child("place_review").orderByChild("id").equalTo(model.getCod());
        reviewListener = reviewQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.i("Comment", "" + dataSnapshot.getChildren());
                // No children shows no_review_yet. Otherwise the count is shown, e.g. 3 reviews
                // give "Feedback (3)", and the adapter is rebuilt on each update.
                if (dataSnapshot.getChildrenCount() == 0) {
                    description.setText(getString(R.string.no_review_yet));
                    mRecyclerView.setVisibility(View.GONE);

                } else {
                    description.setText("Feedback (" + dataSnapshot.getChildrenCount() + ")");

                    ArrayList<UserReview> reviewList = new ArrayList<>();
                    for (DataSnapshot dataValue : dataSnapshot.getChildren()) {
                        UserReview userReview = dataValue.getValue(UserReview.class);
                        reviewList.add(userReview);
                    }

                    ReviewAdapter reviewAdapter = new ReviewAdapter(WifiMapActivity.this, reviewList);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(WifiMapActivity.this);
                    mRecyclerView.setLayoutManager(layoutManager);
                    mRecyclerView.setAdapter(reviewAdapter);

                    mRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.i("Comment", "" + databaseError.getMessage());
            }
        });

        description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the count reveals the review list.
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty text is refused with a toast. A review is stored under place_review, keyed
                // by its millisecond timestamp, which is also saved inside it.
                if (!comments.getText().toString().equals("")) {
                    UserReview userReview = new UserReview(model.getCod(), comments.getText().toString(), System.currentTimeMillis());
                    myRef.child("place_review").child(String.valueOf(userReview.getTimestamp())).setValue(userReview)
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        Toast.makeText(WifiMapActivity.this, R.string.your_review_has_been_taken, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(WifiMapActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                    // The field is cleared right away; the write result comes later as a toast.
                    comments.setText("");
                } else {
                    Toast.makeText(WifiMapActivity.this, getString(R.string.please_enter_comment), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The colours are reset each time the sheet is filled, because a title tap switches them
        // to colorPressed.
        pTitle.setTextColor(ContextCompat.getColor(this, R.color.colorDayNightBlue));
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDayNightBlue));

        pTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);

                pTitle.setTextColor(ContextCompat.getColor(WifiMapActivity.this, R.color.colorPressed));
                view.setBackgroundColor(ContextCompat.getColor(WifiMapActivity.this, R.color.colorPressed));

                // The cod is first checked against the bundled light list. The loop runs through
                // every entry even after a match.
                boolean isKnownAirport = false;
                for (AirportDetailsLight.AirportLight airportLight : detailsLight.getAirports()) {
                    if (airportLight.getIATA().equals(model.getCod()))
                        isKnownAirport = true;
                }

                if (isKnownAirport) {
                    // Queued behind the background database load, so airportDetailsMain is filled
                    // before it is searched, or left null if the load failed.
                    dbExecutor.execute(() -> runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Only the first airport whose IATA equals cod is kept.
                            List<AirportDetails> matchingAirports = new ArrayList<>();
                            if (airportDetailsMain != null)
                            for (AirportDetails airport : airportDetailsMain.getAirports()) {
                                if (airport.getIATA().equals(model.getCod())) {
                                    matchingAirports.add(airport);
                                    break;
                                }
                            }

                            progressBar.setVisibility(View.GONE);
                            // Opens the details screen with that airport, INTENT_FLOW true and
                            // INTENT_EXTRA false. If nothing matched, or the load failed, a toast
                            // is shown instead.
                            if (!matchingAirports.isEmpty()) {
                                Intent intent = new Intent(WifiMapActivity.this, AirportDetailsActivity.class);
                                intent.putExtra(Config.EXTRA_DATA, matchingAirports.get(0));
                                intent.putExtra(Config.INTENT_FLOW, true);
                                intent.putExtra(Config.INTENT_EXTRA, false);
                                startActivity(intent);
                            } else
                                Toast.makeText(WifiMapActivity.this, R.string.airport_not_available, Toast.LENGTH_SHORT).show();

                        }
                    }));
                } else {
                    // A cod not in the light list stops here without touching the database.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(WifiMapActivity.this, R.string.airport_not_available, Toast.LENGTH_SHORT).show();

                }
            }
        });

        TextView address = layoutBottomSheet.findViewById(R.id.streetNo);
        pTitle.setText(mPageInfo);
        address.setText(model.getPas());
        // Expands the sheet only when it is not already open, so the content is refreshed in
        // place.
        if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow acts like back, so an expanded sheet is hidden first.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Gives every single marker the shared icon and a title equal to its cod.
     */
    private class MarkerClustering extends DefaultClusterRenderer<WifiModel> {

        public MarkerClustering(Context context, GoogleMap map,
                                ClusterManager<WifiModel> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(WifiModel item,
                                                   MarkerOptions markerOptions) {
            markerOptions.title(item.getCod());
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker));
        }


        @Override
        protected void onClusterItemRendered(WifiModel clusterItem, Marker marker) {
            // Records each rendered marker's id against its item before the default handling runs.
            mapPlaces.put(marker.getId(), clusterItem);
            super.onClusterItemRendered(clusterItem, marker);
        }
    }
}
