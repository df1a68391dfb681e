/*
 * Tests the options menu: an entry on Start opens its screen, and iesire on Item makes every open
 * screen finish.
 */
package com.lorvelio.prefabricatero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

public class MenuTest extends WithSite {

	@Test
	public void aMenuEntryOpensItsScreen() throws Exception {
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		// RoboMenu lets the test inflate Start's menu and select from it without a real window.
		RoboMenu menu = new RoboMenu(start);
		start.onCreateOptionsMenu(menu);
		start.onOptionsItemSelected(menu.findItem(R.id.despre));
		assertEquals(About.class.getName(), started(start).getComponent().getClassName());
	}

	@Test
	public void iesireOnItemFinishesEveryOpenScreen() throws Exception {
		Intent city = new Intent().putExtra("judid", "8");
		Intent item = item("brasov", "case-prefabricate");
		Intent map = new Intent().putExtra("latitude", "45.6427").putExtra("longitude", "25.5887");
		// Five screens are alive at once, each registered for the close action; Map needs both
		// coordinate extras because it parses them in onCreate.
		Activity[] screens = {
				Robolectric.buildActivity(Start.class).setup().get(),
				Robolectric.buildActivity(County.class).setup().get(),
				Robolectric.buildActivity(City.class, city).setup().get(),
				Robolectric.buildActivity(Map.class, map).setup().get(),
				Robolectric.buildActivity(Item.class, item).setup().get()};
		shadowOf(screens[4]).clickMenuItem(R.id.iesire);
		// Broadcasts are delivered on the main looper, so the looper must run before the screens
		// are checked.
		shadowOf(Looper.getMainLooper()).idle();
		for (Activity screen : screens) {
			assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
		}
	}
}
