/*
 * Hosts a ScheduleFragment for the date passed in the launch intent and lets the user filter it by
 * group. Tapping the toolbar's group area opens a full-screen popup listing an all-groups entry, a
 * personal entry and every stored group, with the account's current choice marked. Selection and
 * dismissal are handled by separate listener classes that receive this activity, the adapter and
 * the popup. The options menu opens schedule search.
 */
package com.norterex.date.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norterex.date.IntentBuilder;
import com.norterex.date.R;
import com.norterex.date.adapter.GroupSelectAdapter;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.model.wrapper.GroupSelectWrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleListActivity extends BaseActivity implements View.OnClickListener {

    ScheduleFragment scheduleFragment;
    TextView titleView;
    ImageView filterIcon;

    /**
     * The date travels as a serializable extra under "extra_date", which onCreate reads back.
     */
    public static Intent createIntent(Context context, Date currentDate) {
        return new IntentBuilder()
                .setClass(context, ScheduleListActivity.class)
                .putExtra("extra_date", currentDate).build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_details);
        initToolbar();
        // The date is handed to the fragment before the transaction commits, so it is set before
        // the fragment's views and first load.
        Date date = (Date) getIntent().getSerializableExtra("extra_date");
        scheduleFragment = ScheduleFragment.newInstance();
        scheduleFragment.setCurrentDate(date);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, scheduleFragment).commit();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.ll_group_selected).setOnClickListener(this);
        titleView = (TextView)toolbar.findViewById(R.id.title);
        filterIcon = (ImageView)toolbar.findViewById(R.id.filter_icon);
        // The action bar title is hidden because titleView, updated through setToolbarTitle, shows
        // the text instead.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back_up);
        }
    }

    public void setToolbarTitle(String title){
        titleView.setText(title);
    }

    /**
     * The filter icon switches to its active state while the popup is open; the dismiss listener
     * receives this activity.
     */
    private void showGroupPopup(View toolbar){
        AccountRecord me = AccountRecord.getMe();
        filterIcon.setImageResource(R.drawable.ic_filter_on);
        View contentView = LayoutInflater.from(this).inflate(R.layout.group_popup,null);
        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAsDropDown(toolbar);
        popupWindow.setOnDismissListener(new ScheduleListDismissListener(this));
        ListView filterList = (ListView)contentView.findViewById(R.id.filter_list);
        List<GroupRecord> groupRecords = GroupRecord.getAll();
        // Synthetic all-groups entry with id "1", the value ScheduleFragment treats as every
        // group.
        GroupRecord allRecord = new GroupRecord();
        allRecord.groupName = getString(R.string.schedule_all);
        allRecord.groupId = "1";
        allRecord.color = "0x1";
        // Personal entry using the account's uid as its group id.
        GroupRecord meRecord = new GroupRecord();
        meRecord.groupName = getString(R.string.me);
        meRecord.groupId = me.uid;
        meRecord.color = "0x1";
        // Both synthetic entries are inserted at the top, all-groups first, ahead of the stored
        // groups.
        groupRecords.add(0,allRecord);
        groupRecords.add(1,meRecord);
        GroupSelectAdapter filterAdapter = new GroupSelectAdapter(this);
        filterList.setAdapter(filterAdapter);
        List<GroupSelectWrapper> filterWrappers = new ArrayList<GroupSelectWrapper>();
        for (int i=0;i<groupRecords.size();i++) {
            GroupRecord groupRecord = groupRecords.get(i);
            GroupSelectWrapper filterWrapper = new GroupSelectWrapper();
            filterWrapper.setGroupRecord(groupRecord);
            filterWrappers.add(filterWrapper);
            // Marks the row whose id equals the account's saved selection, so the current filter
            // appears selected.
            if(me.getSelectGroupId().equals(groupRecord.groupId)){
                filterWrapper.setSelected(true);
            }
        }
        filterAdapter.setItems(filterWrappers);
        filterList.setOnItemClickListener(new GroupSelectItemListener(this,filterAdapter,me,filterWrappers,popupWindow));
        // Touches on the popup's content view go to a listener that receives the popup, so
        // touching outside the list can dismiss it.
        contentView.setOnTouchListener(new PopupTouchDismissListener(this,popupWindow));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_group_selected:
                showGroupPopup(v);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_schedule_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean calledNativeMethod = false;
        switch (item.getItemId()) {
            case R.id.action_search:
                calledNativeMethod = true;
                startActivity(SearchScheduleActivity.createIntent(this));
                break;
            default:
                break;
        }
        // Only the search item is consumed here; other items, including home-as-up, fall through
        // to the superclass.
        return calledNativeMethod ? true : super.onOptionsItemSelected(item);
    }
}
