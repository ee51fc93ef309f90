/*
 * Backs an autocomplete list of airports. The full list is kept aside and the adapter shows a
 * copy. Each filter pass builds the matching subset on a worker thread, then replaces the shown
 * rows on the main thread. Each row shows name, code and city, and handles its own tap by passing
 * the airport to the listener. When a suggestion is chosen, its name is the text put into the
 * field.
 */
package com.torrilia.frankfurtairportguide.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torrilia.frankfurtairportguide.model.AirportDetailsLight;
import com.torrilia.frankfurtairportguide.utils.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Suggestions of the home screen's search field: the airports whose name, IATA code or city
 * contains the typed text. A tapped row is handed to the click listener.
 */
public class AirportSearchAdapter extends ArrayAdapter<AirportDetailsLight.AirportLight> {

    /**
     * Filtering never changes this list; every pass searches all of it.
     */
    private final List<AirportDetailsLight.AirportLight> airports;
    private final int textViewId;
    private final OnRecyclerItemClickListener listener;

    public AirportSearchAdapter(Context context, int layout, int textViewId,
                                List<AirportDetailsLight.AirportLight> airports, OnRecyclerItemClickListener listener) {
        // The copy is what clear and addAll change, which keeps the full list intact.
        super(context, layout, textViewId, new ArrayList<>(airports));
        this.airports = airports;
        this.textViewId = textViewId;
        this.listener = listener;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        AirportDetailsLight.AirportLight airport = getItem(position);
        ((TextView) view.findViewById(textViewId)).setText(airport.getName() + " (" + airport.getIATA() + "), " + airport.getCity());
        view.setOnClickListener(v -> listener.onItemClick(airport));
        return view;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<AirportDetailsLight.AirportLight> matches = new ArrayList<>();
                // The text is trimmed and lower-cased with Locale.ROOT. An empty or null
                // constraint gives "", which every string contains, so all airports match. For
                // example, " fra" matches an airport whose code is FRA.
                String key = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
                for (AirportDetailsLight.AirportLight airport : airports) {
                    if (airport.getName().toLowerCase(Locale.ROOT).contains(key)
                            || airport.getIATA().toLowerCase(Locale.ROOT).contains(key)
                            || airport.getCity().toLowerCase(Locale.ROOT).contains(key)) {
                        matches.add(airport);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                clear();
                addAll((List<AirportDetailsLight.AirportLight>) results.values);
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The airport's name, not its code, is what ends up in the text field.
                return ((AirportDetailsLight.AirportLight) resultValue).getName();
            }
        };
    }
}
