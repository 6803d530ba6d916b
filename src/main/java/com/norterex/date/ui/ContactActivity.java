/*
 * Shows one contact's profile, opened either with a serialized Contact, shown at once, or with a
 * uid that LoadContactTask loads in the background. For friends, bindContactInfo wires the note
 * row, phone row and authorization switch, and the options menu offers deletion. For non-friends
 * the message group section is hidden and no menu entries are added. Renaming goes through a
 * dialog into saveNoteName, which updates the local ContactRecord. Deleting closes ChatActivity
 * and sends out a NameEvent that ContactListActivity listens for.
 */
package com.norterex.date.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.TextView;

import com.norterex.date.IntentBuilder;
import com.norterex.date.R;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.NameEvent;
import com.norterex.date.model.Contact;
import com.norterex.date.util.ActivityStack;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.DialogUtil;
import com.norterex.date.view.CircularAvatarView;
import com.norterex.date.widget.ClearEditText;
import com.norterex.date.widget.ContactDetailStatusButton;

public class ContactActivity extends BaseLoadingActivity implements View.OnClickListener {

    /**
     * Entry point by uid; loadData checks this extra first.
     */
    public static Intent createIntent(Context context, String uid) {
        return new IntentBuilder().setClass(context, ContactActivity.class).putExtra("extra_dest_uid", uid).build();
    }

    /**
     * Entry point with a full Contact; the Contact must be Serializable to travel in the Intent.
     */
    public static Intent createIntent(Context context, Contact contact) {
        return new IntentBuilder().setClass(context, ContactActivity.class).putExtra("extra_contact", contact).build();
    }

    Contact contact;
    SwitchCompat authorizeSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_contact);
        setToolbarTitle("个人详情");
        loadData();
    }

    @Override
    protected void loadData() {
        // The uid extra takes precedence. With neither extra present, the load task starts with a
        // null uid.
        String uid = getIntent().getStringExtra("extra_dest_uid");
        if (uid == null) {
            contact = (Contact) getIntent().getSerializableExtra("extra_contact");
            if (contact != null) {
                showContact();
                return;
            }
        }
        showContent();
        new LoadContactTask(this).execute(uid);
    }

    /**
     * invalidateOptionsMenu makes onPrepareOptionsMenu run again now that contact is set, so
     * friends get the delete entry.
     */
    final void showContact() {
        showContainer();
        bindContactInfo();
        invalidateOptionsMenu();
    }

    private void bindContactInfo() {
        CircularAvatarView avatarView = (CircularAvatarView) findViewById(R.id.avatar);
        avatarView.setAvatar(contact.avatar, contact.getDisplayName());
        avatarView.setOnClickListener(this);

        // The "more" row appears only when company or school is set, matching what
        // ContactMoreActivity displays.
        if (!TextUtils.isEmpty(contact.company) || !TextUtils.isEmpty(contact.school)) {
            findViewById(R.id.more).setVisibility(View.VISIBLE);
            findViewById(R.id.more).setOnClickListener(this);
        }

        String provCity = contact.getProvCity();
        if (TextUtils.isEmpty(provCity)) {
            provCity = "可能住在火星吧";
        }
        ((TextView) findViewById(R.id.address)).setText(provCity);

        String autograph = contact.motto;
        if (TextUtils.isEmpty(autograph)) {
            autograph = "Ta很懒哎，什么都没留下";
        }
        ((TextView) findViewById(R.id.autograph)).setText(autograph);

        if (contact.isMyFriend()) {
            findViewById(R.id.noteRL).setOnClickListener(this);
            // The phone is shown only if it appears among the device's contact numbers, otherwise
            // its row is hidden; an empty phone leaves the row untouched.
            if (!TextUtils.isEmpty(contact.phone)) {
                if (CommonUtils.joinPhoneNumbers(CommonUtils.getContactPhoneMap(this)).contains(contact.phone)) {
                    ((TextView) findViewById(R.id.phone)).setText(contact.phone);
                } else {
                    findViewById(R.id.phoneRL).setVisibility(View.GONE);
                }
            }
            authorizeSwitch = (SwitchCompat) findViewById(R.id.authorizeSwitch);
            // On when authorization is one-way or mutual.
            authorizeSwitch.setChecked(contact.isAuthorizeTo() || contact.isAuthorizeEach());
            // The listener is attached after setChecked, so setting the initial state does not
            // trigger it.
            authorizeSwitch.setOnCheckedChangeListener(new AuthorizeCheckListener(this));
        } else {
            findViewById(R.id.messageGroupView).setVisibility(View.GONE);
        }
        setNickText(contact.noteName);

        ContactDetailStatusButton statusButton = (ContactDetailStatusButton) findViewById(R.id.statusButton);
        statusButton.setContact(contact);
    }

    /**
     * A non-empty note name becomes the main title with the real nick shown below it; otherwise
     * the nick is the title. A gender icon is drawn to the right, or none for unknown gender.
     */
    private void setNickText(String contactNoteName) {
        TextView nickView = (TextView) findViewById(R.id.nick);
        TextView userNickView = (TextView) findViewById(R.id.userNick);
        if (!TextUtils.isEmpty(contactNoteName)) {
            nickView.setText(contactNoteName);
            userNickView.setVisibility(View.VISIBLE);
            userNickView.setText("昵称：" + contact.userNick);
        } else {
            nickView.setText(contact.userNick);
            userNickView.setVisibility(View.GONE);
        }
        if (contact.isFemale()) {
            nickView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_female_light, 0);
        } else if (contact.isMale()) {
            nickView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_male_light, 0);
        } else {
            nickView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * The screen updates even when no local record exists; the database and refresh event are
     * touched only when a record is found.
     */
    final void saveNoteName(String noteName) {
        setNickText(noteName);
        ContactRecord contactDb = ContactRecord.get(contact.uid);
        if (contactDb != null) {
            contactDb.noteName = noteName;
            contactDb.save();
            CommonUtils.postRefreshEvent();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.noteRL:
                showNoteDialog();
                break;
            case R.id.more:
                startActivity(ContactMoreActivity.createIntent(this, contact));
                break;
            case R.id.avatar:
                DialogUtil.showUserAvatar(getSupportFragmentManager(), contact.avatar);
                break;
            default:
                break;
        }
    }

    private void showDeleteConfirm() {
        new AlertDialog.Builder(this).setTitle("确认删除")
                .setPositiveButton(R.string.ok, new DeleteContactClickListener(this))
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    /**
     * The NameEvent carries the easemob name; ContactListActivity's NameEvent handler reloads its
     * list on receipt.
     */
    final void deleteFriend() {
        ActivityStack.getInstance().finishActivity(ChatActivity.class);
        EventBusHolder.getBus().post(new NameEvent(contact.easemobName));
    }

    /**
     * 设置备注
     */
    private void showNoteDialog() {
        // Prefills the current display name with the cursor at the end; SoftInputFocusListener
        // receives the dialog to manage the keyboard on focus.
        final LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.alert_dialog_rename, null);
        final ClearEditText noteEditText = (ClearEditText) dialogView.findViewById(R.id.edit_note);
        noteEditText.setText(contact.getDisplayName());
        Editable editable = noteEditText.getText();
        int charSequence = editable.length();
        noteEditText.setSelection(charSequence);

        AlertDialog dialog =
                new AlertDialog.Builder(this).setTitle("设置备注").setView(dialogView)
                        .setPositiveButton(R.string.ok, new RenameContactClickListener(this, noteEditText))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
        noteEditText.setOnFocusChangeListener(new SoftInputFocusListener(this, dialog));

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Cleared each time so repeated invalidation does not stack duplicate entries.
        menu.clear();
        if (contact != null && contact.isMyFriend()) {
            SubMenu subMenu = menu.addSubMenu("更多");
            // Item id 1 is what onOptionsItemSelected checks to show the delete confirmation.
            subMenu.add(1, 1, 1, "删除好友");
            MenuItem item = subMenu.getItem();
            item.setIcon(R.drawable.overflow);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        } else {
            return super.onPrepareOptionsMenu(menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                showDeleteConfirm();
                break;
            default:
                break;
        }
        // Always passed on to super, even after handling id 1.
        return super.onOptionsItemSelected(item);
    }
}
