/*
 * Stand-in for Google Play services' Maps API (not served by any registry here, and it needs the
 * Play services app on the device): only what Map calls. It keeps the markers and the camera
 * that the app sets and draws no map.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
