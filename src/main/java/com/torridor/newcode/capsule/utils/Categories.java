package com.torridor.newcode.capsule.utils;

/**
 * Maps a capsule page's material type to the kind of page CapsuleActivity builds for it.
 */
public class Categories {

    public static final int QUIZ = 0;
    public static final int CONTENT = 1;
    public static final int VIDEO = 2;

    /**
     * 0 for a quiz question, 1 for a content-in-shorts item, 2 for a video; -1 (no page) otherwise.
     */
    public static int getMaterialType(String materialType) {
        if ("QUIZ".equalsIgnoreCase(materialType)) {
            return QUIZ;
        } else if ("CONTENTINSHORT".equalsIgnoreCase(materialType)) {
            return CONTENT;
        } else if ("VIDEO".equalsIgnoreCase(materialType)) {
            return VIDEO;
        }
        return -1;
    }
}
