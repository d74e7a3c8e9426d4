package com.torridor.newcode.capsule.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.newcode.capsule.fragments.CapsuleQuizFragment;

/**
 * Shown when a capsule is finished: how many of its questions were answered correctly and wrongly,
 * as counted by SubmitResponse into CapsuleQuizFragment's counters. Done closes it.
 */
public class ResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capsule_result);
        ((TextView) findViewById(R.id.tv_capsule_correct)).setText(getString(R.string.capsule_correct_answers, CapsuleQuizFragment.correct));
        ((TextView) findViewById(R.id.tv_capsule_incorrect)).setText(getString(R.string.capsule_wrong_answers, CapsuleQuizFragment.incorrect));
        findViewById(R.id.btn_capsule_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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
        return getString(R.string.capsule_result);
    }
}
