/*
 * Stand-in for Google Play services' Maps API (not served by any registry here, and it needs the
 * Play services app on the device): only what Map calls. It keeps the markers and the camera
 * that the app sets and draws no map.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The map's place on the screen: a plain pale green placeholder. */
public class MapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a coloured View, where the real fragment shows a live map.
        View placeholder = new View(getActivity());
        placeholder.setBackgroundColor(0xffcde8c4);
        return placeholder;
    }

    public GoogleMap getMap() {
        return map;
    }
}
