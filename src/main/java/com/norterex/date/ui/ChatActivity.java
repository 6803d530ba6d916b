/*
 * Hosts a ChatFragment for one single or group chat whose id and type come from the launching
 * intent, titling the toolbar from the local contact or the chat library's group. The options menu
 * and the info action depend on which of contact or group was resolved in onCreate, and activity
 * results are forwarded to the hosted fragment. A new intent for a different chat id finishes this
 * instance and starts a fresh one with that intent.
 */
package com.norterex.date.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.norterex.date.R;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.ui.calendargroup.GroupDetailActivity;
import com.norterex.date.util.ActivityStack;
import com.norterex.date.util.CommonUtils;

/**
 * 聊天
 */
public class ChatActivity extends BaseActivity{
    /**
     * Only one of contact and group is looked up, by chat type, and it stays null when nothing is
     * found; the menu choice relies on this.
     */
    private ContactRecord contact;
    private EMGroup group;
    private String chatId;

    /**
     * chatType 1 is a single chat with chatId as the other user's chat name, 2 a group chat with
     * chatId as the group id.
     */
    public static Intent createIntent(Context context, String chatId, int chatType) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("em_extra_easemobName_or_groupId", chatId);
        intent.putExtra("em_extra_chat_type", chatType);
        return intent;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

		// Chat type defaults to 1, a single chat, when the extra is absent.
		ActivityStack.getInstance().addActivity(this);
        chatId = getIntent().getStringExtra("em_extra_easemobName_or_groupId");
        int chatType = getIntent().getIntExtra("em_extra_chat_type", 1);
        String chatTitle = "";
        // chat type 1 is a single chat, anything else a group chat
        if (chatType == 1) {
            // The title stays empty when the contact or group is not found.
            contact = ContactRecord.getByEMName(chatId);
            if (contact != null) {
                chatTitle = contact.getDisplayName();
            }

        } else {
            group = EMGroupManager.getInstance().getGroup(chatId);
            if (group != null) {
                chatTitle = group.getGroupName();
            }
        }
        setToolbarTitle(chatTitle);

        ChatFragment chatFragment = ChatFragment.newInstance(chatId, chatType);
        // Replace keeps a single ChatFragment in chat_content, where onActivityResult looks it up
        // by id.
        getSupportFragmentManager().beginTransaction().replace(R.id.chat_content, chatFragment).commit();
	}

    public String getGroupName() {
        return group != null ? group.getGroupName() : null;
    }
    @Override
    protected void onNewIntent(Intent intent) {
        String otherChatId = intent.getStringExtra("em_extra_easemobName_or_groupId");
        // The same chat gets normal handling; another chat finishes this instance and starts a new
        // one for that chat id.
        if (chatId.equals(otherChatId)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to the fragment in chat_content.
        getSupportFragmentManager().findFragmentById(R.id.chat_content).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void goBack() {
        // Hides the soft keyboard before leaving the screen.
        CommonUtils.hideSoftInput(this);
        super.goBack();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (contact != null) {
            getMenuInflater().inflate(R.menu.chat_contact, menu);
        } else if (group != null) {
            getMenuInflater().inflate(R.menu.chat_group, menu);
        } else {
            return super.onCreateOptionsMenu(menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_groupinfo: {
                // The group description picks the target: "2" opens group detail and "1" event
                // detail, while an empty one opens event detail only when an event is tied to the
                // group. Other descriptions open nothing but still consume the item.
                String description = group.getDescription();
                String groupId = group.getGroupId();
                if ("2".equals(description)) {
                    openGroupDetail(groupId);
                } else if ("1".equals(description)) {
                    startActivity(EventDetailActivity.newIntentForGroup(this, groupId));
                } else if ("".equals(description)){
                    EventRecord eventRecord = EventRecord.getByGroup(groupId);
                    if (eventRecord != null) {
                        startActivity(EventDetailActivity.newIntentForGroup(this, groupId));
                    } else {
                        openGroupDetail(groupId);
                    }
                }
                return true;
            }
            case R.id.action_contact_detail:
                startActivity(ContactActivity.createIntent(this, contact.uid));
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void openGroupDetail(String groupId) {
        // A locally stored group opens by its own groupId; otherwise OpenGroupDetailTask is run
        // with the chat group id.
        GroupRecord groupRecord = GroupRecord.getByChatGroupId(groupId);
        if (groupRecord != null) {
            startActivity(GroupDetailActivity.createIntent(this, groupRecord.groupId));
        } else {
            new OpenGroupDetailTask(this, this).executeParallel(groupId);
        }
    }

}
