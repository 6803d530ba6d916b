/*
 * Lists nearby events with a city filter, a date sort, swipe-to-refresh and loading on scroll. It
 * can also start creating an event for a given day. refreshEvents resets page to 1 and starts a
 * LoadNearEventsTask; city, tid and the filter label come from preferences. nearEvents holds the
 * current items. saveNearEvents replaces the NearEventRecord table with them, and loadNearEvents
 * reads them back from that table. A RefreshNearEvent on the event bus with isRefresh set triggers
 * the same refresh.
 */
package com.norterex.date.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.squareup.otto.Subscribe;
import com.norterex.date.IntentBuilder;
import com.norterex.date.R;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.RefreshNearEvent;
import com.norterex.date.db.DbHelper;
import com.norterex.date.db.record.NearEventRecord;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.DateUtil;
import com.norterex.date.util.PreferenceUtil;
import com.norterex.date.util.ToastUtil;
import com.norterex.date.model.NearActivityList.Share;
import com.norterex.date.view.ScrollLoadListView;
import com.norterex.date.view.OnLastItemListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NearListActivity extends BaseActivity {
	TextView sortDateView, cityView;
	SwipeRefreshLayout swipeRefresh;
	ScrollLoadListView listView;
	View footerView;
	NearListAdapter adapter;
	/**
	 * Names offered by the city picker; this class starts with it empty.
	 */
	List<String> cityNames = new ArrayList<String>();
	String city;//城市
	/**
	 * page is reset to 1 by every refreshEvents call; tid starts from the saved preference, which
	 * defaults to 0.
	 */
	int page, tid;//选中TAB的ID
	LoadNearEventsTask loadTask;
	DateFilterTask dateFilterTask;
	/**
	 * Items shown in the list; loadNearEvents replaces this list rather than filling it.
	 */
	List<Share> nearEvents = new ArrayList<Share>();
	OnLastItemListener scrollLoadListener = new NearScrollListener(this);
	
	public static Intent createIntent(Context context, String selectDayWeek) {
		return new IntentBuilder().setClass(context, NearListActivity.class)
				.putExtra("extra_select_day_week", selectDayWeek).build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_list);
		setTitleRes(R.string.title_activity_near_list);
		EventBusHolder.getBus().register(this);
		
		cityView = (TextView) this.findViewById(R.id.textview_city);
		sortDateView = (TextView) this.findViewById(R.id.textview_sort_date);

		swipeRefresh = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh);
		listView = (ScrollLoadListView) this.findViewById(R.id.listview_near_list);
		View headerView = LayoutInflater.from(this).inflate(R.layout.header_near_list, listView, false);
		footerView = LayoutInflater.from(this).inflate(R.layout.list_item_common_footer, null);
		
		// The header is added as not selectable and occupies list position 0, so data items start
		// at position 1.
		listView.addHeaderView(headerView, null, false);
		listView.addFooterView(footerView);
		// The refresh spinner starts 80 px and ends 200 px from the top, with scaling turned off.
		swipeRefresh.setProgressViewOffset(false, 80, 200);
		
		// Defaults apply when no preference is saved: tab 0, city "全国" and sort label "发布时间".
		tid = PreferenceUtil.getInt("share_key_tid", 0);
		city = PreferenceUtil.getString("share_key_city", "全国");
		cityView.setText(city);
		cityView.setOnClickListener(new CityClickListener(this));
		sortDateView.setText(PreferenceUtil.getString("share_key_date_filter", "发布时间"));
		sortDateView.setOnClickListener(new SortClickListener(this));
		
		adapter = new NearListAdapter(this, this);
		listView.setAdapter(adapter);
		
		swipeRefresh.setColorSchemeResources(R.color.common_background);
		swipeRefresh.setOnRefreshListener(new RefreshListener(this));
		listView.setOnItemClickListener(new NearItemClickListener(this));
		
		// The city list and the first event page load at the same time.
		new CityListTask(this).start();
		refreshEvents();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusHolder.getBus().unregister(this);
	}
	
	@Subscribe
	public void onRefreshNearEvent(RefreshNearEvent event) {
		if (event.isRefresh()) {
			refreshEvents();
		}
	}
	
	/**
	 * The spinner is turned on before the task starts; loadTask always holds the most recently
	 * started task.
	 */
	final void refreshEvents() {
		swipeRefresh.setRefreshing(true);
		page = 1;
		loadTask = new LoadNearEventsTask(this);
		loadTask.start();
	}
	
	/**
	 * 显示选项：tab，城市，时间
	 * @param title
	 * @param values
	 * @param isTab
	 */
	final void showPicker(String title, List<String> values, boolean isTab) {
		// The dialog is shown before its list is filled. The click listener receives the dialog,
		// the isTab flag and the values, so one picker serves tabs, cities and dates.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_category, null);
		TextView titleView = (TextView)view.findViewById(R.id.textview_category_title);
		titleView.setText(title);
		AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
		ListView listView = (ListView) view.findViewById(R.id.listview_category);
		CityPickerAdapter cityPickerAdapter = new CityPickerAdapter(this, this);
		listView.setAdapter(cityPickerAdapter);
		listView.setOnItemClickListener(new CityPickItemClickListener(this, dialog, isTab, values));
		cityPickerAdapter.setItems(values);
	}
	
	/**
	 * 数据库保存附近活动
	 */
	final void saveNearEvents() {
		// All existing rows are removed first, before the transaction begins. The inserts commit
		// only if every save returns, and the finally block ends the transaction either way.
		new Delete().from(NearEventRecord.class).execute();
		
		int size = nearEvents.size();
		ActiveAndroid.beginTransaction();
		try {
			for (int i = 0; i < size; i++) {
				DbHelper.saveNearEvent(nearEvents.get(i));
			}
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}
	
	/**
	 * 数据库加载附近活动
	 */
	final void loadNearEvents() {
		// When the stored table is empty, a toast is shown and the adapter keeps its current
		// items.
		nearEvents = NearEventRecord.getAll();
		
		if (nearEvents.isEmpty()) {
			ToastUtil.showToast(this, "加载失败，请检查网络或稍后再试");
		} else {
			adapter.setItems(nearEvents);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the inflated category menu visible.
		getMenuInflater().inflate(R.menu.category, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Without the extra, today's date and short weekday are built in the same format. The
		// create screen is started with request code 1 and the currently selected group id.
		if (item.getItemId() == R.id.action_people) {
			// 创建活动
			// The day comes as "2015-03-08 日"; without it the new activity starts today.
			String selectDayWeek = getIntent().getStringExtra("extra_select_day_week");
			if (selectDayWeek == null) {
				Date today = new Date();
				selectDayWeek = DateUtil.formatDate(today) + " " + DateUtil.getWeekdayShort(today);
			}
			startActivityForResult(EventCreateActivity.createIntentForDay(this, selectDayWeek, CommonUtils.getSelectedGroupId()), 1);
		}
		// The superclass still receives every item, including the create action.
		return super.onOptionsItemSelected(item);
	}
}
