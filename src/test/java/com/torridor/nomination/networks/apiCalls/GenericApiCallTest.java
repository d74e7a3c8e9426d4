/*
 * Runs GenericApiCall against a JDK HttpServer on a free loopback port and checks which listener
 * callback fires. call sends one form parameter containing a space and an ampersand, waits up to
 * ten seconds for the call, and then idles the main looper before any assertion. The first test's
 * handler echoes the raw request body inside a failure status. This shows both how the body is
 * encoded and that errormsg reaches onError. The second test stops its server before calling, so
 * the connection itself fails.
 */
package com.torridor.nomination.networks.apiCalls;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GenericApiCallTest {

    /**
     * The listener sets these fields. JUnit builds a new instance for each test, so both start as
     * null.
     */
    private Object success;
    private ErrorModel error;

    private void call(String url) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        // "7 & 8" form-encodes to 7+%26+8, which the first test reads back from the echoed body.
        params.add(new BasicNameValuePair("user_id", "7 & 8"));
        GenericApiCall call = new GenericApiCall(RuntimeEnvironment.getApplication(), url, params,
                new BaseApiCall.OnApiCallCompleteListener() {
                    @Override
                    public void onSuccess(Object response) {
                        success = response;
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        error = errorModel;
                    }
                });
        call.execute();
        // get waits at most ten seconds for the call's result and throws if it runs out of time.
        call.get(10, TimeUnit.SECONDS);
        // Idling runs anything the call posted to the main looper, so the listener fields are set
        // before the assertions read them.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void errorEnvelopeReachesOnErrorWithTheServersMessage() throws Exception {
        // Port 0 lets the system choose a free port, which is read back with getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/login", exchange -> {
            // The \A delimiter makes next() return the whole request body as one token.
            String form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            byte[] reply = ("{\"status\":{\"success\":\"false\",\"errorkey\":\"INVALID_LOGIN\",\"errormsg\":\"No user "
                    + form + "\"}}").getBytes("UTF-8");
            // The status is 200, so the failure is signalled only inside the JSON body.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            call("http://127.0.0.1:" + server.getAddress().getPort() + "/login");
        } finally {
            // Stopping in finally releases the port even if call throws.
            server.stop(0);
        }
        assertNull(success);
        assertEquals("No user user_id=7+%26+8", error.getErrorDescription());
    }

    @Test
    public void stoppedServerReachesOnError() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The port is read before the server stops, and after stop(0) nothing listens on it.
        int port = server.getAddress().getPort();
        server.start();
        server.stop(0);
        call("http://127.0.0.1:" + port + "/login");
        assertNull(success);
        // Only the presence of a description is checked, because the message comes from the failed
        // connection, not from a server.
        assertNotNull(error.getErrorDescription());
    }
}
