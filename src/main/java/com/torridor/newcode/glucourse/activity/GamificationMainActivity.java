/*
 * Shows one course as a zigzag trail of numbered bubbles, one per module, each colored by that
 * module's completion percentage, and opens a module's first material once the learner confirms in
 * a dialog. onCreate builds the bubbles from the course that the "position" extra picks out of
 * HomeActivity.courseUtilities, and onRestart recolors the same bubbles from that same shared
 * list. An audio service is started on every resume with an empty "url" extra and stopped on every
 * stop. When a started screen returns RESULT_OK, a completion dialog appears, and its OK button
 * chains into a full-screen dialog that closes itself after five seconds.
 */
package com.torridor.newcode.glucourse.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.torridor.SplashActivity;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.GamificationTemplate.activities.adapters.ZigZagLayout;
import com.torridor.newcode.GamificationTemplate.activities.adapters.adapter.GamificationMultiModuleAdapter;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.service.OnlineAudioPlayingService;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import java.util.List;
import java.util.Objects;

import pl.droidsonroids.gif.GifTextView;

public class GamificationMainActivity extends AppCompatActivity {
    /**
     * Shown instead of the "Do you want to open" question when the tapped module's completion_per
     * is "100".
     */
    private final String alreadyCompleteString = "You have already completed this Course! Do you want to open this again?";
    /**
     * Body text of the dialog that onActivityResult shows on RESULT_OK.
     */
    private final String moduleCompleteString = "Congratulations!! Course Successfully completed";
    private ZigZagLayout layout_zigzag;
    /**
     * Shared scratch field that each build pass and each bubble tap reassigns, so it holds
     * whichever module was touched last; showAlertDialog takes the module as a parameter so its
     * Open button keeps its own reference.
     */
    private ModulesUtility modulesUtility;
    private CourseUtility mCourseUtility;
    /**
     * coursePos indexes HomeActivity.courseUtilities and defaults to 0 when the "position" extra
     * is absent.
     */
    private int coursePos, modulePos;
    private DataBase mDatabase;
    private AlertDialog.Builder mDialogBuilder, mCompleteDialogBuilder;
    /**
     * mDialog holds the most recent module dialog, and openMaterial dismisses it, so it must be
     * created by showAlertDialog before Open can be pressed.
     */
    private AlertDialog mDialog, mCompleteDialog;
    private boolean isShown = false;
    private GamificationMultiModuleAdapter gamificationMultiModuleAdapter;
    private Intent startServiceIntent;
    private GifTextView goldGif;
    /**
     * Number of bubbles added to layout_zigzag; it stays 0 until setDataIntoViews finds a
     * non-empty module list, and updateViewItems uses it as its loop bound.
     */
    private int moduleCount;
    private MeterialUtility meterialUtility;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamification_main);
        setDataIntoViews();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Recolors when the user comes back, so the bubbles follow any change to completion_per in
        // the shared course data made while this screen was stopped.
        updateViewItems();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with stopService in onStop; the intent is built in onCreate, which runs before
        // the first onResume.
        startService();

    }

    @Override
    protected void onStop() {
        super.onStop();
        stopAudioFile();
    }

    private void startService() {
        startService(startServiceIntent);
    }

    private void stopAudioFile() {
        if (startServiceIntent != null) stopService(startServiceIntent);
    }

    /**
     * Recolors each existing bubble with the same rule used when it was built: "100" gives green,
     * "0" gives the start look, and any other non-empty value, for example "45", gives the
     * black-and-white look; a null module or an empty completion_per leaves the bubble's
     * background as it was.
     */
    private void updateViewItems() {
        for (int i = 0; i < moduleCount; i++) {
            // Relies on layout_zigzag holding only the bubbles added in setDataIntoViews, in
            // order, so child i is the bubble for module i.
            TextView textView = (TextView) (layout_zigzag.getChildAt(i));
            if (mCourseUtility != null && mCourseUtility.getModulesUtilityArrayList() != null && mCourseUtility.getModulesUtilityArrayList().size() > 0) {
                modulesUtility = mCourseUtility.getModulesUtilityArrayList().get(i);
                if (modulesUtility != null && !TextUtils.isEmpty(modulesUtility.getCompletion_per())) {
                    if (modulesUtility.getCompletion_per().equalsIgnoreCase("100")) {
                        textView.setBackgroundResource(R.drawable.rounded_view_green);

                    } else if (modulesUtility.getCompletion_per().equalsIgnoreCase("0")) {
                        textView.setBackgroundResource(R.drawable.rounded_view_start);

                    } else {
                        textView.setBackgroundResource(R.drawable.rounded_view_bw);
                    }
                }
            }
        }
    }

    /**
     * Reads the chosen course, creates the service intent, then adds one bubble per module with a
     * number label, a color and a tap listener; it finally starts the blink on the first bubble.
     */
    private void setDataIntoViews() {
        mDatabase = DataBase.getInstance(this);
        startServiceIntent = new Intent(this, OnlineAudioPlayingService.class);
        // The service receives this empty "url" extra on every start from onResume.
        startServiceIntent.putExtra("url", "");
        layout_zigzag = findViewById(R.id.layout_zigzag);
        // Without the "course" extra nothing is built: mCourseUtility stays null and moduleCount
        // stays 0, so updateViewItems has nothing to loop over.
        if (getIntent().hasExtra("course")) {
            coursePos = getIntent().getIntExtra("position", 0);
            mCourseUtility = HomeActivity.courseUtilities.get(coursePos);
            if (mCourseUtility != null && mCourseUtility.getModulesUtilityArrayList() != null && mCourseUtility.getModulesUtilityArrayList().size() > 0) {
                if ("100".equalsIgnoreCase(mCourseUtility.getModulesUtilityArrayList()
                        .get(0).getCompletion_per())) {
                }
            }
            layout_zigzag.setBackgroundResource(R.drawable.game_bg);

            // With an empty or null module list, no bubbles are added, and
            // moduleCount stays 0, so updateViewItems does nothing.
            if (mCourseUtility.getModulesUtilityArrayList() != null && mCourseUtility.getModulesUtilityArrayList().size() > 0) {
                moduleCount = mCourseUtility.getModulesUtilityArrayList().size();
                // Kept final so every tap listener can reach the bubble after its own to shake it.
                final TextView[] textView = new TextView[moduleCount];
                for (int i = 0; i < moduleCount; i++) {

                    modulesUtility = mCourseUtility.getModulesUtilityArrayList().get(i);
                    textView[i] = new TextView(this);
                    if (modulesUtility != null && !TextUtils.isEmpty(modulesUtility.getCompletion_per())) {
                        if (modulesUtility.getCompletion_per().equalsIgnoreCase("100")) {
                            textView[i].setBackgroundResource(R.drawable.rounded_view_green);

                        } else if (modulesUtility.getCompletion_per().equalsIgnoreCase("0")) {
                            textView[i].setBackgroundResource(R.drawable.rounded_view_start);

                        } else {
                            textView[i].setBackgroundResource(R.drawable.rounded_view_bw);
                        }
                    }

                    // View ids are the module indexes, from 0 up to moduleCount - 1.
                    textView[i].setId(i);
                    // Labels are 1-based, so the module at index 0 shows "1".
                    int num = i + 1;
                    textView[i].setText(num + "");
                    textView[i].setTextColor(Color.WHITE);
                    textView[i].setGravity(Gravity.CENTER);
                    textView[i].setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    layout_zigzag.addView(textView[i]);
                    // Copies the loop index into a final local so each listener captures its own
                    // position instead of the changing loop variable.
                    final int index = i;
                    textView[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Only a bubble with a successor triggers this: with three modules,
                            // tapping the second (index 1) attaches the shake animation to the
                            // third after 1000 ms, and tapping the last skips it.
                            if (index + 1 < moduleCount)
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        new Handler().postDelayed(new Runnable() {
                                                                      public void run() {
                                                                          Animation aniShake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_shake);
                                                                          textView[index + 1].setAnimation(aniShake);
                                                                      }
                                                                  }
                                                ,
                                                1000);

                                    }
                                });
                            String message = "Do you want to open " + textView[index].getText() + "?";
                            System.out.println(message);
                            // The module is fetched again at tap time, so the dialog choice uses
                            // the current completion_per rather than the value seen when the
                            // bubble was built.
                            modulesUtility = mCourseUtility.getModulesUtilityArrayList().get(index);
                            // A null module or an empty completion_per opens no dialog at all;
                            // "100" gets the already-complete layout, any other value gets the
                            // open prompt.
                            if (modulesUtility != null && !TextUtils.isEmpty(modulesUtility.getCompletion_per())) {
                                if (modulesUtility.getCompletion_per().equalsIgnoreCase("100")) {
                                    showAlertDialog(R.layout.module_alreadycomplete_dialog_layout, alreadyCompleteString, modulesUtility);
                                } else {
                                    showAlertDialog(R.layout.module_positive_dialog_layout, message, modulesUtility);
                                }
                            }

                        }
                    });
                }
                // Only the first bubble blinks when the trail is built.
                Animation blinkingAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking_animation);
                textView[0].startAnimation(blinkingAnimation);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The material comes back in the result data (GlucourseActivity puts it as "material_list").
        meterialUtility = data == null ? null : (MeterialUtility) data.getSerializableExtra("material_list");

        // Any request code is handled alike; only RESULT_OK shows the completion dialog, and any
        // other result shows nothing.
        if (resultCode == RESULT_OK) {
            showCompleteDialog(R.layout.module_complete_dialog_layout, moduleCompleteString, meterialUtility);
        }
    }

    /**
     * Inflates the given layout, which must contain positiveDialogCancel_btn,
     * positiveDialogOpen_btn and moduleDialogText, puts the body text in it and shows it; Cancel
     * cancels the dialog, while Open hands this module to openMaterial, which dismisses it through
     * mDialog.
     */
    private void showAlertDialog(int layout, String body, ModulesUtility modulesUtility) {
        mDialogBuilder = new AlertDialog.Builder(GamificationMainActivity.this);
        View view = LayoutInflater.from(getApplicationContext()).inflate(layout, null);
        Button positiveDialogCancelBtn = view.findViewById(R.id.positiveDialogCancel_btn);
        Button positiveDialogOpenBtn = view.findViewById(R.id.positiveDialogOpen_btn);
        TextView moduleDialogText = view.findViewById(R.id.moduleDialogText);
        moduleDialogText.setText(body);
        mDialogBuilder.setView(view);
        mDialog = mDialogBuilder.create();
        // The window animation style is set before show() so that it applies when the dialog
        // appears.
        mDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // A transparent window background leaves only the inflated layout's own drawing visible.
        Objects.requireNonNull(mDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();
        positiveDialogCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        positiveDialogOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMaterial(modulesUtility);
            }
        });

    }

    /**
     * Shows the course-complete message. Pressing OK closes it and chains into showNextModuleDialog.
     */
    private void showCompleteDialog(int layout, String body, MeterialUtility meterialUtility) {
        mCompleteDialogBuilder = new AlertDialog.Builder(GamificationMainActivity.this);
        View view = LayoutInflater.from(getApplicationContext()).inflate(layout, null);
        // The inflated layout must contain completeDialog_btn and moduleDialogText, or the lookups
        // below return null.
        Button completeDialogOkBtn = view.findViewById(R.id.completeDialog_btn);
        TextView moduleDialogText = view.findViewById(R.id.moduleDialogText);
        moduleDialogText.setText(body);
        mCompleteDialogBuilder.setView(view);
        mCompleteDialog = mCompleteDialogBuilder.create();
        mCompleteDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        Objects.requireNonNull(mCompleteDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mCompleteDialog.show();
        completeDialogOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCompleteDialog.dismiss();
                showNextModuleDialog();
            }
        });

    }

    /**
     * Builds a titleless dialog filling the whole screen from modulenext_dialog_layout, with the
     * dimming removed and a transparent background, shows it, and schedules its own dismissal.
     */
    private void showNextModuleDialog() {
        final Dialog nextCompleteDialog = new Dialog(this);
        nextCompleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(GamificationMainActivity.this.getApplicationContext()).inflate(R.layout.modulenext_dialog_layout, null);
        nextCompleteDialog.setContentView(view);
        Window window = nextCompleteDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Clearing FLAG_DIM_BEHIND keeps the activity behind the dialog at full brightness.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        nextCompleteDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        nextCompleteDialog.show();
        runOnUiThread(new Runnable() {
            public void run() {
                // Dismisses the dialog 5000 ms after it is shown, whether or not the user has
                // touched it.
                new Handler().postDelayed(new Runnable() {
                              public void run() {
                                  nextCompleteDialog.dismiss();
                              }
                          }
                        ,
                        5000);

            }
        });


    }

    /**
     * Starts a background thread that sleeps for delay milliseconds and then ends; an interrupt or
     * any other exception during the sleep is logged under SplashActivity's simple class name.
     */
    private void setGifDelay(final int delay) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delay);
                } catch (Exception e) {
                    Log.e(SplashActivity.class.getSimpleName(), "Exception Occured: ", e);
                }
            }
        };
        thread.start();
    }

    /**
     * Clears isShown, closes the module dialog, and hands the module's materials to a
     * MaterialOpenController built with this activity, the MixPanelManager instance and the shared
     * database.
     */
    private void openMaterial(ModulesUtility modulesUtility) {
        isShown = false;
        mDialog.dismiss();
        MaterialOpenController meterialOpenController = new MaterialOpenController(this, MixPanelManager.getInstance(), mDatabase);
        final List<MeterialUtility> materials = modulesUtility.getMeterialUtilityArrayList();
        // Only the first material of the module is opened; a module without materials opens
        // nothing.
        if (materials != null && materials.size() > 0) {
            meterialOpenController.openMaterial(materials.get(0), true, false, true);
        }
    }

    /**
     * Shows goldGif on the UI thread and hides it again 2000 ms later; the hide step checks
     * goldGif for null first.
     */
    private void showGifCoins() {
        runOnUiThread(new Runnable() {
            public void run() {
                goldGif.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                              public void run() {
                                  if (goldGif != null)
                                      goldGif.setVisibility(View.GONE);
                              }
                          }
                        ,
                        2000);

            }
        });
    }

    private void setAnimation(String animType) {

    }

    /**
     * Runs a single linear fade of the view from fully transparent to fully opaque over 1000 ms.
     */
    public void setBlinkEffect(TextView textView) {
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        textView.startAnimation(animation);
    }

    /**
     * Acts only when the view is GONE: it becomes visible and slides up, while a VISIBLE or
     * INVISIBLE view is left untouched.
     */
    public void slideUpAnimation(TextView textView) {
        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        if (textView.getVisibility() == View.GONE) {
            textView.setVisibility(View.VISIBLE);
            textView.startAnimation(slideUp);
        }

    }
}
