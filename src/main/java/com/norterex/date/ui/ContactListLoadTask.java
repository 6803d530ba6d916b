package com.norterex.date.ui;

import android.text.TextUtils;

import com.norterex.date.async.ContactSyncTask;
import com.norterex.date.util.ToastUtil;

/**
 * Syncs contacts, then shows the list or an empty view.
 */
class ContactListLoadTask extends ContactSyncTask
{
	ContactListLoadTask(ContactListActivity activity)
	{
		super();
		
		this.activity=activity;
	}
	
	final ContactListActivity activity;

	@Override
	protected void onPostExecute(Object result)
	{
		onLoadFinished((String)result);
	}

	protected void onLoadFinished(String message)
	{
		super.onPostExecute(message);
		activity.dismissLoading();
		
		// A non-empty message is an error or notice from the sync and is shown as is.
		if(!TextUtils.isEmpty(message))
			ToastUtil.showToast(message);
		
		// Data is pushed to the adapter only when the list has entries; otherwise the empty view
		// replaces it.
		if(!activity.contacts.isEmpty())
		{
			activity.hideEmptyView();
			activity.adapter.setData(
				activity.contacts);
		}
		else
			activity.showEmptyView(2130837804, 2131165300, 2131165301);
	}
}
