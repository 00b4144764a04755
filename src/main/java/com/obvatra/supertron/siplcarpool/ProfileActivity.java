/*
 * Collects a car-pool user's profile on one screen, prefills it from the user's Facebook account,
 * checks each field as it is typed, and uploads it to a web service. onCreate wires the views and
 * listeners and, when online, starts Facebook login, whose profile request fills the activity's
 * string fields and the photo. Pressing done validates the fields in a fixed order.
 * CreateNewProfile then posts them and keeps the server's "success" code both in a field and in
 * the "car_pool" preferences. Its onPostExecute uses that code to save a local copy through
 * saveInfo and to show a result dialog whose close button may move on to MenuActivity.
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

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends Activity {
	
	ImageButton done;
	EditText mailID,your_name,address,ph_code,ph_number;
	/**
	 * Request code for the image picker; onActivityResult has to test for it because every
	 * activity result also passes through the Facebook callback.
	 */
	private static final int PICK_FROM_GALLERY = 2;
	RadioGroup genderGroup;
	RadioButton maleButton;
	RadioButton femaleButton;
	RadioButton selectedGenderButton;
	
	int j=0;
	String status="";
	String val2 = "";
	String val3 = "";
	String dob = "";
	/**
	 * Empty until a radio button is checked or Facebook reports a gender; the done button treats
	 * empty as missing.
	 */
	String gender = "";
	String cLocation = "";
	String hometown = "";
	String fbUserName = "";
	String birthday = "";
	String email = "";
	String name = "";
	String phno = "";
	String imageURL = "";
	/**
	 * Full text of the selected spinner entry, uploaded as "country"; country_pos holds the
	 * entry's index as a string and is what saveInfo stores locally.
	 */
	String country="";
	String country_pos="";
	/**
	 * Replaced by the picked image or the Facebook picture; both the upload and the local save
	 * compress whatever this holds to JPEG.
	 */
	Bitmap photo=null;
	final Context context = this;
	String[] tokens;
	String[] token;
	
	/**
	 * Built when the instance is created; APP_ID is static, so it already has its value at this
	 * point.
	 */
	private Facebook facebook = new Facebook(APP_ID);
	private SharedPreferences mPrefs;
	
	String FILENAME = "AndroidSSO_data";
	/**
	 * Set once in onCreate; the done button relies on this value and does not check the network
	 * again.
	 */
	boolean connected=false;
	
	private AsyncFacebookRunner mAsyncRunner;
	
	private static String APP_ID = "YOUR_FACEBOOK_APP_ID";
	
	/**
	 * Holds "SUC", the last upload's result code, and "USER_AUTH", which is set once a profile is
	 * saved locally.
	 */
	private SharedPreferences carPoolPrefs;
	
	private static String url_create_profile = "https://api.example/carpool/create_profile.php";
	
	private static final String TAG_SUCCESS = "success";
	
	// Progress Dialog
	private ProgressDialog pDialog;
	ImageView pro_img;
	
	// CREATE JSON Parser object
	JSONParser jsonParser = new JSONParser();
	
	String user="";
	final String regEx = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";
	/**
	 * Upload result code, "1" or "2" on success; beforeSaveDialog's close button reads it to
	 * decide whether to leave the screen.
	 */
	String success = "";
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.profile);
        
        done=(ImageButton) findViewById(R.id.done);
        
        mailID=(EditText) findViewById(R.id.mailid);
		pro_img=(ImageView) findViewById(R.id.proimg);
		// the photo shown until one is picked, uploaded when none is
		photo = BitmapFactory.decodeResource(getResources(), R.drawable.addphoto);
		
        genderGroup = (RadioGroup) findViewById(R.id.radiogrp1); 
        
        maleButton=(RadioButton) findViewById(R.id.option1);
        femaleButton=(RadioButton) findViewById(R.id.option2);
        your_name=(EditText) findViewById(R.id.name1);
        address=(EditText) findViewById(R.id.location);
        ph_code=(EditText) findViewById(R.id.code);
        ph_number=(EditText) findViewById(R.id.number);
        carPoolPrefs = getSharedPreferences("car_pool", MODE_PRIVATE);
        
        mAsyncRunner = new AsyncFacebookRunner(facebook);
        
        // Without a connection a "no internet" popup opens, and closing it finishes the activity
        // because sorry_msg gets 1.
        connected=Utils.isNetworkAvailable(this);//check connection
        if(connected==true)
        loginToFacebook();
        else
        	sorry_msg(1);
        
        femaleButton.requestFocus();
        // RadioButton is a TextView, so setError shows the error icon on it until the gender
        // listener clears it.
        femaleButton.setError("please enter your gender!");
        your_name.setError("please enter your name!");
        your_name.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {
            
               if (your_name.getText().length() < 1) {
                  your_name.setError("please enter your name!");
               }
               else {
            	   // Letters, whitespace and apostrophes only, so "Ann O'Neil" clears the error
            	   // and "Ann2" keeps it.
            	   if(!your_name.getText().toString().matches("[a-zA-Z\\s']+")){
        		  		your_name.setError("accept alphabets and space only!");
        			}
            	   else{
            		    your_name.setError(null);
            	   }
               }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
            }
            public void onTextChanged(CharSequence s, int start, int before, int count){
            }
         });
        
        Spinner spinner1=(Spinner) findViewById(R.id.spinner1);
        country=spinner1.getSelectedItem().toString();
        // entries look like "Country (+code)"; take the code between the brackets
        String[] tokens1 = country.split("\\(");
        // Every spinner entry must contain "(" followed by ")", since tokens1[1] throws when there
        // is no "("; for "Name (+12)", splitting at "(" gives "Name " and "+12)", and splitting
        // that at ")" leaves "+12".
        String[] token12 = tokens1[1].split("\\)");
		ph_code.setText(""+token12[0].trim());
		country_pos = String.valueOf(spinner1.getSelectedItemPosition());
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id)
			{
				// Re-parses on every selection so the code field follows the spinner; a code typed
				// by hand is overwritten.
				country= parent.getItemAtPosition(pos).toString();
				country_pos = String.valueOf(pos);
				String[] tokens1 = country.split("\\(");
	            String[] token12 = tokens1[1].split("\\)");
				ph_code.setText(""+token12[0].trim());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
        	
        });
        
		mailID.setError("please enter your email-id!");
        mailID.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) 
            {
               if (mailID.getText().length() < 1) 
            	   mailID.setError("please enter your email-id!");
               else 
               {
      				// Same pattern the done button checks, so the error icon and the save check
      				// agree.
      				if(!mailID.getText().toString().matches(regEx))
    			  		mailID.setError("invalid email-id!");
    			   	else
    			  		mailID.setError(null);
    		   }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
            }
            public void onTextChanged(CharSequence s, int start, int before, int count){
            }
         });
        
        address.setError("please enter your current address!");
        address.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) 
            {
               // Fewer than 16 characters keeps the error, so it clears only from the 16th
               // character on.
               if (address.getText().length() < 16) {
            	   
                  address.setError("please enter your current address(minimum 15 letters)!");
               }
               else {
            	  address.setError(null);
               }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after){  
            }
            public void onTextChanged(CharSequence s, int start, int before, int count){
            }
         });
        
        femaleButton.requestFocus();
        femaleButton.setError("please enter your gender!");

        ph_code.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {
            
               // Only length is checked: "+" alone keeps the error, while "+12" clears it.
               if (ph_code.getText().length() < 2) {
            	   
                  ph_code.setError("please enter proper country code!");
               }
               else {
            	  ph_code.setError(null);
               }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
            }
            public void onTextChanged(CharSequence s, int start, int before, int count){
            }
         });
        ph_number.setError("please enter your mobile number!");
        ph_number.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {
            
               // Counts characters, not digits; the done button repeats the same 10-character
               // minimum.
               if (ph_number.getText().length() < 10) {
            	   
                  ph_number.setError("please enter your 10 digit mobile number!");
               }
               else {
            	  ph_number.setError(null);
               }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
            }
            public void onTextChanged(CharSequence s, int start, int before, int count){
            }
         });
        done.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v)
	        {
	        	Log.d("Image Button", "button Clicked");
	        	
	        	// email is taken from the field here, before validation, so the uploaded value is
	        	// this trimmed text rather than the Facebook one.
	        	email=mailID.getText().toString().trim();
	        	
	        	Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(email); // get a matcher object
	        	
	        	// The checks run in this order and only the first failing one shows an alert,
	        	// whose code picks its message in beforeSaveAlert.
	        	if(your_name.getText().toString().trim().equalsIgnoreCase(""))
	        	{
	        		beforeSaveAlert(1);
	        	}
	        	else if(mailID.getText().toString().trim().equalsIgnoreCase(""))
	        	{
	        		beforeSaveAlert(10);
	        	}
	        	else if(!m.matches())
	        	{
	        		beforeSaveAlert(11);
	        	}
	        	else if(gender.trim().equalsIgnoreCase(""))
	        	{
	        		beforeSaveAlert(2);
	        	}
	        	else if(address.getText().toString().trim().equalsIgnoreCase(""))
	        	{
	        		beforeSaveAlert(3);
	        	}
	        	else if(ph_code.getText().toString().trim().equalsIgnoreCase("+") || ph_code.getText().toString().trim().equalsIgnoreCase(""))
	        	{
	        		beforeSaveAlert(4);
	        	}
	        	else if(ph_number.getText().toString().trim().equalsIgnoreCase(""))
	        	{
	        		beforeSaveAlert(5);
	        	}
	        	else if(ph_number.getText().toString().trim().length() < 10)
	        	{
	        		beforeSaveAlert(6);
	        	}
	        	else
	        	{
	        		if(connected == true)
		        	{
	        			cLocation = address.getText().toString().trim();
			        	// Country code and number are joined with a dash, so "+12" and
			        	// "3456789012" become "+12-3456789012".
			        	phno=ph_code.getText().toString().trim()+"-"+ph_number.getText().toString().trim();
			        	name = your_name.getText().toString().trim();
			        	
			        	new CreateNewProfile().execute();
		        	}
		        	else
		        		sorry_msg(2);
	        	}
	        }
        });
        
        
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { 
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find which radio button is selected
                  selectedGenderButton = (RadioButton) findViewById(checkedId); 
                  // Checking a button from the Facebook prefill also comes through here, so gender
                  // ends up as the button's label rather than Facebook's raw value.
                  gender=selectedGenderButton.getText().toString().trim();
                  femaleButton.setError(null);
            }
        });
        
        pro_img.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event){

				// Asks any picker for an image and, through the crop extras, for a 220 by 180
				// result returned inline under "data" because return-data is true.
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
	            // Returning false leaves the touch event unconsumed.
	            return false;
			}
		});
		
    }
    /**
     * Shows the validation popup; the codes match the checks in the done handler, and a code with
     * no case leaves the layout's default text.
     */
    protected void beforeSaveAlert(int i)
    {
    	final Dialog dialog = new Dialog(context,R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.popup);
		dialog.setCancelable(true);
		ImageButton cross = (ImageButton) dialog.findViewById(R.id.imageButton1);
		// set the custom dialog components - text, image and button
		TextView message = (TextView) dialog.findViewById(R.id.iscorrect);
		switch(i)
		{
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
			case 10:
					message.setText(" please enter your email-id");
					break;
			case 11:
					message.setText("please enter your correct email-id");
					break;
		}
		cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});
		dialog.show();
    }
    
    public void loginToFacebook() {

		// getPreferences is private to this activity, so the token is kept apart from the
		// "car_pool" preferences.
		mPrefs = getPreferences(MODE_PRIVATE);
		
		String access_token = mPrefs.getString("access_token", null);
		long expires = mPrefs.getLong("access_expires", 0);
		
		// A saved token starts the profile fetch at once, before the expiry below is applied or
		// the session is checked.
		if (access_token != null) {
			facebook.setAccessToken(access_token);
            new ProfileTask().execute();
			Log.d("FB Sessions", "" + facebook.isSessionValid());
		}

		if (expires != 0) {
			facebook.setAccessExpires(expires);
		}
		
		// With no saved token, or one the SDK does not treat as valid, the login dialog opens; a
		// successful login saves the token and expiry, then fetches the profile.
		if (!facebook.isSessionValid()) {
			facebook.authorize(ProfileActivity.this,
					new String[] { "email", "publish_stream" },
					new Facebook.DialogListener() {

						@Override
						public void onCancel() {
							// Function to handle cancel event
						}

						@Override
						public void onComplete(Bundle values) {
							// Function to handle complete event
							// Edit Preferences and update facebook acess_token
							
							SharedPreferences.Editor editor = mPrefs.edit();
							editor.putString("access_token",
									facebook.getAccessToken());
							editor.putLong("access_expires",
									facebook.getAccessExpires());
							editor.commit();
                            new ProfileTask().execute();
						}

						@Override
						public void onError(DialogError error) {
							// Function to handle error
						}

						@Override
						public void onFacebookError(FacebookError fberror) {
							// Function to handle Facebook errors
							fb_sorry_msg(5);
						}

					});
		}

	}
    
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
    	// Every result goes to the Facebook SDK first so its login flow can complete, and the
    	// picker result is handled afterwards.
    	facebook.authorizeCallback(requestCode, resultCode, data);
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// A cancelled pick, or a result without extras, leaves the current photo unchanged.
    	if (requestCode == PICK_FROM_GALLERY && resultCode == RESULT_OK) 
        {
        	if (data != null) {
        		Bundle extras2 = data.getExtras();
        		if (extras2 != null)
        		{
        			// If the extras hold no "data" entry, getParcelable gives null and photo
        			// becomes null.
        			photo= (Bitmap) extras2.getParcelable("data");
        			pro_img.setImageBitmap(photo);
        		}
        	}

        }
    }
    
    public void getProfileInformation() {
		// Requests the "me" graph object; the SDK answers on a background thread, so fields are
		// copied here and views are touched only inside runOnUiThread.
		mAsyncRunner.request("me", new AsyncFacebookRunner.RequestListener() {
			@Override
			public void onComplete(String response, Object state) {
				Log.d("Profile", response);
				try {
					// profile object
					JSONObject profile = new JSONObject(response);

					// getting name of the user
					if (profile.has("name")) {
						// Each key is read only if present, so a missing key keeps the field's
						// earlier value, an empty string at first.
						name = profile.getString("name");
					}
					
					// getting e-mail of the user
					if (profile.has("email")) {
						email = profile.getString("email");
					}
					
					// getting username of the user
					if (profile.has("username")) {
						fbUserName = profile.getString("username");
					}

					// getting location of the user
					if (profile.has("location")) {
						// location is an object whose "name" becomes cLocation; no view shows it,
						// and the done button overwrites it from the address box.
						cLocation = profile.getJSONObject("location").getString("name");
					}

					// getting gender of the user
					if (profile.has("gender")) {
						gender = profile.getString("gender");
					}
					
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// With no Facebook email the field stays empty and only shows a sample
							// hint, so the done check still reports it missing.
							if(email.trim().equalsIgnoreCase(""))
							{
								mailID.setHint("demo@demo.com");
							}
							else
							{
								mailID.setText(""+email);
							}
							your_name.setText(""+name);
							// Only "male" or "female", in any case, checks a button; other values
							// check neither.
							if(gender.trim().equalsIgnoreCase("male"))
								maleButton.setChecked(true);
							else if(gender.trim().equalsIgnoreCase("female"))
								femaleButton.setChecked(true);
							if(!fbUserName.trim().equalsIgnoreCase(""))
							{
								// The picture address is built from the username; with no username
								// nothing is fetched and the current photo stays.
								imageURL = "http://graph.facebook.com/"+fbUserName+"/picture?type=large";
								try {
									urlImageToBitmap(imageURL);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						
						public void urlImageToBitmap(String urlImage) throws IOException 
						{
				            URL url_value = null;
				            
				            try 
				            {	
				            	Log.d("tag 1" , "hello 1");
				                url_value = new URL(urlImage);
				            } 
				            catch (MalformedURLException e) 
				            {
				                e.printStackTrace();
				                Log.d("Error" , "hello 1");
				            }
				            if(url_value!=null)
				            {
				            	Log.d("tag 1" , "hello 2");
				            	// fetched off the main thread, then shown on it
				            	final URL picture = url_value;
				            	// Android forbids network access on the main thread, so the fetch
				            	// runs on a new thread and only the view update goes back to the
				            	// UI thread.
				            	new Thread(new Runnable() {
				            		@Override
				            		public void run() {
				            			final Bitmap icon = Utils.fetchPicture(picture);
				            			Log.d("tag 1" , "hello 3");
				            			runOnUiThread(new Runnable() {
				            				@Override
				            				public void run() {
				            					// a failed fetch keeps the photo shown, so there is always one to upload
				            					if (icon != null) {
				            						photo = icon;
				            						pro_img.setImageBitmap(photo);
				            					}
				            				}
				            			});
				            		}
				            	}).start();
				            }
				           
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onIOException(IOException e, Object state) {
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e,
					Object state) {
			}

			@Override
			public void onMalformedURLException(MalformedURLException e,
					Object state) {
			}

			@Override
			public void onFacebookError(FacebookError e, Object state) {
			}
		});

	}
    
    public void postToWall() {
		// post on user's wall.
		facebook.dialog(ProfileActivity.this, "feed",
				new Facebook.DialogListener() {

					@Override
					public void onFacebookError(FacebookError e) {
					}

					@Override
					public void onError(DialogError e) {
					}

					@Override
					public void onComplete(Bundle values) {
					}

					@Override
					public void onCancel() {
					}
				});
			
	}
    
    
    public void saveInfo()
	{
	    // Re-reads name, address and phone from the views so the local copy matches the uploaded
	    // values; email and gender come from fields already set.
	    cLocation = address.getText().toString().trim();
	    phno=ph_code.getText().toString().trim()+"-"+ph_number.getText().toString().trim();
	    name = your_name.getText().toString().trim();
	    
	    DataBaseHandler db = new DataBaseHandler(this);
        // Inserting Contacts
        
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        
        // JPEG at quality 100, the same encoding the upload uses.
        photo.compress(Bitmap.CompressFormat.JPEG,100, stream);

        byte[] imageInByte = stream.toByteArray();
        
        Log.d("Insert: ", "Inserting ..");
        // Stores country_pos, the spinner index, where the upload sent the full country text.
        db.addContact(new Contact(name, email,phno,gender,cLocation,country_pos,imageInByte));
        
        // USER_AUTH is written only when a name was saved; the done check already rejects a blank
        // name.
        if(!name.equals(""))
		{
			// inserting data into shared preferences 
			SharedPreferences.Editor editor = carPoolPrefs.edit();
			editor.putString("USER_AUTH","1");

			// Attempts to commit
			editor.commit();
		}
	}
    
    public void logoutFromFacebook() {
		// The response is parsed as a boolean, and "true" runs an empty UI-thread block; every
		// error callback is empty.
		mAsyncRunner.logout(this, new AsyncFacebookRunner.RequestListener() {
			@Override
			public void onComplete(String response, Object state) {
				Log.d("Logout from Facebook", response);
				if (Boolean.parseBoolean(response) == true) {
					// User successfully Logged out
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

						}

					});
				}
			}

			@Override
			public void onIOException(IOException e, Object state) {
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e,
					Object state) {
			}

			@Override
			public void onMalformedURLException(MalformedURLException e,
					Object state) {
			}

			@Override
			public void onFacebookError(FacebookError e, Object state) {
			}
		});
		
	}
    
    @Override
	public void onBackPressed() 
    {
    	// back navigation is disabled on this screen
	}
    
    /**
     * Uploads the profile off the UI thread, between a non-cancelable progress dialog and a result
     * dialog.
     */
    class CreateNewProfile extends AsyncTask<String, String, String>
    {
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(ProfileActivity.this);
			pDialog.setMessage("saving info..");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
			
			Log.d("Hoche 1" , "Hobe hobe");
		}

		@Override
		protected String doInBackground(String... args)
		{
			Log.d("Hoche 2" , "Hobe hobe");
	        ByteArrayOutputStream bao = new ByteArrayOutputStream();
	        // The image goes as Base64 of a quality-100 JPEG in the "image" parameter.
	        photo.compress(Bitmap.CompressFormat.JPEG, 100, bao);
	        byte [] ba = bao.toByteArray();
	        String ba1=Base64.encodeBytes(ba);
	        
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			params.add(new BasicNameValuePair("name",name));
			params.add(new BasicNameValuePair("location",cLocation));
			params.add(new BasicNameValuePair("email",email));
			params.add(new BasicNameValuePair("mobile",phno));
			params.add(new BasicNameValuePair("gender",gender));
			params.add(new BasicNameValuePair("country",country));
			params.add(new BasicNameValuePair("image",ba1));
			// fb_user is fixed at "1" and pin at "0" for every upload.
			params.add(new BasicNameValuePair("fb_user","1"));
			params.add(new BasicNameValuePair("pin","0"));
			Log.d("Hoche 3" , "Hobe hobe");
			JSONObject json = jsonParser.makeHttpRequest(url_create_profile,
					"POST", params);
			
			// check for success tag
			Log.d("Create Response", "Hello");
			
			try
			{
				// If makeHttpRequest returns null, or the object lacks "success", this throws and
				// control reaches the catch below.
				success=json.getString(TAG_SUCCESS);
				SharedPreferences.Editor editor = carPoolPrefs.edit();
				// Kept in preferences as well as in the field, because onPostExecute reads the
				// preference while the dialog's close button reads the field.
				editor.putString("SUC",success );
				editor.commit();
				Log.d("SUC",success);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// no answer: an earlier attempt's code must not be read as this one's
				success = "";
				carPoolPrefs.edit().remove("SUC").commit();
			}
			return null;
		}
		protected void onPostExecute(String file_url)
		{
			// dismiss the dialog once done
			pDialog.dismiss();
			String val="";
			
			// Runs on the UI thread after doInBackground; the stored code picks the branch: "1"
			// created, "2" updated, anything else the error popup.
			val = carPoolPrefs.getString("SUC", val);
			if(val.trim().equalsIgnoreCase("1"))
			{
				// Free space is read once, now; 500 ms later the profile is saved locally only if
				// it is at least 10, a limit the 404 popup describes as 10MB.
				final float freeSpace=DeviceMemory.getInternalFreeSpace();
				Handler handler=new Handler();
			     handler.postDelayed(new Runnable(){
		           		
		           		public void run(){ 
		           			
			           			if(freeSpace>=10)
				        		{
			           				saveInfo();
				        		}
			           			else
			           			{
			           				beforeSaveDialog(404);
			           			}
			           		} 
		        		}, 500);
				
				// The result popup is posted 500 ms after the save step, so it appears after the
				// save or the storage popup.
				Handler handler1=new Handler();
			     handler1.postDelayed(new Runnable(){
		           		
		           		public void run(){ 
		           			
			           			
				        		beforeSaveDialog(1);
			           		} 
		        		}, 1000);
			}
			else if(val.trim().equalsIgnoreCase("2"))
			{
				// Same two timed steps as for code "1", but the second shows the "updated"
				// message.
				final float freeSpace=DeviceMemory.getInternalFreeSpace();
				Handler handler=new Handler();
			     handler.postDelayed(new Runnable(){
		           		
		           		public void run(){ 
		           			
			           			if(freeSpace>=10)
				        		{
			           				saveInfo();
				        		}
			           			else
			           			{
			           				beforeSaveDialog(404);
			           			}
			           		} 
		        		}, 500);
				
				Handler handler1=new Handler();
			     handler1.postDelayed(new Runnable(){
		           		
		           		public void run(){ 
		           			
			           			
				        		beforeSaveDialog(2);
			           		} 
		        		}, 1000);
			}
			else
			{
				// Code 0 covers both a refusal from the server and a request that gave no readable
				// answer.
				beforeSaveDialog(0);
			}
		}
    }
    
    /**
     * Shows the result popup; 404 is this file's code for low storage, not an HTTP status.
     */
    protected void beforeSaveDialog(int i)
    {
    	final Dialog dialog = new Dialog(context,R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.popup);
		dialog.setCancelable(true);
		ImageButton cross = (ImageButton) dialog.findViewById(R.id.imageButton1);
		// set the custom dialog components - text, image and button
		TextView message = (TextView) dialog.findViewById(R.id.iscorrect);
		switch(i)
		{
			case 0:
					message.setText("either some required field(s) are blank or some error occured during profile creation!");
					break;
			case 1:
					message.setText("profile created successfully!");
					break;
			case 404:
					message.setText("your internal storage is going below 10MB. please free some space and try again!");
					break;
			case 2:
				message.setText("profile updated successfully!");
				break;
		}
		cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// Moves on to MenuActivity whenever the last upload succeeded, whichever message
				// this popup shows.
				if(success.equalsIgnoreCase("1"))
				{
					Intent intent = new Intent(ProfileActivity.this, MenuActivity.class);
		 		               startActivity(intent);
					dialog.dismiss();
				}
				else if(success.equalsIgnoreCase("2"))
				{
					Intent intent = new Intent(ProfileActivity.this, MenuActivity.class);
		 		               startActivity(intent);
					dialog.dismiss();
				}
				else
				{
					dialog.dismiss();
				}
			}
		});
		dialog.show();
    }
    /**
     * val 1, passed from onCreate, closes the activity when the popup is dismissed; val 2, passed
     * from the done button, only dismisses it.
     */
    protected void sorry_msg(final int val)
    {
    	final Dialog dialog = new Dialog(context,R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.sorry_popup);
		dialog.setCancelable(true);
		ImageButton cross = (ImageButton) dialog.findViewById(R.id.imageButton1);
		// set the custom dialog components - text, image and button
		TextView message = (TextView) dialog.findViewById(R.id.iscorrect);
		message.setText("no internet connectivity");
		
		cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(val == 1)
					finish();
				dialog.dismiss();
			}
		});

		dialog.show();
    }
    
    /**
     * Shows a Facebook error popup, and closing it always finishes the activity; the login
     * listener passes 5.
     */
    protected void fb_sorry_msg(int val)
    {
    	final Dialog dialog = new Dialog(context,R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.sorry_popup);
		dialog.setCancelable(true);
		ImageButton cross = (ImageButton) dialog.findViewById(R.id.imageButton1);
		// set the custom dialog components - text, image and button
		TextView message = (TextView) dialog.findViewById(R.id.iscorrect);
		
		switch(val)
		{
			case 2:	message.setText("user access token expires.\nplease register through REGISTER");
					break;
			case 3:	message.setText("your requested cancel by facebook");
					break;
			case 4:	message.setText("facebook dialogue error.");
					break;
			case 5:	message.setText("user access token does not receive." +
							"From your Facebook Account go to Account or Privacy Settings-> Apps -> " +
							"select Car Pool app-> Remove this app and try again.");
							break;
		}
		cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				dialog.dismiss();
			}
		});

		dialog.show();
    }
    
    class ProfileTask extends AsyncTask<Void, Void, Void>
    {

        private ProgressDialog pd;

        @Override
        protected void onPreExecute()
        {
            pd = new ProgressDialog(context);
            pd.setTitle("processing...");
            pd.setMessage("please wait.");
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            // getProfileInformation hands the request to the SDK and returns at once, so the fixed
            // ten-second sleep is what keeps the progress dialog up while the reply arrives.
            try
            {
                getProfileInformation();
                Thread.sleep(10000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // Dismisses after the sleep, whether or not the profile has arrived.
            pd.dismiss();
        }
    }

}
