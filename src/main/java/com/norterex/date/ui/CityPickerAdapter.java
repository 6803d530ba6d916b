/*
 * Binds each picker choice to one text view. The row is coloured green when it equals the
 * activity's current city or the shown time filter text, otherwise in the near-list text colour.
 * The activity's state is read on every bind.
 */
package com.norterex.date.ui;

import android.app.Activity;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.adapter.BaseListAdapter;

/**
 * Choices of the near list's pickers; the city or time filter in use is shown highlighted.
 */
class CityPickerAdapter extends BaseListAdapter<String> {

	final NearListActivity activity;

	CityPickerAdapter(Activity context, NearListActivity activity) {
		super(context, R.layout.item_city_pick);
		this.activity = activity;
	}

	@Override
	protected int[] getViewIds() {
		return new int[] { R.id.city_name };
	}

	@Override
	protected void bindView(int position, String item) {
		TextView nameView = findTextView(0, item);
		// Either match highlights the row. contentEquals compares directly with the view's
		// CharSequence.
		boolean current = item.equals(activity.city)
				|| item.contentEquals(activity.sortDateView.getText());
		nameView.setTextColor(activity.getResources().getColor(
				current ? R.color.main_green : R.color.near_text));
	}
}
