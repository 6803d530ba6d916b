/*
 * Picks contacts from the device phone book. LoadMobileContactsTask runs in parallel.
 * showPhoneContacts turns the contacts into ContactRecords, sorts them, and marks those whose uid
 * is already a key of the avatar pick view's map. submitSelection only closes the screen.
 */
package com.norterex.date.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.norterex.date.IntentBuilder;
import com.norterex.date.R;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.model.Contact;
import com.norterex.date.model.wrapper.ContactSelectWrapper;
import com.norterex.date.widget.AvatarPickView;
import com.norterex.date.widget.PinyinListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PickContactPhoneActivity extends BaseActivity {

	AvatarPickView avatarPickView;
	PickContactPhoneAdapter adapter;

	public static Intent createIntent(Context context) {
		return new IntentBuilder().setClass(context, PickContactPhoneActivity.class).build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_pick_contact_date);

		setTitleResWithAction(R.string.layout_title_date_pick_contact, R.string.label_refresh,
				new PickContactPhoneRefreshCallback(this));
		setRightText("通讯录好友");

		avatarPickView = (AvatarPickView) findViewById(R.id.avatarPickView);
		PinyinListView pinyinListView = (PinyinListView) findViewById(R.id.pinyin_contact);
		adapter = new PickContactPhoneAdapter(this, LayoutInflater.from(this));
		pinyinListView.setAdapter(adapter);
		pinyinListView.setOnItemClickListener(new PickContactPhoneItemClickListener(PickContactPhoneActivity.this));

		loadPhoneContacts();
	}

	private void loadPhoneContacts() {
		// The list stays empty until showPhoneContacts is called.
		LoadMobileContactsTask task = new LoadMobileContactsTask(this);
		task.executeParallel();
	}

	void showPhoneContacts(List<Contact> contacts) {
		List<ContactSelectWrapper> wrappers = new ArrayList<ContactSelectWrapper>();
		List<ContactRecord> contactRecords = new ArrayList<ContactRecord>();
		for (Contact contact : contacts) {
			// Converted up front so the records can be sorted by ContactRecord's natural ordering
			// and matched by uid, as in the other pickers.
			contactRecords.add(contact.toRecord());
		}

		Collections.sort(contactRecords);

		// Example: with one picked uid "u1", only the record whose uid equals "u1" is checked and
		// all others stay unselected. An empty contact list still sets an empty adapter and draws
		// the avatars.
		Map<String, ContactRecord> existContacts = avatarPickView.getPickContacts();
		for (ContactRecord contactRecord : contactRecords) {
			ContactSelectWrapper wrapper = new ContactSelectWrapper();
			wrapper.setContactRecord(contactRecord);

			for (String uid : existContacts.keySet()) {
				if (contactRecord.uid.equals(uid)) {
					wrapper.setSelected(true);
				}
			}

			wrappers.add(wrapper);
		}
		adapter.setItems(wrappers);
		avatarPickView.showAvatars(existContacts);
	}

	/**
	 * The picks already sit in the shared map, and PickContactActivity restores them on resume.
	 */
	final void submitSelection() {
		finish();
	}
}
