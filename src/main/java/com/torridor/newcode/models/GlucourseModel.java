/*
 * Serializable data holder for a course: its text, audio settings, template, coins, last update
 * time, offline flag and its list of items. The string fields start empty, but the item list
 * starts as null, so callers must check it before iterating.
 */
package com.torridor.newcode.models;

import java.io.Serializable;
import java.util.ArrayList;

public class GlucourseModel implements Serializable {
    String title="";
    String description="";
    String instruction="";
    String material_type="";
    String  show_rating="";
    String audio_url="";
    String play_audio="";
    String material_templete="";
    /**
     * Coins and the last update time are strings, so a caller has to parse them, and the empty
     * default does not parse as a number.
     */
    String coins_allocated="";
    String last_updated_time="";
    /**
     * This field has no initializer, unlike the string fields, so it stays null until
     * setGlucose_array runs; serializing the model also serializes each GlucourseItemModel in the
     * list.
     */
    ArrayList<GlucourseItemModel> glucose_array;
    String is_offline_available="";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getMaterial_type() {
        return material_type;
    }

    public void setMaterial_type(String material_type) {
        this.material_type = material_type;
    }

    public String getShow_rating() {
        return show_rating;
    }

    public void setShow_rating(String show_rating) {
        this.show_rating = show_rating;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getPlay_audio() {
        return play_audio;
    }

    public void setPlay_audio(String play_audio) {
        this.play_audio = play_audio;
    }

    public String getMaterial_templete() {
        return material_templete;
    }

    public void setMaterial_templete(String material_templete) {
        this.material_templete = material_templete;
    }

    public String getCoins_allocated() {
        return coins_allocated;
    }

    public void setCoins_allocated(String coins_allocated) {
        this.coins_allocated = coins_allocated;
    }


    public String getLast_updated_time() {
        return last_updated_time;
    }

    public void setLast_updated_time(String last_updated_time) {
        this.last_updated_time = last_updated_time;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * model.
     */
    public ArrayList<GlucourseItemModel> getGlucose_array() {
        return glucose_array;
    }

    /**
     * Keeps the caller's list reference; passing null is accepted and puts the model back in the
     * unset state.
     */
    public void setGlucose_array(ArrayList<GlucourseItemModel> glucose_array) {
        this.glucose_array = glucose_array;
    }

    public String getIs_offline_available() {
        return is_offline_available;
    }

    public void setIs_offline_available(String is_offline_available) {
        this.is_offline_available = is_offline_available;
    }
}
