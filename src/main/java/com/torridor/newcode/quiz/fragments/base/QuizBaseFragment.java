/*
 * Base of the question pages. onCreate reads the question and page number from the arguments.
 * onCreateView inflates the subclass layout, finds the question text and option list, sets the
 * subclass's layout manager and then calls init, where subclasses fill the views.
 */
package com.torridor.newcode.quiz.fragments.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.quiz.Data_util;

import java.util.ArrayList;

/**
 * Page of one question (argument "questionData", its page in "pos"): the question text above a
 * list of its options. The host activity must implement OptionSelectedListener.
 */
public abstract class QuizBaseFragment extends Fragment {

    /**
     * Hosts hear through this whether an option is chosen or the choice cleared.
     */
    public interface OptionSelectedListener {
        void onOptionSelected();

        void onNothingSelected();
    }

    protected OptionSelectedListener mListener;
    protected Data_util dataUtil;
    protected int position;
    protected ArrayList<String> optionsList = new ArrayList<>();
    protected TextView txtQuestion;
    protected RecyclerView recyclerView;

    public abstract void init();

    public abstract LinearLayoutManager getLayoutManager();

    public abstract int getLayoutID();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes this cast throw ClassCastException at
        // attach.
        mListener = (OptionSelectedListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, dataUtil stays null and position stays 0.
        if (getArguments() != null) {
            dataUtil = (Data_util) getArguments().getSerializable("questionData");
            position = getArguments().getInt("pos");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutID(), container, false);
        txtQuestion = view.findViewById(R.id.txtQuestion);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The layout manager is set before init, so a subclass can attach its adapter there.
        recyclerView.setLayoutManager(getLayoutManager());
        init();
        return view;
    }

    /** Fills the list with the question's non-empty options, in order (option1..option4). */
    protected void setOptionsList(ArrayList<String> options) {
        // Clearing first keeps a repeated call from doubling the options. Options "A", "B", "" and
        // "D" give [A, B, D], so a list index can differ from the option's number.
        options.clear();
        for (String option : new String[]{dataUtil.getOption1(), dataUtil.getOption2(), dataUtil.getOption3(), dataUtil.getOption4()}) {
            if (option != null && !option.isEmpty()) {
                options.add(option);
            }
        }
    }
}
