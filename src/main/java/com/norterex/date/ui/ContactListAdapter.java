/*
 * Binds contact records into a list grouped by the index letter of each contact's pinyin. The
 * first row of each group shows a letter header, and each name carries an icon for its
 * authorization state. getViewIds sets which view each findView index returns: 0 is the avatar, 1
 * the section header and 2 the name.
 */
package com.norterex.date.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.adapter.SectionedListAdapter;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.util.PinyinUtil;
import com.norterex.date.view.CircularAvatarView;

class ContactListAdapter extends SectionedListAdapter<ContactRecord>
{
	public ContactListAdapter(ContactListActivity activity, LayoutInflater inflater)
	{
		super(inflater, R.layout.list_item_contact);
		
		this.activity = activity;
	}

	final ContactListActivity activity;

	@Override
	protected int[] getViewIds()
	{
		return new int[]{R.id.head, R.id.header, R.id.name};
	}
	
	@Override
	protected void bindView(int position,ContactRecord item)
	{
		String name=item.getDisplayName();
		
		findView(0, CircularAvatarView.class)
			.setAvatar(item.avatar, name);
		
		TextView headView=findView(1, TextView.class);
		if(isNewSection(position))
		{
			headView.setVisibility(View.VISIBLE);
			headView.setText(PinyinUtil.getIndexLetter(item.getPinyin()));
		}
		else
		{
			headView.setVisibility(View.GONE);
		}
		
		TextView nameView=findView(2,TextView.class);
		nameView.setText(name);
		// Only one icon is shown. The flags are tested in the order authorize-to, authorize-me,
		// authorize-each, so a record with several flags set shows the first match.
		if(item.isAuthorizeTo())
		{
			nameView.setCompoundDrawablesWithIntrinsicBounds(
				0, 0, R.drawable.ic_authorize_to, 0);
		}
		else if(item.isAuthorizeMe())
		{
			nameView.setCompoundDrawablesWithIntrinsicBounds(
				0, 0, R.drawable.ic_authorize_me, 0);
		}
		else if(item.isAuthorizeEach())
		{
			nameView.setCompoundDrawablesWithIntrinsicBounds(
				0, 0, R.drawable.ic_authorize_each, 0);
		}
		else
		{
			nameView.setCompoundDrawablesWithIntrinsicBounds(
				0, 0, 0, 0);
		}
	}

	@Override
	public String getSortKey(int position)
	{
		// The sort key is the pinyin, the same value isNewSection groups by.
		return getItem(position).getPinyin();
	}
	
	/**
	 * Compares the index letter of this row with the row before it, read from activity.contacts
	 * rather than the adapter's items, so both must be in the same order. Position 0 always starts
	 * a section.
	 */
	public boolean isNewSection(int position)
	{
		if(position==0 || getCount()==0)
			return true;
		
		String letter=PinyinUtil.getIndexLetter(
			activity.contacts.get(position)
				.getPinyin());
		String lastLetter=PinyinUtil.getIndexLetter(
			activity.contacts.get(position-1)
				.getPinyin());
		
		return !letter.equals(lastLetter);
	}
}
