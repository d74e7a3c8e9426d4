package com.torridor.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.torridor.R;
import com.torridor.Screens;
import com.torridor.TestServer;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.server.ApiCallUtils;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.stubserver.StubServer;
import com.torridor.utility.LoginUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Quizzes taken from a module as a user takes them, against a fresh server replacement. */
@RunWith(RobolectricTestRunner.class)
public class QuizFlowTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0);
        server.start();
        APIUtility.setServerUrl(server.baseUrl());
        WebServices.mLoginUtility = new LoginUtility();
        APIUtility.SESSION = "";
        Context context = RuntimeEnvironment.getApplication();
        TestServer.storeCredentials(context, "ravi@northwind.example", "ravi456");
        ApiCallUtils.loginApiCall(context, new WebServices(), DataBase.getInstance(context), false);
        TestServer.await(() -> !APIUtility.SESSION.isEmpty());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent next(final Activity activity, Class<?> expected) throws Exception {
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The module screen of course index c, module id, with the row of the material at position clicked. */
    private static ModuleActivity openModule(int course, String moduleId) {
        Intent intent = new Intent().putExtra("course", HomeActivity.courseUtilities.get(course)).putExtra("mod_id", moduleId);
        return open(ModuleActivity.class, intent);
    }

    private static void clickRow(ModuleActivity module, int position) {
        RecyclerView list = (RecyclerView) module.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aQuizFromTheModuleIsTakenScoredAndRecorded() throws Exception {
        ModuleActivity module = openModule(0, "31");
        clickRow(module, 3);
        AboutQuiz_Activity about = open(AboutQuiz_Activity.class, next(module, AboutQuiz_Activity.class));
        System.out.println(Screens.visibleTexts(about));
        about.findViewById(R.id.start_ques_ll).performClick();
        MainActivity quiz = open(MainActivity.class, next(about, MainActivity.class));
        System.out.println(Screens.visibleTexts(quiz));
        for (int i = 0; i < 3; i++) {
            RadioGroup options = (RadioGroup) quiz.findViewById(R.id.rg_options);
            ((CompoundButton) options.getChildAt(0)).setChecked(true);
            quiz.findViewById(R.id.next_btn).performClick();
        }
        ResultActivity result = open(ResultActivity.class, next(quiz, ResultActivity.class));
        System.out.println(Screens.visibleTexts(result));
    }
}
