/*
 * Drives each material type from its module screen through to its player. It uses the replacement
 * server and the ModuleFlowTest helpers: tap clicks a list row and returns the intent started,
 * open launches an activity from an intent, and row and dialogText reach into lists and the latest
 * dialog. Most tests start from safetyModule. The PDF and video tests also check effects that
 * last: the downloaded file in the user's folder, the rating and progress read back after a new
 * sign-in, and the like and view counts shown on a second open.
 */
package com.torridor.play_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.widget.RatingBar;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.torridor.R;
import com.torridor.TestServer;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.activities.StartModuleFlowingCourse;
import com.torridor.newcode.utils.Constants;
import com.torridor.utility.DialogUtils;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.torridor.epub.MainActivity;
import android.content.DialogInterface;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static com.torridor.TestServer.open;
import static com.torridor.newcode.activities.ModuleFlowTest.dialogText;
import static com.torridor.newcode.activities.ModuleFlowTest.row;
import static com.torridor.newcode.activities.ModuleFlowTest.tap;
import static org.junit.Assert.assertNull;
import static org.robolectric.util.ReflectionHelpers.getField;

/** Materials opened from their module screen: PDF, video, audio, link, image and full text, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MediaFlowTest {

    /** Ravi's "Safety Basics" module screen, whose rows are a PDF, a video, an audio and a quiz. */
    private static ModuleActivity safetyModule() throws Exception {
        HomeActivity home = TestServer.home("ravi@northwind.example", "ravi456", "11");
        // Row 0 of the home course list leads to the module screen.
        return open(ModuleActivity.class, tap(home, R.id.rv_courses, 0));
    }

    @Test
    public void aPdfIsDownloadedShownAndRatedAndItsProgressSent() throws Exception {
        final ModuleActivity module = safetyModule();
        Intent toPdf = tap(module, R.id.recyclerView, 0);
        assertEquals(PDFViewerActivity.class.getName(), toPdf.getComponent().getClassName());
        File file = new File(toPdf.getStringExtra("filename"));
        // The downloaded file is named by material id 201, inside a folder named by user id 102.
        assertTrue(file.getPath().endsWith(".TorriDorDB/102/201"));
        // 872 bytes is the full size of the served PDF, so a partial download fails here.
        assertEquals(872, file.length());

        PDFViewerActivity pdf = open(PDFViewerActivity.class, toPdf);
        assertTrue("its menu on the screen's bar", ((Toolbar) pdf.findViewById(R.id.toolbar)).getMenu().findItem(R.id.gotopage).isVisible());
        PDFView view = pdf.findViewById(R.id.pdfview);
        // Jumping to the last page should make the counter read N/N, for example 5/5 for a
        // five-page file.
        view.jumpTo(view.getPageCount() - 1);
        // Idling lets the page-change handling update the counter before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(view.getPageCount() + "/" + view.getPageCount(), ((TextView) pdf.findViewById(R.id.pagecount_txt)).getText().toString());
        // Going back brings up the rating dialog, which is the screen's first fragment, instead of
        // closing the screen.
        pdf.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment rating = (DialogFragment) pdf.getSupportFragmentManager().getFragments().get(0);
        ((RatingBar) rating.getView().findViewById(R.id.rb_rating)).setRating(4);
        rating.getView().findViewById(R.id.btn_submit_rating).performClick();
        // Submitting the rating finishes the screen, and the wait ends once the screen is
        // finishing.
        TestServer.await(pdf::isFinishing);

        // Signing in again reloads the course tree, so the rate and progress read next reflect
        // what the rating flow sent.
        TestServer.home("ravi@northwind.example", "ravi456", "11");
        MeterialUtility handbook = FlowingCourseUtils.getMaterialFromCourse("201");
        assertEquals("4", handbook.getRateNum());
        assertEquals("100", handbook.getCurrent_complete_per());
    }

    /** Rated after next-course, the PDF and video screens open the next module, as they do unrated. */
    @Test
    public void ratingAfterNextCourseOpensTheNextModule() throws Exception {
        TestServer.start();
        TestServer.home("meera@northwind.example", "meera789");
        // Setting show_rating to Yes through fillModel makes both screens ask for a rating.
        MeterialUtility map = WebServices.fillModel(FlowingCourseUtils.getMaterialFromCourse("225"), new JSONObject("{'show_rating': 'Yes'}"));
        for (Class<? extends FragmentActivity> type : Arrays.asList(PDFViewerActivity.class, PlayVideo_Activity.class)) {
            // The rate is cleared on each pass so the material counts as unrated and the dialog
            // appears for both screen types.
            map.setRateNum("");
            final FragmentActivity screen = open(type, new Intent().putExtra("meterial_utility", map)
                    .putExtra("filename", new File("stubs/server/resources/stubserver/files/sample.pdf").getAbsolutePath()));
            ((View.OnClickListener) screen).onClick(screen.findViewById(R.id.btn_next_course));
            shadowOf(Looper.getMainLooper()).idle();
            // The rating dialog is found by its empty tag.
            DialogFragment rating = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("");
            ((RatingBar) rating.getView().findViewById(R.id.rb_rating)).setRating(4);
            rating.getView().findViewById(R.id.btn_submit_rating).performClick();
            TestServer.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
            Intent next = shadowOf(screen).getNextStartedActivity();
            // The screen's simple name labels any failure, so the message shows which of the two
            // screens went wrong.
            assertEquals(type.getSimpleName(), StartModuleFlowingCourse.class.getName(), next.getComponent().getClassName());
            assertEquals("41", next.getStringExtra("mod_id"));
        }
    }

    private static String playing(PlayVideo_Activity video) {
        // Reads the player's private item field by reflection to get the file being played: a
        // server URL when streamed, a local path when downloaded.
        return ((PlaylistItem) getField(video.findViewById(R.id.playerView), "item")).getFile();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aVideoIsStreamedOrDownloadedAndItsLikesAndViewsCounted() throws Exception {
        final ModuleActivity module = safetyModule();
        Constants.ORGANIZATION_ID = "84"; // the organisation whose video screen shows likes and views
        row(module, R.id.recyclerView, 1).itemView.performClick();
        assertEquals(module.getString(R.string.offline_or_stream), dialogText());
        // The negative button chooses streaming here. The positive button further down chooses
        // download.
        DialogUtils.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final PlayVideo_Activity streamed = open(PlayVideo_Activity.class, shadowOf(module).getNextStartedActivity());
        assertTrue(playing(streamed).endsWith("/files/video.mp4"));
        // The view count loads after the screen opens, so it is awaited before the number is
        // parsed from the text before " views".
        TestServer.await(() -> text(streamed, R.id.tv_view).endsWith(" views"));
        final int views = Integer.parseInt(text(streamed, R.id.tv_view).split(" ")[0]);
        // One like is sent here. The offline open below must then show that like and one more view
        // than the streamed open, for example 8 views after 7.
        streamed.findViewById(R.id.rl_like).performClick();

        row(module, R.id.recyclerView, 1).itemView.performClick();
        DialogUtils.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Downloading runs before the player starts, so the wait ends once the started intent
        // appears.
        TestServer.await(() -> shadowOf(module).peekNextStartedActivity() != null);
        final PlayVideo_Activity offline = open(PlayVideo_Activity.class, shadowOf(module).getNextStartedActivity());
        assertTrue(playing(offline).endsWith(".TorriDorDB/102/202.mp4"));
        TestServer.await(() -> text(offline, R.id.tv_view).equals((views + 1) + " views") && text(offline, R.id.tv_like).equals("1"));

        // The video is downloaded now, so tapping the row skips the stream-or-download choice.
        row(module, R.id.recyclerView, 1).itemView.performClick();
        assertNull("a downloaded video opens at once", DialogUtils.dialog);
        assertEquals(PlayVideo_Activity.class.getName(), shadowOf(module).getNextStartedActivity().getComponent().getClassName());
    }

    /** A share download started after the user aborted one runs to its end and closes its dialog. */
    @Test
    public void aShareDownloadAfterAnAbortedOneCompletes() throws Exception {
        safetyModule();
        MeterialUtility drill = FlowingCourseUtils.getMaterialFromCourse("202");
        PlayVideo_Activity video = open(PlayVideo_Activity.class, new Intent().putExtra("meterial_utility", drill));
        // This opens a progress dialog whose abort button the next line presses.
        video.downloadVideo(video, drill);
        ShadowDialog.getLatestDialog().findViewById(R.id.abort_btn).performClick();
        Thread.sleep(300); // the aborted download ends
        shadowOf(Looper.getMainLooper()).idle();

        // A second download of the same material starts from the same screen.
        video.downloadVideo(video, drill);
        final android.app.Dialog second = ShadowDialog.getLatestDialog();
        // The dialog stops showing only when this download has run to its end.
        TestServer.await(() -> !second.isShowing());
    }

    @Test
    public void audioFullTextLinkAndImageOpenTheirScreens() throws Exception {
        ModuleActivity module = safetyModule();
        Intent toAudio = tap(module, R.id.recyclerView, 2);
        assertEquals(Audio_Player_Activity.class.getName(), toAudio.getComponent().getClassName());
        assertNull("not offline: streamed", toAudio.getStringExtra("file_path"));
        assertEquals("Safety talk", text(open(Audio_Player_Activity.class, toAudio), R.id.tv_audio_title));

        // Position 1 and mod_id 32 open the second course's module directly, without going through
        // the home screen.
        ModuleActivity product = open(ModuleActivity.class, new Intent().putExtra("position", 1).putExtra("mod_id", "32"));
        MainActivity fullText = open(MainActivity.class, tap(product, R.id.recyclerView, 0));
        assertTrue(text(fullText, R.id.tv_full_text).startsWith("Safety Basics"));
        // Row 2 is the link and row 3 is the image.
        Link_Activity link = open(Link_Activity.class, tap(product, R.id.recyclerView, 2));
        assertEquals("Product site", text(link, R.id.tv_link_title));
        link.finish();
        // Closing the link screen records the link as fully read.
        assertEquals("read", "100", FlowingCourseUtils.getMaterialFromCourse("207").getCurrent_complete_per());
        Intent toImage = tap(product, R.id.recyclerView, 3);
        assertEquals(FullScreenImageActivity.class.getName(), toImage.getComponent().getClassName());
        assertTrue(toImage.getStringExtra("imgurl").endsWith("/files/image.png"));
        open(FullScreenImageActivity.class, toImage);
    }

    @Test
    public void aLinkWithoutAnAddressIsNotRecordedAsRead() throws Exception {
        safetyModule();
        MeterialUtility site = FlowingCourseUtils.getMaterialFromCourse("207");
        // An empty address makes the link screen show the missing-content toast.
        site.setMaterial_media_file_url("");
        site.setCurrent_complete_per("0"); // as before any earlier test read it
        ModuleActivity product = open(ModuleActivity.class, new Intent().putExtra("position", 1).putExtra("mod_id", "32"));
        Link_Activity link = open(Link_Activity.class, tap(product, R.id.recyclerView, 2));
        assertEquals("Sorry! Content is missing", ShadowToast.getTextOfLatestToast());
        link.finish();
        // Progress stays at 0 because the link had no address to open.
        assertEquals("0", site.getCurrent_complete_per());
    }
}
