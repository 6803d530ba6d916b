/*
 * Quick event creation in a dialog for the day number passed to newInstance. While the fragment
 * exists it listens on the Otto bus for contact or group-member selections, shows each chosen
 * person as a tag, and stores their uids comma-joined in memberIds. The add-contacts button opens
 * SelectContactActivity with the current memberIds. The precise button hands the title, day,
 * selected group and members to EventCreateActivity. The quick-create button starts
 * FastCreateEventTask with the same values, but only when the title is non-empty.
 */
package com.norterex.date.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.libery.library_tag_view.TagView;
import cn.libery.library_tag_view.Tag;

import com.squareup.otto.Subscribe;
import com.norterex.date.MyApplication;
import com.norterex.date.R;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.db.record.GroupMemberRecord;
import com.norterex.date.event.ContactListEvent;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.GroupMemberListEvent;
import com.norterex.date.util.ToastUtil;

import java.util.List;

public class FastCreateEventFragment extends DialogFragment implements View.OnClickListener {

    private EditText titleEdit;
    /**
     * Comma-joined uids of the chosen people; empty until a selection arrives, and passed to every
     * create path.
     */
    String memberIds = "";
    TagView tagView;

    public FastCreateEventFragment() {
    }

    public static FastCreateEventFragment newInstance(String args) {
        Bundle bundle = new Bundle();
        bundle.putString("args_day_num", args);
        FastCreateEventFragment fragment = new FastCreateEventFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy rather than with the view, so a selection made in
        // SelectContactActivity, opened from this dialog, still reaches the fragment.
        EventBusHolder.getBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getBus().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the dialog title and asks for the keyboard to be shown, so typing starts at once
        // in the focused title field.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        View view = inflater.inflate(R.layout.fast_create, container, false);

        tagView = (TagView) view.findViewById(R.id.tag_view);
        titleEdit = (EditText) view.findViewById(R.id.title_edit);
        ImageButton contactIcon = (ImageButton) view.findViewById(R.id.add_contacts);
        ImageButton preciciseIcon = (ImageButton) view.findViewById(R.id.precise);
        ImageButton quickCreateIcon = (ImageButton) view.findViewById(R.id.quick_create);
        contactIcon.setOnClickListener(this);
        preciciseIcon.setOnClickListener(this);
        quickCreateIcon.setOnClickListener(this);
        titleEdit.requestFocus();
        return view;
    }

    @Subscribe
    public void onContactSelectEvent(ContactListEvent event){
        List<ContactRecord> contacts = event.getContacts();
        int len = contacts.size();
        tagView.removeAllTags();
        boolean isFirst = true;
        StringBuilder sb = new StringBuilder();
        // The tags and uids are rebuilt from the whole selection each time; isFirst puts commas
        // only between entries, so three contacts give "a,b,c".
        for (int i = 0; i < len; i++) {
            ContactRecord c = contacts.get(i);
            if (isFirst)
                isFirst = false;
            else
                sb.append(",");

            sb.append(c.uid);

            Tag tag = new Tag("@"+c.getDisplayName());
            tag.tagTextSize = 12;
            tag.radius = 6;
            tag.tagTextColor = getResources().getColor(R.color.tag_selected);
            tagView.addTag(tag);
        }
        // The remove listener gets the same contact list that built the tags.
        tagView.setOnTagClickListener(new ContactTagRemoveListener(this, contacts));
        // Replaced, not appended; onGroupMemberSelectEvent writes the same field, so whichever
        // selection arrived last is used.
        memberIds = sb.toString();
    }

    @Subscribe
    public void onGroupMemberSelectEvent(GroupMemberListEvent event){
        List<GroupMemberRecord> members = event.getMembers();
        int len = members.size();
        tagView.removeAllTags();
        boolean isFirst = true;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            GroupMemberRecord c = members.get(i);
            if (isFirst)
                isFirst = false;
            else
                sb.append(",");

            sb.append(c.uid);

            Tag tag = new Tag("@"+c.userNick);
            tag.tagTextSize = 12;
            tag.radius = 6;
            tag.tagTextColor = getResources().getColor(R.color.tag_selected);
            tagView.addTag(tag);
        }
        tagView.setOnTagClickListener(new GroupMemberTagRemoveListener(this, members));
        // Like the contact handler, this overwrites memberIds, here with the group members' uids.
        memberIds = sb.toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_contacts:
                // The current memberIds go to the picker, so it can start from the existing
                // selection.
                startActivity(SelectContactActivity.createIntent(getActivity(), memberIds, MyApplication.getInstance().getAccount().getSelectGroupId(), false));
                break;
            case R.id.precise:
                // The title is passed as typed, even empty, and the dialog closes once the editor
                // is started.
                startActivity(EventCreateActivity.createIntentFromContacts(
                        getActivity(), titleEdit.getText().toString(), getArguments().getString("args_day_num"),
                        MyApplication.getInstance().getAccount().getSelectGroupId(), memberIds));
                this.dismiss();
                break;
            case R.id.quick_create:
                // An empty title only shows a toast and leaves the dialog open; otherwise the task
                // starts and the dialog closes.
                if (!TextUtils.isEmpty(titleEdit.getText())) {
                    new FastCreateEventTask(this, getActivity()).executeParallel(titleEdit.getText().toString(),
                            getArguments().getString("args_day_num"), MyApplication.getInstance().getAccount().getSelectGroupId(), memberIds);
                    this.dismiss();
                } else {
                    ToastUtil.showToast("标题不能为空");
                }
				break;
			default:
				break;
		}
	}
}
