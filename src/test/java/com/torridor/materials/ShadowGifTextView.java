package com.torridor.materials;

import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextView;

import pl.droidsonroids.gif.GifTextView;

/** GifTextView decodes gifs with a native library the JVM lacks: here each resource is drawn as a plain drawable. */
@Implements(GifTextView.class)
public class ShadowGifTextView extends ShadowTextView {

    @RealObject
    private GifTextView view;

    @Implementation
    protected Drawable getGifOrDefaultDrawable(int resId) {
        return resId == 0 ? null : view.getContext().getDrawable(resId);
    }
}
