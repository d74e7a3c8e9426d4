package com.torridor.myprofile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.FlowingCourseUtils;

/**
 * The user's points: coins earned out of the coins on offer over all their courses, with the
 * per-material breakdown one tap away (PointsSummaryActivity). Recounted on every return.
 */
public class MyPointsActivity extends BaseActivity {
    private TextView tvTotalCoins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_points);
        tvTotalCoins = findViewById(R.id.tv_total_coins);
        findViewById(R.id.btn_points_summary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyPointsActivity.this, PointsSummaryActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        int earned = 0;
        int total = 0;
        if (HomeActivity.courseUtilities != null) {
            for (CourseUtility course : HomeActivity.courseUtilities) {
                FlowingCourseUtils.getAllMaterialsFromCourse(course);
                earned += course.getEarnCoin();
                total += course.getTotalCoin();
            }
        }
        tvTotalCoins.setText(getString(R.string.coins_earned_of, earned, total));
    }
}
