/*
 * On click, asks the event screen to show the group popup anchored to the action bar view, passing
 * the arrow icon along.
 */
package com.norterex.date.ui;

import android.view.View;
import android.widget.ImageView;

import com.norterex.date.R;

class PopupToggleClickListener implements View.OnClickListener
{
	PopupToggleClickListener(EventCreateActivity activity,ImageView addIcon)
	{
		this.activity = activity;
		this.imageView = addIcon;
	}
	
	final EventCreateActivity activity;
	final ImageView imageView;

	@Override
	public void onClick(View v0)
	{
		activity.showGroupPop(activity.findViewById(R.id.action_bar), imageView);
	}
}
