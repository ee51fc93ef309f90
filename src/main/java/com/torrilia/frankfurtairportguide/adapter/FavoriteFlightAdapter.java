/*
 * Shows the searched flights by number only, with a star icon that is filled or outlined according
 * to the flight's favourite flag. Taps on the row or on the star go to the listener. onDataChange
 * swaps in a new list and redraws.
 */
package com.torrilia.frankfurtairportguide.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.torrilia.frankfurtairportguide.R;
import com.torrilia.frankfurtairportguide.model.SearchFlight;
import com.torrilia.frankfurtairportguide.utils.OnFavoriteFlightClickInterface;

import java.util.ArrayList;
import java.util.List;

/** The searched flights: a tap on the row reopens the flight, a tap on the star toggles it. */
public class FavoriteFlightAdapter extends ListItemAdapter<SearchFlight> {

    private final OnFavoriteFlightClickInterface listener;

    public FavoriteFlightAdapter(Context context, OnFavoriteFlightClickInterface listener) {
        super(new ArrayList<>());
        this.listener = listener;
    }

    public void onDataChange(List<SearchFlight> flights) {
        // The caller's list is used as given, so later changes to it appear after the next notify.
        items = flights;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SearchFlight flight = items.get(position);
        holder.bind(flight.flightNo, null);
        holder.icon.setVisibility(View.VISIBLE);
        holder.icon.setImageResource(flight.isFavorite ? R.drawable.ic_favorite_fill : R.drawable.ic_favorite_border);
        // getAdapterPosition is read at click time, so a row that has moved since binding reports
        // where it is now.
        holder.icon.setOnClickListener(v -> listener.onFavoriteFlightClick(flight, holder.getAdapterPosition()));
        holder.itemView.setOnClickListener(v -> listener.onFlightClick(flight, holder.getAdapterPosition()));
    }
}
