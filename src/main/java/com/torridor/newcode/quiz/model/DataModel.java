/*
 * Holds the values of one answer prompt, set once through the six-argument constructor and read
 * back through getters; with no setters, nothing changes after construction.
 */
package com.torridor.newcode.quiz.model;

/**
 * What the answer prompt shows: title, text, text and background colours ("#rrggbb"), the icon and
 * the button background drawables.
 */
public class DataModel {
    private String title;
    private String desc;
    private String textColor;
    private String bgColor;
    private int drawable;
    private int btn;

    /**
     * Leaves both strings and colours null and both drawable ids 0.
     */
    public DataModel() {
    }

    /**
     * Stores the colours exactly as given; nothing here checks the "#rrggbb" form.
     */
    public DataModel(String title, String desc, String textColor, String bgColor, int drawable, int btn) {
        this.title = title;
        this.desc = desc;
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.drawable = drawable;
        this.btn = btn;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public int getDrawable() {
        return drawable;
    }

    public int getBtn() {
        return btn;
    }
}
