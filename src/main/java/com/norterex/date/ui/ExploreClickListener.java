package com.norterex.date.ui;

import android.view.View;

/**
 * Opens the list of nearby events; with no day given that list creates events for today.
 */
class ExploreClickListener implements View.OnClickListener {

	final ExploreFragment fragment;

	ExploreClickListener(ExploreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.getActivity() != null) {
			fragment.startActivity(NearListActivity.createIntent(fragment.getActivity(), null));
		}
	}
}
