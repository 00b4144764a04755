/*
 * Shows the results of a search for one-off carpool rides. onCreate reads the search terms from
 * the launching intent and the user's email from the local database, then starts MyTask. MyTask
 * fetches JSON off the main thread, turns each entry of carpool_result into a FindCasualBean and
 * collects each carpool id into idAdd. setAdapterToListview then either binds the list and starts
 * sendIdEmail, which posts the ids and email to the history endpoint, or shows a dialog when
 * nothing was found. Both tasks share the items, idAdd, emailAdd and pDialog fields, so
 * sendIdEmail must start only after MyTask has filled them.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindCasualResult extends Activity {
	/**
	 * Scratch fields overwritten for every JSON entry in MyTask.onPostExecute; after the loop only
	 * the last entry's values remain.
	 */
	String _image, _name, _email, _mobile, _car_name, _car_number, _dep_time,
			_return_time, _dep_loc, _des_loc, _return_y_n, _de_date, _re_date,_id_car_pool;

	ListView list;
	TextView tv;
	ImageButton back,share;
	/**
	 * Starts empty, so an empty or failed search still reaches setAdapterToListview with zero
	 * items; MyTask swaps in a fresh list only once the carpool_result array is found.
	 */
	private List<FindCasualBean> items = new ArrayList<FindCasualBean>();
	FindCasualBean objItem,objId;
	private LookingCasualSearchesAdapter objAdapter = null;
	/**
	 * Used only by sendIdEmail; MyTask keeps its own dialog in a field of the same name.
	 */
	private ProgressDialog pDialog;
	final Context context = this;
	String resultURL = "";
	String dep_loc = "", des_loc = "", type = "", dep_time = "", dep_date = "";
	DataBaseHandler db;
	Contact contact;
	JSONParser jsonParser = new JSONParser();
	private static String url_send_idEmail = "https://app.carpool-service.example/carpool/history_create.php";
	String success = "";
	/**
	 * idAdd grows by "id|" per parsed entry after a leading space, so ids 12 and 40 give "
	 * 12|40|"; emailAdd is replaced in onCreate.
	 */
	String idAdd=" ",emailAdd=" ";
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.find_list);
		back=(ImageButton)findViewById(R.id.back);
		list=(ListView)findViewById(R.id.list);
		tv=(TextView)findViewById(R.id.heading1);
		share = (ImageButton)findViewById(R.id.share);
		tv.setText("search results");	
		// Each of DEP, DES, TYPE, DEP_TIME and DEP_DATE is trimmed later in MyTask, so every one
		// of these extras must be present.
		Bundle bun = getIntent().getExtras();
		dep_loc = bun.getString("DEP");
		des_loc = bun.getString("DES");
		type = bun.getString("TYPE");
		dep_time = bun.getString("DEP_TIME");
		dep_date = bun.getString("DEP_DATE");
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				finish();
			}
		});
		share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				Intent sharingIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBodyText = "CAR POOL\nIf you like it, then share with your friends\nhttps://play.google.com/store/apps/details?id=com.obvatra.supertron.siplcarpool&hl=en";
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						shareBodyText);
				startActivity(Intent.createChooser(sharingIntent, "share with"));
			}
		});
		
		db = new DataBaseHandler(this);
		// The contact stored under id 1 supplies the email sent with the history request; it must
		// exist and hold an email, since getEmail() is trimmed directly.
		contact = db.getContact(1);
		emailAdd = contact.getEmail().trim();
		
		new MyTask().execute();

		
	}

	/**
	 * Percent-encodes a query value as UTF-8, so "Park St" becomes "Park+St"; Java always supports
	 * UTF-8, so the catch only rewraps a checked exception that cannot occur.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs on the main thread after every search outcome; a non-empty list is bound and starts
	 * sendIdEmail, an empty one shows the sorry dialog instead.
	 */
	public void setAdapterToListview() {
		Log.d("Val", "result 9");
		objAdapter = new LookingCasualSearchesAdapter(this, items);
		if(objAdapter.getCount()!=0)
		{
			Log.d("Val", "result 10");
			list.setAdapter(objAdapter);
			// Reached only with at least one result, when idAdd already holds every parsed id.
			new sendIdEmail().execute();
		}
		else
		{
			final Dialog dialog = new Dialog(context,R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.sorry);
			dialog.setCancelable(true);
			ImageButton cross = (ImageButton) dialog.findViewById(R.id.imageButton1);
			ImageButton back = (ImageButton) dialog.findViewById(R.id.back2);
			ImageButton menu = (ImageButton) dialog
					.findViewById(R.id.menu123);
			
			// Both cross and back finish the activity as well as closing the dialog.
			cross.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {

			finish();
			dialog.dismiss();
		}
			});
			
			back.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					finish();
					dialog.dismiss();
				}
			});
			// Opens MenuActivity and finishes this one, so it is removed from the back stack.
			menu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					startActivity(new Intent(FindCasualResult.this,
							MenuActivity.class));
					finish();
					dialog.dismiss();
				}
			});
			dialog.show();
			Log.d("Val", "result 11");
			
		}
		
	}

	/**
	 * Fetches results in the background and parses them on the main thread; its own pDialog hides
	 * the outer field of that name.
	 */
	class MyTask extends AsyncTask<String, Void, String> {
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {

			pDialog = new ProgressDialog(FindCasualResult.this);
			pDialog.setMessage("loading...");
			pDialog.show();
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			Log.d("Val", "result 1");
			// Every search term is trimmed and encoded; this casual query sends departure_date,
			// not day_all.
			resultURL = "https://app.carpool-service.example/carpool/search_carpool.php?type="
					+ encodeParam(type.trim())
					+ "&departure_location="
					+ encodeParam(dep_loc.trim())
					+ "&destination_location="
					+ encodeParam(des_loc.trim())+ "&departure_date="+encodeParam(dep_date.trim())+"&departure_time="+encodeParam(dep_time.trim());

			

			// A null or empty reply is treated in onPostExecute as a search with no results.
			return Utils.getJSONString(resultURL);
		}

		@Override
		protected void onPostExecute(String result) {

			
			Log.d("Val", "result 2");
			super.onPostExecute(result);
			// Dismissed before any parsing so the dialog also closes on the early return and on a
			// parse failure.
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			if (result == null || result.length() == 0) {
				// no answer: nothing found
				setAdapterToListview();
				return;
			}

			try {
				Log.d("Val", "result 3");
				JSONObject mainJson = new JSONObject(result);
				// getJSONArray throws if carpool_result is missing, skipping the loop and leaving
				// items as it was.
				JSONArray property = mainJson.getJSONArray("carpool_result");
				items=new ArrayList<FindCasualBean>();
				Log.d("Val", "result 4");
				
				
					for (int j = 0; j < property.length(); j++) 	{	
						Log.d("Val", "result 5");
						JSONObject objJson = property.getJSONObject(j);
						objItem = new FindCasualBean();
						
						// getString throws on any missing key and ends the loop; entries already
						// added stay in items and are still shown.
						_id_car_pool = objJson.getString("carpool_id");
						_name = objJson.getString("name");
						_image = objJson.getString("image");
						_car_name = objJson.getString("car_model");
						_car_number = objJson.getString("car_no");
						_dep_time = objJson.getString("departure_time");
						_dep_loc = objJson.getString("departure_location");
						_des_loc = objJson.getString("destination_location");
						_return_y_n = objJson.getString("return");
						_return_time = objJson.getString("return_time");
						_de_date = objJson.getString("departure_date");
						_re_date = objJson.getString("return_date");
						_mobile = objJson.getString("mobile");
						_email = objJson.getString("email");
						
						// carpool_id is not stored in the bean; it only goes into idAdd below.
						objItem.setRegular(_image, _name, _email, _mobile, _car_name, _car_number, _dep_time, _dep_loc, _des_loc, _return_y_n, _de_date, _return_time, _re_date);

						idAdd = idAdd +_id_car_pool+"|";
						
						
						Log.d("Val", "result 6"+_image+_name+_email);
						items.add(objItem);
						Log.d("Val", "result 7");
					}
					
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			Log.d("Val", "result 8");
			
			setAdapterToListview();

		}

	}

	/**
	 * Posts the collected ids and the user's email to the history endpoint; the reply's success
	 * value is only stored and logged.
	 */
	class sendIdEmail extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(FindCasualResult.this);
			pDialog.setMessage("please wait..");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
			Log.d("Hoche 1", "Hobe hobe");
		}

		protected String doInBackground(String... args) {
			Log.d("Hoche 2", "Hobe hobe");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("carpool_id", idAdd));
			params.add(new BasicNameValuePair("email", emailAdd));

			Log.d("Hoche 3", "Hobe hobe");
			JSONObject json = jsonParser.makeHttpRequest(url_send_idEmail,
					"POST", params);
			Log.d("Create Response", "Hello");

			// Any exception while reading the reply, including a missing success key, is printed
			// and the task still returns null.
			try {
				Log.d("Create Response 1", emailAdd);
				success = json.getString("success");
				Log.d("Create Response 2", idAdd);
				Log.d("Create Response 3", success+"");
				Log.d("SUC", success);
				  
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(String file_url) {
			// Closes the dialog opened in onPreExecute through the shared outer pDialog field.
			pDialog.dismiss();
			
		}
	}
}
