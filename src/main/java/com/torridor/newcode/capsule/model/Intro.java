package com.torridor.newcode.capsule.model;

/**
 * One page of a capsule module's introduction: a heading, a text and a drawable shown when the
 * module has no image of its own.
 */
public class Intro {

    private String textHead;
    private String textDesc;
    private int imageResId;

    public Intro(String textHead, String textDesc, int imageResId) {
        this.textHead = textHead;
        this.textDesc = textDesc;
        this.imageResId = imageResId;
    }

    public String getTextHead() {
        return textHead;
    }

    public String getTextDesc() {
        return textDesc;
    }

    /**
     * A drawable resource id, not a URL.
     */
    public int getImageResId() {
        return imageResId;
    }
}
