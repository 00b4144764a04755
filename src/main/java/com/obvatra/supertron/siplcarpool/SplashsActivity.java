/*
 * Shows a splash screen, then opens the next screen chosen by USER_AUTH in the car_pool
 * preferences: "1" opens MenuActivity, "2" opens RegisterLogInActivity, and anything else,
 * including the empty default, opens FirstLogInActivity. onCreate loads that value and posts a
 * ticking Runnable on the Handler. onTouchEvent cancels the tick and routes at once when the
 * screen is touched.
 */
package com.obvatra.supertron.siplcarpool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.Window;

public class SplashsActivity extends Activity {
	SharedPreferences sp;
    // Timer
	    protected int seconds = 2;
	
	// Handler
	    Handler handler = new Handler();
	    String user="";
	    
	// Counts down once per second, then opens the next screen depending on the stored login state
	private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            long endTime = System.currentTimeMillis();

            seconds--;

            // If there is time left
            if (seconds > 0) {
                // Set off next interval
                handler.postAtTime(this, endTime);
                handler.postDelayed(runnable, 1000);

            }
            
            else
            {
            	if(user.trim().equalsIgnoreCase("1"))
            	{
            		startActivity(new Intent(SplashsActivity.this,MenuActivity.class));
            		// Pending ticks are removed before finish() so no queued run routes a second
            		// time.
            		handler.removeCallbacks(runnable);
            		finish();
            	}
            	else if(user.trim().equalsIgnoreCase("2"))
            	{
            		startActivity(new Intent(SplashsActivity.this,RegisterLogInActivity.class));
            		handler.removeCallbacks(runnable);
            		finish();
            	}
            	else
            	{
            		Intent it=new Intent(SplashsActivity.this,FirstLogInActivity.class);
            		startActivity(it);
            		handler.removeCallbacks(runnable);
            		finish();
            	}
            	
            }
        }
    };

	@Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);    
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	if (getIntent().getBooleanExtra("EXIT", false))
		{
		    finish();    
		}
   	 setContentView(R.layout.splash);
   	 sp=getSharedPreferences("car_pool", Context.MODE_PRIVATE);
   	 user=sp.getString("USER_AUTH", user);
   	 // Clears any pending tick first, so onCreate leaves only its own posting queued.
   	 handler.removeCallbacks(runnable);
         handler.postDelayed(runnable, 1000);
    
	}
	
		  @Override
		    public boolean onTouchEvent(final MotionEvent event) {
			 final int action = event.getAction();

		     // Only ACTION_DOWN routes, making the same three-way choice as the timer; returning
		     // true consumes every touch event.
		     if (action == MotionEvent.ACTION_DOWN) {
		    	 handler.removeCallbacks(runnable);
		    	 if(user.trim().equalsIgnoreCase("1"))
		     	{
		     		startActivity(new Intent(SplashsActivity.this,MenuActivity.class));
		     		handler.removeCallbacks(runnable);
		     		finish();
		     	}
		    	 else if(user.trim().equalsIgnoreCase("2"))
		     	{
		     		startActivity(new Intent(SplashsActivity.this,RegisterLogInActivity.class));
		     		handler.removeCallbacks(runnable);
		     		finish();
		     	}
		    	 else
		     	{
		     		Intent it=new Intent(SplashsActivity.this,FirstLogInActivity.class);
		     		startActivity(it);
		     		handler.removeCallbacks(runnable);
	             	finish();
		     	}
		         
		     }

		     return true;
		 }
}
