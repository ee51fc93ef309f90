package com.torrilia.frankfurtairportguide.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrilia.frankfurtairportguide.model.AirlineDetails;

import java.util.List;

/** The airlines that match the search on the airline screen: name and IATA code. */
public class AirlineSearchAdapter extends RecyclerView.Adapter<ListItemHolder> {

    private final List<AirlineDetails> airlines;

    public AirlineSearchAdapter(Context context, List<AirlineDetails> airlines) {
        this.airlines = airlines;
    }

    @NonNull
    @Override
    public ListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ListItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ListItemHolder holder, int position) {
        AirlineDetails airline = airlines.get(position);
        holder.bind(airline.getAirlineLabel(), airline.getIata());
    }

    @Override
    public int getItemCount() {
        return airlines.size();
    }
}
