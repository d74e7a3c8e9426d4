/*
 * Shows a module's introduction and loads its capsule materials before handing over to
 * CapsuleActivity. onCreate reads the module and course name from the intent, tints the toolbar,
 * builds a one-page intro pager and starts loading every material. Videos go straight to
 * FetchContent. Quizzes and short content are opened through MaterialOpenController, whose success
 * callback passes them on to FetchContent with their list index. FetchContent shares mList and
 * mCapsuleList, and both lists are later bundled into the intent for CapsuleActivity. The first
 * material's seen count decides whether a single start button or the start-over and resume pair is
 * shown.
 */
package com.torridor.newcode.capsule.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.capsule.adapter.IntroPagerAdapter;
import com.torridor.newcode.capsule.model.Capsule;
import com.torridor.newcode.capsule.model.Intro;
import com.torridor.newcode.capsule.utils.FetchContent;
import com.torridor.newcode.customviews.CustomButton;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import java.util.ArrayList;

public class IntroductionActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.start)
    Button btnIntro;
    @BindView(R.id.bt_startover)
    CustomButton btnStartover;
    @BindView(R.id.btn_resume)
    CustomButton btnResume;
    @BindView(R.id.toolbarIntro)
    Toolbar toolbar;
    @BindView(R.id.viewPagerIntro)
    ViewPager viewPager;
    @BindView(R.id.ll_start)
    LinearLayout linearStart;
    DataBase dataBase;
    WebServices webServices;
    FetchContent fetchContent;
    Bundle bundle;
    ModulesUtility modulesUtility;
    /**
     * The module's materials; their order gives the index passed to FetchContent.
     */
    ArrayList<MeterialUtility> mList;
    /**
     * Shared with FetchContent and sent as capsuleList when moving on.
     */
    ArrayList<Capsule> mCapsuleList = new ArrayList<>();
    MixPanelManager mixPanelManager;
    String mCourseName, mModuleName;
    ArrayList<Intro> introList = new ArrayList<>();
    MaterialOpenController materialOpenController;
    /**
     * Set on the first start, resume or start-over tap, so further taps are ignored.
     */
    private boolean isStartPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        ButterKnife.bind(this);
        // Must run first, because the steps below read the modulesUtility, mList and mModuleName
        // that it sets.
        getIntentData();
        setToolbarColor();
        dataBase = DataBase.getInstance(this);
        mixPanelManager = APIUtility.getMixPanelManager(this);
        webServices = new WebServices();
        // fetchContent and materialOpenController must exist before setData starts loading.
        fetchContent = new FetchContent(this, dataBase, mList, mCapsuleList);
        materialOpenController = new MaterialOpenController(this, mixPanelManager, dataBase);
        setViewPager(viewPager);
        setData();
        btnIntro.setOnClickListener(this);
        btnResume.setOnClickListener(this);
        btnStartover.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        showHideUIPauseResume();
    }

    private void showHideUIPauseResume() {
        if (mList != null && mList.size() > 0) {
            // A seen count of exactly 0 means nothing has been viewed, so only the start button
            // shows; any other value, including empty or null, shows start over and resume.
            if (!TextUtils.isEmpty(mList.get(0).getSeen_count())
                    && mList.get(0).getSeen_count().equalsIgnoreCase("0")) {
                linearStart.setVisibility(View.GONE);
                btnIntro.setVisibility(View.VISIBLE);
            } else {
                linearStart.setVisibility(View.VISIBLE);
                btnIntro.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.capsule);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUpToolbar();
    }

    @Override
    public void onClick(View v) {
        // Start and resume both keep the seen counts, so CapsuleActivity opens at the saved page.
        if ((v == btnIntro && !isStartPressed) || (v == btnResume && !isStartPressed)) {
            moveToNextScreen();
        } else if (v == btnStartover && !isStartPressed) {
            if (mList != null && mList.size() > 0) {
                for (int i = 0; i < mList.size(); i++) {
                    // Resetting every seen count to 0 makes CapsuleActivity open at the first
                    // page.
                    mList.get(i).setSeen_count("0");
                }
            }
            moveToNextScreen();
        }
    }

    private void moveToNextScreen() {
        isStartPressed = true;
        Intent intent = new Intent(IntroductionActivity.this, CapsuleActivity.class);
        Bundle bundle = new Bundle();
        // These keys must match what CapsuleActivity.onCreate reads: meterial_list, capsuleList
        // and courseName.
        bundle.putSerializable("meterial_list", mList);
        bundle.putParcelableArrayList("capsuleList", mCapsuleList);
        bundle.putString("courseName", mCourseName);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing removes the intro from the back stack.
        finish();
    }

    private void getIntentData() {
        bundle = getIntent().getExtras();
        // The extras must hold a ModulesUtility under module; getIntentData then reads its name
        // and material list.
        modulesUtility = (ModulesUtility) bundle.get("module");
        mCourseName = bundle.getString("courseName");
        mModuleName = modulesUtility.getModule_name();
        mList = modulesUtility.getMeterialUtilityArrayList();
    }

    public void setData() {

        for (int i = 0; i < mList.size(); i++) {
            String materialType = mList.get(i).getMaterial_type();
            // Types are compared ignoring case; materials of any other type are not loaded.
            if (materialType.equalsIgnoreCase("VIDEO")) {
                fetchContent.playVideo(i, mList.get(i));
            } else if (materialType.equalsIgnoreCase("CONTENTINSHORT") || materialType.equalsIgnoreCase("QUIZ")) {
                materialOpenController.openMaterial(mList.get(i), false, false, false, downloadMaterialListener);
            }
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (modulesUtility != null) {
            // A single intro page is built from the module name, the module info with its HTML
            // markup removed, and a fixed image.
            introList.add(new Intro(mModuleName, Html.fromHtml(modulesUtility.getInfo()).toString(), R.drawable.books));
        }
        viewPager.setAdapter(new IntroPagerAdapter(introList, modulesUtility, this));
    }

    public void setToolbarColor() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            try {
                // The branch color is used over the organisation color, but only when an
                // organisation color is present. A malformed color makes parseColor throw, which
                // is caught and leaves the default background.
                if (WebServices.mLoginUtility != null && !TextUtils.isEmpty(WebServices.mLoginUtility.getOrganization_color1())) {
                    if (!TextUtils.isEmpty(WebServices.mLoginUtility.getBranch_color1())) {
                        toolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(WebServices.mLoginUtility.getBranch_color1())));
                    } else {
                        toolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(WebServices.mLoginUtility.getOrganization_color1())));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private MaterialOpenController.DownloadMaterialListener downloadMaterialListener = new MaterialOpenController.DownloadMaterialListener() {
        @Override
        public void onSuccess(MeterialUtility materialUtility) {
            if (materialUtility.getMaterial_type().equalsIgnoreCase("QUIZ")) {
                // indexOf finds the loaded material's position in mList, so FetchContent gets the
                // same index setData would pass.
                fetchContent.fetchQuizData(mList.indexOf(materialUtility), materialUtility);
            }
            if (materialUtility.getMaterial_type().equalsIgnoreCase("CONTENTINSHORT")) {
                fetchContent.fetchContentInShorts(mList.indexOf(materialUtility), materialUtility);
            }
        }
    };
}
