/*
 * Shows a group's members, except the one getAllWithoutMe leaves out, for picking and removal.
 * onCreate reads the group id that createIntent stored, passes it to the title's remove action
 * through RemoveMemberCallback, and fills the adapter with one wrapper per member record. Taps on
 * rows go to MemberToggleListener. removeMembers reads the picked members from the same adapter
 * and, when there is at least one, starts RemoveMembersTask with the group id and their joined
 * uids.
 */
package com.norterex.date.ui.calendargroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.norterex.date.IntentBuilder;
import com.norterex.date.R;
import com.norterex.date.db.record.GroupMemberRecord;
import com.norterex.date.model.wrapper.GroupMemberWrapper;
import com.norterex.date.ui.BaseActivity;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the group creator pick members, everyone except the creator, and remove them.
 */
public class GroupMembersRemoveActivity extends BaseActivity {

    /**
     * Set in onCreate and read by removeMembers, so removeMembers must not run before onCreate.
     */
    GroupMemberAdapter adapter;

    /**
     * The extra key must match the one onCreate reads, or the group id arrives as null.
     */
    public static Intent createIntent(Context context, String groupId) {
        return new IntentBuilder()
                .setClass(context, GroupMembersRemoveActivity.class)
                .putExtra("extra_group_id", groupId)
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_members_remove);

        // This is null when the activity was started without the extra; it is passed on unchecked.
        String groupId = getIntent().getStringExtra("extra_group_id");
        setTitleResWithAction(R.string.title_group_members_remove, R.string.action_remove,
                new RemoveMemberCallback(this, groupId));

        // No header views, so MemberToggleListener uses positions as adapter indexes.
        ListView listView = (ListView) findViewById(R.id.lv_group_members);
        adapter = new GroupMemberAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MemberToggleListener(this));

        List<GroupMemberWrapper> wrappers = new ArrayList<GroupMemberWrapper>();
        // Each record is wrapped before it reaches the adapter, so the adapter holds wrappers and
        // not records.
        for (GroupMemberRecord record : GroupMemberRecord.getAllWithoutMe(groupId)) {
            GroupMemberWrapper wrapper = new GroupMemberWrapper();
            wrapper.setGroupMemberRecord(record);
            wrappers.add(wrapper);
        }
        adapter.setItems(wrappers);
    }

    final void removeMembers(String groupId) {
        List<GroupMemberRecord> selected = adapter.getSelectedMembers();
        // Nothing picked means nothing to send.
        if (selected.isEmpty()) {
            ToastUtil.showToast("请选择要移除的成员");
            return;
        }
        // The task receives two string parameters: the group id and all selected uids joined into
        // one value.
        new RemoveMembersTask(this, this).executeParallel(groupId,
                CommonUtils.joinGroupMemberUids(selected));
    }
}
