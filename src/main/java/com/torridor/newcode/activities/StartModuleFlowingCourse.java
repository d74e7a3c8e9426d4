/*
 * Shows the module just finished and the next one, then passes the caller's position, mod_id and
 * is_link extras on to ModuleActivity when the button is tapped.
 */
package com.torridor.newcode.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

/**
 * Between two modules of a flowing course: names the module left ("last_module", after
 * "last_material") and the one ahead ("next_module"); Start Module opens that module in
 * ModuleActivity (course at "position" of the home list, "mod_id", "is_link").
 */
public class StartModuleFlowingCourse extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_module_flowing_course);
        ModulesUtility nextModule = (ModulesUtility) getIntent().getSerializableExtra("next_module");
        ModulesUtility lastModule = (ModulesUtility) getIntent().getSerializableExtra("last_module");
        MeterialUtility lastMaterial = (MeterialUtility) getIntent().getSerializableExtra("last_material");
        // Each text is set only when its extra is present; otherwise the layout's own text stays.
        // The last-material line is added only when that extra exists too.
        if (lastModule != null) {
            ((TextView) findViewById(R.id.tv_last_module)).setText("Last module: " + lastModule.getModule_name()
                    + (lastMaterial != null ? "\nLast material: " + lastMaterial.getTitle() : ""));
        }
        if (nextModule != null) {
            ((TextView) findViewById(R.id.tv_next_module)).setText(nextModule.getModule_name());
        }
        findViewById(R.id.btn_start_module).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, ModuleActivity.class);
        // Missing extras go on as defaults: position 0, is_link false and a null mod_id.
        intent.putExtra("position", getIntent().getIntExtra("position", 0));
        intent.putExtra("mod_id", getIntent().getStringExtra("mod_id"));
        intent.putExtra("is_link", getIntent().getBooleanExtra("is_link", false));
        startActivity(intent);
        // Finishing takes this screen off the back stack, so back from the module does not return
        // here.
        finish();
    }
}
