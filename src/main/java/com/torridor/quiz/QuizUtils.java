package com.torridor.quiz;

import android.content.Context;
import android.text.TextUtils;

import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Quiz helpers. Option lists are written as the server sends correct_option: 1-based option numbers
 * joined by commas ("1,2,4"); a user's answers are the same numbers, one per list entry.
 */
public class QuizUtils {

    /** "1,2,4" -> ["1", "2", "4"]; null or "" -> an empty list. The list may be changed. */
    public static ArrayList<String> convertStringToAl(String value) {
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            for (String part : value.split(",")) {
                list.add(part.trim());
            }
        }
        return list;
    }

    /** ["1", "3"] -> "1,3"; null -> "". */
    public static String convertAlToString(ArrayList<String> list) {
        return list == null ? "" : TextUtils.join(",", list);
    }

    /** Type ALL: the user picked exactly the correct options, in any order. */
    public static boolean checkAnsForAll(ArrayList<String> userAns, ArrayList<String> correct) {
        return answers(userAns).equals(answers(correct));
    }

    /** Type ANY: the user picked at least one option and every pick is one of the correct options. */
    public static boolean checkAnsForAny(ArrayList<String> userAns, ArrayList<String> correct) {
        HashSet<String> picked = answers(userAns);
        return !picked.isEmpty() && answers(correct).containsAll(picked);
    }

    private static HashSet<String> answers(ArrayList<String> list) {
        HashSet<String> set = new HashSet<>();
        if (list != null) {
            for (String value : list) {
                if (!TextUtils.isEmpty(value)) {
                    set.add(value.trim());
                }
            }
        }
        return set;
    }

    /**
     * Loads the quiz stored for the material (the reply MaterialOpenController saved) into
     * WebServices.questionUtility, so every attempt starts with fresh, unanswered questions, and
     * returns its questions (none when nothing is stored for it).
     */
    public static ArrayList<Data_util> loadQuestions(Context context, MeterialUtility meterialUtility) {
        String data = DataBase.getInstance(context).getQuizData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
        WebServices.questionUtility = new QuestionUtility();
        if (!TextUtils.isEmpty(data)) {
            new WebServices().parseQuiz(data);
        }
        return WebServices.questionUtility.getData_utils();
    }

    /**
     * Grades the questions as the result screen does and marks each with setCorrect. MULTIPLE:
     * answered when the first answer is not blank, then checked by correct_option_type ALL or ANY;
     * other types compare the first answer with correct_option. Returns {correct, wrong, skipped}.
     */
    public static int[] grade(ArrayList<Data_util> questions) {
        int correct = 0, wrong = 0, skipped = 0;
        for (Data_util question : questions) {
            ArrayList<String> userAns = question.getUser_ans();
            if (userAns == null || userAns.isEmpty() || TextUtils.isEmpty(userAns.get(0))) {
                question.setCorrect(false);
                skipped++;
                continue;
            }
            boolean right;
            if (question.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {
                ArrayList<String> correctAns = convertStringToAl(question.getCorrect_option());
                right = "ANY".equalsIgnoreCase(question.getCorrect_option_type())
                        ? checkAnsForAny(userAns, correctAns) : checkAnsForAll(userAns, correctAns);
            } else {
                right = userAns.get(0).equalsIgnoreCase(question.getCorrect_option());
            }
            question.setCorrect(right);
            if (right) {
                correct++;
            } else {
                wrong++;
            }
        }
        return new int[]{correct, wrong, skipped};
    }
}
