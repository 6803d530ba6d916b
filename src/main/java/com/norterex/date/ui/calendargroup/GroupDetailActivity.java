package com.norterex.date.ui.calendargroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.norterex.date.IntentBuilder;
import com.norterex.date.R;
import com.norterex.date.adapter.EventListAdapter;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.ui.BaseActivity;
import com.norterex.date.ui.ChatActivity;
import com.norterex.date.util.ActivityStack;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.view.SmartImageView;
import com.norterex.date.widget.GroupDetailStatusButton;

import java.util.List;

/**
 * Detail screen of one group: cover, colour, upcoming events, members header, join button, and
 * links to the settings and the group chat. The stored group shows each time the page shows;
 * LoadGroupTask fetches the current detail and shows it again.
 */
public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {

    GroupRecord group;
    private String groupId;

    public static Intent createIntent(Context context, String groupId) {
        return new IntentBuilder()
                .setClass(context, GroupDetailActivity.class)
                .putExtra("extra_group_id", groupId)
                .build();
    }

    /**
     * Same as createIntent.
     */
    public static Intent newIntent(Context context, String groupId) {
        return createIntent(context, groupId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        setToolbarTitle("");
        // DeleteGroupTask finishes this screen through ActivityStack after quitting the group.
        ActivityStack.getInstance().addActivity(this);

        groupId = getIntent().getStringExtra("extra_group_id");
        findViewById(R.id.fab_chat_group).setOnClickListener(this);
        new LoadGroupTask(this).executeParallel(groupId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shown each time the page shows, so members removed meanwhile are gone from its row.
        GroupRecord stored = GroupRecord.get(groupId);
        if (stored != null) {
            group = stored;
            showGroupDetail(stored);
        }
    }

    final void showGroupDetail(GroupRecord group) {
        setToolbarText(group.groupName);
        int color = CommonUtils.getGroupColor(this, group);

        SmartImageView imageView = (SmartImageView) findViewById(R.id.group_detail_image);
        imageView.setImageUrl(group.fullPicUrl, R.drawable.group_cover_default);
        findViewById(R.id.group_detail_color).setBackgroundColor(color);

        GroupDetailStatusButton statusButton = (GroupDetailStatusButton) findViewById(R.id.group_detail_status_btn);
        statusButton.setGroupRecord(group);
        statusButton.setOnJoinSuccessListener(new GroupDisbandCallback(this, group));

        // A new list each time: EventListAdapter inserts its header placeholder into the list it
        // gets, and EventItemClickListener must index the same list.
        List<EventRecord> events = EventRecord.getBackEventByUid(System.currentTimeMillis(), group.groupId);
        findViewById(R.id.no_events).setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
        EventListAdapter adapter = new EventListAdapter(events, group);
        adapter.setTextColor(color);
        adapter.setOnItemClickListener(new EventItemClickListener(this, events));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Only members chat in the group and open its settings.
        boolean member = group.isMember() && group.exists();
        findViewById(R.id.fab_chat_group).setVisibility(member ? View.VISIBLE : View.GONE);
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (group != null && group.isMember() && group.exists()) {
            getMenuInflater().inflate(R.menu.menu_group_detail, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.setting_group_menu) {
            startActivity(GroupSettingActivity.createIntent(this, groupId));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_chat_group:
                // Chat type 2 is a group conversation.
                if (group != null) {
                    startActivity(ChatActivity.createIntent(this, group.chatGroupId, 2));
                }
                break;
            default:
                break;
        }
    }
}
