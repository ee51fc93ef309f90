/*
 * Binds each review with its comment as the title and, as the subtitle, its timestamp formatted by
 * CommonMethods.utcLongToNormal with Config.DATE_FORMAT.
 */
package com.torrilia.frankfurtairportguide.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.torrilia.frankfurtairportguide.Config;
import com.torrilia.frankfurtairportguide.model.UserReview;
import com.torrilia.frankfurtairportguide.utils.CommonMethods;

import java.util.ArrayList;

/** The feedback on an airport's Wi-Fi: the comment and the day it was written. */
public class ReviewAdapter extends ListItemAdapter<UserReview> {

    public ReviewAdapter(Context context, ArrayList<UserReview> reviews) {
        // The list is held as given, so later additions appear after a notify.
        super(reviews);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        UserReview review = items.get(position);
        holder.bind(review.getComment(), CommonMethods.utcLongToNormal(review.getTimestamp(), Config.DATE_FORMAT));
    }
}
