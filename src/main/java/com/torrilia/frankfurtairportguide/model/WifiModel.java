package com.torrilia.frankfurtairportguide.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * An airport on the Wi-Fi map: its code, name and position (wifilocation) and its Wi-Fi password
 * text (wifimap).
 */
public class WifiModel implements ClusterItem {

    private String cod;
    private String nam;
    private String pas;
    private double lat;
    private double lng;

    public String getCod() {
        return cod;
    }

    public String getNam() {
        return nam;
    }

    public String getPas() {
        return pas;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public LatLng getPosition() {
        return new LatLng(lat, lng);
    }

    @Override
    public String toString() {
        return cod;
    }
}
