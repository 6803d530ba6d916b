/*
 * On any touch of its view, hides the soft keyboard and the chat fragment's extra panel, then
 * returns false so the view still handles the touch itself.
 */
package com.norterex.date.ui;

import android.view.MotionEvent;
import android.view.View;

import com.norterex.date.util.CommonUtils;

class ChatFragmentTouchListener implements View.OnTouchListener {
    final ChatFragment fragment;

    ChatFragmentTouchListener(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean ret = false;
        CommonUtils.hideSoftInput(fragment.getActivity());
        fragment.extraPanel.setVisibility(View.GONE);
        return ret;
    }
}
