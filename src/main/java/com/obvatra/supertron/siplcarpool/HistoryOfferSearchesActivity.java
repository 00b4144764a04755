/*
 * Shows the user's created carpool history in a list. The data comes from the server when a
 * network is available and from the local search store when it is not. When offline, onCreate
 * loads the stored ContactSearches rows itself. When online, it reads the email of contact 1 and
 * starts MyTask, which fetches JSON in the background and fills items. MyTask also appends each
 * fetched row to the local store and then calls setAdapterToListview. Whenever there is nothing to
 * list, a popup is shown whose close button ends the activity.
 */
package com.obvatra.supertron.siplcarpool;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryOfferSearchesActivity extends Activity {

	ListView infoList;
	TextView tv;
	/**
	 * Rows read from the local store, used only on the offline path.
	 */
	ArrayList<ContactSearches> infoArry = new ArrayList<ContactSearches>();
	DataBaseHandlerSearches db;
	ImageButton back;
	final Context context = this;
	boolean connected = false;
	/**
	 * Filled by MyTask.onPostExecute and read by setAdapterToListview, so the task must finish
	 * parsing before the adapter is built.
	 */
	private List<HistoryOfferBean> items = new ArrayList<HistoryOfferBean>();
	private HistoryOfferAdapter objAdapter = null;
	HistoryOfferBean objItem;
	String resultURL = "", emailAdd = "";
	HistoryOfferSearchesAdapter adapter;
	ImageButton share;
	DataBaseHandler db1;
	Contact contact;
	/**
	 * Scratch values overwritten for each JSON element, then passed to both the bean and the local
	 * store.
	 */
	String _type = "", _dep_time = "", _dep_loc = "", _des_loc = "",
			_de_date = "", _day_all = "", _email = "", _return_date = "",
			_return_time = "", _car_model = "", _car_no = "", _add_info = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history_created);
		db = new DataBaseHandlerSearches(this);
		infoList = (ListView) findViewById(R.id.list);
		back = (ImageButton) findViewById(R.id.back);
		tv = (TextView) findViewById(R.id.heading1);
		share = (ImageButton) findViewById(R.id.share);
		tv.setText("history – created");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = "CAR POOL\nIf you like it, then share with your friends\nhttps://play.google.com/store/apps/details?id=com.obvatra.supertron.siplcarpool&hl=en";
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent,
						"share with"));
			}
		});
		// The network state picks the data source: local rows when offline, the server when
		// online.
		connected = Utils.isNetworkAvailable(HistoryOfferSearchesActivity.this);
		if (!connected) {
			// offline: show the locally stored history
			List<ContactSearches> contacts = db.getAllContacts();
			for (ContactSearches cn : contacts) {
				infoArry.add(cn);
			}
			// With no stored rows the adapter is never set, so the list stays empty behind the
			// popup.
			if (infoArry.isEmpty()) {
				sorry_msg();

			} else {
				adapter = new HistoryOfferSearchesAdapter(this,
						R.layout.list_item, infoArry);
				infoList.setAdapter(adapter);

			}
		} else {
			db1 = new DataBaseHandler(this);
			// Record 1 is read as the user's own contact, and its email keys the server query.
			// emailAdd must be set before execute, because doInBackground reads it.
			contact = db1.getContact(1);
			emailAdd = contact.getEmail().trim();
			new MyTask().execute();
		}

	}

	/**
	 * The dialog is cancelable, so dismissing it with back leaves the empty screen open. Only the
	 * cross button also finishes the activity.
	 */
	protected void sorry_msg() {
		final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.sorry_popup);
		dialog.setCancelable(true);
		ImageButton cross = (ImageButton) dialog.findViewById(R.id.imageButton1);
		TextView message = (TextView) dialog.findViewById(R.id.iscorrect);
		message.setText("there is no previous created history");
		cross.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Shows a progress dialog, fetches the JSON text off the main thread, then parses it and fills
	 * the list on the main thread.
	 */
	class MyTask extends AsyncTask<String, Void, String> {

		ProgressDialog pDialog;

		protected void onPreExecute() {
			pDialog = new ProgressDialog(HistoryOfferSearchesActivity.this);
			pDialog.setMessage("loading...");
			pDialog.show();

			super.onPreExecute();
		}

		protected String doInBackground(String... url) {
			Log.d("Val", "result 1");
			try {
				// The email is URL-encoded so that characters such as '+' or '@' survive as a
				// query parameter. If encoding fails, the raw trimmed email is appended instead.
				resultURL = "https://carpool-api.example/carpool/history_created_carpool.php?email="
						+ URLEncoder.encode(emailAdd.trim(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				resultURL = "https://carpool-api.example/carpool/history_created_carpool.php?email="
						+ emailAdd.trim();
			}
			return Utils.getJSONString(resultURL);
		}

		protected void onPostExecute(String result) {
			Log.d("Val", "result 2");
			super.onPostExecute(result);
			if (pDialog != null && pDialog.isShowing())
				pDialog.dismiss();
			// A null or empty response skips parsing, but setAdapterToListview still runs and
			// shows the "no items" popup.
			if ((null != result) && (result.length() != 0)) {
				JSONArray objJsonArray = null;
				try {
					Log.d("Val", "result 3");
					JSONObject objJsonObject = new JSONObject(result);
					// If "carpool_result" is missing or a field lookup fails, the JSONException is
					// only logged. Any elements already added to items stay, so a failure at
					// element 3 leaves 2 items.
					objJsonArray = objJsonObject.getJSONArray("carpool_result");
					items = new ArrayList<HistoryOfferBean>();
					Log.d("Val", "result 4");
					for (int i = 0; i < objJsonArray.length(); i++) {
						Log.d("Val", "result 5");
						JSONObject objJson = objJsonArray.getJSONObject(i);
						objItem = new HistoryOfferBean();
						_email = objJson.getString("email");
						_dep_loc = objJson.getString("departure_location");
						_des_loc = objJson.getString("destination_location");
						_day_all = objJson.getString("day_all");
						_de_date = objJson.getString("departure_date");
						_dep_time = objJson.getString("departure_time");
						_return_date = objJson.getString("return_date");
						_return_time = objJson.getString("return_time");
						_car_model = objJson.getString("car_model");
						_car_no = objJson.getString("car_no");
						_add_info = objJson.getString("add_info");
						_type = objJson.getString("type");
						// The type comes first here, unlike its position among the JSON reads
						// above.
						objItem.setRegular(_type,_dep_time, _dep_loc, 
								_des_loc, _day_all, _de_date, _email, _return_date, 
								_return_time, _car_model, _car_no, _add_info);
						db = new DataBaseHandlerSearches(context);

						// Each fetched row is also written locally with six of its fields, so the
						// offline path can show it later.
						db.addContact(new ContactSearches(_dep_loc, _des_loc,
								_dep_time, _day_all, _type, _de_date));
						items.add(objItem);
						Log.d("Val", "result 7");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d("Val", "result 8");

			}
			// Runs for every outcome, including an empty response or a parse error.
			setAdapterToListview();

		}
	}

	public void setAdapterToListview() {
		Log.d("Val", "result 9");
		objAdapter = new HistoryOfferAdapter(HistoryOfferSearchesActivity.this,
				items);

		// The adapter's count decides between the list and the popup. Three parsed elements give
		// three rows, and zero shows "no items are found".
		if (objAdapter.getCount() != 0) {
			Log.d("Val", "result 10");
			infoList.setAdapter(objAdapter);

		} else {
			final Dialog dialog = new Dialog(context,
					R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.sorry_popup);
			dialog.setCancelable(true);
			ImageButton cross = (ImageButton) dialog
					.findViewById(R.id.imageButton1);
			TextView message = (TextView) dialog.findViewById(R.id.iscorrect);
			message.setText("no items are found");
			cross.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
					dialog.dismiss();
				}
			});

			dialog.show();
			Log.d("Val", "result 11");

		}

	}

}
