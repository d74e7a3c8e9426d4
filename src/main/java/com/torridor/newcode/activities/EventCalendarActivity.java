package com.torridor.newcode.activities;

import android.os.Bundle;
import android.widget.CalendarView;

import com.torridor.R;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * A calendar of the user's due dates: picking a day lists the materials to be completed by that day
 * ("Complete By", completed_date "yyyy-MM-dd HH:mm:ss"); it opens on today.
 */
public class EventCalendarActivity extends MaterialListActivity implements CalendarView.OnDateChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpList(R.layout.activity_event_calendar, getString(R.string.events_title));
        CalendarView calendarView = findViewById(R.id.cv_events);
        calendarView.setOnDateChangeListener(this);
        showDay(Calendar.getInstance());
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        Calendar day = Calendar.getInstance();
        day.set(year, month, dayOfMonth);
        showDay(day);
    }

    private void showDay(Calendar day) {
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
        ArrayList<MeterialUtility> due = new ArrayList<>();
        for (MeterialUtility material : FlowingCourseUtils.getAllMaterials(true)) {
            if (material.getCompleted_date() != null && material.getCompleted_date().startsWith(date)) {
                due.add(material);
            }
        }
        showMaterials(due);
    }
}
