/*
 * Carries one notification as a Serializable bean of eight String fields, each with a getter and a
 * setter. Nothing is parsed or checked, so the object can be read, have its status changed
 * locally, and be passed wherever a Serializable value is needed.
 */
package com.torridor.utility;

import java.io.Serializable;

/**
 * One notification of the signed-in user as the server lists it. sent_status is "SENT" until the user
 * opens it ("READ") or clears the list ("Clear"); url, when not empty, is a deep link.
 */
public class Notification_Utility implements Serializable {

    /**
     * Every field starts as "", so a value that was never set comes back as an empty string, not
     * null.
     */
    String notification_id = "";
    String notification_user_id = "";
    String title = "";
    String message = "";
    String url = "";
    String material_type = "";
    /**
     * sent_time is stored as text with no parsing here; any ordering or formatting by time is left
     * to the caller.
     */
    String sent_time = "";
    String sent_status = "";

    public String getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public String getNotification_user_id() {
        return notification_user_id;
    }

    public void setNotification_user_id(String notification_user_id) {
        this.notification_user_id = notification_user_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMaterial_type() {
        return material_type;
    }

    public void setMaterial_type(String material_type) {
        this.material_type = material_type;
    }

    public String getSent_time() {
        return sent_time;
    }

    public void setSent_time(String sent_time) {
        this.sent_time = sent_time;
    }

    public String getSent_status() {
        return sent_status;
    }

    /**
     * Only stores the new status on this object; nothing here tells the server, so a change such
     * as marking it READ stays local.
     */
    public void setSent_status(String sent_status) {
        this.sent_status = sent_status;
    }
}
