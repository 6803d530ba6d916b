/*
 * A long press on the view this is set on opens a confirmation dialog. Its confirm button runs
 * WeatherDeleteConfirmListener, and cancel only closes it.
 */
package com.norterex.date.ui;

import android.support.v7.app.AlertDialog;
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
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle("删除天气")
                .setPositiveButton("确定", new WeatherDeleteConfirmListener(this))
                .setNegativeButton("取消", null)
                .show();
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}
