package com.torrilia.frankfurtairportguide;

import android.Manifest;

public class Config {

    /**
     * Mutable static switches below are process-wide and reset to these defaults on restart.
     */
    public static boolean HIDE_ACTIONBAR;

    /**
     * These key strings are stored in preferences; changing them loses previously saved values.
     */
    public static final String LAST_LOCATION           = "notifiedGrofence";
    public static final String LAST_LOCATION_TIME      = "notifiedGrofenceTime";

    public static final String LAST_NOTIFY             = "lastNotify";

    public static final String SERVICE                 = "service";
    public static final String ARRIVAL                 = "arrival";
    public static final String DEPARTURE               = "departure";
    public static final String FLIGHT_MODE             = "flight_mode";

    public static final String EXTRA_DATA              = "extra_data";

    public static final String REQUEST_LOCATION_ON_OPEN = "request_location_on_open";
    public static final String SKIP_LOCATION_GATE       = "skip_location_gate";
    /**
     * Runtime permission name used for location checks, not a preference key.
     */
    public static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String INTENT_FLOW              = "flowOrigin";

    public static final String BASE_URLS               = "https://www.radarbox24.com/";
    public static final String FLIGHT_SEARCH_URL       = "https://www.flightaware.com/live/flight/";


    public static boolean COLLAPSING_ACTIONBAR = false;



    // Navigation Drawer Titles
    public static final Object[] TITLES = new Object[]{
            "Track-my-Flight",
    };

    // Navigation Drawer Only: Links for each menu item
    public static final String[] URLS = new String[]{
            "http://www.track-my-flight.de/mobile",
    };

    // Navigation Drawer Only: Icons for each menu item with transparent background
    public static final int[] ICONS = new int[]{};

    // Main-screen setting - App Open
    public static boolean SPLASH = true;
    public static boolean USE_DRAWER = true;

    // Main-screen setting - Pages Load Within
    public static boolean LOAD_AS_PULL = false;
    public static boolean PULL_TO_REFRESH = false;

    // Universal Switches
    public static boolean HIDE_TABS = true;

    // Google Analytics Tracker
    public static String ANALYTICS_ID = "UA-000000000-0";
    // Strings to ignore while detecting URLs. Other links will open withing the app (If setting is enabled)
    public static final String[] OPEN_OUTSIDE_WEBVIEW = new String[]{"market://", "play.google.com", "plus.google.com", "mailto:", "tel:", "vid:", "geo:", "whatsapp:", "sms:", "intent://"};
    /**
     * Empty, so no URL matches as an exception.
     */
    public static final String[] OPEN_ALL_OUTSIDE_EXCEPT = new String[]{
    };

    public static boolean HIDE_DRAWER_HEADER = false;
    public static boolean HIDE_MENU_NAVIGATION = true;
    public static boolean HIDE_MENU_SHARE = false;
    public static boolean SHOW_NOTIFICATION_SETTINGS = true;
    public static boolean MULTI_WINDOWS = false;

    /**
     * Zero means the splash waits no extra time.
     */
    public static int SPLASH_SCREEN_DELAY = 0;
    public static String[] PERMISSIONS_REQUIRED = new String[]{};
    public static boolean STATIC_TOOLBAR_TITLE = true;
    /**
     * Empty string means no custom offline page is set.
     */
    public static String NO_CONNECTION_PAGE = "";
    public static int DRAWER_ICON = R.mipmap.ic_launcher;

    /**
     * Mutable counter starting at zero.
     */
    public static int AD_SHOW = 0;
    public static final Boolean SHOW_INTERSTITIAL = true;
    /**
     * Zero disables interstitials by page count; otherwise one ad every N pages, e.g. 3 shows on
     * pages 3, 6, 9.
     */
    public static final int INTERSTITIAL_PAGE_INTERVAL = 0; //0 - never, once every x pages
    /**
     * Same rule as above, counted per menu navigation instead of per page.
     */
    public static final int INTERSTITIAL_NAVIGATION_INTERVAL = 0; // 0 - never, once every x menu navigations
    public static Boolean IS_UPDATED = false;




    //------------------- App Main Switches - Air Port ----------------
    public static final String AIRPORTS = "airports";
    /**
     * Used with AIRPORTS as keys that pick which data set to read.
     */
    public static final String AIRLINES = "airlines";

    // Name of data base stored in assets
    public static final String DB_NAME = "airport_db.db";

    // The version of data base, change this when update data base
    public static final int DATABASE_VERSION = 2;

    // UI related
    public static final String DATE_FORMAT = "dd MMM, yyyy";

    // Show or hide the 'Place Reviews' option from the drawer.
    public static final String PLACE_REVIEWS = "place_review";

    // Show or hide the 'Airport Map' option from the drawer.
    public static final String AIRPORT_MAP = "airport_map";

    /**
     * Intent extra keys; sender and receiver must use the same string.
     */
    public static final String SHOW_INFO = "showInfo";
    public static final String INTENT_EXTRA = "intentExtra";
    public static final String SAME_ACTIVITY = "sameActivity";
    // Intent target activities
    public static final String AIRPORT_ACTIVITY = "airportActivity";
    /**
     * Target-activity names passed as intent extras to choose where navigation goes.
     */
    public static final String FAVORITE_ACTIVITY = "favorite_activity";
    public static final String WIFI_ACTIVITY = "wifiMapActivity";
    public static final String AIRPORT_MAP_ACTIVITY = "airportMapActivity";
    /**
     * Marks launches coming from a geofence notification.
     */
    public static final String FROM_GEOFENCE = "fromGrofence";

    public static final String PRIVACY_POLICY_URL="https://privacy.example/policy";

    /**
     * Delay in days before a launch-based prompt applies.
     */
    public static final int LAUNCH_AFTER_DAYS = 45; //days
    /**
     * Rating System
     */
    public static final int MIN_LAUNCH_UNTIL_PROMPT = 2; //launch times
    /**
     * Rating prompt needs both at least MIN_LAUNCH_UNTIL_PROMPT launches and this many days since
     * first launch.
     */
    public static final int MIN_DAY_UNTIL_PROMPT = 2; //days
    /**
     * Days to wait before the rate list is offered again.
     */
    public static final int MIN_DAY_UNTIL_RATE_LIST = 30;//days
}
