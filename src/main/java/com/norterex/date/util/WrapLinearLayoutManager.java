/*
 * Measures a RecyclerView from its items: the total of their sizes along the scroll axis and the
 * largest size across it. onMeasure obtains, binds and measures every adapter position through
 * measureChild. measureChild writes margin-inclusive sizes into the shared childMeasures array and
 * then recycles the view. Cost grows with the item count, because every position is bound on each
 * measure pass.
 */
package com.norterex.date.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 使用了 onMeasure 来解决当 RecyclerView 的width和height为wrap_content值的时候
 * 计算width和height的问题，解决显示不完整的问题，此方法只适合order是垂直和水平方向，
 * 比如水平或者垂直列表时候。当为网格或者瀑布流的时候需要修改代码（已经抽出处理函数）
 */
public class WrapLinearLayoutManager extends LinearLayoutManager {
    public WrapLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Scratch pair reused on every measureChild call: index 0 holds width and index 1 holds
     * height, both including margins.
     */
    private int[] childMeasures = new int[2];

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        // Vertical example: items 40, 60 and 50 px tall and 100, 120 and 90 px wide give a height
        // of 150 and a width of 120.
        for (int i = 0; i < getItemCount(); i++) {
            // 0 is the horizontal orientation
            if (getOrientation() == 0) {
                measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                        heightSpec, childMeasures);
                width = width + childMeasures[0];
                // The cross-axis size follows the largest child, so larger later children enlarge
                // it.
                if (i == 0 || childMeasures[1] > height) {
                    height = childMeasures[1];
                }
            } else {
                measureChild(recycler, i, widthSpec,
                        View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childMeasures);
                height = height + childMeasures[1];
                if (i == 0 || childMeasures[0] > width) {
                    width = childMeasures[0];
                }
            }
        }

        // Only EXACTLY replaces the content size with the parent's; AT_MOST and UNSPECIFIED keep
        // the computed total.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * 测量指定位置的子View，宽高（含外边距）写入 measuredDimension
     *
     * @param measuredDimension 返回值
     */
    private void measureChild(RecyclerView.Recycler recycler, int i, int widthSpec, int heightSpec, int[] measuredDimension) {
        // The view for the position may come from the recycler's pool or be newly created; it is
        // bound explicitly here and returned with recycleView at the end so the real layout pass
        // can reuse it.
        View view = recycler.getViewForPosition(i);
        recycler.bindViewToPosition(view, i);
        if (view == null)
            return;
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

        // getChildMeasureSpec combines the passed spec, minus this manager's padding, with the
        // child's own layout width or height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                getPaddingLeft() + getPaddingRight(), layoutParams.width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                getPaddingTop() + getPaddingBottom(), layoutParams.height);
        view.measure(childWidthSpec, childHeightSpec);
        // Margins are added so each item counts for the full space it occupies in the list.
        measuredDimension[0] = view.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
        measuredDimension[1] = view.getMeasuredHeight() + layoutParams.bottomMargin + layoutParams.topMargin;
        recycler.recycleView(view);
    }
}
