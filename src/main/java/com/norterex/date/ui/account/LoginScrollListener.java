/*
 * Scrolls the login form when the keyboard listener reports a change. Type -2 returns to the top
 * and type -3 scrolls down by 20 dp; other types and the keyCode are ignored.
 */
package com.norterex.date.ui.account;

import android.widget.ScrollView;

import com.norterex.date.widget.OnKeyboardChangeListener;

class LoginScrollListener implements OnKeyboardChangeListener {

    final LoginActivity activity;
    final ScrollView scrollView;
    float density;

    LoginScrollListener(LoginActivity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
        this.density = activity.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onRangeChanged(int type, int keyCode) {
        switch (type) {
            case -2:
                scrollView.smoothScrollTo(0, 0);
                break;
            case -3:
                // The 20 dp offset is scaled by the screen density, so a density of 3.0 gives 60
                // px.
                scrollView.smoothScrollTo(0, (int) (20f * density));
                break;
        }
    }
}
