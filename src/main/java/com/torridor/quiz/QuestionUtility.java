/*
 * Holds the quiz being taken: the passing percentage, the show-answer setting, the vertical list
 * and the questions. QuizUtils.loadQuestions creates a new one for each attempt.
 */
package com.torridor.quiz;

import com.torridor.quiz.model.Vertical;

import java.util.ArrayList;

/**
 * The quiz being taken (WebServices.questionUtility): its settings and questions, filled by
 * WebServices.parseQuiz.
 */
public class QuestionUtility {
    String passing_percentage = "";
    String show_answer = "";
    ArrayList<Vertical> verticalList = new ArrayList<>();
    /**
     * The very list MainActivity answers and grades; setData_utils replaces the list object
     * itself.
     */
    ArrayList<Data_util> data_utils = new ArrayList<>();

    public String getPassing_percentage() {
        return passing_percentage;
    }

    public String getShow_answer() {
        return show_answer;
    }

    public ArrayList<Vertical> getVerticalList() {
        return verticalList;
    }

    public ArrayList<Data_util> getData_utils() {
        return data_utils;
    }

    public void setData_utils(ArrayList<Data_util> data_utils) {
        this.data_utils = data_utils;
    }
}
