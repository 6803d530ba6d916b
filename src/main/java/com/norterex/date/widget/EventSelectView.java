/*
 * Shows a selection string either split across two text views or whole in a third, all inflated
 * from view_event_select_time into this LinearLayout. setSelectText chooses the mode by splitting
 * on single spaces. The getters hand out the inner views.
 */
package com.norterex.date.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norterex.date.R;

public class EventSelectView extends LinearLayout {

    private TextView selectTime, selectText, selectSingle;

    public TextView getSelectSingle() {
        return selectSingle;
    }

    public TextView getSelectTime() {
        return selectTime;
    }

    public TextView getSelectText() {
        return selectText;
    }

    public EventSelectView(Context context) {
        super(context);
        initViews(context);
    }

    public EventSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context){
        // With this as root, inflate returns this layout, so the lookups search its newly attached
        // children.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_event_select_time, this);
        selectTime = (TextView) contentView.findViewById(R.id.select_time);
        selectText = (TextView) contentView.findViewById(R.id.select_text);
        selectSingle = (TextView) contentView.findViewById(R.id.select_single);
    }

    public void setSelectText(String selectText){
        // For example, "09:00 Monday" splits into two parts: 09:00 goes to selectTime and Monday
        // to selectText. "Today" stays whole and goes to selectSingle. With three or more parts
        // only the first two are shown, and a null argument throws.
        String[] splitArray = selectText.split(" ");
        if(splitArray.length>1){
            // Each branch sets all three visibilities, so switching modes on a reused view leaves
            // nothing stale visible.
            selectTime.setVisibility(View.VISIBLE);
            this.selectText.setVisibility(View.VISIBLE);
            selectSingle.setVisibility(View.GONE);
            selectTime.setText(splitArray[0]);
            this.selectText.setText(splitArray[1]);
        }else{
            selectTime.setVisibility(View.GONE);
            this.selectText.setVisibility(View.GONE);
            selectSingle.setVisibility(View.VISIBLE);
            selectSingle.setText(selectText);
        }
    }
}
