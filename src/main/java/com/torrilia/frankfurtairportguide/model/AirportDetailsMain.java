package com.torrilia.frankfurtairportguide.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.torrilia.frankfurtairportguide.room.AirportListConverter;

import java.util.List;

/**
 * The one row of the bundled Room database: every airport with its full details.
 */
@Entity(tableName = "airport_details_main")
@TypeConverters(AirportListConverter.class)
public class AirportDetailsMain {

    @PrimaryKey
    public int id;

    public List<AirportDetails> airports;

    public List<AirportDetails> getAirports() {
        return airports;
    }

    /** The first airport with this IATA code, or null. */
    public AirportDetails findAirport(String iata) {
        for (AirportDetails airport : airports) {
            if (airport.getIATA().equals(iata)) {
                return airport;
            }
        }
        return null;
    }
}
