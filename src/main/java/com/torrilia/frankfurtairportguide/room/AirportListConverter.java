/*
 * Room calls these two methods to turn the airport list column into JSON text and back, using one
 * shared Gson.
 */
package com.torrilia.frankfurtairportguide.room;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrilia.frankfurtairportguide.model.AirportDetails;

import java.util.List;

/** Stores the airport list of AirportDetailsMain as JSON text. */
public class AirportListConverter {

    private static final Gson GSON = new Gson();

    @TypeConverter
    public static List<AirportDetails> toAirports(String json) {
        // The TypeToken keeps the element type, so entries come back as AirportDetails rather than
        // as generic maps.
        return GSON.fromJson(json, new TypeToken<List<AirportDetails>>() {}.getType());
    }

    @TypeConverter
    public static String fromAirports(List<AirportDetails> airports) {
        return GSON.toJson(airports);
    }
}
