/*
 * Before each test AQuery gets a fresh cache and SiteServer starts, serving the files under
 * stubs/site; after each test the server stops. The static helpers drive screens through the main
 * looper: open waits until the feed has become an adapter and lays the list out, and row, tap,
 * text and started then read or act on that laid-out list. Tests must go through open before using
 * row or tap, since unbound rows are not children yet.
 */
package com.lorvelio.prefabricatero;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import site.SiteServer;

/** Runs the site stand-in on the port of site_url for each test, and opens screens against it. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithSite {

	protected HttpServer site;

	@Before
	public void startSite() throws Exception {
		// A fresh AQuery file cache per test, so that no feed is answered from an earlier test.
		AQUtility.setCacheDir(new File(RuntimeEnvironment.getApplication().getCacheDir(), "aquery"));
		// Only the port of site_url is used, so the app's requests reach the local server.
		int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.site_url)).getPort();
		site = SiteServer.start(port, new File("stubs/site"));
	}

	@After
	public void stopSite() {
		// stop(0) closes the server at once, without waiting for open exchanges.
		site.stop(0);
	}

	/** Lets the main looper run, where AQuery calls renderXml back, until done holds. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// A ten-second cap; with 20 ms sleeps that allows roughly 500 rounds of idling before the
		// final assert fails.
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Checks once more after the loop, so a timeout fails the test instead of returning
		// quietly.
		assertTrue(done.getAsBoolean());
	}

	/** Starts a screen, waits until its feed is listed and lays its list out, so rows are bound. */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.catlist);
		idleUntil(() -> list.getAdapter() != null);
		// At 480 by 8000 pixels every row of these short feeds fits on screen; ListView only
		// creates children for visible rows, and getChildAt(position) relies on that.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 8000);
		return activity;
	}

	/** Item opened for the firms of one category in one town, as City and Recomanded open it. */
	public static Intent item(String cityslug, String categoryslug) {
		return new Intent(RuntimeEnvironment.getApplication(), Item.class)
				.putExtra("cityslug", cityslug).putExtra("categoryslug", categoryslug);
	}

	/** Taps the list row at position. */
	public static void tap(Activity screen, int position) {
		((ListView) screen.findViewById(R.id.catlist)).performItemClick(row(screen, position), position, position);
	}

	/** The row view that the list shows at position. */
	public static View row(Activity activity, int position) {
		// getChildAt counts visible children, which match adapter positions only while the list is
		// unscrolled, as after open's layout.
		return ((ListView) activity.findViewById(R.id.catlist)).getChildAt(position);
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The intent that the screen last started, or null. */
	public static Intent started(Activity activity) {
		// getNextStartedActivity also removes the intent from the queue, so each call returns the
		// next intent started.
		return shadowOf(activity).getNextStartedActivity();
	}
}
