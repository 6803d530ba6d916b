/*
 * Tab bar of four fixed tabs bound to a ViewPager. setViewPager clears the bar, installs a page
 * listener that marks the selected tab, and inflates the tabs. Every tab click goes through one
 * shared dispatcher, which notifies the click callback and switches the pager. The remaining
 * methods change one tab's date, badge, dot or popup by child index, so they rely on setViewPager
 * having run with an adapter first.
 */
package com.norterex.date.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norterex.date.R;

public class TabBarLayout extends LinearLayout {

	/**
	 * These fields are package-private so that the tab listeners in this package can read and
	 * update them.
	 */
	ViewPager pager;
	/**
	 * Index of the last page the page listener reported as selected; it starts at 0.
	 */
	int preSelectedTab;
	MainSelectCallback tabClickedListener;
	MainPageCallback tabSelectedListener;
	
	public TabBarLayout(Context context) {
		this(context, null);
	}
	
	public TabBarLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TabBarLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Removing all views first stops a second call from adding a second set of tabs. With a null
	 * pager or no adapter, the bar is left empty and no listener is set.
	 */
	public void setViewPager(ViewPager pager) {
		removeAllViews();
		this.pager = pager;
		if (pager != null && pager.getAdapter() != null) {
			pager.setOnPageChangeListener(new TabBarPageListener(this));
			initTabs();
		}
	}
	
	/**
	 * Writes the day number into the first tab's date label, so day 5 shows "5"; this fails if the
	 * tabs were never created.
	 */
	public void setToday(int day) {
		View tabView = getChildAt(0);
		TextView dateText = (TextView) tabView.findViewById(R.id.tab_date);
		dateText.setText("" + day);
	}
	
	public void setBadgeCount(int index, int count) {
		// Indexes outside the four tabs are ignored.
		if (index < 0 || index >= 4) {
			return;
		}
		View tabView = getChildAt(index);
		TextView badgeText = (TextView) tabView.findViewById(R.id.tab_badge_count);
		if (badgeText != null) {
			if (count > 0) {
				// Counts above 99 show an ellipsis: 99 shows "99", while 100 shows "...".
				final String counts = count <= 99 ? String.valueOf(count) : "...";
				badgeText.setVisibility(View.VISIBLE);
				badgeText.setText(counts);
			}
			else {
				badgeText.setVisibility(View.GONE);
			}
		}
	}
	
	public void setTabDotVisible(int index, boolean visible) {
		if (index < 0 || index >= 4) {
			return;
		}
		View tabView = getChildAt(index);
		// Tab layouts that have no dot view are skipped.
		View dotView = tabView.findViewById(R.id.tab_dot);
		if (dotView != null) {
			if (visible) {
				dotView.setVisibility(View.VISIBLE);
			}
			else {
				dotView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Shows a tip popup above the given tab; passing false does nothing, so it does not dismiss a
	 * popup that is already open.
	 */
	public void showTipPopup(int index, boolean show) {
		if (index < 0 || index >= 4) {
			return;
		} 
		int[] location = new int[2];
		if (show) {
			View targetView = getChildAt(index);
			targetView.getLocationOnScreen(location);
			PopupWindow popup = new PopupWindow(targetView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			// Zero specs mean unspecified, so the tab reports its natural size.
			targetView.measure(0, 0);
			// Setting a background lets outside taps dismiss the popup.
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.setOutsideTouchable(true);
			int width = targetView.getMeasuredWidth();
			int height = targetView.getMeasuredHeight();
			View view = LayoutInflater.from(targetView.getContext()).inflate(R.layout.popup_view_enroll, null);
			popup.setContentView(view);
			// Places the popup a third of the way across the tab plus 10 pixels, and one tab
			// height plus 24 pixels above it. A tab at (300, 1700) sized 120x100 gives (350,
			// 1576).
			int x = location[0] + (width / 3) + 10;
			int y = location[1] - height - 24;
			popup.showAtLocation(targetView, Gravity.NO_GRAVITY, x, y); 
		}
	}
	
	/**
	 * Inflates the four tab layouts in a fixed order and gives each zero width and weight 1, so
	 * they share the width equally. All four get the one shared dispatcher. The first tab's date
	 * and title start selected.
	 */
	private void initTabs() {
		TabClickDispatcher clicker = new TabClickDispatcher(this);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View tabView = inflater.inflate(R.layout.main_tab_first, this, false);
		// Inflating with this bar as root but not attaching gives LinearLayout params, which makes
		// this cast valid.
		LayoutParams params = (LayoutParams) tabView.getLayoutParams();
		params.width = 0;
		params.weight = 1.0f;
		tabView.setOnClickListener(clicker);
		addView(tabView);
		tabView.findViewById(R.id.tab_date).setSelected(true);
		tabView.findViewById(R.id.tab_title).setSelected(true);
		
		tabView = inflater.inflate(R.layout.main_tab_dynamic, this, false);
		params = (LayoutParams) tabView.getLayoutParams();
		params.width = 0;
		params.weight = 1.0f;
		tabView.setOnClickListener(clicker);
		addView(tabView);
		
		tabView = inflater.inflate(R.layout.main_tab_notify, this, false);
		params = (LayoutParams) tabView.getLayoutParams();
		params.width = 0;
		params.weight = 1.0f;
		tabView.setOnClickListener(clicker);
		addView(tabView);
		
		tabView = inflater.inflate(R.layout.main_tab_profile, this, false);
		params = (LayoutParams) tabView.getLayoutParams();
		params.width = 0;
		params.weight = 1.0f;
		tabView.setOnClickListener(clicker);
		addView(tabView);
	}
	
	public int getPreSelectedTab() {
		return preSelectedTab;
	}
	
	public void setOnTabClickedListener(MainSelectCallback callback) {
		tabClickedListener = callback;
	}
	
	public void setOnTabSelectedListener(MainPageCallback callback) {
		tabSelectedListener = callback;
	}
	
}
