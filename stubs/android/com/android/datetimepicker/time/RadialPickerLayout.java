// Stand-in for the AOSP datetimepicker's RadialPickerLayout: the time picker view, here holding the platform TimePicker.
package com.android.datetimepicker.time;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TimePicker;

public class RadialPickerLayout extends FrameLayout {

    final TimePicker picker;

    public RadialPickerLayout(Context context) {
        super(context);
        picker = new TimePicker(context);
        addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER));
    }

    /**
     * The library's setTime takes only hour and minute; its 24-hour mode is set in initialize
     * instead.
     */
    @SuppressWarnings("deprecation")
    void setTime(int hourOfDay, int minute, boolean is24HourMode) {
        picker.setIs24HourView(is24HourMode);
        picker.setCurrentHour(hourOfDay);
        picker.setCurrentMinute(minute);
    }

    @SuppressWarnings("deprecation")
    int getHours() {
        return picker.getCurrentHour();
    }

    @SuppressWarnings("deprecation")
    int getMinutes() {
        return picker.getCurrentMinute();
    }
}
