/*
 * Binds notices to rows of the personal_center_notice_item layout. getViewIds lists the row's
 * views once, and bindView fills them by index: an avatar built from avatar and userNick, the nick
 * and content texts, and an EventNotifyButton given the whole notice.
 */
package com.norterex.date.ui;

import android.view.LayoutInflater;

import com.norterex.date.R;
import com.norterex.date.adapter.BaseListAdapter;
import com.norterex.date.model.EventNotify;
import com.norterex.date.view.CircularAvatarView;
import com.norterex.date.widget.EventNotifyButton;

class NotifyListAdapter extends BaseListAdapter<EventNotify> {
	final EventNotifyListActivity activity;

	public NotifyListAdapter(EventNotifyListActivity activity, LayoutInflater layoutInflater) {
		super(layoutInflater, R.layout.personal_center_notice_item);
		this.activity=activity;
	}

	@Override
	protected int[] getViewIds() {
		// The order of these ids sets the indexes 0 to 3 used by findView and findTextView in
		// bindView.
		return new int[]{R.id.avatar_view, R.id.name_text, R.id.content_text, R.id.event_notification_button};
	}

	@Override
	protected void bindView(int position, EventNotify item) {
		CircularAvatarView avatarView = findView(0, CircularAvatarView.class);
		avatarView.setAvatar(item.avatar, item.userNick);
		findTextView(1, item.userNick);
		findTextView(2, item.content);
		EventNotifyButton button = findView(3, EventNotifyButton.class);
		button.setEventInvite(item);
	}
}
