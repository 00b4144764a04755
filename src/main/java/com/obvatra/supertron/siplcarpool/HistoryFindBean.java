/*
 * Holds one search history entry as six strings. setRegular fills all of them in one call, and the
 * adapters read them back through the getters.
 */
package com.obvatra.supertron.siplcarpool;

public class HistoryFindBean 
{
	String _dep_time;
	String _day_all;
	String _dep_date;
	String _dep_loc;
	String _des_loc;
	String _type;
	public String getDepTime() {
		return _dep_time;
	}
	public String getDepDate()
	{
		return _dep_date;
	}
	public String getDepLoc() {
		return _dep_loc;
	}
	public String getDesLoc() {
		return _des_loc;
	}
	public String getType() {
		return _type;
	}
	public String getDayAll() {
		return _day_all;
	}
	/**
	 * The argument order differs from the field order: the fifth argument is the days text and the
	 * sixth is the departure date, so callers must pass days before date.
	 */
	public void setRegular(String _typeStr,String _dep_timeStr,String _dep_desStr,String _arri_desStr,
			String _daysStr,String _dates)
	{
		_dep_time = _dep_timeStr;
		_dep_date = _dates;
		_dep_loc = _dep_desStr;
		_des_loc = _arri_desStr;
		_day_all = _daysStr;
		_type = _typeStr;
	}
	
	private boolean selected;
	/**
	 * Returns the value just stored, not the previous one.
	 */
	public boolean setSelected(boolean selected)
	{
		this.selected = selected;
		return selected;
	}
	
}
