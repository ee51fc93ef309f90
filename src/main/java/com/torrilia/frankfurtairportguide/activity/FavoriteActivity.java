package com.torrilia.frankfurtairportguide.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torrilia.frankfurtairportguide.R;
import com.torrilia.frankfurtairportguide.model.AirportDetails;
import com.torrilia.frankfurtairportguide.utils.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite airports of DatabaseHelper's table; a tapped one opens on the home screen with its
 * full details.
 */
public class FavoriteActivity extends ToolbarActivity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.favorites);
        listView = findViewById(R.id.favoritesList);
        listView.setEmptyView(findViewById(R.id.tvMessage));
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_favorite;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, as the home screen's heart may have changed the list.
        List<AirportDetails> favorites = new DatabaseHelper(this).getFavoritesList();
        List<String> rows = new ArrayList<>();
        for (AirportDetails airport : favorites) {
            rows.add(airport.getName() + " (" + airport.getIATA() + ")\n" + airport.getCity());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener((parent, view, position, id) ->
                AirportMapActivity.openAirport(this, favorites.get(position).getIATA(), findViewById(R.id.progress_bar)));
    }
}
