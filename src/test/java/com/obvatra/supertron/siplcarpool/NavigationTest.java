/*
 * The tests set the stored login state directly, in shared preferences and in the local profile
 * database. They then launch the app and follow its first screens: the splash's choice of screen,
 * the welcome screen, the menu's greeting and quit prompt, the sub-menus and help.
 */
package com.obvatra.supertron.siplcarpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, the welcome screen, the menus and help: J1, J2, J6, J7, J15 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	static void storeLogin(String userAuth) {
		// commit writes at once, so the next App.launch() already sees the value. No value gives
		// FirstLogInActivity, "2" gives RegisterLogInActivity, and "1" with a stored profile gives
		// MenuActivity.
		App.application().getSharedPreferences("car_pool", Context.MODE_PRIVATE).edit()
				.putString("USER_AUTH", userAuth).commit();
	}

	/** A signed-in user with a stored profile */
	static void signIn(String name, String email) {
		// The profile goes only into the local database; the server holds no user for this email.
		new DataBaseHandler(App.application()).addContact(new Contact(name, email, "+91-9876543210",
				"female", "12 Park Street, Kolkata", "0", new byte[0]));
		storeLogin("1");
	}

	@Test
	public void splashRoutesByStoredLoginState() {
		assertEquals(FirstLogInActivity.class, App.launch().getClass());
		storeLogin("2");
		assertEquals(RegisterLogInActivity.class, App.launch().getClass());
		signIn("Jane Doe", "jane@example.com");
		assertEquals(MenuActivity.class, App.launch().getClass());
	}

	@Test
	public void welcomeOpensRegisterOrSaysOffline() {
		App.click(App.launch(), R.id.register);
		assertEquals(RegisterActivity.class.getName(), App.started().getComponent().getClassName());

		App.offline();
		App.click(App.launch(), R.id.register);
		assertEquals("no internet connectivity", App.message());
		assertEquals(null, App.started());
	}

	@Test
	public void menuGreetsTheUserAndAsksBeforeQuitting() {
		signIn("Jane Doe", "jane@example.com");
		Activity menu = App.launch();
		// From the name "Jane Doe" the menu shows "hi, jane".
		assertEquals("hi, jane", App.text(menu, R.id.name));

		menu.onBackPressed();
		assertTrue(App.dialog().isShowing());
		assertTrue(App.dialog().findViewById(R.id.yes) != null);
		App.click(App.dialog().findViewById(R.id.yes));
		// Yes starts FirstLogInActivity with EXIT set to true.
		Intent quit = App.started();
		assertEquals(FirstLogInActivity.class.getName(), quit.getComponent().getClassName());
		assertTrue(quit.getBooleanExtra("EXIT", false));
	}

	@Test
	public void subMenusOpenTheFindAndOfferScreens() {
		signIn("Jane Doe", "jane@example.com");
		Activity menu = App.launch();
		App.click(menu, R.id.lukngfor);
		App.click(App.next(), R.id.regular);
		assertEquals(FindRegularActivity.class, App.next().getClass());

		App.click(menu, R.id.offringfor);
		App.click(App.next(), R.id.casual);
		assertEquals(CreateCasualActivity.class, App.next().getClass());
	}

	@Test
	public void helpOpensFromTheMenuAndCloses() {
		signIn("Jane Doe", "jane@example.com");
		App.click(App.launch(), R.id.helpicon);
		Activity help = App.next();
		assertEquals(Help.class, help.getClass());
		App.click(help, R.id.back);
		assertTrue(help.isFinishing());
	}
}
