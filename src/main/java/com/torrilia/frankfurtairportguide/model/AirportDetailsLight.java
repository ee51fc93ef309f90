package com.torrilia.frankfurtairportguide.model;

import java.util.List;

/**
 * The light airport list read by Gson from assets/airport_light.json: code, name, city and
 * position of each airport, used for searching, distances and map markers.
 */
public class AirportDetailsLight {

    private List<AirportLight> airports;

    public List<AirportLight> getAirports() {
        return airports;
    }

    public static class AirportLight {
        private String IATA;
        private String name;
        private String city;
        private String lat;
        private String lng;

        public String getIATA() {
            return IATA;
        }

        public String getName() {
            return name;
        }

        public String getCity() {
            return city;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        @Override
        public String toString() {
            return IATA + " " + name;
        }
    }
}
