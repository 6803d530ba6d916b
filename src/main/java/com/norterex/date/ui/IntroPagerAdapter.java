/*
 * Supplies the three intro pages, each inflated from one layout and filled with a title and a
 * description picked by position from arrays on the intro activity. When the pager sets the
 * primary page, the dot row on the activity is recolored so the matching dot is highlighted. State
 * saving and the update hooks do nothing, and unregistering a null observer is skipped.
 */
package com.norterex.date.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norterex.date.R;

class IntroPagerAdapter extends PagerAdapter {

    final IntroActivity activity;

    IntroPagerAdapter(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Fixed at three; the title, description and arrow image arrays on the activity are
        // indexed by positions 0 to 2.
        return 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        View view = View.inflate(context, R.layout.picture_text, null);

        TextView firstLine = (TextView) view.findViewById(R.id.text_first_line);
        TextView secondLine = (TextView) view.findViewById(R.id.text_second_line);

        container.addView(view, 0);

        firstLine.setText(IntroActivity.guideTitleIds[position]);
        secondLine.setText(IntroActivity.guideDescIds[position]);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // Dots are matched by child index, so the dot container must hold one child per page in
        // order; e.g. at position 1 the second dot gets the highlight color and the rest turn
        // grey.
        int child_count = activity.dotContainer.getChildCount();
        for (int i = 0; i < child_count; i++) {
            View v = activity.dotContainer.getChildAt(i);
            if (i == position) {
                v.setBackgroundColor(0xFF5CD2C2);
            } else {
                v.setBackgroundColor(0xFFBBBBBB);
            }
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // The base class is called only for a non-null observer.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public void startUpdate(View container) {

    }

    @Override
    public Parcelable saveState() {
        // Returns no saved state, so no page state is restored after recreation.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }
}
