/*
 * Lists all locally stored contacts in sorted order, loading them through ContactListLoadTask on
 * creation and again on each NameEvent or UpdateEvent delivered by Otto. reloadContacts rebuilds
 * the shared contacts list from ContactRecord.getAll. The add-contact menu icon depends on a
 * preference flag that is cleared the first time the item is tapped.
 */
package com.norterex.date.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.squareup.otto.Subscribe;
import com.norterex.date.IntentBuilder;
import com.norterex.date.R;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.NameEvent;
import com.norterex.date.event.UpdateEvent;
import com.norterex.date.util.PreferenceUtil;
import com.norterex.date.widget.PinyinListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactListActivity extends BaseLoadingActivity {

    public static Intent createIntent(Context context) {
        return new IntentBuilder().setClass(context, ContactListActivity.class).build();
    }

    PinyinListView listView;
    ContactListAdapter adapter;
    /**
     * Filled in place by reloadContacts; it is cleared rather than replaced.
     */
    List<ContactRecord> contacts = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_contact_list);
        setToolbarTitle("好友");
        EventBusHolder.getBus().register(this);
        listView = (PinyinListView) findViewById(R.id.contactList);
        adapter = new ContactListAdapter(this, getLayoutInflater());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ContactItemClickListener(this));
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getBus().unregister(this);
    }

    @Override
    protected void loadData() {
        new ContactListLoadTask(this).execute();
    }

    @Subscribe
    public void onContactDeleteOtto(NameEvent event) {
        loadData();
    }

    @Subscribe
    public void onContactUpdateOtto(UpdateEvent event) {
        loadData();
    }

    /**
     * Sorted by ContactRecord's natural ordering; an empty store leaves the list empty.
     */
    final void reloadContacts() {
        contacts.clear();
        for (ContactRecord item : ContactRecord.getAll()) {
            contacts.add(item);
        }
        Collections.sort(contacts);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Cleared before inflating so the menu is not duplicated on each invalidation.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_contact_list, menu);
        boolean mobileNewUser = PreferenceUtil.getBoolean("share_key_mobile_new_user", false);
        // While the flag is true, the first item shows the find-friend icon; afterwards it shows
        // the add icon.
        if (mobileNewUser) {
            menu.getItem(0).setIcon(R.drawable.menu_find_friend);
        } else {
            menu.getItem(0).setIcon(R.drawable.menu_contact_add);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle;
        switch (item.getItemId()) {
            case R.id.add_contact:
                handle = true;
                startActivity(AddContactActivity.newIntent(this));
                // Clearing the flag and then invalidating the menu swaps the icon right away.
                PreferenceUtil.putBoolean("share_key_mobile_new_user", false);
                invalidateOptionsMenu();
                break;
            default:
                handle = super.onOptionsItemSelected(item);
                break;
        }
        return handle;
    }
}
