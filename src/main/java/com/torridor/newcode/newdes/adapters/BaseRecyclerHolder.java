package com.torridor.newcode.newdes.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torridor.newcode.quiz.adapter.base.BaseRecyclerListener;

/**
 * Base of the row holders used with BaseRecyclerAdapter: binds the subclass's annotated views
 * from the row and keeps the adapter's listener; subclasses fill the row in bind.
 */
public abstract class BaseRecyclerHolder<T, L extends BaseRecyclerListener> extends RecyclerView.ViewHolder {

    protected L listener;

    public BaseRecyclerHolder(View itemView, L listener) {
        super(itemView);
        this.listener = listener;
        ButterKnife.bind(this, itemView);
    }

    public abstract void bind(T item);
}
