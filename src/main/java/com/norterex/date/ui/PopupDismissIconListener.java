/*
 * When the popup closes, for whatever reason, the arrow icon is set back to its downward image.
 */
package com.norterex.date.ui;

import android.widget.ImageView;
import android.widget.PopupWindow;

import com.norterex.date.R;

class PopupDismissIconListener implements PopupWindow.OnDismissListener
{
	PopupDismissIconListener(EventCreateActivity activity,ImageView addIcon)
	{
		this.activity = activity;
		this.imageView = addIcon;
	}
	
	final EventCreateActivity activity;
	final ImageView imageView;

	@Override
	public void onDismiss()
	{
		imageView.setImageResource(R.drawable.icon_arrow_down);
	}
}
