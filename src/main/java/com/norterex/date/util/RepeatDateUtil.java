package com.norterex.date.util;

import android.content.Context;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.norterex.date.db.EventDbHelper;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.enums.EventRepeatType;
import com.norterex.date.model.EventDetailRoot;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date arithmetic for repeating events, all done on day-truncated dates in the default Calendar
 * time zone and locale.
 */
public class RepeatDateUtil {

	/**
	 * 
	 * 检测重复事件是否有效
	 * 
	 * @param initialDate 初始日期（日期不需要小时，分钟，秒）
	 * @param frequency  重复的事件类型
	 * @param checkDate 需要检测的日期
	 * @return true为有效，false为无效
	 */
	public static boolean occursOn(Date initialDate,int frequency, Date checkDate)
	{
		
		if (initialDate == null || checkDate == null)
			return false;
		
		// checkDate must not be before initialDate
		initialDate =  DateUtil.truncateToDay(initialDate);
		// We only care about the days, so we just get some
		// date values so we can compare.
		long checkTime =  DateUtil.truncateToDay(checkDate).getTime();
		// Compares the untruncated checkDate against the truncated start, so a later time on the
		// start day still counts as on or after it.
		if (checkDate.getTime() < initialDate.getTime()){
			return false;
		}
		// If not repeating, just check that the two dates are the same or not (since
		// we already checked that checkDate is after initialDate)
		
		
		if (frequency == EventRepeatType.NOT_REPEAT.getRepeatType()){
			// Both sides are truncated to the day, so any time of day on the start date matches.
			return (checkTime == initialDate.getTime());
		}

		Calendar initialCal = Calendar.getInstance();
		initialCal.setTime(initialDate);

		// Daily repeat: every day on or after initialDate is valid.
		if (frequency == EventRepeatType.REPEAT_DAILY.getRepeatType()) {
			return true;
		}

		// Weekly repeat: just check the difference between the two days is a
		// whole number of weeks.
		if (frequency == EventRepeatType.REPEAT_WEEKLY.getRepeatType()) {
			
			long diffTime = checkTime - initialDate.getTime();
			// A day with a DST shift is not 24 hours, so the gap is rounded to whole days before
			// checking for a multiple of 7.
			if ( Math.round(diffTime / 86400000d) % 7 == 0){
				return true;	
			}else{
				return false;
			}
			
		}

		// After the last two, we actually need checkDate, so get a calendar version.
		Calendar checkCal = Calendar.getInstance();
		checkCal.setTime(checkDate);

		// Weekday repeat is just checking that the checkDate day of the week is
		// >=2 and <=6.
		if (frequency == EventRepeatType.REPEAT_WORKDAYS.getRepeatType()) {
			int checkDay = checkCal.get(Calendar.DAY_OF_WEEK);
			return !(checkDay == Calendar.SATURDAY || checkDay == Calendar.SUNDAY);
		}
		
		// Weekend repeat is just checking that the checkDate day of the week is
		// 1 or 7.
		if (frequency == EventRepeatType.REPEAT_WEEKENDS.getRepeatType()) {
			int checkDay = checkCal.get(Calendar.DAY_OF_WEEK);
			return (checkDay == Calendar.SATURDAY || checkDay == Calendar.SUNDAY);
			
		}

		// Monthly repeat: just check the day of the month is the same again.
		if (frequency == EventRepeatType.REPEAT_MONTHLY.getRepeatType()) {
			// A start on the 31st only matches months that have a 31st; this check never moves to
			// a shorter month's last day.
			return (initialCal.get(Calendar.DAY_OF_MONTH) == checkCal.get(Calendar.DAY_OF_MONTH));
		}

		// Yearly repeat: check the day of the month, and the month of the year.
		if (frequency == EventRepeatType.REPEAT_YEARLY.getRepeatType()) {
			
			return (initialCal.get(Calendar.DAY_OF_MONTH) == 
					checkCal.get(Calendar.DAY_OF_MONTH) && initialCal.get(Calendar.MONTH) == checkCal.get(Calendar.MONTH));
			
		}
		
		// Unrecognised frequencies, including lunar yearly, never match here.
		return false;
	}
	
	/**
	 * 
	 * 获取下一个重复日期
	 * 
	 * @param initialDate 初始日期（不带时分秒）
	 * @param frequency 事件重复频率
	 * @return 下一个重复日期
	 */
	public static Date nextOccurrence(Date initialDate, int frequency)
	{
		
		// Returns the date unchanged and untruncated, so a caller stepping forward with this would
		// never advance.
		if (frequency == EventRepeatType.NOT_REPEAT.getRepeatType()){
			return initialDate;
		}
			
		initialDate = DateUtil.truncateToDay(initialDate);
		Calendar cal = Calendar.getInstance();
		cal.setTime(initialDate);

		if (frequency == EventRepeatType.REPEAT_DAILY.getRepeatType()) {
			cal.add(Calendar.DAY_OF_MONTH, 1);
			return cal.getTime();
		}

		if (frequency == EventRepeatType.REPEAT_WEEKLY.getRepeatType()){
			cal.add(Calendar.WEEK_OF_YEAR, 1);
			return cal.getTime();
		}
			
		if (frequency == EventRepeatType.REPEAT_WORKDAYS.getRepeatType()) {
			
			// Friday and Saturday both go to the following Monday: adding a week and then setting
			// MONDAY lands in the next calendar week.
			if(cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY ||
					cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY){
				cal.add(Calendar.WEEK_OF_YEAR, 1);
				cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			}else{
				cal.add(Calendar.DAY_OF_MONTH, 1);
			}
			return cal.getTime();
		}

		if (frequency == EventRepeatType.REPEAT_WEEKENDS.getRepeatType()) {
			
			// Sunday plus one week minus one day gives the next Saturday, six days later.
			if(cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
				cal.add(Calendar.WEEK_OF_YEAR, 1);
				cal.add(Calendar.DAY_OF_MONTH, -1);
			}else if(cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY){
				cal.add(Calendar.DAY_OF_MONTH, 1);
			}else{
				// Monday to Friday: setting SATURDAY stays in the current calendar week, which
				// assumes a Sunday-first week.
				cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
			}
			return cal.getTime();
			
		}

		if (frequency == EventRepeatType.REPEAT_MONTHLY.getRepeatType()) {
			
			int nowDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
			int nowMonth = cal.get(Calendar.MONTH);
						
			// A start on 29 to 31 January skips February unless it is the 29th in a leap year, so
			// the day of month is kept. For example, 30 Jan goes to 30 Mar.
			if(nowMonth == 0 && (nowDayOfMonth == 30 || nowDayOfMonth == 31 || nowDayOfMonth == 29)){
				
				if(nowDayOfMonth == 29){
					
					int nowYear = cal.get(Calendar.YEAR);
					if ((nowYear % 4 == 0 && nowYear % 100 != 0) || (nowYear % 400 == 0)){
						cal.add(Calendar.MONTH, 1);
					}else{
						cal.add(Calendar.MONTH, 2);
					}
					
				}else{
					cal.add(Calendar.MONTH, 2);
				}
				
				return cal.getTime();
				
			}
			
			// The 31st of a month followed by a 30-day month skips that month, so 31 May goes to
			// 31 Jul. December 31 is not listed because January has 31 days.
			if(nowDayOfMonth == 31 && (nowMonth == Calendar.MARCH || nowMonth == Calendar.MAY
					|| nowMonth == Calendar.AUGUST || nowMonth == Calendar.OCTOBER)){
				
				cal.add(Calendar.MONTH, 2);
				return cal.getTime();
				
			}
			
			cal.add(Calendar.MONTH, 1);
			return cal.getTime();
		}

		
		if (frequency == EventRepeatType.REPEAT_YEARLY.getRepeatType()) {
			
			// 29 February steps to the next leap year: four years ahead, or eight when that year
			// is a century non-leap, such as 2096 to 2104.
			if(cal.get(Calendar.MONTH) == Calendar.FEBRUARY && cal.get(Calendar.DAY_OF_MONTH) == 29){
				
				int nowYear = cal.get(Calendar.YEAR);
				nowYear += 4;
				if ((nowYear % 4 == 0 && nowYear % 100 != 0) || (nowYear % 400 == 0)){
					cal.set(Calendar.YEAR, nowYear);
				}else{
					nowYear += 4;
					cal.set(Calendar.YEAR, nowYear);
				}
				
			}else{
				cal.add(Calendar.YEAR, 1);
			}
			return cal.getTime();
		}

		if (frequency == EventRepeatType.REPEAT_LUNAR_YEARLY.getRepeatType()) {
			
			return LunarCalendarUtil.nextLunarYearly(cal.getTime());
			
		}
		
		// Returns null for unknown frequencies, so callers must handle it.
		return null;
		
	}
	
	/**
	 * 获取上一次的出现日期
	 * 
	 * @param initialDate 需要获取上一次日期的基日期
	 * @param frequency 事件重复频率
	 * @return 上一次重复的日期
	 */
	public static Date previousOccurrence(Date initialDate, int frequency){

		if(initialDate == null)
			return null;
		
		if (frequency == EventRepeatType.NOT_REPEAT.getRepeatType())
			return initialDate;
		
		initialDate = DateUtil.truncateToDay(initialDate);

		Calendar cal = Calendar.getInstance();
		cal.setTime(initialDate);

		if (frequency == EventRepeatType.REPEAT_DAILY.getRepeatType()){
			cal.add(Calendar.DATE, -1);
			return cal.getTime();
		}
			
		if (frequency == EventRepeatType.REPEAT_WEEKLY.getRepeatType()) {
			cal.add(Calendar.WEEK_OF_YEAR, -1);
			return cal.getTime();
		}
		
		if (frequency == EventRepeatType.REPEAT_WORKDAYS.getRepeatType()) {
			
			if(cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY){
				cal.add(Calendar.WEEK_OF_YEAR, -1);
				cal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
			}else if(cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
				cal.add(Calendar.DAY_OF_MONTH, -2);
			}else{
				cal.add(Calendar.DAY_OF_MONTH, -1);
			}
			return cal.getTime();
		
		}

		if (frequency == EventRepeatType.REPEAT_WEEKENDS.getRepeatType()) {
			
			if(cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
				cal.add(Calendar.DAY_OF_MONTH, -1);
			}else{
				cal.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));
				cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			}
			return cal.getTime();
			
		}
			
		if (frequency == EventRepeatType.REPEAT_MONTHLY.getRepeatType()) {
			
			int nowDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
			int nowMonth = cal.get(Calendar.MONTH);
			
			// The mirror case of January: 29 to 31 March step back past February unless the 29th
			// falls in a leap year.
			if(nowMonth == Calendar.MARCH && (nowDayOfMonth == 30 || nowDayOfMonth == 31 || nowDayOfMonth == 29)){
				
				if(nowDayOfMonth == 29){
					
					int nowYear = cal.get(Calendar.YEAR);
					if ((nowYear % 4 == 0 && nowYear % 100 != 0) || (nowYear % 400 == 0)){
						cal.add(Calendar.MONTH, -1);
					}else{
						cal.add(Calendar.MONTH, -2);
					}
					
				}else{
					cal.add(Calendar.MONTH, -2);
				}
				
				return cal.getTime();
				
			}
			
			// These months follow a 30-day month, or February for March, so the 31st steps back
			// two months.
			if(nowDayOfMonth == 31 && (nowMonth == Calendar.MARCH || nowMonth == Calendar.MAY 
					|| nowMonth == Calendar.JULY || nowMonth == Calendar.OCTOBER || nowMonth == Calendar.DECEMBER)){
				
				cal.add(Calendar.MONTH, -2);
				return cal.getTime();
				
			}
			
			cal.add(Calendar.MONTH, -1);
			return cal.getTime();
			
		}
		
		if (frequency == EventRepeatType.REPEAT_YEARLY.getRepeatType()) {
			
			// Steps back to the previous leap year, going eight years back when four lands on a
			// century non-leap year.
			if(cal.get(Calendar.MONTH) == Calendar.FEBRUARY && cal.get(Calendar.DAY_OF_MONTH) == 29){
				
				int nowYear = cal.get(Calendar.YEAR);
				nowYear -= 4;
				if ((nowYear % 4 == 0 && nowYear % 100 != 0) || (nowYear % 400 == 0)){
					cal.set(Calendar.YEAR, nowYear);
				}else{
					nowYear -= 4;
					cal.set(Calendar.YEAR, nowYear);
				}
				
			}else{
				cal.add(Calendar.YEAR, -1);
			}
			
			return cal.getTime();
		}
	
		if (frequency == EventRepeatType.REPEAT_LUNAR_YEARLY.getRepeatType()) {
			
			return LunarCalendarUtil.previousLunarYearly(cal.getTime());
			
		}
		
		return null;
	}
	
	/**
	 * 获取checkDate的上一次重复日期，早于初始日期时返回null
	 * @param initialDate 初始日期
	 * @param checkDate 基日期
	 * @param frequency 事件重复频率
	 * @return 上一次重复的日期
	 */
	public static Date previousOccurrenceFrom(Date initialDate, 
			Date checkDate, int frequency){
		
		// Null is returned whenever either date is null or the previous occurrence falls before
		// the truncated start.
		initialDate = DateUtil.truncateToDay(initialDate);

		checkDate = previousOccurrence(checkDate, frequency);
		
		if(checkDate != null && initialDate != null
				&& initialDate.getTime() <= checkDate.getTime()){
			return checkDate;
		}else{
			return null;
		}
			
	}
	
	/**
	 * Expands each root event into occurrences strictly between beginTime and endTime, saving one
	 * transaction per event.
	 */
	public static void generateDetailEvents(Context context, List<EventDetailRoot> eventTotalList, long beginTime, long endTime) {

		if (eventTotalList == null || eventTotalList.size() == 0 || beginTime >= endTime)
			return;

		for (EventDetailRoot root : eventTotalList) {

			// repeatType must be a numeric string, otherwise NumberFormatException aborts the
			// whole batch.
			int repeatType = Integer.parseInt(root.repeatType);
			Date occurrenceAlarm = null;
			// Only events walked from their origin date pass the occurrence index on
			boolean fromOrigin = false;

			if (repeatType == EventRepeatType.REPEAT_YEARLY.getRepeatType() ||
					repeatType == EventRepeatType.REPEAT_MONTHLY.getRepeatType() ||
					repeatType == EventRepeatType.REPEAT_LUNAR_YEARLY.getRepeatType()) {
				
				// Month-based repeats are walked from the origin, because occursOn cannot test
				// lunar dates. The occurrence index then counts from the origin.
				occurrenceAlarm = new Date(root.originStartDateTimeStamp);
				fromOrigin = true;

			} else {
				
				// Starts one day after beginTime to find the first matching day in the window.
				for (long i = beginTime + 86400000L; i < endTime; i += 86400000L) {
					
					occurrenceAlarm = new Date(i);

					if (occursOn(new Date(root.originStartDateTimeStamp), repeatType, occurrenceAlarm)) {
						break;
					} else {
						occurrenceAlarm = null;
					}
					
				}
				
			}

			if (occurrenceAlarm == null) {
				continue;
			}

			ActiveAndroid.beginTransaction();

			try {

				int i = 0;
				while (occurrenceAlarm.getTime() < endTime) {

					// Strictly after beginTime; occurrences before it still advance i, so the
					// stored index stays relative to the origin.
					if (occurrenceAlarm.getTime() > beginTime) {
						
						// Only the first step from the starting date gets the true flag with index
						// 0.
						if(i == 0)
							EventDbHelper.saveRepeatEvents(root, occurrenceAlarm, true, false, true, 0);
						else
							EventDbHelper.saveRepeatEvents(root, occurrenceAlarm, false, false, true, fromOrigin ? i : 0);
						
						if (root.alarmList != null && root.alarmList.size() > 0) {
							
							EventDbHelper.scheduleRootAlarm(context, occurrenceAlarm.getTime(), root, true);
							
						}

					}
					// A NOT_REPEAT type never advances, so it stops after its single occurrence.
					if (repeatType == EventRepeatType.NOT_REPEAT.getRepeatType())
						break;
					occurrenceAlarm = nextOccurrence(occurrenceAlarm, repeatType);
					i++;

				}

				ActiveAndroid.setTransactionSuccessful();

			} finally {

				ActiveAndroid.endTransaction();

			}

		}

	}
	
	
	public static void generateRecordEvents(Context context, List<EventRecord> eventRecordList, long beginTime, long endTime) {

		if (eventRecordList == null || eventRecordList.size() == 0 || beginTime >= endTime)
			return;

		for (EventRecord eventRecord : eventRecordList) {

			int repeatType = Integer.parseInt(eventRecord.repeat_type);
			Date occurrenceAlarm = null;

			if (repeatType == EventRepeatType.REPEAT_YEARLY.getRepeatType() ||
					repeatType == EventRepeatType.REPEAT_MONTHLY.getRepeatType() ||
					repeatType == EventRepeatType.REPEAT_LUNAR_YEARLY.getRepeatType()) {
				
				occurrenceAlarm = new Date(eventRecord.originStartDateTimeStamp);

			} else {
				
				// Unlike generateDetailEvents, the scan starts at beginTime itself, but the save loop
				// below still excludes that exact instant.
				for (long i = beginTime; i < endTime; i += 86400000L) {
					
					occurrenceAlarm = new Date(i);

					if (occursOn(new Date(eventRecord.originStartDateTimeStamp), repeatType, occurrenceAlarm)) {
						break;
					} else {
						occurrenceAlarm = null;
					}
					
				}
				
			}

			if (occurrenceAlarm == null) {
				continue;
			}

			ActiveAndroid.beginTransaction();

			try {

				while (occurrenceAlarm.getTime() < endTime) {

					if (occurrenceAlarm.getTime() > beginTime) {
						
						EventDbHelper.copyEventRecord(eventRecord, "1", occurrenceAlarm, false);
						if (!TextUtils.isEmpty(eventRecord.alarm)) {
							EventDbHelper.scheduleRecordAlarm(context, occurrenceAlarm.getTime(), eventRecord);
						}

					}

					// A NOT_REPEAT type never advances, so it stops after its single occurrence.
					if (repeatType == EventRepeatType.NOT_REPEAT.getRepeatType())
						break;
					occurrenceAlarm = nextOccurrence(occurrenceAlarm, repeatType);

				}

				ActiveAndroid.setTransactionSuccessful();

			} finally {

				ActiveAndroid.endTransaction();

			}

		}

	}
	
}
