package com.torridor.newcode.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * A vertical LinearLayoutManager for lists whose data is replaced under a running layout: the
 * IndexOutOfBoundsException RecyclerView then throws ("Inconsistency detected") is logged instead of
 * crashing the screen; the next layout pass shows the new data.
 */
public class WrapLinearLayoutManager extends LinearLayoutManager {

    public WrapLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapLinearLayoutManager", "layout skipped: " + e.getMessage());
        }
    }
}
