package com.torrilia.frankfurtairportguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.torrilia.frankfurtairportguide.App;
import com.torrilia.frankfurtairportguide.Config;
import com.torrilia.frankfurtairportguide.EdgeToEdgeHelper;
import com.torrilia.frankfurtairportguide.R;
import com.torrilia.frankfurtairportguide.utils.SharedPrefUtil;

/**
 * A gate before the flight board and the maps: explains the next screen, then opens it. The
 * caller names the next screen in the intentExtra extra.
 */
public class InfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (App.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.activity_info);
        EdgeToEdgeHelper.enable(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String target = String.valueOf(getIntent().getStringExtra(Config.INTENT_EXTRA));
        boolean isFlightBoard = target.equals(Config.ARRIVAL) || target.equals(Config.DEPARTURE);
        ((TextView) findViewById(R.id.info_text)).setText(isFlightBoard ? R.string.info_flight_board : R.string.info_location);
        Button next = findViewById(R.id.info_continue);
        next.setOnClickListener(v -> {
            startActivity(nextScreen(target));
            finish();
        });
    }

    private Intent nextScreen(String target) {
        Intent intent;
        switch (target) {
            case Config.ARRIVAL:
            case Config.DEPARTURE:
                // From now on the flight board opens without this gate.
                SharedPrefUtil.getInstance().saveBoolean(Config.SHOW_INFO, false);
                boolean arrivals = target.equals(Config.ARRIVAL);
                intent = new Intent(this, ArrivalsDeparturesActivity.class)
                        .putExtra(Config.FLIGHT_MODE, arrivals ? "arrivals" : "departures")
                        .putExtra(arrivals ? "Arrivals" : "Departures", arrivals ? "Arrivals" : "Departures");
                break;
            case Config.AIRPORT_ACTIVITY:
                intent = new Intent(this, MapsActivity.class)
                        .putExtra(Config.AIRPORT_MAP, true)
                        .putExtra("AirportMap", "Airport Map");
                break;
            default:
                intent = new Intent(this, WifiMapActivity.class);
                break;
        }
        if (!target.equals(Config.ARRIVAL) && !target.equals(Config.DEPARTURE)) {
            intent.putExtra(Config.SKIP_LOCATION_GATE, true).putExtra(Config.REQUEST_LOCATION_ON_OPEN, true);
        }
        return intent.putExtra(Config.EXTRA_DATA, getIntent().getSerializableExtra(Config.EXTRA_DATA));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
