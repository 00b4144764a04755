/*
 * Turns the find-regular form into an offer: goNextActivity hands the form's days to offer, which
 * CreateCasualActivity also calls with departure and return dates instead. offer checks the return
 * time and the car fields, then builds the POST parameters from the form and the stored profile's
 * email. CreateCarPool sends them off the main thread behind a progress dialog that can't be
 * cancelled. The popup's close button finishes the form only when the server answered success "1".
 */
package com.obvatra.supertron.siplcarpool;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Offers a regular car pool: FindRegularActivity's form with the car, posted to
 * create_carpool.php under the stored profile's email.
 */
public class CreateRegularActivity extends FindRegularActivity {
	private static String url_create_carpool = "https://carpool-api.example/carpool/create_carpool.php";

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.create_regular_carpool);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras must hold TYPE: with no extras at all getExtras returns null and this line
		// throws.
		type = getIntent().getExtras().getString("TYPE");
	}

	/** Called once the form's own checks pass and the device is online */
	@Override
	public void goNextActivity() {
		// A regular offer carries the selected days with empty departure and return dates; a
		// casual offer passes the reverse.
		offer(this, day_all, "", "");
	}

	/** Checks the return time and the car, then posts the offer of the form */
	static void offer(FindRegularActivity form, String days, String dep_date, String ret_date) {
		String make = ((EditText) form.findViewById(R.id.carmake)).getText().toString().trim();
		String number = ((EditText) form.findViewById(R.id.carnum)).getText().toString().trim();
		// Checks stop at the first failure, each with its own alert number: 6 for a missing return
		// time when a return is wanted (any case of "yes"), 7 for the car make, 8 for the car
		// number.
		if (form.re_yn.equalsIgnoreCase("yes") && form.return_t.equals("")) {
			form.beforeCreateAlert(6);
		} else if (make.equals("")) {
			form.beforeCreateAlert(7);
		} else if (number.equals("")) {
			form.beforeCreateAlert(8);
		} else {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Reads the profile from row id 1; with no stored profile getContact returns null and
			// getEmail throws.
			params.add(new BasicNameValuePair("email", new DataBaseHandler(form).getContact(1).getEmail()));
			params.add(new BasicNameValuePair("departure_location", form.dep_loc));
			params.add(new BasicNameValuePair("destination_location", form.des_loc));
			params.add(new BasicNameValuePair("day_all", days));
			params.add(new BasicNameValuePair("departure_date", dep_date));
			params.add(new BasicNameValuePair("departure_time", form.dep_t));
			params.add(new BasicNameValuePair("return", form.re_yn));
			params.add(new BasicNameValuePair("return_date", ret_date));
			params.add(new BasicNameValuePair("return_time", form.return_t));
			params.add(new BasicNameValuePair("car_model", make));
			params.add(new BasicNameValuePair("car_no", number));
			params.add(new BasicNameValuePair("add_info", form.add_info));
			params.add(new BasicNameValuePair("type", form.type));
			params.add(new BasicNameValuePair("created_date", form.ct));
			new CreateCarPool(form, params).execute();
		}
	}

	/** Posts an offer, shows the server's message and closes the form once the offer is made */
	static class CreateCarPool extends AsyncTask<String, String, String> {
		final FindRegularActivity form;
		final List<NameValuePair> params;
		ProgressDialog pDialog;
		String success = "", msg = "";

		CreateCarPool(FindRegularActivity form, List<NameValuePair> params) {
			this.form = form;
			this.params = params;
		}

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(form);
			pDialog.setMessage("saving info..");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			// On a failed request makeHttpRequest returns null, so getString throws and is caught:
			// success and msg stay empty, the popup shows no text and closing it leaves the form
			// open.
			JSONObject json = new JSONParser().makeHttpRequest(url_create_carpool, "POST", params);
			try {
				success = json.getString("success");
				msg = json.getString("message");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();
			final Dialog dialog = new Dialog(form, R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.popup);
			dialog.setCancelable(true);
			ImageButton cross = (ImageButton) dialog.findViewById(R.id.imageButton1);
			TextView message = (TextView) dialog.findViewById(R.id.iscorrect);
			message.setText(msg.toLowerCase());
			cross.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Any answer other than "1" keeps the form open, so the user can change the
					// fields and send again.
					if (success.equals("1")) {
						form.finish();
					}
				}
			});
			dialog.show();
		}
	}
}
