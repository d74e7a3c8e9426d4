package com.torridor.newcode.quiz.model;

import com.torridor.R;

/**
 * Look of a question page by its kind (single, multiple, match, drag, fill): accent colour, the
 * background drawable of the screen, and the kind's number.
 */
public class FragmentModel {
    private String color = "#01579B";
    private int drawable = R.drawable.course_gradient_seek;
    private int type;

    public FragmentModel() {
    }

    public FragmentModel(String color, int drawable, int type) {
        this.color = color;
        this.drawable = drawable;
        this.type = type;
    }

    public int getDrawable() {
        return drawable;
    }
}
