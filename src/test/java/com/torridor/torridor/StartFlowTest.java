/*
 * Drives the app's start: the splash timer, the sign-in form, choosing among several branches, the
 * home screen's courses and logout from the branch screen. setUp clears the static sign-in state,
 * so no test inherits another's session, stored id or course list. signIn() fills the form and
 * waits for either an error or a started screen, and next() pops that screen's intent without
 * opening it, so tests can check its extras first.
 */
package com.torridor.torridor;

import static com.torridor.TestServer.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.torridor.R;
import com.torridor.Screens;
import com.torridor.TestServer;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.activities.BranchListingScreen;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.models.BranchModel;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.utility.LoginUtility;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The start of the app: splash, sign-in form, branch choice, home screen and logout, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Before
    public void setUp() throws Exception {
        // Unlike the quiz tests, the server is started here through TestServer and never stopped
        // in this class.
        TestServer.start();
        // These fields are static, so they are reset for each test: a new login object, no session
        // token, no loaded preferences and an empty course list.
        WebServices.mLoginUtility = new LoginUtility();
        APIUtility.SESSION = "";
        SplashActivity.mPref = null;
        HomeActivity.courseUtilities = new ArrayList<>();
    }

    /** Fills and sends the sign-in form; returns once the form has a message or has started the next screen. */
    private static void signIn(final LoginActivity login, String id, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_login_id)).setText(id);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // Sign-in ends either with a started screen or with the error view shown. The wait uses
        // peek, so next() can still pop the started intent.
        login.findViewById(R.id.btn_login).performClick();
        TestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null
                || login.findViewById(R.id.tv_login_error).getVisibility() == View.VISIBLE);
    }

    private static LoginActivity openLogin() {
        // Opens the sign-in form directly, without the splash.
        return open(LoginActivity.class, new Intent().putExtra("sms_url", ""));
    }

    /**
     * Pops the next started intent and checks its target without opening it or waiting; callers
     * first wait through signIn or TestServer.await.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void splashThenSignInShowsHomeWithTheUsersCourses() throws Exception {
        SplashActivity splash = open(SplashActivity.class, new Intent());
        // Moves the main looper two seconds ahead so the splash's timed step runs; the splash has
        // then finished and started the sign-in screen.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        LoginActivity login = open(LoginActivity.class, next(splash, LoginActivity.class));

        signIn(login, "ravi@northwind.example", "ravi456");

        // A successful sign-in stores the entered id in the preferences.
        assertEquals("ravi@northwind.example", SplashActivity.mPref.getString("id", ""));
        HomeActivity home = open(HomeActivity.class, next(login, HomeActivity.class));
        List<String> texts = Screens.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("Hi, Ravi"));
        assertTrue(texts.toString(), texts.contains("Safety Basics"));
        assertTrue(texts.toString(), texts.contains("Product Knowledge"));
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.rv_courses)).getAdapter().getItemCount());
    }

    @Test
    public void aUserWithTwoBranchesChoosesOneAndSeesItsCourses() throws Exception {
        LoginActivity login = openLogin();
        signIn(login, "asha@northwind.example", "asha123");
        // An account with two branches goes to the branch list, which gets both branches as the
        // branch_list extra.
        Intent toBranches = next(login, BranchListingScreen.class);
        assertEquals(2, ((ArrayList<?>) toBranches.getSerializableExtra("branch_list")).size());
        BranchListingScreen branches = open(BranchListingScreen.class, toBranches);

        RecyclerView list = branches.findViewById(R.id.rv_branch);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Clicking the second row makes branch 12 the login's branch.
        assertEquals("12", WebServices.mLoginUtility.getBranch_id());
        final HomeActivity home = open(HomeActivity.class, next(branches, HomeActivity.class));
        // Home loads the branch's courses in the background; the test waits for the progress bar
        // to go, then runs the looper so the list is drawn.
        TestServer.await(() -> home.findViewById(R.id.pb_home).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = Screens.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("Mumbai Induction"));
        assertFalse(texts.toString(), texts.contains("Safety Basics"));
        assertEquals("Mumbai", home.getTitle().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aBranchRowShowsANameOnlyForABranchThatHasOne() throws Exception {
        LoginActivity login = openLogin();
        signIn(login, "asha@northwind.example", "asha123");
        Intent toBranches = next(login, BranchListingScreen.class);
        ArrayList<BranchModel> models = (ArrayList<BranchModel>) toBranches.getSerializableExtra("branch_list");
        // A branch with id 118 and a name is put first, so the server's two branches move to
        // positions 1 and 2.
        models.add(0, WebServices.fillModel(new BranchModel(), new JSONObject().put("branch_id", "118").put("branch_name", "Nashik")));
        RecyclerView list = open(BranchListingScreen.class, toBranches.putExtra("branch_list", models)).findViewById(R.id.rv_branch);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tv_branch).getVisibility());

        // Rebinding the named row's holder to a branch without a name must hide the name view
        // again, not keep the earlier visibility.
        list.getAdapter().onBindViewHolder(row, 1); // the row reused for Pune
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tv_branch).getVisibility());
    }

    @Test
    public void aWrongPasswordStaysOnTheFormWithTheServersMessage() throws Exception {
        LoginActivity login = openLogin();

        signIn(login, "ravi@northwind.example", "wrong");

        // A failed sign-in starts no screen, keeps the form open, shows the server's message and
        // stores no id.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertTrue(Screens.visibleTexts(login).contains("The email or password is not correct."));
        assertEquals("", SplashActivity.mPref.getString("id", ""));
    }

    @Test
    public void logoutFromTheBranchScreenReturnsToSignIn() throws Exception {
        LoginActivity login = openLogin();
        signIn(login, "asha@northwind.example", "asha123");
        final BranchListingScreen branches = open(BranchListingScreen.class, next(login, BranchListingScreen.class));
        // The token is kept before logout so the server can be asked afterwards whether it still
        // accepts it.
        String session = APIUtility.SESSION;

        branches.findViewById(R.id.iv_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok_btn).performClick();
        TestServer.await(() -> shadowOf(branches).peekNextStartedActivity() != null);

        Intent toLogin = next(branches, LoginActivity.class);
        // CLEAR_TASK is set on the intent, so the screens of the old session are dropped from the
        // task.
        assertTrue((toLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(branches.isFinishing());
        assertFalse(SplashActivity.mPref.contains("id"));
        assertTrue(HomeActivity.courseUtilities.isEmpty());
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("session_token", session));
        WebServices webServices = new WebServices();
        // Asks GET_SESSION_TIME with the old token; isValid returns false once the server has
        // ended the session.
        assertFalse("the server ended the session", webServices.isValid(webServices.callServices(params, APIUtility.GET_SESSION_TIME)));
        assertTrue(Screens.visibleTexts(open(LoginActivity.class, toLogin)).contains("[Email or phone]"));
    }
}
