/*
 * Turns the answered questions into a JSON array, marks the material finished and passed or not,
 * and stores the response in the database; when online it also uploads it. The material object is
 * changed in place (end time, passed flag). The same passed flag goes to the copy that
 * FlowingCourseUtils finds in the course.
 */
package com.torridor.newcode.quiz;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.quiz.Data_util;
import com.torridor.quiz.QuizUtils;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Saves the answers to a quiz as BaseQuizActivity does on a timeout: one JSON entry per question,
 * the material's progress and the response stored locally first, then, when online, the coin toast
 * (unless coins are disabled) and the upload through SubmitData.
 */
public class SubmitQuizResponse {
    /**
     * Questions in the order they were asked; each becomes one array entry in that order.
     */
    private final MeterialUtility meterialUtility;
    private final Activity activity;
    private final ArrayList<Data_util> questions;

    public SubmitQuizResponse(MeterialUtility meterialUtility, Activity activity, ArrayList<Data_util> questions) {
        this.meterialUtility = meterialUtility;
        this.activity = activity;
        this.questions = questions;
    }

    /** percentage must be an integer string; correct and wrong are the counts as strings. */
    public void savequizResponse(String percentage, String correct, String wrong, boolean isDisabledCoins) {
        JSONArray answers = new JSONArray();
        for (Data_util question : questions) {
            JSONObject answer = new JSONObject();
            try {
                answer.put("question_bank_id", question.getQuestion_bank_id());
                answer.put("assign_question_id", question.getAssign_question_id());
                answer.put("answer_key", QuizUtils.convertAlToString(question.getUser_ans()));
                answer.put("correct_option", question.getCorrect_option());
                answer.put("answer", question.getUser_input());
                answer.put("question_description", question.getQuestion_description());
                answer.put("answer_type", question.getOption_type());
                // Marks count only for a correct answer; a wrong one is stored with "0".
                answer.put("marks", question.isCorrect() ? question.getMarks() : "0");
                answer.put("time_taken", question.getTime_taken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            answers.put(answer);
        }

        CoinsAllocatedModel coinsAllocatedModel = meterialUtility.getCoinsAllocatedModel();
        // A material without coin settings gets an empty model, so the redeem value and the coin
        // sum below can still be asked for.
        if (coinsAllocatedModel == null) {
            coinsAllocatedModel = new CoinsAllocatedModel();
        }
        String redeem = coinsAllocatedModel.getRedeem();
        DataBase dataBase = DataBase.getInstance(activity);
        meterialUtility.setMaterialEndTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
        String count = String.valueOf(questions.size());
        // Both count arguments are the question count, e.g. "5" and "5" for five questions.
        new WebServices().setProgressOfMaterial(dataBase, meterialUtility, count, count, "0");
        // passed once an attempt reaches the passing percentage, here and on the material's row
        boolean passed = meterialUtility.isPassed() || TextUtils.isEmpty(meterialUtility.getPassing_percentage())
                || Float.parseFloat(percentage) >= Float.parseFloat(meterialUtility.getPassing_percentage());
        // The passed value above keeps a pass already earned and holds when no passing percentage
        // is set. Otherwise "70" against "60" gives 70.0 >= 60.0, a pass, while "50" fails. A
        // non-numeric value throws NumberFormatException.
        for (MeterialUtility material : new MeterialUtility[]{meterialUtility, FlowingCourseUtils.getMaterialFromCourse(meterialUtility.getMaterial_id())}) {
            // A null course copy is skipped.
            if (material != null) {
                material.setPassed(passed);
            }
        }
        new WebServices().addSubmitResponse(dataBase, meterialUtility, percentage, correct, wrong, answers.toString(), "0",
                redeem, WebServices.mLoginUtility.getOrganization_id(), WebServices.mLoginUtility.getBranch_id());
        // Offline, the response stays only in the local database.
        if (WebServices.isNetworkAvailable(activity)) {
            if (!isDisabledCoins) {
                // percentage is parsed as an integer here, so "70.5" would throw; a result of "0"
                // coins shows no toast.
                String coins = String.valueOf(coinsAllocatedModel.getCoinsAccToPercentage(meterialUtility, Integer.valueOf(percentage), redeem));
                if (!TextUtils.isEmpty(coins) && !coins.equals("0")) {
                    Toast.makeText(activity, activity.getString(R.string.you_have_been_earned) + coins + activity.getString(R.string.coins), Toast.LENGTH_SHORT).show();
                }
            }
            // SubmitData gets the values in the order correct, wrong, answers JSON, percentage.
            new SubmitData(activity, meterialUtility, WebServices.mLoginUtility.getUser_id(), coinsAllocatedModel, dataBase)
                    .execute(correct, wrong, answers.toString(), percentage);
        }
    }
}
