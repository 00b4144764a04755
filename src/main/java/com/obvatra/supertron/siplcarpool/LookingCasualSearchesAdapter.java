/*
 * Renders each FindCasualBean as a row of the find_casual_search_result layout. getView fills the
 * text fields, hands urlImageToBitmap the imageURL base plus the bean's trimmed image name, and
 * attaches call, SMS and mail handlers. getView and urlImageToBitmap share the holder field, so
 * urlImageToBitmap works only after getView has set holder for the row being bound. Each bind
 * reads the SIM state into the shared simState field, which the call and SMS listeners consult
 * when clicked. Rows alternate between two background colours by position.
 */
package com.obvatra.supertron.siplcarpool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class LookingCasualSearchesAdapter extends ArrayAdapter<FindCasualBean> {
	String text = "";
	String imgName = "";
	/**
	 * Base that the trimmed image name is appended to: a name of " p.jpg " becomes this base
	 * followed by "p.jpg".
	 */
	String imageURL = "https://images.example/carpool/user_images/";
	/**
	 * Shared with urlImageToBitmap, which reads holder.propic from here instead of taking the view
	 * as an argument.
	 */
	ViewHolder holder = null;
	/**
	 * Same list handed to the ArrayAdapter constructor, so getView's index lookups line up with
	 * the positions the adapter reports.
	 */
	private List<FindCasualBean> list;
	Context context;
	private LayoutInflater inflator;
	/**
	 * Written on every getView call and read only inside the click listeners, so a click sees the
	 * state from the latest bind of any row, not necessarily its own.
	 */
	int simState ;
	/*
	 * Alternating row background colours
	 */
	public int MY_COLOR = 0x95A4A8A8;
	/**
	 * Filled from MY_COLOR's value during construction, so assigning MY_COLOR later does not
	 * change this array.
	 */
	private int colors[] = new int[] { 0x75FFFFFF, MY_COLOR };

	public LookingCasualSearchesAdapter(Activity context,
			List<FindCasualBean> objects) {
		super(context, R.layout.find_casual_search_result, objects);
		this.list = objects;
		inflator = context.getLayoutInflater();
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final FindCasualBean find = list.get(position);
		View view = convertView;
		holder = null;
		if (view == null) {
			view = inflator.inflate(R.layout.find_casual_search_result, null);
		}
		// A new holder is filled by ID lookups on every call, whether the view was just inflated
		// or recycled, and it is never stored on the view.
		holder = new ViewHolder();
		holder.name = (TextView) view.findViewById(R.id.name);
		holder.carname = (TextView) view.findViewById(R.id.carname);
		holder.carnumb = (TextView) view.findViewById(R.id.carnumb);
		holder.dep_time = (TextView) view.findViewById(R.id.time);
		holder.dep_date = (TextView) view.findViewById(R.id.dep_date);
		holder.dep_loc = (TextView) view.findViewById(R.id.dep_id);
		holder.arriv_id = (TextView) view.findViewById(R.id.arriv_id);
		holder.return_id = (TextView) view.findViewById(R.id.return_id);
		holder.return_day = (TextView) view.findViewById(R.id.return_date);
		holder.return_time = (TextView) view.findViewById(R.id.return_time);
		holder.propic = (ImageView) view.findViewById(R.id.propic);
		holder.call = (ImageButton) view.findViewById(R.id.call);
		holder.sms = (ImageButton) view.findViewById(R.id.sms);
		holder.mail = (ImageButton) view.findViewById(R.id.mail);

		holder.name.setText(find.getName());
		holder.carname.setText(find.getCarName());
		holder.carnumb.setText(find.getCarNumber());
		holder.dep_time.setText(find.getDepTime());
		holder.dep_date.setText(find.getDepDate());
		holder.dep_loc.setText(find.getDepLoc());
		holder.arriv_id.setText(find.getDesLoc());
		holder.return_id.setText("return: " + find.getReturn());
		holder.return_day.setText(find.getReturnDate());
		holder.return_time.setText(find.getReturnTime());
		
		TelephonyManager telMgr = (TelephonyManager) context
		.getSystemService(Context.TELEPHONY_SERVICE);
		// getSimState returns one of the TelephonyManager SIM_STATE constants, and the listeners
		// below act on only three of them.
		simState = telMgr.getSimState();
		

		// getImage must not return null: trim runs before the try block, so a null would throw out
		// of getView.
		imgName = find.getImage().trim();

		// A failed image load clears the picture, and the row still gets its buttons.
		try {

			String img = imageURL + imgName;
			urlImageToBitmap(img);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		holder.call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// UNKNOWN and ABSENT both show the number in a dialog instead of dialling, and
				// READY opens the dialler. Any other state, such as a locked SIM, makes the click
				// do nothing.
				switch (simState) {

				case TelephonyManager.SIM_STATE_UNKNOWN:
					final Dialog dialog2 = new Dialog(context,
							R.style.CustomDialogTheme);
					dialog2.setContentView(R.layout.phone_dis);
					dialog2.setCancelable(true);

					ImageButton refresh = (ImageButton) dialog2
							.findViewById(R.id.refresh);
					TextView tv1 = (TextView) dialog2.findViewById(R.id.tv1);

					tv1.setText("Phone Number " + find.getMobile().trim());
					// The dialog's refresh button only dismisses it; setCancelable(true) also lets
					// the back key close it.
					refresh.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							dialog2.dismiss();
						}
					});
					dialog2.show();

					break;
				case TelephonyManager.SIM_STATE_ABSENT:
					final Dialog dialog3 = new Dialog(context,
							R.style.CustomDialogTheme);
					dialog3.setContentView(R.layout.phone_dis);
					dialog3.setCancelable(true);

					ImageButton refresh1 = (ImageButton) dialog3
							.findViewById(R.id.refresh);
					TextView tv2 = (TextView) dialog3.findViewById(R.id.tv1);

					tv2.setText("Phone Number " + find.getMobile().trim());
					refresh1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							dialog3.dismiss();
						}
					});
					dialog3.show();

					
					break;
				case TelephonyManager.SIM_STATE_READY:
					try {
						
						// ACTION_DIAL opens the dialler with the number filled in but does not
						// place the call; if no app handles it, the exception is printed and
						// swallowed.
						context.startActivity(new Intent(
								Intent.ACTION_DIAL, Uri.parse("tel:"
										+ find.getMobile().trim())));
					} catch (Exception e) {

						e.printStackTrace();
					}

					break;
				}

			}
		});

		holder.sms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (simState) {

				case TelephonyManager.SIM_STATE_UNKNOWN:
					final Dialog dialog2 = new Dialog(context,
							R.style.CustomDialogTheme);
					dialog2.setContentView(R.layout.phone_dis);
					dialog2.setCancelable(true);

					ImageButton refresh = (ImageButton) dialog2
							.findViewById(R.id.refresh);
					TextView tv1 = (TextView) dialog2.findViewById(R.id.tv1);

					tv1.setText("Phone Number " + find.getMobile().trim());
					refresh.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							dialog2.dismiss();
						}
					});
					dialog2.show();

					break;
				case TelephonyManager.SIM_STATE_ABSENT:
					final Dialog dialog3 = new Dialog(context,
							R.style.CustomDialogTheme);
					dialog3.setContentView(R.layout.phone_dis);
					dialog3.setCancelable(true);

					ImageButton refresh1 = (ImageButton) dialog3
							.findViewById(R.id.refresh);
					TextView tv2 = (TextView) dialog3.findViewById(R.id.tv1);

					tv2.setText("Phone Number " + find.getMobile().trim());
					refresh1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							dialog3.dismiss();
						}
					});
					dialog3.show();

					
					break;
				case TelephonyManager.SIM_STATE_READY:
					try {
						// The smsto: URI with the trimmed mobile number selects the recipient, and
						// the sms_body extra prefills the text for messaging apps that read it.
						Uri uri= Uri.parse("smsto:" + find.getMobile().trim());
						Intent sendIntent = new Intent(Intent.ACTION_SENDTO,uri);
						sendIntent.putExtra("sms_body", "SIPL Car Pool");
						context.startActivity(sendIntent);

					} catch (Exception ex) {
						try {
							ex.printStackTrace();
						} catch (Exception e) {

							e.printStackTrace();
						}
					}

					
					break;
				}

			}
		});

		holder.mail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Runs whatever the SIM state. The message/rfc822 type steers the chooser toward
				// email apps, with the bean's trimmed address as the only recipient.
				Intent i = new Intent(Intent.ACTION_SEND);
				i.putExtra(Intent.EXTRA_EMAIL,
						new String[] { find.getEmail().trim() });
				i.putExtra(Intent.EXTRA_SUBJECT, "SIPL CAR POOl");
				i.putExtra(Intent.EXTRA_TEXT, "Write here");
				i.setType("message/rfc822");
				context.startActivity(Intent.createChooser(i, "Send Email......"));

			}

		});
		/*
		 * Alternate colours for list items
		 */

		int colorPos = position % colors.length;
		// position % 2 picks the colour: position 4 gives index 0 and position 7 gives index 1, so
		// neighbouring rows always differ.
		view.setBackgroundColor(colors[colorPos]);
		return view;
	}

	/**
	 * Fetches and decodes the image in the background, then puts it into holder.propic unless the
	 * view has been bound to another picture since. A malformed URL is logged and the method
	 * returns. A failed fetch or data that cannot be decoded gives a null bitmap, which clears the
	 * ImageView.
	 */
	public void urlImageToBitmap(String imageUrl) throws IOException {

		URL url_value = null;
		try {
			Log.d("tag 1", "hello 1");
			url_value = new URL(imageUrl);
		} catch (MalformedURLException e) {

			e.printStackTrace();
			Log.d("Error", "hello 1");
		}

		// A parse failure leaves url_value null, so showPicture is skipped and the image view
		// keeps whatever a recycled row last showed.
		if (url_value != null) {
			Log.d("tag 1", "hello 2");
			Utils.showPicture(holder.propic, url_value);
			Log.d("tag 1", "hello 3");

		}

	}

	static class ViewHolder {
		TextView name, carname, carnumb, dep_date, dep_time, dep_loc,
				arriv_id, return_id, return_day, return_time;
		ImageView propic;
		ImageButton call, sms, mail;

	}

}
