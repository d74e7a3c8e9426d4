/*
 * Screen for a course with several modules: it lists the modules in an expandable RecyclerView,
 * filters them by All, Pending or Completed tabs, and opens a module's introduction when one is
 * clicked. setData copies the course's modules into list, labels the tabs and colours the app bar,
 * sets the layout manager, shows all modules and then starts listening for tab changes. Each
 * filter rebuilds templist and a new ExpandableRecyclerAdapter, with this activity as the click
 * listener.
 */
package com.torridor.newcode.newdes.activities;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torridor.R;
import com.torridor.newcode.capsule.activities.IntroductionActivity;
import com.torridor.newcode.newdes.adapters.ExpandableRecyclerAdapter;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.ModulesUtility;

import java.util.ArrayList;

public class MultiModuleActivityNew extends BaseActivity implements TabLayout.OnTabSelectedListener, ExpandableRecyclerAdapter.ItemClickListener {

    ArrayList<ModulesUtility> list = new ArrayList<>();
    ArrayList<ModulesUtility> templist = new ArrayList<>();
    @BindView(R.id.recyclerModule)
    RecyclerView recModule;
    @BindView(R.id.tv_compby)
    TextView tvCompBy;
    ExpandableRecyclerAdapter adapter;

    @Override
    void setData() {
        // A null course leaves list empty, so every tab shows an empty list.
        if (mCourseUtility != null)
            list.addAll(mCourseUtility.getModulesUtilityArrayList());
        if (mCourseUtility != null)
            setValues();
        setTabLayout();
        // The layout manager is set before setList so the first adapter can lay out its rows.
        recModule.setLayoutManager(new LinearLayoutManager(this));
        setList(5);
        tabLayout.addOnTabSelectedListener(this);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the current rows so progress made on a module screen shows without rebuilding
        // the filter.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void setTabLayout() {
        // Tab order here is All, Pending, Completed; filtering goes by label text, so the order
        // does not matter to onTabSelected.
        tabLayout.getTabAt(0).setText("All \n" + all);
        tabLayout.getTabAt(1).setText("Pending \n" + pend);
        tabLayout.getTabAt(2).setText("Completed \n" + comp);
        // The app bar colour comes from a string parsed by Color.parseColor, which throws on a
        // string it cannot read.
        findViewById(R.id.app_bar).setBackgroundColor(Color.parseColor(Utils.getColorSecondaryinString()));
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A tab without text is ignored and the current list stays shown.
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

    // 0 = pending, 100 = completed, anything else = all modules
    private void setList(int i) {

        // The completion label is based only on the first material of the first module, and it is
        // skipped when there is none.
        if (list != null && list.size() > 0 && list.get(0).getMeterialUtilityArrayList() != null && list.get(0).getMeterialUtilityArrayList().size() > 0) {
            // The label is hidden when that date is empty or the all-zero timestamp and shown,
            // reformatted, otherwise.
            if (TextUtils.isEmpty(list.get(0).getMeterialUtilityArrayList().get(0).getCompleted_date()) || list.get(0).getMeterialUtilityArrayList().get(0).getCompleted_date().equalsIgnoreCase("0000-00-00 00:00:00")) {
                tvCompBy.setVisibility(View.GONE);
            } else {
                tvCompBy.setVisibility(View.VISIBLE);
                tvCompBy.setText("Complete By : " + Utils.getQuizStartDateNewFormat(list.get(0).getMeterialUtilityArrayList().get(0).getCompleted_date()));
            }
        }

        if (!templist.isEmpty()) templist.clear();
        switch (i) {
            case 0:
                for (ModulesUtility mod : list) {
                    // Pending means a completion percent from 0 to 99; 100 goes to Completed and
                    // the default case shows every module.
                    if (Integer.parseInt(mod.getCompletion_per()) >= 0 && Integer.parseInt(mod.getCompletion_per()) < 100)
                        templist.add(mod);
                }
                break;
            case 100:
                for (ModulesUtility mod : list) {
                    if (Integer.parseInt(mod.getCompletion_per()) == 100) templist.add(mod);
                }
                break;
            default:
                templist.addAll(list);
                break;
        }

        // A new adapter is created on each filter, so any rows expanded before are collapsed
        // again.
        adapter = new ExpandableRecyclerAdapter(templist, MultiModuleActivityNew.this, getLayoutInflater());
        recModule.setAdapter(adapter);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onCapsuleClicked(ModulesUtility modulesUtility) {
        // Passes the clicked module and its course name to IntroductionActivity; ModulesUtility
        // has to be put into an Intent extra, so it must be Serializable or Parcelable.
        startActivity(new Intent(MultiModuleActivityNew.this, IntroductionActivity.class).putExtra("module",modulesUtility).putExtra("courseName",modulesUtility.getCourse_name()));
    }

    @Override
    int getLayoutID() {
        return R.layout.activity_multi_module_new;
    }
}
