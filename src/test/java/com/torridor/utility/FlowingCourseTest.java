/*
 * Robolectric tests that drive the app's screens by signing in through TestServer, clicking views,
 * then opening the next activity or service from the intent the previous screen recorded. Shared
 * static state links the steps: material objects from FlowingCourseUtils altered by reflection or
 * setters, Constants.ORGANIZATION_ID, the single DialogUtils.dialog and APIUtility.SESSION, all of
 * which outlive a test. After each click the main looper is idled so posted work, such as the PDF
 * view's load and page reports, runs before the next assertion.
 */
package com.torridor.utility;

import static com.torridor.newcode.activities.ModuleFlowTest.dialogText;
import static com.torridor.TestServer.open;
import static com.torridor.newcode.activities.ModuleFlowTest.row;
import static com.torridor.newcode.activities.ModuleFlowTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.torridor.R;
import com.torridor.TestServer;
import com.torridor.newcode.activities.CompleteMaterialFlowingCourse;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.activities.MultiModuleActivity;
import com.torridor.newcode.activities.StartModuleFlowingCourse;
import com.torridor.newcode.service.DownloadModuleService;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Constants;
import com.torridor.play_video.PDFViewerActivity;
import com.torridor.play_video.PlayVideo_Activity;
import com.torridor.torridor.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** Flowing course, module download and the session timer, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class FlowingCourseTest {

    /** Ravi's safety module with its PDF and video sent as a flowing course; the PDF on its last page. */
    private static PDFViewerActivity pdfOnLastPage() throws Exception {
        // Signing in first gives the home screen whose first course row is tapped below.
        HomeActivity home = TestServer.home("ravi@northwind.example", "ravi456", "11");
        // Both materials are flagged by reflection before the module opens, so the screens built
        // from them treat them as a flowing course.
        setField(FlowingCourseUtils.getMaterialFromCourse("201"), "is_flowing_course", true);
        setField(FlowingCourseUtils.getMaterialFromCourse("202"), "is_flowing_course", true);
        ModuleActivity module = open(ModuleActivity.class, tap(home, R.id.rv_courses, 0));
        PDFViewerActivity pdf = open(PDFViewerActivity.class, tap(module, R.id.recyclerView, 0));
        PDFView view = pdf.findViewById(R.id.pdfview);
        // jumpTo clamps into 0 to pageCount - 1 and does nothing while pageCount is 0, so this
        // relies on the load having finished when the activity was opened.
        view.jumpTo(view.getPageCount() - 1);
        // Runs what the page change posted to the main looper, so the next and previous buttons
        // reflect the last page before any test clicks them.
        shadowOf(Looper.getMainLooper()).idle();
        return pdf;
    }

    /**
     * Idling first lets a dialog shown from a posted step attach before the fragment list is read;
     * the first fragment is assumed to be the rating dialog, and the cast fails if it is not.
     */
    private static void skipRating(android.support.v4.app.FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        if (activity.getSupportFragmentManager().getFragments().isEmpty()) {
            return; // rated in an earlier test
        }
        DialogFragment rating = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        rating.getView().findViewById(R.id.btn_skip_rating).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a button, given as a DialogInterface constant, on whichever dialog DialogUtils stored
     * last, then idles so the click's follow-up runs.
     */
    private static void answer(int button) {
        com.torridor.utility.DialogUtils.dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nextAndPreviousMaterialFromThePdfAndVideoScreens() throws Exception {
        final PDFViewerActivity pdf = pdfOnLastPage();
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.btn_next).getVisibility());
        pdf.findViewById(R.id.btn_next).performClick();
        skipRating(pdf);
        answer(DialogInterface.BUTTON_NEGATIVE); // stream the video
        // getNextStartedActivity consumes the recorded intent, so a later call sees only newer
        // starts.
        Intent toVideo = shadowOf(pdf).getNextStartedActivity();
        assertEquals(PlayVideo_Activity.class.getName(), toVideo.getComponent().getClassName());
        assertTrue(pdf.isFinishing());

        final PlayVideo_Activity video = open(PlayVideo_Activity.class, toVideo);
        video.findViewById(R.id.btn_prev).performClick();
        skipRating(video);
        // The start is polled for rather than read at once; peek leaves the intent for the get on
        // the next line.
        TestServer.await(() -> shadowOf(video).peekNextStartedActivity() != null);
        assertEquals(PDFViewerActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void organisation84ShowsTheCompletedMaterialAndAModuleLeadsToTheNext() throws Exception {
        PDFViewerActivity pdf = pdfOnLastPage();
        // Set after the PDF is open so only the next click sees organisation 84; the static value
        // stays for later tests in the same process.
        Constants.ORGANIZATION_ID = "84";
        pdf.findViewById(R.id.btn_next).performClick();
        skipRating(pdf);
        Intent toDone = shadowOf(pdf).getNextStartedActivity();
        assertEquals(CompleteMaterialFlowingCourse.class.getName(), toDone.getComponent().getClassName());
        final CompleteMaterialFlowingCourse done = open(CompleteMaterialFlowingCourse.class, toDone);
        done.findViewById(R.id.btn_next_mat).performClick();
        assertEquals(done.getString(R.string.offline_or_stream), dialogText());

        // The module screen is opened directly with position 1 and module 32, so the next call has
        // a module to move on from.
        ModuleActivity product = open(ModuleActivity.class, new Intent().putExtra("position", 1).putExtra("mod_id", "32"));
        // Material 210 with true should start the screen for the following module, checked as
        // module 33 below.
        FlowingCourseUtils.callFlowingCourseModule(product, FlowingCourseUtils.getMaterialFromCourse("210"), true);
        Intent toNextModule = shadowOf(product).getNextStartedActivity();
        assertEquals("33", toNextModule.getStringExtra("mod_id"));
        StartModuleFlowingCourse start = open(StartModuleFlowingCourse.class, toNextModule);
        start.findViewById(R.id.btn_start_module).performClick();
        // The start button opens the module screen for the new module, whose title shows
        // "Practice".
        ModuleActivity practice = open(ModuleActivity.class, shadowOf(start).getNextStartedActivity());
        assertEquals("Practice", ((android.widget.TextView) practice.findViewById(R.id.tv_title)).getText().toString());
    }

    /** Downloads the first module of Ravi's second course from its row's download mark, as organisation 19 shows it. */
    private static MultiModuleActivity downloadFirstModule() throws Exception {
        Constants.ORGANIZATION_ID = "19"; // the organisation whose module rows have the download mark
        MultiModuleActivity modules = open(MultiModuleActivity.class, new Intent().putExtra("position", 1));
        // The download mark is on the row view held by the RecyclerView's first view holder.
        row(modules, R.id.rv_modules, 0).itemView.findViewById(R.id.iv_download).performClick();
        // Confirms the download question, which starts DownloadModuleService through the
        // application.
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent download = shadowOf(modules.getApplication()).getNextStartedService();
        assertEquals(DownloadModuleService.class.getName(), download.getComponent().getClassName());

        // Robolectric records the service start without running it, so the intent is handled here
        // on the test thread.
        Robolectric.buildIntentService(DownloadModuleService.class, download).handleIntent();
        // Delivers the toast and list updates the service posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return modules;
    }

    @Test
    public void aModuleIsDownloadedForOfflineUse() throws Exception {
        TestServer.home("ravi@northwind.example", "ravi456", "11");
        MultiModuleActivity modules = downloadFirstModule();
        // Downloaded files sit in a hidden folder under the app's external files directory, one
        // file per material.
        File folder = new File(modules.getExternalFilesDir(null), ".TorriDorDB/102");
        // The whole file for material 205 must arrive, byte for byte by length.
        assertEquals(175, new File(folder, "205").length());
        assertEquals("Module downloaded for offline use.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aModuleWhoseFileDoesNotComeIsNotReportedDownloaded() throws Exception {
        TestServer.home("ravi@northwind.example", "ravi456", "11");
        MeterialUtility guide = FlowingCourseUtils.getMaterialFromCourse("205");
        // Editing the shared material object reaches the service, which then asks for a file that
        // does not exist.
        guide.setMaterial_media_file_url(guide.getMaterial_media_file_url().replace("sample.txt", "missing.txt"));
        MultiModuleActivity modules = downloadFirstModule();
        assertFalse(new File(modules.getExternalFilesDir(null), ".TorriDorDB/102/205").exists());
        assertNotEquals("Module downloaded for offline use.", ShadowToast.getTextOfLatestToast());
        // The row still offers a download, so clicking it asks the download question again.
        row(modules, R.id.rv_modules, 0).itemView.findViewById(R.id.iv_download).performClick();
        assertEquals("Do you really want to donwload this module?", dialogText());
    }

    @Test
    public void theSessionTimerOffersToExtendOrSignsInAgain() throws Exception {
        HomeActivity home = TestServer.home("ravi@northwind.example", "ravi456", "11");
        ModuleActivity module = open(ModuleActivity.class, tap(home, R.id.rv_courses, 0));
        // Advancing the Robolectric clock fires the delayed session check while the module screen
        // is open.
        shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MINUTES); // 30 minutes less a fifth, and a minute
        assertEquals(module.getString(R.string.session_str), dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);
        // Extending keeps a start time in the shared preferences, from which the next check is
        // timed.
        assertTrue(SplashActivity.mPref.contains("startTime"));
        shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MINUTES); // the extended session is timed again
        assertEquals(module.getString(R.string.session_str), dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);

        // A fresh module screen starts its own session timer, which the next idle lets run out.
        final ModuleActivity again = open(ModuleActivity.class, tap(home, R.id.rv_courses, 0));
        shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MINUTES);
        // The session is read before declining, so the assertion at the end can show that signing
        // in again replaced it.
        String session = APIUtility.SESSION;
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Signing in again is polled for until the home screen start is recorded.
        TestServer.await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertNotEquals(session, APIUtility.SESSION);
    }
}
