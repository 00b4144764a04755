/*
 * Shows a sub-menu of four image buttons for the carpool app. The role read from the FLAG_CAR
 * extra decides where the regular and casual buttons lead: a role of "Passenger" opens the find
 * screens, and any other role opens the create screens. Back closes the screen, and share opens
 * the system chooser with a plain-text message.
 */
package com.obvatra.supertron.siplcarpool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;

public class MenuSubActivity extends Activity{
	ImageButton regular;
	ImageButton casual;
	ImageButton back;
	ImageButton share;
	String i_am="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// When the caller sets EXIT123 to true, the activity asks to close as soon as it is
		// created.
		if(getIntent().getBooleanExtra("EXIT123", false)){
			finish();
		}
		setContentView(R.layout.menu_sub);
		Bundle bundle=getIntent().getExtras();
	    // The role is kept in a field so both click listeners can read it after onCreate returns.
	    i_am=bundle.getString("FLAG_CAR");
		regular=(ImageButton)findViewById(R.id.regular);
		casual=(ImageButton)findViewById(R.id.casual);
		back=(ImageButton)findViewById(R.id.back);
		share=(ImageButton)findViewById(R.id.share);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "CAR POOL\nIf you like it, then share with your friends\nhttps://play.google.com/store/apps/details?id=com.obvatra.supertron.siplcarpool&hl=en");
				startActivity(Intent.createChooser(sharingIntent, "share with"));
			}
		});
		regular.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The role is compared after trimming and ignoring case, so " passenger" also
				// takes the find path. The find screens get their mode under key TYPE2, and the
				// create screens under TYPE.
				if(i_am.trim().equalsIgnoreCase("Passenger")){
				Intent in=new Intent(MenuSubActivity.this, FindRegularActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("TYPE2", "regular");
				in.putExtras(bundle);
				startActivity(in);
				}
				else{
					Intent in=new Intent(MenuSubActivity.this, CreateRegularActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("TYPE", "regular");
					in.putExtras(bundle);
					startActivity(in);
				}
				
			}
		});
		casual.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same role test as the regular button, passing "casual" instead of "regular".
				if(i_am.trim().equalsIgnoreCase("Passenger")){
				Intent in=new Intent(MenuSubActivity.this, FindCasualActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("TYPE2", "casual");
				in.putExtras(bundle);
				startActivity(in);
				}
				else{
					Intent in=new Intent(MenuSubActivity.this, CreateCasualActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("TYPE", "casual");
					in.putExtras(bundle);
					startActivity(in);
				}
			}
		});
		
	}

}
