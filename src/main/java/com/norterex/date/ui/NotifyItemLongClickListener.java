/*
 * On a long press, looks up the notice at that position in activity.adapter and asks confirmDelete
 * about its notifyId. Returning true marks the long press as handled.
 */
package com.norterex.date.ui;

import android.view.View;
import android.widget.AdapterView;

import com.norterex.date.model.EventNotify;

class NotifyItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final EventNotifyListActivity activity;

	NotifyItemLongClickListener(EventNotifyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		EventNotify notify = (EventNotify) activity.adapter.getItem(position);
		activity.confirmDelete(notify.notifyId);
		return true;
	}
}
