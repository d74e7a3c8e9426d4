package com.torridor.newcode.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torridor.utility.CourseUtility;

/**
 * The detail list of a Dashboard-template course card (item_chart_course_layout): completion, module
 * count and "More ..." through ChartTempMoreDetailAdapter, whose rows open the course.
 */
public class ChartCourseDetail {

    /** Lists the course's details in the card's list; a card layout without one is left as it is. */
    public static void show(RecyclerView list, CourseUtility course) {
        if (list == null) {
            return;
        }
        if (list.getLayoutManager() == null) {
            list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        }
        list.setAdapter(new ChartTempMoreDetailAdapter(course, list.getContext()));
    }
}
