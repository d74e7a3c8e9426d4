package com.torridor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.server.ApiCallUtils;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.LoginUtility;

import com.torridor.newcode.utils.APIUtility;
import com.torridor.stubserver.StubServer;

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

    /** Signs in, then on branchId as a tap on the branch list does, and returns the loaded home screen. */
    public static HomeActivity home(String id, String password, String branchId) throws Exception {
        start();
        DialogUtils.dialog = null; // a dialog of an earlier test's screens
        Context context = RuntimeEnvironment.getApplication();
        storeCredentials(context, id, password);
        WebServices.mLoginUtility = new LoginUtility();
        APIUtility.SESSION = "";
        ApiCallUtils.loginApiCall(context, new WebServices(), DataBase.getInstance(context), false);
        await(() -> !APIUtility.SESSION.isEmpty());
        WebServices.mLoginUtility.setBranch_id(branchId);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("loginscreen", "login").putExtra("sms_url", "")).setup().get();
        await(() -> home.findViewById(R.id.pb_home).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }
}
