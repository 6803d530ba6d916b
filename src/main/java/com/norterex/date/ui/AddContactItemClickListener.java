/*
 * Opens the contact screen for a tapped row of the add-contact list by mapping the row to an
 * adapter item and passing that item's contact to ContactActivity.createIntent.
 */
package com.norterex.date.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norterex.date.model.wrapper.MobileContactWrapper;

class AddContactItemClickListener implements AdapterView.OnItemClickListener
{
	AddContactItemClickListener(AddContactActivity activity,ListView listView)
	{
		this.activity = activity;
		this.listView = listView;
	}

	final AddContactActivity activity;
	final ListView listView;

	@Override
	public void onItemClick(AdapterView<?> parent,View view,int pos,long id)
	{
		// Header rows take list positions but have no adapter items, so with one header a tap on
		// position 1 reads adapter index 0.
		pos-=listView.getHeaderViewsCount();
		MobileContactWrapper wrapper=activity.adapter.getItem(pos);

		activity.startActivity(ContactActivity.createIntent(activity,wrapper.contact));
	}
}
