/*
 * Shows a survey and submits it. onCreate reads the stored survey JSON into SurveyDataUtil
 * objects. For each question it adds a text, a RadioGroup and a hidden EditText, keeping the
 * groups and inputs in two lists with the same index as the questions. onClick reads those lists
 * back in order and checks every question. Only when all are answered does it build the answers
 * JSON, lower the remaining attempts and send the progress.
 */
package com.torridor.quiz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A survey material ("meterial_utility"): its questions, from the survey data MaterialOpenController
 * stored, each with its options; an option of type "2" asks for the user's own words. Submit needs
 * every question answered, records the response (one attempt fewer) and closes the screen.
 */
public class SurveyActivity extends BaseActivity implements View.OnClickListener {

    private MeterialUtility mMeterialUtility;
    /**
     * mQuestions, mGroups and mInputs run in parallel: entry i of each belongs to question i.
     */
    private ArrayList<SurveyDataUtil> mQuestions = new ArrayList<>();
    private ArrayList<RadioGroup> mGroups = new ArrayList<>();
    private ArrayList<EditText> mInputs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        mMeterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        ((TextView) findViewById(R.id.tv_survey_title)).setText(mMeterialUtility.getTitle());
        try {
            String data = DataBase.getInstance(this).getSurveyData(WebServices.mLoginUtility.getUser_id(), mMeterialUtility.getMaterial_id());
            // Expects {"data":{"questions":[...]}}; a missing "data" object throws JSONException,
            // and a missing "questions" array gives null from optJSONArray.
            JSONArray questions = new JSONObject(data).getJSONObject("data").optJSONArray("questions");
            mQuestions = WebServices.fillList(questions, SurveyDataUtil.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LinearLayout container = findViewById(R.id.ll_survey_questions);
        for (int i = 0; i < mQuestions.size(); i++) {
            addQuestion(container, i, mQuestions.get(i));
        }
        findViewById(R.id.btn_submit_survey).setOnClickListener(this);
    }

    private void addQuestion(LinearLayout container, int index, final SurveyDataUtil question) {
        TextView tvQuestion = new TextView(this);
        tvQuestion.setText((index + 1) + ". " + question.getQuestion_description());
        // Padding is in pixels: 24 above the question text, 8 below it.
        tvQuestion.setPadding(0, 24, 0, 8);
        container.addView(tvQuestion);
        String[] options = {question.getOption1(), question.getOption2(), question.getOption3(), question.getOption4(), question.getOption5()};
        final String[] types = {question.getOption1_type(), question.getOption2_type(), question.getOption3_type(), question.getOption4_type(), question.getOption5_type()};
        RadioGroup group = new RadioGroup(this);
        for (int j = 0; j < options.length; j++) {
            if (!TextUtils.isEmpty(options[j])) {
                RadioButton button = new RadioButton(this);
                // The id is the option's own number, kept even when an earlier option is empty;
                // e.g. an empty option 2 gives ids 1, 3 and 4.
                button.setId(j + 1);
                button.setText(options[j]);
                group.addView(button);
            }
        }
        container.addView(group);
        // One answer field per question, shown only while an option of type "2" is checked.
        final EditText input = new EditText(this);
        input.setHint("Your answer");
        input.setVisibility(View.GONE);
        container.addView(input);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is the option number, so checkedId - 1 indexes that option's
                // type.
                input.setVisibility(types[checkedId - 1].equals("2") ? View.VISIBLE : View.GONE);
            }
        });
        // Added after the group, so both lists keep the question's index.
        mGroups.add(group);
        mInputs.add(input);
    }

    @Override
    public void onClick(View v) {
        JSONArray answers = new JSONArray();
        for (int i = 0; i < mQuestions.size(); i++) {
            SurveyDataUtil question = mQuestions.get(i);
            // -1 means no option is picked in this question.
            int checked = mGroups.get(i).getCheckedRadioButtonId();
            String input = mInputs.get(i).getText().toString().trim();
            // The first unanswered question, or an empty required text, stops the submit: nothing
            // is sent and no attempt is used.
            if (checked == -1 || (mInputs.get(i).getVisibility() == View.VISIBLE && input.isEmpty())) {
                Toast.makeText(this, "Please answer question " + (i + 1), Toast.LENGTH_SHORT).show();
                return;
            }
            // The picked option's number, e.g. "3".
            question.setUser_ans(String.valueOf(checked));
            // Typed text is kept only while a type "2" option is checked; otherwise it is stored
            // as "".
            question.setUser_input(mInputs.get(i).getVisibility() == View.VISIBLE ? input : "");
            JSONObject answer = new JSONObject();
            try {
                answer.put("question_bank_id", question.getQuestion_bank_id());
                answer.put("question_description", question.getQuestion_description());
                answer.put("user_ans", question.getUser_ans());
                answer.put("answer", Utils.getAnswerAccToOption(question));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            answers.put(answer);
        }
        // Attempts go down on this object and on the course's copy, so both show the same count.
        useAttempt(mMeterialUtility);
        MeterialUtility inCourses = FlowingCourseUtils.getMaterialFromCourse(mMeterialUtility.getMaterial_id());
        // Compared by identity, so the same object is never decremented twice.
        if (inCourses != null && inCourses != mMeterialUtility) {
            useAttempt(inCourses);
        }
        SubmitData.submitProgress(this, mMeterialUtility, "1", "1", "", "", answers.toString());
        Toast.makeText(this, "Your response is submitted!", Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Lowers the stored count by one, e.g. "3" becomes "2". A count that is not a number, or null,
     * stays unchanged.
     */
    private static void useAttempt(MeterialUtility meterialUtility) {
        try {
            meterialUtility.setRemainingAttempt(String.valueOf(Integer.parseInt(meterialUtility.getRemainingAttempt()) - 1));
        } catch (Exception e) {
            // no attempt count kept for this material
        }
    }
}
