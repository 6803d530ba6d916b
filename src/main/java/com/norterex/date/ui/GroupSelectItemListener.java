/*
 * Handles a tap on a group in the group-picker popup. It toggles the tapped entry. If the entry
 * ends up selected, the handler makes it the account's chosen group, clears every other entry and
 * reloads the schedule for the date in the activity's intent. The adapter is redrawn and the popup
 * dismissed on every tap, including one that deselects.
 */
package com.norterex.date.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.norterex.date.MyApplication;
import com.norterex.date.adapter.GroupSelectAdapter;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.model.wrapper.GroupSelectWrapper;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

class GroupSelectItemListener implements AdapterView.OnItemClickListener {
    final ScheduleListActivity activity;
    final GroupSelectAdapter adapter;
    final AccountRecord account;
    final List groups;
    final PopupWindow popup;

    GroupSelectItemListener(ScheduleListActivity activity, GroupSelectAdapter adapter, AccountRecord account, List groups, PopupWindow popup) {
        this.activity = activity;
        this.adapter = adapter;
        this.account = account;
        this.groups = groups;
        this.popup = popup;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        GroupSelectWrapper item = this.adapter.getItem(index);
        GroupRecord record = item.getGroupRecord();
        item.toggle();
        if (item.isSelected()) {
            this.activity.titleView.setText(record.groupName);
            this.account.setSelectGroupId(record.groupId);
            // Stores the updated account, with its new group id, on the application instance.
            MyApplication.getInstance().setAccount(this.account);
            // Enforces single selection: equals finds the tapped wrapper in the shared groups
            // list, and every other wrapper is cleared.
            Iterator it = this.groups.iterator();
            while (it.hasNext()) {
                GroupSelectWrapper next = (GroupSelectWrapper) it.next();
                if (item.equals(next)) {
                    next.setSelected(true);
                } else {
                    next.setSelected(false);
                }
            }
            // The date comes from the "extra_date" intent extra. If the extra is absent,
            // loadSchedule receives null.
            Date date = (Date) this.activity.getIntent().getSerializableExtra("extra_date");
            this.activity.scheduleFragment.loadSchedule(date);
        }
        // This runs whether or not the tap selected the item, so a deselecting toggle is also
        // redrawn.
        this.adapter.notifyDataSetChanged();
        this.popup.dismiss();
    }
}
