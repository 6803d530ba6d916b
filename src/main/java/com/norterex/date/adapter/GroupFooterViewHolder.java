/*
 * Header row of EventListAdapter, showing invite text, a schedule link and member avatars. It
 * receives clicks from the row, the invite view and the schedule link, and routes them by view id.
 * The invite view opens PickContactActivity's calendar group intent and the schedule link opens
 * ScheduleActivity. Any other id, such as the row itself, opens MembersActivity with the group's
 * creator id.
 */
package com.norterex.date.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.ui.MembersActivity;
import com.norterex.date.ui.PickContactActivity;
import com.norterex.date.ui.ScheduleActivity;
import com.norterex.date.widget.AvatarHorizontalView2;

public class GroupFooterViewHolder extends
		RecyclerView.ViewHolder implements View.OnClickListener {
	TextView inviteText;
	AvatarHorizontalView2 avatarsView;
	View scheduleView;
	/**
	 * Supplies the context and group used by every click. The adapter sets its context in
	 * onCreateViewHolder before building this holder.
	 */
	final EventListAdapter owner;

	public GroupFooterViewHolder(EventListAdapter owner, View itemView) {
		super(itemView);
		this.owner = owner;
		inviteText = (TextView) itemView
				.findViewById(R.id.btn_invite);
		scheduleView = itemView.findViewById(R.id.link_schedule);
		avatarsView = (AvatarHorizontalView2)itemView
                .findViewById(R.id.group_avatars);

		itemView.setOnClickListener(this);
		inviteText.setOnClickListener(this);
		scheduleView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		 case R.id.btn_invite:
			 owner.context.startActivity(PickContactActivity.createCalendarGroupIntent(
						owner.context, owner.group.groupId));
		 	break;
		 case R.id.link_schedule:
			 owner.context.startActivity(ScheduleActivity.createIntent(
						owner.context,owner.group.groupId));
			 break;
		 default:
			 owner.context.startActivity(MembersActivity.createGroupIntent(
					 owner.context, owner.group.groupId, owner.group.creatorId));
			 break;
		}

	}
}
