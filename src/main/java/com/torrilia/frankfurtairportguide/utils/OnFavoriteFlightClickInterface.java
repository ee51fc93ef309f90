/*
 * Callbacks for clicks on a favorite flight or any flight item.
 */
package com.torrilia.frankfurtairportguide.utils;

public interface OnFavoriteFlightClickInterface {

    public void onFavoriteFlightClick(Object result, int position);

    public void onFlightClick(Object result, int position);

}
