/*
 * Reacts to edits of the bind screen's phone field. It shows the avatar saved for that number, or
 * the default avatar, and hides the send-code button while the field is empty.
 */
package com.norterex.date.ui.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.norterex.date.R;
import com.norterex.date.util.PreferenceUtil;
import com.norterex.date.view.CircularAvatarView;

class PhoneTextWatcher implements TextWatcher {

    final WechatBindPhoneActivity activity;
    final CircularAvatarView avatarView;

    PhoneTextWatcher(WechatBindPhoneActivity activity, CircularAvatarView view) {
        this.activity = activity;
        this.avatarView = view;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        String phone = s.toString().trim().replaceAll(" ", "");
        // The key is the prefix plus the space-free number, so "138 1234 5678" and "13812345678"
        // map to the same entry. Null means no avatar was saved.
        String avatarUrl = PreferenceUtil.getString("share_key_login_account_avatar" + phone, null);
        if (avatarUrl != null) {
            avatarView.setAvatar(avatarUrl, R.drawable.default_avatar);
        } else {
            avatarView.setImageResource(R.drawable.default_avatar);
        }
        // Whitespace-only input counts as empty because it was trimmed above.
        if (TextUtils.isEmpty(phone)) {
            activity.sendCodeView.setVisibility(View.GONE);
        } else {
            activity.sendCodeView.setVisibility(View.VISIBLE);
        }
    }
    @Override public void afterTextChanged(Editable s) {}
}
