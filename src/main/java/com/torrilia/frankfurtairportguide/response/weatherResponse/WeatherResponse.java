/*
 * Gson fills these nested classes from the JSON, following current_observation, then condition,
 * then text and temperature. An absent object stays null and an absent temperature stays 0, so
 * getCurrentObservation or getCondition can return null.
 */
package com.torrilia.frankfurtairportguide.response.weatherResponse;

import com.google.gson.annotations.SerializedName;

/** The weather service's answer: the current observation's condition text and temperature in °C. */
public class WeatherResponse {

    @SerializedName("current_observation")
    private CurrentObservation currentObservation;

    public CurrentObservation getCurrentObservation() {
        return currentObservation;
    }

    public static class CurrentObservation {
        private Condition condition;

        public Condition getCondition() {
            return condition;
        }
    }

    public static class Condition {
        private String text;
        private int temperature;

        public String getText() {
            return text;
        }

        public int getTemperature() {
            return temperature;
        }
    }
}
