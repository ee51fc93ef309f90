/*
 * Holds one airline's fields as plain getters and setters with no logic. Single values are
 * strings, while the hub, country, inception, ICAO and website fields are lists, so one airline
 * can carry several of each.
 */
package com.torrilia.frankfurtairportguide.model;

import java.util.List;

/**
 * One airline of assets/flightplans.json; the tag is its key in that file.
 */
public class AirlineDetails {

    private String airlineLabel;
    private String article;
    private String callsign;
    private String iata;
    private String airline;
    private String tag;
    private List<String> airline_hubLabel;
    private List<String> countryLabel;
    private List<String> inception;
    private List<String> icao;
    private List<String> official_website;

    /**
     * AirlineSearchAdapter shows this as the row title.
     */
    public String getAirlineLabel() {
        return airlineLabel;
    }

    public void setAirlineLabel(String airlineLabel) {
        this.airlineLabel = airlineLabel;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getCallsign() {
        return callsign;
    }

    public void setCallsign(String callsign) {
        this.callsign = callsign;
    }

    /**
     * AirlineSearchAdapter shows this as the row subtitle; a null or empty code hides that line.
     */
    public String getIata() {
        return iata;
    }

    public void setIata(String iata) {
        this.iata = iata;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<String> getAirline_hubLabel() {
        return airline_hubLabel;
    }

    public void setAirline_hubLabel(List<String> airline_hubLabel) {
        this.airline_hubLabel = airline_hubLabel;
    }

    public List<String> getCountryLabel() {
        return countryLabel;
    }

    public void setCountryLabel(List<String> countryLabel) {
        this.countryLabel = countryLabel;
    }

    public List<String> getInception() {
        return inception;
    }

    public void setInception(List<String> inception) {
        this.inception = inception;
    }

    /**
     * This is a list rather than a single code, so callers must pick an entry or join the entries.
     */
    public List<String> getIcao() {
        return icao;
    }

    public void setIcao(List<String> icao) {
        this.icao = icao;
    }

    public List<String> getOfficial_website() {
        return official_website;
    }

    public void setOfficial_website(List<String> official_website) {
        this.official_website = official_website;
    }
}
