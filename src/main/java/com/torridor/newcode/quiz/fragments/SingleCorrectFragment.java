/*
 * Quiz page for a single-answer question. newInstance packs the question data and page index into
 * the arguments; init shows the question text and fills the inherited RecyclerView with a
 * SingleOptionsAdapter. When an option is chosen, the host listener is notified and the question's
 * user answer is replaced by the chosen 1-based position.
 */
package com.torridor.newcode.quiz.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

import com.torridor.R;
import com.torridor.newcode.capsule.utils.TextSetter;
import com.torridor.newcode.quiz.adapter.SingleOptionsAdapter;
import com.torridor.newcode.quiz.fragments.base.QuizBaseFragment;
import com.torridor.quiz.Data_util;

import java.util.ArrayList;
import java.util.Collections;

public class SingleCorrectFragment extends QuizBaseFragment implements SingleOptionsAdapter.OnOptionSelectedListener {

    SingleOptionsAdapter adapter;
    // Last option spans the full row when the option count is odd
    private GridLayoutManager.SpanSizeLookup lookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // With 5 options, position 4 spans 2 columns; with 4 options every position spans 1.
            if (optionsList != null) {
                if (optionsList != null && optionsList.size() % 2 != 0 && position == optionsList.size() - 1) {
                    return 2;
                }
            }

            return 1;
        }
    };

    public static SingleCorrectFragment newInstance(Data_util data_util, int pos) {

        Bundle args = new Bundle();

        args.putSerializable("questionData", data_util);
        // The int is autoboxed to an Integer, which is Serializable.
        args.putSerializable("pos", pos);
        SingleCorrectFragment fragment = new SingleCorrectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init() {
        setOptionsList(optionsList);
        TextSetter.setText(txtQuestion, dataUtil.getQuestion_description());

        adapter = new SingleOptionsAdapter(optionsList, this, getLayoutInflater());
        recyclerView.setAdapter(adapter);
    }


    @Override
    public LinearLayoutManager getLayoutManager() {
        // Options are laid out as a vertical list.
        return new LinearLayoutManager(getContext());
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_single_correct;
    }

    @Override
    public void onOptionSelected(String selectedPosition) {
        // The host is notified before the answer is stored.
        mListener.onOptionSelected();
        // Stored as a one-element list, which compareAns reads with get(0) and compares as text
        // with the correct option, so a match needs that field to hold the same 1-based number,
        // such as "2".
        dataUtil.setUser_ans(new ArrayList<>(Collections.singleton(selectedPosition)));
    }
}
