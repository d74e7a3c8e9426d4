/*
 * Shows the intro screen for a video quiz before it starts. The screen takes a MeterialUtility
 * from the intent and fills the title, instructions, description, question count and time views
 * from it. The start button adds one to a per-material counter in the "prefdata" preferences. It
 * then opens VideoQuizActivity with the same MeterialUtility, logs a quiz-start event, and closes
 * this screen. An auto-logout check runs each time the screen resumes.
 */
package com.torridor.video_quiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.CustomView.AutoLogout;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.torridor.SplashActivity;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.utility.MeterialUtility;

public class AboutVideoQuizActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.start_ques_ll)
    AppCompatButton start_ques_ll;

    @BindView(R.id.about_txt)
    TextView about_txt;

    @BindView(R.id.totalques_txt)
    TextView totalques_txt;

    @BindView(R.id.total_time_txt)
    TextView total_time_txt;

    @BindView(R.id.desc_ques_txt)
    TextView desc_ques_txt;

    private MeterialUtility meterialUtility;

    private String resume = "";
    private String res_data = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_about_quiz);
        // Binds the @BindView fields through AboutVideoQuizActivity_ViewBinding. It runs after
        // setContentView so the views already exist.
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Callers must put a MeterialUtility under "meterial_utility", because the lines below
            // use it without a null check.
            meterialUtility = (MeterialUtility) bundle.getSerializable("meterial_utility");
            resume = bundle.getString("resume");
            res_data = bundle.getString("res_data");
            title.setText(Html.fromHtml(meterialUtility.getTitle()));
            desc_ques_txt.setText(Html.fromHtml(meterialUtility.getInstruction()));
            about_txt.setText(Html.fromHtml(meterialUtility.getDescription()));
            totalques_txt.setText(meterialUtility.getNo_of_question());
            // The allotted time is shown with a unit, so "10" is shown as "10 min".
            total_time_txt.setText(meterialUtility.getAlloted_time() + " min");
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        start_ques_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the shared SplashActivity preferences are not set, this opens the same
                // "prefdata" file and stores it back into the static field.
                if (SplashActivity.mPref == null)
                    SplashActivity.mPref = getSharedPreferences("prefdata",
                            MODE_PRIVATE);

                SharedPreferences.Editor editor = SplashActivity.mPref.edit();
                // The counter is kept as a string under the material id and starts at "0". For
                // example, a stored "2" is written back as "3". A value that is not a number makes
                // parseInt throw NumberFormatException.
                String count = SplashActivity.mPref.getString(meterialUtility.getMaterial_id(), "0");
                editor.putString(meterialUtility.getMaterial_id(), (Integer.parseInt(count) + 1) + "");
                // commit writes the change at once, before the quiz screen is launched.
                editor.commit();
                Intent intent = new Intent(AboutVideoQuizActivity.this, VideoQuizActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("meterial_utility", meterialUtility);
                intent.putExtras(bundle);
                startActivity(intent);
                // This reads the user's email from the static login object, which must be set, and
                // the "name" extra from this screen's own intent.
                APIUtility.getMixPanelManager(AboutVideoQuizActivity.this).startquizflash(AboutVideoQuizActivity.this, WebServices.mLoginUtility.getEmail(), getIntent().getStringExtra("name"), "Quiz");
                // Closes this screen, so pressing back in the quiz does not return here.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the auto-logout check each time the screen comes to the foreground.
        AutoLogout.autoLogout(this);
    }
}
