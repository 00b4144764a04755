/*
 * Caches car pools in one SQLite table; the two-argument constructor lets
 * DataBaseHandlerSearchesLooking keep a separate database with the same schema and override row to
 * build its own row type. addContact relies on the UNIQUE constraint over all six data columns to
 * skip duplicates, getAllContacts returns rows in id order, and updateParticularContact rewrites
 * three columns of one row.
 */
package com.obvatra.supertron.siplcarpool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The offered car pools of the history, cached in SQLite for offline use */
public class DataBaseHandlerSearches extends SQLiteOpenHelper {
	private static final String TABLE_SEARCHES = "searches";

	public DataBaseHandlerSearches(Context context) {
		this(context, "carpoolOffered");
	}

	DataBaseHandlerSearches(Context context, String databaseName) {
		super(context, databaseName, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_SEARCHES + " (id INTEGER PRIMARY KEY, dep_place TEXT,"
				+ " des_place TEXT, dep_time TEXT, date_day TEXT, type TEXT, dep_date TEXT,"
				+ " UNIQUE (dep_place, des_place, dep_time, date_day, type, dep_date))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCHES);
		onCreate(db);
	}

	/** Caches the car pool unless the same one is cached already */
	public void addContact(ContactSearches contact) {
		ContentValues values = new ContentValues();
		values.put("dep_place", contact.getDepPlace());
		values.put("des_place", contact.getDesPlace());
		values.put("dep_time", contact.getDepTime());
		values.put("date_day", contact.getDateDay());
		values.put("type", contact.getType());
		values.put("dep_date", contact.getDepDate());
		SQLiteDatabase db = getWritableDatabase();
		// CONFLICT_IGNORE turns a duplicate insert into a no-op instead of an error, keeping the
		// existing row and its id.
		db.insertWithOnConflict(TABLE_SEARCHES, null, values, SQLiteDatabase.CONFLICT_IGNORE);
		db.close();
	}

	/** Every row in the order stored, each as the row type of this database */
	@SuppressWarnings("unchecked")
	public <T extends ContactSearches> List<T> getAllContacts() {
		List<T> contacts = new ArrayList<T>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_SEARCHES, null, null, null, null, null, "id");
		while (cursor.moveToNext()) {
			// The cast is unchecked: asking for ContactSearchesLooking from this base class fails
			// with a ClassCastException later, at the caller.
			contacts.add((T) row(cursor));
		}
		cursor.close();
		db.close();
		return contacts;
	}

	ContactSearches row(Cursor cursor) {
		ContactSearches contact = new ContactSearches(cursor.getString(1), cursor.getString(2),
				cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
		// Copies the row id so that updateParticularContact can match this row later.
		contact._id = cursor.getInt(0);
		return contact;
	}

	/** Sets the type, day(s) or date and time of the row with the contact's id */
	public int updateParticularContact(ContactSearches contact) {
		ContentValues values = new ContentValues();
		values.put("type", contact.getType());
		values.put("date_day", contact.getDateDay());
		values.put("dep_time", contact.getDepTime());
		SQLiteDatabase db = getWritableDatabase();
		int rows = db.update(TABLE_SEARCHES, values, "id = ?",
				new String[] { String.valueOf(contact.getID()) });
		db.close();
		return rows;
	}
}
