/*
 * Shows past ride offers as list rows and lets the user post one again as a new offer. getView
 * binds each HistoryOfferBean to a row. The row's repeat button copies that bean into adapter
 * fields and opens the dialog built by reCreate. The dialog pre-fills days, date, time and type
 * from those fields and checks the input on submit. It then runs createCasual, which posts the
 * values and, on a success reply, restarts the hosting activity through refresh4effect. The copied
 * fields are shared by every row, so each repeat click overwrites the values from the previous
 * one.
 */
package com.obvatra.supertron.siplcarpool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HistoryOfferAdapter extends ArrayAdapter<HistoryOfferBean>{
	/**
	 * The same list is handed to the superclass; getView reads beans from it by position, so it
	 * must stay index-aligned with the rows the adapter reports.
	 */
	private List<HistoryOfferBean> list; // This list will help to update the ArrayList
				
	private LayoutInflater inflator;
	
	public HistoryOfferAdapter(Activity context, List<HistoryOfferBean> list) {
		super(context, R.layout.list_item, list);
		this.list = list;
		// The Activity is kept as context for the progress dialog and for refresh4effect, which
		// casts it to HistoryOfferSearchesActivity.
		inflator = context.getLayoutInflater();
		this.context = context;
	}

	// View Holder to Hold the widgets of the 'list_item' layout
	static class ViewHolder {
		TextView dep_place, des_place, date_day, time, type, sys_date;
		ImageButton repeat;
		
	}

	/**
	 * Rebuilt on every getView call and never stored on the row as a tag, so it only ever holds
	 * the widgets of the row being bound at that moment.
	 */
	ViewHolder holder = null;
	
	/**
	 * Read once, when the colors array below is built, so assigning a new value later does not
	 * change row backgrounds.
	 */
	public int MY_COLOR = 0x95A4A8A8;
	
	// Alternating row background colours
	private int[] colors = new int[] {0x75FFFFFF, MY_COLOR };
	
	@SuppressLint("SimpleDateFormat") @Override
	public View getView(int position, View  convertView, ViewGroup parent) {
		final HistoryOfferBean find = list.get(position);	// Getting the object of the ArrayList
		View row = convertView;
		
		// A recycled row is reused as is; only a null convertView is inflated, and with no parent
		// the layout's root layout parameters are not applied.
		holder = null;							
		if (row == null) {
			row = inflator.inflate(R.layout.list_item, null);
		}
	// Initilizing Widgets of the 'list_item'.
		holder = new ViewHolder();
		holder.dep_place = (TextView) row.findViewById(R.id.address);
		holder.des_place = (TextView) row.findViewById(R.id.address2);
		holder.date_day = (TextView) row.findViewById(R.id.days);
		holder.time = (TextView) row.findViewById(R.id.deperturetime);
		holder.type = (TextView) row.findViewById(R.id.category);
		
		holder.sys_date = (TextView) row.findViewById(R.id.sysDate);	
		holder.repeat = (ImageButton) row.findViewById(R.id.listarrow);

		holder.dep_place.setText(find.getDepLoc());
		holder.des_place.setText(find.getDesLoc());
		// Rows with a blank departure date show the day list instead, e.g. a date of "" with a day
		// list of "mo,we" displays "mo,we".
		if(find.getDepDate().trim().equalsIgnoreCase("")){
			holder.date_day.setText(find.getDayAll());
		}
		else{
			holder.date_day.setText(find.getDepDate());
		}
		holder.time.setText(find.getDepTime());
		holder.type.setText(find.getType());
		// A new listener replaces the old one each time the row is bound, so a recycled row always
		// repeats the bean it currently shows.
		holder.repeat.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// These fields are read later by reCreate and createCasual, so they must all be
				// set before reCreate is called.
				_type = find.getType().trim();
				_dep_time = find.getDepTime().trim();
				_dep_loc = find.getDepLoc().trim();
				_des_loc = find.getDesLoc().trim();
				_dep_date = find.getDepDate().trim();
				_day_all = find.getDayAll().trim();
				
				_email = find.getEmail().trim();
				_return_date = find.getReturnDate().trim();
				_return_time = find.getReturnTime().trim();
				_car_model = find.getCarModel().trim();
				_car_no = find.getCarNo().trim();
				_add_info = find.getAddInfo().trim();
				
				// Creation date of the new offer, taken at the moment of the click as
				// year/month/day with slashes, not at submit time.
				DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
				Date date = new Date();
				ct = dateFormat.format(date);
				
				reCreate();
				
				
			}
		});
		
		// Even positions get colors[0] and odd positions get MY_COLOR, e.g. position 3 gives 3 % 2
		// = 1.
		int colorPos = position % colors.length;
		row.setBackgroundColor(colors[colorPos]);
		
		return row;
	}
	
	
	
	/**
	 * Builds and shows the dialog without blocking and returns the flag field at once, before the
	 * user submits; the actual upload starts only from the submit listener.
	 */
	protected int reCreate(){
		final Dialog dialog = new Dialog(getContext(), R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.repeat_popup);
		dialog.setCancelable(true);
		
		ImageButton cross = (ImageButton)dialog.findViewById(R.id.imageButton1);
		ImageButton submit = (ImageButton)dialog.findViewById(R.id.search);
		final RadioGroup typeRegular = (RadioGroup)dialog.findViewById(R.id.radiogrp1);
		final RadioButton typeReg = (RadioButton)dialog.findViewById(R.id.option4);
		final RadioButton typeCas = (RadioButton)dialog.findViewById(R.id.option5);
		final EditText date_Day = (EditText)dialog.findViewById(R.id.ddate);
		final EditText time = (EditText)dialog.findViewById(R.id.dtime);
		final CheckBox su = (CheckBox)dialog.findViewById(R.id.checkBox1);
		final CheckBox mo = (CheckBox)dialog.findViewById(R.id.checkBox2);
		final CheckBox tu = (CheckBox)dialog.findViewById(R.id.checkBox3);
		final CheckBox we = (CheckBox)dialog.findViewById(R.id.checkBox4);
		final CheckBox th = (CheckBox)dialog.findViewById(R.id.checkBox5);
		final CheckBox fr = (CheckBox)dialog.findViewById(R.id.checkBox6);
		final CheckBox sa = (CheckBox)dialog.findViewById(R.id.checkBox7);
		
		
		// Handling CHKBX from here
		if(_day_all.trim().toLowerCase().contains(",")){
			String[] tokens = _day_all.trim().toLowerCase().split(",");
			
			for(int i=0; i<tokens.length; i++){
				if(tokens[i].trim().equalsIgnoreCase("su")){
					su.setChecked(true);
				}else if(tokens[i].trim().equalsIgnoreCase("mo")){
					mo.setChecked(true);
				}else if(tokens[i].trim().equalsIgnoreCase("tu")){
					tu.setChecked(true);
				}else if(tokens[i].trim().equalsIgnoreCase("we")){
					we.setChecked(true);
				}else if(tokens[i].trim().equalsIgnoreCase("th")){
					th.setChecked(true);
				}else if(tokens[i].trim().equalsIgnoreCase("fr")){
					fr.setChecked(true);
				}else if(tokens[i].trim().equalsIgnoreCase("sa")){
					sa.setChecked(true);
				}
			}
			
		}else if(_day_all.trim().equalsIgnoreCase("su")){
			su.setChecked(true);
		}else if(_day_all.trim().equalsIgnoreCase("mo")){
			mo.setChecked(true);
		}else if(_day_all.trim().equalsIgnoreCase("tu")){
			tu.setChecked(true);
		}else if(_day_all.trim().equalsIgnoreCase("we")){
			we.setChecked(true);
		}else if(_day_all.trim().equalsIgnoreCase("th")){
			th.setChecked(true);
		}else if(_day_all.trim().equalsIgnoreCase("fr")){
			fr.setChecked(true);
		}else if(_day_all.trim().equalsIgnoreCase("sa")){
			sa.setChecked(true);
		}else{
			su.setChecked(true);
			mo.setChecked(true);
			tu.setChecked(true);
			we.setChecked(true);
			th.setChecked(true);
			fr.setChecked(true);
			sa.setChecked(true);
		}
		
		//	Handled Date and time
		if(_dep_date.trim().toLowerCase().contains("-")){
			date_Day.setText(""+_dep_date.trim());
		}
		
		// Any type other than "regular" (ignoring case) gets the casual layout, but what_type
		// keeps the original text until the radio selection changes.
		if(_type.trim().equalsIgnoreCase("regular")){
			typeReg.setChecked(true);
			what_type = _type;
			date_Day.setVisibility(View.GONE);
			su.setVisibility(View.VISIBLE);
			mo.setVisibility(View.VISIBLE);
			tu.setVisibility(View.VISIBLE);
			we.setVisibility(View.VISIBLE);
			th.setVisibility(View.VISIBLE);
			fr.setVisibility(View.VISIBLE);
			sa.setVisibility(View.VISIBLE);
			
		}else{
			typeCas.setChecked(true);
			what_type = _type;
			date_Day.setVisibility(View.VISIBLE);
			su.setVisibility(View.GONE);
			mo.setVisibility(View.GONE);
			tu.setVisibility(View.GONE);
			we.setVisibility(View.GONE);
			th.setVisibility(View.GONE);
			fr.setVisibility(View.GONE);
			sa.setVisibility(View.GONE);
		}
		
		
		// The choice is made from the checked button's visible label, so the regular option's text
		// must read "regular". Choosing regular clears the date text; choosing casual clears the
		// collected day strings.
		typeRegular.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				RadioButton return_yn = (RadioButton)dialog.findViewById(arg1);
				
				String re_yn = return_yn.getText().toString().trim();
				
				if(re_yn.trim().equalsIgnoreCase("regular")){
					what_type = "regular";
					date_Day.setVisibility(View.GONE);
					su.setVisibility(View.VISIBLE);
					mo.setVisibility(View.VISIBLE);
					tu.setVisibility(View.VISIBLE);
					we.setVisibility(View.VISIBLE);
					th.setVisibility(View.VISIBLE);
					fr.setVisibility(View.VISIBLE);
					sa.setVisibility(View.VISIBLE);
							
							date_Day.setText("");
				}else{
					what_type = "casual";
					date_Day.setVisibility(View.VISIBLE);
					su.setVisibility(View.GONE);
					mo.setVisibility(View.GONE);
					tu.setVisibility(View.GONE);
					we.setVisibility(View.GONE);
					th.setVisibility(View.GONE);
					fr.setVisibility(View.GONE);
					sa.setVisibility(View.GONE);
					
					final_d_d = "";
					days = "";
				}
			}
		});
		
		time.setText(""+_dep_time.trim());
		
				submit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// tt carries the time into the request and d_d_d carries the date, both
						// read later by createCasual.
						String d_t = time.getText().toString().trim();
						tt=d_t;
						d_d_d = date_Day.getText().toString().trim();
					
						//------------- For Time Format (00:00) Validation -----
								// cleared so that an earlier submit's time does not count
								flag1 = flag2 = flag3 = flag4 = false;
								// Walks the text by index: indices 0 and 1 must be digits, 2 a
								// colon, and 3 and 4 digits. The first mismatch breaks the loop
								// with that flag false.
								for(int i=0; i<tt.length(); i++){
									 char ch = tt.charAt(i);
									if(i>=0 && i<2){												
										if(Character.isDigit(ch)){
											flag1 = true;
										}else{
											flag1 = false;
											break;
										}
									}
									
									
									if(i==2){
										if(ch == ':'){
											flag2 = true;
										}else{
											flag2 = false;
											break;
										}
									}
									
									
									if(i==3){
										if(Character.isDigit(ch)){
											flag3 = true;
										}else{
											flag3 = false;
											break;
										}
									}
									
									
									if(i==4){
										if(Character.isDigit(ch)){
											flag4 = true;
										}else{
											flag4 = false;
											break;
										}
									}
								}
								
								// parseInt only runs once all four flags are true and the length
								// is 5, so both substrings are digits and cannot throw. "09:30"
								// passes; "9:30" fails at index 1 and "24:00" fails the hour
								// limit.
								if((flag1 == true) && (flag2 == true) && (flag3 == true) && (flag4 == true) && tt.length() == 5
										&& Integer.parseInt(tt.substring(0, 2)) < 24 && Integer.parseInt(tt.substring(3)) < 60){
									mainFlag = true;
								}else{
									mainFlag = false;
								}
								
						
						// Days are appended in Sunday-to-Saturday order, comma separated, e.g.
						// Monday and Friday ticked give "mo,fr".
						days = "";
						// clear days left over from an earlier submit
						day1 = day2 = day3 = day4 = day5 = day6 = day7 = "";
						final_d_d = "";
						
						if(su.isChecked()){
							day1 = "su";
							
							if(!(days.trim().equalsIgnoreCase(""))){
								days = days+","+day1;
							}
							else{
								days = day1;
							}
						}
						
						if(mo.isChecked()){
							day2 = "mo";
							
							if(!(days.trim().equalsIgnoreCase(""))){
								days = days+","+day2;
							}
							else{
								days = day2;
							}
						}
						
						if(tu.isChecked()){
							day3 = "tu";
							
							if(!(days.trim().equalsIgnoreCase(""))){
								days = days+","+day3;
							}
							else{
								days = day3;
							}
						}
						
						if(we.isChecked()){
							day4 = "we";
							
							if(!(days.trim().equalsIgnoreCase(""))){
								days = days+","+day4;
							}
							else{
								days = day4;
							}
						}
						
						if(th.isChecked()){
							day5 = "th";
							
							if(!(days.trim().equalsIgnoreCase(""))){
								days = days+","+day5;
							}
							else{
								days = day5;
							}
						}
						
						if(fr.isChecked()){
							day6 = "fr";
							
							if(!(days.trim().equalsIgnoreCase(""))){
								days = days+","+day6;
							}
							else{
								days = day6;
							}
						}
						
						if(sa.isChecked()){
							day7 = "sa";
							
							if(!(days.trim().equalsIgnoreCase(""))){
								days = days+","+day7;
							}
							else{
								days = day7;
							}
						}
						
						
						// With all seven boxes ticked, the list is replaced by "everyday".
						if(!(day1.trim().equalsIgnoreCase("")) && !(day2.trim().equalsIgnoreCase("")) && !(day3.trim().equalsIgnoreCase("")) && !(day4.trim().equalsIgnoreCase("")) && !(day5.trim().equalsIgnoreCase("")) && !(day6.trim().equalsIgnoreCase("")) && !(day7.trim().equalsIgnoreCase("")) ){
							days = "everyday";
						}
							
						// For casual, final_d_d stays empty from the reset above, so no day list
						// is sent.
						if(what_type.trim().equalsIgnoreCase("regular")){
							final_d_d = days;
						}
						
						
						
						// Checks run in order: a day or date, then a non-blank time, then the time
						// format. In casual mode ticked days do not count, so a blank date shows
						// the first message.
						if(final_d_d.trim().equalsIgnoreCase("") && d_d_d.trim().equalsIgnoreCase("")){
							Toast.makeText(getContext(), "Please select at lest one day or date if you are in REGULAR or CASUAL respectively", Toast.LENGTH_LONG).show();
						}
						else if(d_t.trim().equalsIgnoreCase("")){
							Toast.makeText(getContext(), "Please select particular time", Toast.LENGTH_LONG).show();
						}else if(!(mainFlag)){
				        	Toast.makeText(getContext(), "Plese enter correct DATE FORMAT,i.e, 00:00", Toast.LENGTH_LONG).show();
				        }
						else{
							// The task reads the fields assigned above, so it is started only
							// after they are all set.
							dialog.dismiss();
							new createCasual().execute();
						}
						
						
					}
				});
		
		
		// Closing with the cross sends nothing, and the copied fields stay until the next repeat
		// click.
		cross.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();	
			}
		});
		
		dialog.show();
		
		return flag;
		
	}
	
	/**
	 * Reloads the history by starting a fresh HistoryOfferSearchesActivity and finishing the
	 * current one. context must be that activity, or the cast throws ClassCastException.
	 */
	public void refresh4effect(){
		Intent i = new Intent(context, HistoryOfferSearchesActivity.class);
		context.startActivity(i);
		((HistoryOfferSearchesActivity)context).finish();
	}
		
	
	
	
	
	/**
	 * Values copied from the clicked bean; getView sets them and reCreate and createCasual read
	 * them.
	 */
	String _dep_loc, _des_loc, _type, _dep_time, _dep_date, _day_all, _car_model, _car_no, _add_info, _email, _return_date, _return_time;
	/**
	 * Submit state: final_d_d is the day list sent, d_d_d the date, tt the time, ct the creation
	 * date, and what_type the chosen type.
	 */
	String final_d_d="", what_type="", d_d_d="", tt="", ct="", days="", day1="", day2="", day3="", day4="", day5="", day6="", day7="";
	int flag=0, c_id, cr_id;
	int val;
	String success = "";
	
	/**
	 * Results of the per-character time check, combined into mainFlag.
	 */
	boolean flag1, flag2, flag3, flag4, mainFlag;
    
    JSONParser jsonParser = new JSONParser();
	Context context;
    private ProgressDialog pDialog;
 
    /**
     * Endpoint that receives the new offer as a POST form.
     */
    private static String url_create_profile = "https://carpool-api.example/carpool/create_carpool.php";
    private static final String TAG_SUCCESS = "success";
    String msg = "";
    private static final String TAG_MSG = "message";
 
    // internet call to make the request
    class createCasual extends AsyncTask<String, String, String> {
    	
    	 /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            // The progress dialog is shown on the UI thread before the request and can be
            // cancelled by the user.
            super.onPreExecute();
            
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("saving Info..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
            Log.d("Hoche 1", "Hobe hobe");
        }
 
        /**
         * Creating Offer
         * */
    	protected String doInBackground(String... args) {
            // Runs off the UI thread, reading only fields set before execute() and leaving success
            // and msg for onPostExecute.
            Log.d("Hoche 2", "Hobe hobe");
            
         // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            
            // Email, return details, car and extra info are sent unchanged from the repeated
            // offer. Day list, date, time and type come from the dialog.
            params.add(new BasicNameValuePair("email", _email));
            
            params.add(new BasicNameValuePair("departure_location", _dep_loc));
            params.add(new BasicNameValuePair("destination_location", _des_loc));
            // Empty for casual offers and empty departure_date for regular ones whose date field
            // was cleared.
            params.add(new BasicNameValuePair("day_all", final_d_d));
            params.add(new BasicNameValuePair("departure_date", d_d_d));
            params.add(new BasicNameValuePair("departure_time", tt));
                               
            params.add(new BasicNameValuePair("return_date", _return_date));
            params.add(new BasicNameValuePair("return_time", _return_time));
            params.add(new BasicNameValuePair("car_model", _car_model));
            params.add(new BasicNameValuePair("car_no", _car_no));
            params.add(new BasicNameValuePair("add_info", _add_info));
            
            params.add(new BasicNameValuePair("type", what_type));
            params.add(new BasicNameValuePair("created_date", ct));
            
            Log.d("Hoche 3", "Hobe hobe");
			// Sends the form and parses the reply as JSON.
			JSONObject json = jsonParser.makeHttpRequest(url_create_profile,"POST", params);

            Log.d("Create Response", "Hello");

			// Any exception while reading "success" or "message" is treated as a failure, with a
			// connectivity message for the user.
			try {
				success = json.getString(TAG_SUCCESS);
				msg  = json.getString(TAG_MSG);
				Log.d("SUC", success+"\n"+msg);
				
				
			}catch(Exception e) {
				e.printStackTrace();
				success = "";
				msg = "no internet connectivity";
			}
			
			// The result travels through the success and msg fields, not the return value.
			return null;
            }
    	
    	
    	@Override
    	protected void onPostExecute(String file_url) {
    	         // dismiss the dialog, then reload the list once the offer is made, else say why not
    			pDialog.dismiss();
    			// Only the exact string "1" counts as success; any other reply shows the server
    			// message in lower case.
    			if (success.equals("1")) {
    				refresh4effect();
    			} else {
    				Toast.makeText(context, msg.toLowerCase(), Toast.LENGTH_LONG).show();
    			}
    			}

}//end of createcasual
    
}
