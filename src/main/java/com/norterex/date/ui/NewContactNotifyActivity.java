/*
 * Lists contacts in a loading screen and reloads them whenever a NameEvent arrives on the Otto
 * bus. loadData starts LoadContactsTask in parallel. matchPhoneNames pairs each contact with the
 * phone-book name whose key equals its phone number. Item click and long-click listener objects
 * receive this activity, which exposes showDeleteDialog to them.
 */
package com.norterex.date.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.squareup.otto.Subscribe;
import com.norterex.date.IntentBuilder;
import com.norterex.date.R;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.NameEvent;
import com.norterex.date.model.Contact;
import com.norterex.date.model.wrapper.MobileContactWrapper;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NewContactNotifyActivity extends BaseLoadingActivity {

	ContactAdapter contactAdapter;

	public static Intent createIntent(Context context) {
		return new IntentBuilder().setClass(context, NewContactNotifyActivity.class).build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content layout is the messages list layout; the list below is looked up by the id that
		// layout uses.
		setContentLayout(R.layout.fragment_messages);
		setTitleRes(R.string.title_new_contact);
		EventBusHolder.getBus().register(this);

		ListView listView = (ListView) findViewById(R.id.list_messages);
		contactAdapter = new ContactAdapter(this, LayoutInflater.from(this));
		listView.setAdapter(contactAdapter);
		listView.setOnItemClickListener(new NewContactItemClickListener(this));
		listView.setOnItemLongClickListener(new ContactItemLongClickListener(this));

		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusHolder.getBus().unregister(this);
	}

	@Subscribe
	public void onContactDeletedOtto(NameEvent event) {
		// The event's content is ignored; any NameEvent shows the progress view and reloads the
		// whole list.
		showProgress();
		loadData();
	}

	@Override
	protected void loadData() {
		LoadContactsTask task = new LoadContactsTask(this);
		task.executeParallel();
	}

	void showDeleteDialog(final Contact contact) {
		// Only the confirm button runs DeleteContactListener; cancel has no listener and just
		// closes the dialog.
		new AlertDialog.Builder(this).setMessage("删除")
				.setPositiveButton("确定", new DeleteContactListener(this, contact))
				.setNegativeButton("取消", null)
				.show();
	}//弹出对话框删除联系人

	List<MobileContactWrapper> matchPhoneNames(List<Contact> contacts, Map<String, String> contactMap) {
		List<MobileContactWrapper> contactList = new LinkedList<MobileContactWrapper>();
		// A null map yields an empty list even when contacts is not empty. Otherwise every contact
		// gets one wrapper, in input order, and since map keys are distinct at most one key equals
		// contact.phone. Example: map {"123" -> "N"} and a contact with phone "123" gives
		// phoneName "N".
		if (contactMap != null) {
			for (Contact contact : contacts) {
				MobileContactWrapper wrapper = new MobileContactWrapper();
				wrapper.contact = contact;
				for (String phone : contactMap.keySet()) {
					// Null keys are skipped before equals is called on them.
					if (phone != null) {
						if (phone.equals(contact.phone)) {
							wrapper.phoneName = contactMap.get(phone);
						}
					}
				}
				contactList.add(wrapper);
			}
		}
		return contactList;
	}
}
