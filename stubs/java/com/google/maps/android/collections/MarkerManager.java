// Stand-in for android-maps-utils, on the Google Maps stand-in: receives the map's marker taps.
package com.google.maps.android.collections;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class MarkerManager implements GoogleMap.OnMarkerClickListener {

    public MarkerManager(GoogleMap map) {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
