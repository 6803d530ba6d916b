package com.norterex.date.ui;

import android.view.View;

/**
 * @Display com.norterex.date.ui
 * @ClassName WeatherDeleteLongClickListener
 */
class WeatherDeleteLongClickListener implements View.OnLongClickListener {
    final CalendarFragment fragment;

    WeatherDeleteLongClickListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        // Confirming removes the weather footer; "取消" has no listener and only dismisses.
        new android.support.v7.app.v(fragment.getActivity())
                .a("删除天气")
                .a("确定", new WeatherDeleteConfirmListener(this))
                .b("取消", null)
                .c();
        // Returning true consumes the long press, so no normal click follows.
        return true;
    }
}
