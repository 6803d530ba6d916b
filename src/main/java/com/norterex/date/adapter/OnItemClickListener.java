/*
 * Callback EventViewHolder uses to report a row click together with its layout position.
 */
package com.norterex.date.adapter;

import android.view.View;

/**
 * 列表项点击回调
 */
public interface OnItemClickListener {
    void onItemClick( View view, int position );
}
