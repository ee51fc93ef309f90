// Stand-in for Google Maps (its renderer, Google Play services, is not on this machine): a marker
// icon, either a default marker of a hue or a drawable resource.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

    public final float hue;
    public final int resourceId;

    BitmapDescriptor(float hue, int resourceId) {
        this.hue = hue;
        this.resourceId = resourceId;
    }
}
