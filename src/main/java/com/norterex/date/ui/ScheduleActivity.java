/*
 * Hosts a ScheduleFragment for one group calendar, whose id arrives as an intent extra. The
 * fragment is created without arguments; the id is exposed through getCalendarId, and setTitleText
 * lets callers set the toolbar text. The search menu item opens the group search screen for the
 * same calendar id.
 */
package com.norterex.date.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.norterex.date.IntentBuilder;
import com.norterex.date.R;

public class ScheduleActivity extends BaseActivity {

	private String calendarId;

	public static Intent createIntent(Context context, String calId) {
		return new IntentBuilder().setClass(context, ScheduleActivity.class)
				.putExtra("extra_group_calendar_id", calId)
				.build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_schedule);

		// Clears the default activity title.
		setTitle("");
		calendarId = getIntent().getStringExtra("extra_group_calendar_id");

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.root_layout, ScheduleFragment.newInstance())
				.commit();
	}

	public void setTitleText(String text) {
		setToolbarText(text);
	}

	public String getCalendarId() {
		return calendarId;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_schedule, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		switch (item.getItemId()) {
			case R.id.item_search:
				// Passes the stored id, which is null if the activity was started without the
				// extra.
				final Intent searchIntent = SearchScheduleActivity.createGroupIntent(this, calendarId);
				startActivity(searchIntent);
				ret = true;
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}
		return ret;
	}
}
