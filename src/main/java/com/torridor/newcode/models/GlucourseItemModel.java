/*
 * Serializable data holder for one course item: display text and media, background settings, and a
 * question with up to five options, each with a flag saying whether it is an image, plus the
 * correct option, the user's chosen option and marks. Every field is a String that starts empty,
 * so a fresh instance never returns null from a getter; only a setter called with null can make
 * one return null. Nothing is checked or converted here, so callers parse numbers and flags
 * themselves.
 */
package com.torridor.newcode.models;

import java.io.Serializable;

/**
 * Item comes under Glucourse, contains about item.
 */

public class GlucourseItemModel implements Serializable {
    /**
     * These fields are package-private, so classes in this package can read and write them
     * directly; the setters do no checking, so going around them skips nothing.
     */
    String title="";
    String description="";
    String media="";
    String item_type="";
    String show_rating="";
    String background_image="";
    String background_music="";
    String background_color="";
    String background_type="";
    String question_description="";

    /**
     * Option text slots are numbered one to five, and an unused slot stays empty rather than null,
     * so a caller can test for emptiness to find how many options are filled.
     */
    String option1="";
    String option2="";
    String option3="";
    String option4="";
    String option5="";
    /**
     * Each flag pairs with the option of the same number, so is_option3_image describes option3;
     * the flag is kept as text, and this class fixes no accepted values for it.
     */
    String is_option1_image="";
    String is_option2_image="";
    String is_option3_image="";
    String is_option4_image="";
    String is_option5_image="";

    /**
     * The correct answer and its type are stored apart from user_option below; nothing in this
     * class compares them or derives marks from them.
     */
    String correct_option_type="";
    String correct_option="";
    String user_option="";
    /**
     * Marks are held as text, so a caller must parse them, and the empty default will not parse as
     * a number.
     */
    String marks="";
    String question_type="";

    public String getTitle() {
        return title;
    }

    /**
     * Stores the reference as given, including null, which replaces the empty default.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public String getShow_rating() {
        return show_rating;
    }

    public void setShow_rating(String show_rating) {
        this.show_rating = show_rating;
    }

    public String getBackground_image() {
        return background_image;
    }

    public void setBackground_image(String background_image) {
        this.background_image = background_image;
    }

    public String getBackground_music() {
        return background_music;
    }

    public void setBackground_music(String background_music) {
        this.background_music = background_music;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public String getBackground_type() {
        return background_type;
    }

    public void setBackground_type(String background_type) {
        this.background_type = background_type;
    }

    public String getQuestion_description() {
        return question_description;
    }

    public void setQuestion_description(String question_description) {
        this.question_description = question_description;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getOption4() {
        return option4;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public String getOption5() {
        return option5;
    }

    public void setOption5(String option5) {
        this.option5 = option5;
    }

    public String getIs_option1_image() {
        return is_option1_image;
    }

    public void setIs_option1_image(String is_option1_image) {
        this.is_option1_image = is_option1_image;
    }

    public String getIs_option2_image() {
        return is_option2_image;
    }

    public void setIs_option2_image(String is_option2_image) {
        this.is_option2_image = is_option2_image;
    }

    public String getIs_option3_image() {
        return is_option3_image;
    }

    public void setIs_option3_image(String is_option3_image) {
        this.is_option3_image = is_option3_image;
    }

    public String getIs_option4_image() {
        return is_option4_image;
    }

    public void setIs_option4_image(String is_option4_image) {
        this.is_option4_image = is_option4_image;
    }

    public String getIs_option5_image() {
        return is_option5_image;
    }

    public void setIs_option5_image(String is_option5_image) {
        this.is_option5_image = is_option5_image;
    }

    public String getCorrect_option_type() {
        return correct_option_type;
    }

    public void setCorrect_option_type(String correct_option_type) {
        this.correct_option_type = correct_option_type;
    }

    public String getCorrect_option() {
        return correct_option;
    }

    public void setCorrect_option(String correct_option) {
        this.correct_option = correct_option;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }
    /**
     * Returns the option recorded for the user, which is empty until setUser_option is called.
     */
    public String getUser_option() {
        return user_option;
    }

    public void setUser_option(String user_option) {
        this.user_option = user_option;
    }
}
