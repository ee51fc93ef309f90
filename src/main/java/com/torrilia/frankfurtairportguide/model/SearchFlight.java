package com.torrilia.frankfurtairportguide.model;

/**
 * A flight number searched on the single flight search screen, with its address and star.
 */
public class SearchFlight {

    public String flightNo;
    public String searchUrl;
    public boolean isFavorite;

    public SearchFlight(String flightNo, String searchUrl, boolean isFavorite) {
        this.flightNo = flightNo;
        this.searchUrl = searchUrl;
        this.isFavorite = isFavorite;
    }
}
