/*
 * Holds one profile row as plain fields: the seven-argument constructor builds a new profile to
 * insert, the eight-argument one adds the row id when a row is read back, and the getters hand
 * each field to DataBaseHandler and the screens.
 */
package com.obvatra.supertron.siplcarpool;

/** The user's profile as stored on the device; country is the spinner position as text */
public class Contact {
	/**
	 * Stays 0 unless the eight-argument constructor sets it; DataBaseHandler never writes it on
	 * insert, so SQLite assigns the real id.
	 */
	int _id;
	String _name, _email, _mobile, _gender, _location, _country;
	byte[] _image;

	public Contact(String name, String email, String mobile, String gender, String location,
			String country, byte[] image) {
		_name = name;
		_email = email;
		_mobile = mobile;
		_gender = gender;
		_location = location;
		_country = country;
		_image = image;
	}

	/**
	 * Used when reading a row back, so that updateContact can later match the row by this id.
	 */
	public Contact(int id, String name, String email, String mobile, String gender,
			String location, String country, byte[] image) {
		this(name, email, mobile, gender, location, country, image);
		_id = id;
	}

	public int getID() {
		return _id;
	}

	public String getName() {
		return _name;
	}

	public String getEmail() {
		return _email;
	}

	public String getMobile() {
		return _mobile;
	}

	public String getGender() {
		return _gender;
	}

	public String getLocation() {
		return _location;
	}

	public String getCountry() {
		return _country;
	}

	public byte[] getImage() {
		return _image;
	}
}
