/*
 * Edits the user's profile: loads contact 1 from DataBaseHandler into a form where name, email and
 * gender are display-only, and address, country, phone and picture can be changed. The country
 * spinner fills the dial-code field, and a gallery pick replaces the shared photo bitmap. On Done
 * the input is validated, updateInfo rewrites the local contact, and UpdateProfile posts the same
 * data to the server in the background. The server's success code passes through the preferences
 * key SUC to onPostExecute, which picks the result dialog; closing that dialog after success ends
 * the activity.
 */
package com.obvatra.supertron.siplcarpool;

import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class ProfileFinalActivity extends Activity {
	EditText address, ph_code, ph_number;
	ImageButton done;
	Bitmap photo = null;
	byte[] outImage;
	/**
	 * Set once in onCreate; the Done handler uses this snapshot rather than checking the network
	 * again.
	 */
	boolean connected = false,flag;
	final Context context = this;
	/**
	 * ph holds the phone as code and number joined by a dash; success and msg are written by the
	 * upload task and read by the result dialog.
	 */
	String your_name = "", email = "", gend = "", location = "", pc = "", pn = "", ph = "",success="";
	/**
	 * country is the spinner's full item text and is sent to the server; country_pos is its
	 * position as a string and is stored locally.
	 */
	String country="",country_pos="";
	TextView name, email_id, gender;
	ImageView prof_img;
	DataBaseHandler db;
	Contact contact;
	int u_id;
	String[] tokens1, token12;
	private ProgressDialog pDialog;
	JSONParser jsonParser = new JSONParser();
	private static String url_update_profile="https://app.carpool.example/carpool/update_profile.php";
	SharedPreferences sp;
	// JSON Node names
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MSG = "message";
	private static final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_GALLERY = 2;
	String msg="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.profile2);
		connected = Utils.isNetworkAvailable(this);
		sp=getSharedPreferences("car_pool", MODE_PRIVATE);
		prof_img=(ImageView)findViewById(R.id.proimg);
		name=(TextView)findViewById(R.id.name1);
		email_id=(TextView)findViewById(R.id.mailid);
		gender=(TextView)findViewById(R.id.gender);
		address=(EditText)findViewById(R.id.address);
		ph_code=(EditText)findViewById(R.id.code);
		ph_number=(EditText)findViewById(R.id.number);
		done=(ImageButton)findViewById(R.id.done);
		db=new DataBaseHandler(this);
		// Only contact 1 is loaded, and every field read below expects it to be present.
		contact=db.getContact(1);
		
			your_name=contact.getName().trim();
			email=contact.getEmail().trim();
			gend=contact.getGender().trim();
			location=contact.getLocation();
			ph=contact.getMobile().trim();
			u_id=contact.getID();
			country_pos=contact.getCountry().trim();
			outImage=contact.getImage();
			// The stored bytes become photo, which updateInfo and UpdateProfile both compress, so
			// it is the picture saved unless a gallery pick replaces it.
			ByteArrayInputStream imageStream = new ByteArrayInputStream(outImage);
			photo = BitmapFactory.decodeStream(imageStream);
			prof_img.setImageBitmap(photo);
			name.setText(""+your_name);
	        email_id.setText(""+email);
			gender.setText(""+gend);
			address.setText(""+location);
			// The stored phone must contain a dash: "+1-5551234567" gives pc "+1" and pn
			// "5551234567".
			tokens1=ph.split("-");
			pc=tokens1[0].trim();
			pn=tokens1[1].trim();
			ph_code.setText(""+pc);
			ph_number.setText(""+pn);
			prof_img.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Asks any image-handling app for a picture cropped to 220 by 180 and returned
					// inline as the "data" extra, which onActivityResult reads.
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 0);
					intent.putExtra("aspectY", 0);
					intent.putExtra("outputX", 220);
					intent.putExtra("outputY", 180);
					intent.putExtra("return-data", true);
					startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_GALLERY);
					return false;
				}
			});
			Spinner spinner1 = (Spinner) findViewById(R.id.spinner1);
			// country_pos must be a decimal index string for parseInt.
			spinner1.setSelection(Integer.parseInt(country_pos));
			country=spinner1.getSelectedItem().toString().trim();
			// The dial code comes from the item text and overrides the code taken from the stored
			// phone: for "Name (+1)", splitting on "(" gives "+1)", and splitting that on ")"
			// gives "+1".
			tokens1=country.split("\\(");
			token12=tokens1[1].split("\\)");
			ph_code.setText(""+token12[0].trim());
			country_pos=String.valueOf(spinner1.getSelectedItemPosition());
			spinner1.setOnItemSelectedListener(
					new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			      
					country=parent.getItemAtPosition(pos).toString().trim();
					// Records the new position so the next local save stores it.
					country_pos=String.valueOf(pos);
					tokens1=country.split("\\(");
					token12=tokens1[1].split("\\)");
					ph_code.setText(""+token12[0].trim());
			  }

			  public void onNothingSelected(AdapterView<?> parent) {
			  }
			 });
			done.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					// Checks run in order and only the first failure is shown: empty address, a
					// code that is empty or only "+", an empty number, then a number under 10
					// characters, so "555123" gives message 4.
					if(address.getText().toString().trim().equalsIgnoreCase("")){
						matchDilog(1);
					}else if((ph_code.getText().toString().trim().equalsIgnoreCase("+") || ph_code.getText().toString().trim().equalsIgnoreCase(""))){
						matchDilog(2);
					}else if(ph_number.getText().toString().trim().equalsIgnoreCase("")){
						matchDilog(3);
					}else if(ph_number.getText().toString().trim().length()<10){
						matchDilog(4);
					}else{
						location=address.getText().toString().trim();
						ph=ph_code.getText().toString().trim()+"-"+ph_number.getText().toString().trim();
						if (connected == true) {
							// The local record is rewritten before the upload starts, so it keeps
							// the new values even if the server call fails.
							updateInfo();
							new UpdateProfile().execute();
					} else {
						sorry_msg();
					}
					}
				}
			});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful gallery result with extras is used, and its bitmap becomes the photo
		// saved next.
		if (requestCode == PICK_FROM_GALLERY) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						flag = true;
						photo = extras.getParcelable("data");
						 prof_img.setImageBitmap(photo);
					}
				}
			}
		}
	}

	/**
	 * Ids 1 to 4 follow the validation order in the Done handler.
	 */
	protected void matchDilog(int id) {
		final Dialog dialog = new Dialog(context,R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.popup);
		dialog.setCancelable(true);
		ImageButton cross = (ImageButton) dialog
				.findViewById(R.id.imageButton1);
		TextView message = (TextView) dialog.findViewById(R.id.iscorrect);
		switch (id) {
		case 1:
			message.setText("please enter your address");
			break;
		case 2:
			message.setText("please enter country code");
			break;
		case 3:
			message.setText("please enter your phone number");
			break;
		case 4:
			message.setText("please enter your correct phone number");
			break;
		}
		cross.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}
	
	/**
	 * Re-encodes photo as a full-quality JPEG and passes every field under the id read at load
	 * time; name, email and gender are the loaded values, unchanged.
	 */
	public void updateInfo(){
		DataBaseHandler db = new DataBaseHandler(this);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
	    byte[] imageInByte = stream.toByteArray();
		db.updateContact(new Contact(u_id, your_name, email, ph,
				  gend, location, country_pos,imageInByte));
	    Log.d("Update Ques: ", "Update Info Ques..");
	}
	@SuppressLint("DefaultLocale")
	protected void beforeSaveDialog(int id) {
		final Dialog dialog = new Dialog(context,R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.popup);
		dialog.setCancelable(true);
		ImageButton cross = (ImageButton) dialog
				.findViewById(R.id.imageButton1);
		TextView message = (TextView) dialog.findViewById(R.id.iscorrect);
		switch (id) {
		case 0:
			message.setText(""+msg.toLowerCase());
			break;
		case 1:
			message.setText(""+msg.toLowerCase());
			break;
		}
		 cross.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// After success, closing the dialog also finishes the activity; otherwise the form
				// stays open for another try.
				if(success.equalsIgnoreCase("1")){
					finish();
					dialog.dismiss();
				}else{
				dialog.dismiss();
				}
			}
		});

		dialog.show();

	}

	protected void sorry_msg() {
		final Dialog dialog = new Dialog(context,R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.sorry_popup);
		dialog.setCancelable(true);
		ImageButton cross = (ImageButton) dialog
				.findViewById(R.id.imageButton1);
		TextView message = (TextView) dialog.findViewById(R.id.iscorrect);
		message.setText("no internet connectivity");
		cross.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing this notice also ends the activity.
				finish();
				dialog.dismiss();
			}
		});
		dialog.show();

	}
	
	/**
	 * Background Async Task
	 * */
	class UpdateProfile extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ProfileFinalActivity.this);
			pDialog.setMessage("saving info..");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
			Log.d("Hoche 1", "Hobe hobe");
		}

		/**
		 * Uploads the profile to the server
		 * */
		@Override
		protected String doInBackground(String... args) {
			Log.d("Hoche 2", "Hobe hobe");

			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			// Runs on a worker thread and sends the picture as Base64 of a full-quality JPEG,
			// together with email, location, the spinner's country text and the dash-joined phone.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, bao);
			byte[] ba = bao.toByteArray();
			String ba1 = Base64.encodeBytes(ba);
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("email", email));
			params.add(new BasicNameValuePair("location", location));
			params.add(new BasicNameValuePair("country", country));
			params.add(new BasicNameValuePair("mobile", ph));
			params.add(new BasicNameValuePair("image", ba1));
			Log.d("Hoche 3", "Hobe hobe");
			// getting JSON Object
			JSONObject json = jsonParser.makeHttpRequest(url_update_profile,
					"POST", params);
			Log.d("Create Response", "Hello");

			// check for success tag
			try {
				// success is also saved under SUC so that onPostExecute, on the UI thread, can
				// read the outcome.
				success = json.getString(TAG_SUCCESS);
				msg=json.getString(TAG_MSG);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("SUC", success);
				editor.commit();
				Log.d("SUC", success);
			} catch (Exception e) {
				e.printStackTrace();
				// no answer: an earlier attempt's code must not be read as this one's
				success = "";
				msg = "no internet connectivity";
				// With SUC removed, onPostExecute falls back to its empty default and shows the
				// failure dialog.
				sp.edit().remove("SUC").commit();
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog once done
			pDialog.dismiss();
			String val="";
			// Only a stored code of "1" counts as saved; "0" or a missing key leads to
			// beforeSaveDialog(0).
			if(sp.getString("SUC", val).trim().equalsIgnoreCase("1")){
				beforeSaveDialog(1);
			}
			else{
				beforeSaveDialog(0);
			}
			
			
		}

	}

}
