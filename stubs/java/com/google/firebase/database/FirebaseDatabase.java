// Stand-in for Firebase Realtime Database (not served here): a JSON tree kept in memory, loaded at
// first use from the stand-in's data file firebase/database.json on the class path.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the tree in memory, read once from firebase/database.json on the class path, JSON arrays
 * becoming maps keyed by index; unlike the real database, nothing reaches a server or survives a
 * restart.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final Map<String, Object> root;
    final List<Query> continuing = new ArrayList<>();

    private FirebaseDatabase(Map<String, Object> root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase(load());
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    private static Map<String, Object> load() {
        try (InputStream in = FirebaseDatabase.class.getClassLoader().getResourceAsStream("firebase/database.json")) {
            return toMap(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read firebase/database.json", e);
        }
    }

    static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            Map<String, Object> map = new LinkedHashMap<>();
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                map.put(String.valueOf(i), toValue(array.get(i)));
            }
            return map;
        }
        return value;
    }
}
