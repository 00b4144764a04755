/*
 * Lists the user's past searches. With no network, it loads entries cached by
 * DataBaseHandlerSearchesLooking and shows them through HistoryLookingSearchesAdapter. With a
 * network, it reads a stored email, fetches the history as JSON on a background task, writes each
 * entry into the same cache, and shows the results through HistoryFindAdapter. An empty result on
 * either path opens a popup whose close button ends the activity. A share button sends a
 * plain-text invitation through the system chooser.
 */
package com.obvatra.supertron.siplcarpool;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryLookingSearchesActivity extends Activity
	{	
		ImageButton back,share;
		TextView tv;
		HistoryLookingSearchesAdapter adapter;
		ListView infoList;
		/**
		 * Filled only on the offline path.
		 */
		ArrayList<ContactSearchesLooking> infoArry = new ArrayList<ContactSearchesLooking>();
		final Context context = this;
		boolean connected = false;
		private HistoryFindAdapter objAdapter = null;
		String resultURL = "";
		String emailAdd = "";
		/**
		 * Replaced with a new list when a reply is parsed. If the reply is missing or empty, it
		 * stays the empty list created here, which leads to the "no items are found" popup.
		 */
		private List<HistoryFindBean> items = new ArrayList<HistoryFindBean>();
		HistoryFindBean objItem;
		/**
		 * Scratch values, overwritten for each JSON row in onPostExecute.
		 */
		String _type = "",_dep_time = "",_dep_loc = "",_des_loc = "",_de_date = "",_day_all = "";
		
		 @Override
		 public void onCreate(Bundle savedInstanceState)
		 {
				super.onCreate(savedInstanceState);
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				 setContentView(R.layout.history_searches);
				 // Created before the connectivity branch because the offline path reads from it
				 // straight away.
				 db = new DataBaseHandlerSearchesLooking(this);
				 infoList = (ListView) findViewById(R.id.list);
				 back = (ImageButton) findViewById(R.id.back);
				 tv = (TextView) findViewById(R.id.heading1);
				 tv.setText("history \u2013 searches");
					 share = (ImageButton) findViewById(R.id.share);
					 
				        back.setOnClickListener(new OnClickListener() 
						{

							@Override
							public void onClick(View arg0) 
							{
								HistoryLookingSearchesActivity.this.finish();
							}
						});
				        
				        share.setOnClickListener(new OnClickListener()
						{
					         @Override
					         public void onClick(View arg0) 
					         {
					        	 Intent sendIntent = new Intent();
					        	   sendIntent.setAction(Intent.ACTION_SEND);
					        	   StringBuilder userdetails = new StringBuilder();
					        	   userdetails.append("CAR POOL");
					        	   userdetails.append("\n");
					        	   userdetails.append("If you like it, then share with your friends");
					        	   userdetails.append("\n");
					        	   userdetails.append("https://play.google.com/store/apps/details?id=com.obvatra.supertron.siplcarpool&hl=en");
					        	   sendIntent.putExtra(Intent.EXTRA_TEXT,userdetails.toString());
					        	   sendIntent.setType("text/plain");

					        	   startActivity(Intent.createChooser(sendIntent,"share with"));
					
							}
						});
				        // This check picks the data source once each time the screen is created.
				        connected=Utils.isNetworkAvailable(HistoryLookingSearchesActivity.this);
				        if(!connected)
				        {
		                    // offline: show the searches cached in the local database
		                    List<ContactSearchesLooking> contacts = db.getAllContacts();
		           	         
		           	         for (ContactSearchesLooking cn : contacts) 
		           	         {
		           	           infoArry.add(cn);
		           	         }
		           	     
		           	         // There are no cached rows, so the popup opens and its close button
		           	         // finishes the activity.
		           	         if (infoArry.isEmpty())
		           	         {
		           	                  sorry_msg();     
		           	             } 
		           	         else
		           	            {  	 
		           	        			 adapter = new HistoryLookingSearchesAdapter(HistoryLookingSearchesActivity.this , R.layout.list_item,infoArry );
		           	         			 infoList.setAdapter(adapter);
		           	           }
				        }
				        else
				        {
				        	db1 = new DataBaseHandler(this);
				     		// Reads the contact row with id 1 and uses its email, trimmed, as the
				     		// key for the server query.
				     		contact = db1.getContact(1);
				     		
				     		emailAdd = contact.getEmail().trim();
				     		
				     		 // AsyncTask runs doInBackground off the UI thread and runs
				     		 // onPreExecute and onPostExecute on it. As a result, the progress
				     		 // dialog and the list updates happen on the UI thread.
				     		 MyTask task = new MyTask();
								task.execute();
				        }
		        }

		  	/**
		  	 * These are declared here but assigned in onCreate and in onPostExecute.
		  	 */
		  	DataBaseHandlerSearchesLooking db;
		  	DataBaseHandler db1;
	  		Contact contact;
		    protected void sorry_msg()
		    {
				final Dialog dialog = new Dialog(context,R.style.CustomDialogTheme);
				dialog.setContentView(R.layout.sorry_popup);
				dialog.setCancelable(true);			     
				
				ImageButton cross = (ImageButton) dialog.findViewById(R.id.imageButton1);
				cross.setOnClickListener(new OnClickListener()
				{
					
					@Override
					public void onClick(View v) 
					{
						// Closing the popup also closes the screen, since there is nothing to
						// show. A back press only dismisses the dialog, because the dialog is
						// cancelable.
						HistoryLookingSearchesActivity.this.finish();
						dialog.dismiss();
					}
				});
				dialog.show();
			}
			
			public void setAdapterToListview() 
			{
				Log.d("Val", "result 9");
				// Each call builds a new adapter around the current items list. A getCount() of
				// zero selects the popup branch.
				objAdapter = new HistoryFindAdapter(this, items);
				if (objAdapter.getCount() != 0) 
				{
					Log.d("Val", "result 10");
					 infoList.setAdapter(objAdapter);
				}
				else
				{
					final Dialog dialog = new Dialog(context,R.style.CustomDialogTheme);
					dialog.setContentView(R.layout.sorry_popup);
					dialog.setCancelable(true);			     
					
					ImageButton cross = (ImageButton) dialog.findViewById(R.id.imageButton1);
					TextView message = (TextView) dialog.findViewById(R.id.iscorrect);
					message.setText("no items are found");
					cross.setOnClickListener(new OnClickListener()
					{
						
						@Override
						public void onClick(View v) 
						{
							HistoryLookingSearchesActivity.this.finish();
							dialog.dismiss();
						}
					});
					dialog.show();
					Log.d("Val", "result 11");
				}
			}
			class MyTask extends AsyncTask<String, Void, String> 
			{
			
				ProgressDialog pDialog;
				@Override
				protected void onPreExecute() 
				{
					pDialog = new ProgressDialog(HistoryLookingSearchesActivity.this);
					pDialog.setMessage("loading...");
					pDialog.show();
					super.onPreExecute();
				}
				@Override
				protected String doInBackground(String... params) 
				{
					Log.d("Val", "result 1");
					
					// Uri.encode percent-encodes the email so that characters such as '@' or '+'
					// do not break the query string.
					resultURL = "https://app.carpool-host.example/carpool/history_searched_carpool.php?email="+Uri.encode(emailAdd.trim());													
					// onPostExecute treats a null or empty return as no data.
					String data = Utils.getJSONString(resultURL);
					return data;
				}
				
				@Override
				protected void onPostExecute(String result)
				{
					Log.d("Val", "result 2");
					super.onPostExecute(result);
					// The dialog is dismissed before parsing, so it closes even when the reply is
					// empty or cannot be parsed.
					if (pDialog != null && pDialog.isShowing()) 
					{
						pDialog.dismiss();
					}
					if (result != null && result.length() != 0)
					{
						try
						{
							Log.d("Val", "result 3");
							JSONObject json = new JSONObject(result);
							// Expects a top-level object with an array under "carpool_result". A
							// missing key throws JSONException, which skips the loop.
							JSONArray property = json.getJSONArray("carpool_result");
							
							// Reset before the loop, so a reply that fails partway leaves items
							// holding only the rows parsed before the failing one.
							items = new ArrayList<HistoryFindBean>();
							Log.d("Val", "result 4");
							for (int j = 0; j < property.length(); j++)
							{
								Log.d("Val", "result 5");
								JSONObject objJson = property.getJSONObject(j);
								 objItem = new HistoryFindBean();
								
								_type = objJson.getString("type");
								_dep_time = objJson.getString("departure_time");
								_dep_loc = objJson.getString("departure_location");
								_des_loc = objJson.getString("destination_location");
								_de_date = objJson.getString("departure_date");
								_day_all = objJson.getString("day_all");
								
								// Passes days before date to match the parameter order of
								// setRegular.
								objItem.setRegular(_type, _dep_time, _dep_loc, _des_loc, _day_all, _de_date);
								
								// cache each search locally for offline use
								db = new DataBaseHandlerSearchesLooking(context);
								// ContactSearchesLooking takes its arguments in a different order:
								// departure, destination, time, days, type, then date.
								db.addContact(new ContactSearchesLooking(_dep_loc,_des_loc,_dep_time,_day_all,_type,_de_date)); 
								items.add(objItem);
								Log.d("Val", "result 7");
							}
						
						} catch (JSONException e) {
						e.printStackTrace();
						}
						Log.d("Val", "result 8");
					}
					// Runs on every outcome, whether success, an empty reply or a parse failure,
					// so the user always sees either the list or the popup.
					setAdapterToListview();
				}
			}
}
