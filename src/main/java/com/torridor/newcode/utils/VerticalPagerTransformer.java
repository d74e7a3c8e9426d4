/*
 * Gives ViewPager pages a vertical transition. The page moving toward negative positions has its
 * normal horizontal slide cancelled and is moved vertically by its height times position. The
 * incoming page stays horizontally in place while it fades and scales up.
 */
package com.torridor.newcode.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

public class VerticalPagerTransformer implements ViewPager.PageTransformer {private float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) { // [-Infinity,-1)


            view.setAlpha(0);

        } else if (position <= 0) { // [-1,0]
            view.setAlpha(1);
            view.setScaleX(1f);
            view.setScaleY(1f);

            view.setTranslationY( (view.getHeight())
                    * position);
            view.setTranslationX(view.getWidth() * -1 * position);

        } else if (position <= 1) { // (0,1]
            view.setAlpha(1 - position);
            view.setTranslationX(view.getWidth() * -1 * position);
            // At position 0.5 the factor is 0.75 + 0.25 * 0.5 = 0.875, reaching MIN_SCALE only at
            // position 1.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
