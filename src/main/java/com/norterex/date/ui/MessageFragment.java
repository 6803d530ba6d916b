/*
 * Lists the chat conversations, followed by fixed public entries. Each reloadAdapter call rebuilds
 * the list from HuanxinHelper's sorted conversations. That happens once the activity is created,
 * whenever the fragment is shown again, and on a ContactUpdatedEvent, after the conversation with
 * that contact is deleted. saveChatGroup copies a chat group id from an incoming message into the
 * matching EventRecord.
 */
package com.norterex.date.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.squareup.otto.Subscribe;
import com.norterex.date.R;
import com.norterex.date.adapter.MessageAdapter;
import com.norterex.date.event.BusProvider;
import com.norterex.date.event.ContactUpdatedEvent;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.huanxin.HuanxinHelper;
import com.norterex.date.huanxin.model.HxMessageInfo;
import com.norterex.date.model.MessageItem;
import com.norterex.date.model.MessagePublic;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment {
	private ListView listView;
	/**
	 * Created in onActivityCreated; reloadAdapter relies on it being set.
	 */
	MessageAdapter adapter;

	public static MessageFragment newInstance() {
		Bundle args = new Bundle();
		MessageFragment fragment = new MessageFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BusProvider.getInstance().a(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message, container, false);
		listView = (ListView) view.findViewById(R.id.listview_message);
		
		listView.setDivider(getResources().getDrawable(R.drawable.common_divider_short));
		listView.setDividerHeight(1);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		adapter = new MessageAdapter(LayoutInflater.from(getActivity()));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MessageItemClickListener(this));
		
		reloadAdapter();
	}
	
	/**
	 * Nothing is saved when the message carries no chat group id or when no local event matches
	 * its eid.
	 */
	final void saveChatGroup(EMMessage emMessage) {
		HxMessageInfo msgInfo = HuanxinHelper.parseMessageInfo(emMessage);
		if (!TextUtils.isEmpty(msgInfo.chatgroupId)) {
			EventRecord eventRecord = EventRecord.getByEid(msgInfo.eid);
			if (eventRecord != null) {
				eventRecord.chatgroup_id = msgInfo.chatgroupId;
				eventRecord.save();
			}
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refresh();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		BusProvider.getInstance().b(this);
	}
	
	/**
	 * An Otto subscriber method; the BusProvider calls in onCreate and onDestroy are paired around
	 * it.
	 */
	@Subscribe
	public void onContactUpdatedOtto(ContactUpdatedEvent event) {
		// 删除与该联系人的会话
		EMChatManager.getInstance().deleteConversation(event.getUsername());
		
		reloadAdapter();
	}
	
	private void reloadAdapter() {
		List<MessageItem> messages = buildMessageItems();
		adapter.setItems(messages);
	}
	
	/**
	 * The getActivity check keeps a call made while the fragment is detached from rebuilding the
	 * list.
	 */
	public void refresh() {
		if (getActivity() != null) {
			reloadAdapter();
		}
	}
	
	/**
	 * 组装消息列表
	 * @return
	 */
	private List<MessageItem> buildMessageItems() {
		// The order returned by getSortedConversations is kept, one item per conversation.
		List<Pair<Long, EMConversation>> sortedConversations = HuanxinHelper.getSortedConversations();
		List<MessageItem> messages = new ArrayList<MessageItem>();
		boolean isNewFriendHasMessage = false;
		for (Pair<Long, EMConversation> pair : sortedConversations) {
			EMConversation conversation = pair.second;
			MessageItem message = new MessageItem();
			message.setConversation(conversation);
			messages.add(message);
			// Once an item is found to be the new-friends item, the flag stays true; later items
			// cannot reset it.
			if (!isNewFriendHasMessage) {
				isNewFriendHasMessage = message.isMsgNewFriendsItem();
			}
		}
		// 若没有通知消息（新的朋友），则显示系统固定的新的朋友
		if (!isNewFriendHasMessage) {
			MessageItem newFriendMessage = new MessageItem();
			MessagePublic message = new MessagePublic();
			message.setMsgId("36a4338f5bb40ebcc071c298c6a357d4");
			newFriendMessage.setPublic(message);
			messages.add(newFriendMessage);
		}
		// 以下为系统预定义内容
		MessageItem specialItem = new MessageItem();
		MessagePublic message = new MessagePublic();
		message.setMsgId("92c7c300e1b7973c8a2e1f9af704d3ee");
		specialItem.setPublic(message);
		messages.add(specialItem);
		
		return messages;
	}
}
