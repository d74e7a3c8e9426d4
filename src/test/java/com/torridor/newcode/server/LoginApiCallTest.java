/*
 * Exercises sign-in and two follow-up requests against the local test server under Robolectric.
 * setUp starts the server and resets the static login object and session token before every test.
 * signIn stores the credentials, starts the login call and waits until the session token is no
 * longer empty. The course-tree test and the quiz test both depend on that token. The
 * wrong-password test skips signIn and drives GenericApiCall directly, reading the outcome from
 * its listener.
 */
package com.torridor.newcode.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.torridor.TestServer;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.LoginUtility;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LoginApiCallTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TestServer.start();
        // A fresh LoginUtility means the user and branch ids asserted later can only come from
        // this test's own login.
        WebServices.mLoginUtility = new LoginUtility();
        // This must be reset to empty because signIn's wait ends as soon as SESSION is non-empty.
        // A token left over from an earlier test would end that wait before the new login had
        // finished.
        APIUtility.SESSION = "";
    }

    private void signIn(String id, String password) throws Exception {
        TestServer.storeCredentials(context, id, password);
        ApiCallUtils.loginApiCall(context, new WebServices(), DataBase.getInstance(context), false);
        TestServer.await(() -> !APIUtility.SESSION.isEmpty());
    }

    @Test
    public void signInFillsTheLoginDataAndTheCourseTree() throws Exception {
        signIn("ravi@northwind.example", "ravi456");

        assertEquals("102", WebServices.mLoginUtility.getUser_id());
        assertEquals("11", WebServices.mLoginUtility.getBranch_id());
        // The account's course tree has two courses, and both are filled: the first is read down
        // to a material, and the second only has to have modules.
        assertEquals(2, HomeActivity.courseUtilities.size());
        CourseUtility course = HomeActivity.courseUtilities.get(0);
        assertEquals("41", course.getCourse_id());
        // The chain reads course 0, then its first module, then that module's first material, and
        // the course name is taken from the material.
        assertEquals("Safety Basics", course.getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList().get(0).getCourse_name());
        assertFalse(HomeActivity.courseUtilities.get(1).getModulesUtilityArrayList().isEmpty());
    }

    @Test
    public void aWrongPasswordReachesOnErrorWithTheServersMessage() throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("email", "ravi@northwind.example"));
        params.add(new BasicNameValuePair("password", "wrong"));
        // A one-element array lets the anonymous listener write a result from inside the callback.
        // While the value is null, neither callback has run yet.
        final String[] message = new String[1];
        new GenericApiCall(context, APIUtility.LOGIN, params, new BaseApiCall.OnApiCallCompleteListener() {
            @Override
            public void onSuccess(Object response) {
                // A success writes a sentinel, so the wait still ends and the assertion below
                // fails instead of the test hanging.
                message[0] = "success";
            }

            @Override
            public void onError(ErrorModel error) {
                message[0] = error.getErrorDescription();
            }
        }).execute();
        TestServer.await(() -> message[0] != null);

        assertEquals("The email or password is not correct.", message[0]);
    }

    @Test
    public void theQuizParserReadsTheServersQuiz() throws Exception {
        signIn("ravi@northwind.example", "ravi456");
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", "102"));
        // The session token obtained by signIn is sent with the quiz request.
        params.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
        params.add(new BasicNameValuePair("material_id", "204"));
        WebServices webServices = new WebServices();
        // callServices returns the raw reply string on this thread, so it can be checked and
        // parsed straight away.
        String reply = webServices.callServices(params, APIUtility.QUIZ_DETAILS);

        assertTrue(webServices.isValid(reply));
        // parseQuiz must hand back the reply it was given. It also fills the static
        // questionUtility that the next line counts.
        assertEquals(reply, webServices.parseQuiz(reply));
        assertEquals(3, WebServices.questionUtility.getData_utils().size());
    }
}
