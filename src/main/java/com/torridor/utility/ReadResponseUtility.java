/*
 * Holds a material id, its title and the coins given, all as Strings that start empty, in a
 * Serializable bean with plain getters and setters.
 */
package com.torridor.utility;

import java.io.Serializable;

/**
 * A material the user has submitted a response for, with the coins it gave.
 */
public class ReadResponseUtility implements Serializable {
    String material_id = "";
    String title = "";
    /**
     * The coins are text, so a caller that sums them has to parse each value and handle "".
     */
    String coins_allocated = "";

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoins_allocated() {
        return coins_allocated;
    }

    public void setCoins_allocated(String coins_allocated) {
        this.coins_allocated = coins_allocated;
    }
}
