/*
 * Shows the main airport screen. On start it copies the bundled airport database from assets, then
 * loads either the airport passed in the intent or the FRA row from that database. It fills the
 * name, codes, altitude and a weather line fetched over the network. Database reads run on a
 * single background executor, and on that path the screen update is queued behind the read. A
 * search box filled from a lighter JSON list lets the user pick another airport, which is then
 * looked up by IATA in the full list; taps route to flight boards, maps and web pages, with
 * favorites, drawer menu, ad, in-app updates and rating prompts alongside.
 */
package com.torrilia.frankfurtairportguide.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Duration;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.gson.Gson;
import com.torrilia.frankfurtairportguide.App;
import com.torrilia.frankfurtairportguide.Config;
import com.torrilia.frankfurtairportguide.ConnectionCheck;
import com.torrilia.frankfurtairportguide.EdgeToEdgeHelper;
import com.torrilia.frankfurtairportguide.R;
import com.torrilia.frankfurtairportguide.adapter.AirportSearchAdapter;
import com.torrilia.frankfurtairportguide.airportTracking.TrackingService;
import com.torrilia.frankfurtairportguide.model.AirportDetails;
import com.torrilia.frankfurtairportguide.model.AirportDetailsLight;
import com.torrilia.frankfurtairportguide.model.AirportDetailsMain;
import com.torrilia.frankfurtairportguide.response.weatherResponse.WeatherResponse;
import com.torrilia.frankfurtairportguide.room.AirportDetailsDB;
import com.torrilia.frankfurtairportguide.scraptime.ParserResponseInterface;
import com.torrilia.frankfurtairportguide.utils.CommonMethods;
import com.torrilia.frankfurtairportguide.utils.DatabaseHelper;
import com.torrilia.frankfurtairportguide.utils.MyWorker;
import com.torrilia.frankfurtairportguide.utils.OnRecyclerItemClickListener;
import com.torrilia.frankfurtairportguide.utils.PermissionManager;
import com.torrilia.frankfurtairportguide.utils.SharedPrefUtil;
import com.torrilia.frankfurtairportguide.utils.fetchLocation.MapUtility;
import com.torrilia.frankfurtairportguide.utils.weather.ExampleRequest;
import com.torrilia.frankfurtairportguide.utils.weather.ExampleRequestManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Acts as click listener for its own tiles, as item listener for the search dropdown, as drawer
 * menu listener and as ParserResponseInterface, whose onParsingDone does nothing here.
 */
public class AirportDetailsActivity extends AppCompatActivity implements View.OnClickListener, ParserResponseInterface, OnRecyclerItemClickListener, NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = "AirportDetailsActivity";
    private Toolbar toolbar;
    private NavigationView navigationView;
    private PermissionManager permissionManager;
    private ConnectionCheck mConCheck;
    /**
     * Refreshed from DatabaseHelper each time favorite state is checked, so it reflects the table
     * at that moment rather than at onCreate.
     */
    private List<AirportDetails> favoritesList;
    private DatabaseHelper databaseHelper;
    private ProgressBar progressBar;
    private TextView airportName, airportAddress, iata, icao, country, altitude, showTime, tvTemp;
    private ImageView ivTemp, ivTempLarge, ivFavorites;
    /**
     * Passed as FLIGHT_MODE to ArrivalsDeparturesActivity; modeDepartures below plays the same
     * role for the departures tile.
     */
    private String modeArrivals = "arrivals";
    private String modeDepartures = "departures";
    /**
     * Read from the INTENT_EXTRA flag in onCreate, and true when the flag is absent.
     */
    private boolean isHomeScreen = true;
    private LinearLayout mainLayout;
    ProgressBar mProgressBar;
    /**
     * Replaced by MapUtility.getCurrentLatLong in onCreate; a null result there makes both stored
     * coordinates 0.0.
     */
    double currentLatLng[] = new double[2];
    private Double latitude, longitude;
    private SharedPreferences prefs;
    /**
     * Holds the loaded interstitial or null; while it is null the time calculator opens without an
     * ad.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Created in onCreate before the first update check; checkForAppUpdate returns early while it
     * is null.
     */
    private AppUpdateManager appUpdateManager;
    private CardView rateReminderView;
    private AutoCompleteTextView editText;
    private ImageView searchClose;
    private Double pLatitude = 0.0;
    private Double pLongitude = 0.0;
    /**
     * The airport currently on screen. It is written both by tasks on dbExecutor and by the main
     * thread, and every tile handler in onClick reads it.
     */
    private AirportDetails airportDetails;
    // Runs the database reads one after another, each followed by the screen update that needs it.
    private final ExecutorService dbExecutor = Executors.newSingleThreadExecutor();

    // for closing application
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Default airport code: the row looked up in the database when no airport is passed in, and
     * the one airport whose favorite icon is hidden.
     */
    private String FIXED_IATA = "FRA";
    AirportSearchAdapter adapter;
    /**
     * Full airport list kept after the first database read; once it is set, onItemClick searches
     * it in memory instead of querying again.
     */
    AirportDetailsMain airportDetailsMain;
    /**
     * Light list parsed from airport_light.json; it feeds the search dropdown only.
     */
    AirportDetailsLight detailsLight;

    private RelativeLayout arrivals, departures, navigateToMap, airportMap, vip, website, wikipedia, airlinesInfo, seatInformation, waitingTimes;

    /**
     * Code point turned into a string by getEmojiByUnicode for the review dialog title.
     */
    int unicode = 0x1F64F;

    /**
     * Set from INTENT_FLOW; while true, the first back press leaves normally instead of starting
     * the double-press exit.
     */
    private boolean isFlowFromMap = false;

    /**
     * Registered as a field initializer, which meets the AndroidX rule that result launchers be
     * registered before the activity is started; it receives the outcome of startUpdateFlow.
     */
    private final ActivityResultLauncher<IntentSenderRequest> updateFlowLauncher =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> {
                // Only a result other than OK is logged; a cancelled or failed update has no other
                // effect here.
                if (result.getResultCode() != RESULT_OK) {
                    Log.d(TAG, "In-app update flow ended with resultCode=" + result.getResultCode());
                }
            });

    /**
     * Builds the screen in a fixed order: theme, views, drawer, background location work, asset
     * data and database copy, then the airport from the intent or from the database, then search,
     * rating prompts and click handlers. The database copy must run before the first
     * AirportDetailsDB read further down, so that read sees the file from assets.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode is set before setContentView so the layout is inflated with the chosen theme.
        if (App.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.activity_airport_details);
        EdgeToEdgeHelper.enable(this);

        // This first check may start a new update flow; onResume checks again only to resume one
        // already in progress.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        checkForAppUpdate(false);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        navigationView = findViewById(R.id.nav_view);
        permissionManager = new PermissionManager(this);
        mConCheck = new ConnectionCheck(this);
        databaseHelper = new DatabaseHelper(this);
        // First read of favorites; updateAirportDetails and the favorite tile read the table again
        // before using it.
        favoritesList = databaseHelper.getFavoritesList();

        mainLayout = findViewById(R.id.mainLayout);
        mProgressBar =findViewById(R.id.progressBar);
        progressBar = findViewById(R.id.progress_bar);
        airportName = findViewById(R.id.airport_name);
        airportAddress = findViewById(R.id.airport_address);
        ivTemp = findViewById(R.id.iv_temp);
        iata = findViewById(R.id.iata);
        icao = findViewById(R.id.icao);
        country = findViewById(R.id.country);
        altitude = findViewById(R.id.altitude);
        showTime = findViewById(R.id.time);
        tvTemp = findViewById(R.id.tv_temp);
        ivTempLarge = findViewById(R.id.iv_temp_large);

        arrivals = findViewById(R.id.arrivals);
        departures = findViewById(R.id.departures);
        navigateToMap = findViewById(R.id.navigate_to_airport);
        airportMap = findViewById(R.id.airport_map);
        vip = findViewById(R.id.vip);
        website = findViewById(R.id.airport_website);
        wikipedia = findViewById(R.id.wikipedia);
        airlinesInfo = findViewById(R.id.airlines_info);
        waitingTimes = findViewById(R.id.waiting_times);
        seatInformation = findViewById(R.id.seat_information);
        editText = findViewById(R.id.editText);
        searchClose = findViewById(R.id.search_close);
        ivFavorites = findViewById(R.id.favorite);
        rateReminderView = findViewById(R.id.rateReminder);

        // navigation view / drawer shenanigans
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Opening the drawer is what triggers the one-time promotion dialog.
                showInfoAndRatingPopup();

            }
        };
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        drawer.addDrawerListener(toggle);

        isHomeScreen = getIntent().getBooleanExtra(Config.INTENT_EXTRA, true);
        isFlowFromMap = getIntent().getBooleanExtra(Config.INTENT_FLOW, false);

        // The App_Promotion preferences hold the promotion flag and both rating-prompt states used
        // below.
        prefs = getSharedPreferences("App_Promotion", Context.MODE_PRIVATE);

        // Starts loading an ad now, so one may be ready by the time the user picks the time
        // calculator.
        loadInterstitialAd();
        // Location check ---------------------------------------------
        if (permissionManager.checkPermissionForLocation() && !getIntent().getBooleanExtra(Config.FROM_GEOFENCE, false)) {
            String work = SharedPrefUtil.getInstance().getString("work");
            // Runs only with location permission and when not started from a geofence; the
            // position is stored as strings under the keys lat and lag.
            MapUtility mapUtility = new MapUtility();
            currentLatLng = mapUtility.getCurrentLatLong(this);
            latitude = (currentLatLng != null) ? currentLatLng[0] : 0.0;
            longitude = (currentLatLng != null) ? currentLatLng[1] : 0.0;

            SharedPrefUtil.getInstance().saveString("lat", String.valueOf(latitude));
            SharedPrefUtil.getInstance().saveString("lag", String.valueOf(longitude));

            // If a work id was saved on an earlier start, that periodic request is cancelled
            // first, so each start replaces the previous request rather than adding another.
            if (!SharedPrefUtil.getInstance().getString("work").equals(""))
                WorkManager.getInstance().cancelWorkById(UUID.fromString(SharedPrefUtil.getInstance().getString("work")));

            PeriodicWorkRequest myWorkRequest;
            // Fifteen minutes is the shortest repeat interval WorkManager accepts for periodic
            // work.
            myWorkRequest =
                    new PeriodicWorkRequest.Builder(MyWorker.class, 15, TimeUnit.MINUTES)
                            .build();

            // The new request's UUID is saved so the next start can cancel it.
            SharedPrefUtil.getInstance().saveString("work", String.valueOf(myWorkRequest.getId()));
            WorkManager.getInstance(getApplicationContext()).enqueue(myWorkRequest);
        }
        // readJSONFromAssets runs twice here, once for the null test and once for parsing; when it
        // returns null, detailsLight stays null.
        if (readJSONFromAssets() != null)
            detailsLight = new Gson().fromJson(readJSONFromAssets(), AirportDetailsLight.class);
        // copy and attach database
        copyAttachedDatabase(Config.DB_NAME);

        // checks whether airport data was passed in the intent -----------
        if (getIntent().getExtras() != null) {
            // The progress dialog stays up until updateAirportDetails or updateWeatherView hides
            // it.
            CommonMethods.showProgress(this);
            // The extras can exist without EXTRA_DATA; then airportDetails stays null and the
            // delayed runnable below shows the error toast.
            airportDetails = (AirportDetails) getIntent().getExtras().getSerializable(Config.EXTRA_DATA);
            if (airportDetails != null) {
                if (mConCheck.isNetworkAvailable())
                    updateAirportDetails(airportDetails);
                else {
                    Toast.makeText(this, getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                    // Without network the detail layout is hidden here, yet the delayed runnable
                    // below still calls updateAirportDetails after 1.5 s.
                    mainLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // on default, shows the Frankfurt airport.
            if (mConCheck.isNetworkAvailable()) {
                CommonMethods.showProgress(this);
                try {
                    // Load airport data from the database
                    AirportDetailsDB airportDetailsDB = AirportDetailsDB.getInstance(this);
                    // The database read runs off the main thread and writes airportDetailsMain and
                    // airportDetails; the UI update below is queued behind it on the same executor.
                    dbExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Runs on the executor thread; the FRA row is found by a linear
                                // scan that stops at the first IATA match.
                                airportDetailsMain = airportDetailsDB.airportDetailsMainDao().getAirportDetailsData();
                                if (airportDetailsMain != null) {
                                    for (AirportDetails airport : airportDetailsMain.getAirports()) {
                                        if (airport.getIATA().equals(FIXED_IATA)) {
                                            airportDetails = airport;
                                            break;
                                        }
                                    }

                                }
                            } catch (Exception e) {
                                // A failed read leaves airportDetails null, so the runnable queued
                                // after it shows the error toast.
                                e.printStackTrace();
                            }
                        }
                    });
                    AirportDetailsDB.encryptDB(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                Toast.makeText(this, getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
        // On default, waits for the background database read above to fill airportDetails; if
        // it finds no FRA row, the error toast is shown instead. When details came in the intent,
        // updateAirportDetails runs a second time here, after 1.5 s.
        Runnable showAirport = new Runnable() {
            @Override
            public void run() {
                if (airportDetails != null) {
                    updateAirportDetails(airportDetails);
                } else {
                    Toast.makeText(AirportDetailsActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Without network no read was queued on the default path, so airportDetails is still null
        // when this runs and the error toast appears.
        if (getIntent().getExtras() == null)
            dbExecutor.execute(() -> runOnUiThread(showAirport));
        else
            new Handler().postDelayed(showAirport, 1500);

        // The adapter filters the light list as the user types; a pick comes back through
        // onItemClick.
        adapter = new AirportSearchAdapter(this, R.layout.search_item, R.id.editText, detailsLight.getAirports(), this);
        editText.setAdapter(adapter);
        // The dropdown hangs from the toolbar, offset 2 pixels below it.
        editText.setDropDownAnchor(toolbar.getId());
        editText.setDropDownVerticalOffset(2);

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the box holds text.
                if (s.toString().isEmpty()) {
                    searchClose.setVisibility(View.GONE);
                } else {
                    searchClose.setVisibility(View.VISIBLE);
                }
            }
        });
        searchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });

        // Rate us reminder ------------------------------------------------------------
        SharedPreferences.Editor editor = prefs.edit();
        // never_show_again is set by the review button and show_after_days by Not now in
        // showReviewDialog.
        boolean dialogDone = prefs.getBoolean("never_show_again", false);
        boolean extendedDone = prefs.getBoolean("show_after_days", false);
        // Every start counts as one launch; the count and first-launch time are saved before the
        // thresholds are tested.
        long launch_count = prefs.getLong("launch_count", 0 );
        launch_count +=  1;
        editor.putLong("launch_count", launch_count);
        // Get date of first launch
        long date_firstLaunch = prefs.getLong("date_firstlaunch", 0 );
        // A zero timestamp means no launch was recorded yet, so this start becomes the first
        // launch.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        editor.apply();

        if(!dialogDone) {
            if ( launch_count >= Config.MIN_LAUNCH_UNTIL_PROMPT ) {
                // Both thresholds must hold. Example: with MIN_LAUNCH_UNTIL_PROMPT at 5 and
                // MIN_DAY_UNTIL_PROMPT at 3, the dialog appears at the earliest on the fifth start
                // and only once three days have passed since date_firstlaunch.
                if ((System.currentTimeMillis() >= (date_firstLaunch + (Config.MIN_DAY_UNTIL_PROMPT * 24 * 60 * 60 * 1000))  )) {
                    // After Not now the dialog also waits until LAUNCH_AFTER_DAYS have passed;
                    // since Not now resets the launch count and date, every threshold counts again
                    // from that tap.
                    if (!extendedDone || System.currentTimeMillis() >= (date_firstLaunch + (Config.LAUNCH_AFTER_DAYS * 24L * 60 * 60 * 1000)))
                        showReviewDialog();
                }
            }
        }

        // The inline rate card keeps its own timer and flag, apart from the dialog above.
        showRateView();

        // set the on click listeners
        navigateToMap.setOnClickListener(this);
        airportMap.setOnClickListener(this);
        arrivals.setOnClickListener(this);
        departures.setOnClickListener(this);
        vip.setOnClickListener(this);
        website.setOnClickListener(this);
        wikipedia.setOnClickListener(this);
        airlinesInfo.setOnClickListener(this);
        ivFavorites.setOnClickListener(this);
        waitingTimes.setOnClickListener(this);
        seatInformation.setOnClickListener(this);
    }

    /**
     * Fills the header from the given airport and starts the weather request; the weather reply
     * later redraws the same labels from the airportDetails field. It also hides both progress
     * indicators itself, so the screen does not wait on the forecast.
     */
    private void updateAirportDetails(AirportDetails airportDetails) {
        // get the forecast info
        getForecast(airportDetails.getLat(), airportDetails.getLng());
        // convert altitude into meters
        Double alt = Double.parseDouble(airportDetails.getAlt());
        // Feet to meters. Example: alt "364" gives 364 × 0.3048 = 110.9472, rounded below to
        // 110.95 and shown as "110.95m". getAlt must hold a number, or parseDouble throws
        // NumberFormatException.
        Double altInMeters = alt * 0.3048;
        // Building the BigDecimal from the decimal string rounds the printed digits rather than
        // the binary double, with halves rounded up.
        Double airportAltitude = (new BigDecimal(altInMeters.toString())).setScale(2, RoundingMode.HALF_UP).doubleValue();
        altitude.setText(airportAltitude + "m");
        CommonMethods.hideProgress();
        progressBar.setVisibility(View.GONE);

        airportName.setText(airportDetails.getName());
        airportAddress.setText(airportDetails.getCou());
        iata.setText(airportDetails.getIATA());
        icao.setText(airportDetails.getICAO());
        country.setText(airportDetails.getCou());
        mainLayout.setVisibility(View.VISIBLE);

        // The default airport never shows the favorite icon; every other airport does.
        if (airportDetails.getIATA().equals(FIXED_IATA))
            ivFavorites.setVisibility(View.GONE);
        else
            ivFavorites.setVisibility(View.VISIBLE);

        // get the favorites list from the database and compare its iata with the current airport
        // and see if this airport is already added to the list or not
        boolean isFavorite = false;
        // The favorites table is read again here, and membership is decided by IATA code alone.
        for (AirportDetails a : favoritesList = databaseHelper.getFavoritesList()) {
            if (a.getIATA().equals(airportDetails.getIATA())) {
                isFavorite = true;
                break;
            }
        }
        if (isFavorite) {
            ivFavorites.setImageResource(R.drawable.ic_favorite_fill);
        } else {
            ivFavorites.setImageResource(R.drawable.ic_favorite_border);
        }
    }


    // method for receiving weather forecast -------------------------------------------------
    private void getForecast(String lat, String lon) {
        // Queues a Volley GET through the ExampleRequestManager singleton; the reply lands in
        // updateWeatherView, while an error is only logged and leaves the weather line as it was.
        ExampleRequestManager.getInstance(this).addToRequestQueue(new ExampleRequest<WeatherResponse>(Request.Method.GET, lat, lon, null,
                null, new Response.Listener<WeatherResponse>() {
            @Override
            public void onResponse(WeatherResponse response) {
                updateWeatherView(response);
                Log.i("Yeah Success", "" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("Yeah Failure", "" + error);
            }
        }));
    }

    // method for updating the weather data ---------------------------------------------------
    private void updateWeatherView(WeatherResponse weatherInfo) {
        // With no response or no condition the weather views are left untouched, but progress is
        // still hidden and the labels below refreshed.
        if (weatherInfo != null && weatherInfo.getCurrentObservation().getCondition() != null) {
            String weatherText = weatherInfo.getCurrentObservation().getCondition().getText();
            // Any condition text not listed in the switch keeps the cloudy icon.
            int id = R.mipmap.ic_cloudy;
            switch (weatherText) {
                case "Showers":
                    id = R.mipmap.ic_shower;
                    break;
                case "Clear":
                    id = R.mipmap.ic_clear;
                    break;
                case "Sunny":
                    id = R.mipmap.ic_sunny;
                    break;
                case "Partly Cloudy":
                case "Cloudy":
                case "Mostly Cloudy":
                    id = R.mipmap.ic_cloudy;
                    break;
            }
            String temp;

            // Only a US country locale converts to Fahrenheit; every other locale shows Celsius.
            if (Locale.getDefault().getCountry().equals("US"))
                temp = "" + convertCelciusToFahrenheit(weatherInfo.getCurrentObservation().getCondition().getTemperature()) + " ºF";
            else
                temp = "" + weatherInfo.getCurrentObservation().getCondition().getTemperature() + " ºC";
            // English shows condition text, temperature and the small icon; every other language
            // shows only the temperature with the large icon.
            if (Locale.getDefault().getLanguage().equals("en")) {
                weatherText = weatherInfo.getCurrentObservation().getCondition().getText() + " " + temp;
                tvTemp.setText(weatherText);
                ivTemp.setVisibility(View.VISIBLE);
                ivTemp.setImageResource(id);
                ivTempLarge.setVisibility(View.GONE);
            } else {
                weatherText = " " + temp;
                tvTemp.setText(weatherText);
                ivTempLarge.setVisibility(View.VISIBLE);
                ivTempLarge.setImageResource(id);
                ivTemp.setVisibility(View.GONE);
            }
        }

        CommonMethods.hideProgress();
        progressBar.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);

        // These labels come from the airportDetails field, not from the response, so they show
        // whichever airport is current when the reply arrives.
        airportName.setText(airportDetails.getName());
        airportAddress.setText(airportDetails.getCou());
        iata.setText(airportDetails.getIATA());
        icao.setText(airportDetails.getICAO());
        country.setText(airportDetails.getCou());
    }

    // starts the job service
    private void startTrackingService() {
        // Starts TrackingService in the foreground and also schedules it as job id 0, which needs
        // charging and any network and is kept across reboots; scheduling the same id again
        // replaces the pending job.
        startForegroundService(new Intent(this, TrackingService.class));
        JobInfo jobInfo = new JobInfo.Builder(0, new ComponentName(this, TrackingService.class))
                .setRequiresCharging(true)
                .setMinimumLatency(5000)
                .setOverrideDeadline(2000)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .build();
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);
    }

    /**
     * Compares class names against ActivityManager's running-service list; since Android 8 that
     * list holds only the calling app's own services.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        //get the ActivityManager
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        //get all the running services
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            //if the class name is equal return true
            if (serviceClass.getName().equals(service.service.getClassName())) return true;
        }
        return false;
    }



    @Override
    public void onClick(View v) {
        // Each tile passes the current airportDetails on to the next screen, so an airport must be
        // loaded before a tap.
        switch (v.getId()
        ) {
            // ----------------------------------------------------------------------------------
            case R.id.navigate_to_airport:
                startActivity(new Intent(this, MapsActivity.class).putExtra(Config.EXTRA_DATA, airportDetails).putExtra(Config.AIRPORT_MAP, false).putExtra("NavigateToAirport", "Navigate to airport"));
                break;
            // ----------------------------------------------------------------------------------
            case R.id.airport_map:
                 // With location permission the map opens directly; without it the info screen
                 // opens first in the AIRPORT_ACTIVITY mode.
                 if (permissionManager.checkPermissionForLocation())
                    startActivity(new Intent(this, MapsActivity.class).putExtra(Config.EXTRA_DATA, airportDetails).putExtra(Config.AIRPORT_MAP, true).putExtra("AirportMap", "Airport Map"));
                else
                    startActivity(new Intent(this, InfoActivity.class).putExtra(Config.EXTRA_DATA, airportDetails).putExtra(Config.INTENT_EXTRA, Config.AIRPORT_ACTIVITY).putExtra("AirportMap", "Airport Map"));
                break;
            // ----------------------------------------------------------------------------------
            case R.id.arrivals:
                // SHOW_INFO defaults to true, so until it is stored as false the info screen opens
                // before the arrivals board.
                boolean show = SharedPrefUtil.getInstance().getBoolean(Config.SHOW_INFO, true);
                if (show)
                    startActivity(new Intent(this, InfoActivity.class).putExtra(Config.EXTRA_DATA, airportDetails).putExtra(Config.INTENT_EXTRA, Config.ARRIVAL).putExtra("Arrivals", "Arrivals"));
                else
                    startActivity(new Intent(this, ArrivalsDeparturesActivity.class).putExtra(Config.EXTRA_DATA, airportDetails).putExtra(Config.FLIGHT_MODE, modeArrivals).putExtra("Arrivals", "Arrivals"));
                break;
            // ----------------------------------------------------------------------------------
            case R.id.departures:
                // Same routing as arrivals, with the DEPARTURE info mode and the departures board
                // mode.
                boolean show1 = SharedPrefUtil.getInstance().getBoolean(Config.SHOW_INFO, true);
                if (show1)
                    startActivity(new Intent(this, InfoActivity.class).putExtra(Config.EXTRA_DATA, airportDetails).putExtra(Config.INTENT_EXTRA, Config.DEPARTURE).putExtra("Departures", "Departures"));
                else
                    startActivity(new Intent(this, ArrivalsDeparturesActivity.class).putExtra(Config.EXTRA_DATA, airportDetails).putExtra(Config.FLIGHT_MODE, modeDepartures).putExtra("Departures", "Departures"));
                break;
            // ----------------------------------------------------------------------------------
            case R.id.vip:
                // A missing or empty lounge link shows a toast instead of opening the web view.
                if (airportDetails.getVip() != null && !airportDetails.getVip().isEmpty())
                    startActivity(new Intent(this, WebViewActivity.class).putExtra("URL", airportDetails.getVip()));
                else
                    Toast.makeText(this, R.string.lounge_missing, Toast.LENGTH_SHORT).show();
                break;
            // ----------------------------------------------------------------------------------
            case R.id.airport_website:
                // An empty website link shows a toast instead of the web view; the Wikipedia tile
                // below follows the same rule.
                if (!airportDetails.getWeb().isEmpty())
                    startActivity(new Intent(this, WebViewActivity.class).putExtra("URL", airportDetails.getWeb()).putExtra("Airport", "Airport Website"));
                else
                    Toast.makeText(this, R.string.airport_missing, Toast.LENGTH_SHORT).show();
                break;
            // ----------------------------------------------------------------------------------
            case R.id.wikipedia:
                if (!airportDetails.getWik().isEmpty())
                    startActivity(new Intent(this, WebViewActivity.class).putExtra("URL", airportDetails.getWik()).putExtra("Wikipedia", "Wikipedia"));
                else
                    Toast.makeText(this, R.string.wiki_missing, Toast.LENGTH_SHORT).show();
                break;
            // ----------------------------------------------------------------------------------
            case R.id.airlines_info:
                startActivity(new Intent(this, AirlineActivity.class));
                break;
            // ----------------------------------------------------------------------------------
            case R.id.seat_information:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("URL", getString(R.string.seat_maps_url)) );
                break;
            // ----------------------------------------------------------------------------------
            case R.id.waiting_times:
                // Without a live link a dialog says waiting times are unavailable instead of
                // opening the web view.
                if (airportDetails.getLive() == null || airportDetails.getLive().isEmpty()) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.waiting_times)
                            .setMessage(R.string.waiting_times_unavailable)
                            .setPositiveButton(R.string.ok, null)
                            .show();
                } else {
                    startActivity(new Intent(this, WebViewActivity.class).putExtra("Airport", getString(R.string.waiting_times)).putExtra("URL", airportDetails.getLive()));
                }
                break;
            // ----------------------------------------------------------------------------------
            case R.id.favorite:
                // Toggles the current airport: the table is read fresh and matched by IATA, then
                // the row is removed or inserted and the icon switched to match.
                boolean isFavorite = false;
                for (AirportDetails a : favoritesList = databaseHelper.getFavoritesList()) {
                    if (a.getIATA().equals(airportDetails.getIATA())) {
                        isFavorite = true;
                        break;
                    }
                }
                if (isFavorite) {
                    databaseHelper.removeFromFavorite(airportDetails);
                    Toast.makeText(this, getString(R.string.removed_from_favorites), Toast.LENGTH_SHORT).show();
                    ivFavorites.setImageResource(R.drawable.ic_favorite_border);
                } else {
                    databaseHelper.insertFavoriteInTable(airportDetails);
                    Toast.makeText(this, getString(R.string.added_to_favorites), Toast.LENGTH_SHORT).show();
                    ivFavorites.setImageResource(R.drawable.ic_favorite_fill);
                }
                break;
            // ----------------------------------------------------------------------------------
            default:
                break;
        }
    }

    /**
     * Integer arithmetic: multiplying before dividing keeps precision, and the division truncates
     * toward zero. Example: 21 gives 189 / 5 = 37, plus 32 is 69; -3 gives -27 / 5 = -5, plus 32
     * is 27.
     */
    private int convertCelciusToFahrenheit(int value) {
        return (value * 9 / 5) + 32;
    }

    // menu stuff -----------------------------------------------------------------------------//
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    /**
     * Only the settings item is handled here; every item still goes to the superclass, whose
     * result is returned.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    // closing application -------------------------------------------------------------------//
    @Override
    public void onBackPressed() {
        // Coming from the map, one back press leaves normally and clears the flag, so later
        // presses use the double-press exit.
        if (isFlowFromMap) {
            super.onBackPressed();
            isFlowFromMap = false;
            return;
        }
        // A second press while the flag is set closes every activity in the task.
        if (doubleBackToExitPressedOnce) {
            Toast.makeText(this, getString(R.string.exit_message), Toast.LENGTH_SHORT).show();
            finishAffinity();
            return;
        }
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getString(R.string.exit_press), Toast.LENGTH_SHORT).show();
        // The flag resets after 2000 ms, so the two presses must fall within two seconds.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }


    //--------------------------------------------------------------------------------------------
    private void copyAttachedDatabase(String dbName) {
        // Copies the database file from assets into the app's database folder when the file is
        // missing or the stored db_version differs from Config.DATABASE_VERSION.
        final File dbPath = getDatabasePath(dbName);
        SharedPreferences prefs = getSharedPreferences("db_prefs", MODE_PRIVATE);
        int savedVersion = prefs.getInt("db_version", 0);
        // Raising Config.DATABASE_VERSION forces every installed copy to be deleted and recopied
        // from assets on the next start; any rows written locally to that file are lost.
        int targetVersion = Config.DATABASE_VERSION;
        boolean dbExists = dbPath.exists();
        boolean versionMismatch = savedVersion != targetVersion;

        // If database exists but version is different, we need to overwrite it
        if (!dbExists || versionMismatch) {
            if (dbExists) {
                dbPath.delete(); // Delete existing database for update
                AirportDetailsDB.destroyInstance();
            }

            // Open the file where we will copy the database from assets folder
            dbPath.getParentFile().mkdirs();
            try {
                InputStream inputStream = getAssets().open(dbName);
                OutputStream output = new FileOutputStream(dbPath);
                byte[] buffer = new byte[8192];
                int length;
                // Copies in 8192-byte chunks until read signals the end of the asset with -1.
                while ((length = inputStream.read(buffer, 0, 8192)) > 0) {
                    output.write(buffer, 0, length);
                }
                output.flush();
                output.close();
                inputStream.close();
                
                // Save the new version number
                prefs.edit().putInt("db_version", targetVersion).apply();
                Log.e("Database File", "Database overwritten with new version " + targetVersion);
            } catch (IOException e) {
                Log.d("Database File", "Failed to open file", e);
                e.printStackTrace();
            }
        }
    }

    //--------------------------------------------------------------------------------------------
    private void showInfoAndRatingPopup() {
        // Runs on each drawer opening but acts only the first time: the flag is written before the
        // dialog, so later openings skip it even when the language matched neither en nor de.
        if (!prefs.getBoolean("first_launch", false)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("first_launch", true);
            editor.apply();
            String lang = Locale.getDefault().getLanguage();
            Log.e("Language...", lang);
            if (lang.equals("en") || lang.equals("de")) {
                showAppPromotion();
            }
        }
    }

    //--------------------------------------------------------------------------------------------
    private void showAppPromotion() {
        new MaterialStyledDialog.Builder(this)
                .setTitle(R.string.promotion_title)
                .setDescription(R.string.promotion_text)
                .setStyle(Style.HEADER_WITH_TITLE)
                .setHeaderColor(R.color.logoColor)
                .withDialogAnimation(false, Duration.SLOW)
                .setCancelable(false)
                .setScrollable(true, 15)
                .setPositiveText(R.string.lets_go)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Writes the same first_launch flag that showInfoAndRatingPopup has
                        // already set.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("first_launch", true);
                        editor.apply();
                    }
                })
                .show();
    }

    /**
     * Returns the whole airport_light.json asset as a UTF-8 string, or null when opening or
     * reading it throws IOException; the buffer is sized from available().
     */
    private String readJSONFromAssets() {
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

    //------------------------------- Navigation Drawer Stuff --------------------------------------------
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Each drawer item opens its screen or acts in place; returning true marks the tapped item
        // as selected.
        Intent intent;
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        Uri uri;
        switch (item.getItemId()) {
            // start favorites activity
            case R.id.favorite:
                intent = new Intent(this, FavoriteActivity.class);
                startActivity(intent);
                break;
            // open the all in one airport guide app in the store
            case R.id.all_in_one_airport_guide:
                // The store app is tried first through a market URI; if no activity handles it,
                // the same listing opens over HTTP. The flight comparison entry below does the
                // same.
                uri = Uri.parse("market://details?id=com.torrilia.flightboard");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.torrilia.flightboard")));
                }
                break;
            // start missed_flight activity
            case R.id.missed_flight:
                intent = new Intent(this, ComparisonActivity.class);
                intent.putExtra("extra", 3);
                startActivity(intent);
                break;
            // open the flight comparison app in the store
            case R.id.flight_comp:
                uri = Uri.parse("market://details?id=com.torrilia.skyscan");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.torrilia.skyscan")));
                }
                break;
            // start time calculator activity
            case R.id.time_calc:
                // A loaded ad is shown first and the time calculator opens after it closes or
                // fails to show; in both cases the used ad is dropped and a new one requested,
                // since an interstitial is shown only once.
                if (mInterstitialAd != null) {
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            mInterstitialAd = null;
                            loadInterstitialAd();
                            startActivity(new Intent(AirportDetailsActivity.this, TimeCalculatorActivity.class));
                        }

                        
                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // Called when fullscreen content failed to show.
                            mInterstitialAd = null;
                            loadInterstitialAd();
                            startActivity(new Intent(AirportDetailsActivity.this, TimeCalculatorActivity.class));
                        }
                    });
                    mInterstitialAd.show(this);
                } else {
                    startActivity(new Intent(this, TimeCalculatorActivity.class));
                }
                break;
            // start wifi_map activity
            case R.id.wifi_map:
                intent = new Intent(this, WifiMapActivity.class);
                startActivity(intent);
                break;
            // start single flight search activity
            case R.id.single_flight_search:
                intent = new Intent(this, SingleFlightSearchActivity.class);
                startActivity(intent);
                break;
            // start airport map activity
            case R.id.airport:
                intent = new Intent(this, AirportMapActivity.class);
                startActivity(intent);
                break;
            // open the currency converter in the web view
            case R.id.currency_converter:
                intent = new Intent(this, WebViewActivity.class)
                        .putExtra("URL", getString(R.string.currency_converter_url))
                        .putExtra("Airport", getString(R.string.currency_converter));
                startActivity(intent);
                break;
            // current screen: mark the item and close the drawer
            case (R.id.flight_plans):
                // This screen's own entry: only the check mark moves and the drawer closes.
                clearNavMenuSelection();
                item.setChecked(true);
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.close:
                Toast.makeText(getApplicationContext(), getText(R.string.exit_message), Toast.LENGTH_SHORT).show();
                drawer.closeDrawer(GravityCompat.START);
                // Closes every activity in the task, as the double back press does.
                finishAffinity();
                break;
            default:
                break;
        }
        return true;
    }

    //-------------------------- end ----------------------------------------------------

    // Interstitial ad
    private void loadInterstitialAd() {
        // Loading is asynchronous: the field is set when the ad arrives and cleared on failure,
        // and until then the time calculator opens without an ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.ad_interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown lets reads and UI hops already queued finish but rejects new tasks.
        dbExecutor.shutdown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen's entry each time it returns to the foreground, because tapping other
        // drawer entries marks them instead.
        setNavMenuItemChecked(R.id.flight_plans);
        // Passing true only resumes an update already in progress and never offers a new one.
        checkForAppUpdate(true);
    }

    private void clearNavMenuSelection() {
        // Unchecks every item so at most one is checked afterwards.
        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            navigationView.getMenu().getItem(i).setChecked(false);
        }
    }

    public void setNavMenuItemChecked(int navMenuItem) {
        clearNavMenuSelection();
        MenuItem item = navigationView.getMenu().findItem(navMenuItem);
        // An id not in the menu leaves all items unchecked.
        if (item != null)
            item.setChecked(true);
    }

    /**
     * The query is asynchronous; its result goes to handleAppUpdateInfo and a failure is only
     * logged.
     */
    private void checkForAppUpdate(boolean resumeOnly) {
        if (appUpdateManager == null)
            return;

        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> handleAppUpdateInfo(appUpdateInfo, resumeOnly))
                .addOnFailureListener(e -> Log.w(TAG, "Unable to check in-app update availability", e));
    }

    private void handleAppUpdateInfo(AppUpdateInfo appUpdateInfo, boolean resumeOnly) {
        // An update already running is resumed as immediate, both at creation and on resume.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            startUpdateFlow(appUpdateInfo, AppUpdateType.IMMEDIATE);
            return;
        }

        // On resume, or when no update is available, no new flow starts.
        if (resumeOnly || appUpdateInfo.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE) {
            return;
        }

        // Flexible is preferred, immediate is used only when flexible is not allowed, and when
        // neither is allowed no flow starts.
        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            startUpdateFlow(appUpdateInfo, AppUpdateType.FLEXIBLE);
        } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            startUpdateFlow(appUpdateInfo, AppUpdateType.IMMEDIATE);
        }
    }

    private void startUpdateFlow(AppUpdateInfo appUpdateInfo, int updateType) {
        try {
            // Returns false when no flow was started, and the flow's result arrives in
            // updateFlowLauncher; a RuntimeException from the library is logged rather than ending
            // the activity.
            boolean updateStarted = appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    updateFlowLauncher,
                    AppUpdateOptions.newBuilder(updateType).build()
            );
            if (!updateStarted) {
                Log.d(TAG, "In-app update flow was not started");
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "Unable to start in-app update flow", e);
        }
    }

    @Override
    public void onItemClick(Object object) {
        // The dropdown delivers an AirportLight; only its IATA is used, to find the full record in
        // the database list.
        final AirportDetailsLight.AirportLight airportLight = (AirportDetailsLight.AirportLight) object;
        editText.setText("");
        editText.dismissDropDown();
        hideKeyboard(editText);
        if (mConCheck.isNetworkAvailable()) {
            progressBar.setVisibility(View.VISIBLE);
            // If the full list is already loaded, the lookup still waits 1.5 s; otherwise it waits
            // for the database read. If the IATA is not found, the previously shown airport is
            // displayed again.
            if (airportDetailsMain != null) {
                // With the list already in memory the lookup runs on the main thread through this
                // Handler, without touching the database.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (AirportDetails airport : airportDetailsMain.getAirports()) {
                            if (airport.getIATA().equals(airportLight.getIATA())) {
                                airportDetails = airport;
                                break;
                            }
                        }
                        progressBar.setVisibility(View.GONE);
                        updateAirportDetails(airportDetails);
                    }
                }, 1500);
            } else {
                try {
                    // Load airport data from the database
                    AirportDetailsDB airportDetailsDB = AirportDetailsDB.getInstance(this);
                    // The update below is queued behind this read, so it shows the airport found.
                    dbExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                airportDetailsMain = airportDetailsDB.airportDetailsMainDao().getAirportDetailsData();
                                if (airportDetailsMain != null) {
                                    for (AirportDetails airport : airportDetailsMain.getAirports()) {
                                        if (airport.getIATA().equals(airportLight.getIATA())) {
                                            airportDetails = airport;
                                            break;
                                        }
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dbExecutor.execute(() -> runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            updateAirportDetails(airportDetails);
                        }
                    }));
                    AirportDetailsDB.encryptDB(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else
            Toast.makeText(this, getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();

    }

    /**
     * Required by ParserResponseInterface; this screen ignores parsed responses.
     */
    @Override
    public void onParsingDone(String response) {
    }

    protected void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard tied to the view's window; flag 0 sets no extra conditions.
            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //----------------------------------------------------------------------------------------
    private void showReviewDialog() {
        // Builds a dialog that cannot be cancelled, so it closes only through its two buttons,
        // each of which resets the launch count and the start date.
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_app_rate, null);
        dialogBuilder.setView(dialogView);

        final android.app.AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        TextView reviewTitle = dialogView.findViewById(R.id.tvReviewTitle);
        Button reviewBtn = dialogView.findViewById(R.id.reviewBtn);
        TextView tvNotNow = dialogView.findViewById(R.id.tvNotNow);

        // The title string takes the emoji as its format argument.
        reviewTitle.setText(getString(R.string.leave_us_review_msg,getEmojiByUnicode(unicode)));

        reviewBtn.setOnClickListener(v -> {
            try {
                // The store app is tried through a market URI first, with the web listing as
                // fallback.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName())));
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("launch_count" , 0); // Reset number of use
            editor.putLong("date_firstlaunch", System.currentTimeMillis());  // And update date of first use
            // never_show_again stops the dialog in onCreate for good.
            editor.putBoolean("never_show_again", true );
            editor.apply();
            alertDialog.dismiss();
        });

        tvNotNow.setOnClickListener(v -> {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("launch_count" , 0); // Reset number of use
            editor.putLong("date_firstlaunch", System.currentTimeMillis());  // And update date of first use
            // show_after_days makes onCreate also wait LAUNCH_AFTER_DAYS before showing the dialog
            // again.
            editor.putBoolean("show_after_days", true);
            editor.apply();
            alertDialog.dismiss();
        });
    }

    /**
     * Character.toChars gives one char for code points up to 0xFFFF and a surrogate pair above;
     * 0x1F64F lies above, so the string has length 2.
     */
    public String getEmojiByUnicode(int unicode){
        return new String(Character.toChars(unicode));
    }

    //-----------------------------------------------------------------------------------------------
    private void showRateView() {
        // Times the card from date_first_launch, a key apart from the dialog's date_firstlaunch,
        // so the dialog buttons do not move this timer. Closing the card or tapping it stores
        // show_again_list false, which hides it on later starts.
        SharedPreferences.Editor editor = prefs.edit();
        boolean alwaysShow = prefs.getBoolean("show_again_list", true);

        long date_firstLaunch = prefs.getLong("date_first_launch", 0 );
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_first_launch", date_firstLaunch);
        }
        editor.apply();
        if (alwaysShow) {
            // Example: with MIN_DAY_UNTIL_RATE_LIST at 7, a first launch at time T keeps the card
            // hidden until T plus 604,800,000 ms.
            if (!(System.currentTimeMillis() >= (date_firstLaunch + Config.MIN_DAY_UNTIL_RATE_LIST * 24 * 60 * 60 * 1000L))) {
                rateReminderView.setVisibility(View.GONE);
            } else {
                rateReminderView.setVisibility(View.VISIBLE);
            }
        } else {
            rateReminderView.setVisibility(View.GONE);
        }
        ImageView closeBtn = findViewById(R.id.closeBtn);

        // Dismissing only hides the card and stores the flag; tapping the card itself also opens
        // the store listing.
        closeBtn.setOnClickListener(view -> {
            rateReminderView.setVisibility(View.GONE);
            SharedPreferences.Editor editor1 = prefs.edit();
            editor1.putBoolean("show_again_list", false);
            editor1.apply();
        });
        rateReminderView.setOnClickListener(view -> {
            rateReminderView.setVisibility(View.GONE);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ getPackageName())));
            }
            SharedPreferences.Editor editor12 = prefs.edit();
            editor12.putBoolean("show_again_list", false);
            editor12.apply();
        });
    }
}
