/*
 * Binds cached ContactSearchesLooking entries to rows of the layout given at construction. It
 * shows the same fields as the online history list, hides the arrow button, and shades rows in two
 * alternating colours. Each new row gets an ImageHolder stored as its view tag, and recycled rows
 * reuse that holder, so the child views are looked up only once per row view.
 */
package com.obvatra.supertron.siplcarpool;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

public class HistoryLookingSearchesAdapter extends ArrayAdapter<ContactSearchesLooking>
{
	Context context;
	ArrayList<ContactSearchesLooking> data = new ArrayList<ContactSearchesLooking>();
	int layoutResourceId;
	public int MY_COLOR = 0x95A4A8A8;
	private int[] colors = new int[] { 0x75FFFFFF, MY_COLOR };
	/**
	 * context must be an Activity, because getView casts it to get a layout inflater.
	 */
	public HistoryLookingSearchesAdapter(Context context, int layoutResourceId,ArrayList<ContactSearchesLooking> data)
	{		
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	
	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{		
		View row = convertView;
		ImageHolder holder = null;
	 	if(row == null)
		{
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			// Inflating against parent with attachToRoot false applies the parent's layout params
			// without adding the row. The ListView adds the row itself.
			row = inflater.inflate(layoutResourceId, parent, false);
			
			holder = new ImageHolder();
			holder.dep_place = (TextView) row.findViewById(R.id.address);
			holder.des_place = (TextView) row.findViewById(R.id.address2);
			holder.date_day = (TextView) row.findViewById(R.id.days);
			holder.time = (TextView) row.findViewById(R.id.deperturetime);
			holder.type = (TextView) row.findViewById(R.id.category);
			holder.sys_date = (TextView) row.findViewById(R.id.sysDate);
			holder.repeat = (ImageButton) row.findViewById(R.id.listarrow);
			holder.repeat.setVisibility(View.GONE);
			row.setTag(holder);
		}
		else
		{
			// Recycled rows come from this adapter, so their tag is the ImageHolder set above.
			holder = (ImageHolder)row.getTag();
		}
		
		ContactSearchesLooking contact = data.get(position);
		holder.dep_place.setText(contact._dep_place);
		holder.des_place.setText(contact._des_place);
		holder.time.setText(contact._dep_time);
		holder.type.setText(contact._type);
		
		
		// Uses the same rule as the online list: an empty or all-space departure date falls back
		// to the days text.
		if (contact.getDepDate().trim().equalsIgnoreCase(""))
		{
			holder.date_day.setText(contact.getDateDay());
		}
		else
		{
			holder.date_day.setText(contact.getDepDate());
		}
		// alternate row background colours
		int colorPos = position % colors.length;
		// Even positions take the first colour and odd positions take MY_COLOR. For example,
		// position 5 % 2 = 1, which gives MY_COLOR.
		row.setBackgroundColor(colors[colorPos]);
	
		
		return row;
	}
	
	static class ImageHolder
	{
		TextView dep_place;
		TextView des_place;
		TextView date_day;
		TextView time;
		TextView type;
		TextView sys_date;
		ImageButton repeat;
	}
}
