package com.torridor.home;

import android.os.Bundle;

import com.torridor.R;
import com.torridor.newcode.activities.MaterialListActivity;
import com.torridor.utility.FlowingCourseUtils;

/**
 * Every quiz of the user's courses in one list (FlowingCourseUtils.getAllAssessmentMaterials); a
 * row opens the quiz, its result, certificate or leaderboard.
 */
public class AssessmentListActivity extends MaterialListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpList(R.layout.activity_assessment_list, getString(R.string.assessments_title));
        showMaterials(FlowingCourseUtils.getAllAssessmentMaterials());
    }
}
