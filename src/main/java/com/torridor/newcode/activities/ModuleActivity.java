/*
 * Lists the materials of one module of a course and lets the user filter them as all, complete or
 * pending. onCreate resolves the course from intent extras or from the shared
 * HomeActivity.courseUtilities list, then picks the module by "mod_id" or takes the first one. It
 * fills a module pager that cannot be swiped and a RecyclerView whose adapter wraps
 * meterialUtilityArrayList, so that list is refilled in place rather than replaced. The filter
 * tabs set currentStatus and go through changeStyleOfButtons to filterMaterials. onResume
 * reapplies the current filter, refreshes the counts and clears the open flag of each listed
 * material.
 */
package com.torridor.newcode.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.newcode.adapters.MaterialAdapter;
import com.torridor.newcode.adapters.ModulePagerAdapter;
import com.torridor.newcode.adapters.MultiModuleAdapter;
import com.torridor.newcode.fragments.NavigationDrawerFragment;
import com.torridor.newcode.utils.Utils;
import com.torridor.newcode.utils.WrapLinearLayoutManager;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;
import com.splunk.mint.Mint;

import java.util.ArrayList;

public class ModuleActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    /**
     * Set true by the "complete" filter and false by the "pending" and "all" filters.
     */
    protected boolean isCompletedClicked;
    protected CourseUtility mCourseUtility;
    @BindView(R.id.tv_no_data_found)
    TextView tvNoDataFound;
    @BindView(R.id.tv_all_no)
    TextView tvAllNo;
    @BindView(R.id.tv_comp_no)
    TextView tvCompNo;
    @BindView(R.id.tv_pending_no)
    TextView tvPendingNo;
    @BindView(R.id.tv_all_label)
    TextView tvAllLabel;
    @BindView(R.id.tv_comp_label)
    TextView tvCompLabel;
    @BindView(R.id.tv_pending_label)
    TextView tvPendingLabel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_pending)
     LinearLayout llPending;
    @BindView(R.id.ll_all)
     LinearLayout llAll;
    @BindView(R.id.ll_module)
     LinearLayout llModule;
    @BindView(R.id.ll_completed)
     LinearLayout llCompleted;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.nested_sv)
    NestedScrollView nestedSV;
    @BindView(R.id.f_list_row_ll)
    ViewPager viewPager;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawer;

    protected ModulePagerAdapter modulePagerAdapter;


    protected MaterialAdapter materialAdapter;
    /**
     * Module id from the "mod_id" extra; it stays "0" when that extra is missing.
     */
    protected String modId = "0";
    protected ModulesUtility modulesUtility;
    /**
     * Index of the chosen module within the course. It selects the pager page and the materials
     * loaded at the end of onCreate, and is 0 unless "mod_id" is given.
     */
    private int modulePosition = 0;
    /**
     * Holds the course's modules and backs the pager adapter. onResume clears and refills this
     * same instance.
     */
    protected ArrayList<ModulesUtility> modulesUtilityList = new ArrayList<>();
    /**
     * MaterialAdapter is built with this instance, so filterMaterials and onCreate clear and
     * refill it instead of assigning a new list.
     */
    protected ArrayList<MeterialUtility> meterialUtilityArrayList = new ArrayList<>();
    private NavigationDrawerFragment mDrawerFragment;
    String moduleTitle;
    /**
     * Active filter: "all", "complete" or "pending". It is reapplied in onResume.
     */
    private String currentStatus = "all";

    protected MultiModuleAdapter multiModuleAdapter;
    @BindView(R.id.ll_sorting)
    LinearLayout llSorting;


    /**
     * Backgrounds for the selected and unselected filter tabs, built once in setDataInViews.
     */
    GradientDrawable gradientDrawableEnabled, gradientDrawableDisabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module);
        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
        ButterKnife.bind(this);
        WrapLinearLayoutManager layoutManager = new WrapLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        setToolBar();
        setDataInViews();
        setNavigationDrawer(toolbar);
        setListeners();
        // The course from the "course" extra is used unless a valid "position" extra below
        // replaces it with an entry of the shared list.
        if (getIntent().hasExtra("course")) {
            mCourseUtility = (CourseUtility) getIntent().getSerializableExtra("course");
        }
        // An empty shared course list ends the activity.
        if (HomeActivity.courseUtilities.size() == 0) {
            finish();
            return;
        }
        // The size check skips an out-of-range position. For example, with 3 courses and position
        // 3, the course from the extra is kept.
        if (getIntent().hasExtra("position") && HomeActivity.courseUtilities != null && HomeActivity.courseUtilities.size() > getIntent().getIntExtra("position", 0)) {
            mCourseUtility = HomeActivity.courseUtilities.get(getIntent().getIntExtra("position", 0));
        }
        if (getIntent().hasExtra("mod_id")) {
            modId = getIntent().getStringExtra("mod_id");
            // Finds both the module and its index by id in the chosen course.
            modulesUtility = FlowingCourseUtils.getModuleFromCourse(mCourseUtility, modId);
            modulePosition = FlowingCourseUtils.getModulePosition(mCourseUtility, modId);
        } else {
            if (mCourseUtility != null && !mCourseUtility.getModulesUtilityArrayList().isEmpty()) {
                modulesUtility = mCourseUtility.getModulesUtilityArrayList().get(0);
            }
        }
        // Flowing-course modules hide the filter tabs.
        if (modulesUtility != null && modulesUtility.getIs_flowing_course()) {
            llSorting.setVisibility(View.GONE);
        }
        if (getIntent().getBooleanExtra("is_link",false)){
            llModule.setVisibility(View.GONE);
        }
        if (mCourseUtility != null)
            modulesUtilityList.addAll(mCourseUtility.getModulesUtilityArrayList());
        // The module name is shown in tvTitle, so the action bar's own title is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (modulesUtility != null)
            tvTitle.setText(modulesUtility.getModule_name());
        setPendingCompletedData();
        if (modulesUtilityList != null && modulesUtilityList.size() > 0) {
            setModuleViewpager();
            materialAdapter = new MaterialAdapter(meterialUtilityArrayList);
            recyclerView.setAdapter(materialAdapter);
            // Only non-flowing modules are filtered, using the module on the pager's current page.
            if (modulesUtility != null && !modulesUtility.getIs_flowing_course()) {
                filterMaterials(modulesUtilityList.get(viewPager.getCurrentItem()).getMeterialUtilityArrayList(), currentStatus);
            }
        }
        // The page is set after the adapter is attached by setModuleViewpager.
        viewPager.setCurrentItem(modulePosition);
        nestedSV.smoothScrollTo(0, 0);
        // The list is then reset to every material of the chosen module. This replaces any
        // filtered result from above, so the first screen lists all materials.
        meterialUtilityArrayList.clear();
        // The adapter exists only when the course has a module, so a course without modules
        // shows an empty list.
        if (materialAdapter != null) {
            meterialUtilityArrayList.addAll(modulesUtilityList.get(modulePosition).getMeterialUtilityArrayList());
            materialAdapter.notifyDataSetChanged();
        }
        // Marketing courses hide both the module pager and the filter tabs.
        if (mCourseUtility!=null && mCourseUtility.getCourse_type().equalsIgnoreCase("MARKETING")){
            viewPager.setVisibility(View.GONE);
            llSorting.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the three counters from modulesUtility, with pending equal to total minus completed.
     * For example, 7 materials with 3 completed show 7, 3 and 4, and the pending label is plural
     * because 4 > 1.
     */
    private void setPendingCompletedData() {
        if (modulesUtility != null) {
            if (modulesUtility.getMeterialUtilityArrayList() != null)
                tvAllLabel.setText("ALL \n MATERIALS");
            if ((modulesUtility.getMeterialUtilityArrayList().size() - modulesUtility.getCompletedMaterials()) > 1) {
                tvPendingLabel.setText(getString(R.string.pend_text) + "\n MATERIALS");
            } else {
                tvPendingLabel.setText(getString(R.string.pend_text) + "\n MATERIAL");
            }
            // Counts of 0 and 1 both take the singular label.
            if (modulesUtility.getCompletedMaterials() > 1) {
                tvCompLabel.setText(getString(R.string.comp_text) + "\n MATERIALS");
            } else {
                tvCompLabel.setText(getString(R.string.comp_text) + "\nMATERIAL");
            }

            if (modulesUtility != null && modulesUtility.getMeterialUtilityArrayList() != null) {
                tvAllNo.setText(modulesUtility.getMeterialUtilityArrayList().size() + "");
                tvCompNo.setText(modulesUtility.getCompletedMaterials() + "");
                tvPendingNo.setText((modulesUtility.getMeterialUtilityArrayList().size() - modulesUtility.getCompletedMaterials()) + "");
            }
        }
    }

    private void setDataInViews() {
        // A nonzero color from Utils.getColorPrimary wins; otherwise the app's colorPrimary
        // resource is used. Either way the "all" tab starts out selected.
        if (Utils.getColorPrimary() != 0) {
            gradientDrawableEnabled = createShapeByColor(Utils.getColorPrimary(), 50f, 1, Utils.getColorPrimary());
            if (gradientDrawableEnabled != null) {
                llAll.setBackground(gradientDrawableEnabled);
            }
        } else {
            gradientDrawableEnabled = createShapeByColor(ContextCompat.getColor(this, R.color.colorPrimary), 50f, 1, ContextCompat.getColor(this, R.color.colorPrimary));
            if (gradientDrawableEnabled != null) {
                llAll.setBackground(gradientDrawableEnabled);
            }
        }

        // The completed and pending tabs start with the unselected background.
        gradientDrawableDisabled = createShapeByColor(Color.WHITE, 50f, 1, Color.GRAY);
        if (gradientDrawableDisabled != null) {
            llCompleted.setBackground(gradientDrawableDisabled);
            llPending.setBackground(gradientDrawableDisabled);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    private void setListeners() {
        llCompleted.setOnClickListener(this);
        llPending.setOnClickListener(this);
        llAll.setOnClickListener(this);
    }


    private void setToolBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void setModuleViewpager() {
        modulePagerAdapter = new ModulePagerAdapter(modulesUtilityList, this);
        viewPager.setAdapter(modulePagerAdapter);
        // Swallow touches so the user cannot swipe between modules
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so pages change only through
                // setCurrentItem.
                return true;
            }
        });
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Once the app bar has scrolled more than 300 pixels up, for example an offset of -350,
        // the pager is hidden and the toolbar takes colorPrimary. The toolbar color stays when the
        // pager shows again.
        if (verticalOffset < -300) {
            viewPager.setVisibility(View.GONE);
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
        else {

            viewPager.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
                onBackPressed();
                break;

            // Opens the drawer if it is closed and closes it if it is open.
            case R.id.action_menu:
                if (mDrawer.isDrawerOpen(Gravity.LEFT)) {
                    mDrawer.closeDrawer(Gravity.LEFT);
                } else {
                    mDrawer.openDrawer(Gravity.LEFT);
                }
                break;
            case R.id.action_search:
                startActivity(new Intent(ModuleActivity.this, SearchActivity.class));
                break;
        }
        // Every item, handled or not, still goes to the superclass, and its return value is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * This also runs right after onCreate, so on first display the filter is applied again for
     * non-flowing modules.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (materialAdapter != null) {
            if (!modulesUtility.getIs_flowing_course()) {
                filterMaterials(modulesUtilityList.get(viewPager.getCurrentItem()).getMeterialUtilityArrayList(), currentStatus);
            } else {
                materialAdapter.notifyDataSetChanged();
            }
        }
        if (modulePagerAdapter != null) {
            // Refills the pager's list from the course in place and updates the counts, so both
            // reflect the course as it is on return to this screen.
            modulesUtilityList.clear();
            modulesUtilityList.addAll(mCourseUtility.getModulesUtilityArrayList());
            if (modulesUtility != null && modulesUtility.getMeterialUtilityArrayList() != null) {
                tvAllNo.setText(modulesUtility.getMeterialUtilityArrayList().size() + "");
                tvCompNo.setText(modulesUtility.getCompletedMaterials() + "");
                tvPendingNo.setText((modulesUtility.getMeterialUtilityArrayList().size() - modulesUtility.getCompletedMaterials()) + "");
            }
            modulePagerAdapter.notifyDataSetChanged();
        }
        // Only materials in the currently shown list have their open flag reset.
        setIsOpenFalse();
    }

    /**
     * Highlights the tab that matches status, greys the other two and recolors labels and count
     * badges. It then filters the materials of the module on the current page. The match ignores
     * case, and an empty or unknown status changes nothing.
     */
    protected void changeStyleOfButtons(String status) {
        if (!TextUtils.isEmpty(status)) {
            if (status.equalsIgnoreCase("complete")) {
                if (gradientDrawableEnabled != null) {
                    llCompleted.setBackground(gradientDrawableEnabled);
                }
                if (gradientDrawableDisabled != null) {
                    llPending.setBackground(gradientDrawableDisabled);

                    llAll.setBackground(gradientDrawableDisabled);
                }
                tvCompLabel.setTextColor(ContextCompat.getColor(this, R.color.module_text_color));
                tvPendingLabel.setTextColor(ContextCompat.getColor(this, R.color.black));
                tvAllLabel.setTextColor(ContextCompat.getColor(this, R.color.black));
                tvCompNo.setBackgroundResource(R.drawable.comp_text_circle_bg);
                tvPendingNo.setBackgroundResource(R.drawable.comp_text_disable_bg);
                tvAllNo.setBackgroundResource(R.drawable.comp_text_disable_bg);
                filterMaterials(modulesUtilityList.get(viewPager.getCurrentItem()).getMeterialUtilityArrayList(), status);
            } else if (status.equalsIgnoreCase("pending")) {
                if (gradientDrawableEnabled != null) {
                    llPending.setBackground(gradientDrawableEnabled);
                }
                if (gradientDrawableDisabled != null) {
                    llCompleted.setBackground(gradientDrawableDisabled);
                    llAll.setBackground(gradientDrawableDisabled);
                }
                tvPendingLabel.setTextColor(ContextCompat.getColor(this, R.color.module_text_color));
                tvCompLabel.setTextColor(ContextCompat.getColor(this, R.color.black));
                tvAllLabel.setTextColor(ContextCompat.getColor(this, R.color.black));
                tvPendingNo.setBackgroundResource(R.drawable.comp_text_circle_bg);
                tvCompNo.setBackgroundResource(R.drawable.comp_text_disable_bg);
                tvAllNo.setBackgroundResource(R.drawable.comp_text_disable_bg);
                filterMaterials(modulesUtilityList.get(viewPager.getCurrentItem()).getMeterialUtilityArrayList(), status);
            } else if (status.equalsIgnoreCase("all")) {
                if (gradientDrawableEnabled != null) {
                    llAll.setBackground(gradientDrawableEnabled);
                }
                if (gradientDrawableDisabled != null) {
                    llCompleted.setBackground(gradientDrawableDisabled);
                    llPending.setBackground(gradientDrawableDisabled);
                }
                tvAllLabel.setTextColor(ContextCompat.getColor(this, R.color.module_text_color));
                tvCompLabel.setTextColor(ContextCompat.getColor(this, R.color.black));
                tvPendingLabel.setTextColor(ContextCompat.getColor(this, R.color.black));
                tvAllNo.setBackgroundResource(R.drawable.comp_text_circle_bg);
                tvPendingNo.setBackgroundResource(R.drawable.comp_text_disable_bg);
                tvCompNo.setBackgroundResource(R.drawable.comp_text_disable_bg);
                filterMaterials(modulesUtilityList.get(viewPager.getCurrentItem()).getMeterialUtilityArrayList(), status);
            }
        }
    }

    /**
     * Rebuilds meterialUtilityArrayList from the given materials by their completion flag:
     * "complete" keeps completed ones, "pending" keeps the rest and "all" keeps every one. For
     * example, A (done), B and C filtered as "pending" yield B and C. An unknown status leaves the
     * list empty.
     */
    protected void filterMaterials(ArrayList<MeterialUtility> meterialUtilities, String status) {
        meterialUtilityArrayList.clear();
        if (status.equalsIgnoreCase("complete")) {
            isCompletedClicked = true;
            for (int i = 0; i < meterialUtilities.size(); i++) {
                MeterialUtility utility = meterialUtilities.get(i);
                if (utility.getIsComplete()) {
                    meterialUtilityArrayList.add(utility);
                }
            }
        } else if (status.equalsIgnoreCase("pending")) {
            isCompletedClicked = false;
            for (int i = 0; i < meterialUtilities.size(); i++) {
                MeterialUtility utility = meterialUtilities.get(i);
                if (!utility.getIsComplete()) {
                    meterialUtilityArrayList.add(utility);
                }
            }
        } else if (status.equalsIgnoreCase("all")) {
            isCompletedClicked = false;
            for (int i = 0; i < meterialUtilities.size(); i++) {
                MeterialUtility utility = meterialUtilities.get(i);
                meterialUtilityArrayList.add(utility);
            }
        }

        // An empty result hides the list and shows a message. "complete" gets its own text, and
        // any other status, "all" included, gets the pending text.
        if (meterialUtilityArrayList == null || meterialUtilityArrayList.size() == 0) {
            tvNoDataFound.setVisibility(View.VISIBLE);
            if (status.equalsIgnoreCase("complete")) {
                tvNoDataFound.setText(getString(R.string.no_complete_material_message));
            } else {
                tvNoDataFound.setText(getString(R.string.no_pending_material_message));
            }
            recyclerView.setVisibility(View.GONE);
        } else {
            tvNoDataFound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Both adapters are notified because the pager pages may also show material state.
        if (materialAdapter != null)
            materialAdapter.notifyDataSetChanged();
        if (modulePagerAdapter != null)
            modulePagerAdapter.notifyDataSetChanged();

    }


    @Override
    public void onClick(View v) {
        // Each tab stores its status before restyling, so onResume can reapply the same filter.
        switch (v.getId()) {
            case R.id.ll_all:
                currentStatus = "all";
                changeStyleOfButtons(currentStatus);
                break;
            case R.id.ll_completed:
                currentStatus = "complete";
                changeStyleOfButtons(currentStatus);
                break;
            case R.id.ll_pending:
                currentStatus = "pending";
                changeStyleOfButtons(currentStatus);
                break;
        }
    }

    /**
     * Only the currently listed materials are reset, so a filter leaves hidden materials' open
     * flags untouched.
     */
    protected void setIsOpenFalse() {
        for (int i = 0; i < meterialUtilityArrayList.size(); i++) {
            meterialUtilityArrayList.get(i).setOpen(false);
        }
    }
}
