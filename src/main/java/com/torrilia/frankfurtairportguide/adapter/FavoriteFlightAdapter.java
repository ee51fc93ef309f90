package com.torrilia.frankfurtairportguide.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrilia.frankfurtairportguide.R;
import com.torrilia.frankfurtairportguide.model.SearchFlight;
import com.torrilia.frankfurtairportguide.utils.OnFavoriteFlightClickInterface;

import java.util.ArrayList;
import java.util.List;

/** The searched flights: a tap on the row reopens the flight, a tap on the star toggles it. */
public class FavoriteFlightAdapter extends RecyclerView.Adapter<ListItemHolder> {

    private final OnFavoriteFlightClickInterface listener;
    private List<SearchFlight> flights = new ArrayList<>();

    public FavoriteFlightAdapter(Context context, OnFavoriteFlightClickInterface listener) {
        this.listener = listener;
    }

    public void onDataChange(List<SearchFlight> flights) {
        this.flights = flights;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ListItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ListItemHolder holder, int position) {
        SearchFlight flight = flights.get(position);
        holder.bind(flight.flightNo, null);
        holder.icon.setVisibility(View.VISIBLE);
        holder.icon.setImageResource(flight.isFavorite ? R.drawable.ic_favorite_fill : R.drawable.ic_favorite_border);
        holder.icon.setOnClickListener(v -> listener.onFavoriteFlightClick(flight, holder.getAdapterPosition()));
        holder.itemView.setOnClickListener(v -> listener.onFlightClick(flight, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }
}
