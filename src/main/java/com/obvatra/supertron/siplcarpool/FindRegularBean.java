/*
 * Holds one regular carpool search result. setRegular fills every field at once and the getters
 * return those values unchanged, so each getter returns null until setRegular has run.
 */
package com.obvatra.supertron.siplcarpool;

public class FindRegularBean {
	String _image, _name, _email, _mobile, _car_name, _car_number, _dep_time,
	_return_time, _dep_loc, _des_loc, _return_y_n, _day_all;
	public String getName()
    {
        return _name;
    }
    public String getImage()
    {
        return _image;
    }
    public String getEmail()
    {
        return _email;
    }
    public String getMobile()
    {
        return _mobile;
    }
    public String getCarName()
    {
        return _car_name;
    }
    public String getCarNumber()
    {
        return _car_number;
    }
    public String getDepTime()
    {
        return _dep_time;
    }
    public String getReturnTime()
    {
        return _return_time;
    }
    public String getDepLoc()
    {
        return _dep_loc;
    }
    public String getDesLoc()
    {
        return _des_loc;
    }
    public String getReturn()
    {
        return _return_y_n;
    }
    public String getDayAll()
    {
        return _day_all;
    }
	
	    /**
	     * Parameter order differs from field order: day_all comes before ret_time, so callers pass
	     * the day value eleventh and the return time last, as FindRegularResult does.
	     */
	    public void setRegular(String image,String name,String email,String mobile,String car_name
	    		,String car_number,String dep_time,String dep_loc,String des_loc
	    		,String RETURN,String day_all,String ret_time)
	    {
	    	_image=image;
	    	_name=name;
	    	_email=email;
	    	_mobile=mobile;
	    	_car_name=car_name;
	    	_car_number=car_number;
	    	_dep_time=dep_time;
	    	_return_time=ret_time;
	    	_dep_loc=dep_loc;
	    	_des_loc=des_loc;
	    	_return_y_n=RETURN;
	    	_day_all=day_all;
	    	
	    }
	
}
