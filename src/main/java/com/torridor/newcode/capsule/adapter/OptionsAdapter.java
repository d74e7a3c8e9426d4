/*
 * Options are rendered as HTML in checkable rows. The adapter keeps the single chosen index itself
 * and rebinds every row after a tap, so only that row stays checked. A previous answer given as a
 * number string preselects its row.
 */
package com.torridor.newcode.capsule.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * Lists a capsule question's options as single-choice rows. A tap marks the row and tells the
 * listener whether it is the correct option; the answer passed on is the option's 1-based number.
 */
public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionHolder> {

    private ArrayList<String> options;
    private OnOptionSelected listener;
    private int correctOption;
    /**
     * Index of the chosen row, -1 while nothing is chosen.
     */
    private int selected = -1;

    public OptionsAdapter(ArrayList<String> options, OnOptionSelected listener, int correctOption, String userAns) {
        // A null list becomes empty, so getItemCount() returns 0 instead of throwing.
        this.options = options == null ? new ArrayList<String>() : options;
        this.listener = listener;
        this.correctOption = correctOption;
        // userAns "2" preselects index 1, the second row; an empty or non-numeric answer leaves
        // nothing chosen, and "0" gives -1, which matches no row.
        if (!TextUtils.isEmpty(userAns) && TextUtils.isDigitsOnly(userAns)) {
            selected = Integer.parseInt(userAns) - 1;
        }
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        return new OptionHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        holder.text.setText(Html.fromHtml(options.get(position)));
        holder.text.setChecked(position == selected);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    class OptionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CheckedTextView text;

        OptionHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(android.R.id.text1);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A holder whose row is being removed or rebound reports NO_POSITION; such taps are
            // ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            selected = position;
            // Rebinding all rows unchecks the previously chosen one, because the checked state
            // comes only from selected in onBindViewHolder.
            notifyDataSetChanged();
            String answer = String.valueOf(position + 1);
            // Tapping the third row gives position 2 and answer "3"; with correctOption 3 the
            // listener hears a correct choice, and with any other value a wrong one.
            if (position + 1 == correctOption) {
                listener.onCorrectOptionSelected(answer);
            } else {
                listener.onWrongOptionSelected(answer);
            }
        }
    }

    public interface OnOptionSelected {
        void onCorrectOptionSelected(String selectedAns);

        void onWrongOptionSelected(String selectedAns);
    }
}
