/*
 * Holds typed references to the five child views of the activity_privacy_policy layout, whose root
 * must be a LinearLayout. inflate inflates the layout and passes the root to bind. bind looks up
 * each child by id and either returns a complete binding or throws a NullPointerException naming
 * the first id it could not find.
 */
package com.torrilia.frankfurtairportguide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilia.frankfurtairportguide.R;

public final class ActivityPrivacyPolicyBinding implements ViewBinding {
  /**
   * The view that was passed to bind, returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnPrivacySettings;

  @NonNull
  public final LinearLayout privacyBottomContainer;

  /**
   * Typed as a plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View privacyDivider;

  @NonNull
  public final WebView privacyWebview;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPrivacyPolicyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnPrivacySettings, @NonNull LinearLayout privacyBottomContainer,
      @NonNull View privacyDivider, @NonNull WebView privacyWebview, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnPrivacySettings = btnPrivacySettings;
    this.privacyBottomContainer = privacyBottomContainer;
    this.privacyDivider = privacyDivider;
    this.privacyWebview = privacyWebview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; it is added with addView only when attachToParent is true, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it holds the id that was not found.
    int id;
    missingId: {
      // Checks run in this order: if both btn_privacy_settings and toolbar are missing, the
      // message names btn_privacy_settings.
      id = R.id.btn_privacy_settings;
      TextView btnPrivacySettings = ViewBindings.findChildViewById(rootView, R.id.btn_privacy_settings);
      if (btnPrivacySettings == null) {
        break missingId;
      }

      id = R.id.privacy_bottom_container;
      LinearLayout privacyBottomContainer = ViewBindings.findChildViewById(rootView, R.id.privacy_bottom_container);
      if (privacyBottomContainer == null) {
        break missingId;
      }

      id = R.id.privacy_divider;
      View privacyDivider = ViewBindings.findChildViewById(rootView, R.id.privacy_divider);
      if (privacyDivider == null) {
        break missingId;
      }

      id = R.id.privacy_webview;
      WebView privacyWebview = ViewBindings.findChildViewById(rootView, R.id.privacy_webview);
      if (privacyWebview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a wrong root type throws
      // ClassCastException rather than the missing-view error.
      return new ActivityPrivacyPolicyBinding((LinearLayout) rootView, btnPrivacySettings,
          privacyBottomContainer, privacyDivider, privacyWebview, toolbar);
    }
    // Converts the numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
