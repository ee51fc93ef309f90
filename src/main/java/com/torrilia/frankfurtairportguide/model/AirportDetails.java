/*
 * Carries one airport's codes, name, place, position and links as strings, with getters and a few
 * setters. Being Serializable is what lets putExtra carry it. toString gives the code and the
 * name, e.g. "FRA Frankfurt Airport".
 */
package com.torrilia.frankfurtairportguide.model;

import java.io.Serializable;

/**
 * Full details of one airport as stored in the bundled database; passed between screens as the
 * "extra_data" extra. The altitude is in feet.
 */
public class AirportDetails implements Serializable {

    /**
     * AirportDetailsMain.findAirport matches this field with equals, so the case of the code must
     * agree exactly.
     */
    private String IATA;
    private String ICAO;
    private String name;
    private String city;
    private String cou;
    /**
     * Coordinates are text, so they must be parsed, e.g. with Double.parseDouble, before use.
     */
    private String lat;
    private String lng;
    private String alt;
    private String vip;
    private String web;
    private String wik;
    private String live;

    public String getIATA() {
        return IATA;
    }

    public void setIATA(String IATA) {
        this.IATA = IATA;
    }

    public String getICAO() {
        return ICAO;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCou() {
        return cou;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAlt() {
        return alt;
    }

    public String getVip() {
        return vip;
    }

    public String getWeb() {
        return web;
    }

    public String getWik() {
        return wik;
    }

    public String getLive() {
        return live;
    }

    @Override
    public String toString() {
        return IATA + " " + name;
    }
}
