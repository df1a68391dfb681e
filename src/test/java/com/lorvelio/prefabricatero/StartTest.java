/*
 * Tests Start's list: the feed categories followed by the fixed rows, the hint shown and no
 * adapter set when the site does not answer, and the screen that each row opens.
 */
package com.lorvelio.prefabricatero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends WithSite {

	@Test
	public void listsTheFeedCategoriesThenTheFixedRows() throws Exception {
		Start start = open(Start.class, new Intent());
		// The last fixed row's text comes from the add_item resource, so the expected text is read
		// from there.
		String[] rows = {"Case prefabricate", "Hale metalice", "Containere modulare",
				"Recomandari", "Despre noi", "Contact", start.getString(R.string.add_item)};
		assertEquals(rows.length, ((ListView) start.findViewById(R.id.catlist)).getCount());
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i], text(row(start, i), R.id.catname));
		}
	}

	@Test
	public void showsTheHintAndNoListWhenTheSiteDoesNotAnswer() throws Exception {
		// Stopping the server first makes the feed request fail; open cannot be used here, because
		// it waits for an adapter that never comes.
		site.stop(0);
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		View hint = start.findViewById(R.id.ptxt);
		idleUntil(() -> hint.getVisibility() == View.VISIBLE);
		assertNull(((ListView) start.findViewById(R.id.catlist)).getAdapter());
	}

	@Test
	public void eachRowOpensItsScreen() throws Exception {
		Start start = open(Start.class, new Intent());
		Class<?>[] screens = {County.class, Recomanded.class, About.class, Contact.class, Adauga.class};
		// Position 1 stands for the feed categories; positions 3 to 6 are the fixed rows in list
		// order.
		int[] positions = {1, 3, 4, 5, 6};
		for (int i = 0; i < screens.length; i++) {
			tap(start, positions[i]);
			Intent intent = started(start);
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
		}
	}
}
