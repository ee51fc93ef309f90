/*
 * Callbacks for a place click, leaving a review, or closing an item.
 */
package com.torrilia.frankfurtairportguide.utils;

public interface OnClickInterface {

    public void onPlaceClick(Object result, int position);

    public void onLeaveReview(int position);

    public void onClose(int position);

}
