/*
 * Runs one attempt at a quiz. onCreate loads the stored questions through QuizUtils.loadQuestions
 * into the same list object that WebServices.questionUtility holds, then shows the first one.
 * Every check change or keystroke rewrites the shown question's answer in saveAnswer, and every
 * move between questions adds the time spent. submit grades that shared list, so the correct marks
 * set there are the ones the result screens read. The countdown fields come from BaseQuizActivity
 * and are set before show(0).
 */
package com.torridor.quiz;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.activities.BaseQuizActivity;
import com.torridor.newcode.quiz.SubmitQuizResponse;
import com.torridor.newcode.utils.Utils;
import com.torridor.quiz.model.Vertical;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

/**
 * The quiz screen (extra "meterial_Utility", from AboutQuiz_Activity): the questions of the stored
 * quiz one at a time, options as radio buttons (SINGLE) or check boxes (MULTIPLE), a text field for
 * other types. With an allotted time the countdown of BaseQuizActivity runs and submits by itself
 * when it ends. Submit, or quitting through back, grades the answers, saves them through
 * SubmitQuizResponse and opens the result screen ("isdone" yes / no).
 */
public class MainActivity extends BaseQuizActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, TextWatcher {
    /**
     * Flag of the old in-screen quiz timer; BaseQuizActivity.setTimer clears it when its countdown
     * starts. The countdown itself runs on the inherited instance flag.
     */
    public static boolean TimerVal;

    /**
     * The same list object as WebServices.questionUtility's questions, so marks set here are seen
     * through questionUtility.
     */
    protected ArrayList<Data_util> questions = new ArrayList<>();
    /**
     * Index of the shown question, set only by show. saveAnswer and addTimeSpent write to this
     * entry.
     */
    private int current = 0;
    /**
     * Time in milliseconds when the current question was last shown; addTimeSpent measures from
     * it.
     */
    private long questionShownAt;
    /**
     * Start time of the whole attempt, used for the "time" extra.
     */
    private long quizStartedAt;
    private TextView tvQuestionNo, tvQuestion;
    private RadioGroup rgOptions;
    private EditText etAnswer;
    private Button btnPrevious, btnNext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // meterialUtility, tvTimer, coinsAllocatedModel and remainingSeconds are fields inherited
        // from BaseQuizActivity.
        meterialUtility = (MeterialUtility) getIntent().getSerializableExtra(getMaterialKey());
        // The assignment sits inside the condition, so loadQuestions is skipped when the extra is
        // missing. An empty list ends the screen before show(0) could index into it.
        if (meterialUtility == null || (questions = QuizUtils.loadQuestions(this, meterialUtility)).isEmpty()) {
            Toast.makeText(this, "This quiz has no questions.", Toast.LENGTH_SHORT).show();
            finish();
            // finish does not stop onCreate, so the return keeps the views from being set up for a
            // closing screen.
            return;
        }
        ((TextView) findViewById(R.id.quiz_name_txt)).setText(meterialUtility.getTitle());
        tvTimer = findViewById(R.id.tvtime);
        tvQuestionNo = findViewById(R.id.question_no_txt);
        tvQuestion = findViewById(R.id.question_description);
        rgOptions = findViewById(R.id.rg_options);
        etAnswer = findViewById(R.id.et_answer);
        btnPrevious = findViewById(R.id.previous_btn);
        btnNext = findViewById(R.id.next_btn);
        btnPrevious.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        coinsAllocatedModel = meterialUtility.getCoinsAllocatedModel();
        long minutes = 0;
        try {
            // The allotted time is read as whole minutes; null, "" or text such as "10 min" leaves
            // 0, and the quiz then runs without a timer.
            minutes = Long.parseLong(meterialUtility.getAlloted_time());
        } catch (NumberFormatException | NullPointerException e) {
            // no allotted time: the quiz is not timed
        }
        tvTimer.setVisibility(View.GONE);
        if (minutes > 0) {
            // Minutes are turned into seconds, e.g. "15" becomes 900 seconds for the countdown.
            remainingSeconds = minutes * 60;
            tvTimer.setText(Utils.convertSecondsToHMmSs(remainingSeconds));
            setTimer(true, R.color.white);
        }
        quizStartedAt = System.currentTimeMillis();
        show(0);
    }

    protected int getLayoutId() {
        return R.layout.activity_quiz;
    }

    protected String getMaterialKey() {
        return "meterial_Utility";
    }

    /**
     * Rebuilds the question area for one position and restores that question's earlier answer.
     */
    private void show(int position) {
        current = position;
        questionShownAt = System.currentTimeMillis();
        Data_util question = questions.get(position);
        tvQuestionNo.setText("Question " + (position + 1) + " of " + questions.size());
        tvQuestion.setText(Html.fromHtml(question.getQuestion_description()));
        // Drops the buttons of the previous question before adding this one's.
        rgOptions.removeAllViews();
        String type = question.getQuestion_type();
        boolean choice = type.equalsIgnoreCase("SINGLE") || type.equalsIgnoreCase("MULTIPLE");
        String[] options = {question.getOption1(), question.getOption2(), question.getOption3(), question.getOption4()};
        // choice sits in the loop condition, so non-choice types get no buttons at all.
        for (int i = 0; choice && i < options.length; i++) {
            // Empty options are skipped, but the tag keeps the option's own number; an empty
            // option 2 gives buttons tagged "1", "3" and "4".
            if (TextUtils.isEmpty(options[i])) {
                continue;
            }
            // Radio buttons in the RadioGroup exclude each other. Check boxes placed in it do not,
            // which lets MULTIPLE take several picks.
            CompoundButton button = type.equalsIgnoreCase("SINGLE") ? new RadioButton(this) : new CheckBox(this);
            // The RadioGroup tracks its checked button by id, so each button needs its own id.
            button.setId(View.generateViewId());
            button.setTag(String.valueOf(i + 1));
            button.setText(Html.fromHtml(options[i]));
            rgOptions.addView(button);
            // Checked before the listener is set, so restoring a pick does not run saveAnswer.
            button.setChecked(question.getUser_ans() != null && question.getUser_ans().contains(String.valueOf(i + 1)));
            button.setOnCheckedChangeListener(this);
        }
        // Detached while the text is replaced, so restoring or clearing it does not trigger
        // saveAnswer.
        etAnswer.removeTextChangedListener(this);
        etAnswer.setVisibility(choice ? View.GONE : View.VISIBLE);
        etAnswer.setText(choice ? "" : question.getUser_input());
        etAnswer.addTextChangedListener(this);
        btnPrevious.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        // On the last question the same button submits the quiz (see onClick).
        btnNext.setText(position == questions.size() - 1 ? "Submit" : "Next");
    }

    /**
     * Stores what is picked or typed on the shown question as soon as it changes, so a countdown
     * that ends meanwhile grades it too.
     */
    private void saveAnswer() {
        // Builds the answer anew from the current widget state each time. With buttons "1" and "3"
        // ticked, user_ans becomes ["1","3"] and the click marks become 1,0,1,0.
        Data_util question = questions.get(current);
        ArrayList<String> answers = new ArrayList<>();
        int[] clicked = new int[4];
        for (int i = 0; i < rgOptions.getChildCount(); i++) {
            CompoundButton button = (CompoundButton) rgOptions.getChildAt(i);
            if (button.isChecked()) {
                answers.add((String) button.getTag());
                // Tags are "1" to "4", so tag minus one always indexes the four-entry array.
                clicked[Integer.parseInt((String) button.getTag()) - 1] = 1;
            }
        }
        // The field is visible only for non-choice questions, which have no buttons, so the typed
        // text is then the only answer.
        if (etAnswer.getVisibility() == View.VISIBLE) {
            question.setUser_input(etAnswer.getText().toString().trim());
            if (!TextUtils.isEmpty(question.getUser_input())) {
                answers.add(question.getUser_input());
            }
        }
        question.setUser_ans(answers);
        question.setOpt1clicked(clicked[0]);
        question.setOpt2clicked(clicked[1]);
        question.setOpt3clicked(clicked[2]);
        question.setOpt4clicked(clicked[3]);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Switching a radio button fires for the unchecked and the checked button alike; each call
        // re-reads every button, so the final state wins.
        saveAnswer();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every keystroke, so the stored text never lags behind the field.
        saveAnswer();
    }

    /** Adds the time spent on the shown question to its time_taken (seconds). */
    private void addTimeSpent() {
        Data_util question = questions.get(current);
        // Integer division drops the fraction: 7.9 seconds count as 7. With "40" already stored,
        // the result is "47".
        long spent = (System.currentTimeMillis() - questionShownAt) / 1000;
        try {
            spent += Long.parseLong(question.getTime_taken());
        } catch (NumberFormatException | NullPointerException e) {
            // first visit of this question
        }
        question.setTime_taken(String.valueOf(spent));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back icon charges no time here; the quit dialog's yes does.
        if (id == R.id.back) {
            onBackPressed();
            return;
        }
        // Charged before show changes current, so the time goes to the question being left.
        addTimeSpent();
        if (id == R.id.previous_btn && current > 0) {
            show(current - 1);
        } else if (id == R.id.next_btn) {
            if (current < questions.size() - 1) {
                show(current + 1);
            } else {
                // Submit from the last question; the result screen gets "isdone" as "yes".
                submit("yes");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back cannot close the quiz directly; only yes in the dialog
        // leaves it, and it submits.
        new AlertDialog.Builder(this)
                .setMessage("Do you want to quit the quiz? Your answers so far will be submitted.")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addTimeSpent();
                        submit("no");
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    /** Grades and saves the answers, then opens the result screen; isDone "no" means the user quit. */
    private void submit(String isDone) {
        // Stops the countdown first, so it cannot start a second submit.
        super.isTimerRunning = false;
        for (Data_util question : questions) {
            // an unanswered single-answer question, as the review reads it
            if (question.getQuestion_type().equalsIgnoreCase("SINGLE") && question.getUser_ans().isEmpty()) {
                question.getUser_ans().add("");
            }
        }
        int[] counts = QuizUtils.grade(questions);
        // Integer percentage rounded down, e.g. 7 correct of 9 gives 700 / 9 = 77. onCreate
        // guarantees at least one question.
        int percent = counts[0] * 100 / questions.size();
        // Only the correct and wrong counts are passed on; skipped questions are in neither.
        new SubmitQuizResponse(meterialUtility, this, questions).savequizResponse("" + percent, "" + counts[0], "" + counts[1], false);

        ArrayList<Vertical> verticals = WebServices.questionUtility.getVerticalList();
        // The vertical result is used only when the material says "Yes" and the first vertical has
        // a non-blank name; otherwise ResultActivity is opened.
        boolean byVertical = "Yes".equalsIgnoreCase(meterialUtility.getShow_vertical()) && verticals != null
                && !verticals.isEmpty() && !TextUtils.isEmpty(verticals.get(0).getName());
        Intent intent = new Intent(this, byVertical ? VerticalQuizResultActivity.class : ResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("meterial_Utility", meterialUtility);
        // Wall-clock time since onCreate, including any time spent with the quit dialog open.
        bundle.putString("time", Utils.convertSecondsToHMmSs((System.currentTimeMillis() - quizStartedAt) / 1000));
        bundle.putString("show_answer", WebServices.questionUtility.getShow_answer());
        bundle.putString("test_pattern", "");
        bundle.putString("isdone", isDone);
        intent.putExtras(bundle);
        startActivity(intent);
        // The quiz closes, so back from the result screen does not return into an attempt already
        // submitted.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen stops the countdown, so it cannot submit after the quiz is gone.
        super.isTimerRunning = false;
        super.onDestroy();
    }
}
