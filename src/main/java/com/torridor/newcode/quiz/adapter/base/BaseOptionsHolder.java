package com.torridor.newcode.quiz.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Row of an option list. Binds the subclass's views (its _ViewBinding) as soon as it is built and
 * keeps the listener its clicks go to.
 */
public abstract class BaseOptionsHolder<T, L extends BaseRecyclerListener> extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    protected L listener;

    public BaseOptionsHolder(View itemView, L listener) {
        super(itemView);
        this.listener = listener;
        ButterKnife.bind(this, itemView);
    }

    public abstract void bind(T item);
}
