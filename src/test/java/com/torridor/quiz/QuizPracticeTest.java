/*
 * Runs the flowing course of a second account, module 50 of the first course: row 0 is a learning
 * quiz on material 230 and row 1 a final check on material 231 that gives a certificate. answer()
 * drives one page of the learning quiz through its option list and prompt dialog. finalCheck()
 * reuses the QuizFlowTest helpers and waits for a new attempt, certificate() reads the PDF the
 * viewer was handed, and status() reads the row's progress text.
 */
package com.torridor.quiz;

import static com.torridor.quiz.QuizFlowTest.next;
import static com.torridor.quiz.QuizFlowTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.Screens;
import com.torridor.TestServer;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.activities.StartModuleFlowingCourse;
import com.torridor.newcode.quiz.activities.LearningQuizActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.stubserver.StubServer;
import com.torridor.utility.MeterialUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Nila's flowing course: a learning quiz, then a quiz with a certificate, then the next module. */
@RunWith(RobolectricTestRunner.class)
public class QuizPracticeTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0);
        server.start();
        APIUtility.setServerUrl(server.baseUrl());
        TestServer.signIn(RuntimeEnvironment.getApplication(), "nila@northwind.example", "nila104");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Picks the option numbered answer on the shown page, checks it and goes on from the prompt. */
    private static void answer(LearningQuizActivity quiz, int option) {
        int page = ((ViewPager) quiz.findViewById(R.id.viewpagerFill)).getCurrentItem();
        for (Fragment fragment : quiz.getSupportFragmentManager().getFragments()) {
            // getSerializable returns the stored Integer, so the page is boxed before comparing;
            // fragments with no arguments are skipped.
            if (fragment.getArguments() != null && Integer.valueOf(page).equals(fragment.getArguments().getSerializable("pos"))) {
                RecyclerView options = fragment.getView().findViewById(R.id.recyclerView);
                options.measure(0, 0);
                options.layout(0, 0, 1000, 2000);
                options.findViewHolderForAdapterPosition(option - 1).itemView.findViewById(R.id.textOption).performClick();
            }
        }
        quiz.findViewById(R.id.btnCheck).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment prompt = (DialogFragment) quiz.getSupportFragmentManager().findFragmentByTag("ex");
        prompt.getView().findViewById(R.id.btnPrompt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLearningQuizRepeatsTheMissedQuestionThenThanksAndGoesOn() throws Exception {
        ModuleActivity module = QuizFlowTest.module(0, "50");
        row(module, 0).performClick();
        AboutQuiz_Activity about = next(module, AboutQuiz_Activity.class);
        about.findViewById(R.id.start_ques_ll).performClick();
        LearningQuizActivity quiz = next(about, LearningQuizActivity.class);
        // Three answers for the quiz's pages: the missed question is asked again before the
        // thank-you screen.
        answer(quiz, 2);
        answer(quiz, 1);
        answer(quiz, 2);
        ThankYou_Activity thanks = next(quiz, ThankYou_Activity.class);

        assertTrue(Screens.visibleTexts(thanks).contains("You are not quite there yet.\n\nLet's review the Course to Learn more."));
        // The learning quiz records two attempts on material 230, and the later one, at index 1,
        // scored 100.
        TestServer.await(() -> QuizFlowTest.attempts("230").length() == 2);
        assertEquals("100", QuizFlowTest.attempts("230").getJSONObject(1).getString("percentage"));
        thanks.findViewById(R.id.btn_next).performClick();
        assertTrue(Screens.visibleTexts(next(thanks, AboutQuiz_Activity.class)).contains("Final check"));
    }

    /** Takes the final check from the module's row, the first blank questions left unanswered. */
    private static ResultActivity finalCheck(ModuleActivity module, int blank) throws Exception {
        // The count before the run is kept so the wait below ends on this run's new attempt, not
        // on one already recorded.
        int before = QuizFlowTest.attempts("231").length();
        row(module, 1).performClick();
        AboutQuiz_Activity about = next(module, AboutQuiz_Activity.class);
        about.findViewById(R.id.start_ques_ll).performClick();
        ResultActivity result = QuizFlowTest.answerAll(next(about, MainActivity.class), true, blank, ResultActivity.class);
        TestServer.await(() -> QuizFlowTest.attempts("231").length() > before);
        return result;
    }

    /** The text of the certificate that the result screen shows. */
    private static String certificate(ResultActivity result) throws Exception {
        // Opening the viewer hands it the certificate's file path in the filename extra.
        result.findViewById(R.id.linear5).performClick();
        ViewCertificateActivity certificate = next(result, ViewCertificateActivity.class);
        assertFalse("the viewer read it", certificate.isFinishing());
        // ISO-8859-1 maps each byte to one character, so the PDF's raw text, header included, can
        // be matched with startsWith and contains.
        return new String(Files.readAllBytes(new File(certificate.getIntent().getStringExtra("filename")).toPath()), "ISO-8859-1");
    }

    private static String status(ModuleActivity module) {
        return ((TextView) row(module, 1).findViewById(R.id.tv_progress)).getText().toString();
    }

    @Test
    public void aPassedQuizGivesItsCertificateAndRatingLeadsToTheNextModule() throws Exception {
        // One question left blank still passes, and the certificate shows a score of 50%.
        ResultActivity result = finalCheck(QuizFlowTest.module(0, "50"), 1);
        String pdf = certificate(result);
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("(Nila has completed Final check, score 50%)"));
        // Read without a new sign-in, so the in-memory course tree was updated after the attempt.
        assertEquals("Attempts Left : 2 Passed", status(QuizFlowTest.module(0, "50")));
        result.findViewById(R.id.btn_next_course).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rating dialog is found by the empty tag the result screen adds it with.
        DialogFragment rating = (DialogFragment) result.getSupportFragmentManager().findFragmentByTag("");
        ((android.widget.RatingBar) rating.getView().findViewById(R.id.rb_rating)).setRating(4);
        rating.getView().findViewById(R.id.btn_submit_rating).performClick();
        // The module screen is only checked through its intent, not opened, so the wait and pop
        // are done here in place of next().
        TestServer.await(() -> shadowOf(result).peekNextStartedActivity() != null);
        Intent toModule = shadowOf(result).getNextStartedActivity();
        assertEquals(StartModuleFlowingCourse.class.getName(), toModule.getComponent().getClassName());
        assertEquals("51", toModule.getStringExtra("mod_id"));

        // A second, all-right attempt gives a 100% certificate; this flowing-course result also
        // offers Retake.
        ResultActivity second = finalCheck(QuizFlowTest.module(0, "50"), 0);
        assertTrue(certificate(second).contains("score 100%)"));
        assertTrue("a flowing course's result offers Retake", second.findViewById(R.id.btn_retake).isShown());
        second.findViewById(R.id.btn_retake).performClick();
        AboutQuiz_Activity retake = next(second, AboutQuiz_Activity.class);
        assertEquals("231", ((MeterialUtility) retake.getIntent().getSerializableExtra("meterial_utility")).getMaterial_id());
        assertTrue(second.isFinishing());
        // A fresh sign-in reloads the course tree, so the row shows the server's count of 1
        // attempt left after two attempts.
        TestServer.signIn(RuntimeEnvironment.getApplication(), "nila@northwind.example", "nila104");
        ModuleActivity again = QuizFlowTest.module(0, "50");
        assertEquals("Attempts Left : 1 Passed", status(again));
        row(again, 1).findViewById(R.id.tv_certificate).performClick();
        next(again, ViewCertificateActivity.class);
    }
}
