package com.torridor.quiz;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One quiz question as the quiz reply sends it, plus the user's answer: user_ans (selected options),
 * user_input (typed answer), time_taken, the optNclicked marks and whether it was answered correctly.
 */
public class Data_util implements Serializable {
    String question_bank_id = "";
    String assign_question_id = "";
    String question_type = "";
    String question_description = "";
    String is_question_image = "";
    String option1 = "";
    String option2 = "";
    String option3 = "";
    String option4 = "";
    String option1_url = "";
    String option2_url = "";
    String option3_url = "";
    String option4_url = "";
    String is_option1_image = "";
    String is_option2_image = "";
    String is_option3_image = "";
    String is_option4_image = "";
    String option1_type = "";
    String option_type = "";
    String correct_option = "";
    String correct_option_type = "";
    String realCorrectOption = "";
    String marks = "";
    String explanation = "";
    String vertical = "";
    int temp;
    String user_input = "";
    ArrayList<String> user_ans = new ArrayList<>();
    String time_taken = "";
    boolean correct;
    int opt1clicked;
    int opt2clicked;
    int opt3clicked;
    int opt4clicked;

    public String getQuestion_bank_id() {
        return question_bank_id;
    }

    public String getAssign_question_id() {
        return assign_question_id;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public String getQuestion_description() {
        return question_description;
    }

    public String getIs_question_image() {
        return is_question_image;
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

    public String getOption1_url() {
        return option1_url;
    }

    public String getOption2_url() {
        return option2_url;
    }

    public String getOption3_url() {
        return option3_url;
    }

    public String getOption4_url() {
        return option4_url;
    }

    public String getIs_option1_image() {
        return is_option1_image;
    }

    public String getIs_option2_image() {
        return is_option2_image;
    }

    public String getIs_option3_image() {
        return is_option3_image;
    }

    public String getIs_option4_image() {
        return is_option4_image;
    }

    public String getOption1_type() {
        return option1_type;
    }

    public String getOption_type() {
        return option_type;
    }

    public String getCorrect_option() {
        return correct_option;
    }

    public String getCorrect_option_type() {
        return correct_option_type;
    }

    public String getRealCorrectOption() {
        return realCorrectOption;
    }

    public String getMarks() {
        return marks;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getVertical() {
        return vertical;
    }

    public int getTemp() {
        return temp;
    }

    public String getUser_input() {
        return user_input;
    }

    public ArrayList<String> getUser_ans() {
        return user_ans;
    }

    public void setUser_ans(ArrayList<String> user_ans) {
        this.user_ans = user_ans;
    }

    public String getTime_taken() {
        return time_taken;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public int getOpt1clicked() {
        return opt1clicked;
    }

    public int getOpt2clicked() {
        return opt2clicked;
    }

    public int getOpt3clicked() {
        return opt3clicked;
    }

    public int getOpt4clicked() {
        return opt4clicked;
    }
}
