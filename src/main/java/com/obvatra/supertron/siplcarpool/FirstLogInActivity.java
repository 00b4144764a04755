/*
 * Shows the entry screen with two image buttons and a terms link. Each button opens its next
 * screen only if a network check made once in onCreate succeeded, and otherwise shows a "no
 * internet connectivity" popup. The terms link opens a dialog that can be dismissed. Both dialogs
 * use the activity context and the same custom theme, and each closes from an image button inside
 * its own layout.
 */
package com.obvatra.supertron.siplcarpool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

public class FirstLogInActivity extends Activity
{
	ImageButton fbLogin;
	ImageButton register;
	TextView t_c;
	final Context context = this;
	/**
	 * Set once from the check in onCreate, and the click handlers read this cached value. A
	 * connection gained or lost after the screen opens does not change which branch they take.
	 */
	boolean connected = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		   // An intent carrying EXIT=true asks this screen to close. finish() only schedules that,
		   // so the rest of onCreate still runs.
		   if (getIntent().getBooleanExtra("EXIT", false)) {
		   
		   
		    this.finish();
		 
		   }
		    setContentView(R.layout.login);
		    
		    fbLogin = (ImageButton) findViewById(R.id.facebook);
			register = (ImageButton) findViewById(R.id.register);
			t_c = (TextView) findViewById(R.id.trmscon);
			
			 connected=Utils.isNetworkAvailable(FirstLogInActivity.this);
			
			fbLogin.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) 
				{
					if (connected) {
						Intent i = new Intent(FirstLogInActivity.this,ProfileActivity.class);
						startActivity(i);
					}
					else
					{
						sorry_msg();
					}

				}
			});
			register.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (connected) {
						Intent i = new Intent(FirstLogInActivity.this,RegisterActivity.class);
						startActivity(i);
						}
						else
						{
							sorry_msg();
						}

				}
			});
			t_c.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					terms_conditions();
				}
			});
			
	}
	
	protected void terms_conditions() 
	{
		// A new dialog is built on every tap. Because it is cancelable, the back key closes it as
		// well as the cross button.
		final Dialog dialog = new Dialog(context,R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.trms_condition);
		dialog.setCancelable(true);
		
		ImageButton cross = (ImageButton) dialog.findViewById(R.id.imageButton1);
		cross.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});
		dialog.show();
		
	}
	protected void sorry_msg() {
		final Dialog dialog = new Dialog(context,R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.sorry_popup);
		dialog.setCancelable(true);			     
		
		ImageButton cross = (ImageButton) dialog.findViewById(R.id.imageButton1);
		TextView message = (TextView) dialog.findViewById(R.id.iscorrect);
		// The sorry_popup layout is also used by the history screen, so the message text is set
		// here to give this screen's reason.
		message.setText("no internet connectivity");
		cross.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
