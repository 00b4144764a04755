package com.obvatra.supertron.siplcarpool;

/** One casual car pool of a search result: a date where a regular one has days */
public class FindCasualBean extends FindRegularBean {
	String _dep_date, _return_date;

	public void setRegular(String image, String name, String email, String mobile,
			String car_name, String car_number, String dep_time, String dep_loc, String des_loc,
			String RETURN, String dep_date, String ret_time, String ret_date) {
		setRegular(image, name, email, mobile, car_name, car_number, dep_time, dep_loc, des_loc,
				RETURN, "", ret_time);
		_dep_date = dep_date;
		_return_date = ret_date;
	}

	public String getDepDate() {
		return _dep_date;
	}

	public String getReturnDate() {
		return _return_date;
	}
}
