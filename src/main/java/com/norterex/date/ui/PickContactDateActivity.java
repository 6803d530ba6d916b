/*
 * Picks contacts from all locally stored ContactRecords, sorted, with the current picks
 * pre-checked from the avatar pick view. Clicks go to a listener object that receives this
 * activity.
 */
package com.norterex.date.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.norterex.date.IntentBuilder;
import com.norterex.date.R;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.model.wrapper.ContactSelectWrapper;
import com.norterex.date.util.ToastUtil;
import com.norterex.date.widget.AvatarPickView;
import com.norterex.date.widget.PinyinListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PickContactDateActivity extends BaseActivity {

	AvatarPickView avatarPickView;
	PinyinListView pinyinListView;
	PickContactDateAdapter adapter;
	/**
	 * Filled by loadDateContacts, which appends to it without clearing.
	 */
	List<ContactSelectWrapper> contactWrappers = new ArrayList<ContactSelectWrapper>();

	public static Intent createIntent(Context context) {
		return new IntentBuilder().setClass(context, PickContactDateActivity.class).build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_pick_contact_date);

		setTitleResWithAction(R.string.layout_title_date_pick_contact, R.string.label_refresh,
				new PickContactDateRefreshCallback(this));
		setRightText(getString(R.string.submit));

		avatarPickView = (AvatarPickView) findViewById(R.id.avatarPickView);
		pinyinListView = (PinyinListView) findViewById(R.id.pinyin_contact);
		adapter = new PickContactDateAdapter(this, LayoutInflater.from(this));
		pinyinListView.setAdapter(adapter);
		pinyinListView.setOnItemClickListener(new PickContactDateItemClickListener(this));

		loadDateContacts();
	}

	private void loadDateContacts() {
		List<ContactRecord> contactRecords = ContactRecord.getAll();
		// Keyed by uid; a record is marked selected when its uid equals one of the keys.
		Map<String, ContactRecord> existContacts = avatarPickView.getPickContacts();
		if (!contactRecords.isEmpty()) {
			// Sorts in place by ContactRecord's natural ordering before wrapping, so the wrappers
			// keep that order.
			Collections.sort(contactRecords);
			for (ContactRecord contactRecord : contactRecords) {
				ContactSelectWrapper wrapper = new ContactSelectWrapper();
				wrapper.setContactRecord(contactRecord);

				for (String uid : existContacts.keySet()) {
					if (contactRecord.uid.equals(uid)) {
						wrapper.setSelected(true);
					}
				}
				contactWrappers.add(wrapper);
			}
			// With no records the adapter is never given items and a toast is shown instead; the
			// avatars are still drawn below.
			adapter.setItems(contactWrappers);
		} else {
			ToastUtil.showToast(this, "没有日历好友");
		}
		avatarPickView.showAvatars(existContacts);
	}

	/**
	 * The picks already sit in the shared map, and PickContactActivity restores them on resume.
	 */
	final void submitSelection() {
		finish();
	}
}
