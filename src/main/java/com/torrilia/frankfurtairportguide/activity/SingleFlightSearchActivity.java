/*
 * Lets the user search a flight number, saves each new search through SharedPrefUtil and lists the
 * saved searches, each of which can be marked as a favorite. configureView sets up the toolbar,
 * input, list and button. initData and each later change reload the list through updateFlightData,
 * which needs the adapter created in configureFavoriteFlightView. A new search is stored first and
 * then opened in WebViewActivity with its URL and flight number. Tapping a listed flight opens it
 * the same way, and the favorite toggle rewrites the stored entry and reloads the list.
 */
package com.torrilia.frankfurtairportguide.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.torrilia.frankfurtairportguide.Config;
import com.torrilia.frankfurtairportguide.R;
import com.torrilia.frankfurtairportguide.adapter.FavoriteFlightAdapter;
import com.torrilia.frankfurtairportguide.databinding.ActivitySingleFlightSearchBinding;
import com.torrilia.frankfurtairportguide.model.SearchFlight;
import com.torrilia.frankfurtairportguide.utils.OnFavoriteFlightClickInterface;
import com.torrilia.frankfurtairportguide.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SingleFlightSearchActivity extends BaseActivity<ActivitySingleFlightSearchBinding> implements OnFavoriteFlightClickInterface {

    /**
     * Holds the saved searches in display order; it is replaced on every reload rather than edited
     * in place.
     */
    private List<SearchFlight> favoriteFlight = new ArrayList<>();
    /**
     * Created in configureFavoriteFlightView; updateFlightData dereferences it, so that setup must
     * run before any reload.
     */
    private FavoriteFlightAdapter favoriteFlightAdapter;

    @Override
    ActivitySingleFlightSearchBinding getViewBinding() {
        return ActivitySingleFlightSearchBinding.inflate(getLayoutInflater());
    }

    @Override
    void configureView() {

        setSupportActionBar(mBinding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.single_flight_search));

        mBinding.etFlightNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The button is enabled only while the trimmed text is non-empty, so input of only
                // spaces leaves it disabled.
                mBinding.searchBtn.setEnabled(!s.toString().trim().isEmpty());
            }
        });

        configureFavoriteFlightView();

        mBinding.searchBtn.setOnClickListener(v -> {

            // The text is checked again on click because the button's enabled state depends only
            // on the watcher having fired.
            if (!mBinding.etFlightNo.getText().toString().trim().isEmpty()) {

                String searchKey = mBinding.etFlightNo.getText().toString().trim();

                // A flight number that is already saved is neither stored again nor opened here,
                // so the click does nothing; the saved row in the list opens it instead.
                if (!SharedPrefUtil.getInstance().isSavedFlight(this, searchKey)) {

                    String searchUrl = Config.FLIGHT_SEARCH_URL;
                    // The trimmed key is appended as typed, e.g. " LH400 " becomes
                    // FLIGHT_SEARCH_URL followed by LH400.
                    searchUrl += searchKey;

                    SharedPrefUtil.getInstance().addFlight(this, new SearchFlight(searchKey, searchUrl, false));

                    // The list is reloaded before leaving the screen, so the new entry is already
                    // shown on return.
                    updateFlightData();
                    startActivity(new Intent(this, WebViewActivity.class).putExtra("URL", searchUrl).putExtra("Flight_Search", searchKey));
                }
            }
        });
    }

    @Override
    void initData() {
        updateFlightData();
    }

    private void updateFlightData() {

        favoriteFlight = SharedPrefUtil.getInstance().getFlights(this);
        // Reversed in place, so stored order A, B, C is displayed as C, B, A.
        Collections.reverse(favoriteFlight);
        favoriteFlightAdapter.onDataChange(favoriteFlight);
    }

    private void configureFavoriteFlightView() {

        mBinding.favFlightList.setHasFixedSize(true);
        mBinding.favFlightList.setLayoutManager(new LinearLayoutManager(this));
        favoriteFlightAdapter = new FavoriteFlightAdapter(this, this);
        mBinding.favFlightList.setAdapter(favoriteFlightAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // The call still reaches super afterwards, because the home branch does not return.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onFavoriteFlightClick(Object data, int position) {


        SearchFlight searchFlight = (SearchFlight) data;
        // The flag is flipped on the list's own object, and updateFlight then persists it;
        // position is not used.
        searchFlight.isFavorite = !searchFlight.isFavorite;
        SharedPrefUtil.getInstance().updateFlight(this, searchFlight);

        if (searchFlight.isFavorite) {
            Toast.makeText(this, getString(R.string.added_to_favorites), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.removed_from_favorites), Toast.LENGTH_SHORT).show();
        }

        // The list is reloaded so the adapter shows the persisted state rather than the mutated
        // object.
        updateFlightData();
    }

    @Override
    public void onFlightClick(Object data, int position) {

        SearchFlight searchFlight = (SearchFlight) data;

        // Uses the same extra keys as a new search, with the URL stored when the flight was first
        // saved.
        startActivity(new Intent(this, WebViewActivity.class).putExtra("URL", searchFlight.searchUrl).putExtra("Flight_Search", searchFlight.flightNo));
    }
}
