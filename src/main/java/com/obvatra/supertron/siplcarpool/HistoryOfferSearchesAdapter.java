/*
 * Lists ContactSearches records as rows and offers a dialog that edits one record and writes it
 * back through DataBaseHandlerSearches. getView fills each row, shows the departure date or else
 * the day text, alternates two background colours, and wires the row's button to sorry_msg.
 * reCreate pre-fills the edit dialog from a record's type, day-or-date value and time, then
 * validates and saves on submit and restarts HistoryOfferSearchesActivity. The dialog's working
 * values live in adapter fields: what_type is set when the dialog opens or the radio changes, and
 * days and the flags are reset on each submit. Both dialogs cast the context to
 * HistoryOfferSearchesActivity, so the adapter must be built from that activity.
 */
package com.obvatra.supertron.siplcarpool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class HistoryOfferSearchesAdapter extends ArrayAdapter<ContactSearches> {
    /**
     * Results of the time check in reCreate's submit handler; mainFlag is true only when the whole
     * text is a valid HH:MM.
     */
    boolean mainFlag,flag1, flag2, flag3, flag4;
    /**
     * Scratch values for the submit handler: day1 to day7 hold each ticked day's code, days joins
     * them, and final_d_d is the value that gets saved.
     */
    String final_d_d="",what_type = "",days="",day1="",day2="",day3="",day4="",day5="",day6="",day7="";
    ArrayList<ContactSearches> data = new ArrayList<ContactSearches>();
    ImageHolder holder;
    int flag=0;
    String typ="";
    /**
     * reCreate's parameters have the same names as typ, dep_time and dep_day_date, so inside it
     * they hide these fields.
     */
    String dep_time="",dep_day_date="";
    /**
     * ARGB value, so the leading 0x95 is the alpha of the grey used on odd rows.
     */
    public int MY_COLOR = 0x95A4A8A8;
    
    /**
     * Field initialisers run in textual order, so MY_COLOR already holds its value here; declaring
     * it after this line would put 0 in the array.
     */
    private int[] colors = new int[] {0x75FFFFFF, MY_COLOR };
    
    /**
     * cr_id holds the id of the record being edited, which the submit handler reads when the
     * dialog is saved.
     */
    int layoutResourceId, c_id, cr_id, val;
    Context context;private LayoutInflater inflater;
    /**
     * The activity supplies both the inflater and the context that the dialogs later cast to
     * HistoryOfferSearchesActivity.
     */
    public HistoryOfferSearchesAdapter(Activity act, int layoutResourceId,ArrayList<ContactSearches> data) {
        super(act, layoutResourceId,data);
        this.layoutResourceId = layoutResourceId;
        this.inflater = act.getLayoutInflater();
        this.context = act;
        this.data = data;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ContactSearches contact = data.get(position);

        View row = convertView;
        holder = null;
        
       if (row == null) {
        row = inflater.inflate(layoutResourceId, parent, false);
    }

        // A fresh holder is built on every call and not attached to the row, so the views are
        // looked up again even when a recycled row is reused.
        holder = new ImageHolder();
     holder.dep_place = (TextView) row.findViewById(R.id.address);
     holder.des_place = (TextView) row.findViewById(R.id.address2); 
     holder.date_day = (TextView) row.findViewById(R.id.days); 
     holder.time = (TextView) row.findViewById(R.id.deperturetime);
     holder.type = (TextView) row.findViewById(R.id.category);
     holder.sys_date = (TextView) row.findViewById(R.id.sysDate);
     holder.repeat = (ImageButton) row.findViewById(R.id.listarrow);
     holder.dbID = (TextView) row.findViewById(R.id.dbID);
    
     
        
     holder.dep_place.setText(contact.getDepPlace());
     holder.des_place.setText(contact.getDesPlace());
     holder.time.setText(contact.getDepTime());
     holder.type.setText(contact.getType());
     // Concatenating with an empty string turns the id into text, so setText receives a String
     // rather than a value it could treat as a resource id.
     holder.dbID.setText(""+contact.getID());
     // An empty or blank departure date falls back to the day text, so each row shows one or the
     // other.
     if(contact.getDepDate().trim().equalsIgnoreCase(""))
     {
     holder.date_day.setText(contact.getDateDay());
     }
     else
     {
     holder.date_day.setText(contact.getDepDate());
     }
     
     // The row's button does not repeat anything; it only opens the dialog built by sorry_msg.
     holder.repeat.setOnClickListener( new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			sorry_msg();
			
		}
	});
    
     // With two colours the rows alternate: position 0 gets 0x75FFFFFF, position 1 gets MY_COLOR,
     // and position 2 returns to the first.
     final int colorPos = position % colors.length;
     row.setBackgroundColor(colors[colorPos]);

     return row;


	}
	/**
	 * Groups the views of one row so getView can fill them; pos is not set in getView.
	 */
	static class ImageHolder {
	        TextView  type, dep_place,des_place, date_day, time, sys_date,dbID;
	        ImageButton repeat;
	        int pos;
	       
	    }
	
	
	
	/**
	 * Opens the edit dialog for record id and returns at once; saving happens later in the submit
	 * listener. The returned flag is the field, which the shown code leaves at 0.
	 */
	protected int reCreate(final int id,final String typ, String dep_time, String dep_day_date) {
		
		 final Dialog dialog = new Dialog(getContext(), R.style.CustomDialogTheme);
	        dialog.setContentView(R.layout.repeat_popup);

	        dialog.setCancelable(true);
	        cr_id = id; 
	        ImageButton cross = (ImageButton) dialog.findViewById(R.id.imageButton1); 
	        ImageButton submit = (ImageButton) dialog.findViewById(R.id.search); 
	        final RadioGroup typeRegular = (RadioGroup) dialog.findViewById(R.id.radiogrp1);
	        final RadioButton typeReg = (RadioButton) dialog.findViewById(R.id.option4);
	        final RadioButton typeCas = (RadioButton) dialog.findViewById(R.id.option5);
	        final EditText date_Day = (EditText) dialog.findViewById(R.id.ddate);
	        final EditText time = (EditText) dialog.findViewById(R.id.dtime);
	        final CheckBox su = (CheckBox) dialog.findViewById(R.id.checkBox1);
	        final CheckBox mo = (CheckBox) dialog.findViewById(R.id.checkBox2);
	        final CheckBox tu = (CheckBox) dialog.findViewById(R.id.checkBox3);
	        final CheckBox we = (CheckBox) dialog.findViewById(R.id.checkBox4);
	        final CheckBox th = (CheckBox) dialog.findViewById(R.id.checkBox5);
	        final CheckBox fr = (CheckBox) dialog.findViewById(R.id.checkBox6);
	        final CheckBox sa = (CheckBox) dialog.findViewById(R.id.checkBox7);
	        
	        
	        // A comma marks a day list such as "mo,we", and each two-letter token ticks its box; a lone
	        // day such as "mo" ticks its own. Unknown tokens are ignored.
	        if(dep_day_date.trim().toLowerCase().contains(",") || dep_day_date.trim().length() == 2)
	        {
	        	// A two-character value that is not a day code, such as "ab", also reaches this
	        	// branch and ticks no box.
	        	String[] tokens = dep_day_date.trim().toLowerCase().split(",");
	        	
	        	for(int i=0; i<tokens.length; i++)
	        	{
	        		if(tokens[i].trim().equalsIgnoreCase("su"))
	        		{
	        			su.setChecked(true);
	        		}
	        		else
	        		if(tokens[i].trim().equalsIgnoreCase("mo"))
	        		{
	        			mo.setChecked(true);
	        		}
	        		else
	        		if(tokens[i].trim().equalsIgnoreCase("tu"))
	        		{
	        			tu.setChecked(true);
	        		}
	        		else
	        		if(tokens[i].trim().equalsIgnoreCase("we"))
	        		{
	        			we.setChecked(true);
	        		}
	        		else
	        		if(tokens[i].trim().equalsIgnoreCase("th"))
	        		{
	        			th.setChecked(true);
	        		}
	        		else
	        		if(tokens[i].trim().equalsIgnoreCase("fr"))
	        		{
	        			fr.setChecked(true);
	        		}
	        		else
	        		if(tokens[i].trim().equalsIgnoreCase("sa"))
	        		{
	        			sa.setChecked(true);
	        		}
	        			        		
	        			        		
	        	}
	        }
	        else
	        if(dep_day_date.trim().toLowerCase().contains("/"))
	        {
	        	// A value containing a slash goes into the date field, and no day box is ticked.
	        	date_Day.setText(""+dep_day_date.trim());
	        }
	        else
	        {
	        	// Any other value ticks all seven days. This includes "everyday".
	        	su.setChecked(true);
	        	mo.setChecked(true);
	        	tu.setChecked(true);
	        	we.setChecked(true);
	        	th.setChecked(true);
	        	fr.setChecked(true);
	        	sa.setChecked(true);
	        }
	        // The match ignores case, and what_type keeps typ as given, so "Regular" is stored
	        // unchanged. Any other type, including an empty one, opens in casual mode with the
	        // date field shown.
	        if(typ.trim().equalsIgnoreCase("regular"))
	        {
	        	typeReg.setChecked(true);
	        	what_type = typ;
	        	date_Day.setVisibility(View.GONE);
	        	su.setVisibility(View.VISIBLE);
	        	mo.setVisibility(View.VISIBLE);
	        	tu.setVisibility(View.VISIBLE);
	        	we.setVisibility(View.VISIBLE);
	        	th.setVisibility(View.VISIBLE);
	        	fr.setVisibility(View.VISIBLE);
	        	sa.setVisibility(View.VISIBLE);
	        }
	        else
	        {	
	        	typeCas.setChecked(true);
	        	what_type = typ;
		        date_Day.setVisibility(View.VISIBLE);
               
                su.setVisibility(View.GONE);
				mo.setVisibility(View.GONE);
				tu.setVisibility(View.GONE);
				we.setVisibility(View.GONE);
				th.setVisibility(View.GONE);
				fr.setVisibility(View.GONE);
				sa.setVisibility(View.GONE);
				
				
	        }
	        
	        
	        // Runs only when the user changes the choice. The mode is chosen from the button's
	        // label text, so any label other than "regular" switches to casual and shows the date
	        // field.
	        typeRegular.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					RadioButton rb = (RadioButton) dialog.findViewById(checkedId);
                   String re_yn = rb.getText().toString().trim();
					
					if(re_yn.trim().equalsIgnoreCase("regular"))
					{
						what_type="regular";
						
						date_Day.setVisibility(View.GONE);
						
						su.setVisibility(View.VISIBLE);
						mo.setVisibility(View.VISIBLE);
						tu.setVisibility(View.VISIBLE);
						we.setVisibility(View.VISIBLE);
						th.setVisibility(View.VISIBLE);
						fr.setVisibility(View.VISIBLE);
						sa.setVisibility(View.VISIBLE);
						
						
					}
					else{
						what_type="casual";
						
						date_Day.setVisibility(View.VISIBLE);
						
						su.setVisibility(View.GONE);
						mo.setVisibility(View.GONE);
						tu.setVisibility(View.GONE);
						we.setVisibility(View.GONE);
						th.setVisibility(View.GONE);
						fr.setVisibility(View.GONE);
						sa.setVisibility(View.GONE);

					}
					
				}
			});
	        
	        time.setText(""+dep_time.trim());
	        
	        
	        submit.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					String d_t = time.getText().toString().trim();   
                    String tt = d_t;
					String d_d_d = date_Day.getText().toString().trim();
					char ch;    
					
					// validate the time as HH:MM
					flag1 = false;
					flag2 = false;
					flag3 = false;
					flag4 = false;
					// The first five characters are checked for their kind, then the length and the
					// hour and minute ranges. "09:30" passes. "9:30" fails at index 1. Input
					// shorter than five leaves a flag false, so it fails.
					for (int i = 0; i < tt.length(); i++) {
                        // get char at current position
                        ch = tt.charAt(i);
                        // check if char is a digit
                        if (i >= 0 && i < 2) {
                            if (Character.isDigit(ch)) {
                                flag1 = true;
                            } else {
                                flag1 = false;
                                break;
                            }
                        }
                        if (i == 2) {
                            if (ch == ':') {
                                flag2 = true;
                            } else {
                                flag2 = false; 
                                break;
                            }
                        }
                        if (i == 3) {
                            // check if char is a digit
                            if (Character.isDigit(ch)) {
                                flag3 = true;
                            } else {
                                flag3 = false; 
                                break;
                            }
                        }
                        if (i == 4) {
                            // check if char is a digit
                            if (Character.isDigit(ch)) {
                                flag4 = true;
                            } else {
                                flag4 = false; 
                                break;
                            }
                        }
                        
                        }
					 // Short-circuiting means parseInt runs only on two validated digits. "23:59"
					 // passes, "24:00" fails on the hour, and "12:60" fails on the minute.
					 if(flag1 && flag2 && flag3 && flag4 && tt.length() == 5
							 && Integer.parseInt(tt.substring(0, 2)) < 24 && Integer.parseInt(tt.substring(3)) < 60)
					 {
						 mainFlag = true;
					 }
					 else
						 mainFlag = false;

					// The day values are fields too, so they are cleared before the ticked boxes
					// are read again.
					days = "";
					day1=""; day2=""; day3=""; day4=""; day5=""; day6=""; day7="";
                    // Boxes are read from Sunday to Saturday and joined with commas: ticking
                    // Monday and Wednesday gives "mo,we", the same form that the pre-fill code
                    // parses.
                    if(su.isChecked())
                     {  day1="su";
                     if(!days.trim().equalsIgnoreCase(""))
						{
							days = days+","+day1;
						}
						else
							days=day1;
                     }
                     if(mo.isChecked())
                     {
                     	day2="mo";
                     	if(!days.trim().equalsIgnoreCase(""))
						{
							days = days+","+day2;
						}
						else
							days=day2;
                     }
                     if(tu.isChecked())
                     {
                     	day3="tu";
                     	if(!days.trim().equalsIgnoreCase(""))
						{
							days = days+","+day3;
						}
						else
							days=day3;
                     }
                     if(we.isChecked())
                     {
                     	day4="we";
                     	if(!days.trim().equalsIgnoreCase(""))
						{
							days = days+","+day4;
						}
						else
							days=day4;
                     }
                     if(th.isChecked())
                     {
                     	day5="th";
                     	if(!days.trim().equalsIgnoreCase(""))
						{
							days = days+","+day5;
						}
						else
							days=day5;
                     }
                     if(fr.isChecked())
                     {
                     	day6="fr";
                     	if(!days.trim().equalsIgnoreCase(""))
						{
							days = days+","+day6;
						}
						else
							days=day6;
                     }
                     if(sa.isChecked())
                     {
                     	day7="sa";
                     	if(!days.trim().equalsIgnoreCase(""))
						{
							days = days+","+day7;
						}
						else
							days=day7;
                     }
                     // True only when all seven codes are set, so a full week is saved as
                     // "everyday" rather than "su,mo,tu,we,th,fr,sa".
                     if(!(day1.trim().equalsIgnoreCase("") || day2.trim().equalsIgnoreCase("") ||
                    		 day3.trim().equalsIgnoreCase("") || day4.trim().equalsIgnoreCase("") ||
                    		 day5.trim().equalsIgnoreCase("") || day6.trim().equalsIgnoreCase("") ||
                    		 day7.trim().equalsIgnoreCase("")))
					{
						days="everyday";
					}
                                      
					
					// In casual mode the day boxes are ignored even if some are still ticked, and
					// only the date text is saved.
					if(what_type.trim().equalsIgnoreCase("regular"))
					{
						    final_d_d = days;
					}
					else
					{
						final_d_d = d_d_d;
					}
					
					
					// The checks run in this order, so a missing day or date is reported before a
					// missing time, and both before a bad format. The duration argument 1 equals
					// Toast.LENGTH_LONG.
					if(final_d_d.trim().equalsIgnoreCase(""))
					{
						
						Toast.makeText(getContext(), 
								"Please select at lest one day or date if you are in REGULAR or CASUAL respectively", 1).show();
					}
					else
					if(d_t.trim().equalsIgnoreCase(""))
					{
						Toast.makeText(getContext(), "Please select particular time", 1).show();
					}
					else
					if(!mainFlag)
					 {
						 Toast.makeText(getContext(), 
								 "Plese enter correct DATE FORMAT,i.e, 00:00", 1).show();
					 }
					 else
					      {
					    	  // The record is overwritten under cr_id with the chosen type,
					    	  // day-or-date and time text.
					    	  DataBaseHandlerSearches db = new DataBaseHandlerSearches(getContext());
						      db.updateParticularContact(new ContactSearches(cr_id,what_type,final_d_d,d_t));
						     
						     
							// Starting a new instance and finishing this one reloads the list, so
							// the updated record shows.
							Intent i = new Intent(context,HistoryOfferSearchesActivity.class);
						    context.startActivity(i);
						    ((HistoryOfferSearchesActivity) context).finish();
						      
						    dialog.dismiss();	
					      }
				}
			});
	        
	        
	        // Closes the dialog without saving anything.
	        cross.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	dialog.dismiss();
	            }
	        });
	        
	       
	        dialog.show();
	        
		return flag;
	}
	
	/**
	 * Shows a fixed message in a dialog. The close button finishes the host activity as well as
	 * the dialog, while cancelling with back closes only the dialog.
	 */
	protected void sorry_msg() {
		final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.sorry_popup);

        dialog.setCancelable(true);
        ImageButton cross = (ImageButton) dialog.findViewById(R.id.imageButton1); 
        
        TextView message = (TextView) dialog.findViewById(R.id.iscorrect);
        message.setText("repeat can not be done"
    			+" because"+" data comes"+" from"+ " local"+" database !!!");
        
       
        cross.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	((HistoryOfferSearchesActivity) context).finish();
            	
            	dialog.dismiss();
            }
        });
        
        
        dialog.show();
        
		
	}
	
	
}
