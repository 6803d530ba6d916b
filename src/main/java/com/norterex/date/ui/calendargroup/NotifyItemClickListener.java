/*
 * Opens the detail screen of the group a tapped notification belongs to. position is used as the
 * adapter index with no header offset, unlike GroupItemClickListener.
 */
package com.norterex.date.ui.calendargroup;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norterex.date.model.GroupNotify;

class NotifyItemClickListener implements AdapterView.OnItemClickListener {

    final GroupNotifyListActivity activity;

    NotifyItemClickListener(GroupNotifyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupNotify notify = (GroupNotify) activity.adapter.getItem(position);
        Intent intent = GroupDetailActivity.createIntent(activity, notify.groupId);
        activity.startActivity(intent);
    }
}
