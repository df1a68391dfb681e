/*
 * Tests the pages reached from Start's fixed rows: Recomanded lists firms and opens Item for a
 * firm's town and category, About shows its text and link buttons, and a link the feed does not
 * give hides its button on About and on Contact.
 */
package com.lorvelio.prefabricatero;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

public class PagesTest extends WithSite {

	@Test
	public void recommendationsListAndOpenTheFirmsTown() throws Exception {
		Recomanded screen = open(Recomanded.class, new Intent());
		assertEquals("Casa Rapida SRL", text(row(screen, 0), R.id.catname));
		// Row 0 shows its icon and row 1 hides it, so each row's icon follows that entry's data.
		assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.icon).getVisibility());
		assertEquals("Hale Transilvania SRL", text(row(screen, 1), R.id.catname));
		assertEquals(View.GONE, row(screen, 1).findViewById(R.id.icon).getVisibility());

		// The tapped recommendation gives Item the same two slugs that City would give, and
		// opening Item with that intent lists this firm first.
		tap(screen, 1);
		Intent intent = started(screen);
		assertEquals("hale-metalice", intent.getStringExtra("categoryslug"));
		assertEquals("cluj-napoca", intent.getStringExtra("cityslug"));
		Item item = open(Item.class, intent);
		assertEquals("Hale Transilvania SRL", text(row(item, 0), R.id.name));
	}

	@Test
	public void aboutShowsThePageAndItsPresentLinks() throws Exception {
		About screen = open(About.class, new Intent());
		View page = row(screen, 0);
		assertEquals("Despre noi", text(page, R.id.catname));
		assertEquals("Catalogul firmelor de constructii prefabricate din Romania, pe categorii, judete si localitati.",
				text(page, R.id.desc).trim());
		assertEquals(View.VISIBLE, page.findViewById(R.id.icon).getVisibility());
		// The Twitter button opens its link with ACTION_VIEW.
		page.findViewById(R.id.twitterbtn).performClick();
		Intent link = started(screen);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://twitter.example/catalogprefab", link.getDataString());
	}

	@Test
	public void aMissingLinkHidesItsButton() throws Exception {
		assertEquals(View.GONE, row(open(About.class, new Intent()), 0).findViewById(R.id.googlebtn).getVisibility());
		assertEquals(View.GONE, row(open(Contact.class, new Intent()), 0).findViewById(R.id.twitterbtn).getVisibility());
	}
}
