/*
 * Holds one branch's id, name, two colours and image as strings, read through getters only. Each
 * field starts as an empty string, and the class is Serializable so it can travel in a Bundle or
 * Intent extra.
 */
package com.torridor.newcode.models;

import java.io.Serializable;

/**
 * One branch of the user's organisation, with its brand colours and image.
 */
public class BranchModel implements Serializable {
    String branch_id = "";
    String branch_name = "";
    String color1 = "";
    String color2 = "";
    String branch_image = "";

    public String getBranch_id() {
        return branch_id;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public String getColor1() {
        return color1;
    }

    public String getColor2() {
        return color2;
    }

    public String getBranch_image() {
        return branch_image;
    }
}
