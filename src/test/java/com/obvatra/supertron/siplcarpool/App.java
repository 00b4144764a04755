package com.obvatra.supertron.siplcarpool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

/** Runs the app as Android would under Robolectric: launches it and follows the Intents it starts */
final class App {

	private App() {
	}

	static Application application() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * The device: internal storage as a phone has it (1 GB free) and AsyncTasks whose work runs
	 * in turn with the main looper, so that each step has finished when it returns.
	 */
	static void device() {
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000000, 250000, 250000);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) application()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Starts the manifest's launcher activity, lets its splash run out and opens what it starts */
	static Activity launch() {
		device();
		Intent launcher = application().getPackageManager()
				.getLaunchIntentForPackage(application().getPackageName());
		start(launcher);
		idle(Duration.ofSeconds(2));
		return next();
	}

	static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The Intent that the app started last, or null */
	static Intent started() {
		return shadowOf(application()).getNextStartedActivity();
	}

	/** Opens the activity of the Intent that the app started next */
	static Activity next() {
		Intent intent = started();
		if (intent == null) {
			throw new AssertionError("no activity was started");
		}
		return start(intent);
	}

	static void idle(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	static void click(View view) {
		view.performClick();
		idle(Duration.ofSeconds(3));
	}

	static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	/** Types the text into the field a key at a time, as a person does, over what it held */
	static void type(View field, String text) {
		((TextView) field).setText("");
		for (char key : text.toCharArray()) {
			((TextView) field).append(String.valueOf(key));
		}
		idle(Duration.ofMillis(100));
	}

	static void type(Activity activity, int id, String text) {
		type(activity.findViewById(id), text);
	}

	/** A field of the server replacement (stubs/server), which runs outside the Robolectric sandbox */
	static Object onServer(String field) throws ReflectiveOperationException {
		Class<?> server = ClassLoader.getSystemClassLoader().loadClass("carpool.CarPoolServer");
		Field running = server.getDeclaredField("running");
		Field value = server.getDeclaredField(field);
		running.setAccessible(true);
		value.setAccessible(true);
		return value.get(running.get(null));
	}

	/** A field of the server's copy of the user with that email */
	static String onServer(String email, String field) throws ReflectiveOperationException {
		return (String) ((Map<?, ?>) ((Map<?, ?>) onServer("users")).get(email)).get(field);
	}

	/** Row n of the screen's list, with its picture */
	static View row(Activity activity, int n) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		View row = list.getAdapter().getView(n, null, list);
		idle(Duration.ofMillis(100));
		return row;
	}

	/** From now until the next test, no request reaches the server: they go to a closed port */
	static void serverDown() {
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "9");
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Registers through the welcome screen's register button with the four-digit PIN 1234 and
	 * closes the answer's popup: the app is then at RegisterLogInActivity.
	 */
	static Activity register(String name, String email) {
		registerForm(name, email);
		click(dialog().findViewById(R.id.imageButton1));
		return next();
	}

	/** Fills in and sends the register form: the answer is the popup on top */
	static void registerForm(String name, String email) {
		click(launch(), R.id.register);
		Activity form = next();
		type(form, R.id.name, name);
		click(form, R.id.option2);
		type(form, R.id.location, "12 Park Street, Kolkata");
		type(form, R.id.number, "9876543210");
		type(form, R.id.mail, email);
		type(form, R.id.pin, "1234");
		click(form, R.id.done);
	}

	/** A registered user, logged in with the PIN, at the menu */
	static Activity atMenu(String name, String email) {
		Activity login = register(name, email);
		type(login, R.id.logid, email);
		type(login, R.id.pinnum, "1234");
		click(login, R.id.login);
		click(dialog().findViewById(R.id.imageButton1));
		return next();
	}

	/** Touches the photo view, which opens the photo picker, and picks a picture there */
	static void pickPhoto(Activity activity, int id) {
		long now = SystemClock.uptimeMillis();
		activity.findViewById(id)
				.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("data",
				Bitmap.createBitmap(220, 180, Bitmap.Config.ARGB_8888)));
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The message of the popup shown last */
	static String message() {
		return ((TextView) dialog().findViewById(R.id.iscorrect)).getText().toString();
	}
}
