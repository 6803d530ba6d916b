package com.norterex.date.ui;

import android.view.View;

/**
 * @Display com.norterex.date.ui
 * @ClassName HuangliDeleteLongClickListener
 */
class HuangliDeleteLongClickListener implements View.OnLongClickListener {
    final CalendarFragment fragment;

    HuangliDeleteLongClickListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        // Confirming removes the huangli footer; "取消" only dismisses.
        new android.support.v7.app.v(fragment.getActivity())
                .a("删除黄历")
                .a("确定", new HuangliDeleteConfirmListener(this))
                .b("取消", null)
                .c();
        // Consumes the long press so no click follows.
        return true;
    }
}
