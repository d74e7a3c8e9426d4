/*
 * Holds a card's question, image, four option slots and correct option as strings, plus userAns,
 * the only field with a setter.
 */
package com.torridor.utility;

import java.io.Serializable;

/**
 * One card of a flashcard or image-card material, with the user's answer.
 */
public class FlashCardUtility implements Serializable {
    String flash_card_id = "";
    String question_description = "";
    String correct_option = "";
    /**
     * Empty until setUserAns records the user's answer; comparing it with correct_option is left
     * to the caller.
     */
    String userAns = "";
    /**
     * Four fixed option slots; any slot never filled stays "".
     */
    String option1 = "";
    String option2 = "";
    String option3 = "";
    String option4 = "";
    String image = "";

    public String getFlash_card_id() {
        return flash_card_id;
    }

    public String getQuestion_description() {
        return question_description;
    }

    public String getCorrect_option() {
        return correct_option;
    }

    public String getUserAns() {
        return userAns;
    }

    public void setUserAns(String userAns) {
        this.userAns = userAns;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public String getImage() {
        return image;
    }
}
