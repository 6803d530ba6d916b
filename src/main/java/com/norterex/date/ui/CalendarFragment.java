/*
 * Shows a month calendar as list headers above the selected day's events, with optional weather
 * and huangli footers for that day, inside a host that is cast to MainActivity. Calendar callbacks
 * (date taps, long presses, month pages) reload the day's events through loadEvents and refresh
 * the footers through refreshInfoFor. Month pages also fetch the month's event list and may start
 * background repeat-event calculation. Otto bus events toggle the footers and the week start, jump
 * to a group's day, and drive the share flow, so the fragment registers on the bus in onCreate and
 * unregisters in onDestroy. Day markers are rebuilt by refreshMarkers from selectedYear and
 * selectedMonth, which hold a 1-based month, while CalendarDay months are 0-based.
 */
package com.norterex.date.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.norterex.date.MyApplication;
import com.norterex.date.R;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.db.record.CalendarCalculateRecord;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.db.record.WeatherRecord;
import com.norterex.date.dialog.SheetDialogFactory;
import com.norterex.date.event.ActiveEvent;
import com.norterex.date.event.ContactListEvent;
import com.norterex.date.event.EnabledEvent;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.GoBackToDayEvent;
import com.norterex.date.event.HiddenEvent;
import com.norterex.date.event.InactiveEvent;
import com.norterex.date.event.ShownEvent;
import com.norterex.date.event.TimestampEvent;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.DateUtil;
import com.norterex.date.util.ImageLoaderUtil;
import com.norterex.date.util.PreferenceUtil;
import com.norterex.date.widget.WeekDayView;
import com.norterex.date.widget.calendar.CalendarDay;
import com.norterex.date.widget.calendar.DateDecorator;
import com.norterex.date.widget.calendar.DecoratorEvent;
import com.norterex.date.widget.calendar.MaterialCalendarView;
import com.norterex.date.widget.calendar.OnDateChangedListener;
import com.norterex.date.widget.calendar.OnDateLongClickListener;
import com.norterex.date.widget.calendar.OnMonthChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarFragment extends Fragment implements OnDateChangedListener, OnMonthChangedListener, OnDateLongClickListener
{
    public static CalendarFragment newInstance() {
        return new CalendarFragment();
    }

    /**
     * Reads the account's selected group on every call, so a change stored by goBackToDay takes
     * effect for all later loads and marker rebuilds.
     */
    final String getCurrentGroupId() {
        return MyApplication.getInstance().getAccount().getSelectGroupId();
    }

    MaterialCalendarView calendarView;
    ListView listView;
    private CalendarEventAdapter adapter;
    /**
     * Event chosen for sharing; it must be set before shareImage or shareConfirmDialog run, since
     * both read its fields directly.
     */
    EventRecord shareEvent;
    boolean sharing;

    /**
     * Captured once in onCreate, so it stays the creation day; some paths call CalendarDay.today()
     * afresh instead.
     */
    private CalendarDay today;
    /**
     * Last month page reported by onMonthChanged, or today before any page; onDateChanged compares
     * its month with a tapped day to detect a day from another month.
     */
    private CalendarDay selectedDay;
    /**
     * Set by onDateChanged just before it pages to another month, so the next onMonthChanged keeps
     * the tapped day selected instead of reselecting today or the 1st; onMonthChanged then clears
     * it.
     */
    private boolean dateChanging;
    /**
     * Year and 1-based month of the shown page; refreshMarkers and the month fetch use these, not
     * the selected date.
     */
    private int selectedYear;
    private int selectedMonth;
    private DateDecorator dateDecorator = new DateDecorator();
    /**
     * Replaced with a new list by loadEvents on every load; the adapter is handed that list.
     */
    List<EventRecord> events = new ArrayList<EventRecord>();

    private TextView yinliDateView;
    private TextView yiView;
    private TextView jiView;
    private boolean showHuangli;
    private boolean showWeather;
    private View huangliEmptyView;
    private View weatherContainer;
    View huangliView;
    View weatherView;
    private WeekDayView weekDayView;
    private boolean weekStartMonday;
    /**
     * Holds the contact uids joined by CommonUtils from the last ContactListEvent.
     */
    String contactName = "";
    CalendarHandler handler = new CalendarHandler(this);
    /**
     * Read once when the fragment is constructed; the first month page stores true, so the unread
     * tab is revealed only once.
     */
    private boolean showTodayWindow = PreferenceUtil.getBoolean("share_show_today_window", false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the subscriber methods receive bus events for
        // the fragment's whole lifetime.
        EventBusHolder.getBus().register(this);
        today = CalendarDay.today();
        selectedDay = today;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds day markers each time the fragment returns to the foreground, so events created
        // or edited elsewhere appear.
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View root = inflater.inflate(R.layout.fragment_calendar, container, false);
        listView = (ListView) root.findViewById(R.id.list);
        // Calendar and footer views are inflated with the list as parent only for layout params;
        // they are attached afterwards as headers or footers.
        calendarView = (MaterialCalendarView) inflater.inflate(R.layout.calendar_date_picker_widget, listView, false);
        huangliView = inflater.inflate(R.layout.calendar_huangli_item, listView, false);
        weatherView = inflater.inflate(R.layout.calendar_weather_item, listView, false);
        huangliEmptyView = huangliView.findViewById(R.id.huangli_empty);
        weatherContainer = weatherView.findViewById(R.id.weather_container);

        weekDayView = (WeekDayView) inflater.inflate(R.layout.layout_calendar_event_list_header, listView, false);
        // The weekday row is added first so it sits above the calendar; both are non-selectable
        // headers, and positions the list reports to item listeners include these two rows.
        listView.addHeaderView(weekDayView, null, false);
        listView.addHeaderView(calendarView, null, false);

        // Limits use 0-based months: month 11 is December and month 0 is January.
        calendarView.setMaximumDate(CalendarDay.of(2048, 11, 31));
        calendarView.setMinimumDate(CalendarDay.of(1970, 0, 1));
        calendarView.setOnDateChangedListener(this);
        calendarView.setOnMonthChangedListener(this);
        calendarView.setOnDateLongChangedListener(this);
        calendarView.setSelectedDate(today);
        calendarView.setSelectionMode(1);
        calendarView.setShowOtherDates(7);
        calendarView.setSelectionColor(Color.WHITE);
        calendarView.addDecorators(dateDecorator);
        calendarView.setDateTextAppearance(R.style.TextAppearance_legocy_small);

        adapter = new CalendarEventAdapter(this, inflater);
        listView.setAdapter(adapter);

        // Display options come from preferences; the weather footer is added before huangli, so it
        // ends up above it.
        showHuangli = PreferenceUtil.getBoolean("share_key_huangli", false);
        showWeather = PreferenceUtil.getBoolean("share_key_weather", false);
        weekStartMonday = PreferenceUtil.getBoolean("share_key_week_of_start", true);
        if (showWeather) {
            listView.addFooterView(weatherView, null, false);
            // Weather and huangli rows are looked up by the day's Date in milliseconds, turned
            // into a string.
            showWeatherInfo(today.getDate().getTime() + "");
        }
        if (showHuangli) {
            showHuangliInfo();
        }
        if (weekStartMonday) {
            calendarView.setFirstDayOfWeek(Calendar.MONDAY);
            weekDayView.setWeekDayStart(Calendar.MONDAY);
        } else {
            calendarView.setFirstDayOfWeek(Calendar.SUNDAY);
            weekDayView.setWeekDayStart(Calendar.SUNDAY);
        }

        // CalendarDay months are 0-based, so one is added to get the 1-based month the fetch and
        // loadEvents expect.
        selectedYear = calendarView.getSelectedDate().getYear();
        selectedMonth = calendarView.getSelectedDate().getMonth() + 1;
        new FetchEventListTask(this).executeParallel(DateUtil.joinTimeParts(selectedYear, selectedMonth));
        loadEvents(getCurrentGroupId(), selectedYear, selectedMonth, calendarView.getSelectedDate().getDay());
        return root;
    }
    @Subscribe
    public void showWeather(ShownEvent event) {
        showWeather = event.getFlag();
        // Turning weather on appends its footer; if huangli is shown, that footer is removed and
        // re-added so it stays below weather. Turning it off stores false, while turning it on
        // writes no preference here.
        if (showWeather) {
            listView.addFooterView(weatherView, null, false);
            if (showHuangli) {
                listView.removeFooterView(huangliView);
                listView.addFooterView(huangliView, null, false);
            }
            showWeatherInfo(calendarView.getSelectedDate().getDate().getTime() + "");
        } else {
            listView.removeFooterView(weatherView);
            PreferenceUtil.putBoolean("share_key_weather", false);
        }
    }
    @Subscribe
    public void showHuangli(InactiveEvent event) {
        showHuangli = event.getFlag();
        // Turning huangli on appends the footer and shows today's data, not the selected day's;
        // turning it off removes the footer and stores false.
        if (showHuangli) {
            showHuangliInfo();
        } else {
            listView.removeFooterView(huangliView);
            PreferenceUtil.putBoolean("share_key_huangli", false);
        }
    }
    @Subscribe
    public void showWeekOfStart(HiddenEvent event) {
        weekStartMonday = event.getFlag();
        // The calendar is invalidated before its first weekday changes; the weekday header row is
        // switched to the same day so both stay aligned.
        calendarView.setInvalidate();
        if (weekStartMonday) {
            calendarView.setFirstDayOfWeek(Calendar.MONDAY);
            weekDayView.setWeekDayStart(Calendar.MONDAY);
        } else {
            calendarView.setFirstDayOfWeek(Calendar.SUNDAY);
            weekDayView.setWeekDayStart(Calendar.SUNDAY);
        }
    }
    @Subscribe
    public void goBackToDay(GoBackToDayEvent event) {
        String goBackGroupId = event.getGroupId();
        AccountRecord currentAccount = MyApplication.getInstance().getAccount();
        String goBackGroupName = null;
        // The account's own uid gets the home title, as does a group that has no local record.
        if (goBackGroupId.equals(currentAccount.uid)) {
            goBackGroupName = getString(R.string.home);
        } else {
            GroupRecord groupRecord = GroupRecord.get(goBackGroupId);
            goBackGroupName = groupRecord == null ? getString(R.string.home) : groupRecord.groupName;
        }
        // Storing the group on the account changes what getCurrentGroupId returns for every later
        // load.
        currentAccount.setSelectGroupId(goBackGroupId);
        MyApplication.getInstance().setAccount(currentAccount);
        ((MainActivity)getActivity()).setGroupTitle(goBackGroupName);

        // year, month (1-based) and day
        int[] selectDate = event.getDate();
        // Converts to the 0-based CalendarDay month; for example {y, 3, 5} selects month index 2,
        // day 5, while loadEvents below receives the 1-based 3.
        CalendarDay selectDay = CalendarDay.of(selectDate[0], selectDate[1] - 1, selectDate[2]);
        calendarView.setCurrentDate(selectDay, false);
        calendarView.setSelectedDate(selectDay);
        loadEvents(goBackGroupId, selectDate[0], selectDate[1], selectDate[2]);
    }
    private void showWeatherInfo(String timestamp) {
        WeatherRecord weatherRecord = WeatherRecord.get(timestamp);
        // With no record for the timestamp, the whole weather container is hidden instead of
        // showing blanks.
        if (weatherRecord != null) {
            weatherContainer.setVisibility(View.VISIBLE);
            TextView weatherInfo = (TextView) weatherView.findViewById(R.id.weather_info);
            TextView temperatureInfo = (TextView) weatherView.findViewById(R.id.temperature_info);
            TextView cityInfo = (TextView) weatherView.findViewById(R.id.city_info);
            // Shows only the night name when day and night match or the day name is empty;
            // otherwise it joins the day and night names with a separator character.
            if (weatherRecord.weatherNameInDay.equals(weatherRecord.weatherNameInNight)
                    || TextUtils.isEmpty(weatherRecord.weatherNameInDay)) {
                weatherInfo.setText(weatherRecord.weatherNameInNight);
            } else {
                weatherInfo.setText(weatherRecord.weatherNameInDay + "转" + weatherRecord.weatherNameInNight);
            }
            // Temperature follows the same rule; for example night 12 and day 20 give 12~20℃,
            // while night 12 and day 12 give 12℃.
            if (weatherRecord.temperatureInDay.equals(weatherRecord.temperatureNight)
                    || TextUtils.isEmpty(weatherRecord.temperatureInDay)) {
                temperatureInfo.setText(weatherRecord.temperatureNight + "℃");
            } else {
                temperatureInfo.setText(weatherRecord.temperatureNight + "~" + weatherRecord.temperatureInDay + "℃");
            }
            cityInfo.setText(weatherRecord.cityInChinese);
            weatherView.setOnLongClickListener(new WeatherDeleteLongClickListener(this));
        } else {
            weatherContainer.setVisibility(View.GONE);
        }
    }
    private void showHuangliInfo() {
        // Adds the footer on every call, so this must be called only when huangli is being turned
        // on.
        listView.addFooterView(huangliView, null, false);
        yinliDateView = (TextView) huangliView.findViewById(R.id.yinli_date);
        yiView = (TextView) huangliView.findViewById(R.id.yi_view);
        jiView = (TextView) huangliView.findViewById(R.id.ji_view);
        huangliView.setOnLongClickListener(new HuangliDeleteLongClickListener(this));
        huangliView.setOnClickListener(new HuangliOpenClickListener(this));
        // Starts from today's entry; later day changes reach the footer through refreshInfoFor.
        showHuangliByDate(today.getDate().getTime() + "");
    }
    private void showHuangliByDate(String timestamp) {
        String param[] = new String[1];
        param[0] = timestamp;
        // The timestamp is bound as a query argument rather than concatenated into the SQL.
        String sqlString = "SELECT * FROM date_huangli WHERE yangli_timestamp = ?";
        Cursor queryCursor = MyApplication.getInstance().getDatabase().rawQuery(sqlString, param);
        // The view with id huangli_empty is visible only when a matching row exists.
        if (queryCursor.getCount() == 0) {
            huangliEmptyView.setVisibility(View.GONE);
        } else {
            huangliEmptyView.setVisibility(View.VISIBLE);
        }

        String columnYinliDate = "";
        String columnYi = "";
        String columnJi = "";
        // Only the first matching row is used; with no row, all three texts become empty.
        if (queryCursor.moveToFirst()) {
            columnYinliDate = queryCursor.getString(queryCursor.getColumnIndex("yinli_date"));
            columnYi = queryCursor.getString(queryCursor.getColumnIndex("yi"));
            columnJi = queryCursor.getString(queryCursor.getColumnIndex("ji"));
        }
        // The cursor is closed before the views are updated, since only the copied strings are
        // needed.
        queryCursor.close();
        yinliDateView.setText(columnYinliDate);
        yiView.setText(columnYi);
        jiView.setText(columnJi);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The options menu and list listeners are set up here, once the view from onCreateView
        // exists.
        setHasOptionsMenu(true);
        listView.setOnItemClickListener(new CalendarEventItemClickListener(this));
        listView.setOnItemLongClickListener(new CalendarEventLongClickListener(this));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getBus().unregister(this);
        // Drops every pending message and callback on the handler, so none runs after the fragment
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    final void showShareDialog() {
        new SheetDialogFactory(getActivity(), new CalendarPageListener(this)).createFirstSheet().show();
    }
    /**
     * Types 0 and 1 set sharing and load the share image, passing the type on as the chat type;
     * type 2 clears sharing and opens contact selection for group "1". Any other value does
     * nothing.
     */
    void handleShareType(int shareType) {
        switch (shareType) {
            case 0:
                sharing = true;
                shareImage(0);
                break;
            case 1:
                sharing = true;
                shareImage(1);
                break;
            case 2:
                sharing = false;
                Intent contactIntent = new Intent(getActivity(), SelectContactActivity.class);
                contactIntent.putExtra("ShareEvent", 2);
                contactIntent.putExtra(SelectContactActivity.EXTRA_GROUP, "1");
                contactIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(contactIntent);
                break;
        }
    }
    private void shareImage(int chatType) {
        // The loaded image goes to CalendarRequestCallback together with the chat type.
        ImageLoaderUtil.loadImage(shareEvent.share_data_img, new CalendarRequestCallback(this, chatType));
    }

    @Subscribe
    public void onContactSelectEvent(ContactListEvent event) {
        contactName = CommonUtils.joinContactUids(event.getContacts());
    }
    @Subscribe
    public void shareConfirmDialog(EnabledEvent event) {
        boolean isSuccess = event.getFlag();
        // A false flag ends here; true shows a confirmation with shareEvent's title whose positive
        // button runs RepeatDeleteListener.
        if (!isSuccess) {
            return;
        }

        new AlertDialog.Builder(getActivity())
                .setTitle("分享该事件")
                .setMessage(shareEvent.title)
                .setPositiveButton("确定", new RepeatDeleteListener(this))
                .setNegativeButton("取消", null)
                .show();
    }
    @Subscribe
    public void setInvalidate(ActiveEvent event) {
        calendarView.setInvalidate();
    }

    void editEvent(EventRecord eventRecord) {
        // Opens the editor for this event's eid and dayNum within the currently selected group.
        startActivity(EventCreateActivity.createEditIntent(getActivity(), eventRecord.eid, eventRecord.dayNum, getCurrentGroupId()));
    }

    public void goToToday() {
        // Selection and loading use today from onCreate, while the footers use
        // CalendarDay.today().
        calendarView.setCurrentDate(today, false);
        calendarView.setSelectedDate(today);
        loadEvents(getCurrentGroupId(), today.getYear(), today.getMonth() + 1, today.getDay());
        refreshInfoFor(CalendarDay.today());
    }

    public void loadEvents(String groupId, int year, int month, int day) {
        // Events are replaced only when groupId is non-null. Group "1" uses getSelectDayAll, which
        // takes no group id, and every other group uses getAll. The month must be 1-based.
        events.clear();
        if (groupId != null) {
            if ("1".equals(groupId)) {
                events = EventRecord.getSelectDayAll(year, month, day);
            } else {
                events = EventRecord.getAll(groupId, year, month, day);
            }
            adapter.setItems(events);
        }
    }

    @Override
    public void onDateChanged(MaterialCalendarView widget, CalendarDay day, boolean b) {
        // Resets the decorator to today's date and redraws decorators before loading the tapped
        // day.
        this.dateDecorator.setDate(today.getDate());
        widget.invalidateDecorators();
        loadEvents(getCurrentGroupId(), day.getYear(), day.getMonth() + 1, day.getDay());
        refreshInfoFor(day);

        // a day of another month was picked: page to that month
        if (day.getMonth() != selectedDay.getMonth()) {
            // Marks the coming month change as caused here; for example, tapping a trailing day of
            // the previous month pages back and keeps that day selected.
            dateChanging = true;
            calendarView.setCurrentDate(day, false);
            calendarView.setSelectedDate(day);
        } else {
            dateChanging = false;
        }
    }
    @Override
    public void onDateLongClick(MaterialCalendarView widget, CalendarDay day) {
        widget.invalidateDecorators();
        loadEvents(getCurrentGroupId(), day.getYear(), day.getMonth() + 1, day.getDay());
        // The selection is cleared before the pressed day is selected, then the quick-create
        // dialog opens for that day.
        calendarView.clearSelection();
        calendarView.setSelectedDate(day);
        refreshInfoFor(day);
        showFastCreateDialog();
    }
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // Stores the page's year and 1-based month, then sets the title and fetches the month's
        // event list before choosing which day to select.
        selectedDay = date;
        selectedYear = date.getYear();
        selectedMonth = date.getMonth() + 1;
        ((MainActivity)getActivity()).setDateTitle(DateUtil.formatMonthWithLineBreak(date.getMonth(), selectedYear));
        new FetchEventListTask(this).executeParallel(DateUtil.joinTimeParts(selectedYear, selectedMonth));
        // When onDateChanged caused the page, its day is already selected, so only the flag is
        // cleared.
        if (dateChanging) {
            dateChanging = false;
        } else {
            // Otherwise, paging to the current month selects today, and any other month selects
            // the passed date and loads events and info for the 1st; for example month index 2
            // loads selectedMonth 3, day 1.
            if (CalendarDay.today().getYear() == date.getYear() && CalendarDay.today().getMonth() == date.getMonth()) {
                calendarView.setSelectedDate(CalendarDay.today());
                loadEvents(getCurrentGroupId(), selectedYear, selectedMonth, CalendarDay.today().getDay());
                refreshInfoFor(CalendarDay.today());
            } else {
                calendarView.setSelectedDate(date);
                loadEvents(getCurrentGroupId(), selectedYear, selectedMonth, 1);
                refreshInfoFor(CalendarDay.of(selectedYear, date.getMonth(), 1));
            }
        }
        // Happens only once, because the preference is stored as true and read back at
        // construction.
        if (!showTodayWindow) {
            ((MainActivity)getActivity()).setUnreadTabVisible(true);
            showTodayWindow = true;
            PreferenceUtil.putBoolean("share_show_today_window", true);
        }
        // The repeat-event range is checked after every page, including pages caused by date taps.
        preloadMonths(date);
    }

    private void showFastCreateDialog() {
        // Quick-create receives the selected date as formatted by DateUtil.
        FastCreateEventFragment fastCreateEventFragment = FastCreateEventFragment.newInstance(DateUtil.formatDate(getSelectedDate()));
        fastCreateEventFragment.show(getActivity().getSupportFragmentManager(), "fastCreateEventFragment");
    }

    @Subscribe
    public void refreshFastCreate(TimestampEvent timestampEvent) {
        // Pages to the day of the timestamp and selects it, fetches that month's list, then
        // rebuilds the markers and footers for that day.
        if (timestampEvent != null) {
            Date date = new Date(timestampEvent.getTimestamp());
            CalendarDay fastCreateDay = CalendarDay.fromDate(date);
            calendarView.setCurrentDate(fastCreateDay);
            calendarView.setSelectedDate(fastCreateDay);
            new FetchEventListTask(this).executeParallel(
                    DateUtil.joinTimeParts(DateUtil.getYear(date), DateUtil.getMonth(date)));
            refreshMarkers();
            refreshInfoFor(fastCreateDay);
        }
    }

    // computes repeating events when the shown month leaves the already calculated range
    private void preloadMonths(CalendarDay selected) {
        CalendarCalculateRecord calendarCalculateRecord = CalendarCalculateRecord.get();
        // The forward threshold is one day (86400000 ms) before the stored forward boundary, so a
        // page within that last day already extends the range.
        final long ForwardMonthTimestamp = calendarCalculateRecord.ForWardMonth - 86400000L;
        final long backWardMonthTimestamp = calendarCalculateRecord.BackWardMonth;
        final long selectedDate = selected.getDate().getTime();
        // The two checks are independent: a date past the forward threshold starts RepeatEventTask
        // on a new thread, and one before the backward boundary starts RepeatEventUpdateRunnable.
        // A date inside the range starts nothing.
        if (selectedDate > ForwardMonthTimestamp) {
            Thread thread = new Thread(new RepeatEventTask(this, ForwardMonthTimestamp, selectedDate, backWardMonthTimestamp));
            thread.start();
        }
        if (selectedDate < backWardMonthTimestamp) {
            Thread thread2 = new Thread(new RepeatEventUpdateRunnable(this, backWardMonthTimestamp, selectedDate,
                    calendarCalculateRecord));
            thread2.start();
        }
    }

    public Date getSelectedDate() {
        return calendarView.getSelectedDate().getDate();
    }
    public String getSelectedDateText() {
        CalendarDay selectedDate = calendarView.getSelectedDate();
        // Builds year-MM-dd, a space, and a short weekday name from DateUtil; for example month
        // index 2 and day 5 give -03-05 in the middle.
        return selectedDate.getYear() + "-" + padTwoDigits(selectedDate.getMonth() + 1) + "-" + padTwoDigits(selectedDate.getDay()) + " " + DateUtil.getWeekdayShortChinese(selectedDate.getCalendar().get(Calendar.DAY_OF_WEEK));
    }
    private String padTwoDigits(int num) {
        // Pads single digits: 7 becomes 07, and 12 stays 12.
        return num < 10 ? "0" + num : String.valueOf(num);
    }

    public void selectDate(int year, int month, int day) {
        // The month here is 0-based and passed straight to CalendarDay.of, unlike loadEvents;
        // refreshMarkers also reloads the selected day's events.
        CalendarDay calendarDay = CalendarDay.of(year, month, day);
        calendarView.setCurrentDate(calendarDay, false);
        calendarView.setSelectedDate(calendarDay);
        refreshMarkers();
    }

    public void fetchEventList(String timeKey) {
        // The time key is built, as elsewhere, by DateUtil.joinTimeParts from the year and the
        // 1-based month.
        new FetchEventListTask(this).executeParallel(timeKey);
    }

    private void refreshInfoFor(CalendarDay day) {
        // Each footer is refreshed only while its option is on, keyed by the day's Date in
        // milliseconds.
        if (showHuangli) {
            showHuangliByDate(day.getDate().getTime() + "");
        }
        if (showWeather) {
            showWeatherInfo(day.getDate().getTime() + "");
        }
    }

    /**
     * Days that get a marker, rebuilt from scratch by refreshMarkers.
     */
    private List<CalendarDay> markedDays = new ArrayList<CalendarDay>();

    /**
     * Marks are rebuilt from scratch each time; refreshMarkers also clears markedDays first.
     */
    public void refresh() {
        markedDays.clear();
        // calendarView is null until onCreateView runs, so an earlier call only clears the list.
        if (calendarView != null) {
            refreshMarkers();
        }
    }

    final void refreshMarkers() {
        // Every decorator is removed and the date decorator re-added, so marker decorators from
        // earlier rebuilds do not pile up.
        calendarView.removeDecorators();
        calendarView.addDecorators(dateDecorator);
        dateDecorator.setDate(today.getDate());
        // The group id must be non-null here, since equals is called on it below.
        String currentGroupId = getCurrentGroupId();
        markedDays.clear();

        // Reloads the selected day's events so the list matches the rebuilt markers.
        if (calendarView.getSelectedDate() != null) {
            loadEvents(currentGroupId, calendarView.getSelectedDate().getYear(),
                    calendarView.getSelectedDate().getMonth() + 1, calendarView.getSelectedDate().getDay());
        }
        // mark the days of this month that have non-repeating events
        if (currentGroupId.equals("1")) {
            // Group "1" reads every event of selectedYear and selectedMonth and truncates each
            // start to its day; other groups read by uid and use the raw start timestamp. Events
            // with repeat_type "1" are skipped.
            for (EventRecord event : EventRecord.getCurrentMonthAll(selectedYear, selectedMonth)) {
                if (!"1".equals(event.repeat_type)) {
                    CalendarDay calendarDay = CalendarDay.fromDate(new Date(DateUtil.truncateToDayMillis(event.startDateTimeStamp)));
                    markedDays.add(calendarDay);
                }
            }
        } else {
            for (EventRecord event : EventRecord.getCurrentMonthByUid(currentGroupId, selectedYear, selectedMonth)) {
                if (!"1".equals(event.repeat_type)) {
                    CalendarDay calendarDay = CalendarDay.fromDate(new Date(event.startDateTimeStamp));
                    markedDays.add(calendarDay);
                }
            }
        }
        // One white DecoratorEvent draws markers for the whole list of days.
        calendarView.addDecorator(new DecoratorEvent(Color.WHITE, markedDays));
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared before inflating because this runs before each display, which would
        // otherwise duplicate items.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_calendar, menu);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_event:
                // Request code 1 starts the creator for the selected day text and the selected
                // group; other items fall through to the superclass.
                startActivityForResult(EventCreateActivity.createIntentForDay(getActivity(), getSelectedDateText(),
                        CommonUtils.getSelectedGroupId()), 1);
                return true;
            case R.id.action_day_list_item:
                startActivity(ScheduleListActivity.createIntent(getActivity(), getSelectedDate()));
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
