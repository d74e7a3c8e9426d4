package com.torridor.newcode.models;

/**
 * One entry of the navigation drawer: an id the drawer acts on, the title shown and its icon.
 */
public class NavDrawerModel {
    private String id;
    private String title;
    private int imageId;

    public NavDrawerModel(String id, String title, int imageId) {
        this.id = id;
        this.title = title;
        this.imageId = imageId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getImageId() {
        return imageId;
    }
}
