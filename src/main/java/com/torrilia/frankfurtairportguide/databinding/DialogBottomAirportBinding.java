/*
 * Binds the airport bottom-dialog layout to typed views: inflate builds the tree from the layout
 * resource, bind fetches each required child by id and passes them, with the root, to the private
 * constructor, and getRoot and the public final fields give access to the result. Twenty-six
 * children are looked up by id, and the root itself fills one more field. If any lookup fails, no
 * binding is built and a NullPointerException names the first id that was not found.
 */
package com.torrilia.frankfurtairportguide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilia.frankfurtairportguide.R;

public final class DialogBottomAirportBinding implements ViewBinding {
  /**
   * Holds the same object as airportPopUp, because bind passes the one root view for both, so
   * calls through either act on the same view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout airportPopUp;

  @NonNull
  public final LinearLayout atmDetailsLayout;

  @NonNull
  public final CardView cardCenter;

  @NonNull
  public final CardView cardFooter;

  @NonNull
  public final CardView cardHeader;

  @NonNull
  public final CardView cardReview;

  @NonNull
  public final TextView city;

  @NonNull
  public final EditText comments;

  @NonNull
  public final TextView distance;

  @NonNull
  public final LinearLayout distanceLayout;

  @NonNull
  public final ImageView favorite;

  @NonNull
  public final ImageView ivNav;

  @NonNull
  public final ImageView ivPlace;

  @NonNull
  public final RelativeLayout layNavigation;

  @NonNull
  public final TextView navigate;

  @NonNull
  public final TextView noReview;

  @NonNull
  public final TextView pTitle;

  @NonNull
  public final LinearLayout ratingLayout;

  @NonNull
  public final TextView reviewCount;

  @NonNull
  public final LinearLayout reviewHeader;

  @NonNull
  public final ProgressBar reviewProgress;

  @NonNull
  public final RecyclerView reviewRecyclerView;

  @NonNull
  public final Button send;

  @NonNull
  public final TextView showReview;

  @NonNull
  public final TextView streetNo;

  /**
   * This field and viewLine are typed as plain View, so bind accepts any view class with these
   * ids; calls beyond the View methods need a cast.
   */
  @NonNull
  public final View tranView;

  @NonNull
  public final View viewLine;

  /**
   * Only bind calls this, after every lookup has returned non-null, so each field is set once to a
   * view of the declared type.
   */
  private DialogBottomAirportBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout airportPopUp, @NonNull LinearLayout atmDetailsLayout,
      @NonNull CardView cardCenter, @NonNull CardView cardFooter, @NonNull CardView cardHeader,
      @NonNull CardView cardReview, @NonNull TextView city, @NonNull EditText comments,
      @NonNull TextView distance, @NonNull LinearLayout distanceLayout,
      @NonNull ImageView favorite, @NonNull ImageView ivNav, @NonNull ImageView ivPlace,
      @NonNull RelativeLayout layNavigation, @NonNull TextView navigate,
      @NonNull TextView noReview, @NonNull TextView pTitle, @NonNull LinearLayout ratingLayout,
      @NonNull TextView reviewCount, @NonNull LinearLayout reviewHeader,
      @NonNull ProgressBar reviewProgress, @NonNull RecyclerView reviewRecyclerView,
      @NonNull Button send, @NonNull TextView showReview, @NonNull TextView streetNo,
      @NonNull View tranView, @NonNull View viewLine) {
    this.rootView = rootView;
    this.airportPopUp = airportPopUp;
    this.atmDetailsLayout = atmDetailsLayout;
    this.cardCenter = cardCenter;
    this.cardFooter = cardFooter;
    this.cardHeader = cardHeader;
    this.cardReview = cardReview;
    this.city = city;
    this.comments = comments;
    this.distance = distance;
    this.distanceLayout = distanceLayout;
    this.favorite = favorite;
    this.ivNav = ivNav;
    this.ivPlace = ivPlace;
    this.layNavigation = layNavigation;
    this.navigate = navigate;
    this.noReview = noReview;
    this.pTitle = pTitle;
    this.ratingLayout = ratingLayout;
    this.reviewCount = reviewCount;
    this.reviewHeader = reviewHeader;
    this.reviewProgress = reviewProgress;
    this.reviewRecyclerView = reviewRecyclerView;
    this.send = send;
    this.showReview = showReview;
    this.streetNo = streetNo;
    this.tranView = tranView;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomAirportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no layout parameters from a parent; the
    // three-argument form supplies them when a container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomAirportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent only supplies layout parameters, and adding
    // the root to it is done below, before bind runs.
    View root = inflater.inflate(R.layout.dialog_bottom_airport, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child. With attachToParent true, the parent must be
      // non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomAirportBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Lookups follow the order of the fields, and id is set before each one, so the id left after
    // a break is that of the first missing view. For example, with atm_details_layout found and
    // card_center absent, id ends as R.id.card_center and the remaining twenty-four lookups are
    // skipped.
    missingId: {
      // The root is the popup itself, so it is taken by cast rather than looked up, because
      // findChildViewById only searches below the root. The cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      RelativeLayout airportPopUp = (RelativeLayout) rootView;

      id = R.id.atm_details_layout;
      LinearLayout atmDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (atmDetailsLayout == null) {
        break missingId;
      }

      id = R.id.card_center;
      CardView cardCenter = ViewBindings.findChildViewById(rootView, id);
      if (cardCenter == null) {
        break missingId;
      }

      id = R.id.card_footer;
      CardView cardFooter = ViewBindings.findChildViewById(rootView, id);
      if (cardFooter == null) {
        break missingId;
      }

      id = R.id.card_header;
      CardView cardHeader = ViewBindings.findChildViewById(rootView, id);
      if (cardHeader == null) {
        break missingId;
      }

      id = R.id.card_review;
      CardView cardReview = ViewBindings.findChildViewById(rootView, id);
      if (cardReview == null) {
        break missingId;
      }

      id = R.id.city;
      TextView city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.comments;
      EditText comments = ViewBindings.findChildViewById(rootView, id);
      if (comments == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.distanceLayout;
      LinearLayout distanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (distanceLayout == null) {
        break missingId;
      }

      id = R.id.favorite;
      ImageView favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.iv_nav;
      ImageView ivNav = ViewBindings.findChildViewById(rootView, id);
      if (ivNav == null) {
        break missingId;
      }

      id = R.id.iv_place;
      ImageView ivPlace = ViewBindings.findChildViewById(rootView, id);
      if (ivPlace == null) {
        break missingId;
      }

      id = R.id.lay_navigation;
      RelativeLayout layNavigation = ViewBindings.findChildViewById(rootView, id);
      if (layNavigation == null) {
        break missingId;
      }

      id = R.id.navigate;
      TextView navigate = ViewBindings.findChildViewById(rootView, id);
      if (navigate == null) {
        break missingId;
      }

      id = R.id.no_review;
      TextView noReview = ViewBindings.findChildViewById(rootView, id);
      if (noReview == null) {
        break missingId;
      }

      id = R.id.pTitle;
      TextView pTitle = ViewBindings.findChildViewById(rootView, id);
      if (pTitle == null) {
        break missingId;
      }

      id = R.id.ratingLayout;
      LinearLayout ratingLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingLayout == null) {
        break missingId;
      }

      id = R.id.review_count;
      TextView reviewCount = ViewBindings.findChildViewById(rootView, id);
      if (reviewCount == null) {
        break missingId;
      }

      id = R.id.review_header;
      LinearLayout reviewHeader = ViewBindings.findChildViewById(rootView, id);
      if (reviewHeader == null) {
        break missingId;
      }

      id = R.id.reviewProgress;
      ProgressBar reviewProgress = ViewBindings.findChildViewById(rootView, id);
      if (reviewProgress == null) {
        break missingId;
      }

      id = R.id.review_recyclerView;
      RecyclerView reviewRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (reviewRecyclerView == null) {
        break missingId;
      }

      id = R.id.send;
      Button send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.show_review;
      TextView showReview = ViewBindings.findChildViewById(rootView, id);
      if (showReview == null) {
        break missingId;
      }

      id = R.id.streetNo;
      TextView streetNo = ViewBindings.findChildViewById(rootView, id);
      if (streetNo == null) {
        break missingId;
      }

      id = R.id.tran_view;
      // tran_view and view_line are checked like the other views, so these plain views are
      // required too; a layout without either one makes bind fail.
      View tranView = ViewBindings.findChildViewById(rootView, id);
      if (tranView == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups succeed. rootView is cast again for the rootView
      // field, which gives the same object as airportPopUp.
      return new DialogBottomAirportBinding((RelativeLayout) rootView, airportPopUp,
          atmDetailsLayout, cardCenter, cardFooter, cardHeader, cardReview, city, comments,
          distance, distanceLayout, favorite, ivNav, ivPlace, layNavigation, navigate, noReview,
          pTitle, ratingLayout, reviewCount, reviewHeader, reviewProgress, reviewRecyclerView, send,
          showReview, streetNo, tranView, viewLine);
    }
    // getResourceName turns the stored integer id into its package:type/entry name, so the message
    // names the missing view instead of a bare number. This runs only when a view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
