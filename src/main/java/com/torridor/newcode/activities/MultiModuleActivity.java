package com.torridor.newcode.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.newcode.receiver.DownloadModuleReceiver;
import com.torridor.newcode.utils.Utils;
import com.torridor.newcode.adapters.MultiModuleAdapter;
import com.torridor.utility.CourseUtility;

/**
 * A course with several modules: the course name over one row per module (MultiModuleAdapter),
 * each with its progress and a preview of its materials. Takes "course" and "position" (index into
 * HomeActivity.courseUtilities, which wins when in range, as on the module screen).
 */
public class MultiModuleActivity extends BaseActivity {
    private MultiModuleAdapter multiModuleAdapter;
    /** Hears DownloadModuleService finish a module started from a row's download mark. */
    private DownloadModuleReceiver downloadModuleReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_module);
        CourseUtility course = (CourseUtility) getIntent().getSerializableExtra("course");
        int position = getIntent().getIntExtra("position", 0);
        if (HomeActivity.courseUtilities != null && HomeActivity.courseUtilities.size() > position) {
            course = HomeActivity.courseUtilities.get(position);
        }
        if (course == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_course_name)).setText(course.getCourse_name());
        RecyclerView rvModules = findViewById(R.id.rv_modules);
        rvModules.setLayoutManager(new LinearLayoutManager(this));
        multiModuleAdapter = new MultiModuleAdapter(course.getModulesUtilityArrayList(), position);
        rvModules.setAdapter(multiModuleAdapter);
        downloadModuleReceiver = Utils.registerDownloadModReceiver(this);
    }

    @Override
    protected void onDestroy() {
        if (downloadModuleReceiver != null) {
            unregisterReceiver(downloadModuleReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Progress made on a module screen shows on return.
        if (multiModuleAdapter != null) {
            multiModuleAdapter.notifyDataSetChanged();
        }
    }
}
