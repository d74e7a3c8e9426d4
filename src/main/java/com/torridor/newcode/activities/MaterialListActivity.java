package com.torridor.newcode.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.newcode.adapters.MaterialAdapter;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens that list materials gathered from all courses (search, assessments,
 * leaderboards, media, calendar): a title, the rows through MaterialAdapter in its all-materials
 * form, and tv_no_data_found when nothing matches. Subclass layouts hold tv_title, rv_materials
 * and tv_no_data_found.
 */
public abstract class MaterialListActivity extends BaseActivity {
    protected final ArrayList<MeterialUtility> shownMaterials = new ArrayList<>();
    private MaterialAdapter materialAdapter;
    private RecyclerView rvMaterials;

    protected void setUpList(int layoutId, String title) {
        setContentView(layoutId);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        rvMaterials = findViewById(R.id.rv_materials);
        rvMaterials.setLayoutManager(new LinearLayoutManager(this));
        materialAdapter = new MaterialAdapter(shownMaterials, true);
        rvMaterials.setAdapter(materialAdapter);
    }

    protected void showMaterials(List<MeterialUtility> materials) {
        shownMaterials.clear();
        shownMaterials.addAll(materials);
        materialAdapter.notifyDataSetChanged();
        boolean empty = shownMaterials.isEmpty();
        findViewById(R.id.tv_no_data_found).setVisibility(empty ? View.VISIBLE : View.GONE);
        rvMaterials.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Progress, favourites and results changed on a material screen show on return.
        if (materialAdapter != null) {
            materialAdapter.notifyDataSetChanged();
        }
    }
}
