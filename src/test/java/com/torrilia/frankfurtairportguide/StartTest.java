package com.torrilia.frankfurtairportguide;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.torrilia.frankfurtairportguide.activity.AirportDetailsActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static WeatherServer weather;

    @BeforeClass
    public static void startWeather() throws Exception {
        weather = WeatherServer.start();
    }

    @AfterClass
    public static void stopWeather() {
        weather.stop();
    }

    @Test
    public void launcherOpensHomeScreenWithFrankfurt() {
        Activity home = Screens.launch();
        assertEquals(AirportDetailsActivity.class, home.getClass());
        TextView temperature = home.findViewById(R.id.tv_temp);
        Screens.waitFor(() -> temperature.getText().length() > 0);
        assertEquals("Frankfurt Airport", ((TextView) home.findViewById(R.id.airport_name)).getText().toString());
        assertEquals("FRA", ((TextView) home.findViewById(R.id.iata)).getText().toString());
        assertEquals("EDDF", ((TextView) home.findViewById(R.id.icao)).getText().toString());
        assertEquals("110.95m", ((TextView) home.findViewById(R.id.altitude)).getText().toString());
        assertEquals("Partly Cloudy 51 ºF", temperature.getText().toString());
    }
}
