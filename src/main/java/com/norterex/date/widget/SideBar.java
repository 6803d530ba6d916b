/*
 * Vertical A to Z index with a final '#' row that scrolls a ListView to the touched letter. init
 * divides the usable screen height evenly among the 27 letters, onDraw paints one letter per row,
 * and onTouchEvent maps the touch's y position to a row. setListView and setTextView must be
 * called before the first touch, and the list's adapter must implement SectionIndexer; the adapter
 * is looked up once and then cached.
 */
package com.norterex.date.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.util.ActivityHelper;
import com.norterex.date.util.ScreenUtils;

public class SideBar extends View {
    public static final char[] LETTERS = new char[]
            {
                    'A', 'B', 'C', 'D', 'E', 'F', 'G',
                    'H', 'I', 'J', 'K', 'L', 'M', 'N',
                    'O', 'P', 'Q', 'R', 'S', 'T',
                    'U', 'V', 'W', 'X', 'Y', 'Z',
                    '#'
            };

    private ListView listView;
    private TextView hintView;
    /**
     * For a 1920 px screen with a 72 px status bar and a 144 px navigation bar: (1920 - 72 - 144 -
     * 20) / 27 = 1684 / 27 = 62 px.
     */
    private int itemHeight;
    private int textSize;

    private SectionIndexer sectionIndexer;

    public SideBar(Context context) {
        super(context);
        init(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        int statBarHeight = ActivityHelper.getStatusBarHeight(context);
        int navigationHeight = ActivityHelper.getNavigationBarHeight(context);
        this.itemHeight = (ScreenUtils.getScreenHeight() - statBarHeight - navigationHeight
                - 20) / LETTERS.length;
        this.textSize = ScreenUtils.dpToPx(context, 13);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setTextView(TextView textView) {
        this.hintView = textView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // The float y is truncated before dividing: with 62 px rows, y = 130 gives index 2 ('C'),
        // and y = -10 gives 0 because integer division rounds toward zero.
        int index = (int) event.getY() / this.itemHeight;
        // Clamping keeps touches dragged past either end on 'A' or '#'.
        if (index >= LETTERS.length) {
            index = LETTERS.length - 1;
        } else if (index < 0) {
            index = 0;
        }

        if ((event.getAction() == MotionEvent.ACTION_DOWN)
                || (event.getAction() == MotionEvent.ACTION_MOVE)) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText("" + SideBar.LETTERS[index]);

            // The adapter is cached on first use, so replacing it later does not change which
            // indexer is asked.
            if (this.sectionIndexer == null) {
                this.sectionIndexer = (SectionIndexer) this.listView.getAdapter();
            }
            // The char is widened to int, so the section requested is the character code, for
            // example 67 for 'C'.
            int position = this.sectionIndexer.getPositionForSection(LETTERS[index]);
            // A result of -1 means no section matches, and the list stays where it is.
            if (position != -1) {
                listView.setSelection(position);
            }
        } else {
            // Up, cancel and every other action hide the hint.
            hintView.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.key_gray));
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);

        // The integer division happens before the float conversion, so an odd width loses half a
        // pixel.
        float widthCenter = getMeasuredWidth() / 2;

        for (int i = 0; i < LETTERS.length; i++) {
            // Each letter's baseline is the bottom of its row, (i + 1) * itemHeight, centred
            // horizontally; with 62 px rows, 'A' sits at y = 62.
            canvas.drawText(String.valueOf(LETTERS[i]), widthCenter, (this.itemHeight)
                    + (i * this.itemHeight), paint);
        }
        super.onDraw(canvas);
    }
}
