package com.torrilia.frankfurtairportguide.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.torrilia.frankfurtairportguide.model.AirlineDetails;

import java.util.List;

/** The airlines that match the search on the airline screen: name and IATA code. */
public class AirlineSearchAdapter extends ListItemAdapter<AirlineDetails> {

    public AirlineSearchAdapter(Context context, List<AirlineDetails> airlines) {
        super(airlines);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.bind(items.get(position).getAirlineLabel(), items.get(position).getIata());
    }
}
