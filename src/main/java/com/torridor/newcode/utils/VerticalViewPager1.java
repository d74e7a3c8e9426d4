package com.torridor.newcode.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager paged by vertical swipes: touch coordinates are swapped (x for y) before the pager
 * sees them, and VerticalPagerTransformer turns the sideways slide into a vertical one.
 */
public class VerticalViewPager1 extends ViewPager {

    public VerticalViewPager1(Context context) {
        this(context, null);
    }

    public VerticalViewPager1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalPagerTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /** Maps a vertical move onto the horizontal axis the pager works on, and back when called again. */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
