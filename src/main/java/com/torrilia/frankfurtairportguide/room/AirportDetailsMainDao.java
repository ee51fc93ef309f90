/*
 * Reads one row of airport_details_main; LIMIT 1 drops any extra rows, and an empty table gives
 * null.
 */
package com.torrilia.frankfurtairportguide.room;

import androidx.room.Dao;
import androidx.room.Query;

import com.torrilia.frankfurtairportguide.model.AirportDetailsMain;

@Dao
public interface AirportDetailsMainDao {

    @Query("SELECT * FROM airport_details_main LIMIT 1")
    AirportDetailsMain getAirportDetailsData();
}
