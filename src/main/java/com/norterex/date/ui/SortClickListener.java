/*
 * Loads the time filter names from a string array resource and opens the activity's non-tab picker
 * with them.
 */
package com.norterex.date.ui;

import android.view.View;

import com.norterex.date.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Opens the time filter picker of the near list.
 */
class SortClickListener implements View.OnClickListener {

	final NearListActivity activity;

	SortClickListener(NearListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String[] filters = activity.getResources().getStringArray(R.array.near_date_filters);
		// A new list is passed, so it is never the same object as cityNames, and the choice takes
		// the time-filter branch.
		activity.showPicker("排序方式", new ArrayList<String>(Arrays.asList(filters)), false);
	}
}
