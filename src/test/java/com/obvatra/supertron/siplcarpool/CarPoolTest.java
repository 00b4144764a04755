/*
 * Helpers chain open, places and an offer or find step, so each test drives the menu's forms as a
 * person would. Each test then checks the result screens and, through App.onServer, the server's
 * own lists of offers and found ids. The server code shows nothing that clears those lists between
 * tests. So each test signs in with its own email and reads back only the newest offer, or the
 * newest of a type.
 */
package com.obvatra.supertron.siplcarpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Offer and find regular and casual car pools, with place suggestions: J8, J9, J10, J11, J16 */
@RunWith(RobolectricTestRunner.class)
public class CarPoolTest {

	/** Opens regular or casual from the menu's passenger or driver button */
	static Activity open(Activity menu, int passengerOrDriver, int regularOrCasual) {
		App.click(menu, passengerOrDriver);
		App.click(App.next(), regularOrCasual);
		// The first App.next() is the sub-menu the role button opened; the second is the form its
		// regular or casual button opened.
		return App.next();
	}

	/**
	 * Fills the three fields in the order the forms check them: departure, destination, then time.
	 */
	static void places(Activity form, String departure, String destination, String time) {
		App.type(form, R.id.departure, departure);
		App.type(form, R.id.destination, destination);
		App.type(form, R.id.dtime, time);
	}

	/** Offers a regular car pool from the menu and closes the server's answer */
	static String offerRegular(Activity menu, String departure, String destination, int... days) {
		Activity form = open(menu, R.id.offringfor, R.id.regular);
		places(form, departure, destination, "08:30");
		// option4 is the choice the first test below sees posted as return "yes" with the 18:00
		// return time.
		App.click(form, R.id.option4);
		App.type(form, R.id.rtime, "18:00");
		// Each ID is a day box clicked once; checkBox2 and checkBox4 post day_all "mo,we", and
		// checkBox8 alone posts "everyday".
		for (int day : days) {
			App.click(form, day);
		}
		App.type(form, R.id.carmake, "Maruti Swift");
		App.type(form, R.id.carnum, "DL 01 AB 1234");
		App.type(form, R.id.addinfo, "air conditioned");
		App.click(form, R.id.search);
		// The answer is read before the popup's close button is clicked, and that click must
		// finish the form.
		String answer = App.message();
		App.click(App.dialog().findViewById(R.id.imageButton1));
		assertTrue(form.isFinishing());
		return answer;
	}

	static void offerCasual(Activity menu, String departure, String destination, String date) {
		Activity form = open(menu, R.id.offringfor, R.id.casual);
		places(form, departure, destination, "07:15");
		App.type(form, R.id.ddate, date);
		App.click(form, R.id.option5);
		App.type(form, R.id.carmake, "Honda City");
		App.type(form, R.id.carnum, "MH 12 CD 5678");
		App.type(form, R.id.addinfo, "two seats");
		App.click(form, R.id.search);
		assertEquals("car pool created successfully", App.message());
		App.click(App.dialog().findViewById(R.id.imageButton1));
	}

	static Activity findRegular(Activity menu, String departure, String destination, int day) {
		Activity form = open(menu, R.id.lukngfor, R.id.regular);
		places(form, departure, destination, "08:00");
		App.click(form, day);
		App.type(form, R.id.addinfo, "one seat");
		App.click(form, R.id.search);
		// Gives the result screen; with no match it still comes, with an empty list and a popup
		// (see findCasualMatchesTheDate).
		return App.next();
	}

	static Activity findCasual(Activity menu, String departure, String destination, String date) {
		Activity form = open(menu, R.id.lukngfor, R.id.casual);
		places(form, departure, destination, "07:00");
		App.type(form, R.id.ddate, date);
		App.type(form, R.id.addinfo, "one seat");
		App.click(form, R.id.search);
		return App.next();
	}

	static int rows(Activity result) {
		ListView list = (ListView) result.findViewById(R.id.list);
		// A list that never got an adapter counts as zero rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	static Map<String, String> lastOffer() throws ReflectiveOperationException {
		List<Map<String, String>> offers = (List<Map<String, String>>) App.onServer("offers");
		// The newest offer is last, because the server appends each offer and numbers it one past
		// the list's size.
		return offers.get(offers.size() - 1);
	}

	@Test
	public void offerRegularPostsTheFormUnderTheUsersEmail() throws Exception {
		Activity menu = App.atMenu("Dev Mehta", "dev@example.com");
		assertEquals("car pool created successfully",
				offerRegular(menu, "New Delhi", "Noida", R.id.checkBox2, R.id.checkBox4));
		Map<String, String> offer = lastOffer();
		assertEquals("dev@example.com", offer.get("email"));
		assertEquals("regular", offer.get("type"));
		assertEquals("mo,we", offer.get("day_all"));
		assertEquals("New Delhi", offer.get("departure_location"));
		assertEquals("yes", offer.get("return"));
		assertEquals("18:00", offer.get("return_time"));
		assertEquals("DL 01 AB 1234", offer.get("car_no"));
	}

	@Test
	public void offerCasualPostsTheDates() throws Exception {
		offerCasual(App.atMenu("Dev Mehta", "dev2@example.com"), "Pune", "Mumbai", "2027-01-15");
		Map<String, String> offer = lastOffer();
		assertEquals("dev2@example.com", offer.get("email"));
		assertEquals("casual", offer.get("type"));
		assertEquals("2027-01-15", offer.get("departure_date"));
		assertEquals("", offer.get("day_all"));
		assertEquals("no", offer.get("return"));
	}

	@Test
	public void findRegularListsTheMatchingOffersAndRecordsThem() throws Exception {
		Activity menu = App.atMenu("Dev Mehta", "dev3@example.com");
		offerRegular(menu, "Salt Lake", "Howrah", R.id.checkBox2, R.id.checkBox4);
		// carpool_id is a string here, while the found set holds Integers, hence Integer.valueOf
		// below.
		String id = lastOffer().get("carpool_id");

		// "salt lake " and "HOWRAH" still match because the server trims and ignores case;
		// checkBox4 (we) shares a day with "mo,we".
		Activity result = findRegular(menu, "salt lake ", "HOWRAH", R.id.checkBox4);
		assertEquals(FindRegularResult.class, result.getClass());
		assertEquals(1, rows(result));
		View row = App.row(result, 0);
		assertEquals("Dev Mehta", text(row, R.id.name));
		assertEquals("Maruti Swift", text(row, R.id.carname));
		assertEquals("mo,we", text(row, R.id.return_day));
		assertEquals("return: yes", text(row, R.id.return_id));
		assertNotNull(((ImageView) row.findViewById(R.id.propic)).getDrawable());
		// The search records the listed offer's id under the searcher's email in the server's
		// found map.
		assertTrue(((Set<?>) ((Map<?, ?>) App.onServer("found")).get("dev3@example.com"))
				.contains(Integer.valueOf(id)));

		App.click(row.findViewById(R.id.call));
		Intent call = App.started();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:+91-9876543210", call.getDataString());
		App.click(row.findViewById(R.id.sms));
		assertEquals("smsto:+91-9876543210", App.started().getDataString());
		App.click(row.findViewById(R.id.mail));
		// The mail button's started intent carries the mail in its EXTRA_INTENT extra, as a
		// chooser does, with the address as the first EXTRA_EMAIL.
		Intent mail = App.started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("dev3@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void findCasualMatchesTheDate() throws Exception {
		Activity menu = App.atMenu("Dev Mehta", "dev4@example.com");
		offerCasual(menu, "New Delhi", "Agra", "2027-02-01");
		Activity result = findCasual(menu, "New Delhi", "Agra", "2027-02-01");
		assertEquals(FindCasualResult.class, result.getClass());
		assertEquals(1, rows(result));
		assertEquals("2027-02-01", text(App.row(result, 0), R.id.dep_date));
		assertEquals("Honda City", text(App.row(result, 0), R.id.carname));

		// A date one day later lists nothing and leaves a popup holding menu123.
		assertEquals(0, rows(findCasual(menu, "New Delhi", "Agra", "2027-02-02")));
		assertNotNull(App.dialog().findViewById(R.id.menu123));
	}

	@Test
	public void searchMatchesTypePlacesAndDays() throws Exception {
		Activity menu = App.atMenu("Dev Mehta", "dev5@example.com");
		offerRegular(menu, "Thane", "Bandra", R.id.checkBox8);
		offerCasual(menu, "Thane", "Bandra", "2027-03-03");
		// lastOfferOfType is needed because the casual offer came later and is the newest.
		assertEquals("everyday", lastOfferOfType("regular").get("day_all"));

		// A single day, checkBox1, matches the everyday offer because the server expands everyday
		// to all seven days.
		assertEquals(1, rows(findRegular(menu, "Thane", "Bandra", R.id.checkBox1)));
		// Places must match whole, so "Bandra Kurla" misses "Bandra", and swapped places miss too.
		assertEquals(0, rows(findRegular(menu, "Thane", "Bandra Kurla", R.id.checkBox1)));
		assertEquals(0, rows(findRegular(menu, "Bandra", "Thane", R.id.checkBox1)));
		assertEquals(1, rows(findCasual(menu, "thane", "bandra", "2027-03-03")));
	}

	@SuppressWarnings("unchecked")
	static Map<String, String> lastOfferOfType(String type) throws ReflectiveOperationException {
		// Walks every offer, from all tests, keeping the last one of the type; gives null when
		// there is none.
		Map<String, String> found = null;
		for (Map<String, String> offer : (List<Map<String, String>>) App.onServer("offers")) {
			if (offer.get("type").equals(type)) {
				found = offer;
			}
		}
		return found;
	}

	@Test
	public void formsAskForWhatIsMissingAndSayWhenOffline() {
		Activity menu = App.atMenu("Dev Mehta", "dev6@example.com");
		Activity find = open(menu, R.id.lukngfor, R.id.regular);
		// Each click reports the first missing field in this order: departure, destination, time,
		// then a day. A casual find asks for the date, and an offer asks for car make and then car
		// number.
		App.click(find, R.id.search);
		assertEquals("please enter departure place", App.message());
		App.type(find, R.id.departure, "Thane");
		App.click(find, R.id.search);
		assertEquals("please enter destination place", App.message());
		App.type(find, R.id.destination, "Bandra");
		App.click(find, R.id.search);
		assertEquals("please enter departure time", App.message());
		App.type(find, R.id.dtime, "09:00");
		App.type(find, R.id.addinfo, "one seat");
		App.click(find, R.id.search);
		// With every text field filled and no day box ticked, the form asks for a day.
		assertEquals("please select a day first", App.message());

		Activity casual = open(menu, R.id.lukngfor, R.id.casual);
		places(casual, "Thane", "Bandra", "09:00");
		App.click(casual, R.id.search);
		assertEquals("please enter departure date", App.message());

		Activity offer = open(menu, R.id.offringfor, R.id.regular);
		places(offer, "Thane", "Bandra", "09:00");
		App.click(offer, R.id.checkBox3);
		App.type(offer, R.id.addinfo, "one seat");
		App.click(offer, R.id.search);
		assertEquals("please enter car make", App.message());
		App.type(offer, R.id.carmake, "Maruti Swift");
		App.click(offer, R.id.search);
		assertEquals("please enter car number", App.message());

		App.offline();
		Activity offline = open(menu, R.id.lukngfor, R.id.casual);
		places(offline, "Thane", "Bandra", "09:00");
		App.type(offline, R.id.ddate, "2027-03-03");
		App.type(offline, R.id.addinfo, "one seat");
		App.click(offline, R.id.search);
		assertEquals("no internet connectivity", App.message());
	}

	@Test
	public void typingAPlaceOffersSuggestionsInThatBox() {
		Activity form = open(App.atMenu("Dev Mehta", "dev7@example.com"), R.id.lukngfor, R.id.regular);
		App.type(form, R.id.departure, "kolk");
		AutoCompleteTextView departure = (AutoCompleteTextView) form.findViewById(R.id.departure);
		// The server's suggestions are the lines of places.txt that contain the typed text, case
		// ignored, so "kolk" gives two.
		assertEquals(2, departure.getAdapter().getCount());
		assertEquals("Kolkata, West Bengal, India", departure.getAdapter().getItem(0));

		App.type(form, R.id.destination, "pune");
		AutoCompleteTextView destination = (AutoCompleteTextView) form.findViewById(R.id.destination);
		assertEquals("Pune, Maharashtra, India", destination.getAdapter().getItem(0));
		// Typing in the destination box leaves the departure box's suggestions as they were.
		assertEquals(2, departure.getAdapter().getCount());
	}
}
