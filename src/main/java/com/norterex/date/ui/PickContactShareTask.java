/*
 * Once an event list loads, applies it to the local event database and then shares the held event
 * record to WeChat as a webpage.
 */
package com.norterex.date.ui;

import com.norterex.date.async.EventListTask;
import com.norterex.date.db.EventDbHelper;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.model.EventListGroup;
import com.norterex.date.util.WeChatShare;

class PickContactShareTask extends EventListTask {

    final PickContactActivity activity;

    private EventRecord record;

    public PickContactShareTask(PickContactActivity a, EventRecord r) {
        activity = a;
        record = r;
    }

    @Override
    protected void onEventsLoaded(EventListGroup group) {
        EventDbHelper.applyEventGroup(group, activity);
        // The shared title, text, link and image come from the record given at construction, not
        // from the loaded group. The text is the start-date text and the GPS address on two lines.
        WeChatShare.shareWebpage(activity, record.title,
                record.start_date_show_text + "\n" + record.gps_address,
                record.share_data_url,
                record.share_data_img,
                0);

    }
}
