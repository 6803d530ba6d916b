/*
 * Creates a new calendar event or edits a stored one, in one of three modes chosen by the
 * "extra_edit_mode" extra: 1 starts from a selected day, 2 starts from a title, a day and
 * preselected contacts, and 3 loads an EventRecord. The form's state lives in the start, end and
 * alarm Calendar fields, and in the repeat and alarm indexes into the fixed text arrays, with
 * derived strings beside them. Date and time dialogs, EventDialog, the location and photo
 * activities, and contact selection arriving as Otto bus events all write back into those fields.
 * Tapping the toolbar back view runs saveEvent, which packs views and fields into a positional
 * string array and starts EditEventTask or CreateEventTask with up to three photo files. The bus
 * registration made in onCreate is undone in onDestroy.
 */
package com.norterex.date.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.libery.library_multiphotopick.photopick.ImageInfo;
import cn.libery.library_multiphotopick.photopick.PhotoOperate;
import cn.libery.library_multiphotopick.photopick.PhotoPickActivity;

import com.android.datetimepicker.date.DatePickerDialog;
import com.android.datetimepicker.time.RadialPickerLayout;
import com.android.datetimepicker.time.TimePickerDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Subscribe;
import com.norterex.date.IntentBuilder;
import com.norterex.date.MyApplication;
import com.norterex.date.R;
import com.norterex.date.adapter.GroupSelectAdapter;
import com.norterex.date.db.EventDbHelper;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.db.record.GroupMemberRecord;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.db.record.MemberListRecord;
import com.norterex.date.dialog.BoolCallback;
import com.norterex.date.dialog.CalendarCallback;
import com.norterex.date.dialog.EventDialog;
import com.norterex.date.dialog.IntCallback;
import com.norterex.date.event.ContactListEvent;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.GoBackToDayEvent;
import com.norterex.date.event.GroupMemberListEvent;
import com.norterex.date.model.wrapper.GroupSelectWrapper;
import com.norterex.date.model.wrapper.PhotoPickWrapper;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.DateUtil;
import com.norterex.date.util.DialogUtil;
import com.norterex.date.util.ImageLoaderUtil;
import com.norterex.date.util.PreferenceUtil;
import com.norterex.date.util.ToastUtil;
import com.norterex.date.widget.AvatarHorizontalView;
import com.norterex.date.widget.EventRepeatText;
import com.norterex.date.widget.VisibleTextView;
import com.norterex.date.widget.VisibleTextClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 事件-创建
 */
public class EventCreateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Options of the repeat dialog. An index maps to repeatType: indexes 0 to 5 send index + 1
     * ("1" to "6"), index 6 (lunar yearly) sends "8" and index 7 (no repeat) sends "0".
     * fillFromEvent applies the reverse mapping.
     */
    static final String[] REPEAT_TEXTS = new String[]{"每天", "每周", "每月", "每年",
            "工作日", "每周末", "农历每年", "不重复"};

    /**
     * Options shown in the alarm dialog for timed events. The array has the same order and length
     * (8) as ALARM_TEXTS, so a chosen index goes straight to alarmLabel with allDay false. Index 7
     * means no alarm.
     */
    static final String[] ALARM_TIMED_TEXTS = new String[]{"正点", "10 分钟前",
            "30 分钟前", "1 小时前", "1 天前", "3 天前", "7 天前", "无提醒"};

    /**
     * Labels written into alarmView and matched by exact text against a stored alarm_text in
     * fillFromEvent to recover alarmIndex.
     */
    private static final String[] ALARM_TEXTS = new String[]{"正点提醒",
            "提前10分钟提醒", "提前30分钟提醒", "提前1小时提醒", "提前1天提醒", "提前3天提醒",
            "提前7天提醒", "无提醒"};
    /**
     * Labels for all-day events, where index 4 means no alarm. The all-day alarm dialog lists
     * R.array.allDayAlarmTexts instead, and its chosen index is read back through this array in
     * alarmLabel, so both must keep the same order.
     */
    private static final String[] ALL_DAY_ALARM_TEXTS = new String[]{"当天9:00提醒",
            "前1天(21:00)提醒", "前3天(21:00)提醒", "前7天(21:00)提醒", "无提醒"};

    // UI references.
    private EditText titleEdit, summaryEdit;
    /**
     * Checking it fires the listener set in bindViews, which updates allDay, the time views and
     * the suggested alarm.
     */
    private SwitchCompat allDaySwitch;
    /**
     * Shown while no end is set. It is made INVISIBLE rather than GONE whenever endContainer is
     * shown.
     */
    private View addEndTimeView;

    /**
     * The "more" control, hidden for good once showExtraFields reveals the optional rows.
     */
    private TextView expandView;
    private View photoContainer;
    private ImageView photoView1, photoView2, photoView3, addPhotoView;
    private View endContainer;

    /**
     * Assigned only in the bus handlers. Other paths look up R.id.avatarView directly.
     */
    AvatarHorizontalView avatarView;
    private TextView memberHintView;
    /**
     * 1 is create-from-day, 2 is create-from-contacts and 3 is edit. It defaults to 1 when the
     * extra is absent.
     */
    int editMode;
    /**
     * Set only in edit mode. When it is null, the event is loaded by day through getByNoNetWork.
     */
    private String eventId;
    /**
     * The calendar group the event belongs to. The group popup replaces it, and updateMemberHint
     * compares it with account.uid to tell the personal calendar from a shared group.
     */
    String groupId;
    /**
     * Year, 1-based month and day strings from the intent's day in modes 1 and 2. They serve as
     * the start date picker's default until a date is picked. In mode 3 it stays null.
     */
    private String[] dateParts;
    /**
     * Loaded only in edit mode. Click handlers test it for null to choose between event values and
     * form values.
     */
    private EventRecord event;

    /**
     * Read once when the activity is constructed and used for the personal group id and the
     * selected group.
     */
    AccountRecord account = MyApplication.getInstance().getAccount();
    /**
     * Picked photos in slot order, at most three, rebuilt on every successful picker result.
     * saveEvent turns each one into a File.
     */
    private ArrayList<PhotoPickWrapper> photos = new ArrayList<>();


    TextView startDateView, startTimeView, endDateView, endTimeView, toolbarTitleView;

    VisibleTextView locationView, alarmView;
    EventRepeatText repeatView;

    /**
     * All three start at the current moment. startCalendar is then overwritten by the intent day
     * or the event start, and endCalendar by the event end, if there is one.
     */
    Calendar startCalendar = Calendar.getInstance(),
            endCalendar = Calendar.getInstance(),
            alarmCalendar = Calendar.getInstance();

    /**
     * startDateChanged and startTimeChanged become true after the first pick and switch the
     * pickers' defaults from the event or day values to startCalendar. allDay mirrors the switch.
     */
    boolean startDateChanged, allDay, endTimeEnabled, startTimeChanged;
    /**
     * repeatIndex points into REPEAT_TEXTS. alarmIndex points into the alarm list that matches the
     * current allDay value.
     */
    int repeatIndex, alarmIndex;
    /**
     * finishClickCount lets only the first back tap start a save. saveEvent resets it to 0 when
     * the title is empty. repeatClickCount counts how often the repeat dialog has been opened and
     * is handed to EventDialog.show.
     */
    int finishClickCount = 0, repeatClickCount;

    /**
     * Location string from the location picker or the event. Clearing the location text, or saving
     * while the location row is hidden, empties it.
     */
    String gps = "";
    private String province = "";
    private String city = "";
    /**
     * repeatType is "0", "1" to "6" or "8" once chosen, and is emptied at save if the repeat row
     * is hidden. The three alarm strings are always written together, by alarmLabel or by the
     * custom-time callback, and go into the save array as a group.
     */
    String repeatType = "", alarmText = "", alarmExtra = "",
            alarmExtraText = "";
    /**
     * Filled only inside saveEvent for timed events, so for all-day events it keeps its earlier
     * value.
     */
    private String startTimeText = "";
    /**
     * Comma-joined member uids, for example "u1,u2". It preselects the contact picker and is sent
     * on save.
     */
    String contactIds = "";
    /**
     * Phones listed in the same order as contactIds. It is empty when members come from a group or
     * from stored event members.
     */
    private String contactPhones = "";

    /**
     * The options handed to the alarm dialog, switched between the timed array and the all-day
     * resource whenever allDay changes.
     */
    String[] alarmItems;
    /**
     * customAlarm marks the alarm as an explicit date-time rather than a preset. useSelectedGroup
     * chooses, in edit mode, whether the group popup preselects the account's selected group or
     * the event's own group.
     */
    boolean customAlarm, useSelectedGroup;

    /**
     * Filled from the location picker result and sent unchanged on save.
     */
    private String address = "";
    private String zoomLevel = "";

    /**
     * Mode 1. The day's text before any space must be year, month and day joined by '-', because
     * initDateFromDay parses it that way.
     */
    public static Intent createIntentForDay(Context context, String day, String groupId) {
        return new IntentBuilder().setClass(context, EventCreateActivity.class)
                .putExtra("extra_group_id", groupId)
                .putExtra("extra_edit_mode", 1)
                .putExtra("calendar_select_day", day).build();
    }

    /**
     * Mode 2. selectedDate must split on '-' into exactly three numbers, and contactIds is a comma
     * list of ids that loadSelectedContacts resolves one by one.
     */
    public static Intent createIntentFromContacts(Context context, String title,
                                                  String selectedDate, String groupId, String contactIds) {
        return new IntentBuilder().setClass(context, EventCreateActivity.class)
                .putExtra("extra_group_id", groupId)
                .putExtra("extra_edit_mode", 2)
                .putExtra("extra_title", title)
                .putExtra("extra_day_num", selectedDate)
                .putExtra("extra_event_Select_contact_Ids", contactIds)
                .build();
    }

    /**
     * Mode 3. eid may be null; together with day it selects the stored EventRecord.
     */
    public static Intent createEditIntent(Context context, String eid, String day, String groupId) {
        return new IntentBuilder().setClass(context, EventCreateActivity.class)
                .putExtra("extra_group_id", groupId)
                .putExtra("extra_edit_mode", 3)
                .putExtra("extra_eid", eid).putExtra("extra_day_num", day)
                .build();
    }

    /**
     * groupId and editMode are read before bindViews because updateMemberHint (called from
     * bindViews) needs groupId, and setTitle needs editMode. bindViews must run before the mode
     * branches, since those write into its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_event);

        EventBusHolder.getBus().register(this);

        groupId = getIntent().getStringExtra("extra_group_id");
        editMode = getIntent().getIntExtra("extra_edit_mode", 1);


        bindViews();

        // Edit mode expects a record to be found: its calendarGroupId and timestamps are used at
        // once.
        if (editMode == 3) { // edit

            eventId = getIntent().getStringExtra("extra_eid");
            String dayNum = getIntent().getStringExtra("extra_day_num");
            if (eventId != null) {
                event = EventRecord.get(eventId, dayNum);
            } else {
                event = EventRecord.getByNoNetWork(dayNum);
            }
            setTitle(EventDbHelper.getCalendarTitle(event.calendarGroupId));
            // Set before fillFromEvent, which builds the repeat text from startCalendar.
            startCalendar.setTimeInMillis(event.originStartDateTimeStamp);   // original start date


            fillFromEvent();
        } else if (editMode == 1) {

            setTitle(EventDbHelper.getCalendarTitle(groupId));
            initDateFromDay();
            setDefaultReminder();
        } else {

            // Mode 2 and any other value: the title and start date come from the intent, and the
            // contacts are preselected.
            setTitle(EventDbHelper.getCalendarTitle(groupId));

            titleEdit.setText(getIntent().getStringExtra("extra_title"));
            dateParts = getIntent().getStringExtra("extra_day_num").split("-");
            startDateView.setText(getIntent().getStringExtra("extra_day_num"));
            // dateParts[1] is the 1-based month from the text; Calendar.MONTH is 0-based.
            startCalendar.set(Calendar.YEAR,
                    Integer.valueOf(dateParts[0]));
            startCalendar.set(Calendar.MONTH,
                    Integer.valueOf(dateParts[1]) - 1);
            startCalendar.set(Calendar.DATE,
                    Integer.valueOf(dateParts[2]));
            // Only the date fields were set, so this shows the current time of day, not rounded as
            // in mode 1.
            startTimeView.setText(DateUtil.formatTime(startCalendar.getTime()));
            setDefaultReminder();
            loadSelectedContacts();
        }
    }

    /**
     * Each comma-separated id is looked up with ContactRecord.get, so "a,b" shows two avatars. A
     * null or empty value leaves the member hint set up by bindViews unchanged.
     */
    private void loadSelectedContacts() {
        contactIds = getIntent().getStringExtra("extra_event_Select_contact_Ids");

        if (!TextUtils.isEmpty(contactIds)) {
            memberHintView.setVisibility(View.GONE);
            String[] ids = contactIds.split(",");
            List<ContactRecord> contacts = new ArrayList<>();
            for (String s : ids) {
                contacts.add(ContactRecord.get(s));
            }
            ((AvatarHorizontalView) findViewById(R.id.avatarView)).setAvatarsByContact(contacts);
            if (!TextUtils.isEmpty(contactIds)) {
                findViewById(R.id.people_icon).setSelected(true);
            }
        }
    }

    /**
     * Chooses index 1 of the timed list (ten minutes before) and no repeat (index 7). Calling
     * alarmLabel also fills alarmText and alarmExtra for the save. repeatType stays at its initial
     * empty string until a repeat is picked.
     */
    private void setDefaultReminder() {
        alarmIndex = 1;
        repeatIndex = REPEAT_TEXTS.length - 1;
        alarmItems = ALARM_TIMED_TEXTS;
        alarmView.setText(alarmLabel(1, false));
    }

    /**
     * Takes a String, so calls with String arguments land here rather than in
     * Activity.setTitle(CharSequence). It runs again after each group pick, which re-attaches the
     * listeners and the support action bar. Only in create modes does the title open the group
     * popup; in edit mode the arrow image is hidden.
     */
    public void setTitle(String title) {
        // 设置ToolBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        View back = toolbar.findViewById(R.id.back_image_toolbar);
        back.setOnClickListener(this);

        toolbarTitleView = (TextView) toolbar.findViewById(R.id.tv_title_toolbar);
        toolbarTitleView.setText(title);

        final ImageView image = (ImageView) toolbar.findViewById(R.id.iv_title_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.icon_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        if (editMode != 1 && editMode != 2) {// edit mode
            image.setVisibility(View.GONE);
        } else { // create mode
            toolbarTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGroupPicker(toolbarTitleView, image);
                }
            });

        }
    }

    /**
     * Shows a full-screen drop-down listing every GroupRecord plus a personal entry. It marks the
     * current group as selected, and a tap on a row stores that row's groupId and retitles the
     * toolbar. The arrow switches to its up icon while the popup is open.
     */
    private void showGroupPicker(View v, final ImageView image) {
        image.setImageResource(R.drawable.icon_up);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.calendar_group_list, null);
        final PopupWindow mPopupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        mPopupWindow.showAsDropDown(v);
        mPopupWindow.setOnDismissListener(new PopupDismissIconListener(this, image));
        mPopupWindow.setOutsideTouchable(true);
        ListView groupList = (ListView) view.findViewById(R.id.groupList);

        List<GroupRecord> unions = GroupRecord.getAll();

        GroupRecord default_group = new GroupRecord();
        default_group.groupName = getString(R.string.Event_Personal);
        default_group.groupId = account.uid;
        default_group.color = "0x1";
        // Inserted at position 0, so the first row is always the personal calendar. Its groupId
        // equals account.uid, which is how updateMemberHint recognises it. The list returned by
        // getAll must accept add.
        unions.add(0, default_group);
        final GroupSelectAdapter selectAdapter = new GroupSelectAdapter(this);
        groupList.setAdapter(selectAdapter);
        final List<GroupSelectWrapper> groups = new ArrayList<>();
        for (int i = 0; i < unions.size(); i++) {
            GroupSelectWrapper wrapper = new GroupSelectWrapper();
            wrapper.setGroupRecord(unions.get(i));
            groups.add(wrapper);
            if (editMode == 3) {
                if (useSelectedGroup) {
                    if (account.getSelectGroupId().equals(unions.get(i).groupId))
                        wrapper.setSelected(true);
                } else {
                    if (unions.get(i).groupId.equals(event.calendarGroupId))
                        wrapper.setSelected(true);
                }
            } else {
                // In create modes groupId must not be null here, because equals is called on it.
                if (groupId.equals(unions.get(i).groupId))
                    wrapper.setSelected(true);
            }
        }
        selectAdapter.setItems(groups);

        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupWindow.dismiss();

                // The position indexes groups, which is the same list given to the adapter, so the
                // row and the record match.
                groupId = groups.get(position).getGroupRecord().groupId;
                setTitle(groups.get(position).getGroupRecord()
                        .groupName);
                for (GroupSelectWrapper wrapper1 : groups) {
                    wrapper1.setSelected(false);
                }
                groups.get(position).setSelected(true);

                selectAdapter.notifyDataSetChanged();
            }
        });
        // Row taps are consumed by the ListView; any other touch on the popup's root closes it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mPopupWindow.dismiss();
                return true;
            }
        });
    }

    private void initDateFromDay() {
        String date = getIntent().getStringExtra("calendar_select_day");
        // The passed day may carry a time or weekday after a space; only the date part feeds
        // dateParts, which later serves as the start date picker's default.
        dateParts = date.split(" ")[0].split("-");
        startCalendar.set(Calendar.YEAR,
                Integer.valueOf(dateParts[0]));
        startCalendar.set(Calendar.MONTH,
                Integer.valueOf(dateParts[1]) - 1);
        startCalendar.set(Calendar.DATE,
                Integer.valueOf(dateParts[2]));
        // Shows the full passed text, including anything after the space.
        startDateView.setText(date);
        // startCalendar still holds the current time of day, so the start time shown is now
        // rounded by DateUtil.roundToHalfHour.
        startTimeView.setText(DateUtil.formatTime(DateUtil.roundToHalfHour(
                startCalendar).getTime()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering to a destroyed
        // activity.
        EventBusHolder.getBus().unregister(this);
    }

    @Subscribe
    public void onContactSelectEvent(ContactListEvent selectEvent) {
        List<ContactRecord> contacts = selectEvent.getContacts();
        int num = contacts.size();
        memberHintView.setVisibility(View.GONE);
        StringBuilder uids = new StringBuilder();
        StringBuilder phones = new StringBuilder();
        ContactRecord contact;
        // Puts a comma before every entry except the first, so there is no leading or trailing
        // separator.
        boolean flag = true;
        for (int i = 0; i < num; i++) {
            contact = contacts.get(i);
            if (flag) {
                flag = false;
            } else {
                uids.append(",");
                phones.append(",");
            }
            uids.append(contact.uid);
            phones.append(contact.phone);
        }

        contactIds = uids.toString();
        contactPhones = phones.toString();
        avatarView = (AvatarHorizontalView) findViewById(R.id.avatarView);
        if (!TextUtils.isEmpty(contactIds)) {
            avatarView.setVisibility(View.VISIBLE);
            avatarView.setAvatarsByContact(contacts);
            findViewById(R.id.people_icon).setSelected(true);
            memberHintView.setVisibility(View.GONE);
        } else {
            avatarView.setVisibility(View.GONE);
            updateMemberHint();
        }
    }

    @Subscribe
    public void onGroupMemberSelectEvent(
            GroupMemberListEvent selectEvent) {

        List<GroupMemberRecord> contacts = selectEvent.getMembers();
        int num = contacts.size();
        memberHintView.setVisibility(View.GONE);

        StringBuilder uids = new StringBuilder();
        GroupMemberRecord contact;
        boolean flag = true;
        for (int i = 0; i < num; i++) {
            contact = contacts.get(i);

            if (flag) {
                flag = false;
            } else {
                uids.append(",");
            }
            uids.append(contact.uid);
        }

        contactIds = uids.toString();
        contactPhones = "";
        avatarView = (AvatarHorizontalView) findViewById(R.id.avatarView);
        if (!TextUtils.isEmpty(contactIds)) {
            avatarView.setVisibility(View.VISIBLE);
            avatarView.setAvatarsByGroup(contacts);
            findViewById(R.id.people_icon).setSelected(true);
            memberHintView.setVisibility(View.GONE);
        } else {
            avatarView.setVisibility(View.GONE);
            updateMemberHint();
        }
    }

    /**
     * Copies the loaded event into the form and needs event to be non-null and startCalendar
     * already set. It reveals the optional rows first so the later visibility checks in saveEvent
     * keep these values.
     */
    private void fillFromEvent() {
        showExtraFields();
        titleEdit.setText(event.title);
        titleEdit.setSelection(titleEdit.getText().length());

        gps = event.gps;

        String date;
        // The date text is the same in both branches. For all-day events, setChecked fires the
        // switch listener, which sets allDay, hides the time views and suggests an alarm. The
        // alarm restore further down then overrides that suggestion.
        if ("1".equals(event.isAllDayEvent)) { //全天事件

            date = DateUtil.formatDate(event.originStartDateTimeStamp) + " " + DateUtil.getWeekdayShort(
                    new Date(event.originStartDateTimeStamp));
            startDateView.setText(date);
            allDaySwitch.setChecked(true);

        } else {
            date = DateUtil.formatDate(event.originStartDateTimeStamp) + " " + DateUtil.getWeekdayShort(
                    new Date(event.originStartDateTimeStamp));
            startDateView.setText(date);
            startTimeView.setText(DateUtil.formatHourMinute(event.originStartDateTimeStamp));
        }

        // -1 means the event has no end, and the end row stays hidden.
        if (event.originEndDateTimeStamp != -1) {
            addEndTimeView.setVisibility(View.INVISIBLE);
            endContainer.setVisibility(View.VISIBLE);
            endDateView.setVisibility(View.VISIBLE);

            endDateView.setText(DateUtil.formatDate(event.originEndDateTimeStamp) + " " + DateUtil.getWeekdayShort(
                    new Date(event.originEndDateTimeStamp)));

            // Only timed events show an end time. endCalendar is set so that the end pickers open
            // at the stored end.
            if ("0".equals(event.isAllDayEvent)) {
                endTimeView.setVisibility(View.VISIBLE);
                endTimeView.setText(DateUtil.formatHourMinute(event.originEndDateTimeStamp));
            }

            endCalendar.setTimeInMillis(event.originEndDateTimeStamp);
        }

        // A null alarm_text means no alarm. Type "0" is a preset matched by exact label. If no
        // label matches, alarmIndex keeps whatever it already held. Calling alarmLabel then also
        // refreshes alarmText and alarmExtra.
        if (event.alarm_text != null) {

            alarmView.setCompoundDrawables(setNavigationIcon(R.drawable.icon_clock), null, setNavigationIcon(R.drawable.icon_close), null);
            if ("0".equals(event.alarm_type)) {
                if ("1".equals(event.isAllDayEvent)) {
                    for (int i = 0; i < ALL_DAY_ALARM_TEXTS.length; i++) {
                        if (ALL_DAY_ALARM_TEXTS[i].equals(event.alarm_text)) {
                            alarmIndex = i;
                            break;
                        }
                    }
                    alarmView.setText(alarmLabel(alarmIndex, true));
                } else {
                    for (int i = 0; i < ALARM_TEXTS.length; i++) {
                        if (ALARM_TEXTS[i].equals(event.alarm_text)) {
                            alarmIndex = i;
                            break;
                        }
                    }
                    alarmView.setText(alarmLabel(alarmIndex, false));
                }
            } else {
                // Any other type is an explicit date-time. If parsing fails, alarmCalendar keeps
                // its current value while the text still shows.
                customAlarm = true;
                alarmText = event.alarm_text;
                alarmView.setText(event.alarm_text);
                Date date1 = DateUtil.parseDateTime(event.alarm_text);
                if (date1 != null) {
                    alarmCalendar.setTime(date1);
                }

            }
        } else {
            if ("1".equals(event.isAllDayEvent)) {
                String[] allDayItems = getResources().getStringArray(R.array.allDayAlarmTexts);
                // Takes the last index of the resource array. This matches ALL_DAY_ALARM_TEXTS
                // only while both have the same length (index 4).
                alarmIndex = allDayItems.length - 1;
                alarmView.setText(ALL_DAY_ALARM_TEXTS[alarmIndex]);

            } else {
                alarmIndex = ALARM_TIMED_TEXTS.length - 1;
                // The right-hand drawable becomes an empty ShapeDrawable, which replaces the close
                // icon shown for a set alarm.
                alarmView.setText(ALARM_TEXTS[alarmIndex]);
                alarmView.setCompoundDrawables(setNavigationIcon(R.drawable.icon_alert), null, new ShapeDrawable(), null);
            }
        }

        //提醒对象
        List<MemberListRecord> list = MemberListRecord.getAll(event.eid);
        // Stored members of this event are joined into contactIds in the same way as in the bus
        // handlers. contactPhones is not rebuilt here.
        if (list.size() > 0) {
            int num = list.size();
            memberHintView.setVisibility(View.GONE);

            StringBuilder uids = new StringBuilder();
            MemberListRecord contact;
            boolean flag = true;
            for (int i = 0; i < num; i++) {
                contact = list.get(i);

                if (flag) {
                    flag = false;
                } else {
                    uids.append(",");
                }
                uids.append(contact.uid);
            }

            contactIds = uids.toString();

            ((AvatarHorizontalView) findViewById(R.id.avatarView)).setAvatarsByEvent(list);

            if (!TextUtils.isEmpty(contactIds)) {
                findViewById(R.id.people_icon).setSelected(true);

            }
        } else {
            memberHintView.setVisibility(View.VISIBLE);
            updateMemberHint();
        }

        // An empty type or "0" means no repeat. Otherwise the index is recovered by reversing the
        // REPEAT_TEXTS mapping: "3" gives 2 and "8" gives 6. A non-numeric type would make
        // Integer.valueOf throw.
        if (!TextUtils.isEmpty(event.repeat_type) && !"0".equals(event.repeat_type)) {

            repeatView.setCompoundDrawables(setNavigationIcon(R.drawable.icon_repeat), null, null, null);
            if ("8".equals(event.repeat_type)) {
                // The lunar text is built from startCalendar, which onCreate set to the event
                // start beforehand.
                repeatView.setText(CommonUtils.getLunarRepeatText(startCalendar, true));
            } else {
                repeatView.setRepeatByType(event.repeat_type, startCalendar, true);
            }

            int rtype = Integer.valueOf(event.repeat_type);
            if (rtype == 8) { // 农历
                repeatIndex = 6;
            } else {
                repeatIndex = rtype - 1;
            }

            repeatType = event.repeat_type;
        } else {
            repeatType = "0";
            repeatIndex = 7;
        }

        // The location row is already visible through showExtraFields. This only fills its text
        // and icons.
        if (event.gps_address != null && !TextUtils.isEmpty(event.gps_address)) {
            gps = event.gps;
            locationView.setVisibility(View.VISIBLE);
            locationView.setCompoundDrawables(setNavigationIcon(R.drawable.icon_location), null, setNavigationIcon(R.drawable.icon_close), null);
            locationView.setText(event.gps_address);
        }

        // Slots follow the stored columns, so pic2 alone shows only the second view.
        String[] pics = new String[]{event.pic1, event.pic2, event.pic3};
        ImageView[] imageViews = new ImageView[]{photoView1, photoView2, photoView3};
        // i counts the stored photos, so three stored photos hide the add button.
        int i = 0;
        for (int j = 0; j < pics.length; j++) {
            if (pics[j] != null) {
                imageViews[j].setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(pics[j], imageViews[j]);
                i++;
            }
        }
        if (i == 3) {
            addPhotoView.setVisibility(View.GONE);
        } else {
            addPhotoView.setVisibility(View.VISIBLE);
        }

        // The null check comes first; TextUtils.isEmpty alone would also accept null.
        if (event.summary != null && !TextUtils.isEmpty(event.summary)) {
            summaryEdit.setVisibility(View.VISIBLE);
            summaryEdit.setText(event.summary);

        }

        // A total count above one marks the people icon even if no member records were found.
        // parseInt throws when total_count is null or not a number.
        if (Integer.parseInt(event.total_count) > 1) {
            View item = findViewById(R.id.people_icon);
            item.setSelected(true);
        }
    }

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so each icon gets its
     * intrinsic size here.
     */
    private Drawable setNavigationIcon(int icon) {
        Drawable drawable = getResources().getDrawable(icon);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * Looks up every view, attaches this activity as the click listener, and installs the
     * alarm-clear, all-day and location-clear listeners. It must run before any method that fills
     * the form.
     */
    private void bindViews() {
        titleEdit = (EditText) findViewById(R.id.event_title);
        summaryEdit = (EditText) findViewById(R.id.event_summar);

        allDaySwitch = (SwitchCompat) findViewById(R.id.swt_view);
        addEndTimeView = findViewById(R.id.btn_add_end_time);

        startDateView = (TextView) findViewById(R.id.dtstart);
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        endDateView = (TextView) findViewById(R.id.dtend);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);

        alarmView = (VisibleTextView) findViewById(R.id.alarm);
        alarmView.setCompoundDrawables(setNavigationIcon(R.drawable.icon_clock), null, setNavigationIcon(R.drawable.icon_close), null);

        expandView = (TextView) findViewById(R.id.event_more);
        photoContainer = findViewById(R.id.photo_container);
        locationView = (VisibleTextView) findViewById(R.id.gps);
        endContainer = findViewById(R.id.dtend_container);

        photoView1 = (ImageView) findViewById(R.id.photo1);
        photoView2 = (ImageView) findViewById(R.id.photo2);
        photoView3 = (ImageView) findViewById(R.id.photo3);

        repeatView = (EventRepeatText) findViewById(R.id.repeat);
        memberHintView = (TextView) findViewById(R.id.tv_people_container);
        updateMemberHint();

        // Set up listeners
        repeatView.setOnClickListener(this);
        startDateView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        addEndTimeView.setOnClickListener(this);
        alarmView.setOnClickListener(this);
        photoContainer.setOnClickListener(this);
        expandView.setOnClickListener(this);
        View peopleView = findViewById(R.id.event_people_container);
        peopleView.setOnClickListener(this);

        addPhotoView = (ImageView) findViewById(R.id.add_photo);
        addPhotoView.setOnClickListener(this);

        View removeEndBtn = findViewById(R.id.removeEndTime);
        removeEndBtn.setOnClickListener(this);

        locationView.setOnClickListener(this);
        alarmView.setOnTextClearListener(new VisibleTextClickListener() {
            @Override
            public void onClear(VisibleTextView v) {
                // Clearing falls back to "no alarm", which is index 4 in the all-day list and 7 in
                // the timed list.
                alarmIndex = allDay ? 4 : 7;
                alarmView.setText(alarmLabel(alarmIndex, allDay));
                alarmView.setCompoundDrawables(setNavigationIcon(R.drawable.icon_alert), null, new ShapeDrawable(), null);
            }
        });

        allDaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling swaps the alarm option list and suggests a new alarm from the start
                // date's relation to now. The timed case first rounds the start with
                // DateUtil.roundToHalfHour.
                if (isChecked) {
                    allDay = true;

                    startTimeView.setVisibility(View.GONE);
                    endTimeView.setVisibility(View.GONE);

                    setAlarmForDate(startCalendar);
                    String[] allDayItems = getResources().getStringArray(R.array.allDayAlarmTexts);
                    alarmItems = allDayItems;
                } else {
                    allDay = false;
                    startTimeView.setVisibility(View.VISIBLE);
                    endTimeView.setVisibility(View.VISIBLE);

                    setAlarmForDate(DateUtil.roundToHalfHour(startCalendar));

                    alarmItems = ALARM_TIMED_TEXTS;
                }
            }
        });

        locationView.setCompoundDrawables(setNavigationIcon(R.drawable.icon_location_default), null, new ShapeDrawable(), null);
        locationView.setOnTextClearListener(new VisibleTextClickListener() {
            @Override
            public void onClear(VisibleTextView v) {
                // Only gps is cleared; province, city, address and zoomLevel keep their last
                // values.
                gps = "";
            }
        });
    }

    /**
     * Also makes the hint visible. groupId must be non-null because equals is called on it.
     */
    final void updateMemberHint() {
        memberHintView.setVisibility(View.VISIBLE);
        if (groupId.equals(account.uid))
            memberHintView.setText("选择成员");
        else {
            memberHintView.setText("必须参加的群组成员");
        }
    }

    @Override
    public void onClick(View v) {
        int entryId = v.getId();
        switch (entryId) {
            case R.id.back_image_toolbar: {
                // Only the first tap saves. Later taps are ignored unless saveEvent resets the
                // count after an empty title.
                finishClickCount++;
                if (finishClickCount == 1) {
                    saveEvent();
                }
                break;
            }
            case R.id.removeEndTime: {
                // saveEvent sends the end only while this container is visible, so hiding it drops
                // the end. endCalendar keeps its value.
                endContainer.setVisibility(View.GONE);
                addEndTimeView.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.btn_add_end_time:

                endTimeEnabled = true;
                endContainer.setVisibility(View.VISIBLE);
                endDateView.setVisibility(View.VISIBLE);

                endTimeView.setVisibility(View.VISIBLE);

                // End date defaults to the start date plus one day; Calendar rolls over month ends,
                // so the 31st plus one moves into the next month.
                endCalendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
                        startCalendar.get(Calendar.DATE) + 1);
                // Calendar.set(year, month, date) leaves the hour and minute as they were. The end
                // time shown is therefore the time of day endCalendar already held.
                endDateView.setText(DateUtil.formatDate(endCalendar.getTime()) + " " + DateUtil.getWeekdayShortChinese(endCalendar.get(Calendar.DAY_OF_WEEK)));
                endTimeView.setText(DateUtil.formatTime(endCalendar.getTime()));

                addEndTimeView.setVisibility(View.INVISIBLE);
                // All-day events keep the end date but hide its time.
                if (allDay) {
                    endTimeView.setVisibility(View.GONE);
                }
                break;

            case R.id.dtstart: { //起始日期
                int[] dates = new int[3];
                // Picker default: once a date has been picked, startCalendar. In edit mode before
                // that, the event start. Otherwise dateParts, whose 1-based month is turned into
                // the picker's 0-based month.
                if (startCalendar != Calendar.getInstance() && startDateChanged) {
                    dates[0] = startCalendar.get(Calendar.YEAR);
                    dates[1] = startCalendar.get(Calendar.MONTH);
                    dates[2] = startCalendar.get(Calendar.DATE);
                } else if (event != null) {  // original event time
                    dates = toDateParts(event.originStartDateTimeStamp);
                } else {
                    dates[0] = Integer.parseInt(dateParts[0]);
                    dates[1] = Integer.parseInt(dateParts[1]) - 1;
                    dates[2] = Integer.parseInt(dateParts[2]);
                }

                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePickerDialog dialog,
                                                  int year, int monthOfYear, int dayOfMonth) {
                                // Writes the picked date, refreshes the text with a Chinese
                                // weekday, and re-suggests the alarm. postSelectedDate parses the
                                // date text, so that text must be updated first.
                                startDateChanged = true;
                                startCalendar.set(Calendar.YEAR, year);
                                startCalendar.set(Calendar.MONTH, monthOfYear);
                                startCalendar.set(Calendar.DATE, dayOfMonth);
                                startDateView.setText(DateUtil.formatDate(startCalendar.getTime()) + " " + DateUtil.getWeekdayShortChinese(startCalendar.get(Calendar.DAY_OF_WEEK)));

                                setAlarmForDate(startCalendar);
                                postSelectedDate();
                            }
                        }, dates[0], dates[1], dates[2]);

                datePickerDialog.show(getFragmentManager(), "startDate");
                // From here alarmCalendar is the same object as startCalendar, so later start
                // changes show up as the alarm dialog's custom time until the custom-time callback
                // assigns another Calendar.
                alarmCalendar = startCalendar;
                break;
            }

            case R.id.tv_start_time: { //事件开始时间点
                int[] times = new int[2];
                // Before the first time pick in edit mode, the picker opens at the event's stored
                // start time; after that it uses startCalendar. The last argument selects 24-hour
                // mode.
                if (event != null && !startTimeChanged) {
                    times = toTimeParts(event.originStartDateTimeStamp);
                } else {
                    times[0] = startCalendar.get(Calendar.HOUR_OF_DAY);
                    times[1] = startCalendar.get(Calendar.MINUTE);
                }
                TimePickerDialog timePickerDialog = TimePickerDialog
                        .newInstance(
                                new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(
                                            RadialPickerLayout view,
                                            int hourOfDay, int minute) {
                                        startTimeChanged = true;

                                        startCalendar.set(Calendar.HOUR_OF_DAY,
                                                hourOfDay);
                                        startCalendar.set(Calendar.MINUTE, minute);
                                        startTimeView
                                                .setText(DateUtil.formatTime(startCalendar.getTime()));
                                        // A new start time also re-suggests the alarm, which
                                        // overwrites a preset the user chose earlier.
                                        setAlarmForDate(startCalendar);
                                    }
                                }, times[0], times[1], true);

                timePickerDialog.show(getFragmentManager(), "startTime");
                break;
            }

            case R.id.dtend: { //结束日期
                int[] dates = new int[3];
                if (endCalendar != Calendar.getInstance()) {
                    dates[0] = endCalendar.get(Calendar.YEAR);
                    dates[1] = endCalendar.get(Calendar.MONTH);
                    dates[2] = endCalendar.get(Calendar.DATE);
                } else {
                    if (event != null && event.originEndDateTimeStamp != -1) {
                        dates = toDateParts(event.originEndDateTimeStamp);
                    } else if (event != null) {
                        dates[0] = DateUtil.getYear(new Date(
                                event.originStartDateTimeStamp));
                        dates[1] = DateUtil.getMonth(new Date(
                                event.originStartDateTimeStamp)) - 1;
                        dates[2] = DateUtil
                                .getDayOfMonth(new Date(event.originStartDateTimeStamp)) + 1;
                    }
                }

                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog dialog,
                                                  int year, int monthOfYear, int dayOfMonth) {
                                // Only the date fields of endCalendar change, so the end time
                                // chosen earlier is kept.
                                endCalendar.set(Calendar.YEAR, year);
                                endCalendar.set(Calendar.MONTH, monthOfYear);
                                endCalendar.set(Calendar.DATE, dayOfMonth);
                                endDateView.setText(DateUtil.formatDate(endCalendar.getTime()) + " " + DateUtil.getWeekdayShortChinese(endCalendar.get(Calendar.DAY_OF_WEEK)));

                            }
                        }, dates[0], dates[1], dates[2]);

                datePickerDialog.show(getFragmentManager(), "endDate");
                break;
            }

            case R.id.tv_end_time: { //结束时间点
                int[] times = new int[2];
                if (event != null && event.originEndDateTimeStamp != -1) {
                    if (endCalendar == Calendar.getInstance()) {
                        times = toTimeParts(event.originEndDateTimeStamp);
                    } else {
                        times[0] = endCalendar.get(Calendar.HOUR_OF_DAY);
                        times[1] = endCalendar.get(Calendar.MINUTE);
                    }

                } else {
                    // Without a stored end, the picker opens at endCalendar's current hour and
                    // minute.
                    times[0] = endCalendar.get(Calendar.HOUR_OF_DAY);
                    times[1] = endCalendar.get(Calendar.MINUTE);
                }

                TimePickerDialog timePickerDialog = TimePickerDialog
                        .newInstance(
                                new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(
                                            RadialPickerLayout view,
                                            int hourOfDay, int minute) {
                                        // Only the hour and minute change; the end date set
                                        // earlier stays.
                                        endCalendar.set(Calendar.HOUR_OF_DAY,
                                                hourOfDay);
                                        endCalendar.set(Calendar.MINUTE, minute);
                                        endTimeView
                                                .setText(DateUtil.formatTime(endCalendar.getTime()));
                                    }
                                }, times[0], times[1], true);

                timePickerDialog.show(getFragmentManager(), "endTime");
                break;
            }

            case R.id.alarm:
                // The very first tap only shows an explanatory dialog and clears the preference
                // flag. The alarm picker opens from the second tap on.
                if (PreferenceUtil.getBoolean("sp_event_create_alert_first", true)) {
                    DialogUtil.showEventCreateAlert(getSupportFragmentManager());
                    PreferenceUtil.putBoolean("sp_event_create_alert_first", false);
                } else {
                    if (allDay) {
                        alarmItems = getResources().getStringArray(
                                R.array.allDayAlarmTexts);
                    } else {
                        alarmItems = ALARM_TIMED_TEXTS;
                    }

                    EventDialog eventDialog1 = new EventDialog(this, getString(R.string.CreateEvent_Alert));
                    // The dialog receives the list for the current allDay value, the current
                    // index, the custom flag and the custom time. Three callbacks report a preset
                    // index, a change of the custom flag, or a chosen custom date-time.
                    eventDialog1.showWithDetail(alarmItems, alarmIndex,
                            customAlarm, alarmCalendar, 0);
                    eventDialog1.setIntCallback(new IntCallback() {
                        @Override
                        public void onOptionSelected(int index1) {
                            customAlarm = false;
                            // alarmLabel also rewrites alarmText, alarmExtra and alarmExtraText,
                            // so the save sends the preset just picked.
                            alarmIndex = index1;
                            alarmView.setText(alarmLabel(alarmIndex,
                                    allDay));

                        }
                    });

                    eventDialog1.setBoolCallback(new BoolCallback() {
                        @Override
                        public void onAllDayChanged(boolean isCustom) {
                            customAlarm = isCustom;
                        }
                    });

                    eventDialog1.setCalendarCallback(new CalendarCallback() {
                        @Override
                        public void onCalendarSelected(Calendar c) {
                            alarmCalendar = c;
                            // A set time is sent as alarmText with an empty alarmExtra.
                            alarmText = DateUtil.formatDate(alarmCalendar.getTime()) + " "
                                    + DateUtil.formatTime(alarmCalendar.getTime());
                            alarmExtra = "";
                            alarmExtraText = "";
                            alarmView.setText(alarmText);
                        }
                    });
                }
                break;

            case R.id.repeat: {
                String calendarText = getString(R.string.repeat_every_day);
                // The dialog title defaults to the every-day string. A lunar repeat shows lunar
                // text derived from startCalendar instead; both branches build the same text.
                if (startDateChanged && "8".equals(repeatType)) {
                    calendarText = CommonUtils.getLunarRepeatText(startCalendar, true);
                } else if ("8".equals(repeatType)) {
                    calendarText = CommonUtils.getLunarRepeatText(startCalendar, true);
                }

                EventDialog eventDialog = new EventDialog(this, calendarText);
                eventDialog.show(REPEAT_TEXTS, repeatIndex, startCalendar, repeatClickCount);
                // Passed before it is incremented, so the first opening receives 0.
                repeatClickCount++;
                eventDialog.setIntCallback(new IntCallback() {
                    @Override
                    public void onOptionSelected(int index) {
                        repeatIndex = index;
                        // Maps the index back to the type string, for example index 2 gives "3",
                        // matching REPEAT_TEXTS.
                        if (index == 7) { // 不重复
                            repeatType = "0";
                        } else if (index == 6) { // 农历
                            repeatType = "8";
                        } else {
                            repeatType = String.valueOf(index + 1);
                        }
                        repeatView.setRepeatByType(repeatType, startCalendar, false);
                    }
                });
                break;
            }
            case R.id.event_people_container:
                // The picker's result comes back through the bus handlers, not through
                // onActivityResult.
                Intent in = SelectContactActivity.createIntent(this, contactIds, groupId, false);
                startActivity(in);
                break;

            case R.id.event_more:
                showExtraFields();
                break;

            case R.id.gps:
                openLocationPicker();
                break;

            case R.id.photo_container: {
                Intent intent = new Intent(this, PhotoPickActivity.class);
                // At most three photos, with the current picks passed so the picker starts from
                // them. Request code 2 is handled in onActivityResult.
                intent.putExtra("EXTRA_MAX", 3);
                ArrayList<ImageInfo> temp = new ArrayList<>();
                for (PhotoPickWrapper info : photos) {
                    temp.add(info.getImageInfo());
                }
                intent.putExtra("EXTRA_PICKED", temp);
                startActivityForResult(intent, 2);
                // The list is replaced only when the picker returns RESULT_OK, so a cancel keeps
                // the photos already picked.
                break;
            }

            case R.id.add_photo: {

                Intent intent = new Intent(this, PhotoPickActivity.class);
                // Same request as the photo container, so both entry points share one result path.
                intent.putExtra("EXTRA_MAX", 3);
                ArrayList<ImageInfo> temp = new ArrayList<>();
                for (PhotoPickWrapper info : photos) {
                    temp.add(info.getImageInfo());
                }
                intent.putExtra("EXTRA_PICKED", temp);
                startActivityForResult(intent, 2);
                break;
            }
            default:
                break;
        }

    }


    /**
     * Suggests an alarm from DateUtil.getDayRelationToNow. For relations 0 to 3, all-day events
     * get indexes 4, 0, 1 and 2, and timed events get 1, 2, 4 and 5. For example, relation 2 on a
     * timed event selects index 4, "提前1天提醒". Any other relation leaves the alarm untouched.
     */
    private void setAlarmForDate(
            Calendar calendar) {
        int day_rel = DateUtil.getDayRelationToNow(calendar);
        switch (day_rel) {
            case 0:
                if (allDay) {
                    alarmView.setText(alarmLabel(4, allDay));
                    alarmIndex = 4;
                } else {
                    alarmView.setText(alarmLabel(1, allDay));
                    alarmIndex = 1;
                }
                break;
            case 1:
                if (allDay) {
                    alarmView.setText(alarmLabel(0, allDay));
                    alarmIndex = 0;
                } else {
                    alarmView.setText(alarmLabel(2, allDay));
                    alarmIndex = 2;
                }
                break;
            case 2:
                if (allDay) {
                    alarmView.setText(alarmLabel(1, allDay));
                    alarmIndex = 1;
                } else {
                    alarmView.setText(alarmLabel(4, allDay));
                    alarmIndex = 4;
                }
                break;
            case 3:
                if (allDay) {
                    alarmView.setText(alarmLabel(2, allDay));
                    alarmIndex = 2;
                } else {
                    alarmView.setText(alarmLabel(5, allDay));
                    alarmIndex = 5;
                }
                break;
            default:
                break;
        }
    }

    /**
     * It only ever reveals these rows; nothing hides them again. saveEvent sends location, summary
     * and repeat as empty while their rows are still hidden.
     */
    private void showExtraFields() {
        expandView.setVisibility(View.GONE);
        repeatView.setVisibility(View.VISIBLE);
        View photoGroup = photoContainer;
        photoGroup.setVisibility(View.VISIBLE);
        summaryEdit.setVisibility(View.VISIBLE);
        locationView.setVisibility(View.VISIBLE);
        findViewById(R.id.event_icon).setVisibility(View.VISIBLE);
        findViewById(R.id.event_location_icon).setVisibility(View.VISIBLE);
    }

    /**
     * Returns {year, 0-based month, day}. The -1 converts DateUtil's month to the 0-based month
     * used by Calendar and the picker.
     */
    private int[] toDateParts(long timestamp) {
        int[] dates = new int[3];

        Date date = new Date(timestamp);
        dates[0] = DateUtil.getYear(date);
        dates[1] = DateUtil.getMonth(date) - 1;
        dates[2] = DateUtil.getDayOfMonth(date);
        return dates;
    }

    /**
     * Returns {hour, minute} as the time picker's initial values.
     */
    private int[] toTimeParts(long timestamp) {
        int[] times = new int[2];
        Date date = new Date(timestamp);
        times[0] = DateUtil.getHour(date);
        times[1] = DateUtil.getMinute(date);
        return times;
    }

    /**
     * Passes the current gps so the picker can start from it. The result arrives in
     * onActivityResult under request code 1.
     */
    private void openLocationPicker() {
        Intent intent = new Intent(this, LocationActivity.class);
        intent.putExtra("createEvent", true);
        intent.putExtra("CreateEventGps", gps);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {

                CommonUtils.hideSoftInput(EventCreateActivity.this);
                locationView.setText(data.getStringExtra("CreateEventGPSName"));
                // The location and close icons appear only when a name came back.
                if (!TextUtils.isEmpty(locationView.getText())) {
                    locationView.setCompoundDrawables(setNavigationIcon(R.drawable.icon_location), null, setNavigationIcon(R.drawable.icon_close), null);
                }

                gps = data.getStringExtra("CreateEventGps");
                province = data.getStringExtra("CreateEventProvince");
                city = data.getStringExtra("CreateEventCity");
                address = data.getStringExtra("CreateEventAddress");
                zoomLevel = data.getStringExtra("CreateEventZoomLevel");
            } else if (requestCode == 3) {

                CommonUtils.hideSoftInput(EventCreateActivity.this);
                locationView.setText(data.getStringExtra("EditEventGPSName"));
                if (!TextUtils.isEmpty(locationView.getText())) {
                    locationView.setCompoundDrawables(setNavigationIcon(R.drawable.icon_location), null, setNavigationIcon(R.drawable.icon_close), null);
                }

                gps = data.getStringExtra("EditEventGps");
                province = data.getStringExtra("EditEventProvince");
                city = data.getStringExtra("EditEventCity");
                address = data.getStringExtra("EditEventAddress");
                zoomLevel = data.getStringExtra("EditEventZoomLevel");
            } else if (requestCode == 2) {
                // Cleared before the loop, so the result replaces the earlier selection instead of
                // adding to it.
                photos.clear();
                ImageView[] imgs = new ImageView[]{photoView1, photoView2,
                        photoView3};
                try {
                    ArrayList<ImageInfo> temp = (ArrayList<ImageInfo>) data
                            .getSerializableExtra("data");
                    int i = 0;
                    PhotoOperate connector = new PhotoOperate(this);
                    // Each picked image is copied to a file through the picker's helper and shown
                    // in the slot of the same index; more than three picks would overrun the image
                    // array, which the catch below reports.
                    while (i < temp.size()) {
                        ImageInfo info = temp.get(i);
                        File f = connector.scal(Uri.parse(info.path));
                        String uri = ImageInfo.pathAddPreFix(Uri.fromFile(f)
                                .toString());
                        imgs[i].setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(uri, imgs[i],
                                ImageLoaderUtil.defaultDisplayOptions());

                        // Drops the scheme prefix "file://", keeping the absolute path that
                        // saveEvent turns into a File.
                        String uriString = uri.split("://")[1];
                        PhotoPickWrapper wrapper = new PhotoPickWrapper(info,
                                f, uriString);

                        photos.add(wrapper);
                        i++;
                    }
                    // Hides the slots left over, so picking two after three hides the third view.
                    while (i < 3) {
                        imgs[i].setVisibility(View.GONE);
                        i++;
                    }
                    // The add button stays available while fewer than three photos are picked.
                    if (temp.size() == 3) {
                        addPhotoView.setVisibility(View.GONE);
                    } else {
                        addPhotoView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(getApplicationContext(), "图片处理失败");
                    // The slots after the photos kept so far are hidden, and more can be added.
                    for (int k = photos.size(); k < 3; k++) {
                        imgs[k].setVisibility(View.GONE);
                    }
                    addPhotoView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Returns the label for an index and, as a side effect, sets alarmText, alarmExtra and
     * alarmExtraText to that choice's fixed values. Showing a label this way therefore also
     * changes what the save sends. For example, (2, false) returns "提前30分钟提醒" and sets alarmExtra
     * to "1800". An index outside its list returns "" and leaves the fields untouched.
     */
    private String alarmLabel(int whichAlarm, boolean allDay) {
        String alarmItem = "";
        if (allDay) {
            switch (whichAlarm) {
                case 0:// -32400
                    alarmItem = ALL_DAY_ALARM_TEXTS[0];
                    alarmExtra = "-32400";
                    alarmText = alarmItem;
                    alarmExtraText = "";
                    break;

                case 1: //10800
                    alarmItem = ALL_DAY_ALARM_TEXTS[1];
                    alarmExtra = "10800";
                    alarmText = alarmItem;
                    alarmExtraText = "";
                    break;
                case 2: // 183600
                    alarmItem = ALL_DAY_ALARM_TEXTS[2];
                    alarmExtra = "183600";
                    alarmText = alarmItem;
                    alarmExtraText = "";
                    break;
                case 3: //529200
                    alarmItem = ALL_DAY_ALARM_TEXTS[3];
                    alarmExtra = "529200";
                    alarmText = alarmItem;
                    alarmExtraText = "";
                    break;
                case 4:
                    alarmItem = ALL_DAY_ALARM_TEXTS[4];
                    // Index 4 in the all-day list and index 7 in the timed list both send "-1".
                    alarmExtra = "-1";
                    alarmText = alarmItem;
                    alarmExtraText = "";
                    break;
                default:
                    break;
            }

        } else {
            switch (whichAlarm) {
                case 0:// 正点提醒
                    alarmExtra = "0";
                    alarmItem = ALARM_TEXTS[0];
                    alarmText = alarmItem;
                    alarmExtraText = "";
                    break;
                case 1:// 10分钟前
                    alarmItem = ALARM_TEXTS[1];
                    alarmExtra = "600";
                    alarmText = alarmItem;
                    alarmExtraText = "";
                    break;
                case 2:// 30分钟前
                    alarmItem = ALARM_TEXTS[2];
                    alarmExtra = "1800";
                    alarmText = alarmItem;
                    alarmExtraText = "";
                    break;
                case 3: // 1小时前
                    alarmItem = ALARM_TEXTS[3];
                    alarmExtra = "3600";
                    alarmText = alarmItem;
                    alarmExtraText = "";
                    break;
                case 4: // 1天前
                    alarmItem = ALARM_TEXTS[4];
                    alarmExtra = "86400";
                    alarmText = alarmItem;
                    alarmExtraText = "";
                    break;
                case 5: // 3天前
                    alarmItem = ALARM_TEXTS[5];
                    alarmExtra = "259200";
                    alarmText = alarmItem;
                    alarmExtraText = "";
                    break;
                case 6: // 7天前
                    alarmItem = ALARM_TEXTS[6];
                    alarmExtra = "604800";
                    alarmText = alarmItem;
                    alarmExtraText = "";
                    break;
                case 7: // 无提醒
                    alarmItem = ALARM_TEXTS[7];
                    alarmExtra = "-1";
                    alarmText = alarmItem;
                    alarmExtraText = "";
                    break;
                default:
                    break;
            }
        }
        return alarmItem;
    }

    /**
     * Requires a non-empty trimmed title; otherwise it shows a toast and allows another back tap.
     * It collects the times, the end, the optional fields and the photos, then starts the edit or
     * create task with a positional array whose order the task relies on.
     */
    private void saveEvent() {
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToast(getApplicationContext(), "事件名称必填");
            finishClickCount = 0;
            return;
        } else {
            String endTimeText = "";
            String isAllDay = "";

            if (!allDay) {
                startTimeText = startTimeView.getText().toString().trim();
                // The end time text is read here but kept only if the end row is visible below,
                // where the end date is put in front of it.
                endTimeText = endTimeView.getText().toString().trim();
                isAllDay = "0";
            } else {
                isAllDay = "1";
            }

            String date;
            if (endContainer.getVisibility() == View.VISIBLE) {
                date = endDateView.getText().toString().trim();
                // Keeps the first ten characters, the date before the weekday. This requires the
                // end date text to be at least that long.
                date = date.substring(0, 10);
                endTimeText = date + " " + endTimeText;
            } else {
                endTimeText = "";
            }

            // The visibility checks empty any optional field whose row was never revealed, so
            // values left over are not sent.
            if (locationView.getVisibility() == View.GONE) {
                locationView.setText("");
                gps = "";
            }

            if (summaryEdit.getVisibility() == View.GONE) {
                summaryEdit.setText("");
            }

            if (repeatView.getVisibility() == View.GONE) {
                repeatType = "";
            }

            // Always three slots. Slots with no photo stay null, and photos never holds more than
            // three.
            File[] files = new File[3];
            for (int j = 0; j < photos.size(); j++) {
                files[j] = new File(photos.get(j).getUriString());
            }

            if (editMode == 3) {

                date = startDateView.getText().toString();
                date = date.split(" ")[0];
                String[] em = date.split("-");

                // Joins the year and month parts of the start date text as strings, for example
                // "YYYY-MM-DD" gives "YYYYMM".
                String yearmonth = em[0] + em[1];
                // Unlike the create array, this one includes eventId after the alarm fields and a
                // single "1" before isAllDay.
                new EditEventTask(this, this,
                        "修改中，请稍候...", files[0], files[1], files[2]).executeParallel(new String[]{
                        title,
                        startDateView.getText().toString().trim().split(" ")[0] + " " + startTimeText,
                        endTimeText,
                        gps,
                        locationView.getText().toString().trim(),
                        summaryEdit.getText().toString().trim(),
                        contactIds,
                        contactPhones,
                        repeatType, emptyValue(), alarmExtra, alarmText,
                        alarmExtraText, eventId, province, city,
                        "1", isAllDay, groupId, zoomLevel, address, yearmonth
                });
            }
            // A separate if rather than else, so mode 3 starts only the edit task and modes 1 and
            // 2 start only the create task.
            if (editMode == 1 || editMode == 2) {
                date = startDateView.getText().toString();
                date = date.split(" ")[0];
                String[] em = date.split("-");

                String yearmonth = em[0] + em[1];
                new CreateEventTask(this, this,
                        "创建中，请稍候", files[0], files[1], files[2]).executeParallel(new String[]{
                        title,
                        startDateView.getText().toString().trim().split(" ")[0] + " " + startTimeText,
                        endTimeText,
                        gps,
                        locationView.getText().toString().trim(),
                        summaryEdit.getText().toString().trim(),
                        contactIds,
                        contactPhones,
                        repeatType, emptyValue(), alarmExtra, alarmText,
                        alarmExtraText, province, city, "0", "1",
                        isAllDay, groupId, zoomLevel, address, yearmonth
                });
            }
        }
    }

    /**
     * Fills position 9 of both save arrays with an empty string.
     */
    private String emptyValue() {
        return "";
    }

    /**
     * Parses the start date text: the part before the first "周" is split on '-' into year, month
     * and day, so "Y-M-D 周X" gives three numbers. The month stays 1-based as written. It then
     * posts GoBackToDayEvent with the current groupId.
     */
    final void postSelectedDate() {
        String[] e = startDateView.getText().toString().trim().split("周");
        e = e[0].split("-");
        int year = Integer.parseInt(e[0].trim());
        int month = Integer.parseInt(e[1].trim());
        int day = Integer.parseInt(e[2].trim());
        EventBusHolder.getBus().post(new GoBackToDayEvent(year, month, day, groupId));
    }

    /**
     * On ACTION_DOWN, a touch outside the focused EditText hides the soft keyboard before normal
     * dispatch. Other actions go to the window first and fall back to onTouchEvent when the window
     * does not consume them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            ret = super.dispatchTouchEvent(ev);
        } else {
            ret = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }

        return ret;
    }
}
