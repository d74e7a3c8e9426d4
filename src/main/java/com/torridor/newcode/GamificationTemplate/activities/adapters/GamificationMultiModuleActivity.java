/*
 * Shows the modules of one course as a vertical list. The course arrives as a serialized object in
 * the "course" intent extra. Its name goes into the toolbar title, and its module list backs a
 * GamificationMultiModuleAdapter. ButterKnife binds the views in onCreate before setDataIntoViews
 * runs, since that method writes to both bound views.
 */
package com.torridor.newcode.GamificationTemplate.activities.adapters;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.newcode.GamificationTemplate.activities.adapters.adapter.GamificationMultiModuleAdapter;
import com.torridor.utility.CourseUtility;

public class GamificationMultiModuleActivity extends AppCompatActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    CourseUtility mCourseUtility;
    GamificationMultiModuleAdapter gamificationMultiModuleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamification_multi_module);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        setDataIntoViews();
    }

    private void setDataIntoViews() {
        // Without the extra nothing is filled in, and the list stays without an adapter.
        if(getIntent().hasExtra("course")){
            mCourseUtility = (CourseUtility) getIntent().getSerializableExtra("course");
            toolbarTitle.setText(mCourseUtility.getCourse_name());

            // A null or empty module list also leaves the list without an adapter, so it shows no
            // rows.
            if(mCourseUtility.getModulesUtilityArrayList()!=null && mCourseUtility.getModulesUtilityArrayList().size()>0){
                gamificationMultiModuleAdapter = new GamificationMultiModuleAdapter(this,mCourseUtility.getModulesUtilityArrayList());
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                // The item view cache holds one view per module of this course.
                recyclerView.setItemViewCacheSize(mCourseUtility.getModulesUtilityArrayList().size());
                recyclerView.setAdapter(gamificationMultiModuleAdapter);
            }
        }
    }
}
