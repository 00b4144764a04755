/*
 * Main menu screen. It greets the user with the lowercased first word of the contact name stored
 * under ID 1 and routes each button to its screen: profile, help, the two search histories, a
 * share chooser, and MenuSubActivity with FLAG_CAR set to "Passenger" or "Driver". The video
 * button opens a link only when Utils.isNetworkAvailable reports a connection, else it shows an
 * alert. Back opens a quit dialog instead of leaving directly.
 */
package com.obvatra.supertron.siplcarpool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class MenuActivity extends Activity {

	ImageButton profile, looking4, offerCar, share, help;
	Button look_srch, creat_srch;
	TextView name;
	final Context context = this;
	/**
	 * Updated on each video-button click from Utils.isNetworkAvailable; it is not read anywhere
	 * else.
	 */
	boolean connected= false;
	
	@SuppressLint("DefaultLocale")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// finish() does not return from onCreate, so the layout and listeners below are still set
		// up before the activity closes.
		if (getIntent().getBooleanExtra("EXIT", false)) {
			finish();
		}
		setContentView(R.layout.menu);
		DataBaseHandler db = new DataBaseHandler(this);
		profile = (ImageButton) findViewById(R.id.myprofile);
		looking4 = (ImageButton) findViewById(R.id.lukngfor);
		offerCar = (ImageButton) findViewById(R.id.offringfor);
		look_srch = (Button) findViewById(R.id.text1);
		creat_srch = (Button) findViewById(R.id.text2);
		name = (TextView) findViewById(R.id.name);
		share = (ImageButton) findViewById(R.id.share);
		help = (ImageButton) findViewById(R.id.helpicon);

		// Requires a contact with ID 1 in the database. A name of " Foo Bar " trims to "Foo Bar",
		// splits to "Foo", lowercases to "foo" and shows "hi, foo"; an empty name gives "hi, ".
		String full_nm = db.getContact(1).getName();
		String[] tokens = full_nm.trim().split(" ");
		String nm = tokens[0].trim();
		String nm1 = nm.toLowerCase();
		name.setText("hi, " + nm1);
		profile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				startActivity(new Intent(MenuActivity.this,
						ProfileFinalActivity.class));
			}
		});

		help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				startActivity(new Intent(MenuActivity.this, Help.class));
			}
		});
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(
						android.content.Intent.EXTRA_TEXT,
						"CAR POOL\nIf you like it, then share with your friends\nhttps://play.google.com/store/apps/details?id=com.obvatra.supertron.siplcarpool&hl=en");
				startActivity(Intent.createChooser(i, "share with"));
			}
		});

		look_srch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				startActivity(new Intent(MenuActivity.this,
						HistoryLookingSearchesActivity.class));
			}
		});

		creat_srch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				startActivity(new Intent(MenuActivity.this,
						HistoryOfferSearchesActivity.class));
			}
		});

		looking4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(MenuActivity.this, MenuSubActivity.class);
				Bundle b = new Bundle();
				// MenuSubActivity receives the role as the FLAG_CAR string: "Passenger" here,
				// "Driver" for the offer button.
				b.putString("FLAG_CAR", "Passenger");
				in.putExtras(b);
				startActivity(in);

			}
		});
		offerCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent in = new Intent(MenuActivity.this, MenuSubActivity.class);
				Bundle b = new Bundle();
				b.putString("FLAG_CAR", "Driver");
				in.putExtras(b);
				startActivity(in);
			}
		});
		Button video1 = (Button) findViewById(R.id.button1);
		video1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				
				// Checked at click time, so the link opens only when the network is available at
				// that moment.
				connected = Utils.isNetworkAvailable(MenuActivity.this);
				
				if(connected==true)
				{
					Intent browse = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://www.youtube.com/watch?v=staCabsrQNA"));
					startActivity(browse);		
					
				}
				else{	
				
					AlertDialog alert_back = new AlertDialog.Builder(
							MenuActivity.this).create();
					alert_back.setTitle("Connection Lost");
					alert_back.setMessage("No Internet Connectivity");
					alert_back.setButton2("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					alert_back.show();
				}
				
			}
		});
		
		
	}
	
	@Override
	public void onBackPressed() {
		
		final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.quit);
		dialog.setCancelable(true);

		ImageButton yes = (ImageButton) dialog.findViewById(R.id.yes);
		ImageButton no = (ImageButton) dialog.findViewById(R.id.no);

		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// CLEAR_TOP brings an existing FirstLogInActivity forward by removing the
				// activities above it, and the EXIT extra is the same flag this class's onCreate
				// checks before finishing.
				Intent intent = new Intent(getApplicationContext(),
						FirstLogInActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("EXIT", true);
				startActivity(intent);
				// Finishes this menu as well, so it does not remain if FirstLogInActivity was not
				// already in the stack.
				finish();
				dialog.dismiss();
			}
		});

		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.show();
		Log.d("Val","result 11");
	}
}
