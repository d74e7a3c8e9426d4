/*
 * Screen for a course with one module: it lists that module's materials in a RecyclerView and
 * filters them by All, Completed or Pending tabs. setData copies the materials into list, shows
 * them all, labels the tabs and starts listening for tab changes; every filter rebuilds templist
 * and sets a new MaterialAdapter.
 */
package com.torridor.newcode.newdes.activities;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.torridor.R;
import com.torridor.newcode.adapters.MaterialAdapter;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

public class ModuleActivityTest extends BaseActivity implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.recyclerModule)
    RecyclerView recModule;
    /**
     * Declares its own tabLayout field bound to the same id as the base class field, and this
     * field is the one used here.
     */
    @BindView(R.id.tabModules)
    TabLayout tabLayout;
    ArrayList<MeterialUtility> list = new ArrayList<>();
    ArrayList<MeterialUtility> templist = new ArrayList<>();
    MaterialAdapter adapter;

    @Override
    protected void onRestart() {
        super.onRestart();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        // Recounts after the adapter refresh and relabels the tabs.
        setValues();
        setTabLayout();
    }

    @Override
    void setData() {
        // Expects init to have found a course with at least one module; only the first module's
        // materials are listed.
        list.addAll(mCourseUtility.getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList());
        setList(5);
        setValues();
        setTabLayout();
        tabLayout.addOnTabSelectedListener(this);
    }

    private void setTabLayout() {

        // Tabs are labelled by index, so the layout must define at least three tabs in this order.
        tabLayout.getTabAt(0).setText("All \n" + all);
        tabLayout.getTabAt(1).setText("Completed \n" + comp);
        tabLayout.getTabAt(2).setText("Pending \n" + pend);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The filter is chosen by label text rather than position, so labels must keep the words
        // Pending, Completed and All.
        if (tab.getText() == null)
            return;
        if (tab.getText().toString().contains("Pending")) {
            setList(0);
        } else if (tab.getText().toString().contains("Completed")) {
            setList(100);
        } else if (tab.getText().toString().contains("All")) {
            setList(5);
        }

    }

    // 0 = pending, 100 = completed, anything else = all materials
    private void setList(int i) {
        if (!templist.isEmpty()) templist.clear();
        switch (i) {
            case 0:
                for (MeterialUtility mod : list) {
                    // Pending covers 0 through 99, e.g. "40" is listed and "100" is not; an empty
                    // value counts as pending, as in setValues.
                    if (TextUtils.isEmpty(mod.getCurrent_complete_per()) || Integer.parseInt(mod.getCurrent_complete_per()) >= 0 && Integer.parseInt(mod.getCurrent_complete_per()) < 100)
                        templist.add(mod);
                }
                break;
            case 100:
                for (MeterialUtility mod : list) {
                    if (!TextUtils.isEmpty(mod.getCurrent_complete_per()) && Integer.parseInt(mod.getCurrent_complete_per()) == 100) templist.add(mod);
                }
                break;
            default:
                templist.addAll(list);
                break;
        }
        adapter = new MaterialAdapter(templist);
        recModule.setAdapter(adapter);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    int getLayoutID() {
        return R.layout.activity_module_test;
    }
}
