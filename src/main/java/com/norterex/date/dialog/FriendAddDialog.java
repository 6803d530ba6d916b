/*
 * Starts a friend request for either a known contact or an em name. addFriend sends at once or
 * first shows a dialog prefilled with a greeting built from the account's nickname. Confirming
 * that dialog calls addByEmName, which resolves the uid and phone and sends them with the edited
 * text. Every send runs an AddFriendTask, whose result reaches resultListener, so the
 * builder-style setters must be called before addFriend.
 */
package com.norterex.date.dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.norterex.date.MyApplication;
import com.norterex.date.R;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.model.Contact;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.ToastUtil;
import com.norterex.date.widget.ClearEditText;

/**
 * Add new friend, and send verify request by specified contact or em name.
 * Show a dialog to ask for input the apply info, if the contact needs verify.
 */
public class FriendAddDialog {
    /**
     * Set only when the verification dialog is built. sendRequest reads it, so it must run only
     * after that dialog exists.
     */
    private ClearEditText nickInput;
    private Activity activity;
    private Contact contact;
    private String emName;
    /**
     * Package-private so that AddFriendTask can report through it; it may be null.
     */
    ResultListener resultListener;

    public FriendAddDialog(Activity activity) {
        this.activity = activity;
    }

    public FriendAddDialog setEmName(String emName) {
        this.emName = emName;
        return this;
    }

    public FriendAddDialog setContact(Contact contact) {
        this.contact = contact;
        return this;
    }

    /**
     * Shows the apply dialog when there is no contact or it needs verification (friendSwitch 0).
     * A contact whose friendSwitch is 1 is added straight away, with no comment text.
     */
    public void addFriend() {
        if (contact == null || contact.friendSwitch == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.fragment_insert_nick, null);
            nickInput = (ClearEditText) view.findViewById(R.id.et_new_nick);
            // getAccount must return a record here, since userNick is read from it without a
            // check.
            AccountRecord accountInfo = MyApplication.getInstance().getAccount();
            nickInput.setText("我是" + accountInfo.userNick);
            // Puts the cursor after the prefilled greeting so the user can keep typing.
            nickInput.setSelection(nickInput.getText().length());
            new AlertDialog.Builder(activity).setTitle("好友验证申请")
                    .setMessage("对方通过验证，即可互相聊天")
                    .setView(view)
                    .setPositiveButton(R.string.confirm, new FriendAddClickListener(this))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            requestAddContact(contact);
        }
    }

    private void requestAddContact(Contact contact) {
        // The phone is passed through getContactNameByPhone and sent as the second parameter,
        // matching what sendRequest does.
        String phone = CommonUtils.getContactNameByPhone(activity, contact.phone);
        new AddFriendTask(this, activity).executeParallel(contact.uid, phone, null);
    }

    final void addByEmName() {
        // A set contact wins over emName. With neither set, nothing is sent and no toast is shown.
        if (contact != null) {
            sendRequest(contact.uid, contact.phone);
        } else if (emName != null) {
            // The em name is looked up in the local contact records; a miss shows a failure toast
            // and sends nothing.
            ContactRecord record = ContactRecord.getByEMName(emName);
            if (record != null) {
                sendRequest(record.uid, record.phone);
            } else {
                ToastUtil.showToast("操作失败，对方不在你的好友通讯录中");
            }
        }
    }

    /**
     * uid, converted phone and comment become the three params that AddFriendTask.fetch passes to
     * inviteFriend, in that order.
     */
    private void sendRequest(String uid, String ph) {
        String phone = CommonUtils.getContactNameByPhone(activity, ph);
        String comment = nickInput.getText().toString();
        new AddFriendTask(this, activity).executeParallel(uid, phone, comment);
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }
}
