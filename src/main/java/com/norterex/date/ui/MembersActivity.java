/*
 * Lists the members of either an event or a calendar group, chosen by which extra the launching
 * intent carries; the two static factories build the matching intents. Event mode takes the
 * creator flag from the intent, and group mode compares the current uid with the group creator id.
 * Creators get an add button, and only group creators get the edit action in the title bar.
 */
package com.norterex.date.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norterex.date.IntentBuilder;
import com.norterex.date.R;
import com.norterex.date.adapter.MemberListAdapter;
import com.norterex.date.db.EventDbHelper;
import com.norterex.date.db.record.GroupMemberRecord;
import com.norterex.date.db.record.MemberListRecord;
import com.norterex.date.util.ActivityStack;

import java.util.List;

public class MembersActivity extends BaseActivity {

    /**
     * The creator flag is boxed here and read back with getBooleanExtra in isCreator.
     */
    public static Intent createEventIntent(Context context, String eid, boolean isCreator) {
        return new IntentBuilder().setClass(context, MembersActivity.class)
                .putExtra("extra_eid", eid)
                .putExtra("extra_event_is_creator", Boolean.valueOf(isCreator))
                .build();
    }

    /**
     * Opens group mode; createId is later compared with the current uid to decide creator rights.
     */
    public static Intent createGroupIntent(Context context, String groupId, String createId) {
        return new IntentBuilder().setClass(context, MembersActivity.class)
                .putExtra("extra_group_id", groupId)
                .putExtra("extra_group_create_id", createId)
                .build();
    }

    /**
     * eventId wins when both are present, in onCreate and in isCreator; with neither extra the
     * screen falls into group mode with a null groupId.
     */
    String eventId;
    String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members);
        eventId = getIntent().getStringExtra("extra_eid");
        groupId = getIntent().getStringExtra("extra_group_id");
        boolean isCreator = isCreator();
        // Only group creators get the edit action; event creators get just the add button below.
        if (groupId != null && isCreator) {
            setTitleResWithAction(R.string.title_activity_members,
                    R.string.edit, new MembersRemoveClickListener(this));
        } else {
            setTitleRes(R.string.title_activity_members);
        }
        ListView listView = (ListView) findViewById(R.id.lv_members);
        // Only group mode registers this activity with ActivityStack.
        if (eventId != null) {
            MemberListAdapter adapter = new MemberListAdapter(this, R.layout.list_item_member_prev);
            listView.setAdapter(adapter);
            memberList = MemberListRecord.getAll(eventId);
            adapter.setItems(memberList);
        } else {
            GroupMemberAdapter adapter = new GroupMemberAdapter(this, this);
            listView.setAdapter(adapter);
            groupMemberList = GroupMemberRecord.getAll(groupId);
            adapter.setItems(groupMemberList);
            ActivityStack.getInstance().addActivity(this);
        }
        // The add button stays hidden in the layout unless isCreator is true.
        if (isCreator) {
            TextView addButton = (TextView) findViewById(R.id.add_button);
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(new MembersAddClickListener(this));
        }
        listView.setOnItemClickListener(new MembersItemClickListener(this));
    }

    /**
     * Only the list matching the mode is filled; the other stays null.
     */
    List<GroupMemberRecord> groupMemberList;
    List<MemberListRecord> memberList;

    /**
     * Event mode returns the intent's boolean, defaulting to false. Group mode is false when the
     * creator extra is missing, and EventDbHelper.getCurrentUid() must not be null because equals
     * is called on it.
     */
    private boolean isCreator() {
        boolean isCreator;
        if (eventId != null) {
            isCreator = getIntent().getBooleanExtra("extra_event_is_creator",
                    false);
        } else {
            String createId = getIntent().getStringExtra("extra_group_create_id");
            isCreator = EventDbHelper.getCurrentUid().equals(createId);
        }
        return isCreator;
    }
}
