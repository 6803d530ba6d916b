/*
 * Opens the detail screen of the group tapped in the fragment's list.
 */
package com.norterex.date.ui.calendargroup;

import android.view.View;
import android.widget.AdapterView;

import com.norterex.date.db.record.GroupRecord;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
	final GroupListFragment fragment;
	
	GroupItemClickListener(GroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Adapter positions do not count the list's header views
		position = position - fragment.listView.getHeaderViewsCount();
		// Example: with one header view, a tap at list position 3 reads adapter item 2.
		fragment.startActivity(GroupDetailActivity.createIntent(fragment.getActivity(),((GroupRecord) fragment.adapter.getItem(position)).groupId));
	}
}
