/*
 * Feeds a RecyclerView with one group header row followed by event rows. The constructor inserts a
 * blank EventRecord at index 0 of the given list, so list indexes equal adapter positions, and it
 * loads the group's members for the header. onCreateViewHolder stores the parent's context, which
 * GroupFooterViewHolder later uses to start screens. It also hands the current click listener to
 * each EventViewHolder it creates.
 */
package com.norterex.date.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norterex.date.R;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.db.record.GroupMemberRecord;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.util.DateUtil;

import java.util.List;

public class EventListAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final static int TYPE_HEADER = 0;
	private final static int TYPE_ITEM = 1;
	/**
	 * This list is shared with the caller and is changed by the constructor. Index 0 holds the
	 * header placeholder, not a real event.
	 */
	private List<EventRecord> events;
	Context context;
	GroupRecord group;
	private List<GroupMemberRecord> members;
	private OnItemClickListener listener;
	private int textColor;

	public EventListAdapter(List<EventRecord> events, GroupRecord group) {
		this.events = events;
		// This changes the caller's own list, so the caller also sees the extra first item.
		this.events.add(0, new EventRecord());
		this.group = group;
		members = GroupMemberRecord.getAll(group.groupId);
	}

	@Override
	public int getItemViewType(int position) {

		if (isHeaderPosition(position)) {
			return TYPE_HEADER;
		}
		return TYPE_ITEM;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {

		// Kept in a field because GroupFooterViewHolder reads owner.context when its views are
		// clicked. It is always set before that holder is built.
		context = parent.getContext();
		RecyclerView.ViewHolder holder = null;
		if (viewType == TYPE_HEADER) {
			View v = LayoutInflater.from(context).inflate(
					R.layout.item_event_group_footer, parent, false);
			holder = new GroupFooterViewHolder(this, v);
		} else if (viewType == TYPE_ITEM) {
			View v = LayoutInflater.from(context).inflate(
					R.layout.item_event_list, parent, false);
			// The listener is copied into the holder at creation, so a listener set after holders
			// exist does not reach them.
			holder = new EventViewHolder(v, listener);
		} else {
			throw new RuntimeException("there is no type that matches the type "
					+ viewType + " + make sure your using types correctly");
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof EventViewHolder) {
			// The position indexes events directly, because index 0 is the placeholder and is
			// bound as the header instead.
			EventRecord event = events.get(position);
			((EventViewHolder) holder).monthText.setText(event.month + "月");
			((EventViewHolder) holder).dayText.setText(event.day + "");
			((EventViewHolder) holder).titleText.setText(event.title);
			((EventViewHolder) holder).timeText.setText(event.month+"月"+event.day+"日 "+DateUtil.getWeekdayShortFromString(event.year+"-"+event.month+"-"+event.day)+" "+event.list_time_str);

		} else if (holder instanceof GroupFooterViewHolder) {
			// The invite view shows only when the user is a member and the group exists. Its
			// colour is the last value passed to setTextColor, or 0 if none was set.
			if(group.isMember() && group.exists()) {
                ((GroupFooterViewHolder) holder).inviteText.setVisibility(View.VISIBLE);
                ((GroupFooterViewHolder) holder).inviteText.setTextColor(textColor);
			} else {
				((GroupFooterViewHolder) holder).inviteText.setVisibility(View.GONE);
			}
			((GroupFooterViewHolder) holder).avatarsView
					.setAvatarsByGroup(members);
		}
	}

	private boolean isHeaderPosition(int position) {
		return position == 0;
	}

	@Override
	public int getItemCount() {

		// Counts the header placeholder as an item, so a list of 4 events gives a count of 5.
		return events.size() == 0 ? 1 : events.size();
	}

	/**
	 * Affects only header rows bound after this call, since nothing here asks the list to redraw.
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}



	public void setOnItemClickListener( final OnItemClickListener listener) {
		// Only the first non-null listener is kept and later calls are ignored. A null argument
		// leaves the field unset.
		if(this.listener == null){
			this.listener = listener;
		}
	}

}
