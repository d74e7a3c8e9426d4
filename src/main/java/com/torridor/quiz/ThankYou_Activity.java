/*
 * Shows the screen after a quiz: a greeting, a score-dependent message, an optional bonus-points
 * line, and navigation within a flowing course. setFlowingCourse and getModuleData fill position,
 * the material list, modulePos and the module list before those are handed to
 * setModuleFlowingCourse. Back, previous, next and next-course all pass through the same rating
 * gate. When rating is enabled, the network is up and no rating exists yet, a rating dialog is
 * shown first. Otherwise the screen finishes or navigates directly. Back always sets result code
 * 9999.
 */
package com.torridor.quiz;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.interfaces.RatingListener;
import com.torridor.utility.CustomDialog;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifTextView;

public class ThankYou_Activity extends BaseActivity implements View.OnClickListener, RatingListener {
    private MeterialUtility meterialUtility;
    private Button btnNext, btnPrevious;
    /**
     * Index of this material in meterialUtilityArrayList. It stays -1 when the material is not
     * found, and the previous/next buttons are then left unwired.
     */
    private int position = -1;
    private ArrayList<MeterialUtility> meterialUtilityArrayList;
    private int percentage;
    private TextView tvThanku;
    private ImageView ivEmoji;
    /**
     * Records the direction of the last navigation tap so onRatingBack can continue the same way
     * after the dialog.
     */
    private boolean isNextButtonClicked;
    private int clickedButton;
    /**
     * Index of this material's module in moduleUtilityList; it stays -1 when that list is null or
     * empty.
     */
    private int modulePos = -1;
    private ArrayList<ModulesUtility> moduleUtilityList;
    private GifTextView goldGif;
    private TextView tvtime;
    private TextView tvUserName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thankyou_activity);
        Button tvbacktochapter = findViewById(R.id.tvbacktochapter);
        tvtime = findViewById(R.id.tvtime);
        tvUserName = findViewById(R.id.tv_usr_name);
        btnPrevious = findViewById(R.id.btn_prev);
        btnNext = findViewById(R.id.btn_next);
        goldGif = findViewById(R.id.gif_gold_coins);
        tvThanku = findViewById(R.id.tv_thanku);
        ivEmoji = findViewById(R.id.iv_emoji);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            meterialUtility = (MeterialUtility) bundle.getSerializable("meterial_Utility");
            tvUserName.setText("Hi, " + WebServices.mLoginUtility.getFirstname());
            // getInt returns 0 when "per" is absent, which then counts as a score below 100.
            percentage = bundle.getInt("per");
            // The score message is shown only when the passing percentage is exactly "0". Below
            // 100 it asks the user to review, and at 100 it shows the smiley, so a score of 80
            // gives the "not quite there" text. For any other passing percentage the message is
            // hidden, and tv_flc is also hidden unless the material is a flowing course.
            if (!TextUtils.isEmpty(meterialUtility.getPassing_percentage())
                    && meterialUtility.getPassing_percentage().equalsIgnoreCase("0")) {
                if (percentage < 100) {
                    tvThanku.setText("You are not quite there yet.\n\nLet's review the Course to Learn more.");
                } else {
                    ivEmoji.setImageResource(R.drawable.smiley);
                    tvThanku.setText("You have answered all questions correctly!  Let's review the course to learn some  additional aspects.");
                }
            } else {
                tvThanku.setVisibility(View.GONE);
                if (!meterialUtility.getIs_flowing_course()) {
                    findViewById(R.id.tv_flc).setVisibility(View.GONE);
                }
            }
            // The bonus line is made visible only for a non-empty coins value other than "0";
            // otherwise tv_coins is left as the layout defines it.
            String coins = bundle.getString("coins");
            if (!TextUtils.isEmpty(coins)) {
                if (!coins.equals("0")) {
                    TextView tvCoins = findViewById(R.id.tv_coins);
                    tvCoins.setText("You have been awarded with " + coins + " Bonus points!");
                    tvCoins.setVisibility(View.VISIBLE);
                }
            }
        }
        // Order matters: both helpers must run before setModuleFlowingCourse because it receives
        // the position, lists and module index they set.
        setFlowingCourse();
        getModuleData();
        setModuleFlowingCourse(this, position, meterialUtilityArrayList, findViewById(R.id.btn_next_course),
                modulePos, moduleUtilityList);
        ImageView ivBack = findViewById(R.id.back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvbacktochapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void getModuleData() {
        moduleUtilityList = FlowingCourseUtils.getModuleListFromModuleId(meterialUtility.getModule_id());
        if (moduleUtilityList != null) {

            if (moduleUtilityList.size() > 0) {
                modulePos = FlowingCourseUtils.getModulePositionFromModuleList(moduleUtilityList, meterialUtility.getModule_id());

            }
        }
    }

    private void setFlowingCourse() {
        meterialUtilityArrayList = FlowingCourseUtils.getMaterialsFromModule(meterialUtility.getCourse_id(), meterialUtility.getModule_id());
        // The -1 check runs before get(position), so a material missing from the list never
        // indexes the list.
        position = FlowingCourseUtils.getPositionOfMeterial(meterialUtility.getMaterial_id(), meterialUtilityArrayList);
        if (position != -1) {
            if (meterialUtilityArrayList != null) {
                if (meterialUtilityArrayList.size() > 0) {
                    // The buttons are configured only when the material at this position is a
                    // flowing course. Index 0 of the returned array sets the previous button and
                    // index 1 sets the next button.
                    if (meterialUtilityArrayList.get(position).getIs_flowing_course()) {
                        int[] visibilityOfButton = FlowingCourseUtils.showPrevNextButtonStatus(this, position, meterialUtilityArrayList);
                        FlowingCourseUtils.setVisibilityOfButton(visibilityOfButton[0], btnPrevious);
                        FlowingCourseUtils.setVisibilityOfButton(visibilityOfButton[1], btnNext);
                        btnPrevious.setOnClickListener(this);
                        btnNext.setOnClickListener(this);
                    }
                }
            }

        }
    }

    @Override
    public void onBackPressed() {

        // The result code is set before branching, so the caller gets 9999 whether the screen
        // finishes now or after the rating dialog.
        setResult(9999);

        if (!TextUtils.isEmpty(meterialUtility.getShow_rating()) && meterialUtility.getShow_rating().equalsIgnoreCase("Yes")
                && WebServices.isNetworkAvailable(this)) {
            if (meterialUtility != null) {

                if (TextUtils.isEmpty(meterialUtility.getRateNum())) {
                    // isBack is true here so the dialog knows it was opened from back rather than
                    // from a navigation button.
                    showRatingDialog(true);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private void showGoldGif() {
        goldGif.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (goldGif != null) {
                    goldGif.setVisibility(View.GONE);
                }
            }
        }, 2000);
    }

    @Override
    public void onClick(View view) {
        clickedButton = view.getId();
        // In all three branches, passing the rating gate only opens the dialog; the navigation
        // itself is left to onRatingBack. Otherwise navigation happens at once, forward for next
        // and next-course and backward for previous.
        switch (view.getId()) {
            case R.id.btn_next:
                isNextButtonClicked = true;
                if (!TextUtils.isEmpty(meterialUtility.getShow_rating()) && meterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this)) {
                    if (meterialUtility != null) {


                        if (TextUtils.isEmpty(meterialUtility.getRateNum())) {
                            showRatingDialog(false);
                        } else {
                            FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, true);
                        }
                    } else {
                        FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, true);
                    }
                } else {
                    FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, true);
                }
                break;
            case R.id.btn_prev:
                isNextButtonClicked = false;
                if (!TextUtils.isEmpty(meterialUtility.getShow_rating()) && meterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this)) {
                    if (meterialUtility != null) {
                        if (TextUtils.isEmpty(meterialUtility.getRateNum())) {
                            showRatingDialog(false);
                        } else {
                            FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, false);
                        }
                    } else {
                        FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, false);
                    }
                } else {
                    FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, false);
                }
                break;
            case R.id.btn_next_course:
                isNextButtonClicked = true;
                if (!TextUtils.isEmpty(meterialUtility.getShow_rating()) && meterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this)) {
                    if (meterialUtility != null) {
                        if (TextUtils.isEmpty(meterialUtility.getRateNum())) {
                            showRatingDialog(false);
                        } else {
                            FlowingCourseUtils.callFlowingCourseModule(this, meterialUtility, true);
                        }
                    } else {
                        FlowingCourseUtils.callFlowingCourseModule(this, meterialUtility, true);
                    }
                } else {
                    FlowingCourseUtils.callFlowingCourseModule(this, meterialUtility, true);
                }
                break;
        }
    }

    /**
     * Passes this activity as the RatingListener, so onRatingBack is called on it; the empty tag
     * is used for the fragment transaction.
     */
    private void showRatingDialog(boolean isBack) {
        FragmentManager manager = getSupportFragmentManager();
        CustomDialog customDialog = new CustomDialog();
        customDialog.setParamCustomDialog(this, meterialUtility.getMaterial_id(), isBack, this);
        customDialog.show(manager, "");
    }

    /**
     * Resumes navigation with the last button: the next module for btn_next_course, else the
     * material from the stored position in the direction saved in isNextButtonClicked.
     */
    @Override
    public void onRatingBack() {
        if (clickedButton == R.id.btn_next_course) {
            FlowingCourseUtils.callFlowingCourseModule(this, meterialUtility, true);
        } else {
            FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, isNextButtonClicked);
        }
    }
}
