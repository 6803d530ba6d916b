/*
 * Caches the two views of one day row so that a recycled row skips the lookups.
 */
package com.norterex.date.ui;

import android.widget.LinearLayout;

import com.norterex.date.widget.ScheduleDateView;

class DayViewHolder {

    public LinearLayout eventsContainer;

    public ScheduleDateView dateView;

}
