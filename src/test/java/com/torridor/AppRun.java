package com.torridor;

import static com.torridor.TestServer.open;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.torridor.newcode.activities.BranchListingScreen;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.torridor.LoginActivity;
import com.torridor.torridor.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a person would (not one of the tests: its name matches none of the test patterns):
 * the server replacement, then SplashActivity under Robolectric, the sign-in form filled in and sent, the
 * branch list (its first branch, or -Dapp.branch=N) when the user has several, and the home screen. Each screen
 * reached is written to target/screens/NN-name.png and its visible texts are printed.
 * mvn -B test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false [-Dapp.user=... -Dapp.password=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    private int shot;

    @Test
    public void run() throws Exception {
        String user = System.getProperty("app.user", "asha@northwind.example");
        String password = System.getProperty("app.password", "asha123");
        System.out.println("Server replacement at " + TestServer.start().baseUrl());

        SplashActivity splash = open(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        show(splash);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        final LoginActivity login = open(LoginActivity.class, shadowOf(splash).getNextStartedActivity());
        show(login);
        ((EditText) login.findViewById(R.id.et_login_id)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        System.out.println("Signing in as " + user);
        login.findViewById(R.id.btn_login).performClick();
        TestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null
                || login.findViewById(R.id.tv_login_error).getVisibility() == View.VISIBLE);
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null) {
            show(login);
            return;
        }
        if (next.getComponent().getClassName().equals(BranchListingScreen.class.getName())) {
            final BranchListingScreen branches = open(BranchListingScreen.class, next);
            show(branches);
            int branch = Integer.parseInt(System.getProperty("app.branch", "0"));
            ((RecyclerView) branches.findViewById(R.id.rv_branch)).findViewHolderForAdapterPosition(branch).itemView.performClick();
            next = shadowOf(branches).getNextStartedActivity();
        }
        final HomeActivity home = open(HomeActivity.class, next);
        TestServer.await(() -> home.findViewById(R.id.pb_home).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        show(home);
    }

    private void show(Activity activity) throws Exception {
        String name = String.format("%02d-%s", ++shot, activity.getClass().getSimpleName());
        File png = new File("target/screens/" + name + ".png");
        Screens.savePng(activity, png);
        System.out.println("== " + name + " (" + png.getPath() + ")");
        for (String text : Screens.visibleTexts(activity)) {
            System.out.println("   " + text);
        }
    }
}
