/*
 * Runs the contact sync inherited from ContactSyncTask and, when it finishes, rebuilds the
 * activity's contact list. It then fills the adapter, or shows the empty-list message with an icon
 * when there are no contacts. A non-empty message from the sync is shown as a toast.
 */
package com.norterex.date.ui;

import android.text.TextUtils;

import com.norterex.date.R;
import com.norterex.date.async.ContactSyncTask;
import com.norterex.date.util.ToastUtil;

class ContactListLoadTask extends ContactSyncTask
{
	ContactListLoadTask(ContactListActivity activity)
	{
		super();
		
		this.activity=activity;
	}
	
	final ContactListActivity activity;

	@Override
	protected void onPostExecute(String result)
	{
		onLoadFinished(result);
	}

	protected void onLoadFinished(String message)
	{
		// Overriding onPostExecute would skip the base class's version, so it is called here
		// before the list is rebuilt.
		super.onPostExecute(message);
		activity.showContainer();
		// The sync only updates the store; the list is rebuilt from it here.
		activity.reloadContacts();
		
		if(!TextUtils.isEmpty(message))
			ToastUtil.showToast(message);
		
		if(!activity.contacts.isEmpty())
		{
			activity.showContainer();
			activity.adapter.setItems(
				activity.contacts);
		}
		else
			activity.showMessageWithIcon(R.drawable.icon_friend_empty, R.string.contact_list_empty_title, R.string.contact_list_empty_hint);
	}
}
