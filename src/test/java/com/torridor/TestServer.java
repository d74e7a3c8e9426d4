package com.torridor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.server.ApiCallUtils;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.stubserver.StubServer;
import com.torridor.torridor.LoginActivity;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.LoginUtility;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Starts the server replacement once for the test run and points the app at it. */
public final class TestServer {

    private static StubServer server;

    public static StubServer start() throws Exception {
        if (server == null) {
            server = new StubServer(0);
            server.start();
        }
        APIUtility.setServerUrl(server.baseUrl());
        return server;
    }

    /** Stores the credentials as the sign-in form does. */
    public static void storeCredentials(Context context, String id, String password) {
        context.getSharedPreferences("prefdata", Context.MODE_PRIVATE).edit()
                .putString("id", id).putString("password", password).commit();
    }

    /** Signs in as the app's start does (ApiCallUtils.loginApiCall on the stored credentials, first branch). */
    public static void signIn(Context context, String id, String password) throws Exception {
        DialogUtils.dialog = null; // a dialog of an earlier test's screens
        storeCredentials(context, id, password);
        WebServices.mLoginUtility = new LoginUtility();
        APIUtility.SESSION = "";
        ApiCallUtils.loginApiCall(context, new WebServices(), DataBase.getInstance(context), false);
        await(() -> !APIUtility.SESSION.isEmpty());
    }

    /** Signs the user in, and returns the home screen with the courses. */
    public static HomeActivity home(String id, String password) throws Exception {
        signIn(RuntimeEnvironment.getApplication(), id, password);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("sms_url", "")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Signs in, then on branchId as a tap on the branch list does, and returns the loaded home screen. */
    public static HomeActivity home(String id, String password, String branchId) throws Exception {
        start();
        signIn(RuntimeEnvironment.getApplication(), id, password);
        WebServices.mLoginUtility.setBranch_id(branchId);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("loginscreen", "login").putExtra("sms_url", "")).setup().get();
        await(() -> home.findViewById(R.id.pb_home).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Signs a one-branch user in through the sign-in form and opens the home screen it starts. */
    public static HomeActivity signIn(String id, String password) throws Exception {
        start();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("sms_url", "")).setup().get();
        ((EditText) login.findViewById(R.id.et_login_id)).setText(id);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Starts a screen with the intent the app sent, as Android does, and lets it settle. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper until done is true (background work lands there), for at most ten seconds. */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
