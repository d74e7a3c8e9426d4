/*
 * A hospital record whose fields are all strings starting as "", with no setters.
 */
package com.torridor.utility;

import java.io.Serializable;

/**
 * One hospital of the list the HOSPITAL material searches (WebServices.hospitalUtilityArrayList).
 */
public class Hospital_Utility implements Serializable {
    /**
     * Kept with the record but has no getter here.
     */
    String hospital_id = "";
    String hospital_name = "";
    String address = "";
    String city = "";
    String state = "";
    String phone = "";

    public String getHospital_name() {
        return hospital_name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPhone() {
        return phone;
    }
}
