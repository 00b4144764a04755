package com.obvatra.supertron.siplcarpool;

import android.content.Context;
import android.database.Cursor;

/** The car pools that the user found, cached in SQLite for offline use */
public class DataBaseHandlerSearchesLooking extends DataBaseHandlerSearches {

	public DataBaseHandlerSearchesLooking(Context context) {
		super(context, "carpoolFound");
	}

	@Override
	ContactSearches row(Cursor cursor) {
		return new ContactSearchesLooking(cursor.getString(1), cursor.getString(2),
				cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
	}
}
