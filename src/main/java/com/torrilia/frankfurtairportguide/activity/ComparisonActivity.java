package com.torrilia.frankfurtairportguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torrilia.frankfurtairportguide.R;

/**
 * Opens a comparison page chosen by the int extra "extra" in the web view and closes: 3 is the
 * missed or delayed flight compensation page.
 */
public class ComparisonActivity extends AppCompatActivity {

    private static final int MISSED_FLIGHT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra("extra", 0) == MISSED_FLIGHT) {
            startActivity(new Intent(this, WebViewActivity.class)
                    .putExtra("URL", getString(R.string.missed_flight_url))
                    .putExtra("Airport", getString(R.string.missed_flight)));
        } else {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
