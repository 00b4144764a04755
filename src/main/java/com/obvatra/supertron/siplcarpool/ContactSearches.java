/*
 * Holds one cached car pool: the six-value constructor fills the places, time, day(s), type and
 * date for insertion, while the four-argument one carries only the id and the columns that
 * updateParticularContact writes.
 */
package com.obvatra.supertron.siplcarpool;

/** One car pool of the history as cached on the device */
public class ContactSearches {
	int _id;
	String _dep_place, _des_place, _dep_time, _date_day, _type, _dep_date;

	public ContactSearches(String dep_place, String des_place, String dep_time, String date_day,
			String type, String dep_date) {
		_dep_place = dep_place;
		_des_place = des_place;
		_dep_time = dep_time;
		_date_day = date_day;
		_type = type;
		_dep_date = dep_date;
	}

	/**
	 * Leaves both places and the date null, so it suits updateParticularContact, which reads only
	 * id, type, date_day and dep_time.
	 */
	public ContactSearches(int id, String type, String date_day, String dep_time) {
		_id = id;
		_type = type;
		_date_day = date_day;
		_dep_time = dep_time;
	}

	public int getID() {
		return _id;
	}

	public String getDepPlace() {
		return _dep_place;
	}

	public String getDesPlace() {
		return _des_place;
	}

	public String getDepTime() {
		return _dep_time;
	}

	public String getDateDay() {
		return _date_day;
	}

	public String getType() {
		return _type;
	}

	public String getDepDate() {
		return _dep_date;
	}
}
