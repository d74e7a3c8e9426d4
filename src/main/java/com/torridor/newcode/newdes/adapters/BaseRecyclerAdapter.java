package com.torridor.newcode.newdes.adapters;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torridor.newcode.quiz.adapter.base.BaseRecyclerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters that hand one listener to every row holder: keeps the list (by
 * reference), the listener and the inflater for the subclasses and counts the rows. Subclasses
 * create and bind their holders and name the row layout per view type.
 */
public abstract class BaseRecyclerAdapter<T, L extends BaseRecyclerListener, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    protected List<T> mList;
    protected L listener;
    protected LayoutInflater layoutInflater;

    public BaseRecyclerAdapter(ArrayList<T> list, L listener, LayoutInflater inflater) {
        this.mList = list;
        this.listener = listener;
        this.layoutInflater = inflater;
    }

    public abstract int getLayoutID(int viewType);

    protected View inflate(@LayoutRes int layoutRes, ViewGroup parent, boolean attachToRoot) {
        return layoutInflater.inflate(layoutRes, parent, attachToRoot);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
