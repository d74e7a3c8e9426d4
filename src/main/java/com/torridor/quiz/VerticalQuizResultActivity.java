/*
 * Adds a per-vertical breakdown to the result screen. It counts the questions in
 * WebServices.questionUtility by their vertical and uses the correct marks that QuizUtils.grade
 * set before this screen opened.
 */
package com.torridor.quiz;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.torridor.WebServices.WebServices;
import com.torridor.quiz.model.Vertical;
import com.torridor.utility.MeterialUtility;

/**
 * The result screen of a quiz whose questions belong to verticals (show_vertical "Yes"): the
 * result of ResultActivity, plus the correct answers per vertical under the score.
 */
public class VerticalQuizResultActivity extends ResultActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs after ResultActivity's own setup; returns silently without the material extra or
        // when tvremarks is unset.
        super.onCreate(savedInstanceState);
        MeterialUtility meterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_Utility");
        if (meterialUtility == null || tvremarks == null) {
            return;
        }
        StringBuilder remarks = new StringBuilder();
        for (Vertical vertical : WebServices.questionUtility.getVerticalList()) {
            int total = 0, correct = 0;
            for (Data_util question : WebServices.questionUtility.getData_utils()) {
                // Compared ignoring case; a question whose vertical matches no name in the list is
                // counted nowhere.
                if (vertical.getName().equalsIgnoreCase(question.getVertical())) {
                    total++;
                    if (question.isCorrect()) {
                        correct++;
                    }
                }
            }
            // The newline goes only between lines, so the text neither starts nor ends with one.
            if (remarks.length() > 0) {
                remarks.append('\n');
            }
            if (!TextUtils.isEmpty(meterialUtility.getVertical_level())) {
                remarks.append(meterialUtility.getVertical_level()).append(" : ");
            }
            // One line per vertical, e.g. "Level : Math  3/5" when a vertical level is set, or
            // "Math  3/5" without one.
            remarks.append(vertical.getName())
                    .append("  ").append(correct).append("/").append(total);
        }
        tvremarks.setText(remarks);
        tvremarks.setVisibility(View.VISIBLE);
    }
}
