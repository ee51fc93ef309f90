/*
 * Estimates flight time and distance between two airports the user picks by typing. The airport
 * list is parsed with Gson from a bundled JSON asset. Typing in either field filters it by
 * case-insensitive prefix of name, IATA code or city, and shows the matches in that field's
 * RecyclerView; the two fields share the adapter and searchList fields. Tapping a match stores it
 * as departure or destination. A destination tap, or the calculate button, runs
 * calculateFlightTime, which divides the straight-line distance by a fixed 800 km/h.
 */
package com.torrilia.frankfurtairportguide.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torrilia.frankfurtairportguide.App;
import com.torrilia.frankfurtairportguide.EdgeToEdgeHelper;
import com.torrilia.frankfurtairportguide.R;
import com.torrilia.frankfurtairportguide.RecyclerItemClickListener;
import com.torrilia.frankfurtairportguide.adapter.SearchAdapter;
import com.torrilia.frankfurtairportguide.model.AirportDetailsLight;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TimeCalculatorActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.et_departure)
    public EditText etDeparture;
    @BindView(R.id.tv_distance)
    public TextView tvDistance;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.lay_estimate)
    public LinearLayout layEstimate;
    @BindView(R.id.et_destination)
    public EditText etDestination;
    @BindView(R.id.rv_departure)
    public RecyclerView mDeparture;
    @BindView(R.id.rv_destination)
    public RecyclerView mDestination;

    /**
     * Shared by both fields; each keystroke replaces it with a new adapter for the current
     * matches.
     */
    SearchAdapter adapter;

    /**
     * Stays null when the asset cannot be read, because readJSONFromAssets then returns null.
     */
    private AirportDetailsLight detailsLight;
    /**
     * Set only by a tap in the departure list; clearing the field does not reset it.
     */
    private AirportDetailsLight.AirportLight departure;
    /**
     * Set only by a destination tap made after a departure exists; calculateFlightTime needs both
     * to be non-null.
     */
    private AirportDetailsLight.AirportLight destination;

    /**
     * Because this is a field, the click listeners read whichever list was built most recently, so
     * a tapped position indexes the latest matches for either field.
     */
    List<AirportDetailsLight.AirportLight> searchList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Apply the saved night mode setting before inflating the layout
        if (App.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        setContentView(R.layout.activity_time_calculator);

        EdgeToEdgeHelper.enable(this);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.flight_time_calc));

        initializer();
    }

    private void initializer() {
        // The asset is read once for the null check and again for parsing.
        if (readJSONFromAssets() != null) {
            detailsLight = new Gson().fromJson(readJSONFromAssets(), AirportDetailsLight.class);
        }

        mDeparture.setHasFixedSize(true);
        LinearLayoutManager depLayoutManager = new LinearLayoutManager(TimeCalculatorActivity.this);
        mDeparture.setLayoutManager(depLayoutManager);

        mDestination.setHasFixedSize(true);
        LinearLayoutManager destLayoutManager = new LinearLayoutManager(TimeCalculatorActivity.this);
        mDestination.setLayoutManager(destLayoutManager);

        layEstimate.setVisibility(View.GONE);

        etDeparture.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Whitespace-only input skips filtering, so the lists keep whatever they showed
                // before.
                if (s.toString().trim().length() > 0) {

                    layEstimate.setVisibility(View.GONE);
                    mDeparture.setVisibility(View.VISIBLE);
                    mDestination.setVisibility(View.GONE);

                    // Matching is prefix-only and case-insensitive, e.g. "fra" matches the IATA
                    // code "FRA" and any name or city starting with "Fra".
                    String searchKey = s.toString().trim().toLowerCase();
                    searchList = new ArrayList<>();

                    for (AirportDetailsLight.AirportLight light : detailsLight.getAirports()) {
                        if (light.getName().toLowerCase().startsWith(searchKey)
                                || light.getIATA().toLowerCase().startsWith(searchKey)
                                || light.getCity().toLowerCase().startsWith(searchKey)) {
                            searchList.add(light);
                        }
                    }

                    adapter = new SearchAdapter(TimeCalculatorActivity.this, searchList);
                    mDeparture.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    mDeparture.addOnItemTouchListener(
                            new RecyclerItemClickListener(TimeCalculatorActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, final int position) {

                                    departure = searchList.get(position);
                                    // Setting the text fires this watcher again, so the list is
                                    // rebuilt for the full airport name.
                                    etDeparture.setText(searchList.get(position).getName());
                                }
                            }));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the untrimmed length, so the lists are hidden only when the field is
                // emptied completely, not when it holds spaces.
                if (s.length() > 0) {

                } else {
                    if (searchList != null) {
                        searchList.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    mDeparture.setVisibility(View.GONE);
                    mDestination.setVisibility(View.GONE);
                }
            }
        });

        etDestination.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 0) {

                    layEstimate.setVisibility(View.GONE);
                    mDeparture.setVisibility(View.GONE);
                    mDestination.setVisibility(View.VISIBLE);

                    String searchKey = s.toString().trim().toLowerCase();
                    searchList = new ArrayList<>();

                    for (AirportDetailsLight.AirportLight light : detailsLight.getAirports()) {
                        if (light.getName().toLowerCase().startsWith(searchKey)
                                || light.getIATA().toLowerCase().startsWith(searchKey)
                                || light.getCity().toLowerCase().startsWith(searchKey)) {
                            searchList.add(light);
                        }
                    }

                    adapter = new SearchAdapter(TimeCalculatorActivity.this, searchList);
                    mDestination.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    mDestination.addOnItemTouchListener(
                            new RecyclerItemClickListener(TimeCalculatorActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, final int position) {
                                    // A destination is accepted only after a departure is chosen;
                                    // otherwise a toast is shown and destination stays as it was.
                                    if (departure != null) {
                                        destination = searchList.get(position);
                                        etDestination.setText(searchList.get(position).getName());
                                        // Selecting a destination runs the estimate directly,
                                        // without pressing the calculate button.
                                        calculateFlightTime();
                                    } else {
                                        Toast.makeText(TimeCalculatorActivity.this, getString(R.string.select_airport_of_departure), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {

                } else {
                    if (searchList != null) {
                        searchList.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    mDeparture.setVisibility(View.GONE);
                    mDestination.setVisibility(View.GONE);
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void calculateFlightTime() {
        hideKeyboardFrom(TimeCalculatorActivity.this, TimeCalculatorActivity.this.getCurrentFocus());
        mDeparture.setVisibility(View.GONE);
        mDestination.setVisibility(View.GONE);
        layEstimate.setVisibility(View.VISIBLE);

        // Two slots are passed, so distanceBetween also writes the initial bearing into result[1],
        // which is not used here.
        float[] result = new float[2];
        // result[0] holds the distance in metres; the division below turns it into kilometres.
        Location.distanceBetween(Double.parseDouble(departure.getLat()), Double.parseDouble(departure.getLng()), Double.parseDouble(destination.getLat()), Double.parseDouble(destination.getLng()), result);
        float distanceInMeters = result[0];

        // The distance is zero when both airports share coordinates; the estimate area is then
        // shown with its previous text left unchanged.
        if (distanceInMeters != 0) {
            // Worked example: 1,000,000 m gives 1000 km, then 1.25 h, which displays as "1 h 15
            // min" because 25 hundredths × 0.6 = 15 minutes.
            double distanceInKm = distanceInMeters / 1000;
            // Estimated flight time in hours at 800 km/h
            double time = distanceInKm / 800;

            time = roundTwoDecimals(time);

            // The cast truncates to whole hours; the fractional part is converted separately
            // below.
            int flightTimeInHrs = (int) time;
            int flightTimeInMinutes = getMinutesFromDecimal(time);

            String duration = getString(R.string.duration) + flightTimeInHrs + " h " + flightTimeInMinutes + " min";
            // Kilometres are truncated for display, while miles come from the kilometres rounded
            // to two decimals, e.g. 1000 km gives 621 miles.
            String distance = getString(R.string.distance) + (int) distanceInKm + " Km / " + convertKmsToMiles(roundTwoDecimals(distanceInKm)) + " Miles";

            tvTime.setText(duration);
            tvDistance.setText(distance);

        }
    }

    /**
     * Rounding before the cast can change the result, e.g. 99.996 miles rounds to 100.00 and gives
     * 100, where truncation alone would give 99.
     */
    public int convertKmsToMiles(double kms) {
        return (int) roundTwoDecimals(kms * 0.621371);
    }

    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Formats with two decimals and parses the string back, e.g. 1.2549 gives 1.25; it returns 0
     * if formatting or parsing throws.
     */
    private double roundTwoDecimals(double d) {
        try {
            String formattedTime = String.format(Locale.US, "%.2f", d);
            Log.i("flight", formattedTime);

            if (formattedTime.contains(",")) {
                formattedTime = formattedTime.replace(",", ".");
            }
            Log.i("flight on return", formattedTime);
            return Double.valueOf(formattedTime);

        } catch (Exception ex) {
            return 0;
        }
    }

    private int getMinutesFromDecimal(double time) {
        // Takes the digits after the decimal point of the already rounded value, so there are at
        // most two, read as hundredths of an hour.
        String decimal = String.valueOf(time).split("[.]")[1];
        // A single digit is tenths of an hour: 1.5 prints as "1.5", read as "50", giving 30 min,
        // while 1.05 gives "05" and 3 min.
        if (decimal.length() == 1) {
            decimal += "0";
        }
        int minutes = Integer.parseInt(decimal);
        // Hundredths of an hour are converted to minutes by multiplying by 0.6 and truncating,
        // e.g. 0.99 h gives 99 × 0.6 = 59.4, shown as 59 min.
        return (int) (minutes * 0.6);
    }

    private String readJSONFromAssets() {
        String json;
        try {
            InputStream is = getAssets().open("airport_light.json");

            // The whole asset is read in a single read call into a buffer sized by available().
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            // The bytes are decoded as UTF-8; any IOException is printed and turns into a null
            // result.
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @OnClick(R.id.btn_calculate)
    public void onCalculateClick() {
        // Both airports are required, and the same departure message is shown whichever of the two
        // is missing.
        if (departure == null || destination == null) {
            Toast.makeText(TimeCalculatorActivity.this, getString(R.string.select_airport_of_departure), Toast.LENGTH_SHORT).show();
            return;
        }
        calculateFlightTime();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // The call still reaches super afterwards, because the home branch does not return.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
