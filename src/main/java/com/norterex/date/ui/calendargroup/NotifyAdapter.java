/*
 * Binds each GroupNotify to an l_notify_item row. The row shows the avatar and nickname, the
 * notification text, and an action button set up from the notification.
 */
package com.norterex.date.ui.calendargroup;

import android.view.LayoutInflater;

import com.norterex.date.R;
import com.norterex.date.adapter.BaseListAdapter;
import com.norterex.date.model.GroupNotify;
import com.norterex.date.view.CircularAvatarView;
import com.norterex.date.widget.GroupNotifyButton;

class NotifyAdapter extends BaseListAdapter<GroupNotify> {
	final GroupNotifyListActivity activity;

	public NotifyAdapter(GroupNotifyListActivity activity, LayoutInflater inflater) {
		super(inflater, R.layout.l_notify_item);
		this.activity = activity;
	}

	@Override
	protected int[] getViewIds() {
		return new int[] { R.id.av_avatar, R.id.tv_nickname, R.id.tv_content,
				R.id.btn_action };
	}

	@Override
	protected void bindView(int position, final GroupNotify item) {
		CircularAvatarView av = findView(0, CircularAvatarView.class);
		av.setAvatar(item.avatar, item.userNick);
        // A new listener is attached on every bind, tying the avatar tap to the item bound this
        // time.
        av.setOnClickListener(new GroupMemberClickListener(this, item));

		findTextView(1, item.userNick);
		findTextView(2, item.content);
		// Index 3 is btn_action; the findView indexes follow the order of getViewIds.
		findView(3, GroupNotifyButton.class).setGroupInvite(item);
	}
}
