/*
 * Supplies the four main-screen pages to a ViewPager in a fixed order: calendar, group list,
 * messages and account. The calendar and messages fragments are taken from the activity, so they
 * must be set before this constructor runs. The other two are created here.
 */
package com.norterex.date.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norterex.date.ui.account.AccountFragment;
import com.norterex.date.ui.calendargroup.GroupListFragment;

import java.util.ArrayList;
import java.util.List;

class MainPagerAdapter extends FragmentPagerAdapter {
    final MainActivity activity;
    /**
     * Positions index straight into this list, so tab indexes used elsewhere must follow this
     * order.
     */
    private final List<Fragment> fragments = new ArrayList();

    public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        this.fragments.add(activity.calendarFragment);
        this.fragments.add(GroupListFragment.newInstance());
        this.fragments.add(activity.messagesFragment);
        this.fragments.add(AccountFragment.newInstance());
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
