/*
 * Shows the intro screen for one quiz, using the material object passed in the intent extras, and
 * launches the quiz when the user taps start. Each start tap does three things. It decrements the
 * remaining attempts on the matching material inside the shared HomeActivity.courseUtilities tree,
 * on a background thread. It adds one to a per-material counter in the "prefdata" preferences. It
 * then forwards the material, res_data and resume to the quiz screen and closes this screen. The
 * start listener uses meterialUtility, so this activity must be launched with extras that carry
 * it.
 */
package com.torridor.quiz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.CustomView.AutoLogout;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.torridor.SplashActivity;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.quiz.activities.LearningQuizActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Constants;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

public class AboutQuiz_Activity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.about_txt)
    TextView about_txt;

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.start_ques_ll)
    Button start_ques_ll;

    @BindView(R.id.totalques_txt)
    TextView totalques_txt;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.desc_ques_txt)
    TextView desc_ques_txt;

    @BindView(R.id.total_time_txt)
    TextView total_time_txt;


    private MeterialUtility meterialUtility;

    /**
     * resume and res_data are passed through unchanged to the quiz screen; Bundle.getString
     * returns null for a missing key, which would replace these empty defaults.
     */
    private String resume = "";

    private String res_data = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about_quiz);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The incoming key is "meterial_utility" with a lowercase u, while the outgoing bundle
            // uses "meterial_Utility", so callers and the receiving screens must each keep their
            // own spelling.
            meterialUtility = (MeterialUtility) bundle.getSerializable("meterial_utility");
            resume = bundle.getString("resume");
            res_data = bundle.getString("res_data");
            title.setText(Html.fromHtml(meterialUtility.getTitle()));
            desc_ques_txt.setText(Html.fromHtml(meterialUtility.getInstruction()));
            about_txt.setText(Html.fromHtml(meterialUtility.getDescription()));
            // The question count goes to setText as it stands, and the time label gets " min"
            // appended, so an allotted time of "30" shows "30 min".
            totalques_txt.setText(meterialUtility.getNo_of_question());
            total_time_txt.setText(meterialUtility.getAlloted_time() + " min");
            // For organization id "72" the time row is hidden: the time text and two neighbouring
            // views from the layout.
            if (!TextUtils.isEmpty(Constants.ORGANIZATION_ID)) {
                if (Constants.ORGANIZATION_ID.equalsIgnoreCase("72")) {
                    total_time_txt.setVisibility(View.GONE);
                    findViewById(R.id.imageView3).setVisibility(View.GONE);
                    findViewById(R.id.text7).setVisibility(View.GONE);
                }
            }
        }

        start_ques_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrement the remaining attempts of the matching material in the cached course tree
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each level breaks after its first id match, so only the first matching
                        // course, module and assigned material is changed. Because the thread is
                        // never joined, the quiz screen may start before the decrement is applied.
                        CourseUtility matchedCourse = null;
                        ModulesUtility modulesUtility = null;
                        MeterialUtility meterialUtilityNew = null;
                        for (CourseUtility courseUtility : HomeActivity.courseUtilities) {
                            if (courseUtility.getCourse_id().equals(meterialUtility.getCourse_id())) {
                                matchedCourse = courseUtility;
                                for (ModulesUtility modulesUtilityNew : matchedCourse.getModulesUtilityArrayList()) {
                                    if (modulesUtilityNew.getModule_id().equals(meterialUtility.getModule_id())) {
                                        modulesUtility = modulesUtilityNew;
                                        for (MeterialUtility material : modulesUtility.getMeterialUtilityArrayList()) {
                                            if (material.getAssign_material_id().equals(meterialUtility.getAssign_material_id())) {
                                                meterialUtilityNew = material;
                                                // The attempt count is stored as a string, so it is
                                                // parsed, decremented and stored again: "3" becomes
                                                // "2". It must hold a numeric string or parseInt
                                                // throws. Two quick starts each decrement once.
                                                synchronized (meterialUtilityNew) {
                                                    meterialUtilityNew.setRemainingAttempt(String.valueOf(Integer.parseInt(meterialUtilityNew.getRemainingAttempt()) - 1));
                                                }
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }).start();

                // mPref is a static that may not be set in this process yet; it is filled from the
                // same "prefdata" file before it is used.
                if (SplashActivity.mPref == null) {
                    SplashActivity.mPref = getSharedPreferences("prefdata", Context.MODE_PRIVATE);
                }
                SharedPreferences.Editor editor = SplashActivity.mPref.edit();
                // The counter is keyed by material id and defaults to "0", so the first start
                // stores "1" and the second stores "2". commit() writes it synchronously before
                // the next screen opens.
                String num = SplashActivity.mPref.getString(meterialUtility.getMaterial_id(), "0");
                editor.putString(meterialUtility.getMaterial_id(), "" + (Integer.parseInt(num) + 1));
                editor.commit();
                Bundle extras = new Bundle();
                extras.putSerializable("meterial_Utility", meterialUtility);
                extras.putString("res_data", res_data);
                extras.putString("resume", resume);
                startAct(extras, meterialUtility.getQuiz_type());


            }
        });
        back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AutoLogout.autoLogout(this);
    }

    @Override
    public void onClick(View view) {
        if (view == back) {
            finish();
        }
    }

    /**
     * quiz_type is compared case-insensitively. "learning_quiz" opens LearningQuizActivity and
     * every other value opens MainActivity. The analytics event uses the "name" extra from this
     * screen's own intent, and finish() keeps this intro screen out of the back stack.
     */
    private void startAct(Bundle bundle, String quiz_type) {
        Intent intent;
        if (quiz_type.equalsIgnoreCase("learning_quiz")) {
            intent = new Intent(AboutQuiz_Activity.this, LearningQuizActivity.class);
        } else {
            intent = new Intent(AboutQuiz_Activity.this, MainActivity.class);
        }
        intent.putExtras(bundle);
        startActivity(intent);
        APIUtility.getMixPanelManager(this).startquizflash(this, WebServices.mLoginUtility.getEmail(), getIntent().getStringExtra("name"), "Quiz");
        finish();
    }


}
