package com.torridor.newcode.capsule.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.torridor.R;
import com.torridor.Screens;
import com.torridor.TestServer;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.BranchListingScreen;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.torridor.LoginActivity;
import com.torridor.torridor.SplashActivity;
import com.torridor.utility.LoginUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The capsule course from home: introduction, its pages, the quiz, the result and the progress sent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class CapsuleFlowTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        WebServices.mLoginUtility = new LoginUtility();
        APIUtility.SESSION = "";
        SplashActivity.mPref = null;
        HomeActivity.courseUtilities = new ArrayList<>();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Signs Asha in on her first branch and opens home. */
    private static HomeActivity home() throws Exception {
        final LoginActivity login = open(LoginActivity.class, new Intent().putExtra("sms_url", ""));
        ((EditText) login.findViewById(R.id.et_login_id)).setText("asha@northwind.example");
        ((EditText) login.findViewById(R.id.et_password)).setText("asha123");
        login.findViewById(R.id.btn_login).performClick();
        TestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        BranchListingScreen branches = open(BranchListingScreen.class, next(login, BranchListingScreen.class));
        ((RecyclerView) branches.findViewById(R.id.rv_branch)).findViewHolderForAdapterPosition(0).itemView.performClick();
        final HomeActivity home = open(HomeActivity.class, next(branches, HomeActivity.class));
        TestServer.await(() -> home.findViewById(R.id.pb_home).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** From the capsule course on home through the introduction (once its pages are loaded) to the capsule. */
    private static CapsuleActivity openCapsule() throws Exception {
        HomeActivity home = home();
        int row = 0;
        while (!HomeActivity.courseUtilities.get(row).getCourse_type().equals("CAPSULE")) {
            row++;
        }
        ((RecyclerView) home.findViewById(R.id.rv_courses)).findViewHolderForAdapterPosition(row).itemView.performClick();
        final IntroductionActivity intro = open(IntroductionActivity.class, next(home, IntroductionActivity.class));
        TestServer.await(() -> intro.mCapsuleList.size() == 4);
        System.out.println(Screens.visibleTexts(intro));
        intro.findViewById(intro.btnIntro.isShown() ? R.id.start : R.id.btn_resume).performClick();
        final CapsuleActivity capsule = open(CapsuleActivity.class, next(intro, CapsuleActivity.class));
        TestServer.await(() -> capsule.viewPagerList.getAdapter() != null);
        return capsule;
    }

    private static void choose(CapsuleActivity capsule, int option) {
        shadowOf(Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        RecyclerView options = (RecyclerView) capsule.adapter.getFragmentAtPosition(capsule.viewPagerList.getCurrentItem()).getView().findViewById(R.id.list_answer);
        View page = capsule.adapter.getFragmentAtPosition(capsule.viewPagerList.getCurrentItem()).getView();
        System.out.println("options " + options.getChildCount() + " " + options.getHeight() + " pager " + capsule.viewPagerList.getWidth() + "x" + capsule.viewPagerList.getHeight()
          + " page " + page.getWidth() + "x" + page.getHeight() + " " + page.getParent() + " adapter " + options.getAdapter().getItemCount() + " lm " + options.getLayoutManager());
        options.findViewHolderForAdapterPosition(option - 1).itemView.performClick();
    }

    @Test
    public void theCapsuleFromIntroductionToResult() throws Exception {
        CapsuleActivity capsule = openCapsule();
        System.out.println(Screens.visibleTexts(capsule));
        capsule.findViewById(R.id.viewPageForward).performClick();
        capsule.findViewById(R.id.viewPageForward).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(Screens.visibleTexts(capsule));
        choose(capsule, 1);
        System.out.println(Screens.visibleTexts(capsule));
    }
}
