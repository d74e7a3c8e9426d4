package com.torridor.newcode.models;

import java.io.Serializable;

/**
 * One item of a content-in-shorts material: a title and an HTML description laid out in the order
 * its template names, with optional media (an image, video or audio URL, as contentType says) and,
 * for audio, a cover image.
 */
public class ContentInShortsModel implements Serializable {

    private String title = "";
    private String description = "";
    private String media = "";
    private String contentType = "";
    private String template = "";
    private String imageUrl = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
