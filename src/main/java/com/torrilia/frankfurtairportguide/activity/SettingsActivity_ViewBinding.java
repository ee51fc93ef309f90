/*
 * Connects SettingsActivity's view fields to the views with matching ids and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, while the other searches
 * a given root. Each lookup fails if the id is missing or the view has a different type, and the
 * error names the field.
 */
package com.torrilia.frankfurtairportguide.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrilia.frankfurtairportguide.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which sets it to null.
     */
    private SettingsActivity target;

    public SettingsActivity_ViewBinding(SettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'tvVersion'", TextView.class);
        target.tvNotificationSettings = Utils.findRequiredViewAsType(source, R.id.notificationSettings, "field 'tvNotificationSettings'", TextView.class);
        target.tvShare = Utils.findRequiredViewAsType(source, R.id.share, "field 'tvShare'", TextView.class);
        target.privacyPolicy = Utils.findRequiredViewAsType(source, R.id.privacyPolicy, "field 'privacyPolicy'", TextView.class);
        target.darkThemeBtn = Utils.findRequiredViewAsType(source, R.id.darkThemeBtn, "field 'darkThemeBtn'", SwitchCompat.class);
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tvVersion = null;
        target.tvNotificationSettings = null;
        target.tvShare = null;
        target.privacyPolicy = null;
        target.darkThemeBtn = null;
    }
}
