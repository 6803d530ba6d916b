/*
 * Shows the recent chat conversations as a list and keeps that list current. The list is rebuilt
 * from ChatManager's recent conversations on every resume. It is also rebuilt whenever a NameEvent
 * arrives on the Otto bus, which first deletes the named conversation. buildMessageItems wraps
 * each conversation in a MessageItem, then appends a fixed public entry for each of three
 * notification kinds that no conversation covers. Click and long-click listener objects receive
 * this fragment, which exposes package-private openChat, checkGroupExists and
 * showDeleteConversationDialog to them.
 */
package com.norterex.date.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.squareup.otto.Subscribe;
import com.norterex.date.R;
import com.norterex.date.adapter.ConversationListAdapter;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.NameEvent;
import com.norterex.date.huanxin.ChatManager;
import com.norterex.date.model.MessageItem;
import com.norterex.date.model.MessagePublic;

import java.util.ArrayList;
import java.util.List;

public class MessagesFragment extends Fragment {

	ConversationListAdapter messageAdapter;

	private ListView listView;

	public static MessagesFragment newInstance() {
		return new MessagesFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy, so the bus keeps no reference to a destroyed
		// fragment.
		EventBusHolder.getBus().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_messages, container, false);
		listView = (ListView) root.findViewById(R.id.list_messages);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);

		// The adapter is built here and not in onCreateView, so updateList, which writes into it,
		// only works from this point on; onResume comes later in the lifecycle.
		messageAdapter = new ConversationListAdapter(LayoutInflater.from(getActivity()));
		listView.setAdapter(messageAdapter);
		// Both listeners get this fragment so they can reach its package-private helpers.
		listView.setOnItemClickListener(new MessageItemClickListener(this));
		listView.setOnItemLongClickListener(new MessageItemLongClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds on each resume, so conversations that changed while another screen was in front
		// show up on return.
		updateList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusHolder.getBus().unregister(this);
	}

	@Subscribe
	public void onContactDeleteOtto(NameEvent event) {
		// A null name does nothing; otherwise the conversation with that name is deleted before
		// the list is rebuilt.
		if (event.getText() != null) {
			ChatManager.deleteConversation2(event.getText());
			refresh();
		}
	}//联系人删除刷新消息界面

	private void updateList() {
		List<MessageItem> messageItems = buildMessageItems();
		messageAdapter.setItems(messageItems);
	}

	void showDeleteConversationDialog(final EMConversation conversation) {
		// The dialog has a single entry; DeleteConversationListener receives the chosen index
		// together with the conversation.
		final String[] items = new String[]{"删除该聊天"};
		new AlertDialog.Builder(getActivity())
				.setItems(items, new DeleteConversationListener(this, conversation))
				.show();
	}//弹出删除对话对话框

	/**
	 * 检查聊天组是否存在
	 */
	boolean checkGroupExists(EMMessage emMessage) {
		// Starts true, so a message without a group id attribute (read with an empty-string
		// default) counts as existing. Example: attribute "g1" with no EventRecord for it starts
		// EventDetailSaveTask for "g1" and returns false at once, without waiting for the task.
		boolean exists = true;
		String groupId = emMessage.getStringAttribute("chatgroupId", "");
		if (!TextUtils.isEmpty(groupId)) {
			EventRecord record = EventRecord.getByGroup(groupId);
			if (record == null) {
				exists = false;
				EventDetailSaveTask task = new EventDetailSaveTask(this, getActivity(), 0L);
				task.executeParallel(groupId);
			}
		}
		return exists;
	}

	void openChat(String conversationName) {
		// Skipped when detached, since the intent needs the activity as its context.
		if (getActivity() != null) {
			Intent intent = ChatActivity.createIntent(getActivity(), conversationName, 2);
			startActivity(intent);
		}
	}

	/**
	 * 刷新界面消息列表
	 */
	public void refresh() {
		// The bus handler may run while no activity is attached; then the rebuild is skipped, and
		// onResume rebuilds the list later.
		if (getActivity() != null) {
			updateList();
		}
	}

	private List<MessageItem> buildMessageItems() {
		List<Pair<Long, EMConversation>> conversations = ChatManager.getRecentConversations();
		List<MessageItem> msgList = new ArrayList<MessageItem>();

		// Each flag turns true at the first conversation of its kind; the checks are else-if, so
		// one item sets at most one flag.
		boolean newFriend = false;
		boolean groupNotify = false;
		boolean eventNotify = false;
		for (Pair<Long, EMConversation> pair : conversations) {
			EMConversation conversation = pair.second;
			MessageItem msgItem = new MessageItem();
			msgItem.setConversation(conversation);
			msgList.add(msgItem);

			if (!newFriend && msgItem.isNewFriendMsgItem()) {
				newFriend = true;
			} else if (!groupNotify && msgItem.isGroupNotifyMsgItem()) {
				groupNotify = true;
			} else if (!eventNotify && msgItem.isEventNotifyMsgItem()) {
				eventNotify = true;
			}
		}

		// Each kind with no conversation gets a placeholder public item after all conversations,
		// in the order new friend, group, event. Example: conversations A (new-friend kind) and B
		// (neither kind) give A, B, then the group and event placeholders, four items in all.
		if (!newFriend) {
			MessageItem msgItem = new MessageItem();
			MessagePublic pub = new MessagePublic();
			pub.setMsgId("36a4338f5bb40ebcc071c298c6a357d4");
			msgItem.setPublic(pub);
			msgList.add(msgItem);
		}

		if (!groupNotify) {
			MessageItem msgItem = new MessageItem();
			MessagePublic pub = new MessagePublic();
			pub.setMsgId("d1df2f72565b9daff13c195f97fc4735");
			msgItem.setPublic(pub);
			msgList.add(msgItem);
		}
		if (!eventNotify) {
			MessageItem msgItem = new MessageItem();
			MessagePublic pub = new MessagePublic();
			pub.setMsgId("bc97644c819236445d7ab3efc0d8ba6e");
			msgItem.setPublic(pub);
			msgList.add(msgItem);
		}

		return msgList;
	}

	// ========================= options menu =================================
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Clearing first keeps repeated prepare calls from stacking copies of the toolbar items;
		// it also drops any items others placed in this menu.
		menu.clear();
		getActivity().getMenuInflater().inflate(R.menu.menu_toolbar, menu);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		switch (item.getItemId()) {
			case R.id.item_add:
				startActivity(ContactListActivity.createIntent(getActivity()));
				ret = true;
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}
		return ret;
	}
}
