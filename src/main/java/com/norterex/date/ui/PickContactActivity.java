/*
 * Lets the user pick contacts for an event share or a calendar group, in a mode set by the factory
 * that built the intent. The list shows recent conversation partners that have a local
 * ContactRecord, under a header with three buttons. Two buttons open the date and phone pickers;
 * the third shares the event or group. Selections are read back from the avatar pick view on every
 * resume. submitSelection joins the picked users to the group in mode 2 and does nothing in the
 * other modes.
 */
package com.norterex.date.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.easemob.chat.EMConversation;
import com.norterex.date.IntentBuilder;
import com.norterex.date.MyApplication;
import com.norterex.date.R;
import com.norterex.date.adapter.ContactSelectAdapter;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.huanxin.ChatManager;
import com.norterex.date.model.wrapper.ContactSelectWrapper;
import com.norterex.date.util.ImageLoaderUtil;
import com.norterex.date.widget.AvatarPickView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PickContactActivity extends BaseActivity implements View.OnClickListener {

	private int mode;
	private String eventOrGroupId;

	ContactSelectAdapter adapter;
	AvatarPickView avatarPickView;
	ListView listView;

	public static Intent createCalendarGroupIntent(Context context, String calendarGroupId) {
		return new IntentBuilder().setClass(context, PickContactActivity.class)
				.putExtra("extra_from_mode", 2)
				.putExtra("extra_eid_or_calGroupId", calendarGroupId)
				.build();
	}

	public static Intent createEventIntent(Context context, String eventId) {
		return new IntentBuilder().setClass(context, PickContactActivity.class)
				.putExtra("extra_from_mode", 1)
				.putExtra("extra_eid_or_calGroupId", eventId)
				.build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_pick_contact);

		setTitleResWithAction(R.string.layout_title_date_pick_contact, R.string.label_refresh,
				new PickContactRefreshCallback(this));

		// A missing extra gives mode 0, in which the footer action and submitSelection do nothing.
		mode = getIntent().getIntExtra("extra_from_mode", 0);
		// Each picking round starts empty; the date and phone pickers add to the same shared map.
		MyApplication.getInstance().getPickContacts().clear();
		eventOrGroupId = getIntent().getStringExtra("extra_eid_or_calGroupId");

		avatarPickView = (AvatarPickView) findViewById(R.id.avatarPickView);
		listView = (ListView) findViewById(R.id.list_messages);
		View footerView = LayoutInflater.from(this).inflate(R.layout.footer_pick_contact, listView, false);
		bindFooterClicks(footerView);
		// Added before setAdapter, which older ListView versions require. isSelectable false keeps
		// the header from acting as a clickable item, and the positions passed to the click
		// listener count it as row 0.
		listView.addHeaderView(footerView, null, false);

		adapter = new ContactSelectAdapter(LayoutInflater.from(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PickContactItemClickListener(this));

		loadConversationContacts();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so returning from a picker
		// refreshes checkmarks and avatars.
		restoreSelection();
	}

	private void bindFooterClicks(View root) {            //设置三个按钮点击事件
		View postDate = root.findViewById(R.id.btn_post_date);
		postDate.setOnClickListener(this);
		View callPhone = root.findViewById(R.id.btn_call_phone);
		callPhone.setOnClickListener(this);
		View moreBtn = root.findViewById(R.id.btn_more);
		moreBtn.setOnClickListener(this);
	}

	private void loadConversationContacts() {
		List<Pair<Long, EMConversation>> conversations = ChatManager.getRecentConversations();
		List<ContactSelectWrapper> wrappers = new ArrayList<ContactSelectWrapper>();
		// Conversations whose user name has no ContactRecord are left out, so the list can be
		// shorter than the conversation list.
		for (Pair<Long, EMConversation> pair : conversations) {
			EMConversation conversation = pair.second;
			ContactRecord contactRecord = ContactRecord.getByEMName(conversation.getUserName());
			if (contactRecord != null) {
				ContactSelectWrapper wrapper = new ContactSelectWrapper();
				wrapper.setContactRecord(contactRecord);
				wrappers.add(wrapper);
			}
		}
		adapter.setItems(wrappers);
		// The contact section is hidden when no conversation maps to a contact.
		if (wrappers.isEmpty()) {
			findViewById(R.id.layout_contact).setVisibility(View.GONE);
		} else {
			findViewById(R.id.layout_contact).setVisibility(View.VISIBLE);
		}
	}//加载联系人

	/**
	 * Restore the select state of this activity when it appears
	 */
	private void restoreSelection() {
		List<ContactSelectWrapper> contacts = adapter.getItems();
		Map<String, ContactRecord> selections = avatarPickView.getPickContacts();
		// Each wrapper is reset first and re-marked only if its uid is a key in the selections, so
		// removed picks lose their check. The avatars are shown even when the list is empty.
		if (contacts != null && !contacts.isEmpty()) {
			for (ContactSelectWrapper wrapper : contacts) {
				wrapper.setSelected(false);
				for (String uid : selections.keySet()) {
					if (wrapper.getContactRecord().uid.equals(uid)) {
						wrapper.setSelected(true);
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
		avatarPickView.showAvatars(selections);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {                //针对三个按钮进行的操作
			case R.id.btn_post_date:            //跳转至日历选择联系人
				startActivity(PickContactDateActivity.createIntent(this));
				break;
			case R.id.btn_call_phone:
				startActivity(PickContactPhoneActivity.createIntent(this));
				break;
			case R.id.btn_more:
				onFooterAction();
				break;
			default:
				break;
		}
	}//统一点击响应事件

	private void onFooterAction() {
		switch (mode) {
			// createEventIntent puts 1, which runs shareEvent with the id as an event id;
			// createCalendarGroupIntent puts 2, which runs shareGroup.
			case 1:
				shareEvent();
				break;
			case 2:
				shareGroup();
				break;
			default:
				break;
		}
	}//根据不同的模式传递分享日历、分享群组参数并调用分享方法

	private void shareEvent() {
		EventRecord eventRecord = EventRecord.getByEid(eventOrGroupId);
		ImageLoaderUtil.loadImage(eventRecord.share_data_img, new ShareEventCallback(this, eventRecord));
	}

	private void shareGroup() {
		GroupRecord groupRecord = GroupRecord.get(eventOrGroupId);
		ImageLoaderUtil.loadImage(groupRecord.shareImg, new ShareGroupCallback(this, groupRecord));
	}

	final void submitSelection() {
		// The picked ids come from the pick view as one string and are passed unchanged, with the
		// group id, to JoinGroupTask.
		String users = avatarPickView.getPickContactIds();
		switch (mode) {
			case 2:
				JoinGroupTask joinGroupTask = new JoinGroupTask(this, this);
				joinGroupTask.executeParallel(eventOrGroupId, users);
				break;
			default:
				break;
		}
	}
}
