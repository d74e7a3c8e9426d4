/*
 * Drives the capsule course through its real screens: login, branch choice, home, the
 * introduction, the paged CapsuleActivity and the result. setUp starts the test server and clears
 * the static login model, session, preferences and course list, so each test signs in from the
 * login screen. The helpers consume started intents (next), read the current pager page after
 * idling (page) and answer quiz options by 1-based number (choose). Progress is checked where it
 * lands: the local database's pending responses for course "101" must empty, the server's
 * QUIZ_EVALUATE reply must hold the scores, and reopening the introduction must offer resume at
 * the saved page.
 */
package com.torridor.newcode.capsule.activities;

import static com.torridor.TestServer.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.torridor.R;
import com.torridor.Screens;
import com.torridor.TestServer;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.BranchListingScreen;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.capsule.utils.ImageDialog;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.torridor.LoginActivity;
import com.torridor.torridor.SplashActivity;
import com.torridor.utility.LoginUtility;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The capsule course from home (Asha, branch Pune): introduction, its pages (two content items, a video, then two
 * questions of the quiz; its multiple-answer question is left out), the result and the progress sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class CapsuleFlowTest {

    @Before
    public void setUp() throws Exception {
        // Starts the server before the static state is reset, so the login below has a server to
        // reach.
        TestServer.start();
        WebServices.mLoginUtility = new LoginUtility();
        APIUtility.SESSION = "";
        SplashActivity.mPref = null;
        HomeActivity.courseUtilities = new ArrayList<>();
    }

    /**
     * Consumes the next started intent and asserts its target class; a call when nothing was
     * started throws NullPointerException.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Signs Asha in on her first branch, taps the capsule course on home and waits for its pages to load. */
    private static IntroductionActivity openIntro() throws Exception {
        final LoginActivity login = open(LoginActivity.class, new Intent().putExtra("sms_url", ""));
        ((EditText) login.findViewById(R.id.et_login_id)).setText("asha@northwind.example");
        ((EditText) login.findViewById(R.id.et_password)).setText("asha123");
        login.findViewById(R.id.btn_login).performClick();
        // Login is asynchronous; peek waits without consuming, so next can still take the intent.
        TestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Branch row 0 is the account's first branch, which leads on to home.
        BranchListingScreen branches = open(BranchListingScreen.class, next(login, BranchListingScreen.class));
        ((RecyclerView) branches.findViewById(R.id.rv_branch)).findViewHolderForAdapterPosition(0).itemView.performClick();
        final HomeActivity home = open(HomeActivity.class, next(branches, HomeActivity.class));
        // pb_home going GONE is the sign that home has finished loading courses.
        TestServer.await(() -> home.findViewById(R.id.pb_home).getVisibility() == View.GONE);
        // The first course of type CAPSULE is tapped; with none the search runs past the end and
        // throws.
        int row = 0;
        while (!HomeActivity.courseUtilities.get(row).getCourse_type().equals("CAPSULE")) {
            row++;
        }
        ((RecyclerView) home.findViewById(R.id.rv_courses)).findViewHolderForAdapterPosition(row).itemView.performClick();
        final IntroductionActivity intro = open(IntroductionActivity.class, next(home, IntroductionActivity.class));
        // The capsule is ready once its five pages have loaded, matching the 1/5 to 5/5 counter.
        TestServer.await(() -> intro.mCapsuleList.size() == 5);
        return intro;
    }

    /**
     * Taps the given introduction button and waits until CapsuleActivity's pager has an adapter.
     */
    private static CapsuleActivity start(IntroductionActivity intro, int button) throws Exception {
        intro.findViewById(button).performClick();
        final CapsuleActivity capsule = open(CapsuleActivity.class, next(intro, CapsuleActivity.class));
        TestServer.await(() -> capsule.viewPagerList.getAdapter() != null);
        return capsule;
    }

    /** The capsule from its first page (start, or start over when the user has been here before). */
    private static CapsuleActivity openCapsule() throws Exception {
        IntroductionActivity intro = openIntro();
        // Start shows on a first visit; after saved progress only start over leads back to page 1.
        return start(intro, intro.btnIntro.isShown() ? R.id.start : R.id.bt_startover);
    }

    /**
     * Idles first so the pager has committed its fragments, then returns the view of the fragment
     * at the current item.
     */
    private static View page(CapsuleActivity capsule) {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        return capsule.adapter.getFragmentAtPosition(capsule.viewPagerList.getCurrentItem()).getView();
    }

    private static void tap(CapsuleActivity capsule, int id) {
        capsule.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Options are counted from 1, so option n is adapter position n - 1.
     */
    private static void choose(CapsuleActivity capsule, int option) {
        ((RecyclerView) page(capsule).findViewById(R.id.list_answer)).findViewHolderForAdapterPosition(option - 1).itemView.performClick();
    }

    private static String position(CapsuleActivity capsule) {
        return ((TextView) capsule.findViewById(R.id.textPosition)).getText().toString();
    }

    private static boolean shown(CapsuleActivity capsule, int id) {
        return page(capsule).findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The submission counts as sent once the local database holds no pending responses for course
     * "101".
     */
    private static void awaitSent(final Activity activity) throws Exception {
        TestServer.await(() -> DataBase.getInstance(activity).getSubmitResponses("101").isEmpty());
    }

    @Test
    public void theCapsuleFromIntroductionToResult() throws Exception {
        IntroductionActivity intro = openIntro();
        List<String> texts = Screens.visibleTexts(intro);
        assertTrue(texts.toString(), texts.contains("Customer greeting") && texts.contains("Learn it, then check it."));
        // Same choice of button as openCapsule, kept inline to check the introduction's texts
        // first.
        CapsuleActivity capsule = start(intro, intro.btnIntro.isShown() ? R.id.start : R.id.bt_startover);
        assertEquals("1/5", position(capsule));
        assertEquals("Smile", ((TextView) page(capsule).findViewById(R.id.text_capsule_title_cois)).getText().toString());
        page(capsule).findViewById(R.id.image_capsule_cois).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(capsule.getSupportFragmentManager().findFragmentByTag("") instanceof ImageDialog);

        // Two steps forward reach page 3, the video, whose player is the first child of its
        // container.
        tap(capsule, R.id.viewPageForward);
        tap(capsule, R.id.viewPageForward);
        assertEquals("Greeting at the door", ((TextView) page(capsule).findViewById(R.id.text_capsule_title_cois)).getText().toString());
        assertTrue(((ViewGroup) page(capsule).findViewById(R.id.video_view_capsule)).getChildAt(0) instanceof JWPlayerView);
        tap(capsule, R.id.viewPageForward);
        assertEquals("Greet a customer within...", ((TextView) page(capsule).findViewById(R.id.text_capsule_ques)).getText().toString());
        // Option 1 is the right answer to the first question; proceed moves on to the last page,
        // 5/5.
        choose(capsule, 1);
        page(capsule).findViewById(R.id.proceed).performClick();
        assertEquals("5/5", position(capsule));
        // Option 1 on the last question is counted wrong in the result below, and the finish
        // button appears once it is answered.
        choose(capsule, 1);
        assertEquals(View.VISIBLE, capsule.findViewById(R.id.viewPageFinish).getVisibility());
        tap(capsule, R.id.viewPageFinish);

        assertTrue(capsule.isFinishing());
        ResultActivity result = open(ResultActivity.class, next(capsule, ResultActivity.class));
        texts = Screens.visibleTexts(result);
        assertTrue(texts.toString(), texts.contains("Correct answers: 1") && texts.contains("Wrong answers: 1"));
        awaitSent(capsule);
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
        params.add(new BasicNameValuePair("material_id", "220"));
        JSONArray sent = new JSONObject(new WebServices().callServices(params, APIUtility.QUIZ_EVALUATE)).getJSONArray("data");
        // The latest record is last in the data array, and its three fields are joined as "correct
        // wrong percentage" for one comparison.
        JSONObject last = sent.getJSONObject(sent.length() - 1);
        assertEquals("1 1 100", last.getString("correct") + " " + last.getString("wrong") + " " + last.getString("percentage"));
    }

    @Test
    public void aWrongAnswerHoldsTheQuizPageUntilTheRightOne() throws Exception {
        CapsuleActivity capsule = openCapsule();
        tap(capsule, R.id.viewPageForward);
        tap(capsule, R.id.viewPageForward);
        tap(capsule, R.id.viewPageForward);

        choose(capsule, 2);
        assertTrue(shown(capsule, R.id.errorLayout));
        assertFalse(shown(capsule, R.id.correctLayout));
        // Page index 3 is the "4/5" quiz page; a half-way scroll from it after a wrong answer
        // shows the prompt and leaves the counter at 4/5.
        capsule.onPageScrolled(3, 0.5f, 100);
        assertTrue("the swipe on is held with the prompt", shown(capsule, R.id.promptLayout));
        assertEquals("4/5", position(capsule));

        choose(capsule, 1);
        assertTrue(shown(capsule, R.id.correctLayout));
        assertFalse(shown(capsule, R.id.errorLayout) || shown(capsule, R.id.promptLayout));
        // After the right answer the same scroll shows no prompt.
        capsule.onPageScrolled(3, 0.5f, 100);
        assertFalse(shown(capsule, R.id.promptLayout));
        page(capsule).findViewById(R.id.proceed).performClick();
        assertEquals("5/5", position(capsule));
    }

    @Test
    public void progressReachesTheServerAndTheCapsuleResumesThere() throws Exception {
        CapsuleActivity capsule = openCapsule();
        tap(capsule, R.id.viewPageForward);
        tap(capsule, R.id.viewPageForward);
        tap(capsule, R.id.viewPageForward);
        // Three steps forward reach page 4/5; closing there finishes the screen and saves that
        // page as progress.
        tap(capsule, R.id.btnClose);
        assertTrue(capsule.isFinishing());
        awaitSent(capsule);

        IntroductionActivity intro = openIntro();
        // With saved progress the introduction hides start and shows resume and start over; resume
        // lands back on 4/5.
        assertFalse(intro.btnIntro.isShown());
        assertTrue(intro.btnResume.isShown() && intro.btnStartover.isShown());
        assertEquals("4/5", position(start(intro, R.id.btn_resume)));
    }
}
