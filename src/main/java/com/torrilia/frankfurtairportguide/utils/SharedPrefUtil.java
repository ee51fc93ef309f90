/*
 * A singleton wraps one private shared-preferences file, and init must run before getInstance
 * returns anything but null. Plain strings and booleans pass straight through. The string list and
 * the flight list are stored as Gson JSON under their own keys. Each flight method reads the whole
 * list, changes it in memory and writes all of it back, so every call is a full read-modify-write.
 */
package com.torrilia.frankfurtairportguide.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrilia.frankfurtairportguide.model.SearchFlight;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's key-value store: plain values, the list of airports the tracking service has already
 * greeted, and the searched flights, kept as JSON in shared preferences.
 */
public class SharedPrefUtil {

    private static final String PREFS = "airport_guide_prefs";
    private static final String ARRAY_LIST = "array_list";
    private static final String FLIGHTS = "searched_flights";

    private static SharedPrefUtil instance;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private SharedPrefUtil(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Uses the application context so the singleton holds no activity; a second init replaces
        // the instance.
        instance = new SharedPrefUtil(context.getApplicationContext());
    }

    public static SharedPrefUtil getInstance() {
        return instance;
    }

    /** The stored text, or "" when the key is unset. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void saveString(String key, String value) {
        // apply writes to disk in the background but updates the in-memory values at once, so a
        // read right after it sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** The stored list, or null when none was saved. */
    public ArrayList<String> getArrayList() {
        String json = preferences.getString(ARRAY_LIST, null);
        // A missing key gives null here, unlike getFlights, which gives an empty list.
        return json == null ? null : gson.fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
    }

    public void saveArrayList(ArrayList<String> list) {
        preferences.edit().putString(ARRAY_LIST, gson.toJson(list)).apply();
    }

    public boolean isSavedFlight(Context context, String flightNo) {
        // Flight numbers must match exactly, by equals, and the first match ends the scan.
        for (SearchFlight flight : getFlights(context)) {
            if (flight.flightNo.equals(flightNo)) {
                return true;
            }
        }
        return false;
    }

    public void addFlight(Context context, SearchFlight flight) {
        // Nothing checks for duplicates: adding LH400 to a stored [LH400] saves [LH400, LH400].
        List<SearchFlight> flights = getFlights(context);
        flights.add(flight);
        saveFlights(flights);
    }

    /** The searched flights in the order they were added. */
    public List<SearchFlight> getFlights(Context context) {
        String json = preferences.getString(FLIGHTS, null);
        if (json == null) {
            // Returns a fresh, mutable empty list, so addFlight can append to it on first use.
            return new ArrayList<>();
        }
        return gson.fromJson(json, new TypeToken<ArrayList<SearchFlight>>() {}.getType());
    }

    /** Replaces the stored flight with the same number. */
    public void updateFlight(Context context, SearchFlight flight) {
        List<SearchFlight> flights = getFlights(context);
        // Every entry with a matching number is replaced, not just the first; with no match, the
        // list is written back unchanged.
        for (int i = 0; i < flights.size(); i++) {
            if (flights.get(i).flightNo.equals(flight.flightNo)) {
                flights.set(i, flight);
            }
        }
        saveFlights(flights);
    }

    private void saveFlights(List<SearchFlight> flights) {
        preferences.edit().putString(FLIGHTS, gson.toJson(flights)).apply();
    }
}
