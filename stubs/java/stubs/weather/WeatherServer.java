// Stand-in for the weather service that ExampleRequest asks, which can't be reached from here: a
// small HTTP server on this machine that answers lat and lon with the current observation
// (condition text, temperature in degrees C) of the nearest place of its own small table.
package stubs.weather;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class WeatherServer {

    /** name, latitude, longitude, condition, temperature in degrees C */
    private static final Object[][] PLACES = {
            {"Frankfurt", 50.0379, 8.5622, "Partly Cloudy", 11},
            {"Munich", 48.3538, 11.7861, "Sunny", 14},
            {"London", 51.4700, -0.4543, "Showers", 9},
            {"Paris", 49.0097, 2.5479, "Cloudy", 12},
            {"New York", 40.6413, -73.7781, "Clear", 6},
            {"Dubai", 25.2532, 55.3657, "Sunny", 31},
    };

    private final HttpServer server;

    private WeatherServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on a free loopback port and points the setting ExampleRequest reads at it. */
    public static WeatherServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/weather", exchange -> {
            Map<String, String> query = parse(exchange.getRequestURI());
            byte[] body;
            int status;
            try {
                body = answer(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon"))).getBytes(StandardCharsets.UTF_8);
                status = 200;
            } catch (RuntimeException e) {
                body = "{\"error\":\"lat and lon are required\"}".getBytes(StandardCharsets.UTF_8);
                status = 400;
            }
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        WeatherServer weather = new WeatherServer(server);
        System.setProperty("weather.url", weather.url());
        return weather;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/weather";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Answers with the fixed condition and temperature of whichever of the six PLACES is nearest,
     * not a live reading, so any coordinates get a reply; distance is squared degrees with
     * longitude scaled by cos(lat).
     */
    static String answer(double lat, double lon) {
        Object[] nearest = PLACES[0];
        double best = Double.MAX_VALUE;
        for (Object[] place : PLACES) {
            double dLat = lat - (double) place[1];
            double dLon = (lon - (double) place[2]) * Math.cos(Math.toRadians(lat));
            double distance = dLat * dLat + dLon * dLon;
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        return "{\"location\":{\"city\":\"" + nearest[0] + "\"},\"current_observation\":{\"condition\":{\"text\":\""
                + nearest[3] + "\",\"temperature\":" + nearest[4] + "}}}";
    }

    private static Map<String, String> parse(URI uri) {
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(parts[0], parts.length > 1 ? java.net.URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
}
