/*
 * Handles a tap in the group-picker popup by flipping the tapped adapter item's selection. If the
 * item is now selected, the main screen's group name, the account's selected group id and the
 * application's stored account switch to that group, and the calendar refreshes. The backing list
 * is also updated so only items equal to the tapped one stay selected. In every case the list is
 * then redrawn and the popup dismissed.
 */
package com.norterex.date.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.norterex.date.MyApplication;
import com.norterex.date.adapter.GroupSelectAdapter;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.model.wrapper.GroupSelectWrapper;

import java.util.List;

class GroupPickClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;
    final GroupSelectAdapter adapter;
    /**
     * A raw list that the loop below casts to GroupSelectWrapper items, so it must hold only
     * those.
     */
    final List groups;
    final PopupWindow popup;

    GroupPickClickListener(MainActivity activity, GroupSelectAdapter adapter, List groups, PopupWindow popup) {
        this.activity = activity;
        this.adapter = adapter;
        this.groups = groups;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupSelectWrapper item = this.adapter.getItem(position);
        GroupRecord groupRecord = item.getGroupRecord();
        // Tapping a group that is already selected deselects it and leaves the account and
        // calendar unchanged. The popup still closes.
        item.toggle();
        if (item.isSelected()) {
            this.activity.groupNameView.setText(groupRecord.groupName);
            this.activity.account.setSelectGroupId(groupRecord.groupId);
            MyApplication.getInstance().setAccount(this.activity.account);
            this.activity.calendarFragment.refresh();
            // Items in the backing list that equal the tapped one are marked selected too, so they
            // agree with the adapter item; the others are deselected.
            for (GroupSelectWrapper groupWrapper : (List<GroupSelectWrapper>) this.groups) {
                // Matching uses equals, so every list item equal to the tapped one ends up
                // selected and all others are cleared. Example: a list of groups A, B, C with B
                // tapped leaves only B selected.
                if (item.equals(groupWrapper)) {
                    groupWrapper.setSelected(true);
                } else {
                    groupWrapper.setSelected(false);
                }
            }
        }
        // Called on both paths so the flipped state shows on the next display.
        this.adapter.notifyDataSetChanged();
        this.popup.dismiss();
    }
}
