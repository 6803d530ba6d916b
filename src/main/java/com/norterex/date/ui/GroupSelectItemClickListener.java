/*
 * Handles a tap in the group popup. It closes the popup, marks the tapped group selected and drops
 * any contacts chosen one by one. It then makes the group the event's target by setting the
 * toolbar title, groupId and the account's selected group id.
 */
package com.norterex.date.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.norterex.date.adapter.GroupSelectAdapter;
import com.norterex.date.model.wrapper.GroupSelectWrapper;

import java.util.List;

class GroupSelectItemClickListener implements AdapterView.OnItemClickListener
{
	GroupSelectItemClickListener(EventCreateActivity activity,PopupWindow groupPop,GroupSelectAdapter groupSelectAdapter,List<GroupSelectWrapper> wrappers)
	{
		this.activity = activity;
		this.popupWindow = groupPop;
		this.adapter = groupSelectAdapter;
		this.items = wrappers;
	}
	
	final EventCreateActivity activity;
	final PopupWindow popupWindow;
	final GroupSelectAdapter adapter;
	final List<GroupSelectWrapper> items;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		popupWindow.dismiss();
		
		GroupSelectWrapper wrapper = adapter.getItem(position);
		wrapper.setSelected(true);
		if(wrapper.isSelected()) {
			// Each wrapper in items that equals the tapped one is also marked selected, so the
			// shared list matches the adapter item.
			for (GroupSelectWrapper toogleWrapper : items) {
				if(wrapper.equals(toogleWrapper))
					toogleWrapper.setSelected(true);
			}
		}
		// Picking a group replaces individual contact picks: contactIds is emptied and the avatar
		// strip hidden, but only when avatarView exists.
		if(null != activity.avatarView) {
			activity.contactIds = "";
			activity.updateMemberHint();
			activity.avatarView.setVisibility(View.GONE);
		}
		activity.useSelectedGroup = true;
		activity.toolbarTitleView.setText(wrapper.getGroupRecord().groupName);
		activity.groupId = wrapper.getGroupRecord().groupId;
		activity.account.setSelectGroupId(activity.groupId);
		// The popup list is redrawn so it shows the new selected flag.
		adapter.notifyDataSetChanged();
		activity.updateMemberHint();
	}
}
