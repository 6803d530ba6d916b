/*
 * On any touch, hides the soft keyboard, the emoji panel and the expanded bottom bar of the chat
 * activity, and returns false so the view still handles the touch.
 */
package com.norterex.date.ui;

import android.view.MotionEvent;
import android.view.View;

import com.norterex.date.util.CommonUtils;

class HideInputOnTouchListener implements View.OnTouchListener {

    final ChatActivity2 activity;

    HideInputOnTouchListener(ChatActivity2 chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean ret = false;
        CommonUtils.hideSoftInput(activity);
        activity.emojiPanelView.setVisibility(View.GONE);
        activity.bottomView.setExpanded(false);
        return ret;
    }
}
