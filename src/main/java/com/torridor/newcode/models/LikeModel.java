/*
 * Holds a like total and the user's status as strings, both empty until set; nothing here parses
 * or checks them.
 */
package com.torridor.newcode.models;

public class LikeModel {
    String total_like="";
    String user_status="";

    public String getTotal_like() {
        return total_like;
    }

    public void setTotal_like(String total_like) {
        this.total_like = total_like;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }
}
