/*
 * On a long press, asks the activity to show its delete dialog for the pressed notification's
 * notifyId.
 */
package com.norterex.date.ui.calendargroup;

import android.view.View;
import android.widget.AdapterView;

import com.norterex.date.model.GroupNotify;

class NotifyItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final GroupNotifyListActivity activity;
	
	NotifyItemLongClickListener(GroupNotifyListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
        GroupNotify notify = (GroupNotify) activity.adapter.getItem(position);
        activity.showDeleteDialog(notify.notifyId);
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
