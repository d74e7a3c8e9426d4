package com.torridor.newcode.quiz.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the adapters that list a question's options: keeps the options, the listener the holders
 * report to and the inflater for the row layout that getLayoutID names.
 */
public abstract class BaseOptionsAdapter<T, L extends BaseRecyclerListener, VH extends BaseOptionsHolder<T, L>>
        extends RecyclerView.Adapter<VH> {
    protected List<T> mList;
    protected L listener;
    protected LayoutInflater layoutInflater;

    public BaseOptionsAdapter(ArrayList<T> list, L listener, LayoutInflater inflater) {
        this.mList = list != null ? list : new ArrayList<T>();
        this.listener = listener;
        this.layoutInflater = inflater;
    }

    protected View inflate(int layoutRes, ViewGroup parent, boolean attachToRoot) {
        return layoutInflater.inflate(layoutRes, parent, attachToRoot);
    }

    public abstract int getLayoutID(int viewType);
}
