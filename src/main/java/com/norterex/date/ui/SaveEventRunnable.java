/*
 * Writes a changed event to the local store off the main thread, then asks the detail screen to
 * reload. Alarms for the detail are cancelled first. A repeatType of "0" with an end stamp other
 * than "-1" becomes one record per day, and "0" with "-1" becomes a single record. Other repeat
 * types are regenerated by RepeatDateUtil over the configured backward and forward month range.
 */
package com.norterex.date.ui;

import com.norterex.date.db.EventDbHelper;
import com.norterex.date.db.record.CalendarCalculateRecord;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.model.EventDetail;
import com.norterex.date.model.EventDetailRoot;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.DateUtil;
import com.norterex.date.util.RepeatDateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class SaveEventRunnable implements Runnable {
	final LoadEventDetailTask owner;
	final EventDetail detail;

	SaveEventRunnable(LoadEventDetailTask task, EventDetail detail) {
		this.owner = task;
		this.detail = detail;
	}

	public void run() {
		CommonUtils.cancelAlarms(owner.getActivity(), detail);
		List<EventDetailRoot> list;
		if ("0".equals(detail.repeatType)) {
			if (!"-1".equals(detail.originEndDateTimeStamp)) {
				// Existing rows for this eid and uid are removed before the days are written
				// again.
				EventRecord.delEventByEidAndUid(detail.eid, detail.userId);
				long longEndDate = DateUtil
						.truncateToDayMillis(Long
								.parseLong(detail.originEndDateTimeStamp));
                // longEndDate is the truncateToDayMillis value of the original end plus the
                // getTimeOfDayMillis value of the start stamp. parseLong throws on a non-numeric
                // end stamp, which ends the run before the reload message is sent.
                longEndDate += DateUtil.getTimeOfDayMillis(detail.startDateTimeStamp);
				// One record per day of the span
				for (long longDate = detail.originStartDateTimeStamp; longDate <= longEndDate; longDate += 86400000) {
					EventDbHelper.saveRepeatEvents(detail, new Date(longDate),
							false, true, false, 0L);
					if (detail.alarmList != null && detail.alarmList.size() > 0) {
						EventDbHelper.scheduleRootAlarm(owner.activity.getApplicationContext(),
								longDate, detail, true);
					}
				}
			} else {
				EventDbHelper.replaceEventRecord(detail, "1", false);
				if (detail.alarmList != null && detail.alarmList.size() > 0) {
					EventDbHelper.scheduleRootAlarm(owner.activity.getApplicationContext(),
							detail.alarmList.get(0).alarmTimeStamp,
							detail, false);
				}
			}
		} else {
			EventRecord.delEventByEidAndUid(detail.eid, detail.userId);
			CalendarCalculateRecord calRecord = CalendarCalculateRecord.get();
			list = new ArrayList<EventDetailRoot>();
			list.add(detail);
			RepeatDateUtil.generateDetailEvents(owner.activity.getApplicationContext(),
					list, calRecord.BackWardMonth, calRecord.ForWardMonth);
		}
		// Message 1 is the code that DetailHandler maps to reloadEvent.
		owner.activity.handler.sendEmptyMessage(1);
	}
}
