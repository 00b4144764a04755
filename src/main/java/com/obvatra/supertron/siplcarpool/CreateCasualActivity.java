package com.obvatra.supertron.siplcarpool;

import android.os.Bundle;
import android.widget.EditText;

/**
 * Offers a casual car pool: FindCasualActivity's form with the return date and the car, posted as
 * CreateRegularActivity posts a regular one.
 */
public class CreateCasualActivity extends FindCasualActivity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.create_casual_carpool);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getExtras().getString("TYPE");
		return_date = (EditText) findViewById(R.id.rdate);
		pickDate(return_date, DATE_DIALOG_ID_RETURN);
	}

	@Override
	public void goNextActivity() {
		CreateRegularActivity.offer(this, "", dep_d, return_date.getText().toString().trim());
	}
}
