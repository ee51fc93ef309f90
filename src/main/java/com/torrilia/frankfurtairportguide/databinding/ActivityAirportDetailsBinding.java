/*
 * Holds typed references to the views of the activity_airport_details layout, whose root must be a
 * DrawerLayout. Instances come from inflate, which inflates the layout and passes the root to
 * bind, or from bind on an existing root. bind checks the required views one by one in a fixed
 * order and throws on the first one that is absent. Six views, nav_view, rootLayout,
 * seat_information, tv_live_badge, tv_waiting_times and waiting_times, are looked up without a
 * check and may be null in the binding, so code that uses those fields must test them first. Every
 * field is final and set once by the private constructor.
 */
package com.torrilia.frankfurtairportguide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.torrilia.frankfurtairportguide.R;

public final class ActivityAirportDetailsBinding implements ViewBinding {
  /**
   * Root passed to bind; the same object is also stored in drawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final RelativeLayout airlinesInfo;

  @NonNull
  public final TextView airportAddress;

  @NonNull
  public final TextView airportInfo;

  @NonNull
  public final RelativeLayout airportMap;

  @NonNull
  public final TextView airportName;

  @NonNull
  public final RelativeLayout airportWebsite;

  @NonNull
  public final TextView altitude;

  @NonNull
  public final RelativeLayout arrivals;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView country;

  @NonNull
  public final RelativeLayout departures;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final AutoCompleteTextView editText;

  @NonNull
  public final ImageView favorite;

  @NonNull
  public final TextView flightPlans;

  @NonNull
  public final TextView iata;

  @NonNull
  public final TextView icao;

  @NonNull
  public final ImageView ivTemp;

  @NonNull
  public final ImageView ivTempLarge;

  @NonNull
  public final LinearLayout layTemp;

  @NonNull
  public final FrameLayout localTime;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * May be null: bind stores whatever the nav_view lookup returns and does not fail on it, so test
   * this field before use.
   */
  @Nullable
  public final NavigationView navView;

  @NonNull
  public final RelativeLayout navigateToAirport;

  @NonNull
  public final TextView navigation;

  /**
   * Bound to R.id.progressBar, a different view from progressBar1, which is bound to
   * R.id.progress_bar; swapping them would drive the other bar.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final CardView rateReminder;

  /**
   * Nullable; bind keeps a null result for rootLayout instead of throwing.
   */
  @Nullable
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final ImageView searchClose;

  @NonNull
  public final FrameLayout searchLayout;

  /**
   * Nullable; callers must handle the case where seat_information is not in the inflated tree.
   */
  @Nullable
  public final RelativeLayout seatInformation;

  @NonNull
  public final TextView time;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEmoji;

  @NonNull
  public final TextView tvLeaveRateBtn;

  /**
   * Nullable like the other unchecked lookups; set from tv_live_badge without a failure path.
   */
  @Nullable
  public final TextView tvLiveBadge;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTemp;

  /**
   * Nullable; filled from tv_waiting_times with no required check.
   */
  @Nullable
  public final TextView tvWaitingTimes;

  @NonNull
  public final RelativeLayout vip;

  /**
   * Nullable; null when waiting_times is not found under the root.
   */
  @Nullable
  public final RelativeLayout waitingTimes;

  @NonNull
  public final RelativeLayout wikipedia;

  private ActivityAirportDetailsBinding(@NonNull DrawerLayout rootView,
      @NonNull RelativeLayout airlinesInfo, @NonNull TextView airportAddress,
      @NonNull TextView airportInfo, @NonNull RelativeLayout airportMap,
      @NonNull TextView airportName, @NonNull RelativeLayout airportWebsite,
      @NonNull TextView altitude, @NonNull RelativeLayout arrivals, @NonNull ImageView closeBtn,
      @NonNull TextView country, @NonNull RelativeLayout departures,
      @NonNull DrawerLayout drawerLayout, @NonNull AutoCompleteTextView editText,
      @NonNull ImageView favorite, @NonNull TextView flightPlans, @NonNull TextView iata,
      @NonNull TextView icao, @NonNull ImageView ivTemp, @NonNull ImageView ivTempLarge,
      @NonNull LinearLayout layTemp, @NonNull FrameLayout localTime,
      @NonNull LinearLayout mainLayout, @Nullable NavigationView navView,
      @NonNull RelativeLayout navigateToAirport, @NonNull TextView navigation,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBar1,
      @NonNull CardView rateReminder, @Nullable CoordinatorLayout rootLayout,
      @NonNull ImageView searchClose, @NonNull FrameLayout searchLayout,
      @Nullable RelativeLayout seatInformation, @NonNull TextView time, @NonNull Toolbar toolbar,
      @NonNull TextView tvEmoji, @NonNull TextView tvLeaveRateBtn, @Nullable TextView tvLiveBadge,
      @NonNull TextView tvMessage, @NonNull TextView tvTemp, @Nullable TextView tvWaitingTimes,
      @NonNull RelativeLayout vip, @Nullable RelativeLayout waitingTimes,
      @NonNull RelativeLayout wikipedia) {
    this.rootView = rootView;
    this.airlinesInfo = airlinesInfo;
    this.airportAddress = airportAddress;
    this.airportInfo = airportInfo;
    this.airportMap = airportMap;
    this.airportName = airportName;
    this.airportWebsite = airportWebsite;
    this.altitude = altitude;
    this.arrivals = arrivals;
    this.closeBtn = closeBtn;
    this.country = country;
    this.departures = departures;
    this.drawerLayout = drawerLayout;
    this.editText = editText;
    this.favorite = favorite;
    this.flightPlans = flightPlans;
    this.iata = iata;
    this.icao = icao;
    this.ivTemp = ivTemp;
    this.ivTempLarge = ivTempLarge;
    this.layTemp = layTemp;
    this.localTime = localTime;
    this.mainLayout = mainLayout;
    this.navView = navView;
    this.navigateToAirport = navigateToAirport;
    this.navigation = navigation;
    this.progressBar = progressBar;
    this.progressBar1 = progressBar1;
    this.rateReminder = rateReminder;
    this.rootLayout = rootLayout;
    this.searchClose = searchClose;
    this.searchLayout = searchLayout;
    this.seatInformation = seatInformation;
    this.time = time;
    this.toolbar = toolbar;
    this.tvEmoji = tvEmoji;
    this.tvLeaveRateBtn = tvLeaveRateBtn;
    this.tvLiveBadge = tvLiveBadge;
    this.tvMessage = tvMessage;
    this.tvTemp = tvTemp;
    this.tvWaitingTimes = tvWaitingTimes;
    this.vip = vip;
    this.waitingTimes = waitingTimes;
    this.wikipedia = wikipedia;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    // Returns the root given to bind, typed as DrawerLayout; it is the same object as the
    // drawerLayout field.
    return rootView;
  }

  @NonNull
  public static ActivityAirportDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAirportDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and then added by addView when asked, so bind receives the layout
    // root itself; attachToParent true with a null parent fails with a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.activity_airport_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAirportDetailsBinding bind(@NonNull View rootView) {
    // Holds the id of the required view being looked up; optional lookups leave it unchanged, so
    // after a break it names the view that was missing.
    int id;
    missingId: {
      // Required views are checked in this order, and if several are absent the exception names
      // the earliest: with airport_map and wikipedia both gone, it reports airport_map.
      id = R.id.airlines_info;
      // findChildViewById is generic, so a view that has this id but another class throws
      // ClassCastException at this assignment instead of reaching the missing-id message.
      RelativeLayout airlinesInfo = ViewBindings.findChildViewById(rootView, R.id.airlines_info);
      if (airlinesInfo == null) {
        break missingId;
      }

      id = R.id.airport_address;
      TextView airportAddress = ViewBindings.findChildViewById(rootView, R.id.airport_address);
      if (airportAddress == null) {
        break missingId;
      }

      id = R.id.airport_info;
      TextView airportInfo = ViewBindings.findChildViewById(rootView, R.id.airport_info);
      if (airportInfo == null) {
        break missingId;
      }

      id = R.id.airport_map;
      RelativeLayout airportMap = ViewBindings.findChildViewById(rootView, R.id.airport_map);
      if (airportMap == null) {
        break missingId;
      }

      id = R.id.airport_name;
      TextView airportName = ViewBindings.findChildViewById(rootView, R.id.airport_name);
      if (airportName == null) {
        break missingId;
      }

      id = R.id.airport_website;
      RelativeLayout airportWebsite = ViewBindings.findChildViewById(rootView, R.id.airport_website);
      if (airportWebsite == null) {
        break missingId;
      }

      id = R.id.altitude;
      TextView altitude = ViewBindings.findChildViewById(rootView, R.id.altitude);
      if (altitude == null) {
        break missingId;
      }

      id = R.id.arrivals;
      RelativeLayout arrivals = ViewBindings.findChildViewById(rootView, R.id.arrivals);
      if (arrivals == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, R.id.closeBtn);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.country;
      TextView country = ViewBindings.findChildViewById(rootView, R.id.country);
      if (country == null) {
        break missingId;
      }

      id = R.id.departures;
      RelativeLayout departures = ViewBindings.findChildViewById(rootView, R.id.departures);
      if (departures == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a DrawerLayout throws
      // ClassCastException here, but only after the eleven checks above pass; an earlier missing
      // view breaks out first.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.editText;
      AutoCompleteTextView editText = ViewBindings.findChildViewById(rootView, R.id.editText);
      if (editText == null) {
        break missingId;
      }

      id = R.id.favorite;
      ImageView favorite = ViewBindings.findChildViewById(rootView, R.id.favorite);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.flight_plans;
      TextView flightPlans = ViewBindings.findChildViewById(rootView, R.id.flight_plans);
      if (flightPlans == null) {
        break missingId;
      }

      id = R.id.iata;
      TextView iata = ViewBindings.findChildViewById(rootView, R.id.iata);
      if (iata == null) {
        break missingId;
      }

      id = R.id.icao;
      TextView icao = ViewBindings.findChildViewById(rootView, R.id.icao);
      if (icao == null) {
        break missingId;
      }

      id = R.id.iv_temp;
      ImageView ivTemp = ViewBindings.findChildViewById(rootView, R.id.iv_temp);
      if (ivTemp == null) {
        break missingId;
      }

      id = R.id.iv_temp_large;
      ImageView ivTempLarge = ViewBindings.findChildViewById(rootView, R.id.iv_temp_large);
      if (ivTempLarge == null) {
        break missingId;
      }

      id = R.id.lay_temp;
      LinearLayout layTemp = ViewBindings.findChildViewById(rootView, R.id.lay_temp);
      if (layTemp == null) {
        break missingId;
      }

      id = R.id.localTime;
      FrameLayout localTime = ViewBindings.findChildViewById(rootView, R.id.localTime);
      if (localTime == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, R.id.mainLayout);
      if (mainLayout == null) {
        break missingId;
      }

      // Optional lookup: id is not updated and no break follows, so a null navView is kept, and a
      // later failure still reports its own id.
      NavigationView navView = ViewBindings.findChildViewById(rootView, R.id.nav_view);

      id = R.id.navigate_to_airport;
      RelativeLayout navigateToAirport = ViewBindings.findChildViewById(rootView, R.id.navigate_to_airport);
      if (navigateToAirport == null) {
        break missingId;
      }

      id = R.id.navigation;
      TextView navigation = ViewBindings.findChildViewById(rootView, R.id.navigation);
      if (navigation == null) {
        break missingId;
      }

      // Two separate required ids, progressBar and progress_bar, fill progressBar and progressBar1
      // respectively.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.rateReminder;
      CardView rateReminder = ViewBindings.findChildViewById(rootView, R.id.rateReminder);
      if (rateReminder == null) {
        break missingId;
      }

      // Optional like nav_view; a null result goes straight into the rootLayout field.
      CoordinatorLayout rootLayout = ViewBindings.findChildViewById(rootView, R.id.rootLayout);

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

      // Optional; with no break, a missing seat_information does not stop the remaining required
      // checks.
      RelativeLayout seatInformation = ViewBindings.findChildViewById(rootView, R.id.seat_information);

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, R.id.time);
      if (time == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvEmoji;
      TextView tvEmoji = ViewBindings.findChildViewById(rootView, R.id.tvEmoji);
      if (tvEmoji == null) {
        break missingId;
      }

      id = R.id.tvLeaveRateBtn;
      TextView tvLeaveRateBtn = ViewBindings.findChildViewById(rootView, R.id.tvLeaveRateBtn);
      if (tvLeaveRateBtn == null) {
        break missingId;
      }

      // Optional; id keeps tvLeaveRateBtn's value until tvMessage replaces it, which is harmless
      // because that check has already passed.
      TextView tvLiveBadge = ViewBindings.findChildViewById(rootView, R.id.tv_live_badge);

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, R.id.tvMessage);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_temp;
      TextView tvTemp = ViewBindings.findChildViewById(rootView, R.id.tv_temp);
      if (tvTemp == null) {
        break missingId;
      }

      // Optional; may be null in the finished binding.
      TextView tvWaitingTimes = ViewBindings.findChildViewById(rootView, R.id.tv_waiting_times);

      id = R.id.vip;
      RelativeLayout vip = ViewBindings.findChildViewById(rootView, R.id.vip);
      if (vip == null) {
        break missingId;
      }

      // Optional; the last unchecked lookup before the final required check on wikipedia.
      RelativeLayout waitingTimes = ViewBindings.findChildViewById(rootView, R.id.waiting_times);

      id = R.id.wikipedia;
      RelativeLayout wikipedia = ViewBindings.findChildViewById(rootView, R.id.wikipedia);
      if (wikipedia == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; the root is cast again and passed both
      // as rootView and as drawerLayout.
      return new ActivityAirportDetailsBinding((DrawerLayout) rootView, airlinesInfo, airportAddress,
          airportInfo, airportMap, airportName, airportWebsite, altitude, arrivals, closeBtn,
          country, departures, drawerLayout, editText, favorite, flightPlans, iata, icao, ivTemp,
          ivTempLarge, layTemp, localTime, mainLayout, navView, navigateToAirport, navigation,
          progressBar, progressBar1, rateReminder, rootLayout, searchClose, searchLayout,
          seatInformation, time, toolbar, tvEmoji, tvLeaveRateBtn, tvLiveBadge, tvMessage, tvTemp,
          tvWaitingTimes, vip, waitingTimes, wikipedia);
    }
    // id still holds the last required id tried, which is the one whose lookup returned null;
    // getResourceName gives its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
