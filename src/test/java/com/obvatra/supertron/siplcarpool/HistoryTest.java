/*
 * The tests reach the two history screens from the menu, searches through text1 and offers through
 * text2. Each is tried online, then after App.offline(), when the screen lists what an earlier
 * online visit left in the cache. Each test signs in with its own email, or uses signIn with no
 * server account when nothing should be cached. In the offer history, a row's arrow opens a popup
 * that repeats the offer with new days or a new time.
 */
package com.obvatra.supertron.siplcarpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The history of searches and of offers, online and from the cache: J13, J14 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	static Activity open(Activity menu, int button) {
		App.click(menu, button);
		return App.next();
	}

	@Test
	public void searchHistoryListsTheFoundOffersAndKeepsThemOffline() {
		Activity menu = App.atMenu("Lata Iyer", "lata@example.com");
		open(menu, R.id.text1);
		// Before any search, the empty history answers with a message.
		assertEquals("no items are found", App.message());

		CarPoolTest.offerRegular(menu, "Kochi", "Coimbatore", R.id.checkBox6);
		CarPoolTest.offerCasual(menu, "Kochi", "Mysuru", "2027-04-04");
		// The two finds record their listed offers, so the history holds two rows with the regular
		// one first. Its days column shows day_all ("fr" from checkBox6), while the casual row
		// shows its date.
		CarPoolTest.findRegular(menu, "Kochi", "Coimbatore", R.id.checkBox6);
		CarPoolTest.findCasual(menu, "Kochi", "Mysuru", "2027-04-04");
		Activity history = open(menu, R.id.text1);
		assertEquals(2, CarPoolTest.rows(history));
		View regular = App.row(history, 0);
		assertEquals("Coimbatore", CarPoolTest.text(regular, R.id.address2));
		assertEquals("fr", CarPoolTest.text(regular, R.id.days));
		assertEquals("regular", CarPoolTest.text(regular, R.id.category));
		assertEquals("2027-04-04", CarPoolTest.text(App.row(history, 1), R.id.days));
		open(menu, R.id.text1);

		App.offline();
		Activity cached = open(menu, R.id.text1);
		assertEquals(2, CarPoolTest.rows(cached));
		assertEquals("Mysuru", CarPoolTest.text(App.row(cached, 1), R.id.address2));
	}

	@Test
	public void searchHistoryOfflineWithNothingCachedSaysSorry() {
		// Only a locally stored profile exists, so the launch goes straight to the menu with no
		// history cached.
		NavigationTest.signIn("Jane Doe", "jane@example.com");
		App.offline();
		Activity history = open(App.launch(), R.id.text1);
		assertEquals("sorry!", App.message());
		App.click(App.dialog().findViewById(R.id.imageButton1));
		// Closing the sorry popup finishes the history screen as well.
		assertTrue(history.isFinishing());
	}

	@Test
	public void offerHistoryRepeatsAnOfferWithANewDayAndTime() throws Exception {
		Activity menu = App.atMenu("Lata Iyer", "lata2@example.com");
		CarPoolTest.offerRegular(menu, "Surat", "Vadodara", R.id.checkBox2, R.id.checkBox4);
		Activity history = open(menu, R.id.text2);
		assertEquals(1, CarPoolTest.rows(history));
		assertEquals("mo,we", CarPoolTest.text(App.row(history, 0), R.id.days));

		App.click(App.row(history, 0).findViewById(R.id.listarrow));
		View popup = App.dialog().getWindow().getDecorView();
		assertEquals("08:30", ((EditText) popup.findViewById(R.id.dtime)).getText().toString());
		// The popup starts with the offer's days ticked, so clicking checkBox2 unticks mo and
		// clicking checkBox6 adds fr: "mo,we" becomes "we,fr".
		App.click(popup.findViewById(R.id.checkBox2));
		App.click(popup.findViewById(R.id.checkBox6));
		App.type(popup.findViewById(R.id.dtime), "09:45");
		// Sending the repeat finishes this history screen and opens a fresh one, whose second row
		// is the new offer.
		App.click(popup.findViewById(R.id.search));
		assertTrue(history.isFinishing());

		Activity reloaded = App.next();
		assertEquals(HistoryOfferSearchesActivity.class, reloaded.getClass());
		assertEquals(2, CarPoolTest.rows(reloaded));
		assertEquals("we,fr", CarPoolTest.text(App.row(reloaded, 1), R.id.days));
		assertEquals("09:45", CarPoolTest.text(App.row(reloaded, 1), R.id.deperturetime));
		assertEquals("lata2@example.com", CarPoolTest.lastOffer().get("email"));

		App.serverDown();
		// With the server unreachable, the repeat shows the offline toast and starts no screen.
		App.click(App.row(reloaded, 0).findViewById(R.id.listarrow));
		App.click(App.dialog().findViewById(R.id.search));
		assertEquals("no internet connectivity", ShadowToast.getTextOfLatestToast());
		assertEquals(null, App.started());
	}

	@Test
	public void offerHistoryRepeatChecksTheTimeAndTheDay() throws Exception {
		Activity menu = App.atMenu("Lata Iyer", "lata3@example.com");
		CarPoolTest.offerCasual(menu, "Patna", "Varanasi", "2027-05-05");
		Activity history = open(menu, R.id.text2);
		App.click(App.row(history, 0).findViewById(R.id.listarrow));
		View popup = App.dialog().getWindow().getDecorView();
		assertEquals("2027-05-05", ((EditText) popup.findViewById(R.id.ddate)).getText().toString());
		// The time must have two-digit hours and minutes: "9:30" and "09:3" are refused, and
		// "09:30" passes.
		App.type(popup.findViewById(R.id.dtime), "9:30");
		App.click(popup.findViewById(R.id.search));
		assertEquals("Plese enter correct DATE FORMAT,i.e, 00:00", ShadowToast.getTextOfLatestToast());

		App.type(popup.findViewById(R.id.dtime), "09:30");
		App.click(popup.findViewById(R.id.option4));
		// After option4 and one click on each of the seven day boxes, no day is left ticked, so
		// the day check fails. Ticking checkBox2 then leaves the time as the only fault.
		for (int day : new int[] { R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4,
				R.id.checkBox5, R.id.checkBox6, R.id.checkBox7 }) {
			App.click(popup.findViewById(day));
		}
		App.click(popup.findViewById(R.id.search));
		assertEquals("Please select at lest one day or date if you are in REGULAR or CASUAL respectively",
				ShadowToast.getTextOfLatestToast());
		App.click(popup.findViewById(R.id.checkBox2));
		App.type(popup.findViewById(R.id.dtime), "09:3");
		App.click(popup.findViewById(R.id.search));
		assertEquals("Plese enter correct DATE FORMAT,i.e, 00:00", ShadowToast.getTextOfLatestToast());

		App.click(popup.findViewById(R.id.imageButton1));
		App.click(App.row(history, 0).findViewById(R.id.listarrow));
		// An emptied date on a casual offer counts as no date. The failed repeats leave the
		// server's newest offer unchanged and start nothing.
		App.type(App.dialog().findViewById(R.id.ddate), "");
		App.click(App.dialog().findViewById(R.id.search));
		assertEquals("Please select at lest one day or date if you are in REGULAR or CASUAL respectively",
				ShadowToast.getTextOfLatestToast());
		assertEquals("2027-05-05", CarPoolTest.lastOffer().get("departure_date"));
		assertEquals(null, App.started());
	}

	@Test
	public void offerHistoryOfflineListsTheCacheAndCannotRepeat() {
		Activity menu = App.atMenu("Lata Iyer", "lata4@example.com");
		CarPoolTest.offerRegular(menu, "Indore", "Bhopal", R.id.checkBox8);
		// Two online visits come before App.offline(); the cached row keeps day_all "everyday"
		// from checkBox8.
		open(menu, R.id.text2);
		open(menu, R.id.text2);

		App.offline();
		Activity cached = open(menu, R.id.text2);
		assertEquals(1, CarPoolTest.rows(cached));
		assertEquals("everyday", CarPoolTest.text(App.row(cached, 0), R.id.days));
		App.click(App.row(cached, 0).findViewById(R.id.listarrow));
		// A row that comes from the cache can't be repeated.
		assertEquals("repeat can not be done because data comes from local database !!!", App.message());
	}

	@Test
	public void offerHistoryOfflineWithNothingCachedSaysSo() {
		NavigationTest.signIn("Jane Doe", "jane@example.com");
		App.offline();
		open(App.launch(), R.id.text2);
		assertEquals("there is no previous created history", App.message());
	}
}
