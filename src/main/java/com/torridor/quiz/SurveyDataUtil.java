/*
 * Holds one survey question with up to five options, each with its own type, plus the answer the
 * user gives on submit. SurveyActivity gets a list of these from WebServices.fillList and sets
 * user_ans and user_input on each one. Every String defaults to "", so an option the data leaves
 * out reads as empty and gets no button.
 */
package com.torridor.quiz;

import java.io.Serializable;

/**
 * One survey question with its options and the user's answer. An option of type "2" asks the
 * user to write the answer (user_input) instead of taking the option's text.
 */
public class SurveyDataUtil implements Serializable {

    String question_bank_id = "";
    String question_description = "";
    String option1 = "";
    String option2 = "";
    String option3 = "";
    String option4 = "";
    String option5 = "";
    /**
     * Compared with equals in SurveyActivity, so only the exact string "2" marks a free-text
     * option; the next four fields work alike.
     */
    String option1_type = "";
    String option2_type = "";
    String option3_type = "";
    String option4_type = "";
    String option5_type = "";
    /**
     * The picked option number, "1" to "5", set when the survey is submitted.
     */
    String user_ans = "";
    /**
     * Typed answer, or "" when the picked option is not of type "2".
     */
    String user_input = "";

    public String getQuestion_bank_id() {
        return question_bank_id;
    }

    public String getQuestion_description() {
        return question_description;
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

    public String getOption5() {
        return option5;
    }

    public String getOption1_type() {
        return option1_type;
    }

    public String getOption2_type() {
        return option2_type;
    }

    public String getOption3_type() {
        return option3_type;
    }

    public String getOption4_type() {
        return option4_type;
    }

    public String getOption5_type() {
        return option5_type;
    }

    public String getUser_ans() {
        return user_ans;
    }

    public void setUser_ans(String user_ans) {
        this.user_ans = user_ans;
    }

    public String getUser_input() {
        return user_input;
    }

    public void setUser_input(String user_input) {
        this.user_input = user_input;
    }
}
