/*
 * Shows one multiple-choice question from a Capsule: its description is the question, and its
 * answers are listed through OptionsAdapter, which reports a correct or wrong pick back here. Each
 * pick is saved on the capsule as the user's answer, hides the prompt panel, and shows either the
 * correct or the error panel. The correctVisible and errorVisible flags keep those two panels from
 * showing together. The close, proceed and prompt-dismiss buttons report to the hosting context
 * through PromptClickListener, and proceed also says whether this was the last question. onCreate
 * builds the adapter, which init later attaches to the list.
 */
package com.torridor.newcode.capsule.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.torridor.R;
import com.torridor.newcode.capsule.adapter.OptionsAdapter;
import com.torridor.newcode.capsule.model.Capsule;
import com.torridor.newcode.capsule.utils.TextSetter;

import java.util.ArrayList;

public class CapsuleQuizFragment extends CapsuleBaseFragment implements OptionsAdapter.OnOptionSelected,View.OnClickListener{

    public static int correct=0 ,incorrect=0;
    @BindView(R.id.close)
    ImageButton btnCancel;
    @BindView(R.id.proceed)
    ImageButton btnProceed;
    @BindView(R.id.closePrompt)
    ImageButton btnPromptDismiss;
    @BindView(R.id.list_answer)
    RecyclerView ansList;
    OptionsAdapter adapter;
    @BindView(R.id.text_capsule_ques)
    TextView tvQuizQues;
    @BindView(R.id.correctLayout)
    ConstraintLayout correctLayout;
    @BindView(R.id.errorLayout)
    ConstraintLayout errorLayout;
    @BindView(R.id.promptLayout)
    ConstraintLayout promptLayout;
    ArrayList<String> mOptionsList ;
    String mQuestionText;
    /**
     * Each flag mirrors whether its panel is currently visible, and the selection handlers use the
     * flags to decide which panel to switch.
     */
    boolean correctVisible=false,errorVisible = false,promptVisible = false;
    PromptClickListener mListener;
    /**
     * position is this question's index and size is the question count, both read from the
     * arguments in onCreate.
     */
    int position,size;

    public static CapsuleQuizFragment newInstance(Capsule capsule,int position,int size){

        Bundle bundle = new Bundle();
        CapsuleQuizFragment fragment = new CapsuleQuizFragment();
        bundle.putParcelable("capsule",capsule);
        bundle.putInt("position",position);
        bundle.putInt("size",size);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {

            // A context that does not implement PromptClickListener is only logged, and mListener
            // stays null.
            mListener = (PromptClickListener) context;

        } catch (ClassCastException e) {
            Log.e("QuizFragment",e.getMessage());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inherited bundle is read only after super.onCreate has run.
        position = bundle.getInt("position");
        size = bundle.getInt("size");
        mOptionsList = capsule.getAnswers();
        mQuestionText = capsule.getDescription();

        // The correct option arrives as text and is parsed to an int, so non-numeric text throws
        // NumberFormatException. The answer already stored on the capsule is passed along too.
        adapter = new OptionsAdapter(mOptionsList,this,Integer.parseInt(capsule.getCorrectOption()),capsule.getUserAns());

    }

    @Override
    public void init() {

        TextSetter.setText(tvQuizQues,mQuestionText);

        ansList.setLayoutManager(new LinearLayoutManager(getContext()));
        ansList.setAdapter(adapter);


        btnProceed.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnPromptDismiss.setOnClickListener(this);

    }

    public void showPrompt(){
        promptLayout.setVisibility(View.VISIBLE);
        promptVisible = true;
    }

    public void hidePrompt(){
        // INVISIBLE keeps the panel's layout space, unlike GONE.
        promptLayout.setVisibility(View.INVISIBLE);
        promptVisible = false;
    }

    @Override
    public void onCorrectOptionSelected(String selectedAns) {

        capsule.setUserAns(selectedAns);
        Log.e("selectedFragment",selectedAns);
        hidePrompt();
        // If neither panel is showing, the correct panel appears. If the error panel is showing,
        // the two panels swap. If the correct panel is already showing, nothing changes.
        if (!correctVisible && !errorVisible) {
            correctLayout.setVisibility(View.VISIBLE);
            correctVisible = true;
        }
        else if (!correctVisible) {
            correctVisible = true;
            errorVisible = false;
            errorLayout.setVisibility(View.INVISIBLE);
            correctLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onWrongOptionSelected(String selectedAns) {
        capsule.setUserAns(selectedAns);

        hidePrompt();

        // This mirrors onCorrectOptionSelected: with neither panel showing the error panel
        // appears, the correct panel is swapped out, and an error panel already showing stays as
        // it is.
        if (!correctVisible && !errorVisible){
            errorVisible = true;
            errorLayout.setVisibility(View.VISIBLE);
        }
        else if (!errorVisible) {
            errorVisible = true;
            correctVisible = false;
            errorLayout.setVisibility(View.VISIBLE);
            correctLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void hideViews(){
        errorVisible = false;
        correctVisible = false;
        // The null checks let this run while the layouts are not bound.
        if(errorLayout!=null) errorLayout.setVisibility(View.INVISIBLE);
        if(correctLayout!=null)  correctLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view){
        if(view==btnCancel){

            // The error layout is handed to the listener. Here only the flag is reset, and this
            // fragment does not change the layout's visibility itself.
            mListener.onCancelClicked(errorLayout);
            errorVisible=false;
        }
        // With size 5, position 4 sends 1, and positions 0 to 3 send 0.
        if(view==btnProceed){

            // 1 tells the listener this was the last question
            if(position+1 == size){

               mListener.onNextClicked(1);
            } else {
                mListener.onNextClicked(0);
            }
        }
        if(view==btnPromptDismiss){

            // This does the same as hidePrompt, written inline.
            promptLayout.setVisibility(View.INVISIBLE);
            promptVisible=false;
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_capsule_quiz;
    }

    @Override
    public int getVideoViewID() {
        // This returns 0 because the quiz layout has no video view.
        return 0;
    }

    /**
     * The hosting context implements this interface, and onAttach casts the context to it.
     */
    public interface PromptClickListener {
        void onCancelClicked(ConstraintLayout layout);
        void onNextClicked(int position);
    }
}
