/*
 * Holds typed references to the views of the activity_airport layout, so callers can reach them
 * without repeated lookups. A binding comes either from inflate, which inflates the layout and
 * hands the root to bind, or from bind on a root that is already inflated. bind looks up each
 * required child by id and builds the object only when every one is found; otherwise it throws.
 * The fields are final and set once, so they reflect the view tree as it was at bind time. The
 * root must be a DrawerLayout, and it is exposed both through getRoot and through the drawerLayout
 * field.
 */
package com.torrilia.frankfurtairportguide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.torrilia.frankfurtairportguide.R;

public final class ActivityAirportBinding implements ViewBinding {
  /**
   * The view that was passed to bind; it is the same object as drawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final AutoCompleteTextView editText;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final RecyclerView nearbyList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final ImageView searchClose;

  @NonNull
  public final FrameLayout searchLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvMessage;

  /**
   * Private so instances come only from bind, which has already found every argument; the
   * constructor stores the references without checking them.
   */
  private ActivityAirportBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull AutoCompleteTextView editText, @NonNull NavigationView navView,
      @NonNull RecyclerView nearbyList, @NonNull ProgressBar progressBar,
      @NonNull CoordinatorLayout rootLayout, @NonNull ImageView searchClose,
      @NonNull FrameLayout searchLayout, @NonNull Toolbar toolbar, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.editText = editText;
    this.navView = navView;
    this.nearbyList = nearbyList;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.searchClose = searchClose;
    this.searchLayout = searchLayout;
    this.toolbar = toolbar;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAirportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAirportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by addView below, so bind
    // gets the same root either way; passing true with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_airport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAirportBinding bind(@NonNull View rootView) {
    // id records the resource currently being looked up, so when a lookup returns null the break
    // leaves it holding exactly that id for the error message.
    int id;
    missingId: {
      // The root itself is the drawer; this cast throws ClassCastException if the layout's root is
      // another type, and findChildViewById does not match the root itself.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.editText;
      // Lookup order decides which id is reported when several are absent: with both nav_view and
      // toolbar missing, the loop stops at nav_view and the message names it.
      AutoCompleteTextView editText = ViewBindings.findChildViewById(rootView, R.id.editText);
      if (editText == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, R.id.nav_view);
      if (navView == null) {
        break missingId;
      }

      id = R.id.nearbyList;
      RecyclerView nearbyList = ViewBindings.findChildViewById(rootView, R.id.nearbyList);
      if (nearbyList == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      CoordinatorLayout rootLayout = ViewBindings.findChildViewById(rootView, R.id.rootLayout);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.search_close;
      ImageView searchClose = ViewBindings.findChildViewById(rootView, R.id.search_close);
      if (searchClose == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      FrameLayout searchLayout = ViewBindings.findChildViewById(rootView, R.id.searchLayout);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, R.id.tvMessage);
      if (tvMessage == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view; the root is passed twice, as rootView and
      // as drawerLayout.
      return new ActivityAirportBinding((DrawerLayout) rootView, drawerLayout, editText, navView,
          nearbyList, progressBar, rootLayout, searchClose, searchLayout, toolbar, tvMessage);
    }
    // getResourceName turns the numeric id into its full resource name, so the
    // NullPointerException message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
