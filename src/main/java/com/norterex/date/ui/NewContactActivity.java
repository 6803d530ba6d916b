/*
 * Shows the new-friends contact list on a loading screen that reuses the message list layout.
 * loadData starts a LoadContactsTask; it runs from onCreate and again after showLoading whenever a
 * ContactUpdatedEvent arrives on the bus. buildContactWrappers pairs each contact with the name
 * stored for its phone number.
 */
package com.norterex.date.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.squareup.otto.Subscribe;
import com.norterex.date.IntentBuilder;
import com.norterex.date.R;
import com.norterex.date.event.BusProvider;
import com.norterex.date.event.ContactUpdatedEvent;
import com.norterex.date.model.Contact;
import com.norterex.date.model.wrapper.MobileContactWrapper;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 新的朋友
 */
public class NewContactActivity extends BaseLoadingActivity {
	ContactAdapter adapter;

	public static Intent createIntent(Context context) {
		return new IntentBuilder().setClass(context, NewContactActivity.class).build();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is shared with the message screen, which is why the list is found by the
		// listview_message id.
		setContentLayout(R.layout.fragment_message);
		setupTitle(R.string.message_left);
		BusProvider.getInstance().a(this);
		
		ListView listView = (ListView) findViewById(R.id.listview_message);
		listView.setDivider(getResources().getDrawable(R.drawable.common_divider_short));
		listView.setDividerHeight(1);
		adapter = new ContactAdapter(this, LayoutInflater.from(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ContactItemClickListener(this));
		loadData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BusProvider.getInstance().b(this);
	}
	
	@Subscribe
	public void onContactUpdatedOtto(ContactUpdatedEvent event) {
		showLoading();
		
		loadData(); // 刷新列表消息状态
	}
	
	/**
	 * Called both on creation and on each contact update; each call starts a new LoadContactsTask.
	 */
	@Override
	protected void loadData() {
		new LoadContactsTask(this).start();
	}
	
	/**
	 * 组装数据
	 * @param contacts
	 * @param phoneNameMap
	 * @return
	 */
	private List<MobileContactWrapper> buildContactWrappers(List<Contact> contacts, Map<String, String> phoneNameMap) {
		List<MobileContactWrapper> wrappers = new LinkedList<MobileContactWrapper>();
		// Either input being null gives an empty list, not null.
		if (contacts == null || phoneNameMap == null) {
			return wrappers;
		}
		for (Contact contact : contacts) {
			MobileContactWrapper wrapper = new MobileContactWrapper();
			wrapper.contact = contact;
			Set<String> phoneSet = phoneNameMap.keySet();
			// Every key is scanned, so a key equal to the contact's phone sets phoneName. For
			// example, contact phone "13800000000" with map {"13800000000": "A"} gives phoneName
			// "A". When no key matches, phoneName stays unset, and null keys are skipped.
			for (String nameKey : phoneSet) {
				if (nameKey != null && nameKey.equals(contact.phone)) {
					wrapper.phoneName = phoneNameMap.get(nameKey);
				}
			}
			wrappers.add(wrapper);
		}
		return wrappers;
	}
}
