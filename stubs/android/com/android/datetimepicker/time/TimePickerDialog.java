// Stand-in for the AOSP datetimepicker's TimePickerDialog: the platform TimePicker in a dialog with OK and cancel.
package com.android.datetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * OK tells the listener the chosen hour (0-23) and minute; cancel tells it nothing. The shown time
 * survives recreation; the listener does not, so a recreated dialog only closes.
 */
public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private static final String KEY_HOUR = "hour_of_day";
    private static final String KEY_MINUTE = "minute";
    private static final String KEY_24_HOUR = "is_24_hour_view";

    private OnTimeSetListener listener;
    private RadialPickerLayout layout;

    public TimePickerDialog() {
    }

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute,
                                               boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = listener;
        Bundle args = new Bundle();
        args.putInt(KEY_HOUR, hourOfDay);
        args.putInt(KEY_MINUTE, minute);
        args.putBoolean(KEY_24_HOUR, is24HourMode);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        layout = new RadialPickerLayout(getActivity());
        layout.setTime(state.getInt(KEY_HOUR), state.getInt(KEY_MINUTE), getArguments().getBoolean(KEY_24_HOUR));
        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        layout.clearFocus();
                        if (listener != null) {
                            listener.onTimeSet(layout, layout.getHours(), layout.getMinutes());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The library also saves the 24-hour flag here; this stub keeps it only in the arguments,
        // which survive recreation too.
        super.onSaveInstanceState(outState);
        if (layout != null) {
            outState.putInt(KEY_HOUR, layout.getHours());
            outState.putInt(KEY_MINUTE, layout.getMinutes());
        }
    }
}
