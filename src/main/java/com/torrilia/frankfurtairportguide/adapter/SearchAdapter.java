/*
 * Binds each airport's name as the row title and its code and city as the subtitle.
 */
package com.torrilia.frankfurtairportguide.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.torrilia.frankfurtairportguide.model.AirportDetailsLight;

import java.util.List;

/** Airports found by the flight time calculator's search: name, IATA code and city. */
public class SearchAdapter extends ListItemAdapter<AirportDetailsLight.AirportLight> {

    public SearchAdapter(Context context, List<AirportDetailsLight.AirportLight> airports) {
        super(airports);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AirportDetailsLight.AirportLight airport = items.get(position);
        // For example, an airport with code FRA in Frankfurt gets the subtitle "FRA, Frankfurt".
        holder.bind(airport.getName(), airport.getIATA() + ", " + airport.getCity());
    }
}
