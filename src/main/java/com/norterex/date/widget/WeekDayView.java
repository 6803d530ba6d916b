/*
 * Row of seven weekday labels inflated from a layout. setWeekDayStart fills them with
 * one-character day names, starting from either Sunday or Monday.
 */
package com.norterex.date.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norterex.date.R;

import java.util.Calendar;

public class WeekDayView extends LinearLayout {
	
	private TextView dayLabel1;
	private TextView dayLabel2;
	private TextView dayLabel3;
	private TextView dayLabel4;
	private TextView dayLabel5;
	private TextView dayLabel6;
	private TextView dayLabel7;

	public WeekDayView(Context context) {
		super(context);
		initViews(context);
	}
	
	public WeekDayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	private void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflates into this view, so the labels become its children and the lookups below can
		// find them.
		inflater.inflate(R.layout.calendar_weekday_label, this);
		dayLabel1 = (TextView) findViewById(R.id.calendar_weekday_label_1);
		dayLabel2 = (TextView) findViewById(R.id.calendar_weekday_label_2);
		dayLabel3 = (TextView) findViewById(R.id.calendar_weekday_label_3);
		dayLabel4 = (TextView) findViewById(R.id.calendar_weekday_label_4);
		dayLabel5 = (TextView) findViewById(R.id.calendar_weekday_label_5);
		dayLabel6 = (TextView) findViewById(R.id.calendar_weekday_label_6);
		dayLabel7 = (TextView) findViewById(R.id.calendar_weekday_label_7);
	}

	/**
	 * Takes a Calendar day constant. Any value other than SUNDAY or MONDAY leaves the labels with
	 * whatever text the layout gave them.
	 */
	public void setWeekDayStart(int weekday) {
		switch (weekday) {
		case Calendar.SUNDAY:
			dayLabel1.setText("日");
			dayLabel2.setText("一");
			dayLabel3.setText("二");
			dayLabel4.setText("三");
			dayLabel5.setText("四");
			dayLabel6.setText("五");
			dayLabel7.setText("六");
			break;
		// A Monday start moves Sunday's label to the last position.
		case Calendar.MONDAY:
			dayLabel1.setText("一");
			dayLabel2.setText("二");
			dayLabel3.setText("三");
			dayLabel4.setText("四");
			dayLabel5.setText("五");
			dayLabel6.setText("六");
			dayLabel7.setText("日");
			break;
		}
	}
	
}
