/*
 * Volley request that targets the configured base URL with the position, format and unit
 * parameters, and turns the body into a WeatherResponse. Volley calls parseNetworkResponse off the
 * main thread and deliverResponse on it. A parse failure goes to the error listener instead of the
 * success listener.
 */
package com.torrilia.frankfurtairportguide.utils.weather;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torrilia.frankfurtairportguide.response.weatherResponse.WeatherResponse;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * Asks the weather service for the current observation at a position and parses the answer into a
 * WeatherResponse. The service's address is the setting {@link #WEATHER_URL}, a system property.
 */
public class ExampleRequest<T> extends Request<T> {

    public static final String WEATHER_URL = "weather.url";

    private final Map<String, String> headers;
    private final Response.Listener<T> listener;

    public ExampleRequest(int method, String lat, String lon, Map<String, String> headers,
                          Map<String, String> params, Response.Listener<T> listener,
                          Response.ErrorListener errorListener) {
        // The URL must be ready before super runs, hence the static builder.
        super(method, buildUrl(lat, lon, params), errorListener);
        this.headers = headers;
        this.listener = listener;
    }

    private static String buildUrl(String lat, String lon, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(System.getProperty(WEATHER_URL, "")).buildUpon()
                .appendQueryParameter("lat", lat)
                .appendQueryParameter("lon", lon)
                .appendQueryParameter("format", "json")
                .appendQueryParameter("u", "c");
        // Extra parameters follow the fixed ones; a repeated key is appended a second time, not
        // replaced.
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.build().toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers != null ? headers : Collections.emptyMap();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded as UTF-8 whatever charset the response headers name.
            String json = new String(response.data, StandardCharsets.UTF_8);
            // The cast is unchecked. The body is always parsed as WeatherResponse, so T must be
            // WeatherResponse or a supertype for the listener to receive it.
            T weather = (T) new Gson().fromJson(json, WeatherResponse.class);
            // The cache headers let Volley's disk cache decide how long to keep this answer.
            return Response.success(weather, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
