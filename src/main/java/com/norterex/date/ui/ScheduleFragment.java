/*
 * Builds a paged, day-grouped schedule list from the local event store and expands repeating
 * events into dated copies on the fly. A load starts in loadData or loadSchedule, which pick the
 * months and the group, reset paging state and hand off to ScheduleLoadTask. getQueryTime,
 * loadEvents and processShowEvents then page 20 events at a time in either direction, using
 * firstEventTimestamp and lastEventTimestamp as cursors. The listeners and the adapter get this
 * instance, so the fields shared with them are package-visible and must stay consistent between
 * pages.
 */
package com.norterex.date.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.norterex.date.MyApplication;
import com.norterex.date.R;
import com.norterex.date.db.EventDbHelper;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.db.record.MonthVersion;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.PinnedEvent;
import com.norterex.date.model.EventDetailRoot;
import com.norterex.date.model.ScheduleEvent;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.DateUtil;
import com.norterex.date.util.LogUtil;
import com.norterex.date.util.RepeatDateUtil;
import com.norterex.date.view.ScrollLoadListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleFragment extends BaseLoadingFragment {

    SwipeRefreshLayout refreshLayout;
    ScrollLoadListView listView;
    ScheduleLoadTask loadTask;
    private View footerView;
    /**
     * Defaults to now; the hosting activity replaces it through setCurrentDate before the view is
     * created, and loadData derives both month strings from it.
     */
    Date currentDate = Calendar.getInstance().getTime();
    /**
     * Day keys of the loaded events in display order: forward pages prepend, backward pages
     * append, and duplicates are collapsed after each page.
     */
    List<String> dayNums = new ArrayList<String>();
    List<EventRecord> showEvents = new ArrayList<EventRecord>();
    /**
     * Version per month key; saveScheduleEvents treats a month with no entry as one whose local
     * copies must be dropped.
     */
    private Map<String, Long> monthVersions = new HashMap<String, Long>();
    String selectGroupId;
    ScheduleDayAdapter scheduleAdapter;
    /**
     * Set only when the host is ScheduleActivity, so showMonthTitle changes the title only in that
     * host.
     */
    private String pendingGroupId;
    /**
     * Chooses how loadEvents shifts the date that repeat expansion starts from: one day away from
     * eventTime when true, eventTime itself when false.
     */
    boolean localData;
    //数据加载方向，0向前，1向后
    String loadDirection;
    /**
     * forwardMonth is the month before currentDate and backMonth is currentDate's own month, so
     * the two directions start from adjacent months.
     */
    String forwardMonth;
    String backMonth;
    private boolean groupChanged;
    /**
     * -1 means no cursor yet, which makes getQueryTime fall back to a month boundary.
     */
    long lastEventTimestamp = -1;
    long firstEventTimestamp = -1;
    int pageIndex;
    boolean firstLoad = true;

    public void setCurrentDate(Date currentDate) {
        this.currentDate = currentDate;
    }

    public static ScheduleFragment newInstance() {
        return new ScheduleFragment();
    }

    /**
     * Expects a "year-month" string: str[0] is the year and str[1] is the 1-based month, shifted
     * to 0-based for formatMonthChinese.
     */
    void showMonthTitle(String eventMonthStr) {
        String[] str = eventMonthStr.split("-");
        FragmentActivity activity = getActivity();
        if(pendingGroupId != null){
            ((ScheduleActivity)activity).setTitleText(DateUtil.formatMonthChinese(Integer.parseInt(str[1])-1)+ Integer.parseInt(str[0]));
        }
    }

    /**
     * Restarts paging from minDate: cursors, lists and month versions are reset before the task
     * runs, so stale cursors never leak into the new query.
     */
    public void loadSchedule(Date minDate) {
        currentDate = minDate;
        showProgress();
        pageIndex = 0;
        firstLoad = true;
        lastEventTimestamp = -1;
        firstEventTimestamp = -1;
        loadDirection = "1";
        monthVersions.clear();
        monthVersions = MonthVersion.getMonthVersion();
        showEvents.clear();
        dayNums.clear();
        forwardMonth = DateUtil.formatYearMonth(DateUtil.getPreviousMonth(minDate));
        backMonth = DateUtil.formatYearMonth(minDate);
        // A group change raised from ScheduleActivity wins once, then the flag is cleared so later
        // reloads fall back to the account's saved group.
        if (groupChanged) {
            selectGroupId = pendingGroupId;
            groupChanged = false;
        } else {
            selectGroupId = MyApplication.getInstance().getAccount().getSelectGroupId();
        }
        // Always starts with a backward load ("1") from backMonth.
        new ScheduleLoadTask(this).executeParallel(new String[]{backMonth, loadDirection});
        LogUtil.logError("forwardMonth*backMonth", forwardMonth + "*" + backMonth);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the bus keeps no reference to a destroyed
        // fragment.
        EventBusHolder.getBus().register(this);
        selectGroupId = MyApplication.getInstance().getAccount().getSelectGroupId();
        monthVersions = MonthVersion.getMonthVersion();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getBus().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_fb);
        listView = (ScrollLoadListView) view.findViewById(R.id.lv_fb_content);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footerview, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshLayout.setColorSchemeResources(R.color.primary);
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(footerView);
        scheduleAdapter = new ScheduleDayAdapter(this, getActivity());
        listView.setAdapter(scheduleAdapter);
        showProgress();
        loadData();
    }

    @Subscribe
    public void refreshSchedule(PinnedEvent pinnedEvent) {
        if (pinnedEvent != null && pinnedEvent.getFlag()) {
            if (getActivity() instanceof ScheduleListActivity) {
                if (currentDate != null) {
                    loadSchedule(currentDate);
                } else {
                    loadSchedule(Calendar.getInstance().getTime());
                }
            } else if (getActivity() instanceof ScheduleActivity) {
                groupChanged = true;
                loadSchedule(Calendar.getInstance().getTime());
            }

        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_fb;
    }

    @Override
    protected void loadData() {
        forwardMonth = DateUtil.formatYearMonth(DateUtil.getPreviousMonth(currentDate));
        backMonth = DateUtil.formatYearMonth(currentDate);
        loadDirection = "1";
        LogUtil.logError("forwardMonth-backMonth", forwardMonth + "-" + backMonth+"*"+loadDirection);
        FragmentActivity activity = getActivity();
        if (activity instanceof ScheduleActivity) {
            pendingGroupId = ((ScheduleActivity) activity).getCalendarId();
            selectGroupId = pendingGroupId;
            loadDirection = "1";
            ((ScheduleActivity)activity).setTitleText(DateUtil.formatMonthChinese(currentDate.getMonth())+ DateUtil.getYear(currentDate));
        }else if (activity instanceof ScheduleListActivity){
            ((ScheduleListActivity)activity).setToolbarTitle(EventDbHelper.getCalendarTitle(selectGroupId));
        }
        // Skips starting a second task while one stored in loadTask is still pending or running.
        if (isLoadFinished()) {
            loadTask = new ScheduleLoadTask(this);
            loadTask.executeParallel(new String[]{backMonth, loadDirection});
        }
        // Listeners are set on every call, replacing earlier ones, so each refers to this
        // fragment.
        refreshLayout.setOnRefreshListener(new ScheduleRefreshListener(this));
        listView.setOnLastItemListener(new ScheduleLoadMoreListener(this));
        listView.setMScrollListener(new ScheduleItemClickListener(this));
    }

    final boolean isLoadFinished() {
        return loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED;
    }

    /**
     * Local copies are removed (alarms first, then the row) for replaced non-repeating events
     * whose month has no stored version, and only then is the whole response applied.
     */
    void saveScheduleEvents(ScheduleEvent eventResponse) {
        for (EventDetailRoot event : eventResponse.notRepeatEventsReplace) {
            String month = DateUtil.formatYearMonthOf(event.startDateTimeStamp);
            //事件月份版本不存在
            if (monthVersions.get(month) == null) {
                CommonUtils.cancelAlarms(getActivity(), event);
                EventRecord.delEventByEidAndUid(event.eid, event.userId);
            }
        }
        EventDbHelper.applyEventGroup(eventResponse, getActivity());
    }

    /**
     * Picks the cursor for the next page: forward loads start from firstEventTimestamp or, with no
     * cursor, the last day of the month after forwardMonth (currentDate's month); backward loads
     * start from lastEventTimestamp or the first instant of backMonth.
     */
    final long getQueryTime() {
        long returnTime;
        if (isForwardLoad()) {
            if (firstEventTimestamp == -1) {
                returnTime = DateUtil.getLastDayOfNextMonth(forwardMonth).getTime();
            } else {
                returnTime = firstEventTimestamp;
            }
        } else {
            if (lastEventTimestamp == -1) {
                returnTime = DateUtil.parseYearMonth(backMonth).getTime();
            } else {
                returnTime = lastEventTimestamp;
            }
        }
        LogUtil.logError("事件查询时间", DateUtil.formatDate(returnTime));
        return returnTime;
    }

    /**
     * The parameter shadows the showEvents field. The cursor is first moved to the last event of
     * the page, because loadEvents sorted the page in load direction; the rest of that boundary
     * day is then pulled in so a day is not split across pages.
     */
    List<EventRecord> processShowEvents(List<EventRecord> showEvents) {
        if (showEvents.size() == 0) {
            if (isForwardLoad()) {
                firstEventTimestamp = -1;
            } else {
                lastEventTimestamp = -1;
            }
        } else {
            if (isForwardLoad()) {
                firstEventTimestamp = showEvents.get(showEvents.size() - 1).startDateTimeStamp;
                LogUtil.logError("getShowEvents_firstEventTimestamp", DateUtil.formatDate(firstEventTimestamp));
            } else {
                lastEventTimestamp = showEvents.get(showEvents.size() - 1).startDateTimeStamp;
                LogUtil.logError("getShowEvents_lastEventTimestamp", DateUtil.formatDate(lastEventTimestamp));
            }
        }
        // Forward takes the span from midnight up to the cursor; backward takes the cursor up to
        // the next midnight (86400000 ms is one day), e.g. a 10:00 cursor covers 10:00 to 24:00.
        List<EventRecord> allGroupEvents;
        if (isAllGroups()) {
            if (isForwardLoad()) {
                allGroupEvents = EventRecord.getThisDayAllEvents(DateUtil.truncateToDayMillis(firstEventTimestamp), firstEventTimestamp);
            } else {
                allGroupEvents = EventRecord.getThisDayAllEvents(lastEventTimestamp, DateUtil.truncateToDayMillis(lastEventTimestamp) + 86400000L);
            }
        } else {
            if (isForwardLoad()) {
                allGroupEvents = EventRecord.getThisDayEvents(DateUtil.truncateToDayMillis(firstEventTimestamp), firstEventTimestamp, selectGroupId);
            } else {
                allGroupEvents = EventRecord.getThisDayEvents(lastEventTimestamp, DateUtil.truncateToDayMillis(lastEventTimestamp) + 86400000L, selectGroupId);
            }
        }
        //所有重复事件原始日历
        List<EventRecord> repeatMetaEvents = getRepeatMetaEvents();
        //匹配后应该显示的重复日程日历
        List<EventRecord> repeatDates = new ArrayList<EventRecord>();
        // Keeps the repeat source events that occur on the cursor's day.
        if (isForwardLoad()) {
            for (EventRecord r : repeatMetaEvents) {
                if (RepeatDateUtil.occursOn(DateUtil.toDate(r.originStartDateTimeStamp), Integer.valueOf(r.repeat_type), DateUtil.toDate(firstEventTimestamp))) {
                    repeatDates.add(r);
                }
            }
        } else {
            for (EventRecord r : repeatMetaEvents) {
                if (RepeatDateUtil.occursOn(DateUtil.toDate(r.originStartDateTimeStamp), Integer.valueOf(r.repeat_type), DateUtil.toDate(lastEventTimestamp))) {
                    repeatDates.add(r);
                }
            }
        }
        showEvents.addAll(allGroupEvents);
        // Drops records equal to one of those source events; i-- keeps the index on the element
        // that shifted into the removed slot.
        for (int i = 0; i < showEvents.size(); i++) {
            EventRecord r = showEvents.get(i);
            for (int j = 0; j < repeatDates.size(); j++) {
                if (r.equals(repeatDates.get(j))) {
                    showEvents.remove(i);
                    i--;
                }
            }
        }
        // Forward pages are sorted newest first and backward pages oldest first, so the loop below
        // leaves the cursor on the page's outermost event.
        if (isForwardLoad()) {
            Collections.sort(showEvents, new EventStartDescComparator(this));
        } else {
            Collections.sort(showEvents, new EventStartAscComparator(this));
        }
        // Forward prepends each day key so earlier days end up above the current list.
        if (isForwardLoad()) {
            for (EventRecord eventRecord : showEvents) {
                dayNums.add(0, eventRecord.dayNum);
                firstEventTimestamp = eventRecord.startDateTimeStamp;
            }
        } else {
            for (EventRecord eventRecord : showEvents) {
                dayNums.add(eventRecord.dayNum);
                lastEventTimestamp = eventRecord.startDateTimeStamp;
            }
        }
        dayNums = CommonUtils.distinctStrings(dayNums);
        // A page under 20 events is taken as the end in that direction and the cursor resets to
        // -1; going forward it also checks whether the group has earlier events and, if none,
        // stops the refresh spinner.
        if (showEvents.size() < 20) {
            if (isForwardLoad()) {
                firstEventTimestamp = -1;
                List<EventRecord> eventList = EventRecord.getBeforeEventByUid(selectGroupId, firstEventTimestamp);
                if (eventList.size() == 0) {
                    refreshLayout.setRefreshing(false);
                }
            } else {
                lastEventTimestamp = -1;
            }
        }
        return showEvents;
    }

    /**
     * Merges stored non-repeating events beyond eventTime with generated repeat occurrences, sorts
     * the result in load direction and keeps the first 20.
     */
    List<EventRecord> loadEvents(long eventTime) {
        //先加载当前日历的日程事件
        List<EventRecord> eventRecords = new ArrayList<EventRecord>();
        List<EventRecord> allEvents;
        if (isAllGroups()) {
            if (isForwardLoad()) {
                allEvents = EventRecord.getForwardAllEvent(eventTime);
            } else {
                allEvents = EventRecord.getBackAllEvent(eventTime);
            }
        } else {
            if (isForwardLoad()) {
                allEvents = EventRecord.getForwardEventByUid(eventTime, selectGroupId);
            } else {
                allEvents = EventRecord.getBackEventByUid(eventTime, selectGroupId);
            }

        }

        //加载重复日程事件
        Date compareDate;
        // For local data the start moves one day further in the load direction: eventTime minus a
        // day going forward, plus a day going backward.
        if (localData) {
            LogUtil.logError("isLocalData", "isLocalData");
            if(isForwardLoad()){
                compareDate = DateUtil.toDate(eventTime - 86400000L);
            }else{
                compareDate = DateUtil.toDate(eventTime + 86400000L);
            }
        } else {
            LogUtil.logError("isNetWorkData", "isNetWorkData");
            compareDate = DateUtil.toDate(eventTime);
        }
        List<EventRecord> repeatEvents = getRepeatMetaEvents();
        LogUtil.logError("计算重复时间开始时间", DateUtil.formatDate(compareDate));
        List<EventRecord> repeatShowEvents = expandRepeatEvents(repeatEvents, compareDate);

        eventRecords.addAll(allEvents);
        eventRecords.addAll(repeatShowEvents);
        if (isForwardLoad()) {
            Collections.sort(eventRecords, new EventStartDescSortComparator(this));
        } else {
            Collections.sort(eventRecords, new EventStartAscSortComparator(this));
        }

        List<EventRecord> showEvents = new ArrayList<EventRecord>();
        // Takes at most 20: 35 merged records give 20, 7 give all 7.
        if (eventRecords.size() < 20) {
            for (int i = 0; i < eventRecords.size(); i++) {
                showEvents.add(eventRecords.get(i));
            }
        } else {
            for (int i = 0; i < 20; i++) {
                showEvents.add(eventRecords.get(i));
            }
        }
        for (EventRecord er : showEvents) {
            LogUtil.logError("showEvents", er.title + er.dayNum);
        }
        return showEvents;
    }

    /**
     * A group id of "1" selects every group's repeat source events, otherwise only the selected
     * group's.
     */
    final List<EventRecord> getRepeatMetaEvents() {
        List<EventRecord> repeatEvents;
        if (isAllGroups()) {
            repeatEvents = EventRecord.getAllRepeatMetaEvent();
        } else {
            repeatEvents = EventRecord.getRepeatMetaEvent(selectGroupId);
        }
        return repeatEvents;
    }

    /**
     * Types "1", "2", "5" and "6" are expanded by stepping from a start day; every other type goes
     * through expandSingleRepeat. Each source yields up to 20 dated copies.
     */
    private List<EventRecord> expandRepeatEvents(List<EventRecord> repeatEvents, Date compareDate) {
        List<EventRecord> repeatShowEvents = new ArrayList<EventRecord>();
        Date d;
        for (EventRecord event : repeatEvents) {
            if ("1".equals(event.repeat_type) || "2".equals(event.repeat_type)
                    || "5".equals(event.repeat_type) || "6".equals(event.repeat_type)) {
                // Going forward, a source starting after compareDate ends the loop over the
                // remaining sources; going backward, the walk starts at the later of its origin
                // and compareDate.
                if (isForwardLoad()) {
                    if (event.originStartDateTimeStamp > compareDate.getTime()) {
                        break;
                    }
                    d = compareDate;
                } else {
                    if (event.originStartDateTimeStamp > compareDate.getTime()) {
                        d = DateUtil.toDate(event.originStartDateTimeStamp);
                    } else {
                        d = compareDate;
                    }
                }

                // Moves day by day in load direction until the rule reports an occurrence, giving
                // the first occurrence at or beyond the start day.
                while (!RepeatDateUtil.occursOn(new Date(event.originStartDateTimeStamp), Integer.valueOf(event.repeat_type), d)) {
                    if(isForwardLoad()) {
                        d = DateUtil.getPreviousDay(d);
                    }else {
                        d= DateUtil.getNextDay(d);
                    }
                }

                // Each step clones the event at d, then moves d to the neighbouring occurrence; a
                // null d adds no copy.
                if(isForwardLoad()){
                    for(int i=0;i<20;i++) {
                        if(d != null){
                            repeatShowEvents.add(EventDbHelper.cloneEventAtStart(event,d.getTime()));
                        }
                        d = RepeatDateUtil.previousOccurrenceFrom(new Date(event.originStartDateTimeStamp), DateUtil.truncateToDay(d), Integer.valueOf(event.repeat_type));
                    }
                }else {
                    for(int i=0;i<20;i++) {
                        if(d != null){
                            repeatShowEvents.add(EventDbHelper.cloneEventAtStart(event,d.getTime()));
                        }
                        d =  RepeatDateUtil.nextOccurrence(DateUtil.truncateToDay(d), Integer.valueOf(event.repeat_type));
                    }
                }
            } else {
                repeatShowEvents.addAll(expandSingleRepeat(compareDate, event));
            }
        }
        return repeatShowEvents;
    }

    /**
     * Advances from the origin to the first occurrence strictly after compareDate, then collects
     * up to 20 copies: going forward it steps back before each add and stops at the first null;
     * going backward it adds, then steps ahead.
     */
    private List<EventRecord> expandSingleRepeat(Date compareDate,
                                                 EventRecord event) {
        List<EventRecord> retList = new ArrayList<EventRecord>();
        if (event != null) {
            Date d1 = new Date(event.originStartDateTimeStamp);
            if (isForwardLoad()) {
                if (d1.getTime() > compareDate.getTime()) {
                    System.out.println("一条都没有");
                }
            }

            // 跳到比较日期之后的第一次重复
            while (d1.getTime() <= compareDate.getTime()) {
                d1 = RepeatDateUtil.nextOccurrence(d1, Integer.valueOf(event.repeat_type));
            }
            if (isForwardLoad()) {

                for (int i = 0; i < 20; i++) {
                    d1 = RepeatDateUtil.previousOccurrenceFrom(new Date(event.originStartDateTimeStamp), d1, Integer.valueOf(event.repeat_type));
                    if (d1 == null) {
                        return retList;
                    }
                    retList.add(EventDbHelper.cloneEventAtStart(event, d1.getTime()));

                }
            } else {
                for (int i = 0; i < 20; i++) {
                    if (d1 != null) {
                        retList.add(EventDbHelper.cloneEventAtStart(event, d1.getTime()));
                    }
                    d1 = RepeatDateUtil.nextOccurrence(d1, Integer.valueOf(event.repeat_type));
                }
            }
        }
        return retList;
    }

    /**
     * "1" is the id ScheduleListActivity gives its all-groups entry.
     */
    private boolean isAllGroups() {
        return "1".equals(selectGroupId);
    }

    /**
     * loadDirection "0" is forward and any other value counts as backward.
     */
    final boolean isForwardLoad() {
        return "0".equals(loadDirection);
    }
}
