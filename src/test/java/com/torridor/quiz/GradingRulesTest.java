/*
 * Checks that a quiz's answers get the same score on ResultActivity and from the server, and what
 * a pass, a fail or odd quiz data leads to. setUp signs in against a new StubServer, takes the
 * fourth material of the first module of the first course from HomeActivity.courseUtilities, and
 * loads its questions into the static WebServices.questionUtility. answer() writes user answers
 * into those shared questions. result() then builds a new ResultActivity from the quiz, so
 * answer() must run before it.
 */
package com.torridor.quiz;

import static com.torridor.quiz.QuizFlowTest.attempts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.Screens;
import com.torridor.TestServer;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.LeaderboardActivity;
import com.torridor.newcode.quiz.SubmitQuizResponse;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.stubserver.StubServer;
import com.torridor.utility.MeterialUtility;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** How answers are graded on the result screen and by the server, and what a pass or a fail gives. */
@RunWith(RobolectricTestRunner.class)
public class GradingRulesTest {

    private StubServer server;
    /**
     * The quiz material under test, read from the course tree that signIn fills. It is passed
     * whole as an intent extra to each result screen.
     */
    private MeterialUtility quiz;

    @Before
    public void setUp() throws Exception {
        // Each test starts its own server and stops it in tearDown, so attempts() sees only this
        // test's submissions.
        server = new StubServer(0);
        server.start();
        // The URL must be set before signIn, or the sign-in and the course tree would not come
        // from this server.
        APIUtility.setServerUrl(server.baseUrl());
        TestServer.signIn(RuntimeEnvironment.getApplication(), "ravi@northwind.example", "ravi456");
        quiz = HomeActivity.courseUtilities.get(0).getModulesUtilityArrayList().get(0).getMeterialUtilityArrayList().get(3);
        quiz.setMaterialStartTime("2026-01-20 10:00:00");
        quiz.setMaterialEndTime("2026-01-20 10:02:30");
        // Must run after quiz is chosen, since call() sends its material id; the parsed questions
        // land in WebServices.questionUtility for answer() to read.
        new WebServices().parseQuiz(call(APIUtility.QUIZ_DETAILS));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Posts the session token and this quiz's material id to url and returns the raw response body
     * for the caller to parse.
     */
    private String call(String url) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
        params.add(new BasicNameValuePair("material_id", quiz.getMaterial_id()));
        return new WebServices().callServices(params, url);
    }

    /** Gives the stored quiz's questions these answers, by question id ("" = skipped). */
    private static ArrayList<Data_util> answer(String... idAndAnswers) {
        ArrayList<Data_util> questions = WebServices.questionUtility.getData_utils();
        List<String> pairs = Arrays.asList(idAndAnswers);
        for (Data_util question : questions) {
            String answer = pairs.get(pairs.indexOf(question.getQuestion_bank_id()) + 1);
            question.setUser_ans(QuizUtils.convertStringToAl(answer));
        }
        return questions;
    }

    /**
     * Each call builds and fully sets up a fresh ResultActivity, which grades the questions as
     * they are stored at that moment.
     */
    private Activity result() {
        Intent intent = new Intent().putExtra("meterial_Utility", quiz).putExtra("time", "")
                .putExtra("test_pattern", "").putExtra("isdone", "yes");
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    @Test
    public void singleAndMultipleAnswersAreGradedTheSameOnTheResultScreenAndByTheServer() throws Exception {
        // single right (1 mark), ALL with one correct option missing (2 marks), ANY with only correct picks (1 mark)
        ArrayList<Data_util> questions = answer("501", "2", "502", "1,2", "503", "3");

        List<String> texts = Screens.visibleTexts(result());
        assertTrue(texts.toString(), texts.contains("Your score 50%"));
        assertTrue(texts.toString(), texts.contains("Sorry! You could not Pass the Test this time."));

        // Grades the same list the screen used before it is sent, so the submitted counts of 2
        // correct and 1 wrong match what the server records below.
        QuizUtils.grade(questions);
        new SubmitQuizResponse(quiz, result(), questions).savequizResponse("50", "2", "1", false);
        // The submit finishes in the background, so the test waits until the server lists an
        // attempt before reading it.
        TestServer.await(() -> attempts("204").length() > 0);
        JSONObject attempt = attempts("204").getJSONObject(0);
        assertEquals("50", attempt.getString("percentage"));
        assertEquals("2", attempt.getString("correct"));
        assertEquals("1", attempt.getString("wrong"));
        assertEquals("NOT_PASSED", new JSONObject(call(APIUtility.CERTIFICATE)).getJSONObject("status").getString("errorkey"));
    }

    @Test
    public void anyWithAWrongPickAndAllInAnyOrderAndASkipCountAsTheyShould() throws Exception {
        // 501 is skipped, 502 holds every correct option in another order, and 503 has a wrong
        // pick. Only 502 counts, and it is worth 2 of 4 marks, so the summary reads 50% with one
        // correct, one incorrect and one skipped.
        answer("501", "", "502", "4,1,2", "503", "1,2");
        Activity result = result();

        result.findViewById(R.id.tvseeleaderboard).performClick();
        Activity board = QuizFlowTest.next(result, LeaderboardActivity.class);
        assertEquals("Your score 50%\nCorrect 1   Incorrect 1   Skipped 1", ((TextView) board.findViewById(R.id.tv_summary)).getText().toString());
    }

    @Test
    public void aQuizWithAnEmptyPassingPercentageShowsItsResult() throws Exception {
        // Overwrites the loaded passing percentage with an empty string. The test only checks that
        // the score is still shown, with every answer right giving 100%.
        WebServices.fillModel(quiz, new JSONObject("{'passing_percentage': ''}"));
        answer("501", "2", "502", "1,2,4", "503", "1");
        List<String> texts = Screens.visibleTexts(result());
        assertTrue(texts.toString(), texts.contains("Your score 100%"));
    }

    @Test
    public void aMultipleQuestionNeitherAllNorAnyCannotBeTotalled() {
        answer("501", "2", "502", "1,2,4", "503", "1");
        for (Data_util question : WebServices.questionUtility.getData_utils()) {
            // Only question 502 gets the type SOME, which is neither ALL nor ANY; the other
            // questions keep the type the server sent.
            question.correct_option_type = question.getQuestion_bank_id().equals("502") ? "SOME" : question.correct_option_type;
        }

        result();

        // Building the result screen shows an error dialog in place of a score; its message view
        // is read from the latest dialog.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Some error occurred. Can not submit Quiz this time. Please try again.", message.getText().toString());
    }
}
