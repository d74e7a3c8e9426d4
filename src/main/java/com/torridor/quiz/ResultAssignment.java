/*
 * Lets a user step through graded quiz answers one question at a time. The questions come from the
 * shared WebServices.questionUtility list, and for each one the screen draws the question, its
 * options, a status line and coloured highlights. onCreate binds the views, reads the launch
 * extras, loads the list and draws index 0. The next and previous buttons move the shared current
 * index and redraw through clear() and then show(). For single-choice questions show() colours the
 * user's pick and the correct option; multiple-choice questions get only the status line and the
 * answer board; other types show the typed input in the first option slot. Back or Done always
 * finishes the screen, and when the tag extra is empty it first hands the list back to
 * questionUtility and opens one of two result screens.
 */
package com.torridor.quiz;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torridor.CustomView.AutoLogout;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.utility.MeterialUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Serves as the click listener for the four info icons only. The buttons, the arrow and the back
 * image each have their own anonymous listener set in onCreate.
 */
public class ResultAssignment extends BaseActivity implements View.OnClickListener {
    /**
     * btnNext is also the exit button. show() labels it Done on the last index, and its handler
     * checks that label to decide between leaving and advancing.
     */
    Button btnNext, btnPrevious;
    /**
     * tvoption1 to tvoption4 hold the text for options A to D. When an option is an image, its
     * text view is hidden, its opt_img view shows the picture, and the matching rl view carries
     * the coloured border. l2 to l4 are hidden along with an empty option 2 to 4.
     */
    TextView tvoption1, tvCorrectOptions, tvUserAnswer, tvCorrectOptionType, title_txt, tvoption2, tvoption3, tvoption4, question_no_txt, tv_vertical, tvquestion_description, l2, l3, l4, answer_type;
    /**
     * img1 to img4 are info icons whose click opens the explanation dialog. ivArrow toggles the
     * explanation between its collapsed and expanded state.
     */
    ImageView back, ques_img, opt_img1, opt_img2, opt_img3, opt_img4, img1, img2, img3, img4, ivArrow;
    /**
     * Index of the question on screen. The next and previous handlers change it, and show() reads
     * it beside its own pos argument. Both callers pass current, so the two always match.
     */
    int current = 0;
    /**
     * Visible only for a question whose explanation is non-empty and is not the literal string
     * null.
     */
    TextView tvExplanation;
    /**
     * Starts empty and is replaced in onCreate by the shared list from questionUtility. Every
     * index read in show() goes through this list.
     */
    private ArrayList<Data_util> list = new ArrayList<>();
    /**
     * Explanation of the question drawn last, set near the end of show(). onClick shows it in a
     * dialog and does nothing while it is empty.
     */
    private String MSG = "";
    /**
     * complete, showAnswer, TEST_PATTERN, isDone and tag are filled from the launch extras.
     * complete, TEST_PATTERN and isDone are forwarded unchanged to the result screen.
     */
    private String complete = "";
    private String showAnswer = "";
    /**
     * Compared with COMPREHENSION at the end of show(). That pattern hides the info icons.
     */
    private String TEST_PATTERN = "";
    private String isDone = "";
    /**
     * An empty tag makes Done lead on to a result screen. Any other value only finishes this
     * screen.
     */
    private String tag = "";
    /**
     * Supplies show_vertical and vertical_level. A show_vertical of yes enables the vertical label
     * in show() and the vertical result screen on exit.
     */
    private MeterialUtility meterialUtility;
    Handler handler;
    /**
     * Borders for image options. The highlight code paints these instead of the hidden text views.
     */
    RelativeLayout rl1, rl2, rl3, rl4;
    /**
     * True means the next setExplanation() call collapses the explanation. Next and previous set
     * it to true before show(), and show() calls setExplanation() first, so every newly drawn
     * question opens collapsed.
     */
    private boolean isArrowOpen = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_assignment);
        tvquestion_description = findViewById(R.id.question_description);
        l3 = findViewById(R.id.l3);
        tv_vertical = findViewById(R.id.tv_vertical);
        l2 = findViewById(R.id.l2);
        l4 = findViewById(R.id.l4);
        question_no_txt = findViewById(R.id.question_no_txt);
        tvoption1 = findViewById(R.id.option1);
        tvCorrectOptions = findViewById(R.id.tv_correct_options);
        tvUserAnswer = findViewById(R.id.tv_user_answer);
        title_txt = findViewById(R.id.totalanswer_txt);
        tvoption2 = findViewById(R.id.option2);
        tvCorrectOptionType = findViewById(R.id.tv_correct_option_type);
        tvExplanation = findViewById(R.id.tv_explanation);
        tvoption3 = findViewById(R.id.option3);
        tvoption4 = findViewById(R.id.option4);
        answer_type = findViewById(R.id.answer_type);
        btnPrevious = findViewById(R.id.previous_btn);
        btnNext = findViewById(R.id.next_btn);
        back = findViewById(R.id.back);
        img1 = findViewById(R.id.info_img1);
        img2 = findViewById(R.id.info_img2);
        ivArrow = findViewById(R.id.iv_arrow);
        img3 = findViewById(R.id.info_img3);
        img4 = findViewById(R.id.info_img4);
        rl1 = findViewById(R.id.rl1);
        rl2 = findViewById(R.id.rl2);
        rl3 = findViewById(R.id.rl3);
        rl4 = findViewById(R.id.rl4);
        ques_img = findViewById(R.id.question_img);
        opt_img1 = findViewById(R.id.option_img1);
        opt_img2 = findViewById(R.id.option_img2);
        opt_img3 = findViewById(R.id.option_img3);
        opt_img4 = findViewById(R.id.option_img4);
        // With no extras at all, the string fields keep their empty defaults and meterialUtility
        // stays null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            meterialUtility = (MeterialUtility) extras.getSerializable("meterial_Utility");
            complete = extras.getString("time");
            showAnswer = extras.getString("show_answer");
            TEST_PATTERN = extras.getString("test_pattern");
            isDone = extras.getString("isdone");
            tag = extras.getString("tag");
        }
        // Each tap flips the explanation between two lines and ten lines, and swaps the arrow icon
        // to match.
        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setExplanation();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests the slide animation for the switch away from this screen.
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                // Reads the same tag extra that the tag field holds. An empty tag sends the user
                // on to a result screen; any other value only closes this one.
                if (getIntent().getStringExtra("tag").equalsIgnoreCase("")) {
                    // Stores this screen's list back on questionUtility before the result screen
                    // opens.
                    WebServices.questionUtility.setData_utils(list);
                    // Chooses the vertical result screen only when show_vertical is Yes and the
                    // shared vertical list exists, is non-empty and has a named first entry. Any
                    // other case gets the plain result screen.
                    if (meterialUtility.getShow_vertical().equalsIgnoreCase("Yes") &&
                            (WebServices.questionUtility.getVerticalList() != null) &&
                            (WebServices.questionUtility.getVerticalList().size() > 0)
                            && !TextUtils.isEmpty(WebServices.questionUtility.getVerticalList().get(0).getName())) {

                        Intent intent = new Intent(ResultAssignment.this, VerticalQuizResultActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("meterial_Utility", meterialUtility);
                        bundle.putString("time", complete);
                        // show_answer is taken from questionUtility at this moment, not from the
                        // showAnswer field read at launch.
                        bundle.putString("show_answer", WebServices.questionUtility.getShow_answer());
                        bundle.putString("test_pattern", TEST_PATTERN);
                        bundle.putString("isdone", isDone);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // Carries the same five extras as the vertical branch; only the target
                        // screen differs.
                        Intent intent = new Intent(ResultAssignment.this, ResultActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("meterial_Utility", meterialUtility);
                        bundle.putString("time", complete);
                        bundle.putString("show_answer", WebServices.questionUtility.getShow_answer());
                        bundle.putString("test_pattern", TEST_PATTERN);
                        bundle.putString("isdone", isDone);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                // Runs on both paths, so back always closes this screen, with or without opening a
                // result screen.
                finish();

            }
        });
        // Must come before show(0), which indexes list. The field's initial empty list is
        // discarded here.
        list = WebServices.questionUtility.getData_utils();
        // Draws the first question. With an empty list, show(0) labels Next as Done, writes a 1/0
        // ANSWER title and Q1, and skips all content because current is not below the size, so the
        // next tap exits.
        show(0);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the toggle so that show() collapses the next question's explanation.
                isArrowOpen = true;
                // The label is set by show(). Done appears on the last index, so this branch is
                // the exit path, built the same way as the back handler except that it reads the
                // tag field.
                if (btnNext.getText().toString().equalsIgnoreCase("done")) {
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    // An empty tag leads to a result screen; any other value only finishes.
                    if (tag.equalsIgnoreCase("")) {
                        WebServices.questionUtility.setData_utils(list);
                        if (meterialUtility.getShow_vertical().equalsIgnoreCase("Yes") &&
                                (WebServices.questionUtility.getVerticalList() != null) &&
                                (WebServices.questionUtility.getVerticalList().size() > 0)
                                && !TextUtils.isEmpty(WebServices.questionUtility.getVerticalList().get(0).getName())) {
                            Intent intent = new Intent(ResultAssignment.this, VerticalQuizResultActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("meterial_Utility", meterialUtility);
                            bundle.putString("time", complete);
                            bundle.putString("show_answer", WebServices.questionUtility.getShow_answer());
                            bundle.putString("test_pattern", TEST_PATTERN);
                            bundle.putString("isdone", isDone);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(ResultAssignment.this, ResultActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("meterial_Utility", meterialUtility);
                            bundle.putString("time", complete);
                            bundle.putString("show_answer", WebServices.questionUtility.getShow_answer());
                            bundle.putString("test_pattern", TEST_PATTERN);
                            bundle.putString("isdone", isDone);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                    finish();
                } else {
                    // Any non-empty list reveals Previous once the user has moved forward.
                    if (list.size() > 0) {
                        btnPrevious.setVisibility(View.VISIBLE);
                    }
                    // For 5 questions, taps here move current from 0 up to 4. At 4 the label reads
                    // Done, so the next tap takes the exit branch instead of advancing past the
                    // end.
                    if (list.size() > current) {
                        current++;
                        // clear() wipes the previous question's colours before show() paints new
                        // highlights. Without it, a green or red border from the last question
                        // could remain on an option.
                        clear();
                        show(current);
                    }
                }
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as in the next handler, so the redrawn question opens with a
                // collapsed explanation.
                isArrowOpen = true;
                // Steps back without a lower bound check. The button is hidden once current reaches
                // 0, which stops a tap that would go below the first question.
                current--;
                // With an empty list no redraw happens and only the index changes. Otherwise Next
                // is made visible and the earlier question is redrawn.
                if (list.size() > 0) {
                    btnNext.setVisibility(View.VISIBLE);
                    clear();
                    show(current);
                }
                // Hiding Previous at index 0 is what keeps current from going negative.
                if (current == 0) {
                    btnPrevious.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Toggles between two states. Collapsed shows two lines ending in an ellipsis with the
     * dropdown icon; expanded allows up to ten lines with the dropup icon. It is called from
     * show() and from the arrow, and the flag records which state the next call will produce.
     */
    private void setExplanation() {
        if (isArrowOpen) {
            isArrowOpen = false;
            tvExplanation.setMaxLines(2);
            tvExplanation.setEllipsize(TextUtils.TruncateAt.END);
            ivArrow.setImageResource(R.drawable.dropdown);
        } else {
            isArrowOpen = true;
            ivArrow.setImageResource(R.drawable.dropup);
            tvExplanation.setMaxLines(10);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including the first start after onCreate.
        AutoLogout.autoLogout(ResultAssignment.this);
    }

    /**
     * Returns all four options to their unhighlighted look: black text on white-bordered
     * backgrounds, and plain white on the rl containers. setBackgroundColor replaces any green or
     * red border drawable the containers held, which is why the wrong-answer path in show() calls
     * this before repainting.
     */
    private void clear() {
        tvoption1.setTextColor(Color.BLACK);
        tvoption2.setTextColor(Color.BLACK);
        tvoption3.setTextColor(Color.BLACK);
        tvoption4.setTextColor(Color.BLACK);
        tvoption1.setBackgroundResource(R.drawable.dashboard_border_white);
        tvoption2.setBackgroundResource(R.drawable.dashboard_border_white);
        tvoption3.setBackgroundResource(R.drawable.dashboard_border_white);
        tvoption4.setBackgroundResource(R.drawable.dashboard_border_white);
        rl1.setBackgroundColor(Color.WHITE);
        rl2.setBackgroundColor(Color.WHITE);
        rl3.setBackgroundColor(Color.WHITE);
        rl4.setBackgroundColor(Color.WHITE);
    }

    /**
     * Draws question pos (which equals current for every caller): its text or image, up to four
     * options, a status line and the highlight. The highlight is green on the user's pick when
     * right. When wrong, the pick is red and the correct option green. When skipped, only the
     * correct option is green.
     */
    private void show(final int pos) {
        // isArrowOpen is true on every call from onCreate, next and previous, so this call
        // collapses the explanation.
        setExplanation();
        // Blanks all four option texts so that none keeps the previous question's wording.
        tvoption1.setText("");
        tvoption2.setText("");
        tvoption3.setText("");
        tvoption4.setText("");
        // "Done" appears on the last index. For 5 questions that is current = 4, and current = 0..3
        // show "Next >".
        if (current >= list.size() - 1) {
            btnNext.setText("Done");
        } else {
            btnNext.setText("Next >");

        }
        // The title uses pos and the question number uses current. Both callers pass current, so
        // for index 2 of a 10-question list they read 3/10 ANSWER and Q3.
        title_txt.setText((pos + 1) + "" + "/" + list.size() + " " + "ANSWER");
        question_no_txt.setText("Q" + (current + 1) + ". ");
        // Guards every list.get(current) below. An index at or past the size leaves the earlier
        // content and only updates the labels.
        if (current < list.size()) {
            // The vertical label needs a non-empty vertical on the question and a show_vertical of
            // yes in any case. It reads the level name, a colon, then the question's vertical.
            if (!TextUtils.isEmpty(list.get(current).getVertical()) && !TextUtils.isEmpty(meterialUtility.getShow_vertical()) && meterialUtility.getShow_vertical().equalsIgnoreCase("yes")) {
                tv_vertical.setText(meterialUtility.getVertical_level() + " : " + list.get(current).getVertical() + " ");
                tv_vertical.setTextColor(Color.WHITE);
                tv_vertical.setVisibility(View.VISIBLE);
            } else {
                tv_vertical.setVisibility(View.GONE);
            }
            // The literal string null counts as no explanation, so both the text and its arrow are
            // hidden.
            if (!TextUtils.isEmpty(list.get(current).getExplanation()) && !list.get(current).getExplanation().equals("null")) {
                tvExplanation.setVisibility(View.VISIBLE);
                ivArrow.setVisibility(View.VISIBLE);
                tvExplanation.setText(Html.fromHtml("<b> Explanation : </b>" + list.get(current).getExplanation()));
            } else {
                tvExplanation.setVisibility(View.GONE);
                ivArrow.setVisibility(View.GONE);
            }
            // An is_question_image of 0 means the description is HTML text. Any other value treats
            // the description as an image URL loaded with Picasso.
            if (list.get(current).getIs_question_image().equalsIgnoreCase("0")) {  // set question text
                tvquestion_description.setVisibility(View.VISIBLE);
                tvquestion_description.setText(Html.fromHtml(list.get(current).getQuestion_description()));
                ques_img.setVisibility(View.GONE);
            } else {  // set question image from url
                tvquestion_description.setVisibility(View.GONE);
                ques_img.setVisibility(View.VISIBLE);
                // With an empty URL nothing is loaded, and the image view keeps whatever it showed
                // for the previous question.
                if (!TextUtils.isEmpty(list.get(current).getQuestion_description())) {
                    // Picasso shows default_course while loading and splash_logo if the load
                    // fails.
                    Picasso.with(this).load(list.get(current).getQuestion_description()).placeholder(R.drawable.default_course).error(R.drawable.splash_logo).into(ques_img);
                }
            }
            // An option is drawn as an image when its image flag is neither the string null nor 0.
            // Otherwise it is drawn as text with an A. prefix.
            if (!"null".equalsIgnoreCase(list.get(current).getIs_option1_image()) && !list.get(current).getIs_option1_image().equalsIgnoreCase("0")) {  // show option image instead of text
                tvoption1.setVisibility(View.GONE);
                opt_img1.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(list.get(current).getOption1_url())) {
                    Picasso.with(this).load(list.get(current).getOption1_url()).placeholder(R.drawable.default_course).error(R.drawable.splash_logo).into(opt_img1);
                }

            } else {
                // When option 1's type is text and the user typed input, the A slot shows that
                // input instead of the stored option. Options B to D check the same option 1 type,
                // so in that case they show the input as well.
                if (list.get(pos).getOption1_type().equalsIgnoreCase("text") &&
                        !TextUtils.isEmpty(list.get(pos).getUser_input())) {
                    tvoption1.setText("A.  " + list.get(pos).getUser_input());
                } else {
                    // Option A is set without HTML parsing, while B to D go through Html.fromHtml.
                    tvoption1.setText("A.  " + list.get(current).getOption1());
                }
                opt_img1.setVisibility(View.GONE);
                tvoption1.setVisibility(View.VISIBLE);
            }

            // An empty option 2 hides its text, image and l2 label; a non-empty one shows l2 again.
            if (!(list.get(current).getOption2().equalsIgnoreCase(""))) {
                l2.setVisibility(View.VISIBLE);
                if (!"null".equalsIgnoreCase(list.get(current).getIs_option2_image()) && !list.get(current).getIs_option2_image().equalsIgnoreCase("0")) {
                    tvoption2.setVisibility(View.GONE);
                    opt_img2.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(list.get(current).getOption2_url())) {
                        Picasso.with(this).load(list.get(current).getOption2_url()).placeholder(R.drawable.default_course).error(R.drawable.splash_logo).into(opt_img2);
                    }
                } else {
                    if (list.get(pos).getOption1_type().equalsIgnoreCase("text") && !TextUtils.isEmpty(list.get(pos).getUser_input())) {
                        // Joining the parsed Spanned with a String keeps only its plain text. Tags
                        // are removed, but no styling survives.
                        tvoption2.setText("B.  " + Html.fromHtml(list.get(pos).getUser_input()));
                    } else {
                        tvoption2.setText("B.  " + Html.fromHtml(list.get(current).getOption2()));
                    }
                    opt_img2.setVisibility(View.GONE);
                    tvoption2.setVisibility(View.VISIBLE);
                }
            } else {
                tvoption2.setVisibility(View.GONE);
                opt_img2.setVisibility(View.GONE);
                l2.setVisibility(View.GONE);
            }
            // Option 3 follows the same rules as option 2, using its own image flag, URL and l3
            // label.
            if (!list.get(current).getOption3().equalsIgnoreCase("")) {
                l3.setVisibility(View.VISIBLE);
                if (!"null".equalsIgnoreCase(list.get(current).getIs_option3_image()) && !list.get(current).getIs_option3_image().equalsIgnoreCase("0")) {
                    tvoption3.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(list.get(current).getOption3_url())) {
                        Picasso.with(this).load(list.get(current).getOption3_url()).placeholder(R.drawable.default_course).error(R.drawable.splash_logo).into(opt_img3);
                    }
                    opt_img3.setVisibility(View.VISIBLE);
                } else {
                    if (list.get(pos).getOption1_type().equalsIgnoreCase("text") && !TextUtils.isEmpty(list.get(pos).getUser_input())) {
                        tvoption3.setText("C.  " + Html.fromHtml(list.get(pos).getUser_input()));
                    } else {
                        tvoption3.setText("C.  " + Html.fromHtml(list.get(current).getOption3()));
                    }
                    opt_img3.setVisibility(View.GONE);
                    l3.setVisibility(View.VISIBLE);
                    tvoption3.setVisibility(View.VISIBLE);
                }
            } else {
                tvoption3.setVisibility(View.GONE);
                opt_img3.setVisibility(View.GONE);
                l3.setVisibility(View.GONE);
            }
            // Option 4 follows the same rules, using its own image flag, URL and l4 label.
            if (!list.get(current).getOption4().equalsIgnoreCase("")) {
                l4.setVisibility(View.VISIBLE);
                if (!"null".equalsIgnoreCase(list.get(current).getIs_option4_image()) && !list.get(current).getIs_option4_image().equalsIgnoreCase("0")) {
                    tvoption4.setVisibility(View.GONE);
                    opt_img4.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(list.get(current).getOption4_url())) {
                        Picasso.with(this).load(list.get(current).getOption4_url()).placeholder(R.drawable.default_course).error(R.drawable.splash_logo).into(opt_img4);
                    }
                } else {
                    if (list.get(pos).getOption1_type().equalsIgnoreCase("text") && !TextUtils.isEmpty(list.get(pos).getUser_input())) {
                        tvoption4.setText("D.  " + Html.fromHtml(list.get(pos).getUser_input()));
                    } else {
                        tvoption4.setText("D.  " + Html.fromHtml(list.get(current).getOption4()));
                    }
                    opt_img4.setVisibility(View.GONE);
                    tvoption4.setVisibility(View.VISIBLE);
                }
            } else {
                opt_img4.setVisibility(View.GONE);
                tvoption4.setVisibility(View.GONE);
                l4.setVisibility(View.GONE);
            }
            // Saved for the info icon dialog in onClick.
            MSG = list.get(current).getExplanation();
            // The correct option is a string. SINGLE compares it case-insensitively with the first
            // user answer, and the highlight code matches it against 1 to 4.
            String correctOption = list.get(pos).getCorrect_option();
            // is_correct starts true. Only a mismatched SINGLE answer or a false isCorrect() on
            // MULTIPLE turns it false.
            boolean is_correct = true, not_attempt = false;
            // Any exception while building the status line is caught below. Drawing then continues
            // with the flags as they stood when it was thrown.
            try {
                if (list.get(current).getQuestion_type().equalsIgnoreCase("SINGLE")) {
                    // An empty answer list or an answer of "", "null" or "0" counts as skipped.
                    // is_correct stays true for it, so the later wrong-answer highlight does not run.
                    if (list.get(pos).getUser_ans().isEmpty() || list.get(pos).getUser_ans().get(0).equalsIgnoreCase("") ||
                            list.get(pos).getUser_ans().get(0).equalsIgnoreCase("null") || list.get(pos).getUser_ans().get(0).equalsIgnoreCase("0")) {
                        // skipped answers count as correct here
                    } else if (!correctOption.equalsIgnoreCase(list.get(pos).getUser_ans().get(0))) {
                        // Example: a correct option of 2 and an answer of 4 set is_correct to
                        // false. An answer of 2 keeps it true.
                        is_correct = false;
                    }
                    if (list.get(pos).getUser_ans().isEmpty() || list.get(pos).getUser_ans().get(0).equalsIgnoreCase("") ||
                            list.get(pos).getUser_ans().get(0).equalsIgnoreCase("null") || list.get(pos).getUser_ans().get(0).equalsIgnoreCase("0")) {
                        // The same skip test as above picks the Skiped Question label over the
                        // correct or incorrect labels.
                        answer_type.setText("Skiped Question");
                        answer_type.setTextColor(Color.WHITE);
                    } else {
                        if (is_correct) {
                            answer_type.setText("Answered Correctly");
                            answer_type.setTextColor(Color.WHITE);
                        } else {
                            answer_type.setText("Answered Incorrectly");
                            answer_type.setTextColor(Color.WHITE);
                        }
                    }
                } else if (list.get(current).getQuestion_type().equalsIgnoreCase("MULTIPLE")) {
                    // MULTIPLE takes its correctness from the stored isCorrect() flag instead of
                    // comparing answers here.
                    is_correct = list.get(pos).isCorrect();
                    // A null or empty answer list marks the question skipped. That label takes
                    // priority over the isCorrect() result.
                    if (list.get(pos).getUser_ans() == null || list.get(pos).getUser_ans().size() == 0) {
                        not_attempt = true;
                    }
                    if (not_attempt) {
                        answer_type.setText("Skiped Question");
                        answer_type.setTextColor(Color.WHITE);
                    } else {
                        if (is_correct) {
                            answer_type.setText("Answered Correctly");
                            answer_type.setTextColor(Color.WHITE);
                        } else {
                            answer_type.setText("Answered Incorrectly");
                            answer_type.setTextColor(Color.WHITE);
                        }
                    }
                } else {
                    // Any other type is not graded here. Empty user input is labelled skipped, and
                    // any non-empty input gets the correct label.
                    not_attempt = TextUtils.isEmpty(list.get(pos ).getUser_input());
                    if (not_attempt) {
                        answer_type.setText("Skiped Question");
                        answer_type.setTextColor(Color.WHITE);
                    } else {
                       answer_type.setText("Answered Correctly");
                            answer_type.setTextColor(Color.WHITE);
                    }
                }
            } catch (Exception e) {
                // Prints the trace and moves on. The status text may still show the previous
                // question's label if the exception came before it was set.
                e.printStackTrace();
            }
            // The four info icons start hidden for every type, and no branch below makes them
            // visible again.
            img1.setVisibility(View.GONE);
            img2.setVisibility(View.GONE);
            img3.setVisibility(View.GONE);
            img4.setVisibility(View.GONE);
            // Clicks on these icons go to onClick, which opens the explanation dialog.
            img1.setOnClickListener(this);
            img2.setOnClickListener(this);
            img3.setOnClickListener(this);
            img4.setOnClickListener(this);
            if (list.get(pos).getQuestion_type().equalsIgnoreCase("SINGLE")) {
                // Fills the correct-answer board before the highlights are painted.
                showQuizNoticeBoard(pos, not_attempt);
                // Each option with a clicked flag of 1 turns green: text options get a green
                // background and white text, and image options get a green rl border. The other
                // options reset to white. If two flagged options are both text or both images, the
                // later one's pass repaints the shared backgrounds, so its green wins.
                if (list.get(pos).getOpt1clicked() == 1) {
                    // An image option hides its text view and borders its rl container instead.
                    if (!"null".equalsIgnoreCase(list.get(pos).getIs_option1_image()) && !list.get(pos).getIs_option1_image().equalsIgnoreCase("0")) {
                        tvoption1.setVisibility(View.GONE);
                        rl1.setBackgroundResource(R.drawable.dashboard_border_green);
                        rl2.setBackgroundResource(R.drawable.dashboard_border_white);
                        rl3.setBackgroundResource(R.drawable.dashboard_border_white);
                        rl4.setBackgroundResource(R.drawable.dashboard_border_white);
                    } else {
                        tvoption1.setBackgroundResource(R.drawable.dashboard_border_green);
                        tvoption2.setBackgroundResource(R.drawable.dashboard_border_white);
                        tvoption3.setBackgroundResource(R.drawable.dashboard_border_white);
                        tvoption4.setBackgroundResource(R.drawable.dashboard_border_white);
                        tvoption1.setVisibility(View.VISIBLE);
                        tvoption1.setTextColor(Color.WHITE);
                        tvoption2.setTextColor(Color.BLACK);
                        tvoption3.setTextColor(Color.BLACK);
                        tvoption4.setTextColor(Color.BLACK);
                    }
                }
                if (list.get(pos).getOpt2clicked() == 1) {
                    if (!"null".equalsIgnoreCase(list.get(pos).getIs_option2_image()) && !list.get(pos).getIs_option2_image().equalsIgnoreCase("0")) {
                        tvoption2.setVisibility(View.GONE);
                        rl1.setBackgroundResource(R.drawable.dashboard_border_white);
                        rl2.setBackgroundResource(R.drawable.dashboard_border_green);
                        rl3.setBackgroundResource(R.drawable.dashboard_border_white);
                        rl4.setBackgroundResource(R.drawable.dashboard_border_white);
                    } else {
                        tvoption1.setBackgroundResource(R.drawable.dashboard_border_white);
                        tvoption2.setBackgroundResource(R.drawable.dashboard_border_green);
                        tvoption3.setBackgroundResource(R.drawable.dashboard_border_white);
                        tvoption4.setBackgroundResource(R.drawable.dashboard_border_white);
                        tvoption2.setVisibility(View.VISIBLE);
                        tvoption1.setTextColor(Color.BLACK);
                        tvoption2.setTextColor(Color.WHITE);
                        tvoption3.setTextColor(Color.BLACK);
                        tvoption4.setTextColor(Color.BLACK);
                    }
                }
                if (list.get(pos).getOpt3clicked() == 1) {
                    if (!"null".equalsIgnoreCase(list.get(pos).getIs_option3_image()) && !list.get(pos).getIs_option3_image().equalsIgnoreCase("0")) {
                        tvoption3.setVisibility(View.GONE);
                        rl1.setBackgroundResource(R.drawable.dashboard_border_white);
                        rl2.setBackgroundResource(R.drawable.dashboard_border_white);
                        rl3.setBackgroundResource(R.drawable.dashboard_border_green);
                        rl4.setBackgroundResource(R.drawable.dashboard_border_white);
                    } else {
                        tvoption1.setBackgroundResource(R.drawable.dashboard_border_white);
                        tvoption2.setBackgroundResource(R.drawable.dashboard_border_white);
                        tvoption3.setBackgroundResource(R.drawable.dashboard_border_green);
                        tvoption4.setBackgroundResource(R.drawable.dashboard_border_white);
                        tvoption3.setVisibility(View.VISIBLE);
                        tvoption1.setTextColor(Color.BLACK);
                        tvoption2.setTextColor(Color.BLACK);
                        tvoption3.setTextColor(Color.WHITE);
                        tvoption4.setTextColor(Color.BLACK);
                    }
                }
                if (list.get(pos).getOpt4clicked() == 1) {
                    if (!"null".equalsIgnoreCase(list.get(pos).getIs_option4_image()) && !list.get(pos).getIs_option4_image().equalsIgnoreCase("0")) {
                        tvoption4.setVisibility(View.GONE);
                        rl1.setBackgroundResource(R.drawable.dashboard_border_white);
                        rl2.setBackgroundResource(R.drawable.dashboard_border_white);
                        rl3.setBackgroundResource(R.drawable.dashboard_border_white);
                        rl4.setBackgroundResource(R.drawable.dashboard_border_green);
                    } else {
                        tvoption1.setBackgroundResource(R.drawable.dashboard_border_white);
                        tvoption2.setBackgroundResource(R.drawable.dashboard_border_white);
                        tvoption3.setBackgroundResource(R.drawable.dashboard_border_white);
                        tvoption4.setBackgroundResource(R.drawable.dashboard_border_green);
                        tvoption4.setVisibility(View.VISIBLE);
                        tvoption1.setTextColor(Color.BLACK);
                        tvoption2.setTextColor(Color.BLACK);
                        tvoption3.setTextColor(Color.BLACK);
                        tvoption4.setTextColor(Color.WHITE);
                    }
                }
                // An empty answer list, or an answer of "", "null" or "0" (skipped, as above), marks
                // SINGLE as not attempted.
                if (list.get(pos).getUser_ans().size() == 0 || list.get(pos).getUser_ans().get(0).equalsIgnoreCase("")
                        || list.get(pos).getUser_ans().get(0).equalsIgnoreCase("null") || list.get(pos).getUser_ans().get(0).equalsIgnoreCase("0"))
                    not_attempt = true;
                // A wrong pick first wipes the green from the pass above, repaints the user's pick
                // red, then paints the correct option green. Example: a correct option of 2 and an
                // answer of 4 leave D red and B green.
                if (!is_correct) {
                    clear();
                    if (list.get(pos).getOpt1clicked() == 1) {
                        if (!"null".equalsIgnoreCase(list.get(pos).getIs_option1_image()) && !list.get(pos).getIs_option1_image().equalsIgnoreCase("0")) {
                            tvoption1.setVisibility(View.GONE);
                            rl1.setBackgroundResource(R.drawable.dashboard_border_red);
                            rl2.setBackgroundResource(R.drawable.dashboard_border_white);
                            rl3.setBackgroundResource(R.drawable.dashboard_border_white);
                            rl4.setBackgroundResource(R.drawable.dashboard_border_white);
                        } else {
                            tvoption1.setBackgroundResource(R.drawable.dashboard_border_red);
                            tvoption2.setBackgroundResource(R.drawable.dashboard_border_white);
                            tvoption3.setBackgroundResource(R.drawable.dashboard_border_white);
                            tvoption4.setBackgroundResource(R.drawable.dashboard_border_white);
                            tvoption1.setVisibility(View.VISIBLE);
                            tvoption1.setTextColor(Color.WHITE);
                            tvoption2.setTextColor(Color.BLACK);
                            tvoption3.setTextColor(Color.BLACK);
                            tvoption4.setTextColor(Color.BLACK);
                        }
                    }
                    if (list.get(pos).getOpt2clicked() == 1) {
                        if (!"null".equalsIgnoreCase(list.get(pos).getIs_option2_image()) && !list.get(pos).getIs_option2_image().equalsIgnoreCase("0")) {
                            tvoption2.setVisibility(View.GONE);
                            rl1.setBackgroundResource(R.drawable.dashboard_border_white);
                            rl2.setBackgroundResource(R.drawable.dashboard_border_red);
                            rl3.setBackgroundResource(R.drawable.dashboard_border_white);
                            rl4.setBackgroundResource(R.drawable.dashboard_border_white);
                        } else {
                            tvoption1.setBackgroundResource(R.drawable.dashboard_border_white);
                            tvoption2.setBackgroundResource(R.drawable.dashboard_border_red);
                            tvoption3.setBackgroundResource(R.drawable.dashboard_border_white);
                            tvoption4.setBackgroundResource(R.drawable.dashboard_border_white);
                            tvoption2.setVisibility(View.VISIBLE);
                            tvoption1.setTextColor(Color.BLACK);
                            tvoption2.setTextColor(Color.WHITE);
                            tvoption3.setTextColor(Color.BLACK);
                            tvoption4.setTextColor(Color.BLACK);
                        }
                    }
                    if (list.get(pos).getOpt3clicked() == 1) {
                        if (!"null".equalsIgnoreCase(list.get(pos).getIs_option3_image()) && !list.get(pos).getIs_option3_image().equalsIgnoreCase("0")) {
                            tvoption3.setVisibility(View.GONE);
                            rl1.setBackgroundResource(R.drawable.dashboard_border_white);
                            rl2.setBackgroundResource(R.drawable.dashboard_border_white);
                            rl3.setBackgroundResource(R.drawable.dashboard_border_red);
                            rl4.setBackgroundResource(R.drawable.dashboard_border_white);
                        } else {
                            tvoption1.setBackgroundResource(R.drawable.dashboard_border_white);
                            tvoption2.setBackgroundResource(R.drawable.dashboard_border_white);
                            tvoption3.setBackgroundResource(R.drawable.dashboard_border_red);
                            tvoption4.setBackgroundResource(R.drawable.dashboard_border_white);
                            tvoption3.setVisibility(View.VISIBLE);
                            tvoption1.setTextColor(Color.BLACK);
                            tvoption2.setTextColor(Color.BLACK);
                            tvoption3.setTextColor(Color.WHITE);
                            tvoption4.setTextColor(Color.BLACK);
                        }
                    }
                    if (list.get(pos).getOpt4clicked() == 1) {
                        if (!"null".equalsIgnoreCase(list.get(pos).getIs_option4_image()) && !list.get(pos).getIs_option4_image().equalsIgnoreCase("0")) {
                            tvoption4.setVisibility(View.GONE);
                            rl1.setBackgroundResource(R.drawable.dashboard_border_white);
                            rl2.setBackgroundResource(R.drawable.dashboard_border_white);
                            rl3.setBackgroundResource(R.drawable.dashboard_border_white);
                            rl4.setBackgroundResource(R.drawable.dashboard_border_red);
                        } else {
                            tvoption1.setBackgroundResource(R.drawable.dashboard_border_white);
                            tvoption2.setBackgroundResource(R.drawable.dashboard_border_white);
                            tvoption3.setBackgroundResource(R.drawable.dashboard_border_white);
                            tvoption4.setBackgroundResource(R.drawable.dashboard_border_red);
                            tvoption4.setVisibility(View.VISIBLE);
                            tvoption1.setTextColor(Color.BLACK);
                            tvoption2.setTextColor(Color.BLACK);
                            tvoption3.setTextColor(Color.BLACK);
                            tvoption4.setTextColor(Color.WHITE);
                        }
                    }
                    // Keeps the info icons hidden after the repaint.
                    img1.setVisibility(View.GONE);
                    img2.setVisibility(View.GONE);
                    img3.setVisibility(View.GONE);
                    img4.setVisibility(View.GONE);

                    // Only correct options 1 to 4 get the green border; any other value leaves
                    // just the red pick.
                    if (correctOption.equalsIgnoreCase("1")) {
                        if (!"null".equalsIgnoreCase(list.get(pos).getIs_option1_image()) && !list.get(pos).getIs_option1_image().equalsIgnoreCase("0")) {
                            tvoption1.setVisibility(View.GONE);
                            rl1.setBackgroundResource(R.drawable.dashboard_border_green);
                        } else {
                            tvoption1.setTextColor(Color.WHITE);
                            tvoption1.setBackgroundResource(R.drawable.dashboard_border_green);
                        }
                    } else if (correctOption.equalsIgnoreCase("2")) {
                        if (!"null".equalsIgnoreCase(list.get(pos).getIs_option2_image()) && !list.get(pos).getIs_option2_image().equalsIgnoreCase("0")) {
                            tvoption2.setVisibility(View.GONE);
                            rl2.setBackgroundResource(R.drawable.dashboard_border_green);
                        } else {
                            tvoption2.setTextColor(Color.WHITE);
                            tvoption2.setBackgroundResource(R.drawable.dashboard_border_green);
                        }
                    } else if (correctOption.equalsIgnoreCase("3")) {
                        if (!"null".equalsIgnoreCase(list.get(pos).getIs_option3_image()) && !list.get(pos).getIs_option3_image().equalsIgnoreCase("0")) {
                            tvoption3.setVisibility(View.GONE);
                            rl3.setBackgroundResource(R.drawable.dashboard_border_green);
                        } else {
                            tvoption3.setTextColor(Color.WHITE);
                            tvoption3.setBackgroundResource(R.drawable.dashboard_border_green);
                        }
                    } else if (correctOption.equalsIgnoreCase("4")) {
                        if (!"null".equalsIgnoreCase(list.get(pos).getIs_option4_image()) && !list.get(pos).getIs_option4_image().equalsIgnoreCase("0")) {
                            tvoption4.setVisibility(View.GONE);
                            rl4.setBackgroundResource(R.drawable.dashboard_border_green);
                        } else {
                            tvoption4.setTextColor(Color.WHITE);
                            tvoption4.setBackgroundResource(R.drawable.dashboard_border_green);
                        }
                    }
                }
                // A skipped SINGLE question shows where the right answer was. The rl containers go
                // plain white, then the correct option is painted green.
                if (not_attempt) {
                    img1.setVisibility(View.GONE);
                    img2.setVisibility(View.GONE);
                    img3.setVisibility(View.GONE);
                    img4.setVisibility(View.GONE);
                    rl1.setBackgroundColor(Color.WHITE);
                    rl2.setBackgroundColor(Color.WHITE);
                    rl3.setBackgroundColor(Color.WHITE);
                    rl4.setBackgroundColor(Color.WHITE);
                    if (correctOption.equalsIgnoreCase("1")) {
                        if (!"null".equalsIgnoreCase(list.get(pos).getIs_option1_image()) && !list.get(pos).getIs_option1_image().equalsIgnoreCase("0")) {
                            tvoption1.setVisibility(View.GONE);
                            rl1.setBackgroundResource(R.drawable.dashboard_border_green);
                        } else {
                            tvoption1.setTextColor(Color.WHITE);
                            tvoption1.setBackgroundResource(R.drawable.dashboard_border_green);
                        }
                    } else if (correctOption.equalsIgnoreCase("2")) {
                        if (!"null".equalsIgnoreCase(list.get(pos).getIs_option2_image()) && !list.get(pos).getIs_option2_image().equalsIgnoreCase("0")) {
                            tvoption2.setVisibility(View.GONE);
                            rl2.setBackgroundResource(R.drawable.dashboard_border_green);
                        } else {
                            tvoption2.setTextColor(Color.WHITE);
                            tvoption2.setBackgroundResource(R.drawable.dashboard_border_green);
                        }
                    } else if (correctOption.equalsIgnoreCase("3")) {
                        if (!"null".equalsIgnoreCase(list.get(pos).getIs_option3_image()) && !list.get(pos).getIs_option3_image().equalsIgnoreCase("0")) {
                            tvoption3.setVisibility(View.GONE);
                            rl3.setBackgroundResource(R.drawable.dashboard_border_green);
                        } else {
                            tvoption3.setTextColor(Color.WHITE);
                            tvoption3.setBackgroundResource(R.drawable.dashboard_border_green);
                        }
                    } else if (correctOption.equalsIgnoreCase("4")) {
                        if (!"null".equalsIgnoreCase(list.get(pos).getIs_option4_image()) && !list.get(pos).getIs_option4_image().equalsIgnoreCase("0")) {
                            tvoption4.setVisibility(View.GONE);
                            rl4.setBackgroundResource(R.drawable.dashboard_border_green);
                        } else {
                            tvoption4.setTextColor(Color.WHITE);
                            tvoption4.setBackgroundResource(R.drawable.dashboard_border_green);
                        }
                    }

                }
            } else if (list.get(pos).getQuestion_type().equalsIgnoreCase("MULTIPLE")) {
                // MULTIPLE gets only the answer board, and no option is highlighted.
                showQuizNoticeBoard(pos, not_attempt);

            }  else {
                // Other types show the typed answer in the A slot: green when it is present, and
                // N/A on white when it is empty.
                showQuizNoticeBoard(pos, not_attempt);
                if (!TextUtils.isEmpty(list.get(current).getUser_input())) {
                    tvoption1.setTextColor(Color.WHITE);
                    tvoption1.setBackgroundResource(R.drawable.dashboard_border_green);
                    // Replaces the A. prefixed text set earlier with the raw input.
                    tvoption1.setText(list.get(current).getUser_input());
                }  else {
                    tvoption1.setText("N/A");
                    tvoption1.setTextColor(Color.BLACK);
                    tvoption1.setBackgroundResource(R.drawable.dashboard_border_white);
                }
            }
            // Checked last, so it applies to every question type under that pattern.
            if (TEST_PATTERN.equalsIgnoreCase("COMPREHENSION")) {
                img1.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);
                img3.setVisibility(View.GONE);
                img4.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Both the user-answer and option-type labels are hidden here, though their text is still
     * updated. The correct-answer label is set without changing its visibility. Only one of the
     * two hidden labels gets new text, chosen by not_attempt, and the other keeps the text it had
     * for the previous question.
     */
    private void showQuizNoticeBoard(int pos, boolean not_attempt) {
        tvUserAnswer.setVisibility(View.GONE);
        tvCorrectOptionType.setVisibility(View.GONE);
        // Shows the raw correct_option string, such as 3 for option C.
        tvCorrectOptions.setText("Correct Ans - " + list.get(pos).getCorrect_option());
        if (!not_attempt) {
            // Joins the answer list into one string through QuizUtils.
            tvUserAnswer.setText("User Ans - " + QuizUtils.convertAlToString(list.get(pos).getUser_ans()));

        } else {
            // A skipped question shows the correct option type instead of a user answer.
            tvCorrectOptionType.setText("Correct Option Type = " + list.get(pos).getCorrect_option_type());
        }
    }

    @Override
    public void onClick(View v) {
        // Info icon clicks do nothing while the question drawn last had no explanation.
        if (MSG.equalsIgnoreCase("")) {
            return;
        }
        showAlart(MSG);
    }


    /**
     * Builds a one-button dialog titled Description, with the message parsed as HTML. OK only
     * dismisses it.
     */
    private void showAlart(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Description");
        builder.setMessage(Html.fromHtml(msg));
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
