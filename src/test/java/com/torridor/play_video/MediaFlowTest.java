package com.torridor.play_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.RatingBar;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.torridor.R;
import com.torridor.TestServer;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.torridor.newcode.activities.ModuleFlowTest.open;
import static com.torridor.newcode.activities.ModuleFlowTest.tap;

/** Materials opened from their module screen: PDF, video, audio, link, image and full text, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MediaFlowTest {

    /** Ravi's "Safety Basics" module screen, whose rows are a PDF, a video, an audio and a quiz. */
    private static ModuleActivity safetyModule() throws Exception {
        HomeActivity home = TestServer.home("ravi@northwind.example", "ravi456", "11");
        return open(ModuleActivity.class, tap(home, R.id.rv_courses, 0));
    }

    @Test
    public void aPdfIsDownloadedShownAndRatedAndItsProgressSent() throws Exception {
        final ModuleActivity module = safetyModule();
        Intent toPdf = tap(module, R.id.recyclerView, 0);
        assertEquals(PDFViewerActivity.class.getName(), toPdf.getComponent().getClassName());
        File file = new File(toPdf.getStringExtra("filename"));
        assertTrue(file.getPath().endsWith(".TorriDorDB/102/201"));
        assertEquals(872, file.length());

        PDFViewerActivity pdf = open(PDFViewerActivity.class, toPdf);
        PDFView view = (PDFView) pdf.findViewById(R.id.pdfview);
        view.jumpTo(view.getPageCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(view.getPageCount() + "/" + view.getPageCount(), ((TextView) pdf.findViewById(R.id.pagecount_txt)).getText().toString());
        pdf.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment rating = (DialogFragment) pdf.getSupportFragmentManager().getFragments().get(0);
        ((RatingBar) rating.getView().findViewById(R.id.rb_rating)).setRating(4);
        rating.getView().findViewById(R.id.btn_submit_rating).performClick();
        TestServer.await(pdf::isFinishing);

        TestServer.home("ravi@northwind.example", "ravi456", "11");
        MeterialUtility handbook = FlowingCourseUtils.getMaterialFromCourse("201");
        assertEquals("4", handbook.getRateNum());
        assertEquals("100", handbook.getCurrent_complete_per());
    }
}
