/*
 * Checks that the launcher intent opens AirportDetailsActivity with Frankfurt's fixed details, a
 * hidden favourite control and the fetched weather text.
 */
package com.torrilia.frankfurtairportguide;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torrilia.frankfurtairportguide.activity.AirportDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        // @After runs even when an assertion fails, so the reset happens whatever a test's
        // outcome.
        Screens.reset();
    }

    @Test
    public void launcherOpensHomeScreenWithFrankfurt() {
        Screens.weather();
        Activity home = Screens.launch();
        assertEquals(AirportDetailsActivity.class, home.getClass());
        TextView temperature = home.findViewById(R.id.tv_temp);
        // The weather text arrives later than the static fields; waiting here keeps the final
        // assertion from reading an empty view.
        Screens.waitFor(() -> temperature.getText().length() > 0);
        assertEquals("Frankfurt Airport", Screens.text(home, R.id.airport_name));
        assertEquals("FRA", Screens.text(home, R.id.iata));
        assertEquals("EDDF", Screens.text(home, R.id.icao));
        assertEquals("Germany", Screens.text(home, R.id.country));
        assertEquals("110.95m", Screens.text(home, R.id.altitude));
        assertEquals(View.GONE, home.findViewById(R.id.favorite).getVisibility());
        assertEquals("Partly Cloudy 51 ºF", temperature.getText().toString());
    }
}
