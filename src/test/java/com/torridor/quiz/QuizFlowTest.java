/*
 * Takes quizzes through the app's screens: a module screen opened from the signed-in course tree,
 * a material row, an About screen, the question screen, then the result, review or leaderboard
 * that follows. next() follows each started activity, and attempts() reads back what the server
 * recorded for a material. The static helpers are also used by the grading and flowing-course
 * tests. They depend on HomeActivity.courseUtilities, which each sign-in refills, and on
 * WebServices.questionUtility, which holds the questions of the quiz last loaded.
 */
package com.torridor.quiz;

import static com.torridor.TestServer.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.Screens;
import com.torridor.TestServer;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.LeaderboardActivity;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.video_quiz.AboutVideoQuizActivity;
import com.torridor.video_quiz.VideoQuizActivity;
import com.torridor.stubserver.StubServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Quizzes taken from a module as a user takes them, each test against a fresh server replacement. */
@RunWith(RobolectricTestRunner.class)
public class QuizFlowTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0);
        server.start();
        APIUtility.setServerUrl(server.baseUrl());
        TestServer.signIn(RuntimeEnvironment.getApplication(), "ravi@northwind.example", "ravi456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits until activity has started another screen, pops that intent, checks it targets
     * expected and opens it. The wait uses peek so the intent stays queued, and get then removes
     * it, so a later call sees the next started screen.
     */
    static <T extends Activity> T next(final Activity activity, Class<T> expected) throws Exception {
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(expected, intent);
    }

    /** The module screen of the signed-in user's course (index) and module, as the app opens it. */
    static ModuleActivity module(int course, String moduleId) {
        return open(ModuleActivity.class, new Intent().putExtra("course", HomeActivity.courseUtilities.get(course)).putExtra("mod_id", moduleId));
    }

    /**
     * Measures and lays out the list by hand so the view holder for position exists;
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, and
     * itemView would then throw.
     */
    static View row(ModuleActivity module, int position) {
        RecyclerView list = module.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Answers every question of the quiz screen, right or wrong, and submits; returns the screen that follows. */
    static <T extends Activity> T answerAll(MainActivity quiz, boolean right, Class<T> then) throws Exception {
        return answerAll(quiz, right, 0, then);
    }

    /** As answerAll, leaving the first blank questions unanswered. */
    static <T extends Activity> T answerAll(MainActivity quiz, boolean right, int blank, Class<T> then) throws Exception {
        // Iterates over a copy, so changes the quiz screen makes to its questions list while the
        // clicks run cannot break the loop.
        for (Data_util question : new ArrayList<>(quiz.questions)) {
            List<String> correct = QuizUtils.convertStringToAl(question.getCorrect_option());
            RadioGroup options = quiz.findViewById(R.id.rg_options);
            // Questions at an index below blank are left unchecked. For example, blank = 1 skips
            // only the first question.
            boolean answered = quiz.questions.indexOf(question) >= blank;
            for (int i = 0, picked = 0; answered && i < options.getChildCount(); i++) {
                CompoundButton option = (CompoundButton) options.getChildAt(i);
                boolean isCorrect = correct.contains(option.getTag());
                // With right, every option whose tag is in the correct list is checked. Otherwise
                // only the first incorrect option is checked: picked rises only past an incorrect
                // option, so picked++ == 0 holds once. With tags 1 to 4 and correct "2", a wrong
                // run checks option 1 alone.
                if (right ? isCorrect : !isCorrect && picked++ == 0) {
                    option.setChecked(true);
                }
            }
            // Next is pressed for skipped questions too, and pressing it after the last question
            // makes the quiz start the then screen.
            quiz.findViewById(R.id.next_btn).performClick();
        }
        return next(quiz, then);
    }

    /** The signed-in user's attempts on a material as the server recorded them. */
    static JSONArray attempts(String materialId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
        params.add(new BasicNameValuePair("material_id", materialId));
        return new JSONObject(new WebServices().callServices(params, APIUtility.QUIZ_EVALUATE)).getJSONArray("data");
    }

    static ResultActivity takeSafetyQuiz(boolean right) throws Exception {
        return takeSafetyQuiz(right, 0);
    }

    /**
     * Opens the fourth row of module 31 in the first course, checks the About text, starts the
     * quiz and answers it. It returns only once the server lists an attempt on material 204, so
     * callers can read it at once.
     */
    static ResultActivity takeSafetyQuiz(boolean right, int blank) throws Exception {
        ModuleActivity module = module(0, "31");
        row(module, 3).performClick();
        AboutQuiz_Activity about = next(module, AboutQuiz_Activity.class);
        assertTrue(Screens.visibleTexts(about).contains("Three questions on safety."));
        about.findViewById(R.id.start_ques_ll).performClick();
        ResultActivity result = answerAll(next(about, MainActivity.class), right, blank, ResultActivity.class);
        TestServer.await(() -> attempts("204").length() > 0);
        return result;
    }

    @Test
    public void aQuizFromTheModuleIsTakenAndTheServerScoresAndRecordsIt() throws Exception {
        // Three questions all right give 4/4 marks. After this one attempt, the in-memory course
        // tree already shows 2 attempts left without a new sign-in.
        ResultActivity result = takeSafetyQuiz(true);

        List<String> texts = Screens.visibleTexts(result);
        assertTrue(texts.toString(), texts.contains("Your score 100%"));
        assertTrue(texts.toString(), texts.contains("Marks 4/4 : Pass"));
        assertFalse("an ordinary quiz offers no Retake", result.findViewById(R.id.btn_retake).isShown());
        JSONObject attempt = attempts("204").getJSONObject(0);
        assertEquals("100", attempt.getString("percentage"));
        assertEquals("3", attempt.getString("correct"));
        assertEquals("2", HomeActivity.courseUtilities.get(0).getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList().get(3).getRemainingAttempt());
    }

    @Test
    public void theAnswersAreReviewedOneByOneFromTheResult() throws Exception {
        // The first question is left blank and the other two are answered wrongly, so the review
        // opens on a skipped question as 1/3.
        ResultActivity result = takeSafetyQuiz(false, 1);
        result.findViewById(R.id.tvviewanswer_ll).performClick();
        ResultAssignment review = next(result, ResultAssignment.class);

        List<String> texts = Screens.visibleTexts(review);
        assertTrue(texts.toString(), texts.contains("1/3 ANSWER") && texts.contains("Skiped Question"));
        for (Data_util question : WebServices.questionUtility.getData_utils()) {
            // The first stored question is the one left blank, so only it should read as skipped;
            // the others read as answered incorrectly.
            assertTrue(Screens.visibleTexts(review).contains(question == WebServices.questionUtility.getData_utils().get(0)
                    ? "Skiped Question" : "Answered Incorrectly"));
            assertTrue(Screens.visibleTexts(review).contains("Correct Ans - " + question.getCorrect_option()));
            // The fourth option row is hidden exactly when the question has no fourth option.
            assertEquals(question.getOption4().isEmpty(), !review.findViewById(R.id.l4).isShown());
            review.findViewById(R.id.next_btn).performClick();
        }
        // Pressing next on the last question returns to the result screen.
        next(review, ResultActivity.class);
    }

    /** A skipped single-answer question shows its correct option in green, and one with no stored answer reads as skipped. */
    @Test
    public void aSkippedSingleAnswerQuestionIsReviewedAsSkipped() throws Exception {
        ResultActivity result = takeSafetyQuiz(false);
        List<Data_util> questions = WebServices.questionUtility.getData_utils();
        int single = 0;
        // Finds the first question of type SINGLE; the quiz must have one, or get() runs past the
        // end of the list.
        while (!questions.get(single).getQuestion_type().equals("SINGLE")) {
            single++;
        }
        // Sets the skip by hand on top of the wrong answers the quiz run stored.
        questions.get(single).setUser_ans(new ArrayList<>(Arrays.asList(""))); // as the quiz stores a skip
        questions.get(single).setOpt1clicked(0);
        result.findViewById(R.id.tvviewanswer_ll).performClick();
        ResultAssignment review = next(result, ResultAssignment.class);
        // The review opens on the first question, so pressing next single times reaches the chosen
        // one.
        for (int i = 0; i < single; i++) {
            review.findViewById(R.id.next_btn).performClick();
        }
        assertEquals(android.graphics.Color.WHITE, ((TextView) review.findViewById(R.id.option2)).getCurrentTextColor());

        // Clearing the stored answers gives the second case. The screen reads it only when it
        // shows the question again, so the test moves one question away and back. Next is used for
        // the first question, since it has no question before it.
        questions.get(single).getUser_ans().clear();
        int away = single == 0 ? R.id.next_btn : R.id.previous_btn;
        review.findViewById(away).performClick();
        review.findViewById(away == R.id.next_btn ? R.id.previous_btn : R.id.next_btn).performClick();
        assertTrue(Screens.visibleTexts(review).contains("Skiped Question"));
    }

    @Test
    public void theLeaderboardRanksTheRecordedAttempts() throws Exception {
        ResultActivity result = takeSafetyQuiz(true);
        result.findViewById(R.id.tvseeleaderboard).performClick();
        LeaderboardActivity board = next(result, LeaderboardActivity.class);

        ListView list = board.findViewById(R.id.list_leaderboard);
        // The server holds only the one attempt this test made, so the board has exactly one row.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1.  Ravi   100%", list.getAdapter().getItem(0));
    }

    /** Sends attempts as SubmitData does, then signs in again so the course tree has the server's attempts left. */
    static void submitAttempts(String materialId, int count) throws Exception {
        for (int i = 0; i < count; i++) {
            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
            params.add(new BasicNameValuePair("material_id", materialId));
            params.add(new BasicNameValuePair("percentage", "0"));
            new WebServices().callServices(params, APIUtility.SUBMIT_RESPONSE);
        }
        TestServer.signIn(RuntimeEnvironment.getApplication(), WebServices.mLoginUtility.getEmail(), "ravi456");
    }

    /** The message of the dialog the app shows once its call is answered (not the progress dialog). */
    static String awaitDialog() throws Exception {
        // A ProgressDialog shows while the call runs, so the wait lasts until the latest dialog is
        // a different, non-null one. The message view read from it must exist, or the cast result
        // is null and getText throws.
        TestServer.await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog() != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aQuizWithNoAttemptsLeftSaysSoAndDoesNotOpen() throws Exception {
        // One attempt leaves 2, so three submitted attempts use up all the attempts on material
        // 204.
        submitAttempts("204", 3);
        ModuleActivity module = module(0, "31");
        row(module, 3).performClick();
        // Runs the main looper so the toast the click posts is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("You have exceeded the allowed number of Attempts!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(module).getNextStartedActivity());
    }

    @Test
    public void theQuizRowShowsThePublishedResultItsCoinsAndTheLeaderboard() throws Exception {
        takeSafetyQuiz(true);
        // The first completed attempt earns the coins toast.
        assertEquals("You have earned 20 coins", ShadowToast.getTextOfLatestToast());
        // Signs in again so the row shows the coins the server credited, not the in-memory values.
        TestServer.signIn(RuntimeEnvironment.getApplication(), "ravi@northwind.example", "ravi456");
        ModuleActivity module = module(0, "31");
        View row = row(module, 3);
        assertEquals("credited by the server", "20/20 coins earned", ((TextView) row.findViewById(R.id.tv_points)).getText().toString());

        row.findViewById(R.id.tv_show_result).performClick();
        assertEquals("Safety quiz\n\nYour result: 100 / 100", awaitDialog());
        row.findViewById(R.id.tv_view_leaderboard).performClick();
        ListView list = next(module, LeaderboardActivity.class).findViewById(R.id.list_leaderboard);
        assertEquals("1.  Ravi   100%", list.getAdapter().getItem(0));

        // Clears the recorded toasts, so a null below means the second attempt showed no toast at
        // all.
        ShadowToast.reset();
        takeSafetyQuiz(true);
        assertNull("no coins again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoQuizIsTakenAndShowsItsResultByTopicThenItsHistory() throws Exception {
        // The video quiz is the first row of module 33 in the second course, recorded as material
        // 211.
        ModuleActivity module = module(1, "33");
        row(module, 0).performClick();
        AboutVideoQuizActivity about = next(module, AboutVideoQuizActivity.class);
        about.findViewById(R.id.start_ques_ll).performClick();
        VerticalQuizResultActivity result = answerAll(next(about, VideoQuizActivity.class), true, VerticalQuizResultActivity.class);
        assertTrue(Screens.visibleTexts(result).contains("Topic : Demo  1/1\nTopic : Design  1/1"));
        // The quiz was answered on screen, so the test waits for the server to record the attempt
        // before asking for the row's result.
        TestServer.await(() -> attempts("211").length() > 0);

        row(module, 0).findViewById(R.id.tv_show_result).performClick();
        assertTrue(awaitDialog().endsWith(": 100%, 2 right, 0 wrong"));
        // One more attempt is submitted, and the module is reopened because signIn replaced the
        // course tree the old screen held. The row then shows a dialog about the attempt and
        // starts no quiz.
        submitAttempts("211", 1);
        module = module(1, "33");
        row(module, 0).performClick();
        assertTrue(awaitDialog().contains("Demo video quiz, attempt 2"));
        assertNull(shadowOf(module).getNextStartedActivity());
    }

    @Test
    public void aPromotionLinkOpensTheQuizAsADialog() throws Exception {
        ModuleActivity module = module(0, "31");
        // Builds a link relative to the server's base URL with cid, mid and promotion=YES; the app
        // opens the quiz with mid 204 as SingleQuiz_Dialog, and the attempt is recorded under 204.
        Utils.getMaterialFromDeepLinkUrl(module, server.baseUrl() + "../files/page.html?cid=41&mid=204&promotion=YES", DataBase.getInstance(module), MixPanelManager.getInstance());
        ResultActivity result = answerAll(next(module, SingleQuiz_Dialog.class), true, ResultActivity.class);

        assertTrue(Screens.visibleTexts(result).contains("Your score 100%"));
        TestServer.await(() -> attempts("204").length() > 0);
        assertEquals("100", attempts("204").getJSONObject(0).getString("percentage"));
    }
}
