/*
 * Watches the login phone field. On each change it looks up a cached avatar for that number and
 * shows either that avatar or the default portrait. It also shows the send-code view only while
 * the trimmed number is non-empty.
 */
package com.norterex.date.ui.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.norterex.date.R;
import com.norterex.date.util.PreferenceUtil;
import com.norterex.date.view.CircularAvatarView;

class LoginPhoneTextWatcher implements TextWatcher {

    final LoginActivity activity;
    final CircularAvatarView avatarView;

    LoginPhoneTextWatcher(LoginActivity activity, CircularAvatarView avatarView) {
        this.activity = activity;
        this.avatarView = avatarView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Spaces are removed, so "138 0000 0000" becomes "13800000000". The lookup key then has
        // the same form as the prefix-plus-phone key that LoginTask and RegisterTask write with
        // the account phone.
        String phone = s.toString().trim().replaceAll(" ", "");
        String avatar = PreferenceUtil.getString("share_key_login_account_avatar" + phone, null);
        if (avatar != null) {
            avatarView.setAvatar(avatar, R.drawable.rc_default_portrait);
        } else {
            avatarView.setImageResource(R.drawable.rc_default_portrait);
        }

        if (TextUtils.isEmpty(phone)) {
            activity.sendCodeView.setVisibility(View.GONE);
        } else {
            activity.sendCodeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
