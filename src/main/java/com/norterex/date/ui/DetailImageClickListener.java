/*
 * Opens ImageViewPagerActivity for a tapped slider image. It passes the whole image list together
 * with the position stored in this listener, so the pager can start on that image while the others
 * stay reachable.
 */
package com.norterex.date.ui;

import android.content.Intent;

import cn.lightsky.infiniteindicator.slideview.BaseSliderView;

import java.util.ArrayList;

class DetailImageClickListener implements
		BaseSliderView.OnSliderClickListener {
	final EventDetailActivity activity;
	final ArrayList images;
	final int position;

	DetailImageClickListener(EventDetailActivity activity,
			ArrayList images, int position) {
		this.activity = activity;
		this.images = images;
		this.position = position;
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		Intent intent = ImageViewPagerActivity.createIntent(activity
				.getApplicationContext(), images, position);
		activity.startActivity(intent);
	}
}
