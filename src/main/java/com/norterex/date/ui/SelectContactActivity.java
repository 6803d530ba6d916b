/*
 * Picker that lists either the user's contacts or one group's members and pre-marks those whose
 * uid appears in the comma-separated EXTRA_IDS. On confirmation it posts the chosen records on the
 * event bus and finishes. onCreate reads EXTRA_GROUP, picks the mode and builds the matching
 * adapter and click listener. loadData and confirmSelection then branch on isGroupMode, so they
 * rely on onCreate having set up the adapter for that mode. EXTRA_SINGLE decides whether the title
 * bar also gets a refresh action.
 */
package com.norterex.date.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.norterex.date.IntentBuilder;
import com.norterex.date.R;
import com.norterex.date.adapter.ContactSelectAdapter;
import com.norterex.date.adapter.GroupMemberSelectAdapter;
import com.norterex.date.db.EventDbHelper;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.db.record.GroupMemberRecord;
import com.norterex.date.event.ContactListEvent;
import com.norterex.date.event.DisabledEvent;
import com.norterex.date.event.EnabledEvent;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.GroupMemberListEvent;
import com.norterex.date.model.wrapper.ContactSelectWrapper;
import com.norterex.date.model.wrapper.GroupMemberWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选取联系人
 */
public class SelectContactActivity extends BaseLoadingActivity {
    public final static String EXTRA_SINGLE = "extra_single";
    public final static String EXTRA_IDS = "extra_selected_contact_ids";
    public final static String EXTRA_GROUP = "group_select_id";
    boolean singleSelect;
    ContactSelectAdapter contactAdapter;
    GroupMemberSelectAdapter groupMemberAdapter;
    private String groupId;
    private boolean isGroupMode;

    /**
     * contactIds is a comma-separated uid list used for pre-selection, such as "u1,u3".
     * groupSelectId chooses between contact and member mode as onCreate describes.
     */
    public static Intent createIntent(Context context, String contactIds, String groupSelectId, boolean single) {
        return new IntentBuilder()
                .setClass(context, SelectContactActivity.class)
                .putExtra(EXTRA_IDS, contactIds)
                .putExtra(EXTRA_GROUP, groupSelectId)
                .putExtra(EXTRA_SINGLE, single)
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_select_contact);
        groupId = getIntent().getStringExtra(EXTRA_GROUP);
        singleSelect = getIntent().getBooleanExtra(EXTRA_SINGLE, false);

        // Single-select screens get a plain title; multi-select screens also get a refresh action
        // handled by SelectContactRefreshListener.
        if (singleSelect) {
            setTitleRes(R.string.contact_select_title);
        } else {
            setTitleResWithAction(R.string.contact_select_title, R.string.refresh, new SelectContactRefreshListener(this));
        }

        final ListView contactListView = (ListView) findViewById(R.id.contact_list_view);

        // With an empty or missing group id, neither adapter is created and nothing is loaded, so
        // the list stays empty.
        if (!TextUtils.isEmpty(groupId)) {

            // A group id of "1", or one equal to the current user's uid, selects the contact list;
            // any other non-empty id shows that group's members.
            if ("1".equals(groupId) || EventDbHelper.getCurrentUid().equals(groupId)) {

                contactAdapter = new ContactSelectAdapter(LayoutInflater.from(this));
                contactListView.setAdapter(contactAdapter);
                contactListView.setOnItemClickListener(new SelectContactItemClickListener(this));
                isGroupMode = false;

            } else {

                groupMemberAdapter = new GroupMemberSelectAdapter(LayoutInflater.from(this));
                contactListView.setAdapter(groupMemberAdapter);
                contactListView.setOnItemClickListener(new SelectMemberItemClickListener(this));
                isGroupMode = true;
            }
            loadData();
        }

    }

    /**
     * Each call rebuilds the wrappers from the database, marks only the ids from the launching
     * intent and replaces the adapter's items. An empty source table shows the no-contact message
     * instead of the list. Example: EXTRA_IDS "u1,u3" with members u1, u2 and u3 marks u1 and u3.
     * Ids that match nobody are ignored, and a repeated id just sets the same flag twice.
     */
    @Override
    protected void loadData() {
        if (isGroupMode) {
            List<GroupMemberRecord> groupMemberRecords = GroupMemberRecord.getAll(groupId);
            if (groupMemberRecords.isEmpty()) {
                showMessage(R.string.no_contact);
            } else {
                showContainer();
                // Stays an empty array when the extra is null or empty, so the inner loop marks
                // nothing.
                String[] selectedIds = new String[]{};
                String ids = getIntent().getStringExtra(EXTRA_IDS);
                if (!TextUtils.isEmpty(ids)) {
                    selectedIds = ids.split(",");
                }

                List<GroupMemberWrapper> grouplist = new ArrayList<>();
                for (GroupMemberRecord groupMember : groupMemberRecords) {
                    GroupMemberWrapper groupMemberWrapper = new GroupMemberWrapper();
                    groupMemberWrapper.setGroupMemberRecord(groupMember);
                    grouplist.add(groupMemberWrapper);
                    for (String selectedId : selectedIds) {
                        if (groupMember.uid.equals(selectedId)) {
                            groupMemberWrapper.setSelected(true);
                        }
                    }
                }
                groupMemberAdapter.setItems(grouplist);
            }
        } else {
            List<ContactRecord> contactRecords = ContactRecord.getAll();
            if (contactRecords.isEmpty()) {
                showMessage(R.string.no_contact);
            } else {
                showContainer();
                String[] selectedIds = new String[]{};
                String ids = getIntent().getStringExtra(EXTRA_IDS);
                if (!TextUtils.isEmpty(ids)) {
                    selectedIds = ids.split(",");
                }

                List<ContactSelectWrapper> list = new ArrayList<>();
                for (ContactRecord contact : contactRecords) {
                    ContactSelectWrapper wrapper = new ContactSelectWrapper();
                    wrapper.setContactRecord(contact);
                    list.add(wrapper);
                    for (String selectedId : selectedIds) {
                        if (contact.uid.equals(selectedId)) {
                            wrapper.setSelected(true);
                        }
                    }
                }
                contactAdapter.setItems(list);
            }
        }

    }

    /**
     * Every branch posts the selection for the current mode and then finishes; only the extra
     * event differs. A missing or other ShareEvent value (default 0) posts no extra event. The
     * selection is always posted before DisabledEvent or EnabledEvent.
     */
    final void confirmSelection() {
        // The "ShareEvent" extra values 1 and 2 post the selection for the current mode and
        // then a disabled or enabled event.
        if (getIntent().getIntExtra("ShareEvent", 0) == 1) {
            if (isGroupMode) {
                postGroupSelection();
            } else {
                postContactSelection();
            }
            EventBusHolder.getBus().post(new DisabledEvent(true));
            finish();
        } else if (getIntent().getIntExtra("ShareEvent", 0) == 2) {
            if (isGroupMode) {
                postGroupSelection();
            } else {
                postContactSelection();
            }
            EventBusHolder.getBus().post(new EnabledEvent(true));
            finish();
        } else {
            if (isGroupMode) {
                postGroupSelection();
            } else {
                postContactSelection();
            }
            finish();
        }
    }

    /**
     * Wraps the adapter's selected contacts in a ContactListEvent, the event type
     * SearchScheduleActivity subscribes to.
     */
    private void postContactSelection() {
        List<ContactRecord> selectedContacts = contactAdapter.getSelectedContacts();
        EventBusHolder.getBus().post(new ContactListEvent(selectedContacts));
    }


    /**
     * Posts a GroupMemberListEvent, which SearchScheduleActivity handles in
     * onGroupMemberSelectEvent.
     */
    private void postGroupSelection() {
        EventBusHolder.getBus().post(new GroupMemberListEvent(groupMemberAdapter.getSelectedMembers()));
    }

}
