package com.torridor.newcode.GamificationTemplate.activities.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out as a winding path, one per row from top to bottom: child i sits in row i,
 * and the rows swing from the left edge to the middle, the right edge, the middle and back
 * (left, middle, right, middle, left, ...). Child order is path order, so child i stays child i.
 */
public class ZigZagLayout extends ViewGroup {

    /** Horizontal place of row i, as a share of the free width, repeating every four rows. */
    private static final float[] SWING = {0f, 0.5f, 1f, 0.5f};

    public ZigZagLayout(Context context) {
        super(context);
    }

    public ZigZagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getPaddingTop() + getPaddingBottom();
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Each row is the child's height plus half of it as the gap to the next row.
            height += child.getMeasuredHeight() * 3 / 2;
            widest = Math.max(widest, child.getMeasuredWidth());
        }
        int width = widest * 3 + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int innerWidth = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int row = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int left = getPaddingLeft() + (int) (Math.max(0, innerWidth - w) * SWING[row % SWING.length]);
            child.layout(left, top, left + w, top + h);
            top += h * 3 / 2;
            row++;
        }
    }
}
