/*
 * List adapter with one row per day string in the fragment's dayNums. Each row shows the date and
 * a stack of event views for the showEvents entries whose dayNum matches that day. The adapter
 * reads both lists directly from the fragment, so callers change those lists and then call
 * notifyDataSetChanged. Tapping an event opens its detail screen through
 * ScheduleEventClickListener.
 */
package com.norterex.date.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.norterex.date.R;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.DateUtil;
import com.norterex.date.util.LogUtil;
import com.norterex.date.widget.ScheduleDateView;
import com.norterex.date.widget.ScheduleEventView;

import java.util.ArrayList;
import java.util.List;

class ScheduleDayAdapter extends BaseAdapter {
    final ScheduleFragment fragment;
    private LayoutInflater inflater;

    public ScheduleDayAdapter(ScheduleFragment fragment, Context context) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return fragment.dayNums.size();
    }

    public Object getItem(int position) {
        return fragment.dayNums.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        DayViewHolder holder;

        // The row is inflated and its two child views cached in the tag on first use; recycled
        // rows take them back from the tag.
        if (convertView == null) {
            holder = new DayViewHolder();
            convertView = inflater.inflate(R.layout.item_schedule_day, parent, false);
            holder.eventsContainer = (LinearLayout) convertView
                    .findViewById(R.id.events_container);
            holder.dateView = (ScheduleDateView) convertView
                    .findViewById(R.id.date_view);
            convertView.setTag(holder);
        } else {
            holder = (DayViewHolder) convertView.getTag();
        }
        // The day string is parsed by DateUtil, and the date view receives the date as epoch
        // milliseconds.
        holder.dateView.setScheduleDate(DateUtil.parseDate(fragment.dayNums.get(position)).getTime());

        ArrayList<EventRecord> result = new ArrayList<EventRecord>();
        // Every row scans all shown events and keeps those whose dayNum string equals this day.
        // CommonUtils.distinctEvents then removes duplicates.
        for (int i = 0; i < fragment.showEvents.size(); i++) {
            if (fragment.showEvents.get(i).dayNum.equals(fragment.dayNums.get(position))) {
                result.add(fragment.showEvents.get(i));
            }
        }
        final List<EventRecord> events = CommonUtils.distinctEvents(result);
        LogUtil.logInfo("events", fragment.dayNums.get(position) + "$" + position + "$" + fragment.showEvents.size());
        int eventTotal = events.size();
        LogUtil.logInfo("position", position + "*" + eventTotal);
        ScheduleEventView[] eventViews = new ScheduleEventView[eventTotal];

        // Clearing first is required because a recycled row still holds the event views of the day
        // it showed before.
        holder.eventsContainer.removeAllViews();

        for (int i = 0; i < eventTotal; i++) {
            eventViews[i] = new ScheduleEventView(fragment.getActivity());
            holder.eventsContainer.addView(eventViews[i]);

            final EventRecord event = events.get(i);

            // Each listener captures the row position and its own event, so a tap resolves to that
            // day and that event.
            eventViews[i].setOnClickListener(new ScheduleEventClickListener(this, position, event));

            eventViews[i].setEventView(event);
        }

        return convertView;
    }
}
