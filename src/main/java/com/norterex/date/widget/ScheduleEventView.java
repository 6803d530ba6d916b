/*
 * Compound view inflated from view_schedule_event that shows one EventRecord. setEventView fills
 * all four views from the record: a dot coloured by the event's group, the list time text, the
 * title and the avatars of joined members. The group and the member list are looked up by id.
 */
package com.norterex.date.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.db.record.MemberListRecord;
import com.norterex.date.util.CommonUtils;

/**
 * One event of a schedule day row: group colour dot, time, title and the joined members.
 */
public class ScheduleEventView extends LinearLayout {

    private View dotView;
    private TextView timeView, titleView;
    private AvatarHorizontalView membersView;

    public ScheduleEventView(Context context) {
        super(context);
        initViews(context);
    }

    public ScheduleEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_schedule_event, this);
        dotView = findViewById(R.id.schedule_item_dot);
        timeView = (TextView) findViewById(R.id.schedule_item_time);
        titleView = (TextView) findViewById(R.id.schedule_item_title);
        membersView = (AvatarHorizontalView) findViewById(R.id.schedule_item_members);
    }

    public void setEventView(EventRecord event) {
        // calendarGroupId is resolved to a GroupRecord, whose colour resource becomes the dot's
        // background.
        dotView.setBackgroundResource(CommonUtils.getGroupColorRes(GroupRecord.get(event.calendarGroupId)));
        timeView.setText(event.list_time_str);
        titleView.setText(event.title);
        // Members show only for public events with more than one participant, as in the
        // calendar list.
        if ("1".equals(event.public_type) && !TextUtils.isEmpty(event.total_count)
                && TextUtils.isDigitsOnly(event.total_count) && Integer.parseInt(event.total_count) > 1) {
            // Public events counting more than one participant show the members who joined event
            // eid. For example, public_type "1" with total_count "3" reaches this line. The
            // isDigitsOnly check keeps parseInt from being given text such as "3a".
            membersView.setAvatarsByEvent(MemberListRecord.getJoinAll(event.eid));
        } else {
            // Reached for non-public events, for an empty or non-numeric count, and for counts of
            // 1 or less, such as "1".
            membersView.setVisibility(View.GONE);
        }
    }
}
