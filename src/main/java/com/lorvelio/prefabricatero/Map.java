/*
 * All the work happens in onCreate, in a fixed order: the layout comes first because the map
 * fragment is looked up in it, then the position, marker and camera, then the close receiver,
 * which stays registered until onDestroy. The marker and the camera share one LatLng, so both
 * always start on the same point.
 */
package com.lorvelio.prefabricatero;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows one firm on a map, centred on the "latitude" and "longitude" extras that Item hands over,
 * with a marker there. Finishes on the "i" broadcast that closeApp sends.
 */
public class Map extends Activity {

	public BroadcastReceiver receiver;
	public GoogleMap map;
	public Marker marker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);

		Intent intent = getIntent();
		// Both extras must be present and hold decimal text; a missing one gives parseDouble a
		// null and onCreate throws NullPointerException, a malformed one throws
		// NumberFormatException.
		LatLng position = new LatLng(Double.parseDouble(intent.getStringExtra("latitude")),
				Double.parseDouble(intent.getStringExtra("longitude")));
		map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		marker = map.addMarker(new MarkerOptions().position(position));
		// Zoom level 15 centres the camera on the marker's point without animation.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));

		IntentFilter filter = new IntentFilter();
		filter.addAction("i");
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
