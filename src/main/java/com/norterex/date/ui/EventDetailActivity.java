/*
 * Shows one calendar event. onCreate reads which event to show from intent extras set by the
 * static factories. onResume calls loadEvent every time the screen returns: it chooses a lookup
 * from those extras, reads the local record into eventRecord and, in most branches, starts
 * LoadEventDetailTask with the cached version. refreshEventViews then fills or hides every row
 * from eventRecord. reloadEvent repeats the local lookup and also rebuilds the options menu, whose
 * items depend on whether the user created the event and on public_type. Share confirmations and
 * contact picks arrive through the Otto bus, so the activity stays registered from onCreate to
 * onDestroy.
 */
package com.norterex.date.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView.ScaleType;
import cn.lightsky.infiniteindicator.slideview.DefaultSliderView;

import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ObservableScrollView;
import com.squareup.otto.Subscribe;
import com.norterex.date.IntentBuilder;
import com.norterex.date.MyApplication;
import com.norterex.date.R;
import com.norterex.date.adapter.MemberListAdapter;
import com.norterex.date.dialog.SheetDialogFactory;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.db.record.MemberListRecord;
import com.norterex.date.event.ContactListEvent;
import com.norterex.date.event.DisabledEvent;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.DateUtil;
import com.norterex.date.util.WeChatShare;
import com.norterex.date.widget.EventDetailStatusButton;
import com.norterex.date.widget.ExpandListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EventDetailActivity extends BaseActivity {
	/**
	 * Ids for items added to the "more" submenu; onOptionsItemSelected matches them alongside
	 * android.R.id.home and R.id.menu_option, so they must stay distinct from those.
	 */
	private static final int MENU_EDIT = Menu.FIRST;
	private static final int MENU_DELETE = Menu.FIRST + 2;

	/**
	 * The record on screen, replaced by loadEvent and reloadEvent; the menu, delete dialog and
	 * share paths all read it without a null check, and the menu only offers edit and delete once
	 * it is non-null.
	 */
	EventRecord eventRecord;
	/**
	 * When non-empty, refreshEventViews shows this list and its size instead of the list read from
	 * MemberListRecord.
	 */
	List<MemberListRecord> members;
	private TextView titleView;
	private TextView startDateView;
	private TextView endDateView;
	private TextView gpsView;
	private TextView alarmView;
	private TextView summaryView;
	private TextView repeatView;
	private ImageView locationIcon;
	private View gpsRow;
	private View alarmRow;
	private View repeatRow;

	/**
	 * onCreate overwrites both with intent extras, so dayNum can end up null despite the ""
	 * initialiser when the factory did not set it.
	 */
	String eventId, dayNum = "";
	private String startDate;
	private String groupId;
	private String selectGroupId;
	/**
	 * Set only by newIntentWithShowText; when non-empty it wins over the record's own
	 * start_date_show_text.
	 */
	private String startDateShowText;
	/**
	 * Set to true by shareEvent before the share task and the share call start.
	 */
	boolean shareInProgress = false;
	/**
	 * Comma-joined uids from the latest ContactListEvent, as built by CommonUtils.joinContactUids.
	 */
	String contactText = "";
	/**
	 * onDestroy removes all of this handler's pending messages and callbacks.
	 */
	DetailHandler handler = new DetailHandler(this);

	/**
	 * 获取事件详情，附带开始时间的显示文本
	 */
	public static Intent newIntentWithShowText(Context context, String eid, String dayNum, String show_text)
	{
		// The extra keys here must match the keys read in onCreate; compared with
		// newIntentByDayNum this adds only the start text.
		return new IntentBuilder().setClass(context, EventDetailActivity.class).putExtra("startDateShowText", show_text)
				.putExtra("extra_eid", eid).putExtra("extra_dayNum", dayNum)
				.build();
	}
	/**
	 * 按 dayNum 获取事件详情
	 */
	public static Intent newIntentByDayNum(Context context, String eid, String dayNum)
	{
		return new IntentBuilder().setClass(context, EventDetailActivity.class)
				.putExtra("extra_eid", eid).putExtra("extra_dayNum",dayNum).build();
	}
	/**
	 * 按开始时间查看事件详情
	 */
	public static Intent newIntentByStartDate(Context context, String eid, String start_date)
	{
		// The start date is formatted by DateUtil before it is stored; newIntentWithGroupSelect
		// stores its start date unchanged.
		String suitableDate = DateUtil.formatDateTimeString(start_date);
		return new IntentBuilder().setClass(context, EventDetailActivity.class)
				.putExtra("extra_eid", eid)
				.putExtra("extra_startDate", suitableDate)
				.build();
	}
	/**
	 * 查看选中日历中的事件详情
	 */
	public static Intent newIntentWithGroupSelect(Context context, String eid,String dayNum,String start_date, String selectGroupId)
	{
		// With both dayNum and a start date set, loadEvent first looks the event up by day number
		// within the selected group.
		return new IntentBuilder().setClass(context, EventDetailActivity.class)
				.putExtra("group_select_id", selectGroupId)
				.putExtra("extra_eid", eid)
				.putExtra("extra_dayNum",dayNum)
				.putExtra("extra_startDate",start_date)
				.build();
	}
	
	/**
	 * 按群组 id 获取事件详情
	 */
	public static Intent newIntentForGroup(Context context, String groupId)
	{
		// No event id is set, so loadEvent takes the group branch and reads the event by group id.
		return new IntentBuilder().setClass(context, EventDetailActivity.class)
				.putExtra("extra_group_id", groupId)
				.build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_detail);
		this.setTitleRes(R.string.title_activity_detail);

		// Registration lasts until onDestroy, so the @Subscribe methods below also receive events
		// while the activity is paused.
		EventBusHolder.getBus().register(this);
		// Extras that the chosen factory did not put come back null; loadEvent branches on which
		// of eventId, startDate and groupId are non-null.
		Intent i = getIntent();
		eventId = i.getStringExtra("extra_eid");
		dayNum = i.getStringExtra("extra_dayNum");
		startDate = i.getStringExtra("extra_startDate");
		groupId = i.getStringExtra("extra_group_id");
		selectGroupId = i.getStringExtra("group_select_id");
		startDateShowText = i.getStringExtra("startDateShowText");

		initViews();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Loading here rather than in onCreate re-reads the record and restarts the detail task
		// each time the screen becomes visible again, for example on return from
		// EventCreateActivity.
		loadEvent();
	}

	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.title);
		startDateView = (TextView) findViewById(R.id.start_date);
		endDateView = (TextView) findViewById(R.id.end_date);
		locationIcon = (ImageView) findViewById(R.id.location_icon);
		gpsView = (TextView) findViewById(R.id.location);
		alarmView = (TextView) findViewById(R.id.alarm);
		summaryView = (TextView) findViewById(R.id.notes);
		repeatView = (TextView) findViewById(R.id.repeat);
		gpsRow = findViewById(R.id.row_location);
		alarmRow = findViewById(R.id.row_alarm);
		repeatRow = findViewById(R.id.row_repeat);

		titleView.setFocusable(true);
		// The title takes the initial focus, and bindMemberList makes the member list
		// non-focusable.
		titleView.requestFocus();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		EventBusHolder.getBus().unregister(this);
		// A null token removes every pending message and callback, so nothing queued on the
		// handler runs against the destroyed activity.
		handler.removeCallbacksAndMessages(null);
	}

	private void loadEvent()
	{
		if (eventId != null)
		{
			// With an event id and a start date the lookup order is: by day number within the
			// selected group if dayNum is set, else by start date within the selected group if one
			// was given, else by start date alone, and finally by event id when none of these
			// matched.
			if (startDate != null)
			{
				// Stays 0 when no local record is found, so the detail task is then started with
				// version 0.
				long currentEventVersion = 0L;
				if (!TextUtils.isEmpty(dayNum))
				{
					eventRecord = EventRecord.getByDayNumAndUid(eventId, dayNum, selectGroupId);
				}
				else if (!TextUtils.isEmpty(selectGroupId))
				{
					eventRecord = EventRecord.getByStartDateAndUid(eventId, startDate, selectGroupId);
				}
				else
				{
					eventRecord = EventRecord.getByStartDate(eventId, startDate);
				}
				if (eventRecord == null)
				{
					eventRecord = EventRecord.getByEid(eventId);
				}
				if (eventRecord != null)
				{
					currentEventVersion = eventRecord.version;
					refreshEventViews();
				}
				// Started whether or not a local record was found, with the cached version, the
				// event id and the start date.
				new LoadEventDetailTask(this, this,currentEventVersion).executeParallel(eventId, startDate);
			}
			else
			{
				// Without a start date the record is read by event id and day number.
				eventRecord = EventRecord.get(eventId, dayNum);
				if (eventRecord != null)
				{
					// The detail task starts only when this lookup finds a record whose
					// isCalculate is false; a record found only through the getByEid fallback is
					// shown without starting the task.
					if (!eventRecord.isCalculate)
					{
						new LoadEventDetailTask(this, this, eventRecord.version).executeParallel(eventId, dayNum);
					}
				}else{
					eventRecord = EventRecord.getByEid(eventId);
				}
				if (eventRecord != null)
				{
					refreshEventViews();
				}
			}

		}
		else if (groupId != null)
		{
			// A cached group record is shown before the task starts and supplies its version; with
			// nothing cached the task gets version 0 and nothing is rendered here.
			eventRecord = EventRecord.getByGroup(groupId);
			if (eventRecord != null)
			{
				refreshEventViews();
				new LoadEventDetailTask(this, this, eventRecord.version).executeParallel(groupId);
			}
			else
			{
				new LoadEventDetailTask(this, this,0L).executeParallel(groupId);
			}
		}
		else
		{
			// With neither an event id nor a group id, the record is read by day number alone and
			// no detail task is started.
			eventRecord = EventRecord.getByNoNetWork(dayNum);
			refreshEventViews();
		}
	}

	@Override
	public void goBack() {
		// Hides the keyboard before the normal back navigation.
		CommonUtils.hideSoftInput(this);
		super.goBack();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Until eventRecord is loaded only the base menu is built; reloadEvent calls
		// invalidateOptionsMenu so this runs again once a record exists.
		boolean flag = true;
		this.getMenuInflater().inflate(R.menu.menu_detail, menu);
		if (eventRecord != null)
		{
			SubMenu subMenu = menu.addSubMenu("更多");
			// Creator with public_type "0" gets edit and 删除, creator with "1" gets edit and 取消,
			// and a member who is not the creator with "1" gets only 退出; all other combinations
			// add no item.
			if (eventRecord.isCreator() && "0".equals(eventRecord.public_type))
			{
				subMenu.add(1, MENU_EDIT, 1, "编辑");
				subMenu.add(1, MENU_DELETE, 3, "删除");
			}
			else if (eventRecord.isCreator() && "1".equals(eventRecord.public_type))
			{
				subMenu.add(1, MENU_EDIT, 1, "编辑");
				subMenu.add(1, MENU_DELETE, 3, "取消");
			}
			else if (!eventRecord.isCreator() && "1".equals(eventRecord.public_type) && eventRecord.isMember())
			{
				subMenu.add(1, MENU_DELETE, 3, "退出");
			}
			MenuItem subMenuItem = subMenu.getItem();
			subMenuItem.setIcon(R.drawable.abs__menu_more_white_btn);
			// Keeps the more icon in the toolbar instead of the overflow.
			subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
		else
		{
			flag = super.onCreateOptionsMenu(menu);
		}
		return flag;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean flag = true;
		switch (item.getItemId())
		{
			case android.R.id.home:
				this.goBack();
				break;
			case R.id.menu_option:
				showOptionsDialog();
				break;
			case MENU_EDIT:
				// This local selectGroupId hides the field of the same name; the value comes from
				// CommonUtils, not from the intent.
				String selectGroupId = CommonUtils.getSelectedGroupId();
				this.startActivity(EventCreateActivity.createEditIntent(this, eventRecord.eid,
																		eventRecord.dayNum, selectGroupId));
				break;
			case MENU_DELETE:
				showDeleteDialog();
				break;
			default:
				flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	private void showOptionsDialog()
	{
		new SheetDialogFactory(this, new DetailOptionListener(this)).createFirstSheet().show();
	}

	void onShareSelected(int shareId)
	{
		// Ids 0 and 1 both share the web page and pass the id on unchanged to WeChatShare; id 2
		// opens SelectContactActivity with ShareEvent set to 1 so recipients can be picked.
		switch (shareId)
		{
			case 0:
				shareEvent(0);
				break;
			case 1:
				shareEvent(1);
				break;
			// 选择联系人分享
			case 2:
				Intent intent = new Intent(EventDetailActivity.this, SelectContactActivity.class);
				intent.putExtra("ShareEvent", 1);
				intent.putExtra(SelectContactActivity.EXTRA_GROUP, "1");
				// Starts the picker as a new task that is left out of the recent-apps list.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(intent);
				break;
		}
	}

	private void showDeleteDialog()
	{
		String text = "";
		// The checks run in order and later matches overwrite the word: a creator whose
		// chatgroup_id is non-empty first gets 删除 and then 取消, and a non-creator with an empty
		// chatgroup_id keeps "".
		if ("1".equals(eventRecord.isCreator))
		{
			text = "删除";
		}
		if ("0".equals(eventRecord.isCreator) && !"".equals(eventRecord.chatgroup_id))
		{
			text = "退出";
		}
		if ("1".equals(eventRecord.isCreator) && !"".equals(eventRecord.chatgroup_id))
		{
			text = "取消";
		}
		// start_date must contain at least one '-', or str[1] throws; for "A-B-C" the two first
		// parts give "AB". This local dayNum hides the field of the same name.
		String str[] = eventRecord.start_date.split("-");
		String dayNum = str[0] + str[1];

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// DeleteEventDialogListener gets the activity and the derived dayNum; the chosen word is
		// joined into both strings shown.
		builder.setTitle(text + "事件").setMessage("您确定" + text + ":" + eventRecord.title)
				.setPositiveButton("确定", new DeleteEventDialogListener(this, dayNum)).setNegativeButton("取消", null).show();

	}

	private void shareEvent(int shareId)
	{
		// The share task is started before the share call, both from the same eventRecord.
		shareInProgress = true;
		new EventDetailShareTask(this).executeParallel(eventRecord.eid, eventRecord.start_date, "3","","");
		// The description puts the start text and the GPS address on two lines; the share URL and
		// image come from the record.
		WeChatShare.shareWebpage(this, eventRecord.title,
								eventRecord.start_date_show_text + "\n" + eventRecord.gps_address,
								eventRecord.share_data_url, eventRecord.share_data_img, shareId);
	}

	@Subscribe
	public void shareConfirmDialog(DisabledEvent shareEvent)
	{
		// Only events whose flag is true show the prompt; it reads eventRecord.title,
		// so a record must already be loaded.
		if (shareEvent.getFlag())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("分享该事件").setMessage(eventRecord.title)
					.setPositiveButton("确定", new ShareEventDialogListener(this)).setNegativeButton("取消", null).show();
		}
	}

	@Subscribe
	public void onContactSelectEvent(ContactListEvent event)
	{
		String contactsText = CommonUtils.joinContactUids(event.getContacts());
		// Each ContactListEvent replaces the previous value; nothing is appended.
		contactText = contactsText;
	}

	final void refreshEventViews()
	{
		// Pictures are bound only when pic1 is set and isNetwork is "1"; pic2 and pic3 are
		// appended only if non-null, so up to three slides are shown.
		if (eventRecord.pic1 != null)
		{
			ArrayList<String> pics = new ArrayList<String>();
			if ("1".equals(eventRecord.isNetwork))
			{
				pics.add(eventRecord.pic1);
				if (eventRecord.pic2 != null)
				{
					pics.add(eventRecord.pic2);
				}
				if (eventRecord.pic3 != null)
				{
					pics.add(eventRecord.pic3);
				}
				bindPictures(pics);
			}
		}
		titleView.setText(eventRecord.title);
		// The text from the intent wins over the record's text; when both are empty the start row
		// is hidden.
		if (!TextUtils.isEmpty(startDateShowText))
		{
			startDateView.setVisibility(View.VISIBLE);
			startDateView.setText(startDateShowText);
		}
		else if (!TextUtils.isEmpty(eventRecord.start_date_show_text))
		{
			startDateView.setVisibility(View.VISIBLE);
			startDateView.setText(eventRecord.start_date_show_text);
		}
		else
		{
			startDateView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(eventRecord.end_date_show_text))
		{
			endDateView.setVisibility(View.VISIBLE);
			endDateView.setText(eventRecord.end_date_show_text);
		}
		else
		{
			endDateView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(eventRecord.gps_address))
		{
			gpsRow.setVisibility(View.VISIBLE);
			locationIcon.setVisibility(View.VISIBLE);
			gpsView.setVisibility(View.VISIBLE);
			gpsView.setText(eventRecord.gps_address);
			// The address is shown whenever it is non-empty, but it only opens the map when gps is
			// also set.
			if (eventRecord.gps != null)
			{
				gpsView.setOnClickListener(new DetailMapClickListener(this));
			}
		}
		else
		{
			gpsRow.setVisibility(View.GONE);
			locationIcon.setVisibility(View.GONE);
			gpsView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(eventRecord.alarm_text))
		{
			alarmRow.setVisibility(View.VISIBLE);
			alarmView.setVisibility(View.VISIBLE);
			alarmView.setText(eventRecord.alarm_text);
		}
		else
		{
			alarmRow.setVisibility(View.GONE);
			alarmView.setVisibility(View.GONE);
		}

		// 如果当前日历不是属于我自己的
		View group_row = findViewById(R.id.row_belong_group);
		// The group row appears only when the event's calendar is not the current user's own and a
		// GroupRecord exists for it; calendarGroupId must be non-null here.
		if (!eventRecord.calendarGroupId.equals(MyApplication.getInstance().getAccount().uid))
		{
			GroupRecord gr = GroupRecord.get(eventRecord.calendarGroupId);
			if (gr != null)
			{
				group_row.setVisibility(View.VISIBLE);

				TextView group_message = (TextView) findViewById(R.id.group_message);
				group_message.setText(gr.groupName);
				group_row.setOnClickListener(new DetailGroupClickListener(this, gr));
			}
			else
			{
				group_row.setVisibility(View.GONE);
			}
		}
		else
		{
			group_row.setVisibility(View.GONE);
		}

		TextView summaryTag = (TextView) findViewById(R.id.summary_tag);
		if (!TextUtils.isEmpty(eventRecord.summary))
		{
			summaryTag.setVisibility(View.VISIBLE);
			summaryView.setVisibility(View.VISIBLE);
			summaryView.setText(eventRecord.summary);
			findViewById(R.id.row_summary).setVisibility(View.VISIBLE);
		}
		else
		{
			summaryView.setVisibility(View.GONE);
			summaryTag.setVisibility(View.GONE);
			findViewById(R.id.row_summary).setVisibility(View.GONE);
		}

		// 渲染成员列表
		ExpandListView membersListView = (ExpandListView) findViewById(R.id.members);
		final List<MemberListRecord> temp_mrs = MemberListRecord.getAll(eventRecord.eid);
		View member_row = findViewById(R.id.row_member);
		TextView member_message = (TextView) findViewById(R.id.members_message);
		ImageView memoperateImg = (ImageView) findViewById(R.id.memoperate_img);
		// A filled members field is used first. Otherwise, for the local list, 1 to 5 members show
		// "全部成员" without a count and the row gets no click listener, while 8 members show
		// "全部成员(8)", the operate image, and a row that opens the full list through
		// DetailMembersClickListener.
		if (members != null && members.size() > 0)
		{
			member_row.setVisibility(View.VISIBLE);
			findViewById(R.id.inner_row_member).setVisibility(View.VISIBLE);
			member_message.setVisibility(View.VISIBLE);
			member_message.setText("全部成员(" + members.size() + ")");
			memoperateImg.setVisibility(View.GONE);
			bindMemberList(membersListView, members);
		}
		else
		{
			if (temp_mrs != null && temp_mrs.size() > 0 && temp_mrs.size() <= 5)
			{
				member_row.setVisibility(View.VISIBLE);
				member_message.setVisibility(View.VISIBLE);
				member_message.setText("全部成员");
				memoperateImg.setVisibility(View.GONE);
				bindMemberList(membersListView, temp_mrs);
				findViewById(R.id.inner_row_member).setVisibility(View.VISIBLE);
			}
			else if (temp_mrs != null && temp_mrs.size() > 5)
			{
				member_row.setVisibility(View.VISIBLE);
				findViewById(R.id.inner_row_member).setVisibility(View.VISIBLE);
				memoperateImg.setVisibility(View.VISIBLE);
				bindMemberList(membersListView, temp_mrs);
				member_message.setVisibility(View.VISIBLE);
				member_message.setText("全部成员(" + temp_mrs.size() + ")");
				member_row.setOnClickListener(new DetailMembersClickListener(this));
			}
			else
			{
				member_row.setVisibility(View.GONE);
				findViewById(R.id.inner_row_member).setVisibility(View.GONE);
			}
		}

		// 设置群聊点击事件
		FloatingActionButton chatFab = (FloatingActionButton) findViewById(R.id.fab);
		// The chat button appears only when the event has a chat group and isMember is "1";
		// attaching it to the scroll view ties it to scrolling.
		if ((!TextUtils.isEmpty(eventRecord.chatgroup_id)) && "1".equals(eventRecord.isMember))
		{
			ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.scroller);
			chatFab.setVisibility(View.VISIBLE);
			chatFab.attachToScrollView(scrollView);
			chatFab.setOnClickListener(new DetailChatClickListener(this));
		}
		else
		{
			chatFab.setVisibility(View.GONE);
		}

		// Types "1" to "6" map to fixed labels, and any other non-empty, non-zero value is
		// labelled with lunar repeat text built from startDateTimeStamp.
		if ((!TextUtils.isEmpty(eventRecord.repeat_type)) && (!"0".equals(eventRecord.repeat_type)))
		{
			repeatView.setVisibility(View.VISIBLE);
			repeatRow.setVisibility(View.VISIBLE);
			if ("1".equals(eventRecord.repeat_type))
			{
				repeatView.setText("每天循环");
			}
			else if ("2".equals(eventRecord.repeat_type))
			{
				repeatView.setText("每周循环");
			}
			else if ("3".equals(eventRecord.repeat_type))
			{
				repeatView.setText("每月循环");
			}
			else if ("4".equals(eventRecord.repeat_type))
			{
				repeatView.setText("每年循环");
			}
			else if ("5".equals(eventRecord.repeat_type))
			{
				repeatView.setText("工作日循环");
			}
			else if ("6".equals(eventRecord.repeat_type))
			{
				repeatView.setText("周末循环");
			}
			else
			{
				Calendar cc = Calendar.getInstance();
				cc.setTimeInMillis(eventRecord.startDateTimeStamp);
				repeatView.setText(CommonUtils.getLunarRepeatText(cc,true));
			}
		}
		else
		{
			repeatRow.setVisibility(View.GONE);
			repeatView.setVisibility(View.GONE);
		}

		EventDetailStatusButton status = (EventDetailStatusButton) findViewById(R.id.detail_status);
		// The status button gets the same record, and EventChangeListener is told when it
		// refreshes successfully.
		status.setEventRecord(eventRecord);
		status.setOnRefreshSuccessListener(new EventChangeListener(this));
	}

	private void bindMemberList(ExpandListView membersListView, List<MemberListRecord> list_mrs)
	{
		// A new adapter is built on every call, so a repeated refresh replaces the list shown
		// instead of adding to it.
		MemberListAdapter memberListAdapter = new MemberListAdapter(this, R.layout.list_member);
		membersListView.setVisibility(View.VISIBLE);
		membersListView.setFocusable(false);
		membersListView.setAdapter(memberListAdapter);
		memberListAdapter.setItems(list_mrs.size() > 5 ? list_mrs.subList(0, 5) : list_mrs);
		// The click listener receives the full list even when the adapter is given fewer rows.
		membersListView.setOnItemClickListener(new MemberItemClickListener(this, list_mrs));
	}

	private ArrayList<String> boundPictures;

	// 渲染图片
	private void bindPictures(ArrayList<String> picUrls)
	{
		// Each refresh of the record comes here; the same pictures are added as slides once.
		if (picUrls.equals(boundPictures))
		{
			return;
		}
		boundPictures = picUrls;
		InfiniteIndicatorLayout infiniteIndicatorLayout = (InfiniteIndicatorLayout) findViewById(R.id.indicator_default_square);
		infiniteIndicatorLayout.setVisibility(View.VISIBLE);
		infiniteIndicatorLayout.initFirstPage();
		for (int j = 0; j < picUrls.size(); j++)
		{
			String cc = picUrls.get(j);
			DefaultSliderView createSlideImg = new DefaultSliderView(getApplicationContext());
			createSlideImg.image(cc).setScaleType(ScaleType.CenterCrop)
					.showImageResForEmpty(R.color.transparent).setOnSliderClickListener(new DetailImageClickListener(this, picUrls, j));
			infiniteIndicatorLayout.addSlider(createSlideImg);
		}
		infiniteIndicatorLayout.setIndicatorPosition();

	}

	/**
	 * 重新读取事件并刷新界面
	 */
	final void reloadEvent()
	{
		// Uses the same lookup order as loadEvent but never starts LoadEventDetailTask; when no
		// record is found, eventRecord becomes null and the views are left as they were.
		if (eventId != null)
		{
			if (startDate != null)
			{
				if (!TextUtils.isEmpty(dayNum))
				{
					eventRecord = EventRecord.getByDayNumAndUid(eventId, dayNum, selectGroupId);
				}
				else if (!TextUtils.isEmpty(selectGroupId))
				{
					eventRecord = EventRecord.getByStartDateAndUid(eventId, startDate, selectGroupId);
				}
				else
				{
					eventRecord = EventRecord.getByStartDate(eventId, startDate);
				}
				if (eventRecord == null)
				{
					eventRecord = EventRecord.getByEid(eventId);
				}
			}
			else
			{
				eventRecord = EventRecord.get(eventId, dayNum);
				if (eventRecord == null)
				{
					eventRecord = EventRecord.getByEid(eventId);
				}
			}
		}
		else if (groupId != null)
		{
			eventRecord = EventRecord.getByGroup(groupId);
		}
		else
		{
			eventRecord = EventRecord.getByNoNetWork(dayNum);
		}

		if (eventRecord != null)
		{
			// The menu items depend on the record's creator and public_type, so the menu is
			// rebuilt before the views are refreshed.
			this.invalidateOptionsMenu();
			refreshEventViews();
		}
	}

}
