/*
 * Keeps the bind-phone inputs visible above the soft keyboard by scrolling the form whenever the
 * resizing layout reports a keyboard state change.
 */
package com.norterex.date.ui.account;

import android.widget.ScrollView;

import com.norterex.date.widget.OnKeyboardChangeListener;

class KeyboardScrollListener implements OnKeyboardChangeListener {

    final WechatBindPhoneActivity activity;
    final ScrollView scrollView;
    float density;

    KeyboardScrollListener(WechatBindPhoneActivity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
        // Density is read once here. The 80dp offset becomes 80 × density pixels, for example 240
        // px at density 3.0.
        this.density = activity.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onRangeChanged(int state, int height) {
        // -3: scroll the form up by 80dp, -2: scroll back to the top
        switch (state) {
            case -3:
                scrollView.smoothScrollTo(0, (int) (80.0F * density));
                break;
            case -2:
                scrollView.smoothScrollTo(0, 0);
                break;
            default:
                break;
        }
    }
}
