/*
 * main starts the server in the plain JVM, runs this class's one test through JUnitCore, prints
 * each failure's trace and exits with 0 or 1. The test keeps a stack of open screens. Each input
 * line is echoed and sent to App helpers, acting on the showing popup or on the top screen. The
 * intents the app started are then drained into new screens, finished screens are popped and the
 * top is shown again. show prints the view tree, the popup and the newest toast, and it overwrites
 * the same picture file each time.
 */
package com.obvatra.supertron.siplcarpool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import carpool.CarPoolServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under Robolectric, its host here: starts the server replacement (stubs/server),
 * then launches the manifest's launcher activity as Android does, lets the splash run and opens the
 * screen it starts. It prints each screen's texts and writes its picture to target/screen.png, and
 * takes a person's steps from standard input, a line each: click ID, type ID TEXT, row N ID (a view
 * of a list's row), photo ID (picks a picture through that photo view), back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/**
	 * The server is started here, before JUnitCore sets up the Robolectric test.
	 * CarPoolServer.start returns at once on a second call in the same JVM. The exit status is 0
	 * only when the run reports no failure.
	 */
	public static void main(String[] args) throws Exception {
		CarPoolServer.start();
		Result result = new JUnitCore().run(AppStart.class);
		result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Deque<Activity> screens = new ArrayDeque<Activity>();
		screens.push(App.launch());
		show(screens.peek());
		BufferedReader commands = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = commands.readLine()) != null;) {
			System.out.println("> " + line);
			// The limit of 3 keeps spaces in typed text: "type departure New Delhi" gives type,
			// departure and New Delhi. A blank line gives one empty word, which matches no command
			// and skips the usage branch, so it only collects intents and reprints the screen.
			String[] words = line.trim().split(" ", 3);
			// click and type look up their ID among a showing popup's views in place of the
			// screen's; row, photo and back always act on the top screen.
			View top = App.dialog() != null && App.dialog().isShowing()
					? App.dialog().getWindow().getDecorView() : screens.peek().getWindow().getDecorView();
			if (words[0].equals("click")) {
				App.click(top.findViewById(id(words[1])));
			} else if (words[0].equals("type")) {
				View field = top.findViewById(id(words[1]));
				App.type(field, words.length > 2 ? words[2] : "");
				if (field instanceof AutoCompleteTextView) {
					ListAdapter suggestions = ((AutoCompleteTextView) field).getAdapter();
					for (int i = 0; i < suggestions.getCount(); i++) {
						System.out.println("suggestion: " + suggestions.getItem(i));
					}
				}
			} else if (words[0].equals("row")) {
				App.click(App.row(screens.peek(), Integer.parseInt(words[1])).findViewById(id(words[2])));
			} else if (words[0].equals("photo")) {
				App.pickPhoto(screens.peek(), id(words[1]));
			} else if (words[0].equals("back")) {
				screens.peek().onBackPressed();
				App.idle(Duration.ofSeconds(1));
			} else if (!words[0].isEmpty()) {
				// An unknown command prints the usage, and continue skips the intent drain and the
				// redraw.
				System.out.println("commands: click ID | type ID TEXT | row N ID | photo ID | back");
				continue;
			}
			// The loop runs until App.started() gives null. An intent naming a component becomes
			// the new top screen through App.start; one with no component is only printed.
			for (Intent started; (started = App.started()) != null;) {
				if (started.getComponent() == null) {
					System.out.println("started: " + started);
				} else {
					screens.push(App.start(started));
				}
			}
			// Finished screens are dropped from the top, but the last one is kept, so show below
			// always has a screen even when the first screen itself finishes.
			while (screens.size() > 1 && screens.peek().isFinishing()) {
				screens.pop();
			}
			show(screens.peek());
		}
	}

	/**
	 * Turns an ID name into its value by reflection on R.id's static fields, e.g. "search" gives
	 * R.id.search. An unknown name throws NoSuchFieldException, which fails the test and ends the
	 * session.
	 */
	private static int id(String name) throws ReflectiveOperationException {
		return R.id.class.getField(name).getInt(null);
	}

	/** Prints the screen, its popup and its last toast, and writes its picture */
	private static void show(Activity screen) throws IOException {
		System.out.println("screen: " + screen.getClass().getSimpleName());
		View root = screen.getWindow().getDecorView();
		print(root);
		if (App.dialog() != null && App.dialog().isShowing()) {
			System.out.println("popup:");
			print(App.dialog().getWindow().getDecorView());
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
		// The picture takes the decor view's laid-out size; a zero width or height makes
		// createBitmap throw IllegalArgumentException.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/screen.png");
	}

	/**
	 * Walks the tree depth first and skips a view with its whole subtree when isShown is false.
	 * The branches are exclusive: a TextView with empty text prints nothing, and only a ViewGroup
	 * is descended into.
	 */
	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			boolean checked = view instanceof CompoundButton && ((CompoundButton) view).isChecked();
			System.out.println((checked ? "  (x) " : "  ") + ((TextView) view).getText());
		} else if (view instanceof ImageButton) {
			System.out.println("  [" + view.getContentDescription() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
