/*
 * Shows the signed-in account's avatar, nick and motto, and routes taps on six rows to other
 * screens or to a share sheet. Views are bound once in onCreateView, and showAccount refills them
 * from the application's account and a stored preference flag on each resume. A share choice comes
 * back from the sheet listener through access$2700 into shareApp. Logout is confirmed in a dialog
 * whose positive button is handled by LogoutConfirmListener.
 */
package com.norterex.date.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norterex.date.MyApplication;
import com.norterex.date.R;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.dialog.SheetDialogFactory;
import com.norterex.date.ui.AboutActivity;
import com.norterex.date.ui.ContactListActivity;
import com.norterex.date.ui.SettingsActivity;
import com.norterex.date.util.PreferenceUtil;
import com.norterex.date.util.WeChatShare;
import com.norterex.date.view.CircularAvatarView;

/**
 * Account tab. Shows the current account summary and links to the account info, contacts,
 * share, privacy, settings and about screens; logout is in the options menu.
 */
public class AccountFragment extends Fragment implements View.OnClickListener {

    /**
     * These four views are null until onCreateView runs; showAccount uses them from onResume,
     * which the fragment lifecycle calls after the view exists.
     */
    private CircularAvatarView avatarView;
    private TextView nameView;
    private TextView mottoView;
    private View contactsDot;

    public static AccountFragment newInstance() {
        AccountFragment instance = new AccountFragment();
        return instance;
    }

    /**
     * Static bridge so the sheet listener can reach the private share handler; 0 is a WeChat chat,
     * 1 is WeChat moments.
     */
    static void access$2700(AccountFragment fragment, int option) {
        fragment.shareApp(option);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; true would attach it twice.
        View root = inflater.inflate(R.layout.fragment_account, container, false);
        avatarView = (CircularAvatarView) root.findViewById(R.id.account_avatar);
        nameView = (TextView) root.findViewById(R.id.account_name);
        mottoView = (TextView) root.findViewById(R.id.account_motto);
        contactsDot = root.findViewById(R.id.account_item_contacts_dot);
        root.findViewById(R.id.account_avatar_item).setOnClickListener(this);
        root.findViewById(R.id.account_item_contacts).setOnClickListener(this);
        root.findViewById(R.id.account_item_share).setOnClickListener(this);
        root.findViewById(R.id.account_item_privacy).setOnClickListener(this);
        root.findViewById(R.id.account_item_settings).setOnClickListener(this);
        root.findViewById(R.id.account_item_about).setOnClickListener(this);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call the host never calls onPrepareOptionsMenu or onOptionsItemSelected
        // here, so the logout item would not appear.
        setHasOptionsMenu(true);
    }

    /**
     * Refreshed on every resume, so edits made in the account info screen show on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        showAccount();
    }

    private void showAccount() {
        AccountRecord me = MyApplication.getInstance().getAccount();
        // When no account is stored, the avatar, name and motto keep whatever they last showed,
        // but the contacts dot below is still updated.
        if (me != null) {
            avatarView.setAvatar(me.avatar, me.userNick);
            nameView.setText(me.userNick);
            // Null and empty mottos both show the placeholder string, so the motto line is never
            // blank.
            if (!TextUtils.isEmpty(me.motto)) {
                mottoView.setText(me.motto);
            } else {
                mottoView.setText(R.string.account_motto_empty);
            }
        }
        // The dot follows the new-user notice; ContactListActivity clears the flag when opened.
        boolean mobileNewUser = PreferenceUtil.getBoolean("share_key_mobile_new_user", false);
        // A missing key reads as false, so the dot stays hidden until the flag has been written as
        // true.
        contactsDot.setVisibility(mobileNewUser ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Cleared before inflating so that menus from other fragments do not pile up.
        menu.clear();
        // The menu is inflated with the activity's inflater, since onPrepareOptionsMenu receives
        // no inflater of its own.
        getActivity().getMenuInflater().inflate(R.menu.menu_account, menu);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the logout item is consumed here; any other id, including home, goes to the
        // superclass.
        switch (menuItem.getItemId()) {
            case R.id.menu_item_account_logout:
                showLogoutDialog();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View v) {
        // Only the six rows registered in onCreateView reach this switch; any other id falls to
        // the empty default and does nothing.
        switch (v.getId()) {
            case R.id.account_avatar_item:
                startActivity(new Intent(getActivity(), AccountInfoActivity.class));
                break;
            case R.id.account_item_contacts:
                startActivity(ContactListActivity.createIntent(getActivity()));
                break;
            case R.id.account_item_share:
                showShareSheet();
                break;
            case R.id.account_item_privacy:
                startActivity(new Intent(getActivity(), AccountPrivacyActivity.class));
                break;
            case R.id.account_item_settings:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.account_item_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            default:
        }
    }

    private void showShareSheet() {
        // The listener keeps this fragment, so a sheet choice calls access$2700 with its option,
        // and that calls shareApp.
        new SheetDialogFactory(getActivity(), new AccountTabListener(this)).createSecondSheet().show();
    }

    /**
     * Options 0 and 1 are passed through as the share target; any other option does nothing.
     */
    private void shareApp(int option) {
        switch (option) {
            case 0:
                WeChatShare.shareApp(getActivity(), 0);
                break;
            case 1:
                WeChatShare.shareApp(getActivity(), 1);
                break;
        }
    }

    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.account_logout_confirm);
        // Logout only happens when the positive button is pressed; the negative button has a null
        // listener and just dismisses the dialog.
        builder.setPositiveButton(R.string.ok, new LogoutConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }
}
