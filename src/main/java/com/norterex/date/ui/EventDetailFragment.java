/*
 * Shows the details of one event: pictures, title, dates, address with a map button, alarm,
 * summary, members with sign-in counts, repeat rule and a status button. The factory methods store
 * either an event id, day number and optional start date, or a group id, in the arguments, and
 * onActivityCreated uses them to pick where the eventRecord comes from. Depending on that choice
 * it either starts an EventDetailLoader or reads the local record and calls populateViews at once.
 * populateViews needs the views found in onCreateView and a non-null eventRecord. It makes each
 * optional section visible only when that section's data is present.
 */
package com.norterex.date.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView.ScaleType;
import cn.lightsky.infiniteindicator.slideview.f;

import com.norterex.date.R;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.db.record.MemberListRecord;
import com.norterex.date.widget.AvatarHorizontalView;
import com.norterex.date.widget.EventDetailStatusButton;
import com.norterex.date.widget.ExpandListView;

import java.util.ArrayList;
import java.util.List;

public class EventDetailFragment extends Fragment {
	private View rootView;
	private TextView titleView; // 标题
	private TextView startDateView, endDateView;// 日期
	private TextView gpsIconView, addressView, mapButton; // GPS
	private TextView repeatView; // 循环周期
	private TextView alarmView; // 提醒时间
	private TextView summaryView; // 描述
	private AvatarHorizontalView avatarView; // 成员头像
	private ExpandListView memberListView;
	private MemberAdapter memberAdapter;
	private TextView signinCountView, totalCountView; // 参与人数
	
	/**
	 * Record rendered by populateViews; onActivityCreated assigns it from local lookups on every
	 * path except the one with a start date.
	 */
	EventRecord eventRecord;
	List<MemberListRecord> members;
	
	/**
	 * Copied from the arguments in onActivityCreated; which of eid and groupId is non-null decides
	 * how the record is loaded.
	 */
	String eid, dayNum, groupId;
	private String startDate;
	
	/**
	 * The keys written here are the same ones onActivityCreated reads back; passing a null
	 * startDate sends loading through the cached-record path keyed by dayNum.
	 */
	public static EventDetailFragment newInstance(String eid, String dayNum, String startDate) {
		EventDetailFragment fragment = new EventDetailFragment();
		
		Bundle args = new Bundle();
		args.putString("extra_args_eid", eid);
		args.putString("extra_args_dayNum", dayNum);
		args.putString("extra_args_start_date", startDate);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	/**
	 * Only the group id is stored, so eid reads back as null and onActivityCreated takes the group
	 * branch.
	 */
	public static EventDetailFragment newGroupInstance(String groupId) {
		EventDetailFragment fragment = new EventDetailFragment();
		
		Bundle args = new Bundle();
		args.putString("extra_args_group_id", groupId);
		fragment.setArguments(args);
		
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_event_detail, container, false);
		
		titleView = (TextView) rootView.findViewById(R.id.textview_title);
		startDateView = (TextView) rootView.findViewById(R.id.textview_start_date);
		endDateView = (TextView) rootView.findViewById(R.id.textview_end_date);
		gpsIconView = (TextView) rootView.findViewById(R.id.textview_gps_icon);
		addressView = (TextView) rootView.findViewById(R.id.textview_address);
		alarmView = (TextView) rootView.findViewById(R.id.textview_alarm);
		summaryView = (TextView) rootView.findViewById(R.id.textview_summary);
		mapButton = (TextView) rootView.findViewById(R.id.textview_map);
		avatarView = (AvatarHorizontalView) rootView.findViewById(R.id.avatar_horizontal_view);
		memberListView = (ExpandListView) rootView.findViewById(R.id.listview_member_status);
		memberListView.setDivider(getResources().getDrawable(R.drawable.common_divider));
		// The divider height is given in pixels, so the divider is one pixel thick.
		memberListView.setDividerHeight(1);
		repeatView = (TextView) rootView.findViewById(R.id.textview_repeat);
		signinCountView = (TextView) rootView.findViewById(R.id.textview_signin_count);
		totalCountView = (TextView) rootView.findViewById(R.id.textview_total_count);
		
		// Created here but attached to the list only in showMembers, and only when the event has
		// members.
		memberAdapter = new MemberAdapter(this, inflater);
		
		// Making the title focusable and requesting focus gives initial focus to the top of the
		// layout; showMembers also makes the member list non-focusable.
		titleView.setFocusable(true);
		titleView.requestFocus();
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Bundle.getString returns null for an absent key, so the arguments set by the other
		// factory method simply read as null here.
		eid = getArguments().getString("extra_args_eid");
		dayNum = getArguments().getString("extra_args_dayNum");
		startDate = getArguments().getString("extra_args_start_date");
		groupId = getArguments().getString("extra_args_group_id");
		
		// With a start date, the loader starts with version 0 and no local read. Without one, the
		// cached record is used directly when isCalculate is set; otherwise the loader refreshes
		// it and is passed the cached version.
		if (eid != null) {
			if (startDate != null) {
				new EventDetailLoader(this, getActivity(), 0).start(eid, startDate);
			} else {
				eventRecord = EventRecord.get(eid, dayNum);
				if (!eventRecord.isCalculate) {
					new EventDetailLoader(this, getActivity(), eventRecord.version).start(eid, dayNum);
				} else {
					populateViews();
				}
			}
		} else if (groupId != null) {
			// Group events always go through the loader, which is passed the version of the
			// locally stored group record.
			eventRecord = EventRecord.getByGroup(groupId);
			new EventDetailLoader(this, getActivity(), eventRecord.version).start(groupId);
		} else {
			// When neither id is present, the record is read from the no-network store by day
			// number and shown straight away.
			eventRecord = EventRecord.getByNoNetWork(dayNum);
			
			populateViews();
		}
	}
	
	/**
	 * 显示详情
	 */
	final void populateViews() {
		// Pictures show only for network events that have a first picture; pic2 and pic3 are
		// appended when non-null. For example, pic1 and pic3 set gives two slides, with pic3 at
		// index 1.
		if (eventRecord.pic1 != null && "1".equals(eventRecord.isNetwork)) {
			ArrayList<String> pics = new ArrayList<String>();
			pics.add(eventRecord.pic1);
			if (eventRecord.pic2 != null) {
				pics.add(eventRecord.pic2);
			}
			if (eventRecord.pic3 != null) {
				pics.add(eventRecord.pic3);
			}
			showPictures(pics);
		}
		
		titleView.setText(eventRecord.title);
		
		if (!TextUtils.isEmpty(eventRecord.start_date_show_text)) {
			startDateView.setVisibility(View.VISIBLE);
			startDateView.setText(eventRecord.start_date_show_text);
		}
		
		if (!TextUtils.isEmpty(eventRecord.end_date_show_text)) {
			endDateView.setVisibility(View.VISIBLE);
			endDateView.setText(eventRecord.end_date_show_text);
		}
		
		if (!TextUtils.isEmpty(eventRecord.gps_address)) {
			gpsIconView.setVisibility(View.VISIBLE);
			addressView.setVisibility(View.VISIBLE);
			addressView.setText(eventRecord.gps_address);
			
			// The map button needs both the address text and a gps value; an address without gps
			// shows the text only.
			if (eventRecord.gps != null) {
				mapButton.setVisibility(View.VISIBLE);
				mapButton.setOnClickListener(new MapClickListener(this));
			}
		}
		
		// Only a null check is made here, so an empty alarm_text still makes the row visible,
		// unlike the other sections, which use TextUtils.isEmpty.
		if (eventRecord.alarm_text != null) {
			alarmView.setVisibility(View.VISIBLE);
			alarmView.setText(eventRecord.alarm_text);
		}
		
		if (!TextUtils.isEmpty(eventRecord.summary)) {
			summaryView.setVisibility(View.VISIBLE);
			summaryView.setText(eventRecord.summary);
		}
		
		// Members are looked up by the record's eid, and the whole member section is skipped when
		// the list is empty.
		members = MemberListRecord.getAll(eventRecord.eid);
		if (members.size() > 0) {
			// Creators see sign-in progress, while others see only the total count, in blue. For a
			// creator with signinCount "3" and total 5, the two views read "3" and "/5人". When the
			// two counts are equal, only a single blue "5人" is shown.
			if ("1".equals(eventRecord.isCreator)) {
				showMembers();
				if (eventRecord.signinCount == null) { //签到人数未知
					signinCountView.setVisibility(View.VISIBLE);
					totalCountView.setVisibility(View.VISIBLE);
					signinCountView.setText(eventRecord.signinCount);
					totalCountView.setText(eventRecord.total_count+"人");
				} else if (eventRecord.signinCount.equals(eventRecord.total_count)) { //全部签到
					signinCountView.setVisibility(View.VISIBLE);
					signinCountView.setTextColor(getActivity().getResources().getColor(R.color.common_blue));
					signinCountView.setText(eventRecord.total_count+"人");
				} else {
					signinCountView.setVisibility(View.VISIBLE);
					totalCountView.setVisibility(View.VISIBLE);
					signinCountView.setText(eventRecord.signinCount);
					totalCountView.setText("/"+eventRecord.total_count+"人");
				}
			} else {
				signinCountView.setTextColor(getResources().getColor(R.color.common_blue));
				signinCountView.setVisibility(View.VISIBLE);
				signinCountView.setText(eventRecord.total_count+"人");
				showMembers();
			}
		}
		
		
		// Codes "1" to "6" select daily, weekly, monthly, yearly, workday and weekend labels. A
		// non-zero code outside that set leaves the row visible with its layout text, and a null
		// or "0" code hides it.
		if (eventRecord.repeat_type != null && !"0".equals(eventRecord.repeat_type)) {
			repeatView.setVisibility(View.VISIBLE);
			if ("1".equals(eventRecord.repeat_type)) {
				repeatView.setText("每天循环");
			}
			if ("2".equals(eventRecord.repeat_type)) {
				repeatView.setText("每周循环");
			}
			if ("3".equals(eventRecord.repeat_type)) {
				repeatView.setText("每月循环");
			}
			if ("4".equals(eventRecord.repeat_type)) {
				repeatView.setText("每年循环");
			}
			if ("5".equals(eventRecord.repeat_type)) {
				repeatView.setText("工作日循环");
			}
			if ("6".equals(eventRecord.repeat_type)) {
				repeatView.setText("周末循环");
			}
		} else {
			repeatView.setVisibility(View.GONE);
		}
		
		// The button is looked up again on every call and given the current record, so a later
		// populateViews rebinds it to the new record.
		EventDetailStatusButton statusButton = (EventDetailStatusButton) rootView.findViewById(R.id.button_status);
		statusButton.setEventRecord(eventRecord);
		statusButton.setOnRefreshSuccessListener(new StatusRefreshListener(this));
	}
	
	/**
	 * Replaces the avatar strip with the full member list; the items are set after the adapter is
	 * attached.
	 */
	private void showMembers() {
		avatarView.setVisibility(View.GONE);
		memberListView.setVisibility(View.VISIBLE);
		memberListView.setFocusable(false);
		memberListView.setAdapter(memberAdapter);
		memberAdapter.setItems(members);
		memberListView.setOnItemClickListener(new MemberItemClickListener(this));
	}
	
	/**
	 * Slides are added in list order. Each slide is built from its URL, the CenterCrop scale type,
	 * the placeholder colour and a PictureClickListener that holds the whole list and that slide's
	 * index.
	 */
	private void showPictures(ArrayList<String> pictures) {
		InfiniteIndicatorLayout indicator = (InfiniteIndicatorLayout) rootView.findViewById(R.id.indicator);
		indicator.setVisibility(View.VISIBLE);
        for (int i=0; i<pictures.size(); i++) {
        	String url = pictures.get(i);
			f slideView = new f(getActivity());
	        slideView.a(url)
	        		.a(ScaleType.CenterCrop)
	        		.a(R.color.slider_placeholder)
	        		.a(new PictureClickListener(this, pictures, i));
	        indicator.a(slideView);
        }
        // Called once, after every slide has been added to the indicator.
        indicator.setIndicatorPosition();
	}
}
