/*
 * Adapter for search result events. Each row shows the title and description rendered from HTML, a
 * date followed by either the hour and minute or an all-day label, and a repeat description when
 * the event repeats. The indexes passed to findView follow the order of getViewIds.
 */
package com.norterex.date.ui;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.adapter.BaseListAdapter;
import com.norterex.date.model.ScheduleSearch.EventsEntity;
import com.norterex.date.util.DateUtil;
import com.norterex.date.widget.EventRepeatText;

class SearchResultAdapter extends BaseListAdapter<EventsEntity> {

    final SearchScheduleActivity activity;

    public SearchResultAdapter(SearchScheduleActivity searchScheduleActivity, Activity hostActivity) {
        super(hostActivity, R.layout.item_search_result);
        this.activity = searchScheduleActivity;
    }

    @Override
    protected int[] getViewIds() {
        return new int[]{
                R.id.title_text,
                R.id.misStr,
                R.id.time_text,
                R.id.repeat_text
        };
    }

    @Override
    protected void bindView(int position, EventsEntity item) {
        // The title is parsed as HTML, so any markup in it is rendered as styling rather than
        // shown as tags.
        findView(0, TextView.class).setText(
                Html.fromHtml(item.title));
        // An empty description hides its view; a recycled row shows it again for its own text.
        if (!TextUtils.isEmpty(item.detailDesc)) {
            this.findView(1, TextView.class).setText(
                    Html.fromHtml(item.detailDesc));
            findView(1, TextView.class).setVisibility(View.VISIBLE);
        } else {
            findView(1, TextView.class).setVisibility(View.GONE);
        }
        TextView timeText = findView(2, TextView.class);
        // The date always comes from startTimeTimestamp. allDayEvent "0" appends the hour and
        // minute, and any other value appends the all-day label.
        timeText.setText(DateUtil.formatDate(item.startTimeTimestamp));
        if ("0".equals(item.allDayEvent)) {
            timeText.append("  "
                    + DateUtil.formatHourMinute(item.startTimeTimestamp));
        } else {
            timeText.append("  全天");
        }
        // repeatType "0" means no repeat, so the repeat view is hidden.
        if (!"0".equals(item.repeatType)) {
            // The repeat text is built from the repeat type and the start time as a Calendar, with
            // true passed through to EventRepeatText.
            EventRepeatText repeatText = findView(3, EventRepeatText.class);
            repeatText.setRepeatByType(item.repeatType,
                    DateUtil.getCalendar(item.startTimeTimestamp), true);
        } else {
            findView(3, EventRepeatText.class).setVisibility(View.GONE);
        }
    }
}
