/*
 * Opens the contact screen for the uid of a tapped contact-list row.
 */
package com.norterex.date.ui;

import android.view.View;
import android.widget.AdapterView;

import com.norterex.date.db.record.ContactRecord;

class ContactItemClickListener implements AdapterView.OnItemClickListener
{
	ContactItemClickListener(ContactListActivity activity)
	{
		this.activity = activity;
	}
	
	final ContactListActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent,View view,int position,long id)
	{
		// Removing the header count makes a tap on a header negative. The bounds check then
		// ignores it, along with any position past the end of contacts.
		position-=activity.listView.getHeaderViewsCount();
		
		if (position >= 0 && position < activity.contacts.size())
		{
			ContactRecord item=activity.contacts.get(position);
			
			activity.startActivity(ContactActivity.createIntent(activity, item.uid));
		}
	}
}
