package com.torrilia.frankfurtairportguide.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrilia.frankfurtairportguide.model.AirportDetailsLight;

import java.util.List;

/** Airports found by the flight time calculator's search: name, IATA code and city. */
public class SearchAdapter extends RecyclerView.Adapter<ListItemHolder> {

    private final List<AirportDetailsLight.AirportLight> airports;

    public SearchAdapter(Context context, List<AirportDetailsLight.AirportLight> airports) {
        this.airports = airports;
    }

    @NonNull
    @Override
    public ListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ListItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ListItemHolder holder, int position) {
        AirportDetailsLight.AirportLight airport = airports.get(position);
        holder.bind(airport.getName(), airport.getIATA() + ", " + airport.getCity());
    }

    @Override
    public int getItemCount() {
        return airports.size();
    }
}
