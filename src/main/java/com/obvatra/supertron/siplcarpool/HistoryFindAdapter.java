/*
 * Turns a list of HistoryFindBean into rows of the list_item layout. Each row shows the departure
 * and destination places, a date-or-days label, the time and the type, and the row's arrow button
 * is hidden. Rows are shaded in two alternating colours. getView reuses a recycled row when it is
 * given one, but it looks up that row's child views again on every call.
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

import java.util.List;

public class HistoryFindAdapter extends ArrayAdapter<HistoryFindBean>
{
	private LayoutInflater inflator;
	private List<HistoryFindBean> list;
	/**
	 * This shared field is overwritten on each getView call, so it holds only the views of the row
	 * bound most recently.
	 */
	ViewHolder holder = null;
	Context context;
	public int MY_COLOR = 0x95A4A8A8;
	/**
	 * Built once at construction, so a later change to MY_COLOR does not reach the rows.
	 */
	private int[] colors = new int[] { 0x75FFFFFF, MY_COLOR };

	public HistoryFindAdapter(Activity context,
			List<HistoryFindBean> list) {
		super(context, R.layout.list_item, list);
		this.list = list;
		inflator = context.getLayoutInflater();
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		 final HistoryFindBean find = list.get(position);
		   
			View newView = convertView;
			holder=null;
			if (null == convertView)
			{
				// Inflated without a parent, so the layout's root size attributes are not resolved
				// against the ListView.
				newView = inflator.inflate(R.layout.list_item, null);
			}
			holder = new ViewHolder();
			holder.dep_place = (TextView) newView.findViewById(R.id.address);
			holder.des_place = (TextView) newView.findViewById(R.id.address2);
			holder.date_day = (TextView) newView.findViewById(R.id.days);
			holder.time = (TextView) newView.findViewById(R.id.deperturetime);
			holder.type = (TextView) newView.findViewById(R.id.category);
			holder.sys_date = (TextView) newView.findViewById(R.id.sysDate);
			holder.repeat = (ImageButton) newView.findViewById(R.id.listarrow);
			holder.repeat.setVisibility(View.GONE);
			
			holder.dep_place.setText(find.getDepLoc());
			holder.des_place.setText(find.getDesLoc());
			
			
			// A blank or all-space departure date means the entry has no single date, so the days
			// text is shown instead. For example, "  " trims to "", which selects getDayAll().
			if (find.getDepDate().trim().equalsIgnoreCase(""))
			{
				holder.date_day.setText(find.getDayAll());
			}
			else
			{
				holder.date_day.setText(find.getDepDate());
			}
			holder.time.setText(find.getDepTime());
			holder.type.setText(find.getType());
			
			
			// alternate row background colours
			int colorPos = position % colors.length;
			// Position 0 takes colors[0] and position 1 takes colors[1]. Position 2 wraps back to
			// colors[0].
			newView.setBackgroundColor(colors[colorPos]);
		return newView;
	}
	
	static class ViewHolder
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
