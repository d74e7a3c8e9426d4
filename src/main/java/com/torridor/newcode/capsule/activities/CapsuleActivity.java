/*
 * Presents a module's capsule items as vertical pages, one fragment per item, and reports how far
 * the user got when they leave. onCreate reads the capsule list, course name and material list
 * from the launching intent. A background task then builds a quiz, content or video fragment for
 * each item and, once done, attaches the adapter and jumps to the saved page. Page callbacks keep
 * the position label, the progress bar and the back, forward and finish buttons in step with the
 * current page, and hold the user on quiz pages until their answer rules are met. Leaving by back,
 * close or finish sends the reached position to the server through SubmitResponse.
 */
package com.torridor.newcode.capsule.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.newcode.capsule.fragments.CapsuleCoISFragment;
import com.torridor.newcode.capsule.fragments.CapsuleQuizFragment;
import com.torridor.newcode.capsule.fragments.CapsuleVideoFragment;
import com.torridor.newcode.capsule.model.Capsule;
import com.torridor.newcode.capsule.utils.ButtonVisibility;
import com.torridor.newcode.capsule.utils.Categories;
import com.torridor.newcode.capsule.utils.SubmitResponse;
import com.torridor.newcode.utils.VerticalViewPager1;
import com.torridor.socialkms.adapters.ViewPagerAdapter;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.MeterialUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CapsuleActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, CapsuleQuizFragment.PromptClickListener, View.OnTouchListener {

    /**
     * Index of the last selected page; onPageSelected reads it to pause the page being left before
     * overwriting it with the new index.
     */
    public int currentPosition = 0;
    /**
     * Capsule items in page order; its size sets the progress bar maximum, the label's total and
     * the offscreen page limit.
     */
    ArrayList<Capsule> mList;
    @BindView(R.id.seekbar_capsule)
    ProgressBar seekBar;
    @BindView(R.id.viewPagerCapsule)
    VerticalViewPager1 viewPagerList;
    /**
     * Material records from the caller; the first entry's seen and total counts choose the
     * starting page, and every entry gets a start time in setViewPagerList.
     */
    ArrayList<MeterialUtility> meterialUtilityArrayList;
    @BindView(R.id.textPosition)
    TextView tvPosition;
    @BindView(android.R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.btnClose)
    ImageButton btnClose;
    @BindView(R.id.viewPageBack)
    ImageButton btnPrevious;
    @BindView(R.id.viewPageForward)
    ImageButton btnForward;
    @BindView(R.id.viewPageFinish)
    Button endButton;
    ViewPagerAdapter adapter;
    String mCourseName;
    SubmitResponse response;
    /**
     * Set by the pause dialog's buttons: true for start over, false for resume.
     */
    private boolean isStartOver;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capsule);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        mList = bundle.getParcelableArrayList("capsuleList");
        mCourseName = bundle.getString("courseName");
        meterialUtilityArrayList = (ArrayList<MeterialUtility>) bundle.getSerializable("meterial_list");

        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // The adapter is attached to the pager only in onPostExecute, which runs after onCreate
        // returns, so the lines below still see page 0.
        new SetAdapter().execute();

        seekBar.setProgress(0);
        // Progress counts pages from zero, so with 5 items the maximum is 4 and the last page
        // fills the bar.
        seekBar.setMax(mList.size() - 1);

        final int thumbOffset = 0;
        seekBar.setPadding(thumbOffset, 0, thumbOffset, 0);
        setViewPagerList(viewPagerList);
        seekBar.setProgress(viewPagerList.getCurrentItem());
        // The label is one-based, e.g. 1/5 on the first page.
        setPosition(viewPagerList.getCurrentItem() + 1);
        // onTouch consumes every touch, so the bar only displays progress.
        seekBar.setOnTouchListener(this);
        btnForward.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        endButton.setOnClickListener(this);
    }

    private void openPauseResumeDialog() {
        DialogUtils.showDialog(this, getString(R.string.pause_txt), getString(R.string.start_over), getString(R.string.resume), new Runnable() {
            @Override
            public void run() {
                isStartOver = true;
            }
        }, new Runnable() {
            @Override
            public void run() {
                isStartOver = false;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUpToolbar();
    }

    @Override
    public String getToolbarTitle() {
        return mCourseName;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling finishes the screen, and the progress is then submitted; the
        // close button also ends up here.
        submitData();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Fragment fragmentAtPosition = adapter.getFragmentAtPosition(position);
        // Keep the user on a quiz page until it is answered (or answered correctly, for incremental quizzes)
        if (positionOffset > 0 && fragmentAtPosition instanceof CapsuleQuizFragment) {
            // The page's own item: an item of a type that adds no page shifts pager and list indices.
            Capsule capsule = fragmentAtPosition.getArguments().getParcelable("capsule");
            String correctAnswer = capsule.getCorrectOption();
            String userSelectedAns = capsule.getUserAns();
            String capsuleType = capsule.getTest_pattern();
            // SEQUENTIAL: any recorded answer lets the user move on; with no answer, the prompt is
            // shown and the page is held.
            if (capsuleType.equalsIgnoreCase("SEQUENTIAL")) {
                if (TextUtils.isEmpty(userSelectedAns)) {
                    ((CapsuleQuizFragment) fragmentAtPosition).showPrompt();
                    viewPagerList.setCurrentItem(position);
                }
            } else if (capsuleType.equalsIgnoreCase("INCREMENTAL")) {
                // INCREMENTAL: only a wrong recorded answer holds the page. For example, answer B
                // against correct A snaps back, while no answer or an empty correct option lets
                // the user pass.
                if (!TextUtils.isEmpty(userSelectedAns) && !TextUtils.isEmpty(correctAnswer) && !userSelectedAns.equals(correctAnswer)) {
                    ((CapsuleQuizFragment) fragmentAtPosition).showPrompt();
                    viewPagerList.setCurrentItem(position);
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        seekBar.setProgress(viewPagerList.getCurrentItem());
        // The next-button helper returns a two-element array: forward visibility first, finish
        // visibility second.
        btnPrevious.setVisibility(ButtonVisibility.backButtonVisibility(position));
        btnForward.setVisibility(ButtonVisibility.nextButtonVisibility(position, mList.size())[0]);
        endButton.setVisibility(ButtonVisibility.nextButtonVisibility(position, mList.size())[1]);
        // currentPosition still holds the previous page here, so the page being left is paused
        // and, if it is a quiz, its views are hidden before the index moves on.
        Fragment fragmentAtPosition = adapter.getFragmentAtPosition(currentPosition);
        fragmentAtPosition.onPause();
        if (fragmentAtPosition instanceof CapsuleQuizFragment) {
            ((CapsuleQuizFragment) adapter.getFragmentAtPosition(currentPosition)).hideViews();
        }
        currentPosition = position;
        setPosition(viewPagerList.getCurrentItem() + 1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        seekBar.setProgress(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        seekBar.setProgress(0);
    }

    @Override
    public void onClick(View v) {
        if (v == btnForward) {
            viewPagerList.setCurrentItem(viewPagerList.getCurrentItem() + 1, true);
        }
        // Back does nothing on the first page.
        if (v == btnPrevious && viewPagerList.getCurrentItem() != 0) {
            viewPagerList.setCurrentItem(viewPagerList.getCurrentItem() - 1, true);
        }
        if (v == endButton) {
            finishQuiz();
        }
        if (v == btnClose) {
            onBackPressed();
        }
    }

    private void setPosition(int i) {
        tvPosition.setText(String.valueOf(i).concat("/").concat(String.valueOf(mList.size())));
    }

    @Override
    public void onNextClicked(int position) {
        Fragment fragmentAtPosition = adapter.getFragmentAtPosition(viewPagerList.getCurrentItem());
        if (fragmentAtPosition instanceof CapsuleQuizFragment) {
            switch (position) {
                case 0:
                    viewPagerList.setCurrentItem(viewPagerList.getCurrentItem() + 1);
                    break;
                case 1:
                    finishQuiz();
                    break;
            }
        }
    }

    @Override
    public void onCancelClicked(ConstraintLayout clPrompt) {
        // Hides the prompt without changing the page.
        clPrompt.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consume touches so the progress bar cannot be dragged
        return true;
    }

    public void setViewPagerList(VerticalViewPager1 viewPagerList) {
        this.viewPagerList = viewPagerList;
        // A limit equal to the item count keeps every fragment alive while paging.
        viewPagerList.setOffscreenPageLimit(mList.size());
        viewPagerList.addOnPageChangeListener(this);
        // All materials get the same start time, in yyyy-MM-dd HH:mm:ss format, taken once here.
        final Calendar time = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (MeterialUtility materialUtility : meterialUtilityArrayList) {
            materialUtility.setMaterialStartTime(sdf.format(time.getTime()));
        }
    }

    private void submitData() {
        // Both indices are zero-based: on the last of 5 pages, 4 is sent as the reached index and
        // 4 as the final index.
        if (viewPagerList.getCurrentItem() == mList.size() - 1) {
            response = new SubmitResponse(this, mList, meterialUtilityArrayList, mList.size() - 1, mList.size() - 1);
        } else {
            response = new SubmitResponse(this, mList, meterialUtilityArrayList, viewPagerList.getCurrentItem(), mList.size() - 1);
        }
        response.submitDataToServer();
    }

    private void finishQuiz() {
        // ResultActivity is started first; progress is then submitted and this screen closed.
        Intent intent = new Intent(this, ResultActivity.class);
        startActivity(intent);
        submitData();
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @SuppressLint("StaticFieldLeak")
    public class SetAdapter extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = 0; i < mList.size(); i++) {
                // Categories maps the material type to 0 for quiz, 1 for content and 2 for video;
                // any other value adds no page.
                switch (Categories.getMaterialType(mList.get(i).getMaterial_type())) {
                    case Categories.QUIZ:
                        // Quiz pages also receive their index and the total count.
                        adapter.addFragment(CapsuleQuizFragment.newInstance(mList.get(i), i, mList.size()), "");
                        break;
                    case Categories.CONTENT:
                        adapter.addFragment(CapsuleCoISFragment.newInstance(mList.get(i)), "");
                        break;
                    case Categories.VIDEO:
                        adapter.addFragment(CapsuleVideoFragment.newInstance(mList.get(i)), "");
                        break;
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            viewPagerList.setAdapter(adapter);
            // Both counts must be numeric strings, or parseInt throws. When the seen count equals
            // the total, e.g. 5 of 5, viewing restarts at page 0; otherwise, e.g. 2 of 5, the
            // third page (index 2) opens.
            int seenCount = (Integer.parseInt(meterialUtilityArrayList.get(0).getSeen_count()));
            int totalCount = Integer.parseInt(meterialUtilityArrayList.get(0).getTotal_count());
            if (seenCount == totalCount) {
                viewPagerList.setCurrentItem(0, true);
            } else {
                viewPagerList.setCurrentItem(seenCount, true);
            }
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
