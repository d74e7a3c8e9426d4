/*
 * Holds the login reply's user, organisation and branch fields as strings, plus the list of
 * branches. Only the branch fields and branch_list have setters, so the current branch can be
 * changed in place while user and organisation values stay as read. LoginActivity replaces the
 * whole object before each sign-in and reads branch_list once the request succeeds.
 */
package com.torridor.utility;

import com.torridor.newcode.models.BranchModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The signed-in user as the login reply describes them (WebServices.mLoginUtility). email holds the
 * login id, an email or a phone number. branch_* describe the branch the session runs in; branch_list
 * holds every branch the user belongs to.
 */
public class LoginUtility implements Serializable {
    String user_id = "";
    String email = "";
    String firstname = "";
    String phone = "";
    String photo = "";
    String employee_id = "";
    String support_no = "";
    String screen_template = "";
    String organization_id = "";
    String organization_name = "";
    String organization_color1 = "";
    String organization_color2 = "";
    /**
     * Sent as branch_id with requests such as the rating in CustomDialog, so changing it moves
     * later requests to that branch.
     */
    String branch_id = "";
    String branch_name = "";
    String branch_color1 = "";
    String branch_color2 = "";
    /**
     * Has a setter but no getter here.
     */
    String branch_image = "";
    /**
     * Starts empty, but setBranch_list can set null, a case LoginActivity checks for.
     */
    ArrayList<BranchModel> branch_list = new ArrayList<>();

    public String getUser_id() {
        return user_id;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public String getSupport_no() {
        return support_no;
    }

    public String getScreen_template() {
        return screen_template;
    }

    public String getOrganization_id() {
        return organization_id;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public String getOrganization_color1() {
        return organization_color1;
    }

    public String getOrganization_color2() {
        return organization_color2;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getBranch_color1() {
        return branch_color1;
    }

    public void setBranch_color1(String branch_color1) {
        this.branch_color1 = branch_color1;
    }

    public String getBranch_color2() {
        return branch_color2;
    }

    public void setBranch_color2(String branch_color2) {
        this.branch_color2 = branch_color2;
    }

    public void setBranch_image(String branch_image) {
        this.branch_image = branch_image;
    }

    public ArrayList<BranchModel> getBranch_list() {
        return branch_list;
    }

    public void setBranch_list(ArrayList<BranchModel> branch_list) {
        this.branch_list = branch_list;
    }
}
