package com.torridor.newcode.capsule.activities;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the capsule screens: each names its toolbar title, and setUpToolbar (called from their
 * onStart) shows it on the action bar, whether the window's or a toolbar set as the action bar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract String getToolbarTitle();

    public void setUpToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getToolbarTitle());
        }
    }
}
