package com.torridor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.server.ApiCallUtils;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.stubserver.StubServer;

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

    /** Signs in as the app's start does (ApiCallUtils.loginApiCall on the stored credentials). */
    public static void signIn(Context context, String id, String password) throws Exception {
        storeCredentials(context, id, password);
        APIUtility.SESSION = "";
        ApiCallUtils.loginApiCall(context, new WebServices(), DataBase.getInstance(context), false);
        await(() -> !APIUtility.SESSION.isEmpty());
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
