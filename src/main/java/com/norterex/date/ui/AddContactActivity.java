/*
 * Lists the phone's contacts so the user can add them, with a header offering manual phone entry
 * and an import sheet. onCreate builds the list, its header and adapter, then starts
 * AddContactMobileLoadTask; the load task and the item and option listeners call back into the
 * package-private members here. buildWrappers joins loaded contacts with a phone-to-name map,
 * setEmptyViewVisible swaps in a no-data hint, and shareToWeChat forwards a sheet choice to
 * WeChatShare.
 */
package com.norterex.date.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norterex.date.IntentBuilder;
import com.norterex.date.R;
import com.norterex.date.dialog.SheetDialogFactory;
import com.norterex.date.model.Contact;
import com.norterex.date.model.wrapper.MobileContactWrapper;
import com.norterex.date.util.WeChatShare;
import com.norterex.date.widget.ClearEditText;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AddContactActivity extends BaseActivity implements View.OnClickListener {

    AddContactAdapter adapter;


    public static Intent newIntent(Context context) {
        return new IntentBuilder()
                .setClass(context, AddContactActivity.class)
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_addcontact);
        setTitleRes(R.string.title_add_contact);

        ListView listView = (ListView) this.findViewById(R.id.contact_list_view);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating against listView with attach false gives the header the list's layout params
        // without adding it twice.
        View headerView = inflater.inflate(R.layout.header_add_contact, listView, false);
        headerView.findViewById(R.id.header_phone_number).setOnClickListener(this);
        headerView.findViewById(R.id.header_additional_group).setOnClickListener(this);
        // The header is not selectable as a list item, so its own two rows take the clicks, and
        // item positions reported to AddContactItemClickListener count the header as position 0.
        listView.addHeaderView(headerView, null, false);
        adapter = new AddContactAdapter(this, inflater);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AddContactItemClickListener(this, listView));

        loadContacts();
    }

    private void loadContacts(){
        AddContactMobileLoadTask task = new AddContactMobileLoadTask(this);
        // Contacts arrive later through the task; nothing is loaded synchronously here.
        task.executeParallel(new Void[0]);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_phone_number:
                showPhoneInputDialog();
                break;

            case R.id.header_additional_group:
                showImportDialog();
                break;
        }
    }

    private void showImportDialog() {
        final SheetDialogFactory f = new SheetDialogFactory(this, new AddContactOptionListener(this));
        f.createSecondSheet().show();
    }

    /**
     * Sheet positions 0 and 1 pass straight through as WeChatShare.shareApp's second argument; any
     * other position does nothing.
     */
    void shareToWeChat(int position) {
        switch (position) {
            case 0:
                WeChatShare.shareApp(this, 0);
                break;
            case 1:
                WeChatShare.shareApp(this, 1);
                break;
        }
    }

    /**
     * Hiding sets only the outer message_layout to GONE, so the icon and texts keep the visibility
     * and content set when it was last shown.
     */
    void setEmptyViewVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.message_layout).setVisibility(View.VISIBLE);
            ImageView iconView = (ImageView) findViewById(R.id.message_icon);
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.ic_add_contact);

            TextView messageView = (TextView) findViewById(R.id.message_title);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(R.string.hint_no_mobile_data);

            messageView = (TextView) findViewById(R.id.message_description);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(R.string.hint_grant_permission);
        } else {
            findViewById(R.id.message_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Returns one wrapper per contact, in input order; a null list or null map gives an empty
     * list. Each contact's phone is compared with every map key, so contact phone "p1" and map
     * {"p1" -> "n1"} give phoneName "n1", while an unmatched contact keeps phoneName null.
     */
    List<MobileContactWrapper> buildWrappers(List<Contact> mobileContacts, Map<String, String> contactMap) {
        List<MobileContactWrapper> result = new LinkedList<MobileContactWrapper>();
        if (mobileContacts == null || contactMap == null) {
            return result;
        }

        MobileContactWrapper wrapper;
        for (Contact contact : mobileContacts) {
            wrapper = new MobileContactWrapper();
            wrapper.contact = contact;
            for (String phone : contactMap.keySet()) {
                if (phone != null && phone.equals(contact.phone)) {
                    wrapper.phoneName = contactMap.get(phone);
                }
            }

            result.add(wrapper);
        }

        return result;
    }

    /**
     * The view is inflated with no parent because the dialog supplies one; the keypad is limited
     * to phone input and AddContactConfirmListener reads the entered number from the
     * ClearEditText.
     */
    private void showPhoneInputDialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_phone_input, null);
        final ClearEditText phone = (ClearEditText) v.findViewById(R.id.phone);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("手机号码")
                .setView(v)
                .setPositiveButton(R.string.button_confirm, new AddContactConfirmListener(this, phone))
                .setNegativeButton(R.string.button_cancel, null)
                .show();
        // The focus listener is attached after show() because it needs the dialog instance that
        // show() returns.
        phone.setOnFocusChangeListener(new FocusSoftInputListener(this, dialog));
    }

}
