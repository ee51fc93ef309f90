package com.torrilia.frankfurtairportguide.model;

/**
 * An airport read from a JSON array by TrackingService.getDataFromString.
 */
public class DataModel {

    private final String lat;
    private final String id;
    private final String name;
    private final String lon;

    public DataModel(String lat, String id, String name, String lon) {
        this.lat = lat;
        this.id = id;
        this.name = name;
        this.lon = lon;
    }
}
