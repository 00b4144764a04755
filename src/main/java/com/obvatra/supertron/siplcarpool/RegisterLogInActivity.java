/*
 * Lets a returning user sign in with an email-id and a pin that a remote login service checks.
 * onCreate sets up live error hints on both fields and a submit button. The button shows a popup
 * for an empty field, shows a no-connectivity popup, or starts VerifyNewProfile. That task posts
 * the trimmed email and pin through JSONParser and stores the server's success code under SUC in
 * the car_pool preferences; on code 1 it also sets USER_AUTH to 1 through saveInfo. onPostExecute
 * reads SUC back, and beforeSaveDialog shows the server message, opening MenuActivity on close
 * after a success.
 */
package com.obvatra.supertron.siplcarpool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class RegisterLogInActivity extends Activity {
	String pwd="";
	String u_email_id="";
	Contact contact;
	DataBaseHandler db;
	
	final Context context=this;
	EditText email_id,password;
	ImageButton submit;
	/**
	 * Set once in onCreate from Utils.isNetworkAvailable; the submit handler reads this stored
	 * value and does not check the network again.
	 */
	boolean connected=false;
	final String regEx="[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";
	
	/**
	 * Server code from the latest attempt, written in doInBackground and read by the result
	 * dialog's close button to decide whether to open MenuActivity.
	 */
	String success="";
	//JSONParser object is created
	JSONParser jsonParser =new JSONParser();
	//ProgressDialog is declared
		private ProgressDialog pDialog;
	//JSON Tags names are declared
	private static final String TAG_SUCCESS = "success"; 
	private static final String TAG_MSG="message";
	
	/**
	 * Server message, or fallback text after a failed request, that beforeSaveDialog shows in
	 * lower case.
	 */
	String msg="";
	SharedPreferences sp;
	private static String url_verify_profile="https://login.example/carpool/login.php";
	
	@Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);    
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	// finish() only marks the screen as finishing, so the rest of onCreate still runs when
    	// EXIT is set.
    	if (getIntent().getBooleanExtra("EXIT", false))
		{
		    finish();
		}
   	 setContentView(R.layout.login_scrn);
   	 connected= Utils.isNetworkAvailable(this);
   	 // Same preferences file in which SplashsActivity looks up USER_AUTH.
   	 sp=getSharedPreferences("car_pool", Context.MODE_PRIVATE);
   	 
   	 pwd=sp.getString("PWD", pwd);
   	 email_id=(EditText)findViewById(R.id.logid);
   	 password=(EditText)findViewById(R.id.pinnum);
   	 submit=(ImageButton)findViewById(R.id.login);
   	// Set up front so the empty field is flagged before anything is typed.
   	email_id.setError("please enter your email-id!");
   	email_id.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
					// Runs after every edit: empty text gives the prompt, text failing regEx gives
					// "invalid", and a match clears the error.
					if(email_id.getText().length()<1)
					{
						email_id.setError("please enter your email-id!");
					}
					else if(!(email_id.getText().toString().matches(regEx)))
				    {
						email_id.setError("invalid email-id!");
				    }
					else
					{
						email_id.setError(null);
						
					}
				}
			});
	    password.setError("please enter four digit pin code!");
   	 password.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			
					// Only the length is tested, so any four or more characters clear the error;
					// this check does not require digits.
					if(password.getText().length()< 4 )
					{
						password.setError("please enter four digit pin code!");
					}
					else{
						password.setError(null);
						
					}
			}
		});
   	 
   	 
   	 submit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Checks run in order: empty email, then empty pin (both trimmed), then
				// connectivity. The live field errors do not block this, so an email that fails
				// regEx is still sent.
				if(email_id.getText().toString().trim().equalsIgnoreCase(""))
				{
					matchDilog(1);
				}
				else if(password.getText().toString().trim().equalsIgnoreCase(""))
				{
					matchDilog(3);
				}
				else if(connected==true)
				{
				
					new VerifyNewProfile().execute();
				}
				else
				{
					sorry_msg();
				}
			}
   	 });
	}
	
	/**
	 * Fills the shared popup layout with text chosen by messageId; this class calls it only with 1
	 * and 3, and any other id keeps the layout's own text.
	 */
	protected void matchDilog(int messageId) 
    {
		// custom dialog
	    final Dialog dialog = new Dialog(context,R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.popup);
		dialog.setCancelable(true);
		ImageButton cross = (ImageButton)dialog.findViewById(R.id.imageButton1);
	    TextView message=(TextView)dialog.findViewById(R.id.iscorrect);
	    switch (messageId) {
        case 1:
        	message.setText("please enter registered email-id!");
            break;
        case 2:
        	message.setText("your email-id is not matched!");
            break;
        case 3:
        	message.setText("please enter registered pin code!");
            break;
        case 4:
        	message.setText("your pin code is not matched!");
            break;
        default:
            break;
    }
		cross.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
	    });
		dialog.show();
    }
	/**
	 * SplashsActivity routes straight to MenuActivity when it finds USER_AUTH equal to 1; commit()
	 * writes on the calling thread, here the background one.
	 */
	public void saveInfo()
	{
		SharedPreferences.Editor editor=sp.edit();
   		editor.putString("USER_AUTH", "1");
   		editor.commit();
   		
	}
	/**
	 * Runs the login request off the UI thread, while onPreExecute and onPostExecute run on the UI
	 * thread before and after it.
	 */
	class VerifyNewProfile extends AsyncTask<String, String, String> 
	{
		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(RegisterLogInActivity.this);
			pDialog.setMessage("verifying...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
			Log.d("Hoche 1", "Hobe hobe");
		}

		/**
		 * Verifying login details in Background Thread
		 * */
		@Override
		protected String doInBackground(String... args) {
			Log.d("Hoche 2", "Hobe hobe");
		
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			// Both values are trimmed, matching the emptiness checks in onClick.
			params.add(new BasicNameValuePair("email", email_id.getText().toString().trim()));
			params.add(new BasicNameValuePair("pin", password.getText().toString().trim()));
			Log.d("Hoche 3", "Hobe hobe");
			// Sending an HTTP POST request to PHP
			JSONObject json = jsonParser.makeHttpRequest(url_verify_profile, "POST", params);
			Log.d("Create Response", "Hello");
				// Checking for SUCCESS TAG
			try {
				// A null json or a missing tag throws and lands in the catch.
				success = json.getString(TAG_SUCCESS);
				msg=json.getString(TAG_MSG);
				// The code is also stored as SUC so onPostExecute can read it back from
				// preferences.
				SharedPreferences.Editor editor=sp.edit();
		   		editor.putString("SUC", success);
		   		editor.commit();
				Log.d("SUC", success);
				if(success.trim().equalsIgnoreCase("1"))
				{
					saveInfo();
				}
				
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				// no answer: an earlier attempt's code must not be read as this one's
				success = "";
				msg = "no internet connectivity";
				sp.edit().remove("SUC").commit();
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * * **/
	
		@Override
		protected void onPostExecute(String file_url) {
			// Reads SUC, not the success field: "1" and "2" choose dialog types 1 and 2, and
			// anything else, including the empty default after a failure, chooses 0.
			pDialog.dismiss();
			String val="";
			val=sp.getString("SUC", val);
			if(val.trim().equalsIgnoreCase("1"))
			{
				beforeSaveDialog(1);
			}
			else if(val.trim().equalsIgnoreCase("2"))
			{
				beforeSaveDialog(2);
			}
			else
			{
				beforeSaveDialog(0);
			}
		}
	}
	
	@SuppressLint("DefaultLocale")
    protected void beforeSaveDialog(int messageType)
    {
	   final Dialog dialog = new Dialog(context,R.style.CustomDialogTheme);
	   dialog.setContentView(R.layout.popup);
	   dialog.setCancelable(true);
	   ImageButton cross=(ImageButton)dialog.findViewById(R.id.imageButton1);
	   TextView message=(TextView)dialog.findViewById(R.id.iscorrect);
	   // Case 0 has no break and falls through to case 1, so types 0 to 2 all show msg in lower
	   // case; any other type keeps the layout's own text.
	   switch (messageType) {
       case 0: 
           //tells the message from server
    	   
       case 1: 
    	   message.setText(""+msg.toLowerCase());
           break;
        
       case 2: 
    	   message.setText(""+msg.toLowerCase());
           break;
   }
	   cross.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				// Tests the success field: after code 1 the close button opens MenuActivity and
				// then dismisses, otherwise it only dismisses.
				if(success.equalsIgnoreCase("1"))
				{
					startActivity(new Intent(RegisterLogInActivity.this,MenuActivity.class));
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
	 * Shown when connected was false at onCreate, using the separate sorry_popup layout with fixed
	 * text.
	 */
	protected void sorry_msg()
	 {
		// custom dialog
		 final Dialog dialog = new Dialog(context,R.style.CustomDialogTheme);
		 dialog.setContentView(R.layout.sorry_popup);
		 dialog.setCancelable(true);
		 ImageButton cross=(ImageButton)dialog.findViewById(R.id.imageButton1);
		 TextView message=(TextView)dialog.findViewById(R.id.iscorrect);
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
	 * Empty override, so the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}

}
