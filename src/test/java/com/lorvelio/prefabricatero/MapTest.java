/*
 * Checks the map path end to end: the full firm's map button passes its coordinates to Map as
 * string extras, the sparse firm's button is hidden, and a Map built from that very intent puts
 * both the marker and the camera target exactly on the parsed point.
 */
package com.lorvelio.prefabricatero;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MapTest extends WithSite {

	@Test
	public void mapButtonShowsTheFirmWhereItsCoordinatesPoint() throws Exception {
		Item screen = open(Item.class, item("brasov", "case-prefabricate"));
		assertEquals(View.GONE, row(screen, 1).findViewById(R.id.openmap).getVisibility());
		row(screen, 0).findViewById(R.id.openmap).performClick();
		Intent intent = started(screen);
		assertEquals(Map.class.getName(), intent.getComponent().getClassName());
		assertEquals("45.6427", intent.getStringExtra("latitude"));
		assertEquals("25.5887", intent.getStringExtra("longitude"));

		Map map = Robolectric.buildActivity(Map.class, intent).setup().get();
		for (LatLng point : new LatLng[] {map.marker.getPosition(), map.map.getCameraPosition().target}) {
			// A delta of 0 demands the exact double that parsing the extra gives.
			assertEquals(45.6427, point.latitude, 0);
			assertEquals(25.5887, point.longitude, 0);
		}
	}
}
