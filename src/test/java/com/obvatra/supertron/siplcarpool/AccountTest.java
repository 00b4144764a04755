/*
 * Drives registration, registration through the ProfileActivity form, PIN login and profile
 * editing end to end through App, which runs the real activities under Robolectric against a
 * running server replacement. Each test walks the screens by clicks and typing, then checks the
 * popup text, profile row 1 in DataBaseHandler, USER_AUTH in the car_pool preferences and, through
 * App.onServer, the server's copy of the user. Calls that change state beyond one screen, such as
 * serverDown or offline, come last in their test.
 */
package com.obvatra.supertron.siplcarpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Register, register through Facebook, log in and edit the profile against the server: J3, J4, J5, J12 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Missing keys read as "", so a failed assertion shows the empty string rather than null.
	 */
	static String stored(String key) {
		return App.application().getSharedPreferences("car_pool", Context.MODE_PRIVATE)
				.getString(key, "");
	}

	@Test
	public void registerUploadsAndStoresTheProfile() throws Exception {
		Activity login = App.register("Asha Roy", "asha@example.com");
		assertEquals(RegisterLogInActivity.class, login.getClass());
		assertEquals("profile created successfully!", App.message());
		// Registration stores the profile as row 1, the mobile saved as +91- followed by the ten
		// digits that registerForm types.
		Contact contact = new DataBaseHandler(App.application()).getContact(1);
		assertEquals("Asha Roy", contact.getName());
		assertEquals("+91-9876543210", contact.getMobile());
		// USER_AUTH is "2" after registration alone and "1" after a PIN login or a ProfileActivity
		// registration.
		assertEquals("2", stored("USER_AUTH"));
		assertEquals("India (+91)", App.onServer("asha@example.com", "country"));

		NavigationTest.storeLogin("");
		App.register("Asha Roy", "asha@example.com");
		// Registering the same email a second time gets the server's update message instead of the
		// create one.
		assertEquals("profile updated successfully!", App.message());

		NavigationTest.storeLogin("");
		// serverDown sends HTTPS through a closed local port until the test ends, so the upload
		// fails and the app shows its creation-error message.
		App.serverDown();
		App.registerForm("Asha Roy", "asha@example.com");
		assertEquals("either some required field(s) are blank or some error occured during profile creation!",
				App.message());
	}

	@Test
	public void registerChecksTheFormBeforeUploading() {
		// Each click of done gets one field further than the last, in the order name, gender,
		// mobile, email, PIN, stopping at the first that fails.
		App.click(App.launch(), R.id.register);
		Activity form = App.next();
		App.click(form, R.id.done);
		assertEquals("please enter your name", App.message());
		App.type(form, R.id.name, "Asha Roy");
		App.click(form, R.id.done);
		assertEquals("please select your gender", App.message());
		App.click(form, R.id.option2);
		App.type(form, R.id.location, "12 Park Street, Kolkata");
		// Five digits fail as a mobile number; ten pass.
		App.type(form, R.id.number, "98765");
		App.click(form, R.id.done);
		assertEquals("please enter correct mobile number", App.message());
		App.type(form, R.id.number, "9876543210");
		App.type(form, R.id.mail, "asha@example");
		App.click(form, R.id.done);
		assertEquals("please enter your correct email-id", App.message());
		App.type(form, R.id.mail, "asha@example.com");
		App.type(form, R.id.pin, "12");
		App.click(form, R.id.done);
		assertEquals("please enter four digit pin code", App.message());

		// Offline, pressing register shows the connectivity popup instead of the form.
		App.offline();
		App.click(App.launch(), R.id.register);
		assertEquals("no internet connectivity", App.message());
	}

	static Activity facebookForm(String email) {
		App.click(App.launch(), R.id.facebook);
		Activity form = App.next();
		assertEquals(ProfileActivity.class, form.getClass());
		App.type(form, R.id.name1, "Ravi Kumar");
		App.type(form, R.id.mailid, email);
		App.click(form, R.id.option1);
		App.type(form, R.id.location, "5 Lake Road, Kolkata 700029");
		App.type(form, R.id.number, "9123456780");
		return form;
	}

	@Test
	public void facebookRegistrationUploadsTheFilledFormAndOpensTheMenu() throws Exception {
		Activity form = facebookForm("ravi@example.com");
		// Only the first registration picks a photo; the second still leaves a non-empty image on
		// the server.
		App.pickPhoto(form, R.id.proimg);
		App.click(form, R.id.done);

		assertEquals("profile created successfully!", App.message());
		assertEquals("ravi@example.com", new DataBaseHandler(form).getContact(1).getEmail());
		assertEquals("1", stored("USER_AUTH"));
		assertEquals("1", App.onServer("ravi@example.com", "fb_user"));
		// Closing the success popup is what opens MenuActivity.
		App.click(App.dialog().findViewById(R.id.imageButton1));
		assertEquals(MenuActivity.class, App.next().getClass());

		NavigationTest.storeLogin("");
		App.click(facebookForm("ravi2@example.com"), R.id.done);
		assertEquals("profile created successfully!", App.message());
		assertNotEquals("", App.onServer("ravi2@example.com", "image"));
	}

	@Test
	public void loginWithThePinOpensTheMenu() {
		Activity menu = App.atMenu("Meera Das", "meera@example.com");
		assertEquals(MenuActivity.class, menu.getClass());
		assertEquals("1", stored("USER_AUTH"));
	}

	@Test
	public void loginShowsTheServersAnswerAndStays() {
		Activity login = App.register("Meera Das", "meera2@example.com");
		App.type(login, R.id.logid, "meera2@example.com");
		App.type(login, R.id.pinnum, "4321");
		App.click(login, R.id.login);
		assertEquals("pin code is not matched", App.message());
		App.click(App.dialog().findViewById(R.id.imageButton1));
		// A refused login starts no activity once its popup closes, and USER_AUTH keeps the value
		// that registration left.
		assertNull(App.started());

		App.type(login, R.id.logid, "nobody@example.com");
		App.click(login, R.id.login);
		assertEquals("email-id is not registered", App.message());
		assertEquals("2", stored("USER_AUTH"));
	}

	@Test
	public void profileEditUpdatesTheServerAndTheDevice() throws Exception {
		// as on Android 7 and later, where other apps may not be given the stored login
		App.application().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		App.click(App.atMenu("Kiran Sen", "kiran@example.com"), R.id.myprofile);
		Activity profile = App.next();
		assertEquals("Kiran Sen", App.text(profile, R.id.name1));
		assertEquals("kiran@example.com", App.text(profile, R.id.mailid));
		assertEquals("female", App.text(profile, R.id.gender));
		assertEquals("9876543210", App.text(profile, R.id.number));
		App.type(profile, R.id.address, "44 Salt Lake Sector V, Kolkata");
		App.type(profile, R.id.number, "9000000001");
		// Saving sends the edited address and mobile to the server and writes them to row 1, the
		// mobile again with the +91- prefix.
		App.click(profile, R.id.done);

		assertEquals("profile updated successfully", App.message());
		Contact contact = new DataBaseHandler(profile).getContact(1);
		assertEquals("44 Salt Lake Sector V, Kolkata", contact.getLocation());
		assertEquals("+91-9000000001", contact.getMobile());
		assertEquals("44 Salt Lake Sector V, Kolkata", App.onServer("kiran@example.com", "location"));
		assertEquals("+91-9000000001", App.onServer("kiran@example.com", "mobile"));
	}

	@Test
	public void profileEditOfAnEmailTheServerDoesNotKnowSaysSo() {
		// This email is never registered through App, so saving gets the server's not-registered
		// answer.
		NavigationTest.signIn("Jane Doe", "jane@example.com");
		App.click(App.launch(), R.id.myprofile);
		Activity profile = App.next();
		App.click(profile, R.id.done);
		assertEquals("email-id is not registered", App.message());

		// Five digits fail the profile form's phone check.
		App.type(profile, R.id.number, "12345");
		App.click(profile, R.id.done);
		assertEquals("please enter your correct phone number", App.message());
	}
}
