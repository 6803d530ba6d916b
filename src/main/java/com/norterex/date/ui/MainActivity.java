/*
 * Runs the app's main tabbed screen: a four-page ViewPager tied to a TabBarLayout, and a toolbar
 * whose group title opens a group picker while the first tab is shown. onCreate first checks the
 * launching intent for an account conflict. If the flag is set it logs out, hands off to
 * LoginActivity and sets nothing else up. Otherwise it registers on the Otto bus, builds the
 * toolbar and pager in that order, adds a chat connection listener and starts uploads, syncs,
 * location, version checks and analytics. Chat messages arrive as bus events and are handed to the
 * UI thread, while handleInviteMessage and handleEventMessage turn message types into calendar
 * reloads, message refreshes or group-data changes.
 */
package com.norterex.date.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.squareup.otto.Subscribe;
import com.norterex.date.MyApplication;
import com.norterex.date.R;
import com.norterex.date.adapter.GroupSelectAdapter;
import com.norterex.date.async.ContactSyncTask;
import com.norterex.date.async.GroupListTask;
import com.norterex.date.db.EventDbHelper;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.db.record.CalendarCalculateRecord;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.enums.MsgTypeEnum;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.GroupsUpdatedEvent;
import com.norterex.date.event.MessageEvent;
import com.norterex.date.event.SyncEvent;
import com.norterex.date.huanxin.ChatManager;
import com.norterex.date.huanxin.EasemobManager;
import com.norterex.date.huanxin.HuanxinHelper;
import com.norterex.date.model.wrapper.GroupSelectWrapper;
import com.norterex.date.ui.account.LoginActivity;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.DateUtil;
import com.norterex.date.util.NetworkUtil;
import com.norterex.date.util.PreferenceUtil;
import com.norterex.date.util.ToastUtil;
import com.norterex.date.util.UpdateHelper;
import com.norterex.date.widget.TabBarLayout;
import com.norterex.date.widget.calendar.CalendarDay;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {

    /**
     * Current account, read once in onCreate before the toolbar and pager are built, because
     * updateTitleForTab(0) and the group picker read its selected group id and uid.
     */
    AccountRecord account;
    /**
     * Captured once when the activity is constructed, so the tab-bar day and refreshToday keep
     * showing this date for as long as the instance lives.
     */
    private CalendarDay today = CalendarDay.today();
    private View groupSelectView;
    private TextView dateTextView;
    TextView groupNameView;
    ImageView arrowView;
    ViewPager viewPager;
    private LocationManagerProxy locationManager;
    /**
     * Latest non-null fix from onLocationChanged; stays null until the first callback.
     */
    AMapLocation lastLocation;
    private TabBarLayout tabBarLayout;
    CalendarFragment calendarFragment;
    MessagesFragment messagesFragment;
    /**
     * One title per pager page, indexed by tab position in updateTitleForTab (position 0 shows the
     * group title instead). Its length also sets the offscreen page limit, so all four pages stay
     * loaded.
     */
    private static final int[] tabTitleResIds = {
            R.string.cal_toolbar, R.string.app_name, R.string.message_center, R.string.settings_title
    };
    /**
     * Set only in setupConnectionListener, so it stays null when onCreate takes the
     * account-conflict path, which is why onDestroy checks it before removing it.
     */
    private ConnectionStateListener connectionListener;
    /**
     * Time in milliseconds of the back press that last showed the exit toast; starting at 0 makes
     * the first press always show the toast.
     */
    private long lastBackPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A true result means LoginActivity was started and this activity is finishing, so the
        // bus, fields and fragments below are never set up.
        if (!handleAccountConflict(getIntent())) {
            // Registered before the tasks below start, so events they post can reach the
            // @Subscribe methods.
            EventBusHolder.getBus().register(this);
            account = MyApplication.getInstance().getAccount();
            initToolbar();
            initViewPager();
            setupConnectionListener();
            // Pending local events are uploaded only if the network is up at creation; nothing in
            // this class retries them later.
            if (NetworkUtil.isNetworkAvailable(this)) {
                uploadUnloadEvents();
            }
            // Refreshes stored calendar calculations for a window spanning three months before and
            // three months after the current date.
            updateCalculate();
            startLocation();
            syncGroups();
            syncCalendarData();
            startVersionCheck();
            // Both this and startVersionCheck run their work on plain new threads, off the UI
            // thread.
            startBackgroundTask();
            UpdateHelper.initAnalytics(this);
            UpdateHelper.configureUpdate(this);
            UpdateHelper.checkForceUpdate(this);
            showFirstStartGuide();
        }
    }

    private void syncGroups() {
        // Called from onCreate, on every SyncEvent and for the group-change message types in
        // handleEventMessage; each call builds a new task.
        new GroupListTask().executeParallel();
    }

    private void syncCalendarData() {
        new ContactSyncTask().executeParallel();
    }

    private void updateCalculate() {
        CalendarCalculateRecord.createAndUpdateCalculate(DateUtil.getThreeMonthsAhead(),
                DateUtil.getThreeMonthsAgo());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the already-running activity gets the same conflict check; if it
        // matches, the activity logs out and finishes.
        handleAccountConflict(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume, so messages read on other screens no longer count in the
        // badge.
        refreshUnreadCount();
        // Paired with removeActivity in onStop, so the helper only tracks this activity while it
        // is visible.
        EMChatManager.getInstance().activityResumed();
        ((HuanxinHelper) HuanxinHelper.getInstance()).addActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location stops at the first pause and onResume does not restart it, so each instance
        // gets at most one location session.
        stopLocation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request code 1 are handled; they carry the date to jump to
        // in the extras.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                Bundle bundle = data.getExtras();
                int year = bundle.getInt("extra_year");
                // extra_month is 1-based and selectDate takes a 0-based month, so 1 is subtracted
                // here and added back for the key. For example, extra_month 3 gives month 2 for
                // selectDate and alarmMonth "03".
                int month = bundle.getInt("extra_month") - 1;
                int day = bundle.getInt("extra_day");
                calendarFragment.selectDate(year, month, day);
                // Pads the month to two digits so year + alarmMonth forms a yyyyMM key; month 11
                // gives "11" and month 9 gives "09".
                String alarmMonth = (month + 1) < 10 ? "0" + (month + 1) : (month + 1) + "";
                calendarFragment.fetchEventList(year + alarmMonth);
            }
        }
    }

    @Override
    protected void onStop() {
        ((HuanxinHelper) HuanxinHelper.getInstance()).removeActivity(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the bus subscriber that onCreate registered.
        EventBusHolder.getBus().unregister(this);
        if (connectionListener != null) {
            EMChatManager.getInstance().removeConnectionListener(connectionListener);
        }
    }

    @Subscribe
    public void onGroupListRefreshOtto(SyncEvent event) {
        // Any SyncEvent on the bus triggers a fresh group sync.
        syncGroups();
    }

    @Subscribe
    public void onHxMsgOtto(MessageEvent event) {
        // Otto delivers events on the posting thread, which may not be the UI thread, so handling
        // is moved there before any view is touched.
        runOnUiThread(new DispatchMessageRunnable(this, event));
    }

    /**
     * For EVENT_INVITE, reloads the calendar month of the invite's "startDateTimeStamp" attribute;
     * if formatYearMonthFromString returns null, only the message list is refreshed. Every message
     * type refreshes the unread badge and the messages page.
     */
    void handleInviteMessage(EMMessage message) {
        MsgTypeEnum type = ChatManager.getMsgTypeEnum(message);
        switch (type) {
            case EVENT_INVITE:
                String time = message.getStringAttribute("startDateTimeStamp",
                        "");
                String dateTime = DateUtil.formatYearMonthFromString(time);
                if (dateTime != null) {
                    calendarFragment.fetchEventList(dateTime);
                }
                refreshMessages();
                break;
            default:
                refreshMessages();
                break;
        }
    }

    /**
     * Maps event and calendar-group message types to UI work. Edits and member changes reload the
     * event's month and refresh messages, group changes resync groups, dissolve removes local
     * group data, and a new-user notice marks a tab; unlisted types are ignored.
     */
    void handleEventMessage(EMMessage message) {
        MsgTypeEnum type = ChatManager.getMsgTypeEnum(message);
        switch (type) {
            case EVENT_EDIT:
            case EVENT_MEMBER_ADD:
            case EVENT_MEMBER_QUIT:
                String time = message.getStringAttribute("startDateTimeStamp",
                        "");
                String dateTime = DateUtil.formatYearMonthFromString(time);
                if (dateTime != null) {
                    calendarFragment.fetchEventList(dateTime);
                }
                refreshMessages();
                break;
            // A cancel only refreshes the calendar; unlike the cases above, it does not refresh
            // the message list or unread badge.
            case EVENT_CANCEL:
                calendarFragment.refresh();
                break;
            // All of these group changes share one full group resync rather than local edits.
            case CAL_GROUP_RENAME:
            case CAL_GROUP_MEMBER_JOIN:
            case CAL_GROUP_MEMBER_EXIT:
            case CAL_GROUP_EVENT_CREATE:
            case CAL_GROUP_EVENT_UPDATE:
            case CAL_GROUP_MEMBER_REMOVE:
            case CAL_GROUP_MEMBER_INVITE_JOIN:
            case CAL_GROUP_DEFAULT_CREATE:
                syncGroups();
                break;
            // Local data for the "groupId" attribute is deleted first and only then is
            // GroupsUpdatedEvent posted, so subscribers reading groups see the dissolved group
            // already gone.
            case CAL_GROUP_DISSOLVE:
                String groupId = message.getStringAttribute("groupId", "");
                CommonUtils.deleteGroupData(groupId);
                EventBusHolder.getBus().post(new GroupsUpdatedEvent());
                break;
            // Index 3 is the settings page in tabTitleResIds.
            case MOBILE_NEW_USER:
                tabBarLayout.setTabDotVisible(3, true);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when the intent is non-null and carries account_conflict=true. It then
     * logs out, opens LoginActivity with the same flag and finishes; otherwise it returns false
     * and does nothing.
     */
    private boolean handleAccountConflict(Intent intent) {
        if (intent != null && intent.getBooleanExtra("account_conflict", false)) {
            CommonUtils.logout(this);
            Intent twoIntent = new Intent(this, LoginActivity.class);
            twoIntent.putExtra("account_conflict", true);
            startActivity(twoIntent);
            finish();
            return true;
        }
        return false;
    }

    /**
     * One listener per activity instance, kept in a field so onDestroy can remove exactly this
     * object.
     */
    private void setupConnectionListener() {
        connectionListener = new ConnectionStateListener(this);
        EMChatManager.getInstance().addConnectionListener(connectionListener);
    }

    /**
     * Requests AMap location data through the "lbs" provider with a minimum distance of 10 m;
     * fixes arrive in onLocationChanged(AMapLocation).
     */
    private void startLocation() {
        locationManager = LocationManagerProxy.getInstance(this);
        locationManager.requestLocationData("lbs", -1L, 10F, this);
        Handler handler = new Handler();
        // The handler is created on the UI thread in onCreate, so InitDrawerRunnable runs there 12
        // * 1000 ms = 12 seconds later.
        handler.postDelayed(new InitDrawerRunnable(this), 12 * 1000);
    }

    /**
     * 上传未保存的Events
     */
    private void uploadUnloadEvents() {
        // Re-sends each locally stored event that was not yet uploaded; a null list means nothing
        // is sent.
        List<EventRecord> unLoadEvents = EventRecord.getUnLoadEvents();
        if (unLoadEvents != null) {
            String calendarYearMonthAlarm;
            LoadEventGroupTask loadEventGroupTask;
            for (int i = 0; i < unLoadEvents.size(); i++) {
                // Builds a yyyyMM key from start_date by joining its first two "-" separated
                // parts, so "YYYY-MM-DD" gives "YYYYMM"; start_date must contain at least one "-",
                // or indexing [1] throws.
                calendarYearMonthAlarm = unLoadEvents.get(i).start_date.split("-")[0]
                        + unLoadEvents.get(i).start_date.split("-")[1];
                // The three picture fields go to the task's constructor, and the remaining fields
                // are positional arguments whose order must match what LoadEventGroupTask reads.
                loadEventGroupTask = new LoadEventGroupTask(this, unLoadEvents.get(i).pic1,
                        unLoadEvents.get(i).pic2, unLoadEvents.get(i).pic3);
                loadEventGroupTask.executeParallel(unLoadEvents.get(i).title, unLoadEvents.get(i).start_date,
                        unLoadEvents.get(i).end_date, unLoadEvents.get(i).gps,
                        unLoadEvents.get(i).gps_address, unLoadEvents.get(i).summary,
                        unLoadEvents.get(i).userIdList, unLoadEvents.get(i).phoneList,
                        unLoadEvents.get(i).repeat_type, unLoadEvents.get(i).verify_type,
                        unLoadEvents.get(i).alarm, unLoadEvents.get(i).alarm_text,
                        unLoadEvents.get(i).alarm_desc, unLoadEvents.get(i).province,
                        unLoadEvents.get(i).city, "0", "1", unLoadEvents.get(i).isAllDayEvent,
                        unLoadEvents.get(i).calendarGroupId, unLoadEvents.get(i).zoomLevel,
                        unLoadEvents.get(i).addressName, calendarYearMonthAlarm);
            }
        }
    }

    /**
     * Keeps the unread badge and the messages page in step; messagesFragment must already exist
     * from initViewPager.
     */
    private void refreshMessages() {
        refreshUnreadCount();
        messagesFragment.refresh();
    }

    /**
     * 地图定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null fixes are ignored, leaving lastLocation and the weather unchanged.
        if (aMapLocation != null) {
            lastLocation = aMapLocation;
            String weatherCity = aMapLocation.getCity();
            // The city name is cut to at most three characters before the weather lookup.
            if (weatherCity != null && weatherCity.length() > 3) {
                weatherCity = weatherCity.substring(0, 3);
            }
            // A null or empty city is dropped inside loadWeatherForCity, so no weather task
            // starts.
            loadWeatherForCity(weatherCity);
        }
    }

    private void loadWeatherForCity(String city) {
        // TextUtils.isEmpty is true for both null and zero-length strings.
        if (!TextUtils.isEmpty(city)) {
            new WeatherSyncTask(this).executeParallel(city);
        }
    }

    /**
     * Required because AMapLocationListener extends Android's LocationListener; only the
     * AMapLocation callback above does any work.
     */
    @Override
    public void onLocationChanged(Location arg0) {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
    }

    /**
     * Removes updates, destroys the proxy and clears the field, so later calls, such as on each
     * onPause, do nothing.
     */
    final void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
            locationManager = null;
        }
    }

    public void setDateTitle(String time) {
        dateTextView.setText(time);
    }

    public void setGroupTitle(String title) {
        groupNameView.setText(title);
    }

    /**
     * Must run before initViewPager, whose updateTitleForTab(0) and setDateTitle calls use the
     * views found here.
     */
    private void initToolbar() {
        Toolbar toolBar = (Toolbar) findViewById(R.id.tool_bar);
        groupSelectView = toolBar.findViewById(R.id.group_select_layout);
        dateTextView = (TextView) toolBar.findViewById(R.id.title);
        groupNameView = (TextView) toolBar.findViewById(R.id.title2);
        arrowView = (ImageView) toolBar.findViewById(R.id.arrow);
        groupSelectView.setOnClickListener(this);
        // The built-in title is hidden because the custom title views inside the toolbar show the
        // date and group name.
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Builds a full-screen, focusable drop-down of groups under the toolbar view and flips the
     * arrow up while it is open.
     */
    private void showGroupPopup(View v) {
        arrowView.setImageResource(R.drawable.arrow_up);
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.layout_spinner_body, null);
        final PopupWindow groupSelectPop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        groupSelectPop.showAsDropDown(v);
        groupSelectPop.setOnDismissListener(new RestoreIconOnDismissListener(this));
        ListView groupDialogListView = (ListView) contentView
                .findViewById(R.id.group_select_dialog_list_view);
        // GroupRecord.getAll must return a modifiable list, because two entries are inserted at
        // its front below.
        List<GroupRecord> spinnerItems = GroupRecord.getAll();
        // A synthetic "all groups" entry with id "1" and a "me" entry whose id is the account uid
        // always come first, ahead of the stored groups.
        GroupRecord record = new GroupRecord();
        record.groupName = getString(R.string.group_all);
        record.groupId = "1";
        record.color = "0x1";

        GroupRecord record2 = new GroupRecord();
        record2.groupName = getString(R.string.group_me);
        record2.groupId = account.uid;
        record2.color = "0x1";
        spinnerItems.add(0, record);
        spinnerItems.add(1, record2);
        final GroupSelectAdapter adapter = new GroupSelectAdapter(this);
        groupDialogListView.setAdapter(adapter);
        List<GroupSelectWrapper> wrapperList = new ArrayList<>();
        // Every entry whose groupId equals the account's selected id is marked selected, so a
        // stored group sharing id "1" or the uid would also show as selected.
        for (int i = 0; i < spinnerItems.size(); i++) {
            GroupRecord group = spinnerItems.get(i);
            GroupSelectWrapper wrapper = new GroupSelectWrapper();
            wrapper.setGroupRecord(group);
            wrapperList.add(wrapper);
            // getSelectGroupId() is dereferenced here, so it must not return null.
            if (account.getSelectGroupId().equals(group.groupId)) {
                wrapper.setSelected(true);
            }
        }
        // Items are set after the popup is already showing; the adapter fills the visible list
        // when they arrive.
        adapter.setItems(wrapperList);
        groupDialogListView.setOnItemClickListener(new GroupPickClickListener(this,
                adapter,
                wrapperList,
                groupSelectPop));
        contentView.setOnTouchListener(new GroupPopupDismissTouchListener(this, groupSelectPop));
    }

    /**
     * The first-start flag is written false before the tip is shown, so a crash inside showMainTip
     * does not make the tip show again on the next launch.
     */
    private void showFirstStartGuide() {
        if (CommonUtils.isFirstStart()) {
            PreferenceUtil.putBoolean("share_key_first_start_app", false);
            UpdateHelper.showMainTip(this);
        }
    }

    /**
     * Creates the two fragments that refreshMessages, handleEventMessage and onActivityResult use
     * directly, so those fields are non-null only after this runs.
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        tabBarLayout = (TabBarLayout) findViewById(R.id.stl_navigation);
        // A limit of 4 with four pages keeps every page alive when another is selected.
        viewPager.setOffscreenPageLimit(tabTitleResIds.length);
        calendarFragment = CalendarFragment.newInstance();
        messagesFragment = MessagesFragment.newInstance();
        MainPagerAdapter adapter = new MainPagerAdapter(this, this.getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabBarLayout.setViewPager(viewPager);
        // Passes only the day-of-month number, taken from the creation-time date.
        tabBarLayout.setToday(today.getDay());
        tabBarLayout.setOnTabClickedListener(new MainSelectListener(this));
        tabBarLayout.setOnTabSelectedListener(new MainPageListener(this));
        // Starts in calendar mode: the group picker is clickable and the date and arrow are
        // visible.
        updateTitleForTab(0);
        setDateTitle(
                DateUtil.formatMonthWithLineBreak(today.getMonth(), today.getYear()));
    }

    /**
     * When position is 0 and the tab bar reports 0 as its previously selected tab, the calendar
     * jumps back to today; all other combinations do nothing.
     */
    void setNavigationIcon(int position) {
        if (position == 0) {
            if (tabBarLayout.getPreSelectedTab() == 0) {
                refreshToday();
            }
        }
    }

    /**
     * Shows or hides the tip popup on tab 0.
     */
    public void setUnreadTabVisible(boolean visible) {
        tabBarLayout.showTipPopup(0, visible);
    }

    /**
     * position must be 0 to 3, since other tabs index tabTitleResIds. Tab 0 restores the clickable
     * group picker with the selected group's title, and any other tab shows that page's fixed
     * title.
     */
    void updateTitleForTab(int position) {
        if (position == 0) {
            groupSelectView.setOnClickListener(this);
            arrowView.setVisibility(View.VISIBLE);
            dateTextView.setVisibility(View.VISIBLE);
            String mGroupTitle = EventDbHelper.getCalendarTitle(account.getSelectGroupId());
            groupNameView.setText(mGroupTitle);
        } else {
            // Clearing the listener stops the group popup from opening while a non-calendar page
            // is shown.
            groupSelectView.setOnClickListener(null);
            arrowView.setVisibility(View.GONE);
            dateTextView.setVisibility(View.GONE);
            // setText(int) resolves the string resource id for this page's title.
            groupNameView.setText(tabTitleResIds[position]);
        }
    }

    /**
     * Uses the creation-time today, so both the title and goToToday refer to that date.
     */
    private void refreshToday() {
        setDateTitle(
                DateUtil.formatMonthWithLineBreak(today.getMonth(), today.getYear()));
        calendarFragment.goToToday();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.group_select_layout:
                showGroupPopup(view);
                break;
            default:
                break;
        }
    }

    /**
     * Index 2 is the message-center tab; the count covers all unread chat messages.
     */
    public void refreshUnreadCount() {
        int count = EMChatManager.getInstance().getUnreadMsgsCount();
        tabBarLayout.setBadgeCount(2, count);
    }

    /**
     * On ACTION_DOWN outside a focused EditText, hides the soft keyboard and then dispatches
     * normally. Other actions go to the window first and fall back to onTouchEvent, which is the
     * default dispatch without the onUserInteraction call made only for ACTION_DOWN.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = this.getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // With no focused view, a null window token is passed.
                    imm.hideSoftInputFromWindow(v != null ? v.getWindowToken() : null, 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // Mirrors Activity.dispatchTouchEvent: true when a view in the window consumed the event.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Two presses within 2000 ms finish the activity. For example, a press at t shows the toast,
     * another at t+1500 finishes, and one at t+2500 instead shows the toast again and resets the
     * timer.
     */
    @Override
    public void onBackPressed() {
        long currentPressTime = System.currentTimeMillis();
        if (currentPressTime - lastBackPressTime > 2000) {
            ToastUtil.showToast("再按一次，退出应用");
            lastBackPressTime = currentPressTime;
        } else {
            // finish() is called directly instead of super.onBackPressed().
            finish();
        }
    }

    /**
     * Hands a callback bound to this activity to EasemobManager, which loads groups
     * asynchronously.
     */
    final void loadHuanxinGroups() {
        EasemobManager.getInstance().loadGroups(new EasemobGroupSyncCallback(this));

    }

    final void loadHuanxinContacts() {
        EasemobManager.getInstance().loadContacts(new EasemobContactSyncCallback(this));
    }

    /**
     * Fills a six-slot parameter array whose last slot holds the channel from
     * CommonUtils.getUmengChannel, then hands it to SubmitIdsRunnable.
     */
    private void startVersionCheck() {
        String[] pramas = {"1.4.7", "", "", "",
                "", CommonUtils.getUmengChannel(this)
        };
        // Runs on a new plain thread, off the UI thread, with no handle kept to stop it.
        new Thread(new SubmitIdsRunnable(this, pramas)).start();
    }

    /**
     * Like startVersionCheck, starts a new thread each time onCreate runs.
     */
    private void startBackgroundTask() {
        new Thread(new RegisterClientRunnable(this)).start();
    }
}
