// Stand-in for Firebase Realtime Database (not served here): a path, optionally filtered to the
// children whose field equals a value. Listeners are called on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a copy of the tree at its path for each delivery, keeping only children whose field's text
 * equals equalTo. Unlike the real database, any write re-notifies every value listener still
 * registered, a number field matches its string form, and orderByChild alone yields no children.
 */
public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    private final String orderBy;
    private final String equalTo;
    private final List<ValueEventListener> listeners = new ArrayList<>();

    Query(FirebaseDatabase database, List<String> path, String orderBy, String equalTo) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String field) {
        return new Query(database, path, field, null);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot = snapshot();
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    /** Called now and again after every write below the root. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (database) {
            listeners.add(listener);
            if (!database.continuing.contains(this)) {
                database.continuing.add(this);
            }
        }
        addListenerForSingleValueEvent(listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (database) {
            listeners.remove(listener);
        }
    }

    void changed() {
        for (ValueEventListener listener : new ArrayList<>(listeners)) {
            addListenerForSingleValueEvent(listener);
        }
    }

    @SuppressWarnings("unchecked")
    private DataSnapshot snapshot() {
        synchronized (database) {
            Object value = database.root;
            for (String key : path) {
                value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
            }
            if (orderBy != null && value instanceof Map) {
                Map<String, Object> filtered = new LinkedHashMap<>();
                for (Map.Entry<String, Object> child : ((Map<String, Object>) value).entrySet()) {
                    Object field = child.getValue() instanceof Map ? ((Map<String, Object>) child.getValue()).get(orderBy) : null;
                    if (field != null && String.valueOf(field).equals(equalTo)) {
                        filtered.put(child.getKey(), child.getValue());
                    }
                }
                value = filtered;
            }
            return new DataSnapshot(DataSnapshot.copy(value));
        }
    }
}
