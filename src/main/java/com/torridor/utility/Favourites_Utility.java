/*
 * Carries one favourites entry's ids, type and image as strings. All start empty, and only
 * material_id, type and image can be changed after creation.
 */
package com.torridor.utility;

import java.io.Serializable;

/**
 * A material in the user's favourites list; favourite_id is the server's id for the entry.
 */
public class Favourites_Utility implements Serializable {
    /**
     * Set only when the entry is read in; it has no setter, unlike the material fields.
     */
    String favourite_id = "";
    String material_id = "";
    String type = "";
    String image = "";

    public String getFavourite_id() {
        return favourite_id;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
