/*
 * Collects a regular (weekly) carpool search and hands it to FindRegularResult. The user enters
 * departure and destination places, picks a departure time and an optional return time from time
 * dialogs, adds extra information, and ticks weekdays. Place boxes get suggestions from the Google
 * Places autocomplete web service; two AsyncTask classes fetch them off the main thread and
 * install a fresh adapter in onPostExecute. The eight day check boxes stay in step through the
 * shared fields checkedDays, flag, allDay and day1 to day7. On submit the fields are checked in a
 * fixed order and the day codes are joined into one string. If the network was available at
 * creation, the values go to FindRegularResult; otherwise a popup is shown.
 */
package com.obvatra.supertron.siplcarpool;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The FindRegularActivity collects the search information for the regular option 
 * and starts the FindRegularResult.java Activity which returns the details of the available 
 * rides. 
*/
public class FindRegularActivity extends Activity 
{
    /**
     * Holds the departure time as "HH:mm", written by updateTime; touching it opens the departure
     * time dialog.
     */
    EditText dep_time;    
    EditText return_time;    
    EditText extra_info;
    TextView frequency;
    
    /**
     * Seeded with the current time in onCreate and overwritten by either time callback, so both
     * pickers start from the same pair of values.
     */
    private int pHour;
    private int pMinute;
    
    RadioGroup return_trip;
    ImageButton menu,back,submit,share;
    RadioButton return_yn;
    /**
     * Trimmed label of the checked return radio button; "yes" in any letter case shows
     * return_time.
     */
    String re_yn = "";
    final Context context = this;
    
    CheckBox everyday,sun,mon,tue,wed,thu,fri,sat;
    AutoCompleteTextView dep_place,des_place;
    
    String success="";
    String day_all="";
    /**
     * Sampled once in onCreate; submit reads this stored value rather than checking the network
     * again.
     */
    boolean connected = false; 
    /**
     * Filled from the views when submit is pressed; goNextActivity forwards these values.
     */
    String dep_loc="", des_loc="", dep_t="",return_t="",add_info="";
    /**
     * allDay is "everyday" while the everyday box is checked; day1 to day7 hold su, mo, tu, we,
     * th, fr, sa for Sunday to Saturday, or "" when that box is unchecked.
     */
    String allDay="",day1="",day2="",day3="",day4="",day5="",day6="",day7="";
    /**
     * type is copied from the "TYPE2" extra and forwarded as "TYPE"; ct holds today's date
     * formatted as yyyy/MM/dd.
     */
    String type = "",ct="";
    /**
     * checkedDays counts the checked day boxes, from 0 to 7. flag tells the everyday listener who
     * unchecked it: 1 means the user did, so all seven days are cleared; 0 means a day listener
     * did, so the other days stay checked.
     */
    int checkedDays = 0,flag = 1;
    
    /**
     * Only TIME_DIALOG_ID and TIME_DIALOG_ID_RETURN are handled by onCreateDialog; any other id
     * gets null.
     */
    static final int DATE_DIALOG_ID = 0;
    static final int DATE_DIALOG_ID_RETURN = 1;
    static final int TIME_DIALOG_ID = 2;
    static final int TIME_DIALOG_ID_RETURN = 3;
	
  //for autocomplete
    public ArrayAdapter<String> adapter;
    
    //the callback received when the user "sets" the time in the dialog
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        // Receives a 24-hour hourOfDay (0 to 23) even though the dialog is built in 12-hour mode.
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            pHour = hourOfDay;
            pMinute = minute;
            updateTime();
        }
    };

  //updates the time we display in the TextView
    private void updateTime() {
    	// Example: hour 9 and minute 5 give "09:05". setText fires the departure watcher, which
    	// then clears the field's error.
    	dep_time.setText(
        		new StringBuilder()
                        .append(pad(pHour)).append(":")
                        .append(pad(pMinute)));
    }
    
    /**
     * Same as mTimeSetListener, but it writes into return_time through updateReturnTime.
     */
    private TimePickerDialog.OnTimeSetListener mReturnTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            pHour = hourOfDay;
            pMinute = minute;
            updateReturnTime();
        }
    };
    
  //updates the time we display in the TextView
    private void updateReturnTime() {
    	return_time.setText(
        		new StringBuilder()
                        .append(pad(pHour)).append(":")
                        .append(pad(pMinute)));
    }
    
    /**
     * Adds a leading zero below 10, so 7 becomes "07" and 23 stays "23".
     */
    private static String pad(int c) {
        if (c >= 10)
           return String.valueOf(c);
        else
           return "0" + String.valueOf(c);
    }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.find_regular_carpool);
        // This local shadows the adapter field. The text watchers below capture this local when
        // they call clear(), while GetPlaces and GetDestinationPlaces assign a fresh adapter to the
        // field and attach it to one box each.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(FindRegularActivity.this,R.layout.item_list);
        connected = Utils.isNetworkAvailable(this);
        
        // The starting intent must carry extras; if the "TYPE2" key is absent, type is null here.
        type = getIntent().getExtras().getString("TYPE2");
        
        menu=(ImageButton)findViewById(R.id.menu);
        back=(ImageButton)findViewById(R.id.back);
        dep_place = (AutoCompleteTextView) this.findViewById(R.id.departure);
        des_place = (AutoCompleteTextView) this.findViewById(R.id.destination);
        dep_time = (EditText)findViewById(R.id.dtime);
        return_time = (EditText)findViewById(R.id.rtime);
        extra_info = (EditText)findViewById(R.id.addinfo);  
        submit = (ImageButton)findViewById(R.id.search);
        return_trip = (RadioGroup) findViewById(R.id.radiogrp1);
        share = (ImageButton)findViewById(R.id.share);
        
        frequency=(TextView)findViewById(R.id.frequncyh1);
        everyday = (CheckBox)findViewById(R.id.checkBox8);
        sun = (CheckBox)findViewById(R.id.checkBox1);
        mon = (CheckBox)findViewById(R.id.checkBox2);
        tue = (CheckBox)findViewById(R.id.checkBox3);
        wed = (CheckBox)findViewById(R.id.checkBox4);
        thu = (CheckBox)findViewById(R.id.checkBox5);
        fri = (CheckBox)findViewById(R.id.checkBox6); 
        sat = (CheckBox)findViewById(R.id.checkBox7);
        
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Date date = new Date();
		ct=(dateFormat.format(date));
        
        // The error is set before any input so the empty field is flagged at once; the watcher
        // below keeps it in step with the text.
        dep_time.setError("please enter deperture time!");
		dep_time.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
					// Any text of length 1 or more clears the error; emptying the field restores
					// it.
					if (dep_time.getText().length() < 1) {
						dep_time.setError("please enter deperture time!");
					} else {						
						dep_time.setError(null);
					}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
													
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
		});
		
		// Same pattern as the departure time field; hiding the field through the radio group also
		// empties it and so sets this error again.
		return_time.setError("please enter return time!");
		return_time.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
					if (return_time.getText().length() < 1) {
						return_time.setError("please enter return time!");
					} else {						
						return_time.setError(null);
					}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
													
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
		});
		// Focus goes to the frequency label so its "select a day" error is visible from the start.
		frequency.requestFocus();
		frequency.setError("please select at least one day!");
		
        //checkbox logic
        everyday.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			 
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              // Checking each day box fires that box's listener. From an empty state: sun moves
              // the count to 1, sets flag 0 and unchecks everyday, which re-enters below and only
              // clears allDay. mon to fri add counts with no further callback. sat reaches 7, sets
              // flag 1 and re-checks everyday, and that nested call sets allDay again. The
              // assignments after the seven calls then fix the final state at 7, flag 1,
              // "everyday".
              if(isChecked){
            	  sun.setChecked(true);
            	  mon.setChecked(true);
            	  tue.setChecked(true);
            	  wed.setChecked(true);
            	  thu.setChecked(true);
            	  fri.setChecked(true);
            	  sat.setChecked(true);
            	  checkedDays = 7;
            	  flag=1;
            	  allDay = "everyday";
            	  frequency.setError(null);
            	  
              }else{
            	  // Example: with all seven checked the user unchecks mon. The count drops to 6,
            	  // the mon listener sets flag 0 and unchecks everyday, and this branch clears
            	  // only allDay, leaving the six other codes.
            	  if(flag==0){//using only when we are using another checkboxex
            	  allDay="";}
            	  else{
            		  // User cleared everyday: each setChecked(false) runs that day's listener,
            		  // which decrements the count and empties its code; everyday is already
            		  // unchecked so no re-entry happens. flag is left at 0 by the last day
            		  // listener.
            		  sun.setChecked(false);
            		  mon.setChecked(false);
            		  tue.setChecked(false);
            		  wed.setChecked(false);
            		  thu.setChecked(false);
            		  fri.setChecked(false);
            		  sat.setChecked(false);
                	  checkedDays = 0;
                	  allDay="";
                	  //and we click on everyday for cancel
                	  frequency.requestFocus();
            		  frequency.setError("please select at least one day!");
                	  }
           	  }
            }
          });
        
        sun.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			 
            // Every day listener follows this pattern: adjust checkedDays, set or clear its own
            // code, and re-raise the frequency error when the count reaches 0.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              if(isChecked){
            	  checkedDays++;
            	  day1="su";
            	  frequency.setError(null);
              }else{
            		  checkedDays--;
                	  day1="";
                	  if(checkedDays==0){
                	  frequency.requestFocus();
                	  frequency.setError("please select at least one day!");
                	  }
            		  
           	  }
              // flag must be set before setChecked, because the everyday listener runs inside that
              // call and reads it. Checking everyday when it is already checked, or unchecking it
              // when unchecked, triggers no callback.
              if(checkedDays==7){
            	  flag=1;
                  everyday.setChecked(true);
                  }
              else{
            	  flag=0;
            	  everyday.setChecked(false);
              }
            }
          });
        
        // Same counting as the Sunday box, with "mo" kept in day2.
        mon.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			 
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              if(isChecked){
            	  checkedDays++;
            	  day2="mo";
            	  frequency.setError(null);
              }else{
            	  checkedDays--;
            	  day2="";
            	  if(checkedDays==0){
                	  frequency.requestFocus();
                	  frequency.setError("please select at least one day!");
                	  }
           	  }
              if(checkedDays==7){
            	  flag=1;
                  everyday.setChecked(true);  
                  }
              else{
            	  flag=0;
            	  everyday.setChecked(false);
              }
            }
          });
        
        tue.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			 
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              if(isChecked){
            	  checkedDays++;
            	  day3="tu";
            	  frequency.setError(null);
              }else{
            	  checkedDays--;
            	  day3="";
            	  if(checkedDays==0){
                	  frequency.requestFocus();
                	  frequency.setError("please select at least one day!");
                	  }
           	  }
              if(checkedDays==7){
            	  flag=1;
                  everyday.setChecked(true);  
                  }
              else{
            	  flag=0;
            	  everyday.setChecked(false);
              }
            }
          });
        
        wed.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			 
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              if(isChecked){
            	  checkedDays++;
            	  day4="we";
            	  frequency.setError(null);
              }else{
            	  checkedDays--;
            	  day4="";
            	  if(checkedDays==0){
                	  frequency.requestFocus();
                	  frequency.setError("please select at least one day!");
                	  }
           	  }
              if(checkedDays==7){
            	  flag=1;
                  everyday.setChecked(true);  
                  }
              else{
            	  flag=0;
            	  everyday.setChecked(false);
              }
            }
          });
        
        thu.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			 
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              if(isChecked){
            	  checkedDays++;
            	  day5="th";
            	  frequency.setError(null);
              }else{
            	  checkedDays--;
            	  day5="";
            	  if(checkedDays==0){
                	  frequency.requestFocus();
                	  frequency.setError("please select at least one day!");
                	  }
           	  }
              if(checkedDays==7){
            	  flag=1;
                  everyday.setChecked(true);  
                  }
              else{
            	  flag=0;
            	  everyday.setChecked(false);
              }
            }
          });
        
        fri.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			 
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              if(isChecked){
            	  checkedDays++;
            	  day6="fr";
            	  frequency.setError(null);
              }else{
            	  checkedDays--;
            	  day6="";
            	  if(checkedDays==0){
                	  frequency.requestFocus();
                	  frequency.setError("please select at least one day!");
                	  }
           	  }
              if(checkedDays==7){
            	  flag=1;
                  everyday.setChecked(true);  
                  }
              else{
            	  flag=0;
            	  everyday.setChecked(false);
              }
            }
          });
        
        // Same as the other days with "sa" in day7. In the cascade from the everyday box, this is
        // the seventh call that lifts the count to 7.
        sat.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			 
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              if(isChecked){
            	  checkedDays++;
            	  day7="sa";
            	  frequency.setError(null);
              }else{
            	  checkedDays--;
            	  day7="";
            	  if(checkedDays==0){
                	  frequency.requestFocus();
                	  frequency.setError("please select at least one day!");
                	  }
           	  }
              if(checkedDays==7){
            	  flag=1;
                  everyday.setChecked(true);  
                  }
              else{
            	  flag=0;
            	  everyday.setChecked(false);
              }
            }
          });
        
          
        
        // Closes this screen and returns to whatever started it.
        back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				FindRegularActivity.this.finish();				
			}	
			  
		  });
        
        // Offers a plain-text share message through the system chooser.
        share.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, "CAR POOL"+"\n"+"If you like it, then share with your friends"+"\n"+"https://play.google.com/store/apps/details?id=com.obvatra.supertron.siplcarpool&hl=en");
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "share with"));
					
			}	
		  });
        
        menu.setOnClickListener(new OnClickListener() {
 		
			@Override
			public void onClick(View v) {
				// Returns to MenuSubActivity with CLEAR_TOP and the EXIT123 extra, then finishes
				// this screen.
				Intent menu=new Intent(getApplicationContext(), MenuSubActivity.class);
				menu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				menu.putExtra("EXIT123",true);
				startActivity(menu);
				finish();
			}
		});
        
        // A "yes" answer shows the return time field; any other answer hides it and empties it.
        return_trip.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                
    			// find which radio button is selected
                return_yn = (RadioButton) findViewById(checkedId);
                re_yn = return_yn.getText().toString().trim();
                
                if (re_yn.trim().equalsIgnoreCase("yes"))
                {                	
                	return_time.setVisibility(View.VISIBLE);
                }
                else
                {                	
                	return_time.setVisibility(View.GONE);
                	return_time.setText("");
                }
            }
        });
        
        // Fires on every touch event, not just a tap. showDialog creates the dialog for an id once
        // through onCreateDialog and reuses it, so later openings keep the picker's last time.
        // Returning false lets the EditText handle the touch too.
        dep_time.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showDialog(TIME_DIALOG_ID);
				return false;
			}
		});
        
        return_time.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showDialog(TIME_DIALOG_ID_RETURN);
				return false;
			}
		});
        
        
        //get the current time
        Calendar calTime = Calendar.getInstance();
        // Runs before any touch can open a picker, so the first dialog opens at the current time.
        pHour = calTime.get(Calendar.HOUR_OF_DAY);
        pMinute = calTime.get(Calendar.MINUTE);
		    
        //Set the Adapter
        adapter.setNotifyOnChange(true);
        dep_place.setAdapter(adapter);
        des_place.setAdapter(adapter);
        dep_place.setError("please enter deperture place!");
		dep_place.addTextChangedListener(new TextWatcher() {
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Fewer than 2 characters keeps the field flagged.
					if (dep_place.getText().length() < 2) {
						dep_place.setError("please enter deperture place!");
					} else {						
						dep_place.setError(null);
					}
			// count is the number of characters inserted by this change. Typing one letter (count
			// 1) or pasting 4 or 7 characters starts a lookup; deletions give count 0 and start
			// none. Choosing a suggestion replaces the text, and count becomes that suggestion's
			// length.
			if ((count%3)==1)
            {	
        		adapter.clear();
				// Getting a response from the geolocation
				GetPlaces task = new GetPlaces();
				task.execute(new String[] { dep_place.getText().toString() });
			}
				
		}

			public void afterTextChanged(Editable s) {			
			}
		});
		
		des_place.setError("please enter destination place!");
		des_place.addTextChangedListener(new TextWatcher() {
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (des_place.getText().length() < 2) {
						des_place.setError("please enter destination place!");
					} else {						
						des_place.setError(null);
					}
			// Same trigger rule as the departure box, here feeding the destination box.
			if ((count%3)==1)
            {	
        		adapter.clear();
				// Getting a response from the geolocation
				GetDestinationPlaces task = new GetDestinationPlaces();
				task.execute(new String[] { des_place.getText().toString() });
			}
		}

			public void afterTextChanged(Editable s) {			
			}
		});
		
		//navigate to next page
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each check below stops at the first empty value and shows a popup with the
				// matching message id (1, 2, 4, 9 or 10).
				dep_loc = dep_place.getText().toString().trim();
				des_loc = des_place.getText().toString().trim();
				dep_t = dep_time.getText().toString().trim();
				return_t = return_time.getText().toString().trim();
				add_info = extra_info.getText().toString().trim();
				if (dep_loc.trim().equalsIgnoreCase("")) {
					beforeCreateAlert(1);
				} else if (des_loc.trim().equalsIgnoreCase("")) {
					beforeCreateAlert(2);
				}
				else if (dep_t.trim().equalsIgnoreCase("")) {
					beforeCreateAlert(4);
				}
				else if (add_info.trim().equalsIgnoreCase("")) {
					beforeCreateAlert(9);
				}
				else if(day1.trim().equalsIgnoreCase("") && day2.trim().equalsIgnoreCase("") && day3.trim().equalsIgnoreCase("") && day4.trim().equalsIgnoreCase("") && day5.trim().equalsIgnoreCase("") && day6.trim().equalsIgnoreCase("") && day7.trim().equalsIgnoreCase("") && allDay.trim().equalsIgnoreCase(""))
				{
					beforeCreateAlert(10);
				}				
				else {
					// allDay takes precedence; otherwise the codes are joined in
					// Sunday-to-Saturday order, so Monday plus Friday gives "mo,fr" and a single
					// Wednesday gives "we".
					String day="";
					if (!allDay.trim().equalsIgnoreCase("")) {
						day=allDay;
					}
					else{
						if (!day1.trim().equalsIgnoreCase("")) {
							if (!day.trim().equalsIgnoreCase("")) {
									day=day+","+day1;
							}else day = day1;
						}
						
						if (!day2.trim().equalsIgnoreCase("")) {
							if (!day.trim().equalsIgnoreCase("")) {
									day=day+","+day2;
							}else day = day2;
						}
						if (!day3.trim().equalsIgnoreCase("")) {
							if (!day.trim().equalsIgnoreCase("")) {
								day=day+","+day3;
							}else day = day3;
						}
						if (!day4.trim().equalsIgnoreCase("")) {
							if (!day.trim().equalsIgnoreCase("")) {
								day=day+","+day4;
							} else day = day4;
						}
						if (!day5.trim().equalsIgnoreCase("")) {
							if (!day.trim().equalsIgnoreCase("")) {
								day=day+","+day5;
							}else day = day5;
						}
						if (!day6.trim().equalsIgnoreCase("")) {
							if (!day.trim().equalsIgnoreCase("")) {
								day=day+","+day6;
							}else day = day6;
						}
						if (!day7.trim().equalsIgnoreCase("")) {
							if (!day.trim().equalsIgnoreCase("")) {
								day=day+","+day7;
							}else day = day7;	
						}
					}
					day_all=day;
					// Uses the network state recorded in onCreate.
					if(connected == true)
					{
						goNextActivity();
					}
					else
					{
						sorry_msg();
					}
				}
			}
		});  
    }
    
    @Override
	protected Dialog onCreateDialog(int id) {
		TimePickerDialog dialog = null;
        switch (id) {
        case TIME_DIALOG_ID:
        	// The last argument false selects 12-hour display; the result is still delivered as a
        	// 24-hour hour.
        	dialog = new TimePickerDialog(this,mTimeSetListener, pHour, pMinute,false);
        	break;
        case TIME_DIALOG_ID_RETURN:
        	dialog = new TimePickerDialog(this,mReturnTimeSetListener, pHour, pMinute,false);
        	break;
        }
        return dialog;
	}
    
    /*Alert Boxes & dialog Boxes*/
    
    protected void beforeCreateAlert(int id){
    	
		// custom dialog
		final Dialog dialog = new Dialog(context,R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.popup);
		dialog.setCancelable(true);
		

		ImageButton cross = (ImageButton) dialog.findViewById(R.id.imageButton1);
		TextView message = (TextView) dialog.findViewById(R.id.iscorrect);
		
		// Only ids 1 to 4 and 6 to 10 set a message; any other id shows the popup layout's own
		// text.
		switch (id) {
		case 1:
			message.setText("please enter departure place");
			break;
		case 2:
			message.setText("please enter destination place");
			break;
		case 3:
			message.setText("please enter departure date");
			break;
		case 4:
			message.setText("please enter departure time");
			break;
		case 6:
			message.setText("please enter return time");
			break;
		case 7:
			message.setText("please enter car make");
			break;
		case 8:
			message.setText("please enter car number");
			break;
		case 9:
			message.setText("please enter additional information");
			break;
		case 10:
			message.setText("please select a day first");
			break;
		default:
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
     * Called after every submit check has passed. This activity is not finished, so going back
     * returns here with the fields still filled.
     */
    public void goNextActivity() {
		// The places are passed on as typed: FindRegularResult URL-encodes them. Only DEP, DES,
		// DEP_TIME, DAY_ALL and TYPE reach FindRegularResult.
		Intent i = new Intent(this, FindRegularResult.class);
		Bundle b = new Bundle();
		b.putString("DEP", dep_loc.trim());
		b.putString("DES", des_loc.trim());
		b.putString("DEP_TIME", dep_t.trim());
		b.putString("DAY_ALL", day_all.trim());
		b.putString("TYPE", type.trim());
		i.putExtras(b);		
		startActivity(i);				
	}
    
    //sorry msg when there is no internet connectivity
    protected void sorry_msg()
    {
    	// Same popup pattern as beforeCreateAlert, with its own layout and a fixed message.
    	final Dialog dialog = new Dialog(context,R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.sorry_popup);
		dialog.setCancelable(true);

		ImageButton cross = (ImageButton) dialog.findViewById(R.id.imageButton1);
		TextView message = (TextView) dialog.findViewById(R.id.iscorrect);
		message.setText("no internet connectivity");
		
		
		cross.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
    }
    
    /**
     * Fetches departure suggestions for the text in params[0] and installs them on dep_place.
     */
    class GetPlaces extends AsyncTask<String, Void, ArrayList<String>> {

		@Override
		protected ArrayList<String> doInBackground(String... params) {
			Log.d("gottaGo", "doInBackground");
			ArrayList<String> predictionsArr = new ArrayList<String>();

			try {
				URL googlePlaces = new URL("https://maps.googleapis.com/maps/api/place/autocomplete/json?input="
						+ URLEncoder.encode(params[0], "UTF-8")
						+ "&types=geocode&components=country:in&sensor=true&key="
						+ "YOUR_API_KEY");

				// To read the response
				URLConnection tc = googlePlaces.openConnection();
				BufferedReader in = new BufferedReader(new InputStreamReader(tc.getInputStream()));
				StringBuffer sb = new StringBuffer();
				String line;
				try {
					while ((line = in.readLine()) != null) {
						sb.append(line);
					}
				} finally {
					// The finally block closes the reader even when reading fails.
					in.close();
				}

				JSONObject predictions = new JSONObject(sb.toString());
				// If "predictions" is missing, getString throws JSONException and the method
				// returns an empty list.
				JSONArray ja = new JSONArray(predictions.getString("predictions"));

				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = (JSONObject) ja.get(i);
					predictionsArr.add(jo.getString("description"));
				}
			} catch (IOException e) {
				Log.e("YourApp", "GetPlaces : doInBackground", e);
			} catch (JSONException e) {
				Log.e("YourApp", "GetPlaces : doInBackground", e);
			}

			return predictionsArr;
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			Log.d("YourApp", "onPostExecute : " + result.size());
			// Runs on the UI thread. It replaces the adapter field with a new adapter and attaches
			// it to dep_place only; an empty result leaves the box with no suggestions.
			adapter = new ArrayAdapter<String>(getBaseContext(),R.layout.item_list);
	        adapter.setNotifyOnChange(true);
	        dep_place.setAdapter(adapter);
			for (String string : result) {
				Log.d("YourApp", "onPostExecute : result = " + string);
				adapter.add(string);
				adapter.notifyDataSetChanged();

			}
			
			Log.d("YourApp", "onPostExecute : autoCompleteAdapter" + adapter.getCount());
		}
	}
    
    /**
     * Same request and parsing as GetPlaces; the results go to des_place instead.
     */
    class GetDestinationPlaces extends AsyncTask<String, Void, ArrayList<String>> {

		@Override
		protected ArrayList<String> doInBackground(String... params) {
			Log.d("gottaGo", "doInBackground");
			ArrayList<String> predictionsArr = new ArrayList<String>();

			try {
				URL googlePlaces = new URL("https://maps.googleapis.com/maps/api/place/autocomplete/json?input="
						+ URLEncoder.encode(params[0], "UTF-8")
						+ "&types=geocode&components=country:in&sensor=true&key="
						+ "YOUR_API_KEY");

				// To read the response
				URLConnection tc = googlePlaces.openConnection();
				BufferedReader in = new BufferedReader(new InputStreamReader(
						tc.getInputStream()));

				StringBuffer sb = new StringBuffer();
				String line;

				try {
					while ((line = in.readLine()) != null) {
						sb.append(line);
					}
				} finally {
					in.close();
				}

				JSONObject predictions = new JSONObject(sb.toString());

				JSONArray ja = new JSONArray(predictions.getString("predictions"));

				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = (JSONObject) ja.get(i);
					predictionsArr.add(jo.getString("description"));

				}
			} catch (IOException e) {
				Log.e("YourApp", "GetPlaces : doInBackground", e);
			} catch (JSONException e) {
				Log.e("YourApp", "GetPlaces : doInBackground", e);
			}

			return predictionsArr;
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			Log.d("YourApp", "onPostExecute : " + result.size());
			// Attaches the new adapter to des_place only, leaving dep_place with the adapter it
			// already has.
			adapter = new ArrayAdapter<String>(getBaseContext(),R.layout.item_list);
	        adapter.setNotifyOnChange(true);
	        des_place.setAdapter(adapter);
			for (String string : result) {
				Log.d("YourApp", "onPostExecute : result = " + string);
				adapter.add(string);
				adapter.notifyDataSetChanged();

			}
			
			Log.d("YourApp", "onPostExecute : autoCompleteAdapter" + adapter.getCount());
		}
	}
	
}
