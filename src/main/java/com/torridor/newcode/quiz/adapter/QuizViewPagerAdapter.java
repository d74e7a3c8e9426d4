/*
 * Pager adapter over a list of question data, one page per element. Each page title is chosen from
 * the element's temp code, and every page is built as a SingleCorrectFragment holding that element
 * and its index. Being state-based, the adapter may destroy fragments outside the pager's
 * offscreen limit after saving their state.
 */
package com.torridor.newcode.quiz.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torridor.newcode.quiz.fragments.SingleCorrectFragment;
import com.torridor.quiz.Data_util;

import java.util.ArrayList;

public class QuizViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference; getCount reads its size on each call.
     */
    private ArrayList<Data_util> list;

    public QuizViewPagerAdapter(FragmentManager fm, ArrayList<Data_util> list) {
        super(fm);
        this.list = list;
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        // An out-of-range position or an unknown temp code returns the empty title rather than
        // throwing; temp 3, for example, gives "multiple".
        if (list.size() > position) {
            switch (list.get(position).getTemp()) {
                case 0:
                    return "single";
                case 1:
                    return "drag";
                case 2:
                    return "fill";
                case 3:
                    return "multiple";
            }
            return "";
        }
        return "";
    }

    @Override
    public Fragment getItem(int position) {
        if (position < list.size()) {
            // Temp 0, 1 and any other code all build the same fragment type; an out-of-range
            // position returns null.
            switch (list.get(position).getTemp()) {
                case 0:
                    return SingleCorrectFragment.newInstance(list.get(position), position);

                case 1:
                default:
                    return SingleCorrectFragment.newInstance(list.get(position), position);
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
