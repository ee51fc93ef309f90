/*
 * Robolectric tests for the settings screen, the info gate, favourites, the missed-flight page and
 * the map of all airports. Each test opens the home screen and reaches a screen through its
 * options menu, a card or a drawer item. It then opens the started intent with Screens.open and
 * checks the next intent, the toasts or the views. fromDrawer fires a drawer item as a tap would
 * and returns the activity it started, typed as the caller needs.
 */
package com.torrilia.frankfurtairportguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;
import com.torrilia.frankfurtairportguide.activity.AirportDetailsActivity;
import com.torrilia.frankfurtairportguide.activity.AirportMapActivity;
import com.torrilia.frankfurtairportguide.activity.ArrivalsDeparturesActivity;
import com.torrilia.frankfurtairportguide.activity.InfoActivity;
import com.torrilia.frankfurtairportguide.activity.MapsActivity;
import com.torrilia.frankfurtairportguide.activity.PrivacyPolicyActivity;
import com.torrilia.frankfurtairportguide.activity.WebViewActivity;
import com.torrilia.frankfurtairportguide.activity.WifiMapActivity;
import com.torrilia.frankfurtairportguide.model.AirportDetails;
import com.torrilia.frankfurtairportguide.utils.DatabaseHelper;
import com.torrilia.frankfurtairportguide.utils.SharedPrefUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewScreensTest {

    @After
    public void tearDown() {
        // Resets static state, including the night mode that the settings test turns on, so that
        // later tests do not have their activities recreated.
        Screens.reset();
    }

    /** Opens the screen that the home screen's drawer item starts. */
    private static <T extends Activity> T fromDrawer(AirportDetailsActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Screens.started takes the intent started by the drawer item's listener, and open builds
        // it. The unchecked generic lets the caller receive, for example, an AirportMapActivity.
        return Screens.open(Screens.started());
    }

    @Test
    public void settingsShowVersionAndSwitchTheTheme() {
        AirportDetailsActivity home = Screens.home();
        // clickMenuItem delivers the home screen's settings item as a tap on the options menu.
        shadowOf(home).clickMenuItem(R.id.action_settings);
        Activity settings = Screens.open(Screens.started());
        assertEquals("Version 2.0.3", Screens.text(settings, R.id.version));

        SwitchCompat dark = settings.findViewById(R.id.darkThemeBtn);
        // The switch starts off because reset set night mode to off, and a tap turns the app's
        // night mode on.
        assertFalse(dark.isChecked());
        dark.performClick();
        assertTrue(App.getInstance().isNightModeEnabled());

        // Share starts a chooser, and the text that is shared sits in the EXTRA_TEXT of the intent
        // wrapped inside it.
        settings.findViewById(R.id.share).performClick();
        Intent chooser = Screens.started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("Shared with Frankfurt Airport Guide: https://play.google.com/store/apps/details?id=com.torrilia.frankfurtairportguide", shared);

        // The notification settings intent names the app's own package in EXTRA_APP_PACKAGE.
        settings.findViewById(R.id.notificationSettings).performClick();
        Intent notifications = Screens.started();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notifications.getAction());
        assertEquals("com.torrilia.frankfurtairportguide", notifications.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        settings.findViewById(R.id.privacyPolicy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), Screens.started().getComponent().getClassName());
    }

    @Test
    public void infoGateLeadsToTheFlightBoardOnce() {
        AirportDetailsActivity home = Screens.home();
        // The arrivals card opens the info gate first, and continuing from the gate starts the
        // flight board.
        home.findViewById(R.id.arrivals).performClick();
        Activity gate = Screens.open(Screens.started());
        gate.findViewById(R.id.info_continue).performClick();
        Intent board = Screens.started();
        assertEquals(ArrivalsDeparturesActivity.class.getName(), board.getComponent().getClassName());
        // The board gets the arrivals mode, a title extra and the home screen's airport, FRA.
        assertEquals("arrivals", board.getStringExtra("flight_mode"));
        assertEquals("Arrivals", board.getStringExtra("Arrivals"));
        assertEquals("FRA", ((AirportDetails) board.getSerializableExtra("extra_data")).getIATA());
        // Continuing finishes the gate and stores showInfo as false in shared preferences.
        assertTrue(gate.isFinishing());
        assertFalse(SharedPrefUtil.getInstance().getBoolean("showInfo", true));
    }

    @Test
    public void infoGateLeadsToTheMapsAskingForLocation() {
        AirportDetailsActivity home = Screens.home();
        home.findViewById(R.id.airport_map).performClick();
        Activity gate = Screens.open(Screens.started());
        gate.findViewById(R.id.info_continue).performClick();
        Intent map = Screens.started();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(map.getBooleanExtra("airport_map", false));
        assertEquals("Airport Map", map.getStringExtra("AirportMap"));
        // From the airport-map card the gate asks the map screen to request location as soon as it
        // opens.
        assertTrue(map.getBooleanExtra("request_location_on_open", false));

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.wifi_map, 0);
        // The Wi-Fi map opens without skip_location_gate and at once starts the gate, which the
        // next line opens.
        Screens.open(Screens.started());
        Activity wifiGate = Screens.open(Screens.started());
        assertEquals(InfoActivity.class, wifiGate.getClass());
        wifiGate.findViewById(R.id.info_continue).performClick();
        Intent wifi = Screens.started();
        assertEquals(WifiMapActivity.class.getName(), wifi.getComponent().getClassName());
        // Continuing from the gate sets skip_location_gate, so the Wi-Fi map opens itself instead
        // of redirecting again.
        assertTrue(wifi.getBooleanExtra("skip_location_gate", false));
    }

    @Test
    public void favoritesListTheHeartsAndOpenATappedAirport() {
        AirportDetailsActivity home = Screens.home();
        Activity empty = fromDrawer(home, R.id.favorite);
        // With no favourites stored, the screen shows its message view.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvMessage).getVisibility());

        // The full ZRH record from the bundled database is stored as a favourite. A new favourites
        // screen is opened afterwards, because the first one was built before the row existed.
        new DatabaseHelper(home).insertFavoriteInTable(Screens.airport("ZRH"));
        Activity favorites = fromDrawer(home, R.id.favorite);
        ListView list = favorites.findViewById(R.id.favoritesList);
        // Each row reads name with the IATA code in brackets, then the city on a second line.
        assertEquals("Zurich Airport (ZRH)\nZurich", list.getAdapter().getItem(0));
        // performItemClick with a null view, position 0 and id 0 runs the list's item listener as
        // a tap on the first row.
        list.performItemClick(null, 0, 0);
        // The details screen does not start at once, so the test polls.
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AirportDetails zurich = (AirportDetails) Screens.started().getSerializableExtra("extra_data");
        assertEquals("LSZH", zurich.getICAO());
        // The record carries its altitude as the string "1416".
        assertEquals("1416", zurich.getAlt());
    }

    @Test
    public void missedFlightOpensItsPageAndOtherValuesShowTheError() {
        AirportDetailsActivity home = Screens.home();
        // The missed-flight item opens ComparisonActivity, which starts the web page and finishes.
        // fromDrawer used up the first started intent, so this one is the page.
        Activity comparison = fromDrawer(home, R.id.missed_flight);
        Intent page = Screens.started();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(home.getString(R.string.missed_flight_url), page.getStringExtra("URL"));
        assertTrue(comparison.isFinishing());

        // Opened with extra 1, the screen shows the error toast and finishes instead of starting a
        // page.
        Activity other = Screens.open(new Intent(home, com.torrilia.frankfurtairportguide.activity.ComparisonActivity.class).putExtra("extra", 1));
        assertEquals(home.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertTrue(other.isFinishing());
    }

    @Test
    public void airportMapMarksEveryAirportAndOpensATappedOne() {
        AirportDetailsActivity home = Screens.home();
        AirportMapActivity airports = fromDrawer(home, R.id.airport);
        GoogleMap map = Screens.map(airports);
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        // Ten markers, one per airport, are collected in getMarkers order.
        assertEquals(10, titles.size());
        assertTrue(titles.contains("Dubai International Airport"));

        // The titles list follows getMarkers order, so indexOf finds Dubai's marker. An
        // info-window click, not a marker click, opens the details screen.
        map.performInfoWindowClick(map.getMarkers().get(titles.indexOf("Dubai International Airport")));
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = Screens.started();
        assertEquals(AirportDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // ICAO OMDB shows that the full Dubai record was passed on.
        assertEquals("OMDB", ((AirportDetails) opened.getSerializableExtra("extra_data")).getICAO());
    }
}
