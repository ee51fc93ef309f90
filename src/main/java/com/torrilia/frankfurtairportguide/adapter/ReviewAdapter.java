package com.torrilia.frankfurtairportguide.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrilia.frankfurtairportguide.Config;
import com.torrilia.frankfurtairportguide.model.UserReview;
import com.torrilia.frankfurtairportguide.utils.CommonMethods;

import java.util.ArrayList;

/** The feedback on an airport's Wi-Fi: the comment and the day it was written. */
public class ReviewAdapter extends RecyclerView.Adapter<ListItemHolder> {

    private final ArrayList<UserReview> reviews;

    public ReviewAdapter(Context context, ArrayList<UserReview> reviews) {
        this.reviews = reviews;
    }

    @NonNull
    @Override
    public ListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ListItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ListItemHolder holder, int position) {
        UserReview review = reviews.get(position);
        holder.bind(review.getComment(), CommonMethods.utcLongToNormal(review.getTimestamp(), Config.DATE_FORMAT));
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }
}
