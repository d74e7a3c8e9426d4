package com.torridor.newcode.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page change as a move in depth: a page leaving to the left slides away as usual, while the page
 * coming in from the right stays in place behind it, fading in and growing from MIN_SCALE to full size.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1 || position > 1) {
            // Off screen.
            page.setAlpha(0f);
        } else if (position <= 0) {
            // Leaving to the left (or shown): the pager's own slide.
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // Behind, on the right: cancel the slide, fade and shrink with the distance.
            page.setAlpha(1 - position);
            page.setTranslationX(page.getWidth() * -position);
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
