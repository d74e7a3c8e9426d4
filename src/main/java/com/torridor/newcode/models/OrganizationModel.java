package com.torridor.newcode.models;

import java.io.Serializable;

/**
 * The organisation's settings from the login reply (APIUtility.organizationModel): enableScreenshot
 * "no" blocks screenshots, autoLogoutTime is whole minutes, sessionExtend "YES" offers to extend the
 * session before it ends.
 */
public class OrganizationModel implements Serializable {
    String enableScreenshot = "";
    String autoLogoutTime = "";
    String sessionExtend = "";
    String adminEmail = "";

    public String getEnableScreenshot() {
        return enableScreenshot;
    }

    public String getAutoLogoutTime() {
        return autoLogoutTime;
    }

    public String getSessionExtend() {
        return sessionExtend;
    }

    public String getAdminEmail() {
        return adminEmail;
    }
}
