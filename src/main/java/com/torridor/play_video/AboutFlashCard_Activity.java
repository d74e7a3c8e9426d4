/*
 * Drives a two-click cycle per card using mPosition and isChecked. showCard resets isChecked; the
 * first click checks the card or reveals its answer; the second click moves on, or calls submit on
 * the last card. The cards are not read from the intent: onCreate loads the stored rows for this
 * user and material into the static WebServices holder and takes the list from there. submit then
 * scores only the cards the user actually answered.
 */
package com.torridor.play_video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.FlashCardUtility;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

/**
 * A flashcard material ("meterial_utility"), card by card from the data MaterialOpenController
 * stored. A card with options asks the user to pick one and Check shows whether it is right (or
 * the right one); a card without options shows its answer on Show answer. Next goes on; Finish on
 * the last card records the answers and the material as done, and closes.
 */
public class AboutFlashCard_Activity extends BaseActivity implements View.OnClickListener {

    private MeterialUtility mMeterialUtility;
    private ArrayList<FlashCardUtility> mCards = new ArrayList<>();
    private int mPosition;
    private boolean isChecked;
    private TextView tvCount, tvQuestion, tvAnswer;
    private ImageView ivImage;
    private RadioGroup rgOptions;
    private Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flashcard);
        // Required: the title is read from it on the next line.
        mMeterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        ((TextView) findViewById(R.id.tv_flash_title)).setText(mMeterialUtility.getTitle());
        tvCount = findViewById(R.id.tv_flash_count);
        tvQuestion = findViewById(R.id.tv_flash_question);
        tvAnswer = findViewById(R.id.tv_flash_answer);
        ivImage = findViewById(R.id.iv_flash_image);
        rgOptions = findViewById(R.id.rg_flash_options);
        btnNext = findViewById(R.id.btn_flash_next);
        btnNext.setOnClickListener(this);
        new WebServices().getImageFlashcardData(DataBase.getInstance(this)
                .getFlashCardData(WebServices.mLoginUtility.getUser_id(), mMeterialUtility.getMaterial_id()));
        // Takes whatever list getImageFlashcardData left in the shared static holder just before.
        mCards = WebServices.flashcardMeterialUtilities.getFlashCardUtilities();
        if (mCards.isEmpty()) {
            Toast.makeText(this, "Sorry! Content is missing", Toast.LENGTH_SHORT).show();
            // Hiding the button is what keeps onClick, which indexes mCards, from running on an
            // empty list.
            btnNext.setVisibility(View.GONE);
        } else {
            showCard();
        }
    }

    private void showCard() {
        FlashCardUtility card = mCards.get(mPosition);
        isChecked = false;
        tvCount.setText("Card " + (mPosition + 1) + " of " + mCards.size());
        tvQuestion.setText(card.getQuestion_description());
        if (!TextUtils.isEmpty(card.getImage())) {
            ivImage.setVisibility(View.VISIBLE);
            Picasso.with(this).load(card.getImage()).into(ivImage);
        } else {
            ivImage.setVisibility(View.GONE);
        }
        // Buttons from the previous card are removed first, so each card shows only its own
        // options.
        rgOptions.removeAllViews();
        rgOptions.clearCheck();
        String[] options = {card.getOption1(), card.getOption2(), card.getOption3(), card.getOption4()};
        for (int i = 0; i < options.length; i++) {
            if (!TextUtils.isEmpty(options[i])) {
                RadioButton button = new RadioButton(this);
                // An id is the option's fixed slot from 1 to 4, not its place among the added
                // buttons. If option2 is empty, option3 still gets id 3, and that id is the string
                // later compared with getCorrect_option.
                button.setId(i + 1);
                button.setText(options[i]);
                rgOptions.addView(button);
            }
        }
        tvAnswer.setVisibility(View.GONE);
        // A card with no non-empty option gets no buttons, so it becomes a show-answer card.
        btnNext.setText(rgOptions.getChildCount() > 0 ? "Check" : "Show answer");
    }

    @Override
    public void onClick(View v) {
        FlashCardUtility card = mCards.get(mPosition);
        if (!isChecked) {
            int checked = rgOptions.getCheckedRadioButtonId();
            if (rgOptions.getChildCount() == 0) {
                tvAnswer.setText(card.getCorrect_option());
            } else if (checked == -1) {
                Toast.makeText(this, "Please choose an answer", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // The stored answer is the slot number as text. For example, picking the third
                // option stores "3", which counts as right only when getCorrect_option is exactly
                // "3".
                card.setUserAns(String.valueOf(checked));
                // If the correct option is not a number, parse gives -1 and no button matches; in
                // that case the raw correct-option text is shown instead.
                RadioButton correct = rgOptions.findViewById(parse(card.getCorrect_option()));
                tvAnswer.setText(card.getUserAns().equals(card.getCorrect_option()) ? "Correct!"
                        : "The answer is: " + (correct != null ? correct.getText() : card.getCorrect_option()));
            }
            isChecked = true;
            tvAnswer.setVisibility(View.VISIBLE);
            btnNext.setText(mPosition == mCards.size() - 1 ? "Finish" : "Next");
        } else if (mPosition < mCards.size() - 1) {
            mPosition++;
            showCard();
        } else {
            submit();
        }
    }

    private void submit() {
        int asked = 0;
        int correct = 0;
        for (FlashCardUtility card : mCards) {
            // Show-answer cards never get setUserAns, so they count toward neither asked nor
            // correct.
            if (!TextUtils.isEmpty(card.getUserAns())) {
                asked++;
                if (card.getUserAns().equals(card.getCorrect_option())) {
                    correct++;
                }
            }
        }
        // Both progress values are the card count. Example: of 5 cards, 3 have options and 2 of
        // those are answered right, so the call sends "5", "5", "2", "1". If no card had options,
        // the right and wrong values are sent as "".
        SubmitData.submitProgress(this, mMeterialUtility, String.valueOf(mCards.size()), String.valueOf(mCards.size()),
                asked > 0 ? String.valueOf(correct) : "", asked > 0 ? String.valueOf(asked - correct) : "",
                Utils.saveUserAns(mCards).toString());
        if (asked > 0) {
            Toast.makeText(this, correct + " of " + asked + " right", Toast.LENGTH_LONG).show();
        }
        finish();
    }

    /**
     * Any failure, including a null argument or non-numeric text, gives -1.
     */
    private static int parse(String number) {
        try {
            return Integer.parseInt(number.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
