/*
 * Stand-in for the Facebook request runner (see Facebook.java): the profile it answers is empty,
 * so the person fills in the form.
 */
package com.facebook.android;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {
	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	public void request(String graphPath, RequestListener listener) {
		listener.onComplete("{}", null);
	}

	public void logout(Context context, RequestListener listener) {
		facebook.setAccessToken(null);
		listener.onComplete("true", null);
	}
}
