package com.torridor.newcode.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's button type in layouts (the capsule introduction's start-over and resume buttons); it behaves as a
 * plain Button.
 */
public class CustomButton extends Button {

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
