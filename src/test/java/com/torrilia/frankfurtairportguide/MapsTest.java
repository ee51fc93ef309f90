/*
 * Robolectric tests that open the map screens as a user would and check what they show and start.
 * Each test opens the home screen or builds an intent and opens the activity it names through
 * Screens. It then waits for the fragment's GoogleMap, acts on it with clicks, and asserts on
 * markers, camera, map type, toasts and the next started intent. Location is faked by granting a
 * permission on the application shadow and feeding a fix to the LocationManager shadow. The Wi-Fi
 * map tests wait for its five markers, because they arrive only after the looper has run for a
 * while.
 */
package com.torrilia.frankfurtairportguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;


import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.torrilia.frankfurtairportguide.activity.AirportDetailsActivity;
import com.torrilia.frankfurtairportguide.activity.InfoActivity;
import com.torrilia.frankfurtairportguide.activity.MapsActivity;
import com.torrilia.frankfurtairportguide.activity.WifiMapActivity;
import com.torrilia.frankfurtairportguide.model.AirportDetails;
import com.torrilia.frankfurtairportguide.room.AirportDetailsDB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    @After
    public void tearDown() {
        // Clears static app state after every test: the database singleton, WorkManager,
        // androidx.startup and night mode. Without this, nightModeStylesTheMapDark would leave
        // night mode on and the next test's activities would be recreated.
        Screens.reset();
    }

    /**
     * Grants fine location, the level the airport-map test needs for the my-location layer to be
     * on as soon as the screen opens.
     */
    private static void grantLocation(double lat, double lng) {
        grantLocation(Manifest.permission.ACCESS_FINE_LOCATION, lat, lng);
    }

    /**
     * Grants the permission and then makes this fix the LocationManager's latest GPS location,
     * stamped with the current wall-clock time. Tests call it before the screen reads a location.
     */
    private static void grantLocation(String permission, double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(here);
    }

    /**
     * Linear search by exact title that returns the first match or null. Callers use the result
     * directly, so a missing title fails at that use and not at an assertion.
     */
    private static Marker marker(GoogleMap map, String title) {
        for (Marker marker : map.getMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    @Test
    public void navigateToAirportShowsARedMarkerAndTheNavigateCard() {
        AirportDetailsActivity home = Screens.home();
        home.findViewById(R.id.navigate_to_airport).performClick();
        // Screens.started runs the looper for 100 ms and takes the intent that the button's click
        // started; open builds that activity.
        MapsActivity maps = Screens.open(Screens.started());
        assertEquals(maps.getString(R.string.navigate_to_airport), maps.getSupportActionBar().getTitle().toString());
        GoogleMap map = Screens.map(maps);
        // The navigate screen's only marker is the airport, so index 0 is Frankfurt.
        Marker frankfurt = map.getMarkers().get(0);
        assertEquals("Frankfurt Airport", frankfurt.getTitle());
        // Hue 0 is the default red marker hue.
        assertEquals(0f, frankfurt.getIcon().hue, 0f);
        assertTrue(frankfurt.isInfoWindowShown());
        // Zoom 11 and latitude 50.0333 centre on the airport, the same point used in the
        // navigation URI below.
        assertEquals(11f, map.getCameraPosition().zoom, 0f);
        assertEquals(50.0333, map.getCameraPosition().target.latitude, 1e-9);

        View card = maps.findViewById(R.id.fab_navigate);
        // A marker click shows the navigate card and a click anywhere else on the map hides it
        // again.
        map.performMarkerClick(frankfurt);
        assertEquals(View.VISIBLE, card.getVisibility());
        map.performMapClick(new LatLng(50, 8));
        assertEquals(View.GONE, card.getVisibility());

        // Registering a ResolveInfo for exactly this intent, with the same URI and package, makes
        // the package manager report Google Maps as able to handle it. The card's click must then
        // start an intent whose data is this URI, built from 50.0333,8.5706.
        Intent navigation = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("google.navigation:q=50.0333,8.5706&mode=d"))
                .setPackage("com.google.android.apps.maps");
        ResolveInfo googleMaps = new ResolveInfo();
        googleMaps.activityInfo = new android.content.pm.ActivityInfo();
        googleMaps.activityInfo.packageName = "com.google.android.apps.maps";
        googleMaps.activityInfo.name = "Navigation";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(navigation, googleMaps);
        card.performClick();
        assertEquals("google.navigation:q=50.0333,8.5706&mode=d", Screens.started().getDataString());

        // clickMenuItem sends the item to the activity as a tap on the options menu would,
        // switching the map type both ways.
        shadowOf(maps).clickMenuItem(R.id.satellite);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        shadowOf(maps).clickMenuItem(R.id.normal);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
    }

    @Test
    public void airportMapZoomsInWithoutAMarkerAndFindsTheUser() {
        // The fix at 50.05 is in place before the screen opens, so the my-location layer is on
        // from the start.
        grantLocation(50.05, 8.57);
        AirportDetailsActivity home = Screens.home();
        home.findViewById(R.id.airport_map).performClick();
        MapsActivity maps = Screens.open(Screens.started());
        assertEquals(maps.getString(R.string.airport_map), maps.getSupportActionBar().getTitle().toString());
        GoogleMap map = Screens.map(maps);
        // Airport-map mode has no marker and zoom 18. It keeps the map's own my-location button
        // off, so the screen's btn_my_location is the only way to find the user.
        assertTrue(map.getMarkers().isEmpty());
        assertEquals(18f, map.getCameraPosition().zoom, 0f);
        assertTrue(map.isMyLocationEnabled());
        assertFalse(map.getUiSettings().isMyLocationButtonEnabled());

        // The button moves the camera to the simulated fix at zoom 15, so the target latitude is
        // the 50.05 given to grantLocation.
        maps.findViewById(R.id.btn_my_location).performClick();
        assertEquals(15f, map.getCameraPosition().zoom, 0f);
        assertEquals(50.05, map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void myLocationAsksForThePermissionFirstAndApproximateLocationIsEnough() {
        Screens.home();
        // Opened directly with the airport and the airport_map flag, so there is no info gate and
        // no permission has been granted yet.
        MapsActivity maps = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class)
                .putExtra("extra_data", Screens.airport("FRA")).putExtra("airport_map", true));
        GoogleMap map = Screens.map(maps);
        assertFalse(map.isMyLocationEnabled());
        maps.findViewById(R.id.btn_my_location).performClick();
        // Without a permission the tap asks for one with request code 4, which the test passes
        // back below.
        assertEquals(4, shadowOf(maps).getLastRequestedPermission().requestCode);

        // Only coarse location is granted, with a fix at 48.35, 11.78.
        grantLocation(Manifest.permission.ACCESS_COARSE_LOCATION, 48.35, 11.78);
        // Fine is denied and coarse granted. The camera then moving to latitude 48.35 shows that
        // coarse location alone is enough.
        maps.onRequestPermissionsResult(4, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(48.35, map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void myLocationAsksToTurnOnLocationServices() {
        grantLocation(51.47, -0.45);
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // The permission and a fix exist, but location services are switched off.
        shadowOf(locations).setLocationEnabled(false);
        Screens.home();
        MapsActivity maps = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class)
                .putExtra("extra_data", Screens.airport("LHR")).putExtra("airport_map", true));
        GoogleMap map = Screens.map(maps);
        maps.findViewById(R.id.btn_my_location).performClick();
        // The settings screen is not started at once, so the test polls rather than running the
        // looper a single time.
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, Screens.started().getAction());
        // The camera stays at the airport-map zoom of 18, because the tap did not move it.
        assertEquals(18f, map.getCameraPosition().zoom, 0f);
    }

    @Test
    public void nightModeStylesTheMapDark() {
        Screens.home();
        // Night mode is switched on after the home screen and before the map screen, which is why
        // that screen applies a dark style whose JSON contains this colour.
        App.getInstance().setIsNightModeEnabled(true);
        MapsActivity maps = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class)
                .putExtra("extra_data", Screens.airport("FRA")));
        GoogleMap map = Screens.map(maps);
        assertNotNull(map.getMapStyle());
        assertTrue(map.getMapStyle().getJson().contains("#242f3e"));
    }

    @Test
    public void wifiMapWithoutPermissionGoesToTheGate() {
        Screens.home();
        // Without skip_location_gate the Wi-Fi map starts InfoActivity, tells it with intentExtra
        // which screen to return to, and finishes itself.
        WifiMapActivity wifi = Screens.open(new Intent(RuntimeEnvironment.getApplication(), WifiMapActivity.class));
        Intent gate = Screens.started();
        assertEquals(InfoActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals("wifiMapActivity", gate.getStringExtra("intentExtra"));
        assertTrue(wifi.isFinishing());
    }

    /**
     * Sets skip_location_gate, so the Wi-Fi map opens itself instead of the info gate.
     */
    private static WifiMapActivity wifiMap() {
        Screens.home();
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), WifiMapActivity.class).putExtra("skip_location_gate", true));
    }

    @Test
    public void wifiMapMarksThePlacesAndShowsAPlacesPassword() {
        Screens.home();
        // Destroying the instance first lets getInstance build the object that the screen will
        // also get, so the lock below is taken on the same object the screen's read uses.
        AirportDetailsDB.destroyInstance();
        AirportDetailsDB database = AirportDetailsDB.getInstance(RuntimeEnvironment.getApplication());
        // Holding the database's lock keeps the screen's read waiting past the title's 2 s delay.
        WifiMapActivity wifi;
        synchronized (database) {
            wifi = Screens.open(new Intent(RuntimeEnvironment.getApplication(), WifiMapActivity.class).putExtra("skip_location_gate", true));
            GoogleMap map = Screens.map(wifi);
            // No location was granted here. The camera's latitude of 52.526 therefore differs from
            // wifiMapFeedbackIsStoredAndListed, where the camera goes to the fix's 51.5.
            Screens.waitFor(() -> map.getMarkers().size() == 5);
            Marker munich = marker(map, "MUC");
            assertEquals(R.drawable.ic_marker, munich.getIcon().resourceId);
            assertEquals(11.7861, munich.getPosition().longitude, 1e-9);
            assertEquals(52.526, map.getCameraPosition().target.latitude, 1e-9);

            map.performMarkerClick(munich);
            // Lets the bottom sheet finish expanding before its state and texts are read.
            Screens.idleFor(100);
            View sheet = wifi.findViewById(R.id.pop_up);
            assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).getState());
            assertEquals("Munich Airport (MUC)", Screens.text(wifi, R.id.pTitle));
            assertTrue(Screens.text(wifi, R.id.streetNo).startsWith("Free Wi-Fi"));
            assertEquals(wifi.getString(R.string.no_review_yet), Screens.text(wifi, R.id.review_count));

            wifi.findViewById(R.id.pTitle).performClick();
            // 2100 ms of looper clock carries the title's 2 s delay past its end while the lock
            // still blocks the screen's read.
            Screens.idleFor(2100);
        }
        // Once the lock is released the read completes and the details screen starts, so the test
        // polls for it.
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = Screens.started();
        assertEquals(AirportDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // ICAO EDDM shows that the screen looked up the full record for the tapped IATA code MUC.
        assertEquals("EDDM", ((AirportDetails) opened.getSerializableExtra("extra_data")).getICAO());
    }

    @Test
    public void wifiMapFeedbackIsStoredAndListed() {
        // The fix at 51.5, -0.4 is set before the screen opens, and the camera then centres on
        // latitude 51.5.
        grantLocation(51.5, -0.4);
        WifiMapActivity wifi = wifiMap();
        GoogleMap map = Screens.map(wifi);
        Screens.waitFor(() -> map.getMarkers().size() == 5);
        assertEquals(51.5, map.getCameraPosition().target.latitude, 1e-9);
        map.performMarkerClick(marker(map, "LHR"));
        Screens.idleFor(100);

        // Sending with an empty comment only shows the prompt toast and stores nothing.
        wifi.findViewById(R.id.send).performClick();
        assertEquals(wifi.getString(R.string.please_enter_comment), ShadowToast.getTextOfLatestToast());
        ((TextView) wifi.findViewById(R.id.comments)).setText("Fast and free");
        wifi.findViewById(R.id.send).performClick();
        Screens.idleFor(100);
        assertEquals(wifi.getString(R.string.your_review_has_been_taken), ShadowToast.getTextOfLatestToast());
        // After one stored review the count reads "Feedback (1)" in place of the no-review text.
        assertEquals("Feedback (1)", Screens.text(wifi, R.id.review_count));

        wifi.findViewById(R.id.review_count).performClick();
        androidx.recyclerview.widget.RecyclerView reviews = wifi.findViewById(R.id.review_recyclerView);
        assertEquals(View.VISIBLE, reviews.getVisibility());
        assertEquals(1, reviews.getAdapter().getItemCount());
        // Runs the looper so the list lays out its row before findViewByPosition, which returns
        // null for rows not yet laid out.
        Screens.idleFor(100);
        View row = reviews.getLayoutManager().findViewByPosition(0);
        assertEquals("Fast and free", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The row's date uses day, short English month and four-digit year, so it is compared with
        // today's date in that format.
        String today = new java.text.SimpleDateFormat("dd MMM, yyyy", java.util.Locale.ENGLISH).format(new java.util.Date());
        assertEquals(today, ((TextView) row.findViewById(R.id.subtitle)).getText().toString());
    }

    @Test
    public void wifiMapTitleOfAnAirportOutsideTheGuideSaysNotAvailable() {
        WifiMapActivity wifi = wifiMap();
        GoogleMap map = Screens.map(wifi);
        Screens.waitFor(() -> map.getMarkers().size() == 5);
        // VIE has a Wi-Fi marker but no page in the guide, so tapping its title shows a toast and
        // starts nothing.
        map.performMarkerClick(marker(map, "VIE"));
        Screens.idleFor(100);
        wifi.findViewById(R.id.pTitle).performClick();
        assertEquals(wifi.getString(R.string.airport_not_available), ShadowToast.getTextOfLatestToast());
        assertNull(Screens.started());
    }
}
