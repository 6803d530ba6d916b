/*
 * Adapts a view click into a ClickCallback: each click calls onAction on the callback given at
 * construction, so that callback must not be null or the click throws.
 */
package com.norterex.date.ui;

import android.view.View;

/**
 * @Display com.norterex.date.ui
 * @ClassName BaseActivityClickListener
 */
class BaseActivityClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final ClickCallback callback;

    BaseActivityClickListener(BaseActivity activity, ClickCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onAction();
    }
}
