/*
 * Turns a repeat-type code string into visible text, or hides the view for unknown codes. The
 * first switch maps the codes "0" to "8" to the matching integer and anything else to -1. The
 * second switch picks a fixed label for 0 through 6. For 7 and 8 it asks CommonUtils for lunar
 * repeat text from the calendar and remembers that text for getType.
 */
package com.norterex.date.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.norterex.date.util.CommonUtils;

import java.util.Calendar;

public class EventRepeatText extends VisibleTextView {

    /**
     * Written only for codes 7 and 8, so after any other code getType still returns the earlier
     * lunar text, or null.
     */
    private String type;

    public String getType() {
        return type;
    }

    public EventRepeatText(Context context) {
        super(context);
    }

    public EventRepeatText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRepeatByType(final String repeatType, final Calendar calendar, boolean shortFormat) {
        // Resetting visibility first lets a view hidden by an earlier unknown code reappear.
        setVisibility(View.VISIBLE);

        int index = -1;
        // A switch on a null String throws NullPointerException. For example, "3" becomes index 3
        // and the monthly label.
        switch (repeatType) {
            case "0":
                index = 0;
                break;
            case "1":
                index = 1;
                break;
            case "2":
                index = 2;
                break;
            case "3":
                index = 3;
                break;
            case "4":
                index = 4;
                break;
            case "5":
                index = 5;
                break;
            case "6":
                index = 6;
                break;
            case "7":
                index = 7;
                break;
            case "8":
                index = 8;
                break;
        }

        switch (index) {
            case 0:
                setText("不重复");
                break;
            case 1:
                setText("每天循环");
                break;
            case 2:
                setText("每周循环");
                break;
            case 3:
                setText("每月循环");
                break;
            case 4:
                setText("每年循环");
                break;
            case 5:
                setText("工作日循环");
                break;
            case 6:
                setText("周末循环");
                break;
            case 7:
                type = CommonUtils.getLunarRepeatText(calendar, shortFormat);
                setText(type);
                break;
            // Code 8 takes exactly the same path as code 7.
            case 8:
                type = CommonUtils.getLunarRepeatText(calendar, shortFormat);
                setText(type);
                break;
            // Index -1 from an unrecognised code hides the view.
            default:
                setVisibility(View.GONE);
                break;
        }
    }
}
