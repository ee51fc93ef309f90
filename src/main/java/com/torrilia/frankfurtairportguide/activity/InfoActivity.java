/*
 * Reads the target name from the intent, shows the matching explanation, and on Continue starts
 * the next screen and finishes itself. Arrivals or departures lead to the flight board, the
 * airport target leads to MapsActivity, and any other value leads to WifiMapActivity. In every
 * case the airport passed in is forwarded.
 */
package com.torrilia.frankfurtairportguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.torrilia.frankfurtairportguide.Config;
import com.torrilia.frankfurtairportguide.R;
import com.torrilia.frankfurtairportguide.utils.SharedPrefUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * A gate before the flight board and the maps: explains the next screen, then opens it. The
 * caller names the next screen in the intentExtra extra.
 */
public class InfoActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // String.valueOf turns a missing extra into the text "null", so the equals calls below
        // cannot throw.
        String target = String.valueOf(getIntent().getStringExtra(Config.INTENT_EXTRA));
        boolean isFlightBoard = target.equals(Config.ARRIVAL) || target.equals(Config.DEPARTURE);
        ((TextView) findViewById(R.id.info_text)).setText(isFlightBoard ? R.string.info_flight_board : R.string.info_location);
        Button next = findViewById(R.id.info_continue);
        next.setOnClickListener(v -> {
            startActivity(nextScreen(target, isFlightBoard));
            finish();
        });
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_info;
    }

    private Intent nextScreen(String target, boolean isFlightBoard) {
        Serializable airport = getIntent().getSerializableExtra(Config.EXTRA_DATA);
        if (isFlightBoard) {
            // From now on the flight board opens without this gate.
            SharedPrefUtil.getInstance().saveBoolean(Config.SHOW_INFO, false);
            // The title also gives the mode in lower case, e.g. "arrivals", and is also put in as
            // an extra under its own name as the key.
            String title = target.equals(Config.ARRIVAL) ? "Arrivals" : "Departures";
            return new Intent(this, ArrivalsDeparturesActivity.class).putExtra(Config.EXTRA_DATA, airport)
                    .putExtra(Config.FLIGHT_MODE, title.toLowerCase(Locale.ROOT)).putExtra(title, title);
        }
        Intent map = target.equals(Config.AIRPORT_ACTIVITY)
                ? new Intent(this, MapsActivity.class).putExtra(Config.AIRPORT_MAP, true).putExtra("AirportMap", "Airport Map")
                : new Intent(this, WifiMapActivity.class);
        // Both map screens get flags that skip their location gate and request location as soon as
        // they open.
        return map.putExtra(Config.EXTRA_DATA, airport)
                .putExtra(Config.SKIP_LOCATION_GATE, true)
                .putExtra(Config.REQUEST_LOCATION_ON_OPEN, true);
    }
}
