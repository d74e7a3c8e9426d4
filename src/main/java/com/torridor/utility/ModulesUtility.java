/*
 * Holds one course module as a Serializable bean: its own display fields, the fields copied from
 * its course, progress counters and the list of its materials. Getters return fields as stored and
 * setters store values as given, so nothing is derived or checked inside the class. Callers that
 * change the material list must keep completedMaterials and completed in step themselves.
 */
package com.torridor.utility;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One module of a course; its materials come as the "materials" array. course_* and module_pos are set
 * from the owning course when the tree is read; completedMaterials counts materials with isComplete, and
 * completed is true when every material of a non-empty module is complete.
 */
public class ModulesUtility implements Serializable {
    /**
     * The String fields start as empty strings, so a module whose values were never filled in
     * returns "" rather than null until a setter stores something else.
     */
    String module_id = "";
    String module_name = "";
    String module_type = "";
    String module_image = "";
    String info = "";
    /**
     * completion_per is kept as text, not a number, so any caller that computes with it has to
     * parse it and handle "".
     */
    String completion_per = "";
    String is_incremented = "";
    boolean is_flowing_course;
    String course_id = "";
    String course_name = "";
    String course_type = "";
    /**
     * module_pos, completedMaterials, completed and selected start at 0 or false; selected is a
     * separate flag with no link to completion here.
     */
    int module_pos;
    int completedMaterials;
    boolean completed;
    boolean selected;
    /**
     * Starts as an empty list, so a module with no materials gives a zero-size list rather than
     * null, unless the setter is handed null.
     */
    ArrayList<MeterialUtility> meterialUtilityArrayList = new ArrayList<>();

    public String getModule_id() {
        return module_id;
    }

    public String getModule_name() {
        return module_name;
    }

    public String getModule_type() {
        return module_type;
    }

    public String getModule_image() {
        return module_image;
    }

    public String getInfo() {
        return info;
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

    public boolean getIs_flowing_course() {
        return is_flowing_course;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCourse_type() {
        return course_type;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public int getModule_pos() {
        return module_pos;
    }

    public void setModule_pos(int module_pos) {
        this.module_pos = module_pos;
    }

    public int getCompletedMaterials() {
        return completedMaterials;
    }

    public void setCompletedMaterials(int completedMaterials) {
        this.completedMaterials = completedMaterials;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns the held list itself, not a copy, so adding or removing through it changes this
     * module's materials directly.
     */
    public ArrayList<MeterialUtility> getMeterialUtilityArrayList() {
        return meterialUtilityArrayList;
    }

    /**
     * Stores the given reference as is and does not recount completedMaterials or reset completed.
     */
    public void setMeterialUtilityArrayList(ArrayList<MeterialUtility> meterialUtilityArrayList) {
        this.meterialUtilityArrayList = meterialUtilityArrayList;
    }
}
