/*
 * Binds its views with ButterKnife, then wires each setting. The switch stores the dark-theme
 * choice in App and applies it at once. The notification row opens the system notification
 * settings for this package, the share row sends a text link through a chooser, and the privacy
 * row opens PrivacyPolicyActivity. Config flags decide whether the notification and share rows are
 * shown.
 */
package com.torrilia.frankfurtairportguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.torrilia.frankfurtairportguide.App;
import com.torrilia.frankfurtairportguide.BuildConfig;
import com.torrilia.frankfurtairportguide.Config;
import com.torrilia.frankfurtairportguide.R;

/**
 * Settings: dark theme, the app's notification settings, sharing the app, the privacy policy and
 * the version. The views are bound by ButterKnife through SettingsActivity_ViewBinding.
 */
public class SettingsActivity extends ToolbarActivity {

    /**
     * ButterKnife assigns these fields from generated code, so they cannot be private, and they
     * stay null until bind is called.
     */
    Toolbar toolbar;
    TextView tvVersion;
    TextView tvNotificationSettings;
    TextView tvShare;
    TextView privacyPolicy;
    SwitchCompat darkThemeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate has set the layout, since binding looks the views up in
        // it.
        ButterKnife.bind(this);
        getSupportActionBar().setTitle(getString(R.string.settings));

        tvVersion.setText(getString(R.string.version) + " " + BuildConfig.VERSION_NAME);

        darkThemeBtn.setChecked(App.getInstance().isNightModeEnabled());
        darkThemeBtn.setOnCheckedChangeListener((button, isChecked) -> {
            App.getInstance().setIsNightModeEnabled(isChecked);
            // Changing the default night mode makes running AppCompat activities recreate
            // themselves with the new theme.
            AppCompatDelegate.setDefaultNightMode(isChecked ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        });

        tvNotificationSettings.setVisibility(Config.SHOW_NOTIFICATION_SETTINGS ? View.VISIBLE : View.GONE);
        tvNotificationSettings.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())));

        tvShare.setVisibility(Config.HIDE_MENU_SHARE ? View.GONE : View.VISIBLE);
        tvShare.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // share_body takes two values: the app name and the store link, which starts with a
            // space.
            intent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.share_body), getString(R.string.app_name),
                    " https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(Intent.createChooser(intent, getText(R.string.sharetitle)));
        });

        privacyPolicy.setOnClickListener(v -> startActivity(new Intent(this, PrivacyPolicyActivity.class)));
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_settings;
    }
}
