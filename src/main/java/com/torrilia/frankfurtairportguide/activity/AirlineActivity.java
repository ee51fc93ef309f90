/*
 * Shows an airline search screen backed by a bundled JSON asset, flightplans.json. onCreate reads
 * the asset once, keeping its raw text in dataJSON, and builds a light list of airlines holding
 * only their top-level string fields. Each keystroke filters that list by label into searchList,
 * which a RecyclerView shows. Tapping a result parses the full entry again from dataJSON by its
 * key and fills the detail card. The selected entry is also kept in webNWiki, so the website and
 * Wikipedia buttons only have data to open after a result has been tapped.
 */
package com.torrilia.frankfurtairportguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.torrilia.frankfurtairportguide.App;
import com.torrilia.frankfurtairportguide.ConnectionCheck;
import com.torrilia.frankfurtairportguide.EdgeToEdgeHelper;
import com.torrilia.frankfurtairportguide.R;
import com.torrilia.frankfurtairportguide.RecyclerItemClickListener;
import com.torrilia.frankfurtairportguide.adapter.AirlineSearchAdapter;
import com.torrilia.frankfurtairportguide.model.AirlineDetails;
import com.torrilia.frankfurtairportguide.model.AirlineDetailsLight;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the back button, the website row and the Wikipedia row through the single
 * onClick below; the search clear icon has its own listener.
 */
public class AirlineActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Raw asset text cached by readJSONFromAssets so that readModelFromJSON can re-parse one entry
     * on demand instead of storing every nested field for every airline.
     */
    private String dataJSON = "";
    private ImageView backBtn;
    private FrameLayout searchLayout;
    private EditText editText;
    private ImageView searchClose;
    private ProgressBar progressBar;
    DatabaseReference myRef;
    ConnectionCheck mConCheck;
    private RecyclerView mRecyclerView;
    AirlineSearchAdapter adapter;
    /**
     * Reused across searches: it is cleared and refilled in place, and the same list is handed to
     * each new adapter and read by position in the item click handler.
     */
    List<AirlineDetails> searchList;
    private TextView airlineName, iata, icao, callSign;
    private TextView foundation, hubAirports, headquarters;
    private RelativeLayout website, wikipedia;
    private ScrollView mainLayout;

    private AirlineDetailsLight airlinesDetails;
    /**
     * Light entries built by readDataFromJSON, in key order "0", "1", ...; each one's tag is its
     * key.
     */
    private List<AirlineDetails> airlinesList;
    /**
     * Holds exactly one element, the last airline tapped, and is created on the first tap; onClick
     * reads index 0 for the website and article links.
     */
    List<AirlineDetails> webNWiki;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The night mode is chosen before setContentView so the layout is inflated in the selected
        // mode.
        if (App.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.activity_airline);
        EdgeToEdgeHelper.enable(this);

        myRef = FirebaseDatabase.getInstance().getReference();
        mConCheck = new ConnectionCheck(this);

        backBtn = findViewById(R.id.backBtn);
        searchLayout = findViewById(R.id.searchLayout);
        editText = findViewById(R.id.editText);
        searchClose = findViewById(R.id.search_close);
        progressBar = findViewById(R.id.progressBar);
        airlinesList = new ArrayList<>();
        airlineName = findViewById(R.id.airline_name);
        iata = findViewById(R.id.iata);
        icao = findViewById(R.id.icao);
        callSign = findViewById(R.id.call_sign);
        foundation = findViewById(R.id.foundation);
        hubAirports = findViewById(R.id.hub_airports);
        headquarters = findViewById(R.id.headquarters);
        website = findViewById(R.id.airline_website);
        wikipedia = findViewById(R.id.wikipedia);
        mainLayout = findViewById(R.id.mainLayout);

        searchList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        backBtn.setOnClickListener(this);
        website.setOnClickListener(this);
        wikipedia.setOnClickListener(this);

        // The asset is read twice here: once for the null check and once for parsing; either call
        // also updates dataJSON. On an IOException parsing is skipped and the list stays empty, so
        // every search finds nothing.
        if (readJSONFromAssets() != null){
            readDataFromJSON(readJSONFromAssets());
        }

        // Focus and keyboard go to the search field at once, since the screen opens with no
        // airline shown.
        editText.requestFocus();
        showKeyBoard(editText);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text shows the results and hides the detail card; empty text only
                // hides the results and leaves the card's visibility unchanged.
                if (s.toString().length() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    searchAirlines(s.toString());
                    mainLayout.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                }

            }
        });

        searchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the text to null empties the field, which fires afterTextChanged with
                // empty text and hides the result list.
                if (editText.getText().length() > 0) {
                    editText.setText(null);
                }
            }
        });

    }

    /**
     * SHOW_IMPLICIT asks the input method to show the keyboard as a non-explicit request.
     */
    protected void showKeyBoard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Matches by case-insensitive substring of the airline label against the light list; e.g. a
     * query "AIR" matches a label "Example Air" because both sides are lowercased first.
     */
    private void searchAirlines(final String s) {
        searchList.clear();

        for (AirlineDetails al : airlinesList) {
            if (al.getAirlineLabel().toLowerCase().contains(s.toLowerCase())) {
                searchList.add(al);
            }
        }

        // A new adapter is built on each keystroke over the refilled searchList.
        adapter = new AirlineSearchAdapter(this, searchList);
        mRecyclerView.setAdapter(adapter);
        // Registers a tap handler that resolves the tapped position against the current
        // searchList, so the position must refer to the list just shown.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Looks up the full record by the stored tag, i.e. the entry's key in the asset,
                // rather than using the light entry, which lacks the list fields.
                final AirlineDetails airlineData = readModelFromJSON(searchList.get(position).getTag());
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                mRecyclerView.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                // Replaces the previous selection so the website and Wikipedia buttons act on this
                // airline.
                webNWiki = new ArrayList<>();
                webNWiki.add(airlineData);
                airlineName.setText(airlineData.getAirlineLabel());
                // IATA and call sign are plain strings from the asset, so an empty string, not
                // null, means no value.
                if (!airlineData.getIata().isEmpty()) {
                    iata.setText(airlineData.getIata());
                } else {
                    iata.setText(getString(R.string.not_available));
                }

                if (!airlineData.getCallsign().isEmpty()) {
                    callSign.setText(airlineData.getCallsign());
                } else {
                    callSign.setText(getString(R.string.not_available));
                }

                // The list fields are null when the asset's object for them was empty; otherwise
                // their items are joined with ", ", e.g. ["AB1", "CD2"] becomes "AB1, CD2".
                if (airlineData.getIcao() != null) {
                    StringBuilder stringBuilder = new StringBuilder("");
                    for (Iterator<String> iterator = airlineData.getIcao().iterator(); iterator.hasNext(); ) {
                        stringBuilder.append(iterator.next());
                        if (iterator.hasNext()) {
                            stringBuilder.append(", ");
                        }
                    }
                    icao.setText(stringBuilder.toString());
                } else {
                    icao.setText(getString(R.string.not_available));
                }

                if (airlineData.getInception() != null) {
                    StringBuilder stringBuilder = new StringBuilder("");
                    for (Iterator<String> iterator = airlineData.getInception().iterator(); iterator.hasNext(); ) {
                        // Only the first four characters of each inception value are shown, so a
                        // ten-character value such as "abcd-ef-gh" contributes just "abcd".
                        stringBuilder.append(iterator.next().substring(0, 4));
                        if (iterator.hasNext()) {
                            stringBuilder.append(", ");
                        }
                    }
                    foundation.setText(stringBuilder.toString());
                } else {
                    foundation.setText(getString(R.string.not_available));
                }

                if (airlineData.getAirline_hubLabel() != null) {
                    StringBuilder stringBuilder = new StringBuilder("");
                    for (Iterator<String> iterator = airlineData.getAirline_hubLabel().iterator(); iterator.hasNext(); ) {
                        stringBuilder.append(iterator.next());
                        if (iterator.hasNext()) {
                            stringBuilder.append(", ");
                        }
                    }
                    hubAirports.setText(stringBuilder.toString());
                } else {
                    hubAirports.setText(getString(R.string.not_available));
                }

                if (airlineData.getCountryLabel() != null) {
                    StringBuilder stringBuilder = new StringBuilder("");
                    for (Iterator<String> iterator = airlineData.getCountryLabel().iterator(); iterator.hasNext(); ) {
                        stringBuilder.append(iterator.next());
                        if (iterator.hasNext()) {
                            stringBuilder.append(", ");
                        }
                    }
                    headquarters.setText(stringBuilder.toString());
                } else {
                    headquarters.setText(getString(R.string.not_available));
                }
            }
        }));
    }

    /**
     * Sizes the buffer from available() and fills it with a single read, then decodes the bytes as
     * UTF-8; the text is stored in dataJSON as well as returned, and null is returned on an
     * IOException.
     */
    private String readJSONFromAssets() {
        String json = null;
        try {
            InputStream inputStream = getAssets().open("flightplans.json");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer, StandardCharsets.UTF_8);
            dataJSON = json;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return json;
    }

    /**
     * Expects a top-level object whose keys are "0" to length-1, each holding an airline object
     * with at least the five string fields read here.
     */
    private void readDataFromJSON(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // The keys are looked up by index rather than iterated, so they must run without gaps
            // from "0"; a missing key or field throws JSONException, and airlines added before
            // that point stay in the list.
            for (int i = 0; i < jsonObject.length(); i++){
                JSONObject mainObject = jsonObject.getJSONObject(String.valueOf(i));
                AirlineDetails details = new AirlineDetails();
                details.setAirlineLabel(mainObject.getString("airlineLabel"));
                details.setArticle(mainObject.getString("article"));
                details.setCallsign(mainObject.getString("callsign"));
                details.setIata(mainObject.getString("iata"));
                details.setAirline(mainObject.getString("airline"));
                // the tag is the entry's key, used later to load its full details
                details.setTag(String.valueOf(i));
                airlinesList.add(details);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-parses the whole cached document on each call and reads the entry under key, including
     * the five nested objects whose values are keyed "0", "1", ... and turned into ordered lists.
     */
    private AirlineDetails readModelFromJSON(String key){
        AirlineDetails airlineDetails = new AirlineDetails();
        try {
            JSONObject jsonObject = new JSONObject(dataJSON);
                JSONObject mainObject = jsonObject.getJSONObject(key);
                airlineDetails.setAirlineLabel(mainObject.getString("airlineLabel"));
                airlineDetails.setArticle(mainObject.getString("article"));
                airlineDetails.setCallsign(mainObject.getString("callsign"));
                airlineDetails.setIata(mainObject.getString("iata"));
                airlineDetails.setAirline(mainObject.getString("airline"));
                // An empty nested object leaves its setter uncalled, so that list keeps the
                // default from AirlineDetails; a missing nested object throws instead.
                if (mainObject.getJSONObject("airline_hubLabel").length() > 0){
                    List<String> strings = new ArrayList<>();
                    JSONObject jsonObject1 = mainObject.getJSONObject("airline_hubLabel");
                    for ( int j = 0; j < jsonObject1.length(); j++){
                        strings.add(jsonObject1.getString(String.valueOf(j)));
                    }
                    airlineDetails.setAirline_hubLabel(strings);
                }
                if (mainObject.getJSONObject("countryLabel").length() > 0){
                    List<String> strings = new ArrayList<>();
                    JSONObject jsonObject1 = mainObject.getJSONObject("countryLabel");
                    for ( int j = 0; j < jsonObject1.length(); j++){
                        strings.add(jsonObject1.getString(String.valueOf(j)));
                    }
                    airlineDetails.setCountryLabel(strings);
                }
                if (mainObject.getJSONObject("inception").length() > 0){
                    List<String> strings = new ArrayList<>();
                    JSONObject jsonObject1 = mainObject.getJSONObject("inception");
                    for ( int j = 0; j < jsonObject1.length(); j++){
                        strings.add(jsonObject1.getString(String.valueOf(j)));
                    }
                    airlineDetails.setInception(strings);
                }
                if (mainObject.getJSONObject("icao").length() > 0){
                    List<String> strings = new ArrayList<>();
                    JSONObject jsonObject1 = mainObject.getJSONObject("icao");
                    for ( int j = 0; j < jsonObject1.length(); j++){
                        strings.add(jsonObject1.getString(String.valueOf(j)));
                    }
                    airlineDetails.setIcao(strings);
                }
                if (mainObject.getJSONObject("official_website").length() > 0){
                    List<String> strings = new ArrayList<>();
                    JSONObject jsonObject1 = mainObject.getJSONObject("official_website");
                    for ( int j = 0; j < jsonObject1.length(); j++){
                        strings.add(jsonObject1.getString(String.valueOf(j)));
                    }
                    airlineDetails.setOfficial_website(strings);
                }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return airlineDetails;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backBtn) {
            onBackPressed();
        } else if (id == R.id.airline_website) {
            // Only the first official website is opened; an empty first URL does nothing, while a
            // missing website list shows the not-available toast.
            if (webNWiki.get(0).getOfficial_website() == null){
                Toast.makeText(this, getString(R.string.not_available), Toast.LENGTH_SHORT).show();
            }else {
                String url = webNWiki.get(0).getOfficial_website().get(0);
                if (!url.isEmpty()){
                    Intent intent = new Intent(this, WebViewActivity.class);
                    // The page address goes in the "URL" extra, and a second extra marks which
                    // kind of page it is: key "Airline" here and key "Wikipedia" in the branch
                    // below.
                    intent.putExtra("URL", url);
                    intent.putExtra("Airline", "Airline Website");
                    startActivity(intent);
                }
            }
        } else if (id == R.id.wikipedia) {
            // The article is a plain string field, so both null and empty count as having no
            // Wikipedia page.
            if (webNWiki.get(0).getArticle() == null || webNWiki.get(0).getArticle().isEmpty()){
                Toast.makeText(this, getString(R.string.not_available), Toast.LENGTH_SHORT).show();
            }else {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("URL", webNWiki.get(0).getArticle());
                intent.putExtra("Wikipedia", "Wikipedia");
                startActivity(intent);
            }
        }
    }

    /**
     * Hides the keyboard using the window token of the given view and ignores a null view; flag 0
     * asks for no special hide behaviour.
     */
    protected void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
