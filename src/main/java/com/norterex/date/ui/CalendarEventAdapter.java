/*
 * Binds each calendar event row by filling five views, found by their index in getViewIds: time,
 * title, a color swatch, an optional address and optional participant avatars. The swatch color
 * depends on the group the owning fragment shows: the user's own uid, the literal group "1", or
 * any other group. For any other group, events found in the user's own list for the selected day
 * get the mine color. Binding an event that has no calendar group also assigns it the account uid
 * and saves it.
 */
package com.norterex.date.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norterex.date.MyApplication;
import com.norterex.date.R;
import com.norterex.date.adapter.BaseListAdapter;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.db.record.MemberListRecord;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.widget.AvatarHorizontalView;
import com.norterex.date.widget.calendar.CalendarDay;

import java.util.List;

/**
 * CalendarFragment adapter.
 */
class CalendarEventAdapter extends BaseListAdapter<EventRecord> {

    final CalendarFragment fragment;
    /**
     * Captured once when the adapter is built; a later account switch is not seen by this
     * instance.
     */
    private String uid = MyApplication.getInstance().getAccount().uid;

    public CalendarEventAdapter(CalendarFragment fragment, LayoutInflater inflater) {
        super(inflater, R.layout.item_calendar_event);
        this.fragment = fragment;
    }

    @Override
    protected int[] getViewIds() {
        // bindView refers to these views by position, so the order is fixed: 0 time, 1 title, 2
        // color, 3 address, 4 avatars.
        return new int[]{
                R.id.date_event_calendar_item_time,
                R.id.date_event_calendar_item_title,
                R.id.date_event_calendar_item_color,
                R.id.date_event_calendar_item_address,
                R.id.date_event_calendar_item_avatars
        };
    }

    @Override
    protected void bindView(int position, EventRecord event) {
        findView(0, TextView.class).setText(event.list_time_str);

        findTextView(1, event.title);

        final int color;

        // The empty group id is filled with the account uid and persisted, so GroupRecord.get
        // below has a key and later binds skip this write.
        if (TextUtils.isEmpty(event.calendarGroupId)) {
            event.calendarGroupId = MyApplication.getInstance().getAccount().uid;
            event.save();
        }

        GroupRecord group = GroupRecord.get(event.calendarGroupId);

        if (fragment.getCurrentGroupId().equals(uid)) {
            //我的
            color = CommonUtils.getGroupColorRes(group);
        } else if ("1".equals(fragment.getCurrentGroupId())) {
            // In group "1", only events the user did not create and that belong to another uid
            // take their group color.
            if (event.isCreator.equals("0") && !event.uid.equals(uid)) {
                //不是我创建的
                color = CommonUtils.getGroupColorRes(group);
            } else {
                //我创建的
                color = R.drawable.event_color_mine;
            }
        } else {
            CalendarDay selectedDate = fragment.calendarView.getSelectedDate();
            // getMonth() is shifted by one before the query, so a selected month of 0 queries
            // month 1.
            List<EventRecord> list = EventRecord.getAll(uid, selectedDate.getYear(), selectedDate.getMonth() + 1, selectedDate.getDay());
            if (list.size() > 0) {
                int tempColor = 0;
                // The first matching eid picks the mine color and stops; with no match the last
                // pass leaves the group color. Example: three entries with a match at index 1 give
                // mine.
                for (EventRecord temp : list) {
                    if (event.eid.equals(temp.eid)) {
                        tempColor = R.drawable.event_color_mine;
                        break;
                    } else {
                        tempColor = CommonUtils.getGroupColorRes(group);
                    }
                }
                color = tempColor;
            } else {
                color = CommonUtils.getGroupColorRes(group);
            }
        }

        findView(2, View.class).setBackgroundResource(color);

        TextView textView = findView(3, TextView.class);
        if (!TextUtils.isEmpty(event.gps_address)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(event.gps_address);
        } else {
            textView.setVisibility(View.GONE);
        }

        AvatarHorizontalView avatarView = findView(4, AvatarHorizontalView.class);
        // Avatars appear only for public_type "1" events whose total_count parses above 1; for
        // example "3" shows joined members and "1" hides the view.
        if ("1".equals(event.public_type) && Integer.valueOf(event.total_count).intValue() > 1) {
            avatarView.setAvatarsByEvent(MemberListRecord.getJoinAll(event.eid));
        } else {
            avatarView.setVisibility(View.GONE);
        }
    }

}
