package com.norterex.date.widget.areadialog.widget;

/**
 * Told when the current item of a wheel changes.
 */
public interface OnWheelChangedListener {

    /**
     * @param wheel    the wheel whose item changed
     * @param oldValue the index selected before
     * @param newValue the index selected now
     */
    void onValueChanged(WheelView wheel, int oldValue, int newValue);
}
