/*
 * Shared base for the list adapters: it inflates one item_list row per holder and counts the
 * items. Each subclass binds its own item type through Holder.bind and may use the icon.
 */
package com.torrilia.frankfurtairportguide.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrilia.frankfurtairportguide.R;

import java.util.List;

/** A list of rows of layout item_list: a title, a subtitle and an optional icon. */
abstract class ListItemAdapter<T> extends RecyclerView.Adapter<ListItemAdapter.Holder> {

    /**
     * Package-private so subclasses can read it when binding; FavoriteFlightAdapter replaces it
     * whole. It must not be null, as getItemCount calls size on it.
     */
    List<T> items;

    ListItemAdapter(List<T> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(parent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;
        final ImageView icon;

        Holder(ViewGroup parent) {
            // attachToRoot is false because RecyclerView adds the row itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false));
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            icon = itemView.findViewById(R.id.favorite);
        }

        void bind(String titleText, String subtitleText) {
            title.setText(titleText);
            subtitle.setText(subtitleText);
            // A null or empty subtitle hides the line; FavoriteFlightAdapter, for example, passes
            // null.
            subtitle.setVisibility(subtitleText == null || subtitleText.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
