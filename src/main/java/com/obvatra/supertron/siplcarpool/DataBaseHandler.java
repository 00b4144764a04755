/*
 * Stores the profile in one SQLite table of the carpoolProfile database, converting between
 * Contact and its columns. Each method opens the database, does one insert, query or update, and
 * closes it again. A change of schema version drops the table together with the stored profile.
 */
package com.obvatra.supertron.siplcarpool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The user's profile in SQLite, one row a Contact */
public class DataBaseHandler extends SQLiteOpenHelper {
	private static final String TABLE_CONTACTS = "contacts";

	public DataBaseHandler(Context context) {
		super(context, "carpoolProfile", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_CONTACTS + " (id INTEGER PRIMARY KEY, name TEXT,"
				+ " email TEXT, mobile TEXT, gender TEXT, location TEXT, country TEXT, image BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
		onCreate(db);
	}

	/**
	 * Leaves out id, so insert lets SQLite assign it and update keeps the row's existing id.
	 */
	private static ContentValues values(Contact contact) {
		ContentValues values = new ContentValues();
		values.put("name", contact.getName());
		values.put("email", contact.getEmail());
		values.put("mobile", contact.getMobile());
		values.put("gender", contact.getGender());
		values.put("location", contact.getLocation());
		values.put("country", contact.getCountry());
		values.put("image", contact.getImage());
		return values;
	}

	public void addContact(Contact contact) {
		SQLiteDatabase db = getWritableDatabase();
		db.insert(TABLE_CONTACTS, null, values(contact));
		db.close();
	}

	/** The contact with that id, or null when there is none */
	public Contact getContact(int id) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_CONTACTS, null, "id = ?",
				new String[] { String.valueOf(id) }, null, null, null);
		Contact contact = null;
		if (cursor.moveToFirst()) {
			// Columns are read by position, so their order must match the CREATE TABLE: id, name,
			// email, mobile, gender, location, country, image.
			contact = new Contact(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), cursor.getString(5),
					cursor.getString(6), cursor.getBlob(7));
		}
		cursor.close();
		db.close();
		return contact;
	}

	public int updateContact(Contact contact) {
		SQLiteDatabase db = getWritableDatabase();
		// Returns the number of rows changed: 0 when no row has the contact's id, for example for
		// a Contact built without one.
		int rows = db.update(TABLE_CONTACTS, values(contact), "id = ?",
				new String[] { String.valueOf(contact.getID()) });
		db.close();
		return rows;
	}
}
