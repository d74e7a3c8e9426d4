/*
 * Base screen for timed quizzes: setTimer starts a one-second countdown that writes the remaining
 * time into tvTimer. When remainingSeconds reaches zero, it grades every question in
 * WebServices.questionUtility, stores the result and closes the screen. Grading sets each
 * Data_util's correct flag, and saveQuizResponse turns those flags into per-question marks,
 * records progress and the response through WebServices, and submits through SubmitData when
 * online. tvTimer and meterialUtility are never assigned here, so they must be set before the
 * countdown first ticks or runs out.
 */
package com.torridor.newcode.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.Utils;
import com.torridor.quiz.Data_util;
import com.torridor.quiz.MainActivity;
import com.torridor.quiz.QuizUtils;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.MeterialUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseQuizActivity extends BaseActivity {
    /**
     * Read by both the background loop and every posted tick; clearing it also makes any tick
     * already posted to uiHandler do nothing, because of the check at the top of the posted
     * runnable.
     */
    public boolean isTimerRunning;
    protected DataBase dataBase;
    protected TextView tvTimer;
    /**
     * Seconds left; each tick lowers it by one, and a tick that finds it at zero submits the quiz,
     * so a countdown started at 0 submits on its first tick, about one second after setTimer.
     */
    protected long remainingSeconds = 0;
    private Handler uiHandler = new Handler();
    protected CoinsAllocatedModel coinsAllocatedModel = new CoinsAllocatedModel();
    /**
     * Filled from coinsAllocatedModel in saveQuizResponse, and redeem is passed on to the stored
     * response and the coin calculation; both keep their previous values, initially empty, when
     * the model is null.
     */
    protected String redeem = "";
    protected String noOfCoins = "";
    protected String coinsCollected = "0";
    protected MeterialUtility meterialUtility;
    /**
     * A colour resource id, not a colour value; it is resolved with ContextCompat.getColor on
     * every tick.
     */
    public int timerColor = R.color.white;

    /**
     * Stores the colour, clears MainActivity.TimerVal and raises this screen's own flag before the
     * countdown starts. The loop in startTime() runs only while isTimerRunning is true.
     * isTimerEnabled is not read here.
     */
    public void setTimer(boolean isTimerEnabled, int color) {
        // The database handle is only taken here, so saveQuizResponse depends on setTimer having
        // run first.
        dataBase = DataBase.getInstance(this);
        timerColor = color;
        MainActivity.TimerVal = false;
        isTimerRunning = true;
        startTime();
    }

    /**
     * Runs the countdown on a background thread that sleeps one second per tick. The view work is
     * posted to uiHandler, which was created on the UI thread, so tvTimer is only touched there.
     * Setting isTimerRunning to false ends the loop after the current sleep.
     */
    private void startTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isTimerRunning) {
                    try {
                        Thread.sleep(1000);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isTimerRunning) {
                                    Log.d("time", remainingSeconds + " Base");
                                    if (remainingSeconds != 0) {
                                        // When Constants.ORGANIZATION_ID is "72" (case ignored)
                                        // the timer view is hidden, but the countdown and the
                                        // automatic submission still run.
                                        if (!TextUtils.isEmpty(Constants.ORGANIZATION_ID)
                                            && Constants.ORGANIZATION_ID.equalsIgnoreCase("72")) {

                                            tvTimer.setTextColor(ContextCompat.getColor(BaseQuizActivity.this, timerColor));
                                            tvTimer.setVisibility(View.GONE);
                                        } else {
                                            tvTimer.setTextColor(ContextCompat.getColor(BaseQuizActivity.this, timerColor));
                                            tvTimer.setVisibility(View.VISIBLE);
                                        }
                                        // The pre-decrement means the shown value is already one
                                        // lower. With remainingSeconds at 90, this tick displays 89
                                        // seconds, so the submit branch runs on the tick after the
                                        // display reaches zero.
                                        tvTimer.setText(Utils.convertSecondsToHMmSs(--remainingSeconds));
                                    } else {
                                        // Time is up: grade the given answers and submit the quiz automatically
                                        isTimerRunning = false;
                                        // The three counters must together cover every question;
                                        // the check after the loop refuses to submit otherwise.
                                        int correct = 0, wrong = 0, unanswered = 0;
                                        for (int i = 0, l = WebServices.questionUtility.getData_utils().size(); i < l; i++) {
                                            Data_util dataItem = WebServices.questionUtility.getData_utils().get(i);
                                            // MULTIPLE questions parse the stored correct option
                                            // into a list and grade by the correct option type;
                                            // any other type compares the first chosen answer with
                                            // the correct option as text, ignoring case.
                                            if (dataItem.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {
                                                // A question counts as answered only when its answer
                                                // list is non-null, non-empty and its first entry is
                                                // not the empty string; otherwise it is counted as
                                                // unanswered and its correct flag is left as it was.
                                                if (dataItem.getUser_ans() != null && dataItem.getUser_ans().size() > 0 && !dataItem.getUser_ans().get(0).equalsIgnoreCase("")) {
                                                    ArrayList<String> correctAns = QuizUtils.convertStringToAl(dataItem.getCorrect_option());
                                                    if (correctAns != null && correctAns.size() > 0) {
                                                        // A type other than ALL or ANY, or an empty parsed
                                                        // correct list, adds to no counter, so the totals
                                                        // fall short and the error dialog below is shown
                                                        // instead of a submission.
                                                        switch (dataItem.getCorrect_option_type()) {
                                                            case "ALL":
                                                                if (QuizUtils.checkAnsForAll(dataItem.getUser_ans(), correctAns)) {
                                                                    dataItem.setCorrect(true);
                                                                    correct++;
                                                                } else {
                                                                    WebServices.questionUtility.getData_utils().get(i).setCorrect(false);
                                                                    wrong++;
                                                                }
                                                                break;
                                                            case "ANY":
                                                                if (QuizUtils.checkAnsForAny(dataItem.getUser_ans(), correctAns)) {
                                                                    dataItem.setCorrect(true);
                                                                    correct++;
                                                                } else {
                                                                    WebServices.questionUtility.getData_utils().get(i).setCorrect(false);
                                                                    wrong++;
                                                                }
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                } else {
                                                    unanswered++;
                                                }
                                            } else {
                                                if (dataItem.getUser_ans() != null && dataItem.getUser_ans().size() > 0 && !dataItem.getUser_ans().get(0).equalsIgnoreCase("")) {
                                                    if (dataItem.getUser_ans().get(0).equalsIgnoreCase(dataItem.getCorrect_option())) {
                                                        dataItem.setCorrect(true);
                                                        correct++;
                                                    } else {
                                                        WebServices.questionUtility.getData_utils().get(i).setCorrect(false);
                                                        wrong++;
                                                    }
                                                } else {
                                                    unanswered++;
                                                }
                                            }
                                        }

                                        // Example: with 10 questions where one MULTIPLE item has
                                        // an unknown option type, the counts add up to 9, so
                                        // nothing is saved and confirming the dialog closes the
                                        // screen.
                                        if ((correct + wrong + unanswered) != WebServices.questionUtility.getData_utils().size()) {
                                            // The dialog is only built while the activity is not
                                            // finishing, since it needs a live window; the return
                                            // skips saving either way.
                                            if (!isFinishing()) {
                                                new android.app.AlertDialog.Builder(BaseQuizActivity.this)
                                                    .setTitle("Error")
                                                    .setMessage("Some error occurred. Can not submit Quiz this time. Please try again.")
                                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            finish();
                                                        }
                                                    })
                                                    .show();
                                            }
                                            return;
                                        }

                                        // Integer division truncates: 7 correct out of 9 gives 700
                                        // / 9 = 77, passed on as the string "77".
                                        int correctAnswPercent = (correct * 100) / WebServices.questionUtility.getData_utils().size();
                                        long timeTaken = Long.parseLong(meterialUtility.getAlloted_time()) - remainingSeconds;
                                        isTimerRunning = false;

                                        // Coins are not disabled on this path, so an online
                                        // submission may show the earned-coins toast before the
                                        // upload starts.
                                        saveQuizResponse("" + correctAnswPercent, "" + correct, "" + wrong, false);
                                        mixPanelManager.timeoutmaterial(BaseQuizActivity.this, WebServices.mLoginUtility.getEmail(), meterialUtility.getTitle(), "Quiz", "" + correctAnswPercent);

                                        Intent intent = new Intent();
                                        // The result extra timer_value is 0, matching the count
                                        // that ran out.
                                        intent.putExtra("timer_value", 0);
                                        setResult(RESULT_OK, intent);

                                        Toast.makeText(BaseQuizActivity.this, "Your response is submitted!", Toast.LENGTH_LONG).show();
                                        finish();
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    /**
     * Builds one JSON entry per question in list order, saves progress and the response locally,
     * and then uploads only when a network is available. The percentage argument must be an integer
     * string because it is parsed for the coin calculation.
     */
    private void saveQuizResponse(String percentage, String correct, String wrong, boolean isDisabledCoins) {
        JSONArray jSubmitData = new JSONArray();
        for (int i = 0; i < WebServices.questionUtility.getData_utils().size(); i++) {
            JSONObject jObject = new JSONObject();
            try {
                jObject.put("question_bank_id", WebServices.questionUtility.getData_utils().get(i).getQuestion_bank_id());
                jObject.put("assign_question_id", WebServices.questionUtility.getData_utils().get(i).getAssign_question_id());
                // answer_key holds the chosen options turned into a single string by QuizUtils,
                // while answer holds the free-text input.
                jObject.put("answer_key", QuizUtils.convertAlToString(WebServices.questionUtility.getData_utils().get(i).getUser_ans()));
                jObject.put("correct_option", WebServices.questionUtility.getData_utils().get(i).getRealCorrectOption());
                jObject.put("answer", WebServices.questionUtility.getData_utils().get(i).getUser_input());
                jObject.put("question_description", WebServices.questionUtility.getData_utils().get(i).getQuestion_description());
                jObject.put("answer_type", WebServices.questionUtility.getData_utils().get(i).getOption_type());
                // Marks follow the correct flag set during grading: a correct question sends its
                // own marks and any other sends "0"; an unanswered question sends whatever flag it
                // already had.
                if (WebServices.questionUtility.getData_utils().get(i).isCorrect()) {
                    jObject.put("marks", WebServices.questionUtility.getData_utils().get(i).getMarks());
                } else {
                    jObject.put("marks", "0");
                }
                jObject.put("time_taken", WebServices.questionUtility.getData_utils().get(i).getTime_taken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jSubmitData.put(jObject);
        }

        // With a null model a blank one is created, so the coin calculation and SubmitData below
        // still get a model, and redeem and noOfCoins keep their previous values.
        if (coinsAllocatedModel != null) {
            redeem = coinsAllocatedModel.getRedeem();
            noOfCoins = coinsAllocatedModel.getMaxCoins();
        } else {
            coinsAllocatedModel = new CoinsAllocatedModel();
        }

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // End time is local device time in yyyy-MM-dd HH:mm:ss, set on meterialUtility before it
        // is handed to the progress and response records.
        meterialUtility.setMaterialEndTime(sdf.format(cal.getTime()));
        new WebServices().setProgressOfMaterial(dataBase, meterialUtility, "" + WebServices.questionUtility.getData_utils().size(), "" + WebServices.questionUtility.getData_utils().size(), "0");
        new WebServices().addSubmitResponse(dataBase, meterialUtility, percentage, correct, wrong, jSubmitData.toString(), "0", redeem, WebServices.mLoginUtility.getOrganization_id(), WebServices.mLoginUtility.getBranch_id());
        if (WebServices.isNetworkAvailable(BaseQuizActivity.this)) {
            if (!isDisabledCoins) {
                // percentage is parsed here; "77" asks the model for the coins for 77 percent with
                // the current redeem value, and a result of 0 shows no toast.
                String earnedCoins = String.valueOf(coinsAllocatedModel.getCoinsAccToPercentage(meterialUtility, Integer.valueOf(percentage), redeem));
                if (!TextUtils.isEmpty(earnedCoins) && !earnedCoins.equals("0")) {
                    Toast.makeText(BaseQuizActivity.this, getString(R.string.you_have_been_earned) + earnedCoins + getString(R.string.coins), Toast.LENGTH_SHORT).show();
                }
            }
            SubmitData submitData = new SubmitData(BaseQuizActivity.this, meterialUtility, WebServices.mLoginUtility.getUser_id(), coinsAllocatedModel, dataBase);
            // Arguments go in the order correct, wrong, answers JSON, percentage, with the same
            // JSON string that was stored locally.
            submitData.execute(correct, wrong, jSubmitData.toString(), percentage);
        }
    }

}
