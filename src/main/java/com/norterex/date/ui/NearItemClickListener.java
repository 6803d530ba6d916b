package com.norterex.date.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.norterex.date.model.NearActivityList.Share;
import com.norterex.date.util.ToastUtil;

/**
 * Shows the place of the tapped activity on the map, with the extras DetailMapClickListener uses.
 * The header and footer rows carry no activity and are ignored.
 */
class NearItemClickListener implements AdapterView.OnItemClickListener {

	final NearListActivity activity;

	NearItemClickListener(NearListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof Share)) {
			return;
		}
		Share share = (Share) item;
		if (TextUtils.isEmpty(share.gps)) {
			ToastUtil.showToast(activity, "该活动没有地点");
			return;
		}
		Intent intent = new Intent(activity, MapViewActivity.class);
		intent.putExtra("gps", share.gps);
		intent.putExtra("address", share.address);
		intent.putExtra("gpsName", share.gpsName);
		activity.startActivity(intent);
	}
}
