/*
 * Robolectric tests that sign a test account in through TestServer, find a course by name in the
 * static HomeActivity.courseUtilities list, tap its home card and check which screen the started
 * Intent targets and what that screen then shows. The tap and position helpers both search that
 * shared list in a straight line, so a name that is not in it runs past the end and throws
 * IndexOutOfBoundsException. Organisation id and the declaration flag are static and outlive a
 * test, so setUp and tearDown reset them. Some tests change the signed-in course models through
 * WebServices.fillModel or reflection before tapping, so the adapter binds the changed values.
 */
package com.torridor.newcode.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.torridor.R;
import com.torridor.Screens;
import com.torridor.TestServer;
import com.torridor.Suggestions.Suggestion_Main_Activity;
import com.torridor.WebServices.WebServices;
import com.torridor.home.AllGroupsActivity;
import com.torridor.home.All_Video_Audio_BucketActivity;
import com.torridor.home.AssessmentListActivity;
import com.torridor.newcode.activities.CourseDashboardActivity;
import com.torridor.newcode.activities.EventCalendarActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.newdes.activities.MultiModuleActivityNew;
import com.torridor.newcode.utils.Constants;
import com.torridor.play_video.Link_Activity;
import com.torridor.utility.DialogUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The course types the home list routes to their own screens (CourseAdapter.selectItems), as Tara has them. */
@RunWith(RobolectricTestRunner.class)
public class CourseTypesTest {

    /**
     * Home screen of the signed-in account; setUp replaces it before every test, and each tap and
     * started-activity check goes through it.
     */
    private HomeActivity home;
    /**
     * The home course list; one test also swaps CourseAdapterTest into it over the same course
     * data.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // The flag is static, so clearing it before sign-in stops a declaration certified in an
        // earlier test from skipping the dialog here.
        DialogUtils.isDeclarationShow = false;
        home = TestServer.signIn("tara@northwind.example", "tara1101");
        list = home.findViewById(R.id.rv_courses);
    }

    @After
    public void tearDown() {
        // The organisation test sets "72"; putting "1" back keeps later tests on the default
        // routing.
        Constants.ORGANIZATION_ID = "1";
        DialogUtils.isDeclarationShow = false;
    }

    /** Taps the course's card as the user does and returns what it started (null if nothing). */
    private Intent tap(String courseName) {
        // The index found here is used as the adapter position, which assumes the home adapter
        // lists courses in courseUtilities order.
        int position = 0;
        while (!HomeActivity.courseUtilities.get(position).getCourse_name().equals(courseName)) {
            position++;
        }
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list scrolls to it first.
        list.scrollToPosition(position);
        // The 100 ms idle lets the scroll and the layout pass run before the holder is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Drains the work the click posted, so any startActivity it leads to has happened before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each tap sees only what it
        // started; null means the tap started nothing, e.g. a toast or a dialog.
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Asserts the intent targets the expected class, then runs it through setup (create, start,
     * resume, visible) and idles so work posted while loading finishes.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent, Class<T> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void eachCourseTypeOpensItsScreenShowingWhatItIsHanded() throws Exception {
        List<String> texts = Screens.visibleTexts(open(tap("Team Talk"), AllGroupsActivity.class));
        assertTrue(texts.toString(), texts.contains("Share ideas with your team.") && texts.contains("Open until 2030-12-31"));

        texts = Screens.visibleTexts(open(tap("Ask Us"), Suggestion_Main_Activity.class));
        assertTrue(texts.toString(), texts.contains("[Write your suggestion or query]"));

        texts = Screens.visibleTexts(open(tap("My Snapshot"), CourseDashboardActivity.class));
        assertTrue(texts.toString(), texts.contains("Product Knowledge") && texts.contains("Product Links"));

        // The day is chosen through the listener method instead of a tap on the calendar, and the
        // 100 ms idle lets that day's events list refresh.
        EventCalendarActivity events = open(tap("Events"), EventCalendarActivity.class);
        events.onSelectedDayChange(null, 2030, 5, 30);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(Screens.visibleTexts(events).toString(), Screens.visibleTexts(events).contains("Store checklist"));

        texts = Screens.visibleTexts(open(tap("Assessments"), AssessmentListActivity.class));
        assertTrue(texts.toString(), texts.contains("Safety quiz"));

        texts = Screens.visibleTexts(open(tap("Videos and Audio"), All_Video_Audio_BucketActivity.class));
        assertTrue(texts.toString(), texts.contains("Fire drill") && texts.contains("Safety talk"));

        Link_Activity gallery = open(tap("Photo Gallery"), Link_Activity.class);
        assertTrue(Screens.visibleTexts(gallery).contains("Photo Gallery"));
        // The expected URL comes from the test server's own base URL, with "api/" replaced by
        // "files/page.html", so the check holds whatever address the server runs on.
        assertEquals(TestServer.start().baseUrl().replace("api/", "files/page.html"),
                shadowOf((WebView) gallery.findViewById(R.id.wv_link)).getLastLoadedUrl());

        // The is_link extra is checked on the raw intent before the screen opens; ModuleActivity
        // then lists the course's links.
        Intent links = tap("Product Links");
        assertTrue(links.getBooleanExtra("is_link", false));
        texts = Screens.visibleTexts(open(links, ModuleActivity.class));
        assertTrue(texts.toString(), texts.contains("Links") && texts.contains("Product brochure"));
    }

    @Test
    public void outsideAppsAreAskedForOrTheStoreOpened() {
        // This course type starts nothing; the only sign of the tap is the toast.
        assertNull(tap("Live Class"));
        assertEquals("Sorry! You cannot use this feature", ShadowToast.getTextOfLatestToast());

        // The started intent carries the mail intent as its EXTRA_INTENT, as a chooser does, so
        // the recipient is read from that inner intent.
        Intent mail = tap("Admissions").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("admin@northwind.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // An app course opens the app's store page, so the check reads the data URI of the started
        // intent.
        assertEquals("market://details?id=com.northwind.partner", tap("Partner App").getDataString());
    }

    @Test
    public void aGeoAuditAsksForTheLocationThenOpensTheAuditPage() {
        // Without location permission the first tap only asks for it, with request code 1001, and
        // starts no screen.
        tap("Store Audit");
        assertEquals(1001, shadowOf(home).getLastRequestedPermission().requestCode);

        // Robolectric does not answer permission requests, so the test grants the permission,
        // enables the network provider and delivers the result to home by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        home.onRequestPermissionsResult(1001, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});

        // The audit screen is started from the permission result, not from the tap.
        Link_Activity audit = open(shadowOf(home).getNextStartedActivity(), Link_Activity.class);
        assertTrue(Screens.visibleTexts(audit).contains("Store audit form"));
        assertTrue(shadowOf((WebView) audit.findViewById(R.id.wv_link)).getLastLoadedUrl().endsWith("files/page.html?audit=store"));
    }

    @Test
    public void organisation72CertifiesTheDeclarationOnceBeforeACourseOpens() throws Exception {
        // The organisation is set in both the login model and Constants before the tap.
        WebServices.fillModel(WebServices.mLoginUtility, new JSONObject().put("organization_id", "72"));
        Constants.ORGANIZATION_ID = "72";
        // The declaration dialog holds the course back, so the tap starts nothing.
        assertNull(tap("Team Talk"));
        Dialog declaration = ShadowDialog.getLatestDialog();
        // Submitting with the box unchecked only shows the prompt toast and leaves the dialog up.
        declaration.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please certify first.", ShadowToast.getTextOfLatestToast());

        ((CheckBox) declaration.findViewById(R.id.cb_yes)).setChecked(true);
        declaration.findViewById(R.id.btn_submit).performClick();
        // Certifying opens the held course and sets the static flag, so the next course (checked
        // below) opens with no dialog.
        assertEquals(AllGroupsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(DialogUtils.isDeclarationShow);
        assertEquals(MultiModuleActivityNew.class.getName(), tap("Product Knowledge").getComponent().getClassName());
    }

    @Test
    public void theTestCourseListCountsModulesAndOpensTheModuleScreen() {
        // The test adapter replaces the home adapter over the same list; its module count uses the
        // singular for one, e.g. "1 Module" next to "3 Modules".
        list.setAdapter(new CourseAdapterTest(HomeActivity.courseUtilities));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        List<String> texts = Screens.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("1 Module") && texts.contains("3 Modules"));

        Intent intent = tap("Product Knowledge");
        assertEquals(MultiModuleActivityNew.class.getName(), intent.getComponent().getClassName());
        // The position extra is the index the started screen is handed for this course, 1 here.
        assertEquals(1, intent.getIntExtra("position", -1));
    }

    @Test
    public void aReusedTestCourseRowShowsTheModuleCountAgain() {
        // One holder bound to Team Talk and then to Product Knowledge, as when a row is recycled
        // while scrolling, must show the second course's count.
        CourseAdapterTest adapter = new CourseAdapterTest(HomeActivity.courseUtilities);
        CourseAdapterTest.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, position("Team Talk"));
        adapter.onBindViewHolder(row, position("Product Knowledge"));
        assertEquals(View.VISIBLE, row.countTxt.getVisibility());
        assertEquals("3 Modules", row.countTxt.getText().toString());
    }

    @Test
    public void aReusedDashboardCardShowsTheNextCoursesProgress() throws Exception {
        // Signing in as a second account replaces the static course list that the setField calls
        // below change.
        HomeActivity meera = TestServer.signIn("meera@northwind.example", "meera789");
        // The server sends these as flags; they are set on the signed-in tree here.
        setField(HomeActivity.courseUtilities.get(0), "accessed", true);
        // Card holder bound to course 0 and then to course 1 at 50 %; the progress bar and
        // completion text must show for course 1, not stay as course 0 left them.
        setField(HomeActivity.courseUtilities.get(1), "completion_per", "50");
        RecyclerView cards = meera.findViewById(R.id.rv_courses);
        CourseAdapter adapter = (CourseAdapter) cards.getAdapter();
        CourseAdapter.ViewHolder card = adapter.onCreateViewHolder(cards, 0);
        adapter.onBindViewHolder(card, 0);
        adapter.onBindViewHolder(card, 1);
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.progressbar_course).getVisibility());
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.complete_txt).getVisibility());
    }

    /**
     * Same linear search as tap, returning the index with no click; it throws
     * IndexOutOfBoundsException for an unknown name.
     */
    private static int position(String courseName) {
        int position = 0;
        while (!HomeActivity.courseUtilities.get(position).getCourse_name().equals(courseName)) {
            position++;
        }
        return position;
    }
}
