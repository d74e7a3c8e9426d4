/*
 * Opens course screens from home cards and checks what they show and start: the game course's
 * bubble map, the dashboard card's detail list and module tabs, the expandable module screen and
 * the lock on sequential courses. card looks a course up by name in the static
 * HomeActivity.courseUtilities and forces a large layout so its holder exists; list lays out the
 * module list after each change; tabs reads the three tab labels. The game course opens a
 * GlucourseActivity for result with code 3001, and that result drives the completion dialog. Tests
 * change course models through setField or the FlowingCourseUtils lookup before tapping, so the
 * screens read the changed values.
 */
package com.torridor.newcode.newdes;

import static com.torridor.TestServer.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

import com.torridor.R;
import com.torridor.Screens;
import com.torridor.TestServer;
import com.torridor.materials.ShadowGifTextView;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.MaterialsLeaderboardActivity;
import com.torridor.newcode.activities.ModuleFlowTest;
import com.torridor.newcode.capsule.activities.IntroductionActivity;
import com.torridor.newcode.glucourse.activity.GamificationMainActivity;
import com.torridor.newcode.glucourse.activity.GlucourseActivity;
import com.torridor.newcode.newdes.activities.ModuleActivityTest;
import com.torridor.newcode.newdes.activities.MultiModuleActivityNew;
import com.torridor.play_video.PDFViewerActivity;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.ModulesUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Game courses, the newer module screens and the Dashboard course cards, opened from home. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifTextView.class)
public class CourseScreensTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /**
     * Consumes the next started intent and asserts its target class; null if nothing was started.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The home card of the course with that name. */
    private static RecyclerView.ViewHolder card(HomeActivity home, String name) {
        for (int i = 0; i < HomeActivity.courseUtilities.size(); i++) {
            if (HomeActivity.courseUtilities.get(i).getCourse_name().equals(name)) {
                RecyclerView courses = home.findViewById(R.id.rv_courses);
                // A 1000 by 8000 layout binds every card, so the holder at the course's index is
                // not null.
                courses.layout(0, 0, 1000, 8000);
                return courses.findViewHolderForAdapterPosition(i);
            }
        }
        // An unknown course name fails the test with its name.
        throw new AssertionError("no card " + name);
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerModule);
        // Measure and layout run again on each call, so rows added or removed since the last call
        // are bound before the adapter or holders are read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /**
     * Tab labels hold the name, a newline and a count, e.g. "All \n4".
     */
    private static List<String> tabs(Activity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabModules);
        return java.util.Arrays.asList(tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString(),
                tabs.getTabAt(2).getText().toString());
    }

    @Test
    public void aGameCourseShowsItsLevelsAsBubblesAndCongratulatesWhenAMaterialReturnsDone() throws Exception {
        HomeActivity home = TestServer.home("asha@northwind.example", "asha123");
        card(home, "Sales Challenge").itemView.performClick();
        final GamificationMainActivity game = open(GamificationMainActivity.class, next(home, GamificationMainActivity.class));

        ViewGroup bubbles = game.findViewById(R.id.layout_zigzag);
        // One bubble per level; the third is labelled "3".
        assertEquals(3, bubbles.getChildCount());
        assertEquals("3", ((TextView) bubbles.getChildAt(2)).getText().toString());
        bubbles.getChildAt(2).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to open 3?", ((TextView) ask.findViewById(R.id.moduleDialogText)).getText().toString());
        while (shadowOf(game).getNextStartedActivityForResult() != null) {
            // the screens started before (home's)
        }
        // Confirming starts the material screen asynchronously, so the test waits for the next
        // started-for-result intent.
        ask.findViewById(R.id.positiveDialogOpen_btn).performClick();
        TestServer.await(() -> shadowOf(game).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult glucourse = shadowOf(game).getNextStartedActivityForResult();
        // The material screen is opened with request code 3001.
        assertEquals(3001, glucourse.requestCode);
        GlucourseActivity story = open(GlucourseActivity.class, glucourse.intent);
        // Back from the story screen sets RESULT_OK; receiveResult hands it to the game screen,
        // which shows the completion dialog.
        story.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(story).getResultCode());
        shadowOf(game).receiveResult(glucourse.intent, Activity.RESULT_OK, shadowOf(story).getResultIntent());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Congratulations!! Course Successfully completed",
                ((TextView) done.findViewById(R.id.moduleDialogText)).getText().toString());
    }

    @Test
    public void aGameCourseOpensWithAModuleWithoutCompletionAndOpensNothingForAModuleWithoutMaterials() throws Exception {
        HomeActivity home = TestServer.home("asha@northwind.example", "asha123");
        card(home, "Sales Challenge").itemView.performClick();
        Intent intent = next(home, GamificationMainActivity.class);
        // The position extra indexes courseUtilities; module 0 loses its completion and module 2
        // its materials before the screen opens.
        List<ModulesUtility> modules = HomeActivity.courseUtilities.get(intent.getIntExtra("position", 0)).getModulesUtilityArrayList();
        modules.get(0).setCompletion_per(null);
        modules.get(2).setMeterialUtilityArrayList(new java.util.ArrayList<>());
        GamificationMainActivity game = open(GamificationMainActivity.class, intent);

        ((ViewGroup) game.findViewById(R.id.layout_zigzag)).getChildAt(2).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.positiveDialogOpen_btn).performClick();
        // Confirming on a module with no materials closes the dialog and leaves the game screen
        // open.
        assertTrue(!ask.isShowing() && !game.isFinishing());
    }

    @Test
    public void aDashboardCardListsItsDetailsAndMoreOpensTheModuleScreen() throws Exception {
        HomeActivity home = TestServer.home("meera@northwind.example", "meera789");
        // The card's detail list has three rows; the third is "More ...".
        RecyclerView details = card(home, "Safety Basics").itemView.findViewById(R.id.rv_course_detail);
        assertEquals(3, details.getAdapter().getItemCount());
        assertTrue(Screens.visibleTexts(home).containsAll(java.util.Arrays.asList("0%", "1 Module", "More ...")));
        details.findViewHolderForAdapterPosition(2).itemView.performClick();

        ModuleActivityTest module = open(ModuleActivityTest.class, next(home, ModuleActivityTest.class));
        List<String> texts = Screens.visibleTexts(module);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Safety Basics", "This course has 1 Module", "Coins Earned 0/45")));
        // Counts 4, 0, 4: all four materials are pending and none complete.
        assertEquals(java.util.Arrays.asList("All \n4", "Completed \n0", "Pending \n4"), tabs(module));
        assertEquals(4, list(module).getAdapter().getItemCount());
        ((TabLayout) module.findViewById(R.id.tabModules)).getTabAt(1).select();
        // Completed tab lists nothing.
        assertEquals(0, list(module).getAdapter().getItemCount());
        FlowingCourseUtils.getMaterialFromCourse("201").setCurrent_complete_per(""); // not yet reported: pending
        ((TabLayout) module.findViewById(R.id.tabModules)).getTabAt(2).select();
        // After the change above the Pending tab still lists all four.
        assertEquals(4, list(module).getAdapter().getItemCount());
    }

    @Test
    public void dashboardCoursesOpenTheExpandableModuleScreenWithCapsuleRows() throws Exception {
        HomeActivity home = TestServer.home("meera@northwind.example", "meera789");
        card(home, "Safety Basics").itemView.performClick();
        // Before the type change this card opens the expandable module screen.
        next(home, MultiModuleActivityNew.class);
        setField(HomeActivity.courseUtilities.get(0), "course_type", "Game"); // a one-module game course
        card(home, "Safety Basics").itemView.performClick();
        next(home, GamificationMainActivity.class);
        card(home, "Store Basics").itemView.performClick();
        MultiModuleActivityNew modules = open(MultiModuleActivityNew.class, next(home, MultiModuleActivityNew.class));

        // Here the tab order is All, Pending, Completed.
        assertEquals(java.util.Arrays.asList("All \n2", "Pending \n2", "Completed \n0"), tabs(modules));
        RecyclerView rows = list(modules);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Row 0 starts expanded with its two materials; tapping its header collapses it to none
        // after the next layout.
        RecyclerView materials = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerMaterial);
        assertEquals(2, materials.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_module_space).performClick();
        list(modules);
        materials = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerMaterial);
        assertEquals(0, materials.getAdapter().getItemCount());

        // Row 1 is a capsule module and opens its introduction with the module and the course name
        // as extras.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intro = next(modules, IntroductionActivity.class);
        assertEquals("Greeting capsule", ((ModulesUtility) intro.getSerializableExtra("module")).getModule_name());
        assertEquals("Store Basics", intro.getStringExtra("courseName"));
    }

    @Test
    public void aFinishedMaterialShowsOnReturnAsItsModulesCompletionAndUnlocksTheNextCourse() throws Exception {
        HomeActivity home = TestServer.home("meera@northwind.example", "meera789");
        // Store Basics and Top Learners after it are sequential; all of Store Basics but its second PDF is done.
        setField(HomeActivity.courseUtilities.get(1), "is_incremented", "Yes");
        setField(HomeActivity.courseUtilities.get(2), "is_incremented", "Yes");
        // Marks materials 225 and 227 done, leaving the course's second PDF as the only one left.
        FlowingCourseUtils.getMaterialFromCourse("225").setIsComplete(true);
        FlowingCourseUtils.getMaterialFromCourse("227").setIsComplete(true);
        // The next sequential course is locked while the one before it is unfinished, so a dialog
        // shows please_complete_course.
        card(home, "Top Learners").itemView.performClick();
        assertEquals(home.getString(R.string.please_complete_course), ModuleFlowTest.dialogText());

        card(home, "Store Basics").itemView.performClick();
        // The controller is kept so the screen can be stopped while the PDF is open and restarted
        // after it, as a real return does.
        ActivityController<MultiModuleActivityNew> screen = Robolectric.buildActivity(MultiModuleActivityNew.class,
                next(home, MultiModuleActivityNew.class)).setup();
        list(screen.get());
        // Material row 1 is the unfinished PDF.
        PDFViewerActivity pdf = open(PDFViewerActivity.class, ModuleFlowTest.tap(screen.get(), R.id.recyclerMaterial, 1));
        screen.pause().stop();
        PDFView view = pdf.findViewById(R.id.pdfview);
        // Jumping to the last page counts the PDF as read; the idle runs the work that posts.
        view.jumpTo(view.getPageCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pdf.onBackPressed();
        // Restart, start and resume make the screen load its data again, so the module shows the
        // new completion.
        screen.restart().start().resume();

        // Module 0 now reads 100 %.
        TextView module = list(screen.get()).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_comp_label);
        assertEquals("100 %", module.getText().toString());
        // With the previous course complete the locked course opens its leaderboard screen.
        card(home, "Top Learners").itemView.performClick();
        next(home, MaterialsLeaderboardActivity.class);
    }
}
