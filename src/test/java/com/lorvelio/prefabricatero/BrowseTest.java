/*
 * Robolectric tests that walk the browsing path Start, County, City and Item against the feed that
 * WithSite serves. Rows are checked by the text they bind, and each tap is checked by the intent
 * it starts and that intent's extras. The Item tests open two firms listed together, one with
 * every field and one with few, to prove that sections with no data are hidden, that a recycled
 * row shows again what its new firm has, and that the e-mail, phone and share actions build the
 * expected intents.
 */
package com.lorvelio.prefabricatero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BrowseTest extends WithSite {

	@Test
	public void countyListsTheCountiesAndHandsTheTappedOneToCity() throws Exception {
		// Row 0 of Start is the first feed category, so tapping it opens County for that category.
		Start start = open(Start.class, new Intent());
		tap(start, 0);
		County county = open(County.class, started(start));
		// County's heading is the category name that Start passed on.
		assertEquals("Case prefabricate", text(county.findViewById(android.R.id.content), R.id.txtV));
		assertEquals("Brasov", text(row(county, 0), R.id.catname));
		assertEquals("Cluj", text(row(county, 1), R.id.catname));
		// Tapping the second county must hand City that county's name, slug and id, together with
		// the category slug and name carried over from Start.
		tap(county, 1);
		Intent city = started(county);
		assertEquals(City.class.getName(), city.getComponent().getClassName());
		assertEquals("Cluj", city.getStringExtra("judname"));
		assertEquals("cluj", city.getStringExtra("judslug"));
		assertEquals("12", city.getStringExtra("judid"));
		assertEquals("case-prefabricate", city.getStringExtra("catslug"));
		assertEquals("Case prefabricate", city.getStringExtra("catname"));
	}

	@Test
	public void cityListsTheCountysTownsAndOpensItsFirms() throws Exception {
		Intent intent = new Intent().putExtra("judname", "Cluj").putExtra("judslug", "cluj")
				.putExtra("judid", "12").putExtra("catslug", "hale-metalice").putExtra("catname", "Hale metalice");
		City city = open(City.class, intent);
		// The heading joins category and county with " > ", so "Hale metalice" and "Cluj" give the
		// text checked here.
		assertEquals("Hale metalice > Cluj", text(city.findViewById(android.R.id.content), R.id.txtV));
		assertEquals(2, ((ListView) city.findViewById(R.id.catlist)).getCount());
		assertEquals("Cluj-Napoca", text(row(city, 0), R.id.catname));
		assertEquals("Turda", text(row(city, 1), R.id.catname));
		tap(city, 0);
		// Item is opened by slugs alone: the town slug from the tapped row and the category slug
		// from City's own extras.
		Intent item = started(city);
		assertEquals(Item.class.getName(), item.getComponent().getClassName());
		assertEquals("cluj-napoca", item.getStringExtra("cityslug"));
		assertEquals("hale-metalice", item.getStringExtra("categoryslug"));
	}

	@Test
	public void itemShowsTheFullFirmAndHidesTheSparseFirmsEmptySections() throws Exception {
		Item screen = open(Item.class, item("brasov", "case-prefabricate"));
		// Row 0 is the full firm: three phones joined by ", ", the address with town and county
		// appended, and both websites joined the same way.
		View full = row(screen, 0);
		assertEquals("Casa Rapida SRL", text(full, R.id.name));
		assertEquals("0268 410 200, 0722 100 200, 0744 300 400", text(full, R.id.phonenr));
		assertEquals("Str. Lunga 10, Brasov, Brasov", text(full, R.id.addressnr));
		assertEquals("www.casarapida.example, www.case-din-lemn.example", text(full, R.id.websitenr));
		assertEquals("Construim case prefabricate din lemn, la cheie, in 60 de zile.",
				text(full, R.id.descrieretxt).trim());
		// For the full firm every optional section must show, including the sixth photo, the logo
		// and the map button.
		for (int id : new int[] {R.id.faxnr, R.id.emailnr, R.id.nnnnlayout, R.id.nnnnnlayout,
				R.id.nnnnnnlayout, R.id.nnnnnnnlayout, R.id.photo6, R.id.logopic, R.id.openmap}) {
			assertEquals(View.VISIBLE, full.findViewById(id).getVisibility());
		}
		// Row 1 is the sparse firm; each listed view must be GONE, not merely left empty.
		View sparse = row(screen, 1);
		assertEquals("Str. Garii 2, Brasov, Brasov", text(sparse, R.id.addressnr));
		for (int id : new int[] {R.id.subname, R.id.phone, R.id.phonenr, R.id.faxnr, R.id.emailnr, R.id.websitenr,
				R.id.nnnlayout, R.id.nnnnlayout, R.id.nnnnnlayout, R.id.nnnnnnlayout, R.id.nnnnnnnlayout,
				R.id.logopic, R.id.openmap}) {
			assertEquals(View.GONE, sparse.findViewById(id).getVisibility());
		}
		// The view fla belongs to the screen, not to a row, and must be visible once the firms are
		// listed.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.fla).getVisibility());
	}

	@Test
	public void aRecycledItemRowShowsWhatTheFormerFirmLacked() throws Exception {
		// The first firm sends no description, services, partners or offer tags at all.
		Item screen = open(Item.class, item("fagaras", "containere-modulare"));
		ListView list = (ListView) screen.findViewById(R.id.catlist);
		View bare = row(screen, 0);
		// The first firm hides these views; when its row is reused for the second firm, which has
		// them, each must become VISIBLE again, so binding has to set visibility both ways.
		int[] shown = {R.id.subname, R.id.nlayout, R.id.conlayout, R.id.logopic, R.id.photo1};
		for (int id : shown) {
			assertEquals(View.GONE, bare.findViewById(id).getVisibility());
		}
		// Passing bare as convertView makes the adapter rebind that same view object for position
		// 1, as a ListView does while scrolling.
		View reused = list.getAdapter().getView(1, bare, list);
		assertEquals("Module Fagaras SRL", text(reused, R.id.name));
		for (int id : shown) {
			assertEquals(View.VISIBLE, reused.findViewById(id).getVisibility());
		}
	}

	@Test
	public void emailButtonOpensAMailChooser() throws Exception {
		Item screen = open(Item.class, item("brasov", "case-prefabricate"));
		screen.findViewById(R.id.emailbtn).performClick();
		// The mail goes through a chooser, so the SENDTO intent is read out of its EXTRA_INTENT.
		Intent chooser = started(screen);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:office@casarapida.example", mail.getDataString());
		// Subject and body end with the site_name string, so the expected texts are built from
		// resources.
		String sitename = screen.getString(R.string.site_name);
		assertEquals("Mesaj nou - aplicatie mobil " + sitename, mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Casa Rapida SRL - aplicatie mobil " + sitename, mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void phoneButtonCallsOrSaysTheDeviceCannotCall() throws Exception {
		Item screen = open(Item.class, item("brasov", "case-prefabricate"));
		// On the default telephony setup the click dials the first phone number exactly as
		// written, spaces included.
		screen.findViewById(R.id.phonebtn).performClick();
		Intent call = started(screen);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0268 410 200", call.getDataString());

		TelephonyManager tm = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
		// With phone type NONE the same click must start nothing and only show the toast.
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		screen.findViewById(R.id.phonebtn).performClick();
		assertNull(started(screen));
		assertEquals("Nu poti efectua apeluri!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsNameTownCountyAndPhone() throws Exception {
		Item screen = open(Item.class, item("brasov", "case-prefabricate"));
		// The share text joins name, town, county and first phone with ", ".
		shadowOf(screen).clickMenuItem(R.id.sharebtn);
		Intent send = started(screen).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Casa Rapida SRL, Brasov, Brasov, 0268 410 200", send.getStringExtra(Intent.EXTRA_TEXT));

		// For this town and category the share action must start no activity at all.
		Item none = open(Item.class, item("turda", "hale-metalice"));
		shadowOf(none).clickMenuItem(R.id.sharebtn);
		assertNull(started(none));
	}
}
