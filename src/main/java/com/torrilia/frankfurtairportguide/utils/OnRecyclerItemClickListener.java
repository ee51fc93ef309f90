package com.torrilia.frankfurtairportguide.utils;

/** Callback for a picked list item; the object is the item itself. */
public interface OnRecyclerItemClickListener {

    void onItemClick(Object object);
}
