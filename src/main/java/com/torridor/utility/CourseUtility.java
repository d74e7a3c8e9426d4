/*
 * Holds one course's server fields as strings, plus counters the app fills in afterwards
 * (position, completed modules, coins) and the course's list of ModulesUtility. Values are read
 * through the getters. Only the computed fields, completion_per and the module list have setters.
 */
package com.torridor.utility;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One course assigned to the user; its modules come as the "modules" array. course_pos is the course's
 * index in HomeActivity.courseUtilities, completedModules counts the completed modules.
 */
public class CourseUtility implements Serializable {
    /**
     * Text fields start as "", so an object whose fields are never filled returns "" rather than
     * null.
     */
    String course_id = "";
    String course_name = "";
    String course_type = "";
    String about_course = "";
    String image = "";
    String link = "";
    String end_date = "";
    /**
     * A percentage kept as text, so callers must parse it before any arithmetic; setCompletion_per
     * replaces it.
     */
    String completion_per = "";
    String is_incremented = "";
    String android_package = "";
    String destination = "";
    String web_url = "";
    /**
     * Has no setter here and is only read through isAccessed.
     */
    boolean accessed;
    /**
     * Set through setCourse_pos; a wrong value points at another course in
     * HomeActivity.courseUtilities.
     */
    int course_pos;
    int completedModules;
    /**
     * earnCoin and totalCoin start at 0 and change only through their setters.
     */
    int earnCoin;
    int totalCoin;
    /**
     * Starts empty rather than null, but setModulesUtilityArrayList can replace it with any list,
     * including null.
     */
    ArrayList<ModulesUtility> modulesUtilityArrayList = new ArrayList<>();

    public String getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getCourse_type() {
        return course_type;
    }

    public String getAbout_course() {
        return about_course;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getCompletion_per() {
        return completion_per;
    }

    public void setCompletion_per(String completion_per) {
        this.completion_per = completion_per;
    }

    public String getIs_incremented() {
        return is_incremented;
    }

    public String getAndroid_package() {
        return android_package;
    }

    public String getDestination() {
        return destination;
    }

    public String getWeb_url() {
        return web_url;
    }

    public boolean isAccessed() {
        return accessed;
    }

    public int getCourse_pos() {
        return course_pos;
    }

    public void setCourse_pos(int course_pos) {
        this.course_pos = course_pos;
    }

    public int getCompletedModules() {
        return completedModules;
    }

    public void setCompletedModules(int completedModules) {
        this.completedModules = completedModules;
    }

    public int getEarnCoin() {
        return earnCoin;
    }

    public void setEarnCoin(int earnCoin) {
        this.earnCoin = earnCoin;
    }

    public int getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(int totalCoin) {
        this.totalCoin = totalCoin;
    }

    public ArrayList<ModulesUtility> getModulesUtilityArrayList() {
        return modulesUtilityArrayList;
    }

    public void setModulesUtilityArrayList(ArrayList<ModulesUtility> modulesUtilityArrayList) {
        this.modulesUtilityArrayList = modulesUtilityArrayList;
    }
}
