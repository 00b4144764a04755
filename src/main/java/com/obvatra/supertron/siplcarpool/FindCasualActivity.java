/*
 * Reuses FindRegularActivity's setup with the casual form swapped in, then sets a new submit
 * listener that reads a departure date instead of days. Touching either date box opens a
 * DatePickerDialog that writes the pick as yyyy-MM-dd. Once every required field is filled and
 * connected is true, goNextActivity passes places, date, time and type to FindCasualResult;
 * subclasses keep these checks and override goNextActivity.
 */
package com.obvatra.supertron.siplcarpool;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Locale;

/**
 * Collects the search for a casual car pool: FindRegularActivity's form with a departure date
 * (yyyy-MM-dd) in place of the days, then starts FindCasualResult.
 */
public class FindCasualActivity extends FindRegularActivity {
	EditText dep_date, return_date;
	String dep_d = "";

	@Override
	public void setContentView(int layoutResID) {
		// FindRegularActivity asks for its own form; a subclass's form passes through
		super.setContentView(layoutResID == R.layout.find_regular_carpool
				? R.layout.find_casual_carpool : layoutResID);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dep_date = (EditText) findViewById(R.id.ddate);
		pickDate(dep_date, DATE_DIALOG_ID);
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dep_loc = dep_place.getText().toString().trim();
				des_loc = des_place.getText().toString().trim();
				dep_d = dep_date.getText().toString().trim();
				dep_t = dep_time.getText().toString().trim();
				return_t = return_time.getText().toString().trim();
				add_info = extra_info.getText().toString().trim();
				// Checks stop at the first empty field, with alert numbers 1, 2, 3, 4 and 9 in
				// that order; the return time is read but not required here.
				if (dep_loc.equals("")) {
					beforeCreateAlert(1);
				} else if (des_loc.equals("")) {
					beforeCreateAlert(2);
				} else if (dep_d.equals("")) {
					beforeCreateAlert(3);
				} else if (dep_t.equals("")) {
					beforeCreateAlert(4);
				} else if (add_info.equals("")) {
					beforeCreateAlert(9);
				} else if (connected) {
					goNextActivity();
				} else {
					sorry_msg();
				}
			}
		});
	}

	/** A touch on the box opens the date picker of that dialog id */
	void pickDate(EditText box, final int id) {
		box.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showDialog(id);
				// Returning false leaves the touch unconsumed, so it still reaches the box itself.
				return false;
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// Other ids go to the parent, so its own dialogs still work.
		if (id != DATE_DIALOG_ID && id != DATE_DIALOG_ID_RETURN) {
			return super.onCreateDialog(id);
		}
		Calendar today = Calendar.getInstance();
		return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				EditText box = id == DATE_DIALOG_ID ? dep_date : return_date;
				// month is zero-based, hence the + 1: a pick with month 2 and day 5 gives text
				// ending in -03-05.
				box.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
			}
		}, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void goNextActivity() {
		Intent i = new Intent(this, FindCasualResult.class);
		Bundle b = new Bundle();
		b.putString("DEP", dep_loc);
		b.putString("DES", des_loc);
		b.putString("DEP_DATE", dep_d);
		b.putString("DEP_TIME", dep_t);
		b.putString("TYPE", type.trim());
		i.putExtras(b);
		startActivity(i);
	}
}
