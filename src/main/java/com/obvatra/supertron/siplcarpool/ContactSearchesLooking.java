package com.obvatra.supertron.siplcarpool;

/** One car pool that the user found, as cached on the device */
public class ContactSearchesLooking extends ContactSearches {

	public ContactSearchesLooking(String dep_place, String des_place, String dep_time,
			String date_day, String type, String dep_date) {
		super(dep_place, des_place, dep_time, date_day, type, dep_date);
	}
}
