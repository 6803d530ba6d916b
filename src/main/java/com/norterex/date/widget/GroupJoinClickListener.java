/*
 * Click handler that forwards every click to the group detail button's join request.
 */
package com.norterex.date.widget;

import android.view.View;

class GroupJoinClickListener implements View.OnClickListener {

	final GroupDetailStatusButton button;
	
	GroupJoinClickListener(GroupDetailStatusButton button) {
		this.button = button;
	}
	
	@Override
	public void onClick(View v) {
		button.requestJoin();
	}

}
