/*
 * Opens the shared preferences into the static mPref, then posts a runnable that starts
 * LoginActivity after SPLASH_TIME and finishes the splash. onDestroy cancels that runnable if it
 * has not yet run.
 */
package com.torridor.torridor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.torridor.R;

/**
 * The launcher: shows the logo for a moment, opens the "prefdata" preferences that the screens
 * share through mPref, then opens the sign-in screen.
 */
public class SplashActivity extends AppCompatActivity {

    public static SharedPreferences mPref;
    /**
     * Delay in milliseconds: 1.5 seconds.
     */
    private static final long SPLASH_TIME = 1500;

    private final Handler handler = new Handler();
    private final Runnable openLogin = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            // A normal launch carries no deep link, so an empty one is passed.
            intent.putExtra("sms_url", "");
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mPref = getSharedPreferences("prefdata", Context.MODE_PRIVATE);
        handler.postDelayed(openLogin, SPLASH_TIME);
    }

    @Override
    protected void onDestroy() {
        // Without this, leaving the splash within 1.5 seconds would still start LoginActivity
        // afterwards.
        handler.removeCallbacks(openLogin);
        super.onDestroy();
    }
}
