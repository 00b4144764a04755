/*
 * Registration screen that collects name, gender, address, a country code taken from the spinner,
 * mobile number, email, a four digit pin and an optional profile photo. Each field gets a
 * TextWatcher that sets or clears its error marker as the user types. The done button copies the
 * field values into activity fields, runs an ordered chain of checks and shows the first failing
 * message. When all checks pass and the network was up at onCreate, CreateNewProfile posts the
 * data to the server, stores the returned code under "SUC" and, for code "1" or "2", saves the
 * contact locally and shows a result dialog whose close button opens RegisterLogInActivity.
 */
package com.obvatra.supertron.siplcarpool;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RegisterActivity extends Activity {
	/**
	 * Request codes passed to startActivityForResult; only PICK_FROM_GALLERY is used as one here
	 * and matched in onActivityResult.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_GALLERY = 2;
	/**
	 * Set once in onCreate and not refreshed, so the done button acts on connectivity as it was
	 * when the screen opened.
	 */
	boolean connected = false;
	/**
	 * Starts as the addphoto drawable so the upload (JPEG) and the local save (PNG) have a bitmap
	 * even if the user never picks one; replaced by the picked image.
	 */
	Bitmap photo = null;
	SharedPreferences preferences;
	ImageButton done;
	EditText your_name, ph_code, ph_no, email_id, pwd, address;
	RadioGroup genderGroup;
	RadioButton maleButton, femaleButton;
	RadioButton selectedGenderButton;
	String[] tokens1, token12;
	ImageView prof_img;
	/**
	 * Filled from the inputs when done is clicked, then read by CreateNewProfile and saveInfo;
	 * gender is set only by the radio group listener and stays empty until a button is checked.
	 */
	String name = "", email = "", pin = "", location = "", ph = "", gender = "";
	/**
	 * Starts true and is set true again when the picker returns extras; check 9 on the done button
	 * reads it.
	 */
	boolean flag = true;
	final Context context = this;
	final String regEx = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";

	/**
	 * success holds the server code as text and is "" after a failed request; beforeSaveDialog's
	 * close button reads it. country holds the full spinner text sent to the server, and
	 * country_pos its index as text, stored with the local contact.
	 */
	String success = "", country = "", country_pos = "";

	/** Progress Dialog **/
	private ProgressDialog pDialog;

	/** Creating JSON Parser object **/
	JSONParser jsonParser = new JSONParser();

	/** url to create new profile **/
	private static String url_create_profile = "https://app.carpool.example/carpool/create_profile.php";

	/** JSON Node names **/
	private static final String TAG_SUCCESS = "success";

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		// remove title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);
		// Snapshot of connectivity used later by the done button.
		connected = Utils.isNetworkAvailable(this);
		// creating object preference

		preferences = getSharedPreferences("car_pool", MODE_PRIVATE);

		prof_img = (ImageView) findViewById(R.id.addimg);
		your_name = (EditText) findViewById(R.id.name);
		email_id = (EditText) findViewById(R.id.mail);
		pwd = (EditText) findViewById(R.id.pin);
		address = (EditText) findViewById(R.id.location);
		ph_code = (EditText) findViewById(R.id.code);
		ph_no = (EditText) findViewById(R.id.number);

		genderGroup = (RadioGroup) findViewById(R.id.radiogrp1);
		maleButton = (RadioButton) findViewById(R.id.option1);
		femaleButton = (RadioButton) findViewById(R.id.option2);
		done = (ImageButton) findViewById(R.id.done);
		photo = BitmapFactory.decodeResource(getResources(),
				R.drawable.addphoto);
		femaleButton.requestFocus();
		// Error markers are set before any typing so every required field shows as pending; each
		// watcher clears its own marker once the input passes.
		femaleButton.setError("please enter your gender!");

		your_name.setError("please enter your name!");

		// FOR PERFORMING DYNAMIC NAME VALIDATION CHECK
		your_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty input gets the prompt; otherwise only letters, whitespace and apostrophes
				// pass, so "O'Neil" clears the error and "Ann2" does not.
				if (your_name.getText().length() < 1) {
					your_name.setError("please enter your name!");
				} else if (!your_name.getText().toString()
						.matches("[a-zA-Z\\s']+")) {
					your_name.setError("accept alphabets and space only!");
				} else {
					your_name.setError(null);
				}

			}
		});

		Spinner spinner1 = (Spinner) findViewById(R.id.spinner1);

		// The initial selection is read before the listener is attached so ph_code is filled as
		// soon as the screen opens.
		country = spinner1.getSelectedItem().toString().trim();
		country_pos = String.valueOf(spinner1.getSelectedItemPosition());

		// the country code is the part between the parentheses
		String[] tokens1 = country.split("\\(");
		String[] token12 = tokens1[1].split("\\)");
		ph_code.setText("" + token12[0].trim());
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Repeats the initial parse on each new selection, so ph_code is overwritten with
				// the chosen item's code and any manual edit to it is lost.
				country = parent.getItemAtPosition(pos).toString().trim();
				country_pos = String.valueOf(pos);

				String[] tokens1 = country.split("\\(");
				String[] token12 = tokens1[1].split("\\)");
				ph_code.setText("" + token12[0].trim());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		email_id.setError("please enter your email-id!");

		// FOR PERFORMING DYNAMIC EMAIL VALIDATION CHECK
		email_id.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (email_id.getText().length() < 1) {
					email_id.setError("please enter your email-id!");
				} else if (!email_id.getText().toString().matches(regEx)) {
					email_id.setError("invalid email-id!");
				} else {
					email_id.setError(null);
				}

			}
		});

		pwd.setError("please enter four digit pin code!");

		// FOR PERFORMING DYNAMIC PIN VALIDATION CHECK
		pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only length is tested here: four or more characters clear the error.
				if (pwd.getText().length() < 4) {
					pwd.setError("please enter four digit pin code!");
				} else {
					pwd.setError(null);
				}

			}
		});

		address.setError("please enter your current address!");

		// FOR PERFORMING DYNAMIC ADDRESS VALIDATION CHECK
		address.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The error clears once the address reaches 16 characters.
				if (address.getText().length() < 16) {
					address.setError("please enter your current address(minimum 15 letters)!");
				} else {
					address.setError(null);
				}

			}
		});

		femaleButton.requestFocus();
		femaleButton.setError("please enter your gender!");

		// FOR PERFORMING DYNAMIC PH VALIDATION CHECK
		ph_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Two characters such as "+9" are enough to clear the error.
				if (ph_code.getText().length() < 2) {
					ph_code.setError("please enter proper country code!");
				} else {
					ph_code.setError(null);
				}
			}
		});
		ph_no.setError("please enter your mobile number!");

		// FOR PERFORMING DYNAMIC PH VALIDATION CHECK
		ph_no.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Ten or more characters clear the error; longer input is not flagged.
				if (ph_no.getText().length() < 10) {
					ph_no.setError("please enter your 10 digit mobile number!");
				} else {
					ph_no.setError(null);
				}
			}
		});

		// Returning false leaves the touch event unconsumed, so the ImageView's normal handling
		// still runs.
		prof_img.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Create intent to Open Image applications like Gallery,
				// Google Photos
				Intent intent = new Intent();
				// Set Intent type as Image
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// The crop and size extras ask the picking app to crop to 220x180 and return the
				// bitmap inline; onActivityResult reads it from the "data" extra.
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 0);
				intent.putExtra("aspectY", 0);
				intent.putExtra("outputX", 220);
				intent.putExtra("outputY", 180);
				intent.putExtra("return-data", true);
				// Start Gallery Application
				startActivityForResult(
						Intent.createChooser(intent, "Complete action using"),
						PICK_FROM_GALLERY);

				return false;
			}
		});

		genderGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						selectedGenderButton = (RadioButton) findViewById(checkedId);
						gender = selectedGenderButton.getText().toString()
								.trim();
						femaleButton.setError(null);
					}
				});

		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Values are copied into fields before the checks so the background task can read
				// them without touching the views.
				name = your_name.getText().toString().trim();
				email = email_id.getText().toString().trim();
				pin = pwd.getText().toString().trim();
				location = address.getText().toString().trim();
				// Code and number are joined with a dash: "+91" and "9876543210" give
				// "+91-9876543210".
				ph = ph_code.getText().toString().trim() + "-"
						+ ph_no.getText().toString().trim();
				Pattern patternObj = Pattern.compile(regEx);
				Matcher matcherObj = patternObj.matcher(email);
				// Checks run in this order and only the first failure is reported, with its number
				// matching a case in beforeSaveAlert. They are separate from the watcher markers:
				// the address only has to be non-empty here, so a 5-character address passes check
				// 3.
				if (your_name.getText().toString().trim().equalsIgnoreCase("")) {
					beforeSaveAlert(1);
				} else if (gender.trim().equalsIgnoreCase("")) {
					beforeSaveAlert(2);
				} else if (address.getText().toString().trim()
						.equalsIgnoreCase("")) {
					beforeSaveAlert(3);
				} else if (ph_code.getText().toString().trim()
						.equalsIgnoreCase("+")
						|| ph_code.getText().toString().trim()
								.equalsIgnoreCase("")) {
					beforeSaveAlert(4);
				} else if (ph_no.getText().toString().trim()
						.equalsIgnoreCase("")) {
					beforeSaveAlert(5);
				} else if (ph_no.getText().toString().trim().length() < 10) {
					beforeSaveAlert(6);
				} else if (email_id.getText().toString().trim()
						.equalsIgnoreCase("")) {
					beforeSaveAlert(7);
				} else if (!matcherObj.matches()) {
					beforeSaveAlert(8);
				} else if (flag != true) {
					beforeSaveAlert(9);
				} else if (pin.trim().equalsIgnoreCase("")) {
					beforeSaveAlert(10);
				} else if (pin.trim().length() < 4) {
					beforeSaveAlert(11);
				} else {

					// Without connectivity at screen start, the user sees the "no internet
					// connectivity" dialog and nothing is sent.
					if (connected == true) {
						new CreateNewProfile().execute();
					} else {
						sorry_msg();
					}

				}
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the gallery request is handled, and only with RESULT_OK, a non-null intent and
		// non-null extras; a cancelled pick keeps the current photo.
		if (requestCode == PICK_FROM_GALLERY) {
			if (resultCode == RESULT_OK && null != data) {
				Bundle extras2 = data.getExtras();
				if (extras2 != null) {
					flag = true;
					// Get the returned image from extra
					photo = extras2.getParcelable("data");
					prof_img.setImageBitmap(photo);
				}
			}
		}
	}

	/**
	 * Builds a popup whose text depends on messageId 1 to 11; an id outside that range leaves the
	 * layout's own text.
	 */
	protected void beforeSaveAlert(int messageId) {

		final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.popup);
		dialog.setCancelable(true);
		ImageButton cross = (ImageButton) dialog
				.findViewById(R.id.imageButton1);
		TextView message = (TextView) dialog.findViewById(R.id.iscorrect);

		switch (messageId) {
		case 1:
			message.setText("please enter your name");
			break;
		case 2:
			message.setText("please select your gender");
			break;
		case 3:
			message.setText("please enter your current address");
			break;
		case 4:
			message.setText("please enter proper country code");
			break;
		case 5:
			message.setText("please enter your mobile number");
			break;
		case 6:
			message.setText("please enter correct mobile number");
			break;
		case 7:
			message.setText(" please enter your email-id");
			break;
		case 8:
			message.setText("please enter your correct email-id");
			break;
		case 9:
			message.setText("please choose a profile image");
			break;
		case 10:
			message.setText("please enter pin code");
			break;
		case 11:
			message.setText("please enter four digit pin code");
			break;
		}

		cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Stores the contact with the photo as PNG bytes through DataBaseHandler, then writes the pin
	 * under "PWD" and "2" under "USER_AUTH".
	 */
	public void saveInfo() {
		DataBaseHandler db = new DataBaseHandler(this);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] image = stream.toByteArray();

		// Inserting Contacts
		Log.d("Insert: ", "Inserting ..");
		db.addContact(new Contact(name, email, ph, gender, location,
				country_pos, image));

		// UPDATE USER_AUTH FIELD
		if (!name.equals("")) {
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString("PWD", pin);
			edit.putString("USER_AUTH", "2");
			edit.commit();
		}
	}

	/**
	 * Shows the outcome: 0 for failure, 1 for created, 2 for updated and 404 for low storage.
	 */
	protected void beforeSaveDialog(int dialogId) {

		final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.popup);
		dialog.setCancelable(true);
		ImageButton cross = (ImageButton) dialog
				.findViewById(R.id.imageButton1);
		TextView message = (TextView) dialog.findViewById(R.id.iscorrect);

		switch (dialogId) {
		case 0:
			message.setText("either some required field(s) are blank or some error occured during profile creation!");
			break;
		case 1:
			message.setText("profile created successfully!");
			break;
		case 2:
			message.setText("profile updated successfully!");
			break;
		case 404:
			message.setText("your internal storage is going below 10MB. please free some space and try again!");
			break;

		}

		cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Navigation depends on success, not on dialogId, so closing the 404 dialog after
				// a code of "1" also opens RegisterLogInActivity.
				if (success.equalsIgnoreCase("1")) {
					Intent i = new Intent(getApplicationContext(),
							RegisterLogInActivity.class);
					startActivity(i);
					dialog.dismiss();
				} else if (success.equalsIgnoreCase("2")) {
					Intent i = new Intent(getApplicationContext(),
							RegisterLogInActivity.class);
					startActivity(i);
					dialog.dismiss();
				} else {
					dialog.dismiss();
				}
			}
		});

		dialog.show();
	}

	/**
	 * Popup shown instead of starting the upload when connected was false.
	 */
	protected void sorry_msg() {

		final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.sorry_popup);
		dialog.setCancelable(true);
		ImageButton cross = (ImageButton) dialog
				.findViewById(R.id.imageButton1);
		TextView message = (TextView) dialog.findViewById(R.id.iscorrect);

		message.setText("no internet connectivity");

		cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Left empty so the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
		// back navigation is disabled on this screen
	}

	/**
	 * Background Async Task to Create new profile
	 * */
	class CreateNewProfile extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * **/

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(RegisterActivity.this);
			pDialog.setMessage("saving info..");
			pDialog.setIndeterminate(false);
			// A non-cancelable dialog blocks the screen until onPostExecute dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();

			Log.d("Hoche 1", "Hobe hobe");
		}

		/**
		 * Sending the profile to the server
		 * */
		protected String doInBackground(String... args) {
			Log.d("Hoche 2", "Hobe hobe");
			// convert to byte array

			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			// The photo is sent as JPEG at quality 100, encoded to text and placed in the "image"
			// parameter.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, bao);
			byte[] ba = bao.toByteArray();
			String ba1 = Base64.encodeBytes(ba);
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("name", name));
			params.add(new BasicNameValuePair("location", location));
			params.add(new BasicNameValuePair("email", email));
			params.add(new BasicNameValuePair("mobile", ph));
			params.add(new BasicNameValuePair("gender", gender));
			params.add(new BasicNameValuePair("country", country));
			params.add(new BasicNameValuePair("image", ba1));
			// fb_user is always sent as "0" from this screen.
			params.add(new BasicNameValuePair("fb_user", "0"));
			params.add(new BasicNameValuePair("pin", pin));

			Log.d("Hoche 3", "Hobe hobe");

			// getting JSON Object
			// Note that create profile url accepts POST method
			JSONObject json = jsonParser.makeHttpRequest(url_create_profile,
					"POST", params);

			Log.d("Create Response", "Hello");

			// check for success tag
			try {
				// The code is kept both in the success field, for the dialog's close button, and
				// under "SUC", which onPostExecute reads.
				success = json.getString(TAG_SUCCESS);
				SharedPreferences.Editor edit = preferences.edit();
				edit.putString("SUC", success);
				edit.commit();
				Log.d("SUC", success);

			} catch (Exception e) {
				// Reached when json is null or has no "success" key; both the field and the stored
				// code are cleared.
				e.printStackTrace();
				// no answer: an earlier attempt's code must not be read as this one's
				success = "";
				preferences.edit().remove("SUC").commit();
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog once done
			pDialog.dismiss();
			// retriving from shared preferences for comparison
			String val = "";
			// Reads the code back from preferences rather than the field, so the stored value
			// decides the outcome.
			val = preferences.getString("SUC", val);
			if (val.trim().equalsIgnoreCase("1")) {
				// Free space is measured once here and compared with 10 when the delayed save
				// runs.
				final float freeSpace = DeviceMemory.getInternalFreeSpace();
				Handler h = new Handler();
				// The save is posted at 500 ms and the result dialog at 1000 ms, so saving runs
				// first on the main thread. When free space is below 10, the 404 dialog appears
				// and the "created" dialog still follows.
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (freeSpace >= 10) {
							saveInfo();
						} else {
							beforeSaveDialog(404);
						}
					}
				}, 500);

				Handler h1 = new Handler();
				h1.postDelayed(new Runnable() {

					@Override
					public void run() {
						beforeSaveDialog(1);

					}
				}, 1000);

			} else if (val.trim().equalsIgnoreCase("2")) {
				// Same save sequence as code "1", but the closing dialog reports an update.
				final float freeSpace = DeviceMemory.getInternalFreeSpace();
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (freeSpace >= 10) {
							saveInfo();
						} else {
							beforeSaveDialog(404);
						}
					}
				}, 500);

				Handler h1 = new Handler();
				h1.postDelayed(new Runnable() {

					@Override
					public void run() {
						beforeSaveDialog(2);
					}
				}, 1000);
			} else {
				// Any other value, including "" after a failed request, shows the failure text,
				// and closing it only dismisses.
				beforeSaveDialog(0);
			}
		}

	}
}
