/*
 * Stand-in for Google Play services' Maps API (not served by any registry here, and it needs the
 * Play services app on the device): only what Map calls. It keeps the markers and the camera
 * that the app sets and draws no map.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    private CameraPosition cameraPosition;

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options.getPosition());
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    /**
     * Null before any moveCamera, unlike the real map, which always has a position.
     */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
