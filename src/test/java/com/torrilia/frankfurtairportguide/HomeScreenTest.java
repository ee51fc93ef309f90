/*
 * Checks what the home screen shows and stores: the weather header, search suggestions, the
 * favourites heart, the offline state, a slow database read and the location handling after
 * permission. Tests run under Robolectric through the Screens helpers, and tearDown resets them
 * after each test.
 */
package com.torrilia.frankfurtairportguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.torrilia.frankfurtairportguide.activity.AirportDetailsActivity;
import com.torrilia.frankfurtairportguide.model.AirportDetails;
import com.torrilia.frankfurtairportguide.room.AirportDetailsDB;
import com.torrilia.frankfurtairportguide.utils.DatabaseHelper;
import com.torrilia.frankfurtairportguide.utils.SharedPrefUtil;
import com.torrilia.frankfurtairportguide.utils.weather.ExampleRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @After
    public void tearDown() {
        Screens.reset();
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void weatherOutsideEnglishShowsCelsiusWithTheLargeIcon() {
        AirportDetailsActivity home = Screens.home();
        TextView temperature = home.findViewById(R.id.tv_temp);
        // The weather arrives through the request queue, so the test polls until the text is
        // filled.
        Screens.waitFor(() -> temperature.getText().length() > 0);
        assertEquals(" 11 ºC", temperature.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_temp_large).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.iv_temp).getVisibility());
    }

    @Test
    public void weatherErrorLeavesTheHeader() {
        // Port 1 on the loopback address has no listener, so the weather request fails.
        // ExampleRequest reads this property when it builds the request, so it must be set before
        // the screen is built.
        System.setProperty(ExampleRequest.WEATHER_URL, "http://127.0.0.1:1/weather");
        AirportDetailsActivity home = Robolectric.buildActivity(AirportDetailsActivity.class).setup().get();
        Screens.waitFor(() -> Screens.text(home, R.id.airport_name).length() > 0);
        // Gives the failing request time to finish; the name must stay and the temperature must
        // stay empty.
        Screens.idleFor(3000);
        assertEquals("Frankfurt Airport", Screens.text(home, R.id.airport_name));
        assertEquals("", Screens.text(home, R.id.tv_temp));
    }

    @Test
    public void searchPicksAnAirportAndCloseClearsTheText() {
        AirportDetailsActivity home = Screens.home();
        AutoCompleteTextView search = home.findViewById(R.id.editText);
        // The field gets focus first, and "mun" must narrow the suggestions to exactly one while
        // the close button shows.
        search.requestFocus();
        search.setText("mun");
        ListAdapter suggestions = search.getAdapter();
        Screens.waitFor(() -> suggestions.getCount() == 1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.search_close).getVisibility());
        // Clicking the view for suggestion 0 picks it, and the header must then switch to Munich,
        // with the altitude given to two decimals and an m.
        suggestions.getView(0, null, null).performClick();
        Screens.waitFor(() -> Screens.text(home, R.id.iata).equals("MUC"));
        assertEquals("Munich Airport", Screens.text(home, R.id.airport_name));
        assertEquals("453.24m", Screens.text(home, R.id.altitude));

        search.setText("zrh");
        // The close button must empty the field.
        home.findViewById(R.id.search_close).performClick();
        assertEquals("", search.getText().toString());
    }

    @Test
    public void aSlowDatabaseReadStillShowsFrankfurtAndThenThePickedAirport() {
        Screens.weather();
        Screens.startProviders();
        // This is the instance the screen also gets, because getInstance returns one object per
        // process.
        AirportDetailsDB database = AirportDetailsDB.getInstance(RuntimeEnvironment.getApplication());
        AirportDetailsActivity home;
        // Holding the database's lock keeps its reads waiting well past the screen's 1.5 s delay.
        synchronized (database) {
            home = Robolectric.buildActivity(AirportDetailsActivity.class).setup().get();
            Screens.idleFor(1600);
            // Even with reads blocked past 1.5 s, no toast may appear.
            assertNull(ShadowToast.getTextOfLatestToast());
            AutoCompleteTextView search = home.findViewById(R.id.editText);
            search.requestFocus();
            search.setText("mun");
            ListAdapter suggestions = search.getAdapter();
            Screens.waitFor(() -> suggestions.getCount() == 1);
            suggestions.getView(0, null, null).performClick();
            Screens.idleFor(1600);
        }
        // Once the lock is released, the picked airport must still replace Frankfurt, again with
        // no toast.
        Screens.waitFor(() -> Screens.text(home, R.id.iata).equals("MUC"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void heartAddsAndRemovesTheShownAirport() {
        Screens.home();
        // The heart is tested on a second screen opened with Munich.
        AirportDetailsActivity munich = Screens.open(new Intent(RuntimeEnvironment.getApplication(), AirportDetailsActivity.class)
                .putExtra("extra_data", Screens.airport("MUC")));
        Screens.waitFor(() -> Screens.text(munich, R.id.iata).equals("MUC"));
        View heart = munich.findViewById(R.id.favorite);
        assertEquals(View.VISIBLE, heart.getVisibility());

        heart.performClick();
        assertEquals(munich.getString(R.string.added_to_favorites), ShadowToast.getTextOfLatestToast());
        // getCreatedFromResId confirms the filled-heart drawable, and DatabaseHelper reads the
        // stored favourite back.
        assertEquals(R.drawable.ic_favorite_fill, shadowOf(((android.widget.ImageView) heart).getDrawable()).getCreatedFromResId());
        assertEquals("MUC", new DatabaseHelper(munich).getFavoritesList().get(0).getIATA());

        // A second tap must remove Munich and leave the favourites empty.
        heart.performClick();
        assertEquals(munich.getString(R.string.removed_from_favorites), ShadowToast.getTextOfLatestToast());
        assertTrue(new DatabaseHelper(munich).getFavoritesList().isEmpty());
    }

    @Test
    public void offlineWithAnAirportShowsNoConnection() {
        Screens.home();
        AirportDetails munich = Screens.airport("MUC");
        // A null active network makes the device look offline before the screen opens; it must
        // toast no_connection and hide mainLayout.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        AirportDetailsActivity home = Screens.open(new Intent(RuntimeEnvironment.getApplication(), AirportDetailsActivity.class)
                .putExtra("extra_data", munich));
        assertEquals(home.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.findViewById(R.id.mainLayout).getVisibility());
    }

    @Test
    public void locationPermissionSavesThePlaceAndEnqueuesTheWorker() throws Exception {
        // Grants fine location and feeds a GPS fix of 50.05, 8.57 stamped now, before the screen
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(50.05);
        here.setLongitude(8.57);
        here.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(here);

        Screens.home();
        // The position is saved as text under lat and lag.
        assertEquals("50.05", SharedPrefUtil.getInstance().getString("lat"));
        assertEquals("8.57", SharedPrefUtil.getInstance().getString("lag"));
        // getString gives "" for an unset key, so UUID.fromString fails if no work id was saved.
        UUID work = UUID.fromString(SharedPrefUtil.getInstance().getString("work"));
        // get() blocks until WorkManager answers; the job must be waiting as ENQUEUED.
        WorkInfo info = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfoById(work).get();
        assertEquals(WorkInfo.State.ENQUEUED, info.getState());
    }
}
