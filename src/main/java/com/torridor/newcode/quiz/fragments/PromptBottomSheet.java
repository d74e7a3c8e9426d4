/*
 * Bottom-sheet dialog giving feedback on an answer. onCreate reads a prompt code and the
 * correct-answer text from the arguments; onCreateView picks colours, texts and images for that
 * code (0 wrong, 1 right) and, for a wrong answer, shows the correct one. The button reports the
 * prompt code to the hosting context, which onAttach casts to OnPromptButtonClickListener.
 */
package com.torridor.newcode.quiz.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.newcode.quiz.model.DataModel;

public class PromptBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Set only in onAttach; stays null when the host does not implement the interface.
     */
    OnPromptButtonClickListener mListener;
    Bundle  bundle;
    /**
     * 0 means an incorrect answer and 1 a correct one; it stays 0 when the "prompt" key or the
     * arguments are missing.
     */
    int prompt;
    String  correct;

    @BindView(R.id.textTitle)
    TextView  txtTitle;
    @BindView(R.id.textDesc)
    TextView  txtDesc;
    @BindView(R.id.imagePrompt)
    ImageView imgPrompt;
    @BindView(R.id.btnPrompt)
    Button    btnPrompt;
    @BindView(R.id.tv_right_ans)
    TextView tvRightAns;
    @BindView(R.id.rl_right)
    LinearLayout llRight;

    @Override
    public void onClick(View v) {
        mListener.onButtonClicked(prompt);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        // Missing arguments make bundle null; the caught exception leaves prompt at 0 and correct
        // null.
        try {
            prompt = bundle.getInt("prompt");
            correct = bundle.getString("right");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (OnPromptButtonClickListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quiz_prompt, container, false);
        ButterKnife.bind(this, view);

        // setData calls getString, which needs the fragment attached; onCreateView runs after
        // onAttach.
        DataModel dataModel = setData(prompt);

        txtTitle.setText(dataModel.getTitle());
        // Color.parseColor throws for a malformed colour string, so the chosen model's colours
        // must parse.
        txtTitle.setTextColor(Color.parseColor(dataModel.getTextColor()));
        txtDesc.setText(dataModel.getDesc());
        txtDesc.setTextColor(Color.parseColor(dataModel.getTextColor()));
        // Only the wrong-answer sheet shows the correct answer; it is wrapped in bold tags so
        // Html.fromHtml renders it bold, and TextUtils.concat keeps that styling after the plain
        // prefix.
        if(prompt==0){
            tvRightAns.setTextColor(Color.parseColor("#2f741a"));
            String format = "<b>"+correct+"</b>";
            tvRightAns.setText(TextUtils.concat("Correct answer is:\n\n", Html.fromHtml(format)));
            llRight.setVisibility(View.VISIBLE);
        }else
            llRight.setVisibility(View.GONE);
        btnPrompt.setBackground(ContextCompat.getDrawable(getContext(), dataModel.getBtn()));
        btnPrompt.setTextColor(Color.WHITE);
        imgPrompt.setBackgroundResource(dataModel.getDrawable());
        view.setBackgroundColor(Color.parseColor(dataModel.getBgColor()));
        btnPrompt.setOnClickListener(this);
        return view;
    }

    /**
     * Codes other than 0 and 1 fall to the default DataModel.
     */
    private DataModel setData(int prompt) {
        switch (prompt) {
            case 0:
                return new DataModel("Oops! Not the correct answer", "", getString(R.string.red_text), getString(R.string.red_bg), R.drawable.ic_close_red, R.drawable.bg_incorrect_btn);
            case 1:
                return new DataModel("Congrats! You've chosen the correct answer", "This is the correct answer", getString(R.string.green_text), getString(R.string.green_bg), R.drawable.ic_tick_green, R.drawable.bg_correct_btn);
            default:
                return new DataModel();
        }
    }


    /**
     * Implemented by the host context; it gets back the prompt code the sheet was opened with.
     */
    public interface OnPromptButtonClickListener {
        public void onButtonClicked(int prompt);
    }

}
