/*
 * RecyclerView adapter for a single-choice option list. Each row shows option text and a radio
 * button; a click on either records the row's 1-based position in selected, passes it to the
 * listener and rebinds every row. Selection lives in the adapter, not in the rows, so a recycled
 * holder shows the correct state on each bind.
 */
package com.torridor.newcode.quiz.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.torridor.R;
import com.torridor.newcode.capsule.utils.TextSetter;
import com.torridor.newcode.quiz.adapter.base.BaseOptionsAdapter;
import com.torridor.newcode.quiz.adapter.base.BaseOptionsHolder;
import com.torridor.newcode.quiz.adapter.base.BaseRecyclerListener;

import java.util.ArrayList;

public class SingleOptionsAdapter extends BaseOptionsAdapter<String, SingleOptionsAdapter.OnOptionSelectedListener, SingleOptionsAdapter.AnswersViewHolder> {

    /**
     * Null until the first click; afterwards the chosen row's 1-based position as text, so the
     * third row gives "3".
     */
    private String selected = null;

    public SingleOptionsAdapter(ArrayList<String> list, OnOptionSelectedListener listener, LayoutInflater inflater) {
        super(list, listener, inflater);
    }

    @Override
    public AnswersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate(getLayoutID(viewType), parent, false);
        return new AnswersViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(AnswersViewHolder holder, int position) {
        holder.bind(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions.
        return position;
    }

    @Override
    public int getLayoutID(int viewType) {
        return R.layout.item_options_learning_quiz;
    }

    /**
     * Receives the 1-based position as a string, not the option text.
     */
    public interface OnOptionSelectedListener extends BaseRecyclerListener {
        public void onOptionSelected(String selectedPosition);
    }


    public class AnswersViewHolder extends BaseOptionsHolder<String, OnOptionSelectedListener> {


        @BindView(R.id.radioButton3)
        RadioButton radioButton;

        @BindView(R.id.textOption)
        public TextView txtOption;

        AnswersViewHolder(View view, OnOptionSelectedListener listener) {
            super(view, listener);
            radioButton = view.findViewById(R.id.radioButton3);
            // Text and button both send their clicks to this holder's onClick.
            txtOption.setOnClickListener(this);
            radioButton.setOnClickListener(this);

        }

        public void bind(final String optionsModel) {
            TextSetter.setText(txtOption, optionsModel);
            // selected holds the 1-based position of the chosen option
            if (!TextUtils.isEmpty(selected) && (getAdapterPosition() == Integer.parseInt(selected) - 1)) {
                // With selected "2" only the row at adapter position 1 is checked. Both branches
                // set all three states because holders are reused, so a recycled row must drop any
                // earlier check.
                itemView.setSelected(true);
                txtOption.setSelected(true);
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
                itemView.setSelected(false);
                txtOption.setSelected(false);
            }
        }

        public void onClick(View view) {
            // A holder without an adapter position (-1) yields "0", which matches no row on
            // rebind.
            selected = String.valueOf(getAdapterPosition() + 1);
            if (!selected.isEmpty()) {
                listener.onOptionSelected(selected);
            }

            // Rebinding every row is what clears the previously checked option.
            notifyDataSetChanged();
        }
    }

}
