/*
 * Shows the outcome of a finished or abandoned quiz. onCreate reads the material, the elapsed-time
 * string, the test pattern and a done flag from the intent extras, then scores every question held
 * in the shared WebServices.questionUtility and marks each one correct or not. The percentage it
 * derives decides which result texts, smiley, certificate row, leaderboard row and answer-review
 * link appear, and some wording changes with Constants.ORGANIZATION_ID. Click handlers then lead
 * to the leaderboard (after a background fetch), the answer review, the certificate, a retake, or
 * the previous or next material or module of a flowing course. A rating dialog can come first, and
 * its callback onRatingBack resumes that navigation. Further helpers store a submitted response
 * with its coins, and download a file into a per-user folder with a progress dialog and a stall
 * timeout.
 */
package com.torridor.quiz;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.CustomView.AutoLogout;
import com.torridor.CustomView.Custom_Progress;
import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.activities.LeaderboardActivity;
import com.torridor.newcode.interfaces.RatingListener;
import com.torridor.newcode.server.ApiCallUtils;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.CustomDialog;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifTextView;

/**
 * Acts as the click listener for the flowing-course buttons and the retake button, and as the
 * RatingListener that the rating dialog calls back once the user has rated.
 */
public class ResultActivity extends BaseActivity implements View.OnClickListener, RatingListener {

    /**
     * Set in onCreate from DataBase.getInstance and passed on to the certificate, retake, progress
     * and submit calls.
     */
    DataBase dataBase;
    @BindView(R.id.donut_progress)
    Custom_Progress donutProgress;
    @BindView(R.id.quiz_name_txt)
    TextView quiz_name_txt;

    /**
     * Running totals filled by the scoring loop in onCreate. TotalMarks sums the marks of every
     * question and UserTotalMarks only those judged correct. The three counters must add up to the
     * question count, or the activity shows an error instead of a result.
     */
    int TotalMarks = 0, UserTotalMarks = 0, corr_que = 0, incorr_que = 0, skip_que = 0;
    /**
     * Raw reply of the quiz-history request. It is written on a worker thread and read by the
     * main-thread handler, which passes it to LeaderboardActivity.
     */
    String resp = "";
    WebServices webServices;
    @BindView(R.id.your_score_txt)
    TextView your_score_txt;
    @BindView(R.id.tvbacktochapter)
    TextView tvbacktochapter;
    @BindView(R.id.tvremarks)
    TextView tvremarks;
    @BindView(R.id.nameTxtView)
    TextView nameTxtView;
    @BindView(R.id.timeTxtView)
    TextView timeTxtView;
    @BindView(R.id.idTxtView)
    TextView idTxtView;
    @BindView(R.id.emailTxtView)
    TextView emailTxtView;
    @BindView(R.id.subTxtView)
    TextView subTxtView;
    @BindView(R.id.btn_retake)
    TextView btnRetake;
    @BindView(R.id.tvname)
    TextView tvname;
    @BindView(R.id.quit_txt)
    TextView quit_txt;
    @BindView(R.id.tvseeleaderboard)
    TextView tvseeleaderboard;
    @BindView(R.id.tvviewanswer_ll)
    LinearLayout tvviewanswer_ll;
    @BindView(R.id.linear4)
    LinearLayout linear4;
    @BindView(R.id.linear5)
    LinearLayout linear5;
    @BindView(R.id.tvtime)
    TextView tvtime;
    @BindView(R.id.linear)
    LinearLayout linear;
    @BindView(R.id.show_marks_txt)
    TextView show_marks_txt;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.iv_simily)
    ImageView ivSimily;
    @BindView(R.id.tv_usr_name)
    TextView tvUserName;
    private TextView title_txt, total_file_txt, totalPer_txt;
    private ProgressBar mBar;
    private Dialog mDialog;
    private Button abort_btn = null;
    /**
     * isDownload turns true when the download loop starts reading and false again on abort or
     * timeout, which makes the read loop close its streams and return. isNextButtonClicked keeps
     * the direction of the last navigation click for onRatingBack.
     */
    private boolean isDownload = true, isNextButtonClicked;
    /**
     * View id of the last clicked button, which lets onRatingBack tell a next-module click from a
     * material step.
     */
    private int clickedButton;
    /**
     * Toast text shown when a download ends without a file. Abort and network errors overwrite it
     * before the handler shows it.
     */
    String MSG = "Download Sucessfully!";
    /**
     * Absolute path of a completed download. It is null until the download thread finishes, and is
     * cleared again on abort, timeout or error.
     */
    private String FILEPATH = null;
    /**
     * Content length copied for the UI-thread runnable. It is -1 when the server sends no length,
     * and the size label then shows 0 MB.
     */
    private int totallenghtOfFile = 0;
    /**
     * Download percentage as text, starting at "-1". The UI skips updating the bar while the text
     * holds a minus sign, which also covers the negative values produced when the content length
     * is -1.
     */
    private String totalVal = "-1";
    /**
     * Timeout handler plus a one-element array, so the countdown thread's anonymous class can
     * change the remaining seconds. istimeout goes false once data flows or the user aborts, and
     * that stops the timeout from firing.
     */
    Handler timeout = null;
    int count[] = {10};
    boolean istimeout = true;
    /**
     * Pass threshold compared against the rounded percentage. Left at 0 when the material has no
     * passing percentage, so every score meets the >= test.
     */
    private float PASS_PER = 0;
    private MeterialUtility meterialUtility;
    /**
     * complete is forwarded unchanged to the answer review. showAnswer takes "yes" or "PASSED".
     * TEST_PATTERN picks the incremental/comprehension branch, and isDone "yes" or "no" tells a
     * finished test from a quit one.
     */
    private String complete = "", showAnswer = "", TEST_PATTERN = "", isDone = "";
    String passStr;
    private ArrayList<MeterialUtility> meterialUtilityArrayList;
    private Button btnPrevious, btnNext, btnNextCourse;
    /**
     * Starts as an empty model, and onCreate swaps in the material's own model when it has one.
     * That keeps the null checks in savequizResponse from skipping the coin and submit work.
     */
    private CoinsAllocatedModel coinsAllocatedModel = new CoinsAllocatedModel();
    /**
     * redeem is passed to the coin calculation and the local submit record. Both values stay empty
     * when the material carries no coins model.
     */
    private String redeem = "", noOfCoins = "";
    private ArrayList<ModulesUtility> moduleUtilityList;
    /**
     * Both stay -1 until a lookup finds the material inside its module list, or the module inside
     * its module list.
     */
    private int position = -1, modulePos = -1;
    /**
     * Gold-coins animation that showGoldGif shows for two seconds when coins are awarded.
     */
    private GifTextView goldGif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // ButterKnife.bind must follow setContentView, because the @BindView fields are looked up
        // in the inflated layout. The three buttons below carry no binding and are found by hand.
        ButterKnife.bind(this);

        btnPrevious = findViewById(R.id.btn_prev);
        btnNext = findViewById(R.id.btn_next);
        goldGif = findViewById(R.id.gif_gold_coins);

        // All setup runs inside this block, so without extras the layout appears but nothing is
        // filled or wired.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            meterialUtility = (MeterialUtility) bundle.getSerializable("meterial_Utility");
            // Callers must supply test_pattern and isdone as well, because onCreate later calls
            // equalsIgnoreCase on both without a null check.
            complete = bundle.getString("time");
            showAnswer = meterialUtility.getShow_answer();
            TEST_PATTERN = bundle.getString("test_pattern");
            isDone = bundle.getString("isdone");

            if (meterialUtility != null) {
                // Fills the user card, which parses the material's start and end times, so these
                // must be set before this screen opens.
                setDataIntoUserDetailView();
            }

            // The material may carry no coins model. In that case an empty one is used and redeem
            // and noOfCoins stay empty.
            coinsAllocatedModel = meterialUtility.getCoinsAllocatedModel();
            if (coinsAllocatedModel != null) {
                redeem = coinsAllocatedModel.getRedeem();
                noOfCoins = coinsAllocatedModel.getMaxCoins();
            } else {
                coinsAllocatedModel = new CoinsAllocatedModel();
            }

            // Loads the materials of this material's module and finds this material's index in
            // that list. The result drives the prev/next buttons here and the navigation in
            // onClick and onRatingBack.
            meterialUtilityArrayList = FlowingCourseUtils.getMaterialsFromModule(meterialUtility.getCourse_id(), meterialUtility.getModule_id());
            position = FlowingCourseUtils.getPositionOfMeterial(meterialUtility.getMaterial_id(), meterialUtilityArrayList);
            // The prev, next and retake listeners are attached only when the material is found and
            // flagged as part of a flowing course. For example, position -1 leaves all three
            // buttons without a listener.
            if (position != -1 && meterialUtilityArrayList != null && meterialUtilityArrayList.size() > 0 && meterialUtilityArrayList.get(position).getIs_flowing_course()) {
                // status[0] sets the visibility of the previous button and status[1] that of the
                // next button.
                int[] status = FlowingCourseUtils.showPrevNextButtonStatus(this, position, meterialUtilityArrayList);
                FlowingCourseUtils.setVisibilityOfButton(status[0], btnPrevious);
                FlowingCourseUtils.setVisibilityOfButton(status[1], btnNext);
                btnPrevious.setOnClickListener(this);
                btnNext.setOnClickListener(this);
                btnRetake.setOnClickListener(this);
            }

            // Must run before the call below, because it fills moduleUtilityList and modulePos,
            // which set up the next-course button.
            getModuleData();
            setModuleFlowingCourse(this, position, meterialUtilityArrayList, findViewById(R.id.btn_next_course), modulePos, moduleUtilityList);
            webServices = new WebServices();
            dataBase = DataBase.getInstance(this);
            quiz_name_txt.setText(meterialUtility.getTitle());
            // An empty passing percentage leaves PASS_PER at 0.
            if (!TextUtils.isEmpty(meterialUtility.getPassing_percentage())) {
                PASS_PER = Float.parseFloat(meterialUtility.getPassing_percentage());
            }
            tvname.setText(WebServices.mLoginUtility.getFirstname() + "!");
            // Certificate row and answer-review link start hidden, and the branches below reveal
            // them when their conditions hold.
            linear5.setVisibility(View.GONE);
            tvviewanswer_ll.setVisibility(View.GONE);

            // Scoring loop. Each question adds its marks to TotalMarks. An answer counts as
            // skipped when the user-answer list is null, empty or starts with a blank entry, and a
            // correct one adds its marks to UserTotalMarks.
            int totalQuestions = WebServices.questionUtility.getData_utils().size();
            for (int ii = 0; ii < totalQuestions; ii++) {
                Data_util data_util = WebServices.questionUtility.getData_utils().get(ii);
                TotalMarks += Integer.parseInt(data_util.getMarks());
                // A MULTIPLE question is judged against a list built from correct_option, using
                // either the ANY rule or the ALL rule of QuizUtils.
                if (data_util.getQuestion_type().equalsIgnoreCase("MULTIPLE")) {
                    if (data_util.getUser_ans() != null && data_util.getUser_ans().size() > 0 && !data_util.getUser_ans().get(0).equalsIgnoreCase("")) {
                        ArrayList<String> multi_ans_list = QuizUtils.convertStringToAl(data_util.getCorrect_option());
                        List<String> ans_list = Arrays.asList("", null);
                        // Strips empty and null entries from the correct-option list before the
                        // comparison, so blanks never count as required options.
                        multi_ans_list.removeAll(ans_list);
                        if (multi_ans_list != null && multi_ans_list.size() > 0) {
                            // A correct_option_type other than ANY or ALL, or a correct-option
                            // list that ends up empty, leaves the question out of all three
                            // counters.
                            switch (data_util.getCorrect_option_type()) {
                                case "ANY":
                                    if (QuizUtils.checkAnsForAny(data_util.getUser_ans(), multi_ans_list)) {
                                        data_util.setCorrect(true);
                                        UserTotalMarks += Integer.parseInt(data_util.getMarks());
                                        corr_que++;
                                    } else {
                                        data_util.setCorrect(false);
                                        incorr_que++;
                                    }
                                    break;
                                case "ALL":
                                    if (QuizUtils.checkAnsForAll(data_util.getUser_ans(), multi_ans_list)) {
                                        data_util.setCorrect(true);
                                        UserTotalMarks += Integer.parseInt(data_util.getMarks());
                                        corr_que++;
                                    } else {
                                        data_util.setCorrect(false);
                                        incorr_que++;
                                    }
                                    break;
                            }
                        }
                    } else {
                        skip_que++;
                    }
                } else {
                    // Any other question type uses only the first user answer, compared with
                    // correct_option while ignoring case.
                    if (data_util.getUser_ans() != null && data_util.getUser_ans().size() > 0 && !data_util.getUser_ans().get(0).equalsIgnoreCase("")) {
                        if (data_util.getUser_ans().get(0).equalsIgnoreCase(data_util.getCorrect_option())) {
                            data_util.setCorrect(true);
                            UserTotalMarks += Integer.parseInt(data_util.getMarks());
                            corr_que++;
                        } else {
                            data_util.setCorrect(false);
                            incorr_que++;
                        }
                    } else {
                        skip_que++;
                    }
                }
            }

            float per = 0;

            // Checks that every question was counted. For example, 10 questions with 6 correct, 2
            // incorrect, 1 skipped and 1 MULTIPLE of an unknown option type give 9, which shows
            // this dialog and finishes on OK.
            if (corr_que + incorr_que + skip_que != WebServices.questionUtility.getData_utils().size()) {
                new AlertDialog.Builder(ResultActivity.this)
                        .setTitle("Error")
                        .setMessage("Some error occurred. Can not submit Quiz this time. Please try again.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
            } else {
                if (TotalMarks != 0)
                    per = Math.round(UserTotalMarks * 100) / TotalMarks;
                donutProgress.setStartingDegree(270);

                // The leaderboard row needs a network connection and show_leaderboard set to yes.
                // The incremental and comprehension branch below hides it again.
                if (WebServices.isNetworkAvailable(ResultActivity.this) && meterialUtility.getShow_leaderboard().equalsIgnoreCase("yes")) {
                    linear4.setVisibility(View.VISIBLE);
                }

                // INCREMENTAL and COMPREHENSION tests show no score line or leaderboard. A
                // finished test gets the pass texts whatever per is, and only the certificate row
                // depends on the percentage.
                if (TEST_PATTERN.equalsIgnoreCase("INCREMENTAL") || TEST_PATTERN.equalsIgnoreCase("COMPREHENSION")) {
                    tvviewanswer_ll.setVisibility(View.GONE);
                    your_score_txt.setText("");
                    linear4.setVisibility(View.GONE);

                    if (isDone.equalsIgnoreCase("yes")) {
                        // The certificate row needs show_certificate set to yes and a percentage
                        // at the threshold. When results must be published first, it also needs
                        // is_result_published set to yes.
                        if (meterialUtility.getShow_certificate().equalsIgnoreCase("yes") && per >= PASS_PER) {

                            if (meterialUtility.getIsResultPublishRequired().equalsIgnoreCase("YES")) {
                                if (meterialUtility.getIs_result_published().equalsIgnoreCase("yes")) {
                                    linear5.setVisibility(View.VISIBLE);
                                } else {
                                    linear5.setVisibility(View.GONE);
                                }
                            } else {
                                linear5.setVisibility(View.VISIBLE);
                            }

                        } else {
                            linear5.setVisibility(View.GONE);
                        }

                        passStr = "Pass";
                        quit_txt.setText("Congratulations you have passed the test!");
                        ivSimily.setImageResource(R.drawable.smily_happy);
                        // For ORGANIZATION_ID 72 the marks line drops the Pass label and the time
                        // line is hidden.
                        if ((!TextUtils.isEmpty(Constants.ORGANIZATION_ID) && Constants.ORGANIZATION_ID.equalsIgnoreCase("72"))) {
                            show_marks_txt.setText(Html.fromHtml("Marks " + UserTotalMarks + "/" + TotalMarks + " "));
                            tvtime.setVisibility(View.GONE);
                        } else {
                            show_marks_txt.setText(Html.fromHtml("Marks " + UserTotalMarks + "/" + TotalMarks + "  : <font color='#000000'>Pass</font>"));
                        }
                        if ((!TextUtils.isEmpty(Constants.ORGANIZATION_ID) && Constants.ORGANIZATION_ID.equalsIgnoreCase("66"))) {
                            tvtime.setText("Congratulations you have passed the test!");
                        } else {
                            // The inner diffDate result for the start and end times is parsed as a
                            // long and formatted by the outer diffDate. A non-numeric inner result
                            // throws NumberFormatException from parseLong.
                            tvtime.setText(" Congratulations! You have completed the Test in " + Utils.diffDate(Long.parseLong(Utils.diffDate(meterialUtility.getMaterialStartTime(), meterialUtility.getMaterialEndTime()))) + " min");
                        }
                    } else if (isDone.equalsIgnoreCase("no")) {
                        linear.setVisibility(View.GONE);
                        quit_txt.setVisibility(View.VISIBLE);
                        ivSimily.setImageResource(R.drawable.smily_sad);
                        if ((!TextUtils.isEmpty(Constants.ORGANIZATION_ID) && Constants.ORGANIZATION_ID.equalsIgnoreCase("72"))) {
                            show_marks_txt.setText(Html.fromHtml("Marks " + UserTotalMarks + "/" + TotalMarks));
                            tvtime.setVisibility(View.GONE);
                        } else {
                            show_marks_txt.setText(Html.fromHtml("Marks " + UserTotalMarks + "/" + TotalMarks + "  : <font color='#FF0000'>Fail</font>"));
                        }
                        quit_txt.setText("You have decided to Quit the Test!");
                        tvtime.setText("  You spent " + Utils.diffDate(Long.parseLong(Utils.diffDate(meterialUtility.getMaterialStartTime(), meterialUtility.getMaterialEndTime()))) + " min");
                    }

                } else {
                    // In every other pattern, a finished test passes only when per reaches
                    // PASS_PER. A quit test shows no marks at all.
                    if (isDone.equalsIgnoreCase("yes")) {
                        if (per >= PASS_PER) {

                            if ((!TextUtils.isEmpty(Constants.ORGANIZATION_ID) && !Constants.ORGANIZATION_ID.equalsIgnoreCase("72"))) {
                                String onlyTimeStr = Utils.diffDate(Long.parseLong(Utils.diffDate(meterialUtility.getMaterialStartTime(), meterialUtility.getMaterialEndTime())));
                                tvtime.setText(" Congratulations! You have Passed the Test in " + onlyTimeStr + " min");
                            }

                            if (meterialUtility.getShow_certificate().equalsIgnoreCase("yes") && per >= PASS_PER) {

                                if (meterialUtility.getIsResultPublishRequired().equalsIgnoreCase("YES")) {
                                    if (meterialUtility.getIs_result_published().equalsIgnoreCase("yes")) {
                                        linear5.setVisibility(View.VISIBLE);
                                    } else {
                                        linear5.setVisibility(View.GONE);
                                    }
                                } else {
                                    linear5.setVisibility(View.VISIBLE);
                                }

                            } else {
                                linear5.setVisibility(View.GONE);
                            }

                            // ORGANIZATION_ID 66 shows a plain congratulation instead of the
                            // completion time.
                            if ((!TextUtils.isEmpty(Constants.ORGANIZATION_ID) && Constants.ORGANIZATION_ID.equalsIgnoreCase("66"))) {
                                tvtime.setText("Congratulations you have passed the test!");
                            } else {
                                String onlyTimeStr = Utils.diffDate(Long.parseLong(Utils.diffDate(meterialUtility.getMaterialStartTime(), meterialUtility.getMaterialEndTime())));
                                tvtime.setText(" Congratulations! You have completed the Test in " + onlyTimeStr + " min");
                            }
                            // Enlarges the time line and makes it visible again on the pass path,
                            // which other branches may have hidden.
                            tvtime.setTextSize(22);
                            tvtime.setVisibility(View.VISIBLE);
                            ivSimily.setImageResource(R.drawable.smily_happy);
                            // ORGANIZATION_ID 72 or 66 shows the marks without the Pass label.
                            if ((!TextUtils.isEmpty(Constants.ORGANIZATION_ID) && Constants.ORGANIZATION_ID.equalsIgnoreCase("72")) || Constants.ORGANIZATION_ID.equalsIgnoreCase("66")) {
                                show_marks_txt.setText(Html.fromHtml("Marks " + UserTotalMarks + "/" + TotalMarks));
                            } else {
                                show_marks_txt.setText(Html.fromHtml("Marks " + UserTotalMarks + "/" + TotalMarks + "  : <font color='#000000'>Pass</font>"));
                            }

                        } else {
                            // Failure path: hides the linear layout, shows quit_txt with a sad
                            // smiley, and adds a red Fail label except for ORGANIZATION_ID 72 or
                            // 66.
                            linear.setVisibility(View.GONE);
                            quit_txt.setVisibility(View.VISIBLE);
                            ivSimily.setImageResource(R.drawable.smily_sad);
                            if ((!TextUtils.isEmpty(Constants.ORGANIZATION_ID) && Constants.ORGANIZATION_ID.equalsIgnoreCase("72")) || Constants.ORGANIZATION_ID.equalsIgnoreCase("66")) {
                                show_marks_txt.setText(Html.fromHtml("Marks " + UserTotalMarks + "/" + TotalMarks + "   "));
                                tvtime.setVisibility(View.GONE);
                            } else {
                                show_marks_txt.setText(Html.fromHtml("Marks " + UserTotalMarks + "/" + TotalMarks + "  : <font color='#FF0000'>Fail</font>"));
                            }

                            // ORGANIZATION_ID 66 gets encouraging wording instead of the time
                            // spent.
                            if ((!TextUtils.isEmpty(Constants.ORGANIZATION_ID) && Constants.ORGANIZATION_ID.equalsIgnoreCase("66"))) {
                                quit_txt.setText("Almost there !");
                                quit_txt.setTextSize(22);
                                tvtime.setText("Better luck next time");
                                tvtime.setVisibility(View.VISIBLE);
                            } else {
                                quit_txt.setText("Sorry! You could not Pass the Test this time.");
                                String onlyTimeStr = Utils.diffDate(Long.parseLong(Utils.diffDate(meterialUtility.getMaterialStartTime(), meterialUtility.getMaterialEndTime())));
                                tvtime.setText(" You spent " + onlyTimeStr + " min");
                            }
                        }
                    } else if (isDone.equalsIgnoreCase("no")) {
                        // Quitting in these patterns hides the marks line altogether and reports
                        // only the time spent.
                        linear.setVisibility(View.GONE);
                        quit_txt.setVisibility(View.VISIBLE);
                        show_marks_txt.setVisibility(View.GONE);
                        quit_txt.setText("You have decided to Quit the Test!");
                        String onlyTimeStr = Utils.diffDate(Long.parseLong(Utils.diffDate(meterialUtility.getMaterialStartTime(), meterialUtility.getMaterialEndTime())));
                        tvtime.setText("  You spent " + onlyTimeStr + " min");
                    }
                }

                // For ORGANIZATION_ID 19, the certificate row is decided again with
                // passing_percentage_certificate instead of the passing percentage. This overrides
                // the visibility chosen above, and that value must parse as an int.
                if (Constants.ORGANIZATION_ID.equalsIgnoreCase("19")) {
                    if (!TextUtils.isEmpty(meterialUtility.getShow_certificate()) && meterialUtility.getShow_certificate().equalsIgnoreCase("yes") && per >= Integer.parseInt(meterialUtility.getPassing_percentage_certificate())) {
                        linear5.setVisibility(View.VISIBLE);
                    } else {
                        linear5.setVisibility(View.GONE);
                    }
                }

                linear5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hands the certificate display to ApiCallUtils with this material and the
                        // shared database.
                        ApiCallUtils.showCertificate(ResultActivity.this, MixPanelManager.getInstance(), dataBase, meterialUtility);
                    }
                });

                // Copied into a final local, because the anonymous listener cannot capture per,
                // which is reassigned.
                final float finalPercent = per;
                tvseeleaderboard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the leaderboard in three steps. A progress dialog appears, a
                        // worker thread requests this material's quiz history, and a handler on
                        // the main thread dismisses the dialog and acts on the reply. Without a
                        // connection only a toast is shown.
                        if (WebServices.isNetworkAvailable(ResultActivity.this)) {
                            final ProgressDialog dialog = ProgressDialog.show(ResultActivity.this, "", "Please wait...");
                            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_bar));
                            // Built inside a click callback on the UI thread, so it is bound to
                            // the main looper, and handleMessage can touch views and start
                            // activities.
                            final Handler handler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    // Chooses its path from WebServices.LAST_ERROR_KEY, not from
                                    // msg.what. An invalid session hands over to
                                    // Utils.callInvalidSession, and any other result opens the
                                    // leaderboard with the percentage, the counts and the raw
                                    // reply.
                                    if (WebServices.LAST_ERROR_KEY.equalsIgnoreCase("INVALID_SESSION")) {
                                        Utils.callInvalidSession(ResultActivity.this, APIUtility.GETSPECIFICQUIZHISTORY);
                                    } else {
                                        Intent intent = new Intent(ResultActivity.this, LeaderboardActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("resp", resp);
                                        bundle.putInt("marks", (int) finalPercent);
                                        bundle.putInt("correct_ques", corr_que);
                                        bundle.putInt("incorrect_ques", incorr_que);
                                        bundle.putInt("skipped_ques", skip_que);
                                        bundle.putBoolean("show_details", true);
                                        bundle.putSerializable("meterial_utility", meterialUtility);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            };
                            (new Thread() {
                                public void run() {
                                    // Request parameters identify the device, the user, the
                                    // session and the material whose history is fetched.
                                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                                    params.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
                                    params.add(new BasicNameValuePair("device_type", "Android"));
                                    params.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
                                    params.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
                                    params.add(new BasicNameValuePair("material_id", meterialUtility.getMaterial_id()));
                                    params.add(new BasicNameValuePair("push_tokenn", "Android"));
                                    params.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));

                                    // Runs on the worker thread, since Android forbids network
                                    // calls on the main thread. The outcome reaches the handler as
                                    // message 0 for a valid reply and 1 otherwise.
                                    resp = webServices.callServices(params, APIUtility.GETSPECIFICQUIZHISTORY);
                                    if (!webServices.isValid(resp)) {
                                        handler.sendEmptyMessage(1);
                                    } else {
                                        handler.sendEmptyMessage(0);
                                    }
                                }
                            }).start();
                        } else {
                            Toast.makeText(ResultActivity.this, getResources().getText(R.string.no_internet), Toast.LENGTH_LONG).show();
                        }
                    }
                });


                // The donut takes the truncated percentage. The score text is set only for a
                // non-zero value, so a score of 0 keeps the layout's default text.
                donutProgress.setProgress((int) per);
                if ((int) per != 0) {
                    tvScore.setText("Your score " + (int) per + "%");
                }
                // When the passing percentage is "0", a score under 100 gets a review prompt, or a
                // Next prompt for flowing courses. A full score gets the Next prompt only in a
                // flowing course.
                if (!TextUtils.isEmpty(meterialUtility.getPassing_percentage())) {
                    if (meterialUtility.getPassing_percentage().equalsIgnoreCase("0")) {
                        if (((int) per) < 100) {
                            ((TextView) findViewById(R.id.tv_below_simily)).setText("You are not quite there yet.\n\n" + "Let's review the Course to Learn more.");
                            if (meterialUtility.getIs_flowing_course()) {
                                ((TextView) findViewById(R.id.tv_below_simily)).setText("Please click on Next to continue with the course");
                            }
                            findViewById(R.id.tv_below_simily).setVisibility(View.VISIBLE);
                        } else if (meterialUtility.getIs_flowing_course()) {
                            ((TextView) findViewById(R.id.tv_below_simily)).setText("Please click on Next to continue with the course");
                            findViewById(R.id.tv_below_simily).setVisibility(View.VISIBLE);
                        }
                    }
                }
                // A score of 0 replaces any earlier prompt with a combined review-and-Next message
                // and hides the quit and time lines.
                if (per == 0) {
                    ((TextView) findViewById(R.id.tv_below_simily)).setText("You are not quite there yet.\n\n" + "Let's review the Course to Learn more.\n" + "Please click on Next to continue with the course");
                    findViewById(R.id.tv_below_simily).setVisibility(View.VISIBLE);
                    quit_txt.setVisibility(View.GONE);
                    tvtime.setVisibility(View.GONE);
                }
                // show_answer "yes" always offers the answer review. "PASSED" offers it only when
                // the quiz data carries a passing percentage (not empty or the text "null") and
                // the score reaches PASS_PER.
                if (showAnswer.equalsIgnoreCase("yes")) {
                    tvviewanswer_ll.setVisibility(View.VISIBLE);
                } else if (showAnswer.equalsIgnoreCase("PASSED")) {
                    ivSimily.setImageResource(R.drawable.smily_happy);
                    if (WebServices.questionUtility.getPassing_percentage() != null && !WebServices.questionUtility.getPassing_percentage().equalsIgnoreCase("") && !WebServices.questionUtility.getPassing_percentage().equalsIgnoreCase("null")) {
                        if (per >= PASS_PER) {
                            tvviewanswer_ll.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Set after the other prompts, so a full score's message wins over the
                // passing-percentage-zero text above.
                if (per == 100) {
                    ((TextView) findViewById(R.id.tv_below_simily)).setText("You have answered all questions correctly!\n Let's review the course to learn some additional aspects. \n\n Please click on Next to continue with the course");
                    findViewById(R.id.tv_below_simily).setVisibility(View.VISIBLE);
                }
                // Opens the answer review with the same material, time, pattern and done flag,
                // plus the show_answer value from the quiz data. This screen finishes so that back
                // does not return to it.
                tvviewanswer_ll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ResultActivity.this, ResultAssignment.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("meterial_Utility", meterialUtility);
                        bundle.putString("time", complete);
                        bundle.putString("show_answer", WebServices.questionUtility.getShow_answer());
                        bundle.putString("test_pattern", TEST_PATTERN);
                        bundle.putString("isdone", isDone);
                        bundle.putString("tag", "");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    }
                });


                tvbacktochapter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The result code is set before the rating dialog or finish, so the caller
                        // receives 2000 either way.
                        setResult(2000);
                        // The rating dialog, which can be cancelled here, appears only when rating
                        // is enabled, a connection exists and the material has no rating yet.
                        // Otherwise the screen closes at once.
                        if (!TextUtils.isEmpty(meterialUtility.getShow_rating()) && meterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(ResultActivity.this) && meterialUtility != null && TextUtils.isEmpty(meterialUtility.getRateNum())) {
                            showRatingDialog(true);
                        } else {
                            finish();
                        }
                    }
                });

                // ORGANIZATION_ID 72 hides quit_txt last, overriding any branch above that showed
                // it.
                if (!TextUtils.isEmpty(Constants.ORGANIZATION_ID) && Constants.ORGANIZATION_ID.equalsIgnoreCase("72")) {
                    quit_txt.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Loads the module list for this material's module id and finds the module's index in it.
     * modulePos stays -1 when the list is null or empty.
     */
    private void getModuleData() {
        moduleUtilityList = FlowingCourseUtils.getModuleListFromModuleId(meterialUtility.getModule_id());
        if (moduleUtilityList != null && moduleUtilityList.size() > 0) {
            modulePos = FlowingCourseUtils.getModulePositionFromModuleList(moduleUtilityList, meterialUtility.getModule_id());
        }
    }

    /**
     * Fills the user card from the logged-in user. The submission time is the current clock time,
     * and the duration is derived from the material's start and end times in the same way as the
     * result texts.
     */
    private void setDataIntoUserDetailView() {
        tvUserName.setText("Hi, " + WebServices.mLoginUtility.getFirstname());
        idTxtView.setText(WebServices.mLoginUtility.getEmployee_id());
        emailTxtView.setText(WebServices.mLoginUtility.getEmail());
        subTxtView.setText(Utils.getCurrentTimeStampWithAMPM());
        String onlyTimeStr = Utils.diffDate(Long.parseLong(Utils.diffDate(meterialUtility.getMaterialStartTime(), meterialUtility.getMaterialEndTime())));
        timeTxtView.setText(onlyTimeStr + " min");
    }

    /**
     * Back follows the same rating rule as the back-to-chapter link, but sets no result code
     * before finishing.
     */
    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(meterialUtility.getShow_rating()) && meterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(ResultActivity.this) && meterialUtility != null && TextUtils.isEmpty(meterialUtility.getRateNum())) {
            showRatingDialog(true);
        } else {
            finish();
        }
    }

    /**
     * Shows the coin animation and hides it again after 2000 ms. The Handler is created on the UI
     * thread, so the hide runs there too.
     */
    private void showGoldGif() {
        goldGif.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (goldGif != null)
                    goldGif.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Builds one JSON object per question, giving the question's marks only when it was judged
     * correct and "0" otherwise. It then works out coins from the marks and stores the progress
     * and the full response locally. When online it sends them through SubmitData; offline it
     * records the coins as redeemed and tells the user the data waits for a sync.
     */
    private void savequizResponse(String marks, String timeSpent, String responseString) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < WebServices.questionUtility.getData_utils().size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("question_bank_id", WebServices.questionUtility.getData_utils().get(i).getQuestion_bank_id());
                jsonObject.put("assign_question_id", WebServices.questionUtility.getData_utils().get(i).getAssign_question_id());
                jsonObject.put("answer_key", QuizUtils.convertAlToString(WebServices.questionUtility.getData_utils().get(i).getUser_ans()));
                jsonObject.put("correct_option", WebServices.questionUtility.getData_utils().get(i).getCorrect_option());
                jsonObject.put("answer", WebServices.questionUtility.getData_utils().get(i).getUser_input());
                jsonObject.put("answer_type", WebServices.questionUtility.getData_utils().get(i).getOption_type());
                if (WebServices.questionUtility.getData_utils().get(i).isCorrect()) {
                    jsonObject.put("marks", WebServices.questionUtility.getData_utils().get(i).getMarks());
                } else {
                    jsonObject.put("marks", "0");
                }
                jsonObject.put("time_taken", WebServices.questionUtility.getData_utils().get(i).getTime_taken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }

        String coins;
        if (coinsAllocatedModel != null) {
            // marks must be an integer string, because Integer.valueOf throws otherwise. The coin
            // count comes from the material, that value and the redeem flag.
            coins = String.valueOf(coinsAllocatedModel.getCoinsAccToPercentage(meterialUtility, Integer.valueOf(marks), redeem));
            // Coins are announced only when the count is non-empty and not "0". The announcement
            // shows the alert text, the gold animation and a toast.
            if (!TextUtils.isEmpty(coins) && !coins.equals("0")) {
                TextView tvCoinsAlert = findViewById(R.id.tv_coins);
                tvCoinsAlert.setText("You have been awarded with " + coins + " Bonus points!");
                tvCoinsAlert.setVisibility(View.VISIBLE);
                showGoldGif();
                Toast.makeText(this, getString(R.string.you_have_been_earned) + coins + getString(R.string.coins),
                        Toast.LENGTH_SHORT).show();
            }
            // Both progress arguments are the question count, so the material is stored as fully
            // attempted.
            new WebServices().setProgressOfMaterial(dataBase, meterialUtility,
                    "" + WebServices.questionUtility.getData_utils().size(), "" + WebServices.questionUtility.getData_utils().size(), coins);
            new WebServices().addSubmitResponse(dataBase, meterialUtility, marks, timeSpent, responseString, jsonArray.toString(),
                    coins, redeem, WebServices.mLoginUtility.getOrganization_id(), WebServices.mLoginUtility.getBranch_id());
            if (WebServices.isNetworkAvailable(this)) {
                // The async task receives the time spent, the response string, the per-question
                // JSON and the marks, in that order.
                new SubmitData(this, meterialUtility, WebServices.mLoginUtility.getUser_id(), meterialUtility.getCoinsAllocatedModel(),
                        dataBase).execute(timeSpent, responseString, jsonArray.toString(), marks);
            } else {
                // Offline, a FALSE redeem flag is flipped to TRUE and any non-zero coins are added
                // to the local total right away, so they are added only once.
                if (coinsAllocatedModel != null && coinsAllocatedModel.getRedeem().equalsIgnoreCase("FALSE")) {
                    coinsAllocatedModel.setRedeem("TRUE");
                    if (!TextUtils.isEmpty(coins) && !coins.equals("0")) {
                        WebServices.updateTotalCoins(ResultActivity.this, coins);
                    }
                }
                DialogUtils.showDialog(this, "Your data is stored offline. Please get an internet connection and try to sync your data to server.",
                        null, null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the auto-logout check each time the screen returns to the foreground.
        AutoLogout.autoLogout(ResultActivity.this);
    }

    /**
     * Downloads path into the per-user folder under the given file name. Three parties cooperate:
     * a countdown thread that aborts if no data arrives in about 30 seconds, a download thread
     * that streams the file and updates the dialog, and a main-thread handler that finishes up.
     * That handler gets message 0 on success, 1 on abort, 2 on error and 5 on timeout.
     */
    private void DownloadELearning(final Context context, final String path,
                                   final String fileName) {

        isDownload = false;
        timeout = null;
        // Resets the shared download state. count starts at 30, and each count is a one-second
        // sleep, so the stall limit is about 30 seconds.
        count = new int[]{30};
        istimeout = true;
        // Uses the calling thread's looper, so this method must be called from the main thread.
        // Every message first dismisses the progress dialog.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                if (mDialog != null) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
                // Success with a path opens the downloaded file in ViewCertificateActivity. If
                // FILEPATH has been cleared meanwhile, the partial file is deleted and MSG is
                // shown instead.
                if (msg.what == 0) {
                    if (FILEPATH != null) {
                        Intent intent = new Intent(ResultActivity.this, ViewCertificateActivity.class);
                        intent.putExtra("filename", FILEPATH);
                        startActivity(intent);
                    } else {
                        try {
                            File file = new File(getExternalFilesDir(null)
                                    + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id() + "/" + fileName);
                            boolean isdelete = file.delete();
                            System.out.println("=isdelete===" + isdelete + "===" + fileName);
                            APIUtility.deleteDownloadedFile(context, fileName + "zip");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(ResultActivity.this, MSG, Toast.LENGTH_LONG).show();
                    }

                } else if (msg.what == 5) {
                    try {
                        File file = new File(getExternalFilesDir(null)
                                + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id() + "/" + fileName);
                        boolean isdelete = file.delete();
                        System.out.println("=isdelete===" + isdelete + "===" + fileName);
                        APIUtility.deleteDownloadedFile(context, fileName + "zip");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        File file = new File(getExternalFilesDir(null)
                                + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id() + "/" + fileName);
                        boolean isdelete = file.delete();
                        System.out.println("=isdelete===" + isdelete + "===" + fileName);
                        APIUtility.deleteDownloadedFile(context, fileName + "zip");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Toast.makeText(ResultActivity.this, MSG, Toast.LENGTH_LONG).show();
                }
            }
        };
        // Runs on the main looper. When the countdown reaches 0 while the dialog is still up and
        // no data has arrived, it stops the download, clears FILEPATH and sends message 5.
        timeout = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {

                System.out
                        .println("value of count=" + msg.getData().getLong("count"));
                if (msg.getData().getBoolean("valid")) {
                    if (msg.getData().getLong("count") == 0) {
                        if (mDialog != null && mDialog.isShowing()) {
                            if (istimeout) {
                                try {
                                    isDownload = false;
                                    FILEPATH = null;
                                    mDialog.dismiss();
                                    handler.sendEmptyMessage(5);
                                    Toast.makeText(ResultActivity.this, "Internet too slow to download", Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        };
        timeout.postDelayed(null, 0);
        // Counts down once per second until the first bytes arrive; at zero the timeout handler aborts
        (new Thread(new Runnable() {

            @Override
            public void run() {
                // Counts only while isDownload is false. When istimeout is false, for example
                // after an abort, it drops to zero at once with no sleep and no messages.
                while (count[0] > 0) {
                    if (!isDownload) {
                        if (istimeout) {
                            try {
                                Thread.sleep(1000);
                            } catch (Exception e) {
                            }
                            Message msg = new Message();
                            Bundle b = new Bundle();
                            b.putBoolean("valid", true);
                            count[0]--;
                            b.putLong("count", count[0]);
                            msg.setData(b);
                            timeout.sendMessage(msg);
                        } else {
                            count[0]--;
                        }
                    }
                }
            }
        })).start();
        // The dialog cannot be cancelled, so the abort button is the only way out, and that button
        // stays disabled until the first bytes arrive.
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.mprogressbar);
        mBar = mDialog.findViewById(R.id.download_progressbar);
        mBar.setMax(100);
        title_txt = mDialog.findViewById(R.id.title_txt);
        total_file_txt = mDialog.findViewById(R.id.total_file_txt);
        totalPer_txt = mDialog
                .findViewById(R.id.total_progress_txt);
        abort_btn = mDialog.findViewById(R.id.abort_btn);
        abort_btn.setEnabled(false);

        abort_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting isDownload false makes the read loop close its streams on its next
                // chunk. Clearing istimeout keeps the timeout from firing too, and message 1
                // deletes the partial file and shows the abort text.
                isDownload = false;
                FILEPATH = null;
                istimeout = false;
                MSG = "You have aborted the Download";
                mDialog.dismiss();
                handler.sendEmptyMessage(1);
            }
        });
        mDialog.show();
        (new Thread() {
            @Override
            public void run() {
                File file = null;
                int count;
                try {
                    URL url = new URL(path);
                    URLConnection conection = url.openConnection();
                    // A connection or read that stalls for 10 seconds throws, which lands in the
                    // catch block below and sends message 2.
                    conection.setConnectTimeout(10000);
                    conection.setReadTimeout(10000);
                    conection.connect();
                    // Returns -1 when the server sends no length, and the percentage below then
                    // turns negative.
                    int lenghtOfFile = conection.getContentLength();
                    System.out.println("=====file length===" + lenghtOfFile / (1024 * 1024));
                    InputStream input = new BufferedInputStream(conection.getInputStream(), 8192);
                    file = getFileFromURL(context, fileName);
                    OutputStream output = new FileOutputStream(file);

                    byte data[] = new byte[1024];

                    long total = 0;
                    // Turning isDownload true halts the countdown before any data is read.
                    isDownload = true;
                    while ((count = input.read(data)) != -1) {
                        // The first chunk clears istimeout, so a countdown that reaches zero
                        // afterwards does not abort the download.
                        istimeout = false;
                        if (!isDownload) {
                            output.flush();
                            output.close();
                            input.close();
                            return;
                        } else {
                            total += count;
                            // Example: 524,288 bytes read of 2,097,152 gives 52,428,800 /
                            // 2,097,152 = 25, so the bar shows 25 %.
                            totalVal = "" + (int) ((total * 100) / lenghtOfFile);
                            totallenghtOfFile = lenghtOfFile;
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    abort_btn.setEnabled(true);
                                    if (totallenghtOfFile != -1) {
                                        // The size is shown in MB as bytes / (1024 * 1000), cut to
                                        // at most two decimals by splitting the float's text. For
                                        // example, 2,560,000 bytes gives 2.5, shown as "2.5 MB".
                                        String fileSizeStr = "" + (float) (totallenghtOfFile) / (1024 * 1000);
                                        String sizeParts[] = fileSizeStr.split("\\.");
                                        total_file_txt.setText(sizeParts[0] + "." + sizeParts[1].substring(0, Math.min(2, sizeParts[1].length())) + " MB");
                                    } else {
                                        total_file_txt.setText("0 MB");
                                    }
                                    title_txt.setText("Fetching... Please wait!");
                                    if (!totalVal.contains("-")) {
                                        mBar.setProgress(Integer.parseInt(totalVal));
                                        totalPer_txt.setText(Integer.valueOf(totalVal) + " %");
                                    }
                                }
                            });

                            output.write(data, 0, count);
                        }
                    }
                    output.flush();
                    output.close();
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    MSG = "Network issues.. You have been Timed-out";
                    FILEPATH = null;
                    handler.sendEmptyMessage(2);
                    return;
                }
                // The path is set before message 0 is sent, so the handler finds it and opens the
                // file.
                FILEPATH = file.getAbsolutePath();
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Builds the folder .TorriDorDB/<user_id> under the app's external files directory, creating
     * it when missing, and creates an empty file there if none exists. An existing file is
     * returned as it is, and the FileOutputStream in the download then overwrites it.
     */
    public static File getFileFromURL(final Context context, String fileName)
            throws IOException {
        File file = new File(context.getExternalFilesDir(null)
                + "/.TorriDorDB/");
        if (file.exists()) {
            file.renameTo(new File(context.getExternalFilesDir(null)
                    + "/.TorriDorDB/"));
        }
        File mFile = new File(context.getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id());
        if (!mFile.exists()) {
            mFile.mkdirs();
        }
        File newFile = new File(mFile, fileName);
        if (!newFile.exists()) {
            newFile.createNewFile();
        }
        return newFile;
    }

    @Override
    public void onClick(View view) {
        // The id and the direction are saved before any rating dialog opens, so onRatingBack can
        // finish the same navigation later.
        clickedButton = view.getId();
        switch (view.getId()) {
            case R.id.btn_prev:
                isNextButtonClicked = false;
                // Previous, next and next course share one rule: the rating dialog opens, without
                // a cancel option, when rating is enabled, a connection exists and the material
                // has no rating yet. Otherwise navigation happens at once.
                if (!TextUtils.isEmpty(meterialUtility.getShow_rating()) && meterialUtility.getShow_rating().equalsIgnoreCase("Yes") &&
                        !TextUtils.isEmpty(meterialUtility.getShow_rating()) && meterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(ResultActivity.this) && meterialUtility != null && TextUtils.isEmpty(meterialUtility.getRateNum())) {
                    showRatingDialog(false);
                } else {
                    FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, false);
                }
                break;

            case R.id.btn_next:
                isNextButtonClicked = true;
                if (!TextUtils.isEmpty(meterialUtility.getShow_rating()) && meterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(ResultActivity.this) && meterialUtility != null && TextUtils.isEmpty(meterialUtility.getRateNum())) {
                    showRatingDialog(false);
                } else {
                    FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, true);
                }
                break;

            case R.id.btn_next_course:
                isNextButtonClicked = true;
                if (!TextUtils.isEmpty(meterialUtility.getShow_rating()) && meterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(ResultActivity.this) && meterialUtility != null && TextUtils.isEmpty(meterialUtility.getRateNum())) {
                    showRatingDialog(false);
                } else {
                    // Moves on to the next module instead of stepping within the material list.
                    FlowingCourseUtils.callFlowingCourseModule(this, meterialUtility, true);
                }
                break;

            case R.id.btn_retake:
                // Reopens this material for another attempt and closes the result screen, then
                // logs the retake through mixPanelManager.
                MaterialOpenController materialOpenController = new MaterialOpenController(this, mixPanelManager, dataBase);
                materialOpenController.openMaterial(meterialUtility, true, false, true);
                finish();
                mixPanelManager.startquizflash(ResultActivity.this, WebServices.mLoginUtility.getEmail(), meterialUtility.getTitle(), meterialUtility.getMaterial_type());
                break;
        }
    }

    /**
     * isCancel is true on the back paths and false on the navigation buttons. This activity is
     * passed as the listener, so a finished rating calls onRatingBack.
     */
    private void showRatingDialog(boolean isCancel) {
        FragmentManager fm = getSupportFragmentManager();
        CustomDialog customDialog = new CustomDialog();
        customDialog.setParamCustomDialog(ResultActivity.this, meterialUtility.getMaterial_id(), isCancel, ResultActivity.this);
        customDialog.show(fm, "");
    }

    @Override
    public void onRatingBack() {
        // After rating, navigation continues with the last flowing-course button: the next module
        // for btn_next_course, else the material in the direction of isNextButtonClicked.
        if (clickedButton == R.id.btn_next_course) {
            FlowingCourseUtils.callFlowingCourseModule(this, meterialUtility, true);
        } else {
            FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, isNextButtonClicked);
        }
    }
}
