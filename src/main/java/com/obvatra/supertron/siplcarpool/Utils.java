package com.obvatra.supertron.siplcarpool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Utils {

	/** true when the device has a connected network */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Body of an HTTP GET on url, or null when it fails */
	public static String getJSONString(String url) {
		try {
			return read(new URL(url).openConnection().getInputStream());
		} catch (IOException e) {
			Log.e("Utils", "getJSONString " + url, e);
			return null;
		}
	}

	/**
	 * Fetches the picture at url in the background and shows it in view, unless view has been
	 * given another picture since (a list row bound again); a failed fetch clears it.
	 */
	public static void showPicture(final ImageView view, final URL url) {
		view.setTag(url);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... args) {
				return fetchPicture(url);
			}

			@Override
			protected void onPostExecute(Bitmap picture) {
				if (view.getTag() == url) {
					view.setImageBitmap(picture);
				}
			}
		}.execute();
	}

	/** The picture at url, or null when it can't be fetched; call it off the main thread */
	public static Bitmap fetchPicture(URL url) {
		try {
			InputStream in = url.openConnection().getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e("Utils", "fetchPicture " + url, e);
			return null;
		}
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
