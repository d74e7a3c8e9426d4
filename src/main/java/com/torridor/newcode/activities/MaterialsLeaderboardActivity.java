package com.torridor.newcode.activities;

import android.os.Bundle;

import com.torridor.R;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

/**
 * The materials of all courses that have a leaderboard (quizzes and TinCan/SCORM packages with
 * show_leaderboard "yes"); each row's "view leaderboard" fetches and shows that material's board.
 */
public class MaterialsLeaderboardActivity extends MaterialListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpList(R.layout.activity_materials_leaderboard, getString(R.string.leaderboards_title));
        ArrayList<MeterialUtility> withBoard = new ArrayList<>();
        for (MeterialUtility material : FlowingCourseUtils.getAllMaterials(true)) {
            boolean scored = "QUIZ".equalsIgnoreCase(material.getMaterial_type()) || "TINCAN-SCROM".equalsIgnoreCase(material.getMaterial_type());
            if (scored && "yes".equalsIgnoreCase(material.getShow_leaderboard())) {
                withBoard.add(material);
            }
        }
        showMaterials(withBoard);
    }
}
