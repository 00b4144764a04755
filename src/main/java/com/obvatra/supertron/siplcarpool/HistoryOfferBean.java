/*
 * Holds one past offer's twelve strings, all stored at once by setRegular and read back through
 * the getters by HistoryOfferAdapter. Each getter returns null until setRegular has been called.
 */
package com.obvatra.supertron.siplcarpool;

public class HistoryOfferBean {
	
	private boolean selected;
	String _type, _dep_time, _dep_loc, _des_loc, _day_all, _dep_date, _car_model, _car_no, _add_info, _email, _return_date, _return_time;
	
	
	public String getDepTime() {
		return _dep_time;
	}
	public String getDepDate() {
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
	public String getEmail() {
		return _email;
	}
	public String getReturnDate() {
		return _return_date;
	}
	public String getReturnTime() {
		return _return_time;
	}
	public String getCarModel() {
		return _car_model;
	}
	public String getCarNo() {
		return _car_no;
	}
	public String getAddInfo() {
		return _add_info;
	}
	
	

	
	/**
	 * Parameter names differ from the fields: dep_des becomes the departure location, arri_des the
	 * destination, and days the day list.
	 */
	public void setRegular(String type, String dep_time, String dep_des, String arri_des, String days, String dep_date, String email, String ret_date, String ret_time, String car_model, String car_no, String add_info) {
		_dep_time = dep_time;
		_dep_date = dep_date;
		_dep_loc = dep_des;
		_des_loc = arri_des;
		_day_all = days;
		_type = type;
		_email = email;
		_return_date = ret_date;
		_return_time = ret_time;
		_car_model = car_model;
		_car_no = car_no;
		_add_info = add_info;
		
		
	}
	
	
	/**
	 * Returns the value just stored; selected has no getter in this class.
	 */
	public boolean setSelected(boolean selected) {
		
		return this.selected = selected;
	}
}
