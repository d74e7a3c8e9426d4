package com.torridor.newcode.quiz.activities.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.torridor.newcode.activities.BaseActivity;
import com.torridor.quiz.Data_util;
import com.torridor.quiz.QuizUtils;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

/**
 * Base of the quiz screens started from AboutQuiz_Activity: shows getLayoutId(), binds its views,
 * takes the material from the "meterial_Utility" extra, loads its questions fresh from the stored
 * quiz into list, notes the start time and then calls init().
 */
public abstract class QuizBaseActivity extends BaseActivity {
    protected ArrayList<Data_util> list = new ArrayList<>();
    protected MeterialUtility meterialUtility;
    protected long startTime;

    public abstract int getLayoutId();

    public abstract void init();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            meterialUtility = (MeterialUtility) extras.getSerializable("meterial_Utility");
        }
        if (meterialUtility != null) {
            list = QuizUtils.loadQuestions(this, meterialUtility);
        }
        startTime = System.currentTimeMillis();
        init();
    }
}
