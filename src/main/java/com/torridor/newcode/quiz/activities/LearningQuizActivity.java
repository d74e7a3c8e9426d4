/*
 * Runs a learning quiz with one question per pager page and repeats the missed questions until
 * every one is answered correctly. Picking an option marks the check button selected, and tapping
 * the button opens a non-cancelable PromptBottomSheet carrying the right answer and whether the
 * stored answer matches. onButtonClicked records the outcome, dismisses the sheet and moves to the
 * next page. After the last page, setTempList either submits and opens the thank-you screen, or,
 * on the first round with mistakes, submits a partial result and reloads the pager with only the
 * wrong questions; tempList is the live question set that pager positions index into across all
 * rounds.
 */
package com.torridor.newcode.quiz.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.torridor.CustomView.CustomTextView;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.quiz.SubmitQuizResponse;
import com.torridor.newcode.quiz.activities.base.LearningBaseActivity;
import com.torridor.newcode.quiz.adapter.QuizViewPagerAdapter;
import com.torridor.newcode.quiz.fragments.PromptBottomSheet;
import com.torridor.quiz.Data_util;
import com.torridor.quiz.ThankYou_Activity;

import java.util.ArrayList;

@SuppressLint("ClickableViewAccessibility")
public class LearningQuizActivity extends LearningBaseActivity {

    @BindView(R.id.btnCheck)
    protected Button checkAns;
    @BindView(R.id.progressLearn)
    ProgressBar progressBar;

    @BindView(R.id.iv_title)
    CustomTextView tvTitle;

    /**
     * correctList grows across all rounds, while incorrectList holds only the current round's
     * misses and is emptied when a retry round starts.
     */
    ArrayList<Data_util> correctList = new ArrayList<>();
    ArrayList<Data_util> incorrectList = new ArrayList<>();
    ArrayList<Data_util> tempList = new ArrayList<>();
    /**
     * correct counts every correct answer over all rounds and drives the progress bar, while
     * correctOne counts only answers that were right in the first round and yields the final
     * percent.
     */
    int correct = 0;
    int correctOne = 0;
    /**
     * firstAttempt turns false when the first round ends with mistakes, which stops correctOne
     * from growing; isFirstAttempt lets only that first unfinished round submit a partial result.
     */
    boolean firstAttempt = true;
    boolean isFirstAttempt = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The max is one less than the question count, e.g. 5 questions give a max of 4, and
        // progress is set to correct only when a page is selected.
        progressBar.setMax(list.size()-1);
        checkAns.setOnClickListener(this);
        checkAns.setOnTouchListener(this);
        if (meterialUtility != null) {
            tvTitle.setText(meterialUtility.getTitle());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_quiz;
    }

    @Override
    public QuizViewPagerAdapter getAdapter() {
        // Copies the base list into tempList so that retry rounds can clear and refill tempList
        // without touching list.
        tempList.addAll(list);
        return new QuizViewPagerAdapter(getSupportFragmentManager(), tempList);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each new page resets the check button until an option is picked and repaints the content
        // background from that question's fragment drawable.
        progressBar.setProgress(correct);
        checkAns.setSelected(false);
        fragmentModel = getFragmentInstance(adapter.getItem(position), position);
        findViewById(android.R.id.content).setBackground(ContextCompat.getDrawable(this, fragmentModel.getDrawable()));

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onButtonClicked(int prompt) {
        int pos = fillViewPager.getCurrentItem();

        // prompt is the prompt's outcome: 0 marks the current question wrong and queues it
        // for retry, and 1 marks it right.
        switch (prompt) {
            // wrong answer
            case 0:

                tempList.get(pos).setCorrect(false);
                incorrectList.add(tempList.get(pos));


                break;
            // correct answer
            case 1:
                tempList.get(pos).setCorrect(true);
                if (firstAttempt) {
                    correctOne++;
                }
                correct++;
                correctList.add(tempList.get(pos));

                break;
        }
        // Example: with 3 questions, positions 0 and 1 advance with smooth scrolling, and position
        // 2 ends the round.
        if (pos < tempList.size() - 1)
            fillViewPager.setCurrentItem(fillViewPager.getCurrentItem() + 1, true);
        else {
            setTempList(tempList);
        }
        promptBottomSheet.dismiss();
        checkAns.setSelected(false);
    }

    private void setTempList(ArrayList<Data_util> list) {
        if (incorrectList.isEmpty()) {
            submitQuizResponse(correctList, correctList.size(), incorrectList.size());

        } else {
            // Only the first round with mistakes submits here; later rounds submit only once they
            // finish with no mistakes, through the branch above.
            if (isFirstAttempt) {
                submitQuizResponse(correctList, correctList.size(), incorrectList.size());
                isFirstAttempt = false;
            }
            firstAttempt = false;
            // list is the parameter, which is tempList, not the inherited field, so the pager and
            // onClick now index the retry questions.
            list.clear();
            list.addAll(incorrectList);
            adapter = new QuizViewPagerAdapter(getSupportFragmentManager(), list);
            fillViewPager.setAdapter(adapter);
            // Keeps every retry page alive in memory.
            fillViewPager.setOffscreenPageLimit(list.size());
            fragmentModel = getFragmentInstance(adapter.getItem(0), 0);
            // incorrectList is cleared only after its items were copied into list, so the retry
            // round can gather fresh misses without losing the current ones.
            findViewById(android.R.id.content).setBackground(ContextCompat.getDrawable(this, fragmentModel.getDrawable()));   incorrectList.clear();
        }
    }

    @Override
    public void onClick(View v) {
        int pos = fillViewPager.getCurrentItem();
        Data_util dataUtil = tempList.get(pos);
        Bundle bundle = new Bundle();
        promptBottomSheet = new PromptBottomSheet();
        promptBottomSheet.setCancelable(false);
        fragmentModel = getFragmentInstance(adapter.getItem(pos), pos);

        // Nothing happens until onOptionSelected has marked the button selected. The prompt
        // argument is 1 when compareAns accepts the stored temp answer and 0 otherwise.
        if (v.isSelected()) {
            bundle.putString("right", getRightOption(dataUtil));
            if (compareAns(tempList.get(pos).getTemp(), dataUtil)) {
                bundle.putInt("prompt", 1);
            } else {
                bundle.putInt("prompt", 0);
            }
            promptBottomSheet.setArguments(bundle);
            promptBottomSheet.show(getSupportFragmentManager(), "ex");
        }
    }

    /**
     * A correct_option of "3" returns option3; any value outside "1" to "4" returns an empty
     * string.
     */
    private String getRightOption(Data_util dataUtil) {
        if (dataUtil.getCorrect_option().equalsIgnoreCase("1")) {
            return dataUtil.getOption1();
        } else if (dataUtil.getCorrect_option().equalsIgnoreCase("2")) {
            return dataUtil.getOption2();
        } else if (dataUtil.getCorrect_option().equalsIgnoreCase("3")) {
            return dataUtil.getOption3();
        } else if (dataUtil.getCorrect_option().equalsIgnoreCase("4")) {
            return dataUtil.getOption4();
        }
        return "";
    }

    @Override
    public void onOptionSelected() {
        checkAns.setSelected(true);

    }

    @Override
    public void onNothingSelected() {
        checkAns.setSelected(false);
    }

    protected void submitQuizResponse(ArrayList<Data_util> temp, int correct, int incorrect) {
        quizResponse = new SubmitQuizResponse(meterialUtility, this, temp);
        int percentage = 0;
        // Integer division against the current tempList: 3 right out of 4 gives 75. On a retry
        // round tempList holds only the retried questions while correct counts all rounds, e.g. 4
        // over a list of 1 gives 400, which the cap turns into 100.
        if (tempList != null && tempList.size() > 0)
            percentage = 100 * correct / tempList.size();
        if (percentage > 100)
            percentage = 100;
        quizResponse.savequizResponse(percentage + "", String.valueOf(correct), String.valueOf(incorrect), true);
        // Navigation happens only when the round had no misses, so the partial submit from
        // setTempList stays on this screen. The reported percent uses first-round answers only: 3
        // of 4 answered right the first time gives 75 even if the retry fixed the last one.
        if (incorrectList.isEmpty()) {
            int percent = 100 * correctOne / WebServices.questionUtility.getData_utils().size();
            Intent intent = new Intent(LearningQuizActivity.this, ThankYou_Activity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("meterial_Utility", meterialUtility);
            bundle.putString("time", "");
            bundle.putBoolean("show_coins", true);
            bundle.putInt("per", percent);
            bundle.putString("msg", "Thank you for submitting your response. Your result will be published soon.");
            bundle.putLong("start_time", startTime);
            bundle.putString("show_answer", WebServices.questionUtility.getShow_answer());
            bundle.putString("test_pattern", "");
            bundle.putString("isdone", "yes");
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

}
