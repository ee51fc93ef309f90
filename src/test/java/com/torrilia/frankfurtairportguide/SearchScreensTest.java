/*
 * Robolectric tests for flight search, the airline search and the flight-time calculator.
 * fromDrawer opens a fresh home screen, fires a drawer item and opens the activity that item
 * started; fromDrawerCard does the same for a card on the home screen. tapRow and type imitate a
 * user's touch and typing more closely than performClick and setText alone, and each test then
 * checks views, toasts and the URL of the web page started. tearDown resets static state after
 * each test.
 */
package com.torrilia.frankfurtairportguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.torrilia.frankfurtairportguide.activity.AirportDetailsActivity;
import com.torrilia.frankfurtairportguide.activity.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    @After
    public void tearDown() {
        // Drops the database and other static state this test's app left behind.
        Screens.reset();
    }

    /**
     * Each call builds a new home screen and returns the activity that the drawer item started.
     */
    private static Activity fromDrawer(int item) {
        AirportDetailsActivity home = Screens.home();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return Screens.open(Screens.started());
    }

    /** A finger's tap on the list's row at this position. */
    private static void tapRow(RecyclerView list, int position) {
        // Runs the looper first so the list has laid out its rows, because findViewByPosition
        // returns null for a row that is not laid out.
        Screens.idleFor(100);
        View row = list.getLayoutManager().findViewByPosition(position);
        // The row's left and top are relative to the list, so x and y are the row's centre in the
        // list's own coordinates; a row at left 0 and 400 wide gives x = 200.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, with the up 50 ms later, well under the long-press
        // timeout, so the pair counts as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // View handles the click from a touch by posting it, so the looper has to run before the
        // effect can be seen.
        Screens.idleFor(100);
    }

    private static String rowTitle(RecyclerView list, int position) {
        Screens.idleFor(100);
        // Finds the row only after the looper runs, for the same layout reason as tapRow.
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void flightSearchStoresANewNumberAndOpensIt() {
        Activity search = fromDrawer(R.id.single_flight_search);
        EditText number = search.findViewById(R.id.etFlightNo);
        View button = search.findViewById(R.id.searchBtn);
        // The button stays disabled while the field is empty or holds only spaces, and is enabled
        // for LH400.
        assertFalse(button.isEnabled());
        number.setText("  ");
        assertFalse(button.isEnabled());
        number.setText("LH400");
        assertTrue(button.isEnabled());
        button.performClick();
        Intent page = Screens.started();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is the FlightAware live-flight address with the number appended.
        assertEquals("https://www.flightaware.com/live/flight/LH400", page.getStringExtra("URL"));

        number.setText("BA903");
        button.performClick();
        // Consumes the page started for BA903. Searching LH400 again starts no page.
        Screens.started();
        number.setText("LH400");
        button.performClick();
        assertNull(Screens.started());

        RecyclerView list = search.findViewById(R.id.favFlightList);
        // The repeated LH400 was neither added again nor moved. The newer BA903 sits at the top,
        // so new numbers go first.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("BA903", rowTitle(list, 0));
        assertEquals("LH400", rowTitle(list, 1));
    }

    @Test
    public void flightStarTogglesAndTheRowReopensTheFlight() {
        Activity search = fromDrawer(R.id.single_flight_search);
        ((EditText) search.findViewById(R.id.etFlightNo)).setText("LH400");
        search.findViewById(R.id.searchBtn).performClick();
        Screens.started();
        RecyclerView list = search.findViewById(R.id.favFlightList);
        // Runs the looper so the row exists before its star is tapped. The row is looked up again
        // after each toggle, since rebinding can replace its view.
        Screens.idleFor(100);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.favorite).performClick();
        assertEquals(search.getString(R.string.added_to_favorites), ShadowToast.getTextOfLatestToast());
        Screens.idleFor(100);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.favorite).performClick();
        assertEquals(search.getString(R.string.removed_from_favorites), ShadowToast.getTextOfLatestToast());

        // A click on the row itself starts the flight's page again.
        list.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals("https://www.flightaware.com/live/flight/LH400", Screens.started().getStringExtra("URL"));
    }

    @Test
    public void airlineSearchShowsTheTappedAirlinesDetails() {
        // Airline info is a card on the home screen, not a drawer item.
        Activity airlines = fromDrawerCard(R.id.airlines_info);
        ((EditText) airlines.findViewById(R.id.editText)).setText("luft");
        RecyclerView results = airlines.findViewById(R.id.recyclerView);
        // The list filters as the text changes, and "luft" leaves only Lufthansa.
        assertEquals(1, results.getAdapter().getItemCount());
        tapRow(results, 0);
        assertEquals(View.VISIBLE, airlines.findViewById(R.id.mainLayout).getVisibility());
        assertEquals("Lufthansa", Screens.text(airlines, R.id.airline_name));
        assertEquals("LH", Screens.text(airlines, R.id.iata));
        assertEquals("DLH", Screens.text(airlines, R.id.icao));
        assertEquals("LUFTHANSA", Screens.text(airlines, R.id.call_sign));
        assertEquals("1953", Screens.text(airlines, R.id.foundation));
        assertEquals("Frankfurt Airport, Munich Airport", Screens.text(airlines, R.id.hub_airports));
        assertEquals("Germany", Screens.text(airlines, R.id.headquarters));

        airlines.findViewById(R.id.airline_website).performClick();
        // The website and Wikipedia buttons each start the web page with that airline's URL.
        assertEquals("https://www.lufthansa.com/", Screens.started().getStringExtra("URL"));
        airlines.findViewById(R.id.wikipedia).performClick();
        assertEquals("https://en.wikipedia.org/wiki/Lufthansa", Screens.started().getStringExtra("URL"));
    }

    @Test
    public void airlineWithoutDataShowsNotAvailable() {
        Activity airlines = fromDrawerCard(R.id.airlines_info);
        ((EditText) airlines.findViewById(R.id.editText)).setText("condor");
        // Condor has no foundation year, so that field shows the not-available text and its
        // website button shows a toast instead of a page.
        tapRow(airlines.findViewById(R.id.recyclerView), 0);
        assertEquals(airlines.getString(R.string.not_available), Screens.text(airlines, R.id.foundation));
        airlines.findViewById(R.id.airline_website).performClick();
        assertEquals(airlines.getString(R.string.not_available), ShadowToast.getTextOfLatestToast());

        ((EditText) airlines.findViewById(R.id.editText)).setText("swiss");
        // After the new text the list has filtered again, so row 0 is Swiss, which lacks a call
        // sign and a Wikipedia link.
        tapRow(airlines.findViewById(R.id.recyclerView), 0);
        assertEquals(airlines.getString(R.string.not_available), Screens.text(airlines, R.id.call_sign));
        airlines.findViewById(R.id.wikipedia).performClick();
        assertEquals(airlines.getString(R.string.not_available), ShadowToast.getTextOfLatestToast());
    }

    /** Focuses the field and types the text, as a user does. */
    private static void type(Activity activity, int field, String text) {
        EditText edit = activity.findViewById(field);
        // Focus is set before the text, so the screen already sees this field as focused when it
        // reacts to the change.
        edit.requestFocus();
        // Robolectric answers Activity.getCurrentFocus from its shadow, not from the window.
        shadowOf(activity).setCurrentFocus(edit);
        edit.setText(text);
    }

    private static Activity fromDrawerCard(int card) {
        AirportDetailsActivity home = Screens.home();
        home.findViewById(card).performClick();
        return Screens.open(Screens.started());
    }

    @Test
    public void timeCalculatorEstimatesDistanceAndFlightTime() {
        // The calculator is reached from the drawer, and "fra" matches two departures, of which
        // the first row is chosen.
        Activity calculator = fromDrawer(R.id.time_calc);
        type(calculator, R.id.et_departure, "fra");
        RecyclerView departures = calculator.findViewById(R.id.rv_departure);
        assertEquals(2, departures.getAdapter().getItemCount());
        tapRow(departures, 0);
        type(calculator, R.id.et_destination, "dxb");
        tapRow(calculator.findViewById(R.id.rv_destination), 0);
        assertEquals(View.VISIBLE, calculator.findViewById(R.id.lay_estimate).getVisibility());
        // 4848 km matches 3012 miles, since 4848 / 1.609344 ≈ 3012.4. The flight time of 363
        // minutes is shown as hours and minutes.
        assertEquals("Distance: 4848 Km / 3012 Miles", Screens.text(calculator, R.id.tv_distance));
        assertEquals("Flight time: 6 h 3 min", Screens.text(calculator, R.id.tv_time));
    }

    @Test
    public void timeCalculatorAsksForTheDepartureFirst() {
        Activity calculator = fromDrawer(R.id.time_calc);
        // Calculating with no departure chosen shows the prompt toast.
        calculator.findViewById(R.id.btn_calculate).performClick();
        assertEquals(calculator.getString(R.string.select_airport_of_departure), ShadowToast.getTextOfLatestToast());
        // Choosing only a destination shows the same prompt again, and the estimate stays hidden.
        type(calculator, R.id.et_destination, "dxb");
        tapRow(calculator.findViewById(R.id.rv_destination), 0);
        assertEquals(calculator.getString(R.string.select_airport_of_departure), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, calculator.findViewById(R.id.lay_estimate).getVisibility());
    }
}
