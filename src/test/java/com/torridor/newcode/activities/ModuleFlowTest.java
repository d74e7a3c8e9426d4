/*
 * Drives the course, module and material screens under Robolectric. TestServer.home signs a user
 * in and fills HomeActivity's static course tree. Tests then click rows through tap, which waits
 * until an activity start is recorded, and pass the returned intent to open. Several tests change
 * the signed-in tree through FlowingCourseUtils and setField before opening a screen, so the
 * screen built afterwards reads the changed flags. dialogText reads the static DialogUtils.dialog
 * that was shown last.
 */
package com.torridor.newcode.activities;

import static com.torridor.TestServer.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.TestServer;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.adapters.MaterialAdapter;
import com.torridor.play_video.PDFViewerActivity;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Courses opened from the home screen, the module screens and their material rows, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ModuleFlowTest {

    /**
     * Returns null for a position that has no bound view holder, which is the case for rows that
     * have not been laid out.
     */
    public static RecyclerView.ViewHolder row(Activity activity, int listId, int row) {
        return ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(row);
    }

    /** Taps a row of the list and returns the screen it starts (waiting for a download or a server call). */
    public static Intent tap(final Activity activity, int listId, int row) throws Exception {
        row(activity, listId, row).itemView.performClick();
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity on the
        // next line still returns it.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static int rows(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    public static String dialogText() {
        // Throws NullPointerException if no dialog has been shown yet, because DialogUtils.dialog
        // is then null.
        return ((TextView) DialogUtils.dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aCourseOpensByItsShape() throws Exception {
        HomeActivity home = TestServer.home("ravi@northwind.example", "ravi456", "11");
        // Ravi's first course opens a single module screen with four materials, while his second
        // opens the module list.
        ModuleActivity module = open(ModuleActivity.class, tap(home, R.id.rv_courses, 0));
        assertEquals("Safety at work", ((TextView) module.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(4, rows(module, R.id.recyclerView));

        Intent toModules = tap(home, R.id.rv_courses, 1);
        assertEquals(MultiModuleActivity.class.getName(), toModules.getComponent().getClassName());
        MultiModuleActivity modules = open(MultiModuleActivity.class, toModules);
        assertEquals(3, rows(modules, R.id.rv_modules));
        // The "more" link on the second module starts ModuleActivity for module 33, which has six
        // materials.
        row(modules, R.id.rv_modules, 1).itemView.findViewById(R.id.moreTxtView).performClick();
        Intent toPractice = shadowOf(modules).getNextStartedActivity();
        assertEquals("33", toPractice.getStringExtra("mod_id"));
        module = open(ModuleActivity.class, toPractice);
        assertEquals("Practice", ((TextView) module.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(6, rows(module, R.id.recyclerView));

        home = TestServer.home("asha@northwind.example", "asha123", "12");
        // Asha's first course skips the module screens and starts the PDF viewer for material 223.
        Intent toPdf = tap(home, R.id.rv_courses, 0);
        assertEquals(PDFViewerActivity.class.getName(), toPdf.getComponent().getClassName());
        assertEquals("223", toPdf.getStringExtra("id"));

        // A course without modules opens with nothing to list.
        TestServer.home("tara@northwind.example", "tara1101", "11");
        // Course index 2 has an empty module list, and opening it by position must leave the
        // activity running.
        assertTrue(HomeActivity.courseUtilities.get(2).getModulesUtilityArrayList().isEmpty());
        module = open(ModuleActivity.class, new Intent().putExtra("position", 2));
        assertFalse(module.isFinishing());
    }

    @Test
    public void theFilterShowsCompletedAndPendingMaterials() throws Exception {
        HomeActivity home = TestServer.home("ravi@northwind.example", "ravi456", "11");
        for (String id : new String[]{"201", "202", "203", "204"}) {
            // Only 202 is marked complete, so the Completed filter shows 1 row, Pending shows 3
            // and All shows 4.
            FlowingCourseUtils.getMaterialFromCourse(id).setIsComplete(id.equals("202"));
        }
        ModuleActivity module = open(ModuleActivity.class, tap(home, R.id.rv_courses, 0));

        module.findViewById(R.id.ll_completed).performClick();
        assertEquals(1, rows(module, R.id.recyclerView));
        module.findViewById(R.id.ll_pending).performClick();
        assertEquals(3, rows(module, R.id.recyclerView));
        module.findViewById(R.id.ll_all).performClick();
        assertEquals(4, rows(module, R.id.recyclerView));
    }

    @Test
    public void aReusedMaterialRowShowsItsOwnItemAndARefreshedOneIgnoresTaps() throws Exception {
        HomeActivity home = TestServer.home("ravi@northwind.example", "ravi456", "11");
        // The server sends these as flags; they are set on the signed-in tree here.
        MeterialUtility handbook = FlowingCourseUtils.getMaterialFromCourse("201");
        // These make the handbook a completed flowing MARKETING material, and the empty file_size
        // on 203 hides that row's size.
        setField(handbook, "is_flowing_course", true);
        setField(handbook, "course_type", "MARKETING");
        handbook.setIsComplete(true);
        setField(FlowingCourseUtils.getMaterialFromCourse("203"), "file_size", "");
        ModuleActivity module = open(ModuleActivity.class, tap(home, R.id.rv_courses, 0));
        int badge = ContextCompat.getColor(module, R.color.green_text);
        MaterialAdapter.ViewHolder row = (MaterialAdapter.ViewHolder) row(module, R.id.recyclerView, 0);
        // The completed handbook's number badge is green, and the incomplete fire drill's badge is
        // not.
        assertEquals(badge, ((GradientDrawable) row.itemView.findViewById(R.id.matnum_tv).getBackground()).getColor().getDefaultColor());
        View fireDrill = row(module, R.id.recyclerView, 1).itemView.findViewById(R.id.matnum_tv);
        assertNotEquals(badge, ((GradientDrawable) fireDrill.getBackground()).getColor().getDefaultColor());

        // Binding position 2 into the handbook's holder checks that every field is reset. Progress
        // shows, size hides because 203 has no file_size, and the badge loses its green.
        module.materialAdapter.onBindViewHolder(row, 2); // the handbook's row reused for the talk
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tv_progress).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tv_size).getVisibility());
        assertNotEquals(badge, ((GradientDrawable) row.itemView.findViewById(R.id.matnum_tv).getBackground()).getColor().getDefaultColor());
        module.materialAdapter.onBindViewHolder(row, 0);
        // Binding the handbook back shows the flowing-course section again, so binding also turns
        // that section back on.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.flow_ll).getVisibility());

        View quiz = row(module, R.id.recyclerView, 3).itemView;
        module.findViewById(R.id.ll_completed).performClick();
        // The quiz's holder was taken before the filter changed the items. Clicking it before the
        // next layout must not start any screen.
        quiz.performClick(); // before the list is laid out again
        assertNull(shadowOf(module).getNextStartedActivity());
    }

    @Test
    public void aFavouriteIsAddedAndRemovedAndKeptByTheServer() throws Exception {
        HomeActivity home = TestServer.home("ravi@northwind.example", "ravi456", "11");
        ModuleActivity module = open(ModuleActivity.class, tap(home, R.id.rv_courses, 0));
        row(module, R.id.recyclerView, 0).itemView.findViewById(R.id.iv_favorite).performClick();
        // The favourite call is asynchronous, so the test waits for its toast.
        TestServer.await(() -> "Item has been added to your Favourites List.".equals(ShadowToast.getTextOfLatestToast()));

        // Signing in again reloads favourites from the server, which shows that the server kept
        // the change.
        home = TestServer.home("ravi@northwind.example", "ravi456", "11");
        assertTrue(WebServices.isFavouritesMaterial("201"));
        module = open(ModuleActivity.class, tap(home, R.id.rv_courses, 0));
        row(module, R.id.recyclerView, 0).itemView.findViewById(R.id.iv_favorite).performClick();
        TestServer.await(() -> "Item has been removed from your Favourites List.".equals(ShadowToast.getTextOfLatestToast()));

        TestServer.home("ravi@northwind.example", "ravi456", "11");
        assertFalse(WebServices.isFavouritesMaterial("201"));
    }

    @Test
    public void aLockedMaterialShowsItsDialogAndDoesNotOpen() throws Exception {
        // The server sends the locks as flags; they are set on the signed-in tree here.
        // Material lock: the talk before the quiz must be completed first.
        HomeActivity home = TestServer.home("ravi@northwind.example", "ravi456", "11");
        // Both the talk (203) and the quiz (204) are flagged, so tapping the quiz at row 3 names
        // the talk as the material still to complete.
        setField(FlowingCourseUtils.getMaterialFromCourse("203"), "is_incremented", "yes");
        setField(FlowingCourseUtils.getMaterialFromCourse("204"), "is_incremented", "yes");
        ModuleActivity module = open(ModuleActivity.class, tap(home, R.id.rv_courses, 0));
        row(module, R.id.recyclerView, 3).itemView.performClick();
        assertEquals("Please complete <Safety talk> Material to proceed.", dialogText());
        assertNull(shadowOf(module).getNextStartedActivity());

        // Course lock: an incremental course after an incomplete incremental one.
        CourseUtility first = HomeActivity.courseUtilities.get(0);
        // The first course is flagged incremental and is not complete. Flagging material 205 in
        // module 32 of the course at position 1 then blocks it with the course message.
        setField(first, "is_incremented", "Yes");
        FlowingCourseUtils.getMaterialFromCourse("205").setIs_incremented_course("Yes");
        ModuleActivity product = open(ModuleActivity.class, new Intent().putExtra("position", 1).putExtra("mod_id", "32"));
        row(product, R.id.recyclerView, 0).itemView.performClick();
        assertEquals(home.getString(R.string.please_complete_course), dialogText());
        assertNull(shadowOf(product).getNextStartedActivity());

        // Module lock: Asha's game course, level 2 before level 1 is done.
        TestServer.home("asha@northwind.example", "asha123", "11");
        // Module 37 of Asha's course at position 3 is level 2, and its first row is blocked
        // because level 1 is not done.
        ModuleActivity level2 = open(ModuleActivity.class, new Intent().putExtra("position", 3).putExtra("mod_id", "37"));
        row(level2, R.id.recyclerView, 0).itemView.performClick();
        assertEquals(home.getString(R.string.please_complete_module), dialogText());
        assertNull(shadowOf(level2).getNextStartedActivity());
    }
}
