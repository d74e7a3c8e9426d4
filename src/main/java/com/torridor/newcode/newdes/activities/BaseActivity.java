/*
 * Base screen for showing one course: onCreate inflates the layout named by the subclass, binds
 * the views, then runs init and the subclass's setData in that order. init picks the course from
 * HomeActivity.courseUtilities by the "position" intent extra, fills the header (title, image,
 * module count, about text) and shows the coin row. setValues fills the shared all/comp/pend
 * counters that subclasses show on their tabs, and onRestart refreshes the coin text when the user
 * comes back. Search opens SearchActivity and back finishes the screen.
 */
package com.torridor.newcode.newdes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.SearchActivity;
import com.torridor.newcode.newdes.ApiCalls;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;
import com.squareup.picasso.Picasso;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.tabModules)
    TabLayout tabLayout;
    @BindView(R.id.btnSearch)
    ImageButton btnSearch;
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.textTitle)
    TextView titleTxt;
    @BindView(R.id.iv_course)
    ImageView ivCourse;
    @BindView(R.id.tv_mod_info)
    TextView tvModInfo;
    @BindView(R.id.tv_cour_coin)
    TextView tvCourCoin;
    @BindView(R.id.tv_abt)
    TextView tvAbt;
    @BindView(R.id.ll_points)
    LinearLayout llPoints;
    /**
     * Course shown on this screen; stays null when the "position" extra is absent or out of range,
     * and subclasses read it in setData.
     */
    protected CourseUtility mCourseUtility;
    DataBase dataBase;
    WebServices webServices;
    MixPanelManager mixPanelManager;
    /**
     * Counters shared with subclasses for the All, Completed and Pending tab labels; setValues
     * counts them afresh on each call.
     */
    int comp = 0, pend = 0, all = 0;
    MaterialOpenController controller;
    ApiCalls apiCall;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and init must run before setData because
        // setData reads mCourseUtility.
        setContentView(getLayoutID());
        ButterKnife.bind(this);
        btnSearch.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        init();
        setData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the course's materials so the coin count reflects progress made on screens
        // opened from here.
        mCourseUtility = FlowingCourseUtils.getAllMaterialsFromCourse(mCourseUtility);
        if (mCourseUtility != null) {
            if (mCourseUtility.getTotalCoin() > 0) {
                llPoints.setVisibility(View.VISIBLE);
                tvCourCoin.setText("Coins Earned " + mCourseUtility.getEarnCoin() + "/" + mCourseUtility.getTotalCoin());
            }
        }
    }


    private void init() {
        dataBase = DataBase.getInstance(this);
        mixPanelManager = APIUtility.getMixPanelManager(this);
        webServices = new WebServices();
        controller = new MaterialOpenController(this, mixPanelManager, dataBase);
        // getIntExtra defaults to 0, and the size check keeps a position past the end of the list
        // from being read, e.g. position 3 with 3 courses leaves mCourseUtility null.
        if (getIntent().hasExtra("position") && HomeActivity.courseUtilities != null && HomeActivity.courseUtilities.size() > getIntent().getIntExtra("position", 0)) {
            mCourseUtility = HomeActivity.courseUtilities.get(getIntent().getIntExtra("position", 0));
        }
        if (mCourseUtility != null) {
            titleTxt.setText(mCourseUtility.getCourse_name());
            apiCall = new ApiCalls(dataBase, webServices, this);
            if (!TextUtils.isEmpty(mCourseUtility.getImage()))
                new Picasso.Builder(this).build().load(mCourseUtility.getImage()).noPlaceholder().error(R.drawable.default_icon).into(ivCourse);

            if (mCourseUtility.getModulesUtilityArrayList() != null && mCourseUtility.getModulesUtilityArrayList().size() > 0) {
                int size = mCourseUtility.getModulesUtilityArrayList().size();
                // Picks singular or plural wording, e.g. one module gives "This course has 1
                // Module".
                if (size == 1) {
                    tvModInfo.setText("This course has " + size + " Module");
                } else {
                    tvModInfo.setText("This course has " + size + " Modules");
                }
            }
            // An about text that is only an empty HTML paragraph counts as blank, so the about
            // view stays hidden.
            if (!TextUtils.isEmpty(mCourseUtility.getAbout_course()) && !mCourseUtility.getAbout_course().equalsIgnoreCase("<p><br></p>")) {
                tvAbt.setVisibility(View.VISIBLE);
                tvAbt.setText(Html.fromHtml(mCourseUtility.getAbout_course()));
            }
        }
        // The result replaces mCourseUtility; the coin row is shown only when the course has more
        // than zero coins in total.
        mCourseUtility = FlowingCourseUtils.getAllMaterialsFromCourse(mCourseUtility);
        if (mCourseUtility != null) {
            if (mCourseUtility.getTotalCoin() > 0) {
                llPoints.setVisibility(View.VISIBLE);
                tvCourCoin.setText("Coins Earned " + mCourseUtility.getEarnCoin() + "/" + mCourseUtility.getTotalCoin());
            }
        }
    }

    /**
     * With several modules it counts modules by completion percent; with exactly one module it
     * counts that module's materials instead. Example: modules at "100", "40" and "0" give all=3,
     * comp=1, pend=2. Any value other than 100, an empty one too, counts as pending.
     */
    protected void setValues() {
        comp = 0;
        pend = 0;
        if (mCourseUtility.getModulesUtilityArrayList().size() != 1) {
            all = mCourseUtility.getModulesUtilityArrayList().size();
            for (ModulesUtility modulesUtility : mCourseUtility.getModulesUtilityArrayList()) {
                if (!TextUtils.isEmpty(modulesUtility.getCompletion_per()) && Integer.parseInt(modulesUtility.getCompletion_per()) == 100) {
                    comp++;
                } else if (!TextUtils.isEmpty(modulesUtility.getCompletion_per()) && modulesUtility.getCompletion_per() != null) {
                    pend++;
                } else {
                    pend++;
                }
            }
        } else {
            all = mCourseUtility.getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList().size();
            for (MeterialUtility meterialUtility : mCourseUtility.getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList()) {
                if (!TextUtils.isEmpty(meterialUtility.getCurrent_complete_per()) && Integer.parseInt(meterialUtility.getCurrent_complete_per()) == 100) {
                    comp++;
                } else if (!TextUtils.isEmpty(meterialUtility.getCurrent_complete_per()) && meterialUtility.getCurrent_complete_per() != null) {
                    pend++;
                } else {
                    pend++;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both checks run independently; a view matches at most one of the two buttons.
        if (v == btnSearch) {
            startActivity(new Intent(BaseActivity.this, SearchActivity.class));
        }
        if (v == btnBack) {
            finish();
        }
    }

    /**
     * Subclasses return the layout to inflate; it must contain every view bound above.
     */
    abstract int getLayoutID();

    /**
     * Called once at the end of onCreate, after init has chosen the course and filled the header.
     */
    abstract void setData();
}
