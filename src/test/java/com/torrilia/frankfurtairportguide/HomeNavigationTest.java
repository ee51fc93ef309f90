/*
 * Drives the home screen, AirportDetailsActivity, under Robolectric and checks where its drawer
 * items, cards and options menu lead by reading the intent started after each action. It also
 * checks the review and rate prompts, whose state lives in the App_Promotion preferences, the
 * drawer promotion and the back-press exit. Every test gets its screen from the Screens helpers,
 * and tearDown resets them so nothing carries into the next test.
 */
package com.torrilia.frankfurtairportguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.torrilia.frankfurtairportguide.activity.AirlineActivity;
import com.torrilia.frankfurtairportguide.activity.AirportDetailsActivity;
import com.torrilia.frankfurtairportguide.activity.AirportMapActivity;
import com.torrilia.frankfurtairportguide.activity.ArrivalsDeparturesActivity;
import com.torrilia.frankfurtairportguide.activity.ComparisonActivity;
import com.torrilia.frankfurtairportguide.activity.FavoriteActivity;
import com.torrilia.frankfurtairportguide.activity.InfoActivity;
import com.torrilia.frankfurtairportguide.activity.MapsActivity;
import com.torrilia.frankfurtairportguide.activity.SettingsActivity;
import com.torrilia.frankfurtairportguide.activity.SingleFlightSearchActivity;
import com.torrilia.frankfurtairportguide.activity.TimeCalculatorActivity;
import com.torrilia.frankfurtairportguide.activity.WebViewActivity;
import com.torrilia.frankfurtairportguide.activity.WifiMapActivity;
import com.torrilia.frankfurtairportguide.model.AirportDetails;
import com.torrilia.frankfurtairportguide.utils.SharedPrefUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeNavigationTest {

    /**
     * Runs after each test, so state kept by the helpers in one test does not leak into the next.
     */
    @After
    public void tearDown() {
        Screens.reset();
    }

    @Test
    public void drawerItemsReachTheirScreens() {
        AirportDetailsActivity home = Screens.home();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // Pairs each drawer item id with the activity it must start; the array holds Objects, so
        // the loop casts both halves back.
        Object[][] targets = {
                {R.id.favorite, FavoriteActivity.class},
                {R.id.missed_flight, ComparisonActivity.class},
                {R.id.time_calc, TimeCalculatorActivity.class},
                {R.id.wifi_map, WifiMapActivity.class},
                {R.id.single_flight_search, SingleFlightSearchActivity.class},
                {R.id.airport, AirportMapActivity.class},
                {R.id.currency_converter, WebViewActivity.class},
        };
        for (Object[] target : targets) {
            // Flags 0 runs the item's action just as a tap would, and the started intent's
            // component is then compared by class name.
            drawer.performIdentifierAction((int) target[0], 0);
            assertEquals(((Class<?>) target[1]).getName(), Screens.started().getComponent().getClassName());
        }
        // missed_flight is tapped again to read its int extra. The expected value is 3, and the
        // default 0 makes a missing extra fail.
        drawer.performIdentifierAction(R.id.missed_flight, 0);
        assertEquals(3, Screens.started().getIntExtra("extra", 0));

        // flight_plans starts nothing that is checked here; the test only checks that the item
        // ends up checked.
        drawer.performIdentifierAction(R.id.flight_plans, 0);
        assertTrue(drawer.findItem(R.id.flight_plans).isChecked());

        // Settings comes from the activity's options menu, not the drawer, so it is clicked
        // through the activity shadow.
        shadowOf(home).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), Screens.started().getComponent().getClassName());

        // close must show exit_message as a toast and finish the screen.
        drawer.performIdentifierAction(R.id.close, 0);
        assertEquals(home.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }

    @Test
    public void storeLinksFallBackToTheWebPage() {
        AirportDetailsActivity home = Screens.home();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // With no resolution checks in force, the market: URI is started as it is.
        drawer.performIdentifierAction(R.id.flight_comp, 0);
        assertEquals("market://details?id=com.torrilia.skyscan", Screens.started().getDataString());

        // checkActivities(true) makes startActivity throw when no activity resolves the intent.
        // Registering a resolver only for the web URL leaves that page as the one that succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/details?id=com.torrilia.flightboard")),
                new android.content.pm.ResolveInfo());
        drawer.performIdentifierAction(R.id.all_in_one_airport_guide, 0);
        // The flightboard link had to fall back to its http store page because its market: URI had
        // no handler.
        assertEquals("http://play.google.com/store/apps/details?id=com.torrilia.flightboard", Screens.started().getDataString());
    }

    @Test
    public void cardsOpenTheirScreensForTheShownAirport() {
        AirportDetailsActivity home = Screens.home();
        // The first home shows Frankfurt, so the map card carries that airport as extra_data.
        // airport_map must be false, and the default true makes a missing extra fail.
        home.findViewById(R.id.navigate_to_airport).performClick();
        Intent map = Screens.started();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("FRA", ((AirportDetails) map.getSerializableExtra("extra_data")).getIATA());
        assertFalse(map.getBooleanExtra("airport_map", true));

        // The airport map card opens InfoActivity tagged airportActivity, not a map screen.
        home.findViewById(R.id.airport_map).performClick();
        Intent gate = Screens.started();
        assertEquals(InfoActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals("airportActivity", gate.getStringExtra("intentExtra"));

        // arrivals is checked only for its intentExtra tag. departures is clicked after showInfo
        // is saved as false, and it must then open ArrivalsDeparturesActivity with flight_mode.
        home.findViewById(R.id.arrivals).performClick();
        assertEquals("arrival", Screens.started().getStringExtra("intentExtra"));
        SharedPrefUtil.getInstance().saveBoolean("showInfo", false);
        home.findViewById(R.id.departures).performClick();
        Intent board = Screens.started();
        assertEquals(ArrivalsDeparturesActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("departures", board.getStringExtra("flight_mode"));

        // The link cards pass their page to the web screen in the URL extra; the seat maps address
        // comes from a string resource.
        home.findViewById(R.id.vip).performClick();
        assertEquals("https://www.prioritypass.com/lounges/germany/frankfurt-am-main", Screens.started().getStringExtra("URL"));
        home.findViewById(R.id.airport_website).performClick();
        assertEquals("https://www.frankfurt-airport.com/en.html", Screens.started().getStringExtra("URL"));
        home.findViewById(R.id.wikipedia).performClick();
        assertEquals("https://en.wikipedia.org/wiki/Frankfurt_Airport", Screens.started().getStringExtra("URL"));
        home.findViewById(R.id.airlines_info).performClick();
        assertEquals(AirlineActivity.class.getName(), Screens.started().getComponent().getClassName());
        home.findViewById(R.id.seat_information).performClick();
        assertEquals(home.getString(R.string.seat_maps_url), Screens.started().getStringExtra("URL"));

        // waiting_times opens a dialog instead of a screen; android.R.id.message is that dialog's
        // text view.
        home.findViewById(R.id.waiting_times).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(home.getString(R.string.waiting_times_unavailable), message.getText().toString());
    }

    @Test
    public void cardsOfMissingLinksShowTheirToasts() {
        // A second home screen is opened with JFK as extra_data, and waitFor holds until its
        // header shows JFK, since the details load asynchronously.
        Screens.home();
        AirportDetails newYork = Screens.airport("JFK");
        AirportDetailsActivity home = Screens.open(new Intent(RuntimeEnvironment.getApplication(), AirportDetailsActivity.class)
                .putExtra("extra_data", newYork));
        Screens.waitFor(() -> Screens.text(home, R.id.iata).equals("JFK"));
        // JFK's lounge and Wikipedia cards must show the missing-link toasts instead of starting
        // anything.
        home.findViewById(R.id.vip).performClick();
        assertEquals(home.getString(R.string.lounge_missing), ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.wikipedia).performClick();
        assertEquals(home.getString(R.string.wiki_missing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reviewDialogAfterTwoLaunchesAndTwoDays() {
        // Seeds one earlier launch and a first launch three days back, 3 × 86,400,000 ms =
        // 259,200,000 ms. Opening home makes the second launch, so the review dialog must appear.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("App_Promotion", 0);
        prefs.edit().putLong("launch_count", 1).putLong("date_firstlaunch", System.currentTimeMillis() - 3 * 86_400_000L).apply();
        AirportDetailsActivity home = Screens.home();
        android.app.AlertDialog review = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(review.isShowing());
        // Not now must dismiss the dialog and set show_after_days. It must also reset launch_count
        // to 0, where the default -1 would reveal a missing key, and leave never_show_again unset.
        review.findViewById(R.id.tvNotNow).performClick();
        assertFalse(review.isShowing());
        assertTrue(prefs.getBoolean("show_after_days", false));
        assertEquals(0, prefs.getLong("launch_count", -1));
        assertFalse(prefs.getBoolean("never_show_again", false));
    }

    @Test
    public void reviewDialogRateOpensTheStoreAndNeverAsksAgain() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("App_Promotion", 0);
        // Uses the same seed as the test above so the dialog is shown.
        prefs.edit().putLong("launch_count", 1).putLong("date_firstlaunch", System.currentTimeMillis() - 3 * 86_400_000L).apply();
        Screens.home();
        // The rate button must open the app's store listing and set never_show_again, so the
        // dialog is not offered again.
        ShadowDialog.getLatestDialog().findViewById(R.id.reviewBtn).performClick();
        assertEquals("market://details?id=com.torrilia.frankfurtairportguide", Screens.started().getDataString());
        assertTrue(prefs.getBoolean("never_show_again", false));
    }

    @Test
    public void rateReminderAfterThirtyDaysAndItsCloseButton() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("App_Promotion", 0);
        // The rate reminder reads date_first_launch, a different key from the review dialog's
        // date_firstlaunch. 31 days is 2,678,400,000 ms, past the int range, so the long literal
        // is needed.
        prefs.edit().putLong("date_first_launch", System.currentTimeMillis() - 31 * 86_400_000L).apply();
        AirportDetailsActivity home = Screens.home();
        assertEquals(android.view.View.VISIBLE, home.findViewById(R.id.rateReminder).getVisibility());
        home.findViewById(R.id.closeBtn).performClick();
        assertEquals(android.view.View.GONE, home.findViewById(R.id.rateReminder).getVisibility());
        // Closing the reminder saves show_again_list as false; the default true makes a missing
        // write fail.
        assertFalse(prefs.getBoolean("show_again_list", true));
    }

    @Test
    public void firstDrawerOpenShowsThePromotionOnce() {
        AirportDetailsActivity home = Screens.home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opens without animation, and idleFor(100) lets the posted drawer callbacks run.
        drawer.openDrawer(GravityCompat.START, false);
        Screens.idleFor(100);
        MaterialDialog promotion = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull(promotion);
        assertEquals(home.getString(R.string.promotion_title), promotion.getTitleView().getText().toString());
        // After the dismiss, a second open must show nothing new. The latest dialog is still the
        // dismissed one, so it must not be showing.
        promotion.dismiss();
        drawer.closeDrawer(GravityCompat.START, false);
        drawer.openDrawer(GravityCompat.START, false);
        Screens.idleFor(100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backTwiceExits() {
        AirportDetailsActivity home = Screens.home();
        // The first back press only shows exit_press; the second one finishes the screen.
        home.onBackPressed();
        assertEquals(home.getString(R.string.exit_press), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
