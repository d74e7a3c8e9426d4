/*
 * Checks how deep-link URLs are routed after setUp signs in a test account. follow passes a URL to
 * Utils.loadDeepLinking on the home screen, runs pending main-looper work, and returns the next
 * activity the home screen started, or null if none started. The query parameters pick the target:
 * a module, a material, a Link_Activity page, or, for a user link, an evaluation dialog.
 * getMaterialFromDeepLinkUrl is tested separately with a cid and mid pair, which must name a
 * course and a material of that same course.
 */
package com.torridor.newcode.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.torridor.TestServer;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.play_video.Link_Activity;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.MeterialUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Links from notifications and messages (Utils.loadDeepLinking) and from material news (getMaterialFromDeepLinkUrl). */
@RunWith(RobolectricTestRunner.class)
public class DeepLinksTest {

    /**
     * Every link is built on this base, and only the query string changes between cases. The
     * trainer case checks that the whole string is passed on unchanged.
     */
    private static final String SITE = "http://127.0.0.1/page.html";
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        home = TestServer.signIn("tara@northwind.example", "tara1101");
    }

    private Intent follow(String url) {
        Utils.loadDeepLinking(home, url);
        // Idling lets any work posted by loadDeepLinking run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the intent, so each follow call sees only what its own
        // link started.
        return shadowOf(home).getNextStartedActivity();
    }

    private static void assertPage(Intent intent, String name) {
        assertEquals(Link_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("name"));
    }

    @Test
    public void eachKindOfLinkOpensWhatItNames() throws Exception {
        Intent module = follow(SITE + "?k=1112&moid=1102");
        assertEquals(ModuleActivity.class.getName(), module.getComponent().getClassName());
        assertEquals("1102", module.getStringExtra("mod_id"));
        assertEquals("Product Links", ((CourseUtility) module.getSerializableExtra("course")).getCourse_name());

        // With k given twice, the link must still resolve to the material named by mid.
        Intent material = follow(SITE + "?k=1112&mid=1103&k=0");
        assertEquals("Product brochure", ((MeterialUtility) material.getSerializableExtra("meterial_utility")).getTitle());

        assertPage(follow(SITE + "?k=1113"), "Assessment");
        assertPage(follow(SITE + "?birthday=1101"), "Birthday Notification");
        Intent trainer = follow(SITE + "?k=trainer&u=1101&k=9");
        assertPage(trainer, "Evaluation");
        // The Evaluation page receives the full URL in its url extra, duplicate k included.
        assertEquals(SITE + "?k=trainer&u=1101&k=9", trainer.getStringExtra("url"));

        // The dialog holder is cleared first, so the wait below can only end on a dialog this link
        // opened.
        DialogUtils.dialog = null;
        // A user link starts no activity; it leads to a dialog, which the following lines check.
        assertNull(follow(SITE + "?k=user&u=1101&k=9"));
        TestServer.await(() -> DialogUtils.dialog != null);
        AlertDialog evaluation = ShadowAlertDialog.getLatestAlertDialog();
        // The check uses startsWith because text may follow the heading and the empty-attempts
        // line.
        assertTrue(shadowOf(evaluation).getMessage().toString().startsWith("Evaluation\n\nNo attempt has been evaluated yet."));
    }

    @Test
    public void theModuleIsTheFirstWordOfTheValueAndAnUnknownOrMalformedLinkOpensAsAPage() {
        // The moid value stops at the first space, so only 1102 is used as the module id.
        assertEquals("1102", follow(SITE + "?k=1112&moid=1102 from-sms").getStringExtra("mod_id"));
        // A k that does not route, an unknown module id and a bare URL with no query all open the
        // Assessment page.
        assertPage(follow(SITE + "?k=41&mid=1104"), "Assessment");
        assertPage(follow(SITE + "?k=1112&moid=9999"), "Assessment");
        assertPage(follow(SITE), "Assessment");
    }

    @Test
    public void aMaterialLinkNeedsTheCourseAndTheMaterialOfThatCourse() {
        DataBase db = DataBase.getInstance(home);
        // A cid with no mid produces the not-assigned toast.
        Utils.getMaterialFromDeepLinkUrl(home, SITE + "?cid=1113", db, MixPanelManager.getInstance());
        assertEquals("Material not assign to you", ShadowToast.getTextOfLatestToast());
        // Material 1104 does not belong to course 1112, so nothing starts.
        Utils.getMaterialFromDeepLinkUrl(home, SITE + "?cid=1112&mid=1104", db, MixPanelManager.getInstance());
        assertNull(shadowOf(home).getNextStartedActivity());

        // The same material under its own course, 1113, opens.
        Utils.getMaterialFromDeepLinkUrl(home, SITE + "?cid=1113&mid=1104", db, MixPanelManager.getInstance());
        assertEquals("Store checklist", ((MeterialUtility) shadowOf(home).getNextStartedActivity().getSerializableExtra("meterial_utility")).getTitle());
    }
}
