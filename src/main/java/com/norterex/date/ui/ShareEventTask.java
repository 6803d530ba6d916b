/*
 * After the base event-list task loads an event group, writes it to the database. If the fragment
 * is sharing, it then opens a WeChat webpage share of the fragment's shareEvent; otherwise it
 * toasts success. The share text is the event's start-date text and address on two lines.
 * shareType is passed through, and the one-argument constructor leaves it 0.
 */
package com.norterex.date.ui;

import com.norterex.date.db.EventDbHelper;
import com.norterex.date.model.EventListGroup;
import com.norterex.date.async.EventListTask;
import com.norterex.date.util.ToastUtil;
import com.norterex.date.util.WeChatShare;

class ShareEventTask extends EventListTask {

    final CalendarFragment fragment;
    private int shareType;

    public ShareEventTask(CalendarFragment calendarFragment) {
        this.fragment = calendarFragment;
    }

    public ShareEventTask(CalendarFragment calendarFragment, int shareType) {
        this.fragment = calendarFragment;
        this.shareType = shareType;
    }

    @Override
    protected void onEventsLoaded(EventListGroup eventGroup) {
        EventDbHelper.applyEventGroup(eventGroup, fragment.getActivity());
        if (fragment.sharing) {
            WeChatShare.shareWebpage(fragment.getActivity(),
                    fragment.shareEvent.title,
                    fragment.shareEvent.start_date_show_text + "\n"
                            + fragment.shareEvent.gps_address,
                    fragment.shareEvent.share_data_url,
                    fragment.shareEvent.share_data_img, shareType);
        } else {
            ToastUtil.showToast("分享成功");
        }
    }
}
