package com.torridor.newcode.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.torridor.R;
import com.torridor.newcode.adapters.CoursePagerAdapter;
import com.torridor.utility.CourseUtility;

/**
 * Snapshot of the user's learning: one summary card (CoursePagerAdapter: image, description,
 * modules done and pending, completion ring) per course that has modules, one under the other.
 */
public class CourseDashboardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_dashboard);
        LinearLayout llCards = findViewById(R.id.ll_course_cards);
        int cardHeight = getResources().getDimensionPixelSize(R.dimen.course_card_height);
        boolean any = false;
        if (HomeActivity.courseUtilities != null) {
            for (CourseUtility course : HomeActivity.courseUtilities) {
                if (course.getModulesUtilityArrayList() == null || course.getModulesUtilityArrayList().isEmpty()) {
                    continue;
                }
                ViewPager card = new ViewPager(this);
                card.setId(View.generateViewId());
                card.setAdapter(new CoursePagerAdapter(course, this));
                llCards.addView(card, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cardHeight));
                any = true;
            }
        }
        findViewById(R.id.tv_no_data_found).setVisibility(any ? View.GONE : View.VISIBLE);
    }
}
