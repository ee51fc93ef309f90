/*
 * Binds the single-flight-search layout to typed views: inflate builds the tree from the layout
 * resource, and bind looks up six child views by id and passes them, with the root, to the private
 * constructor. A binding stands for one inflated tree. If any lookup fails, bind throws with the
 * name of the first missing view.
 */
package com.torrilia.frankfurtairportguide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.torrilia.frankfurtairportguide.R;

public final class ActivitySingleFlightSearchBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final EditText etFlightNo;

  @NonNull
  public final RecyclerView favFlightList;

  @NonNull
  public final TextView searchBtn;

  @NonNull
  public final CardView searchLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after every lookup has returned non-null, so each field of a binding
   * holds a view.
   */
  private ActivitySingleFlightSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull EditText etFlightNo,
      @NonNull RecyclerView favFlightList, @NonNull TextView searchBtn,
      @NonNull CardView searchLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.etFlightNo = etFlightNo;
    this.favFlightList = favFlightList;
    this.searchBtn = searchBtn;
    this.searchLayout = searchLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleFlightSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleFlightSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. The parent still goes in so that the root's layout
    // parameters come from it, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_single_flight_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleFlightSearchBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Lookups run in a fixed order, and id is set before each one, so after a break it holds the
    // first missing id. For example, if appbar is found and etFlightNo is not, id ends as
    // R.id.etFlightNo and the later four views are never looked up.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.etFlightNo;
      EditText etFlightNo = ViewBindings.findChildViewById(rootView, id);
      if (etFlightNo == null) {
        break missingId;
      }

      id = R.id.favFlightList;
      RecyclerView favFlightList = ViewBindings.findChildViewById(rootView, id);
      if (favFlightList == null) {
        break missingId;
      }

      id = R.id.searchBtn;
      TextView searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      CardView searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new ActivitySingleFlightSearchBinding((CoordinatorLayout) rootView, appbar, etFlightNo,
          favFlightList, searchBtn, searchLayout, toolbar);
    }
    // The integer id becomes a readable package:type/entry name for the message, and this is done
    // only when a view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
