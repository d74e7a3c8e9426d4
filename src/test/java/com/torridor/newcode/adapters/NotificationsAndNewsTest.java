/*
 * Tests bind NotificationAdapter and NewsAdapter into views of a signed-in home screen and check
 * their text, what a tap starts and what reaches the server. Notification rows come from the
 * static WebServices.notificationUtilityArrayList filled at sign-in, and a tap marks its entry
 * read in that shared list. Clearing is checked twice: the adapter empties, then a fresh LOGIN
 * call through WebServices.callServices must return no notifications. News pages are built from
 * JSON through WebServices.fillModel and shown in a ViewPager that replaces home's content.
 */
package com.torridor.newcode.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torridor.R;
import com.torridor.Screens;
import com.torridor.TestServer;
import com.torridor.WebServices.WebServices;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.play_video.Link_Activity;
import com.torridor.utility.MeterialUtility;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The notification list (its rows open their deep links; Clear all tells the server) and the news pager. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsAndNewsTest {

    /**
     * Home screen signed in by setUp; the views under test are placed in it.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        home = TestServer.signIn("tara@northwind.example", "tara1101");
    }

    /**
     * The 100 ms idle lets layout and posted work finish before views are read or tapped.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void aNotificationOpensItsLinkAndClearingThemIsRecordedByTheServer() throws Exception {
        // The home course list hosts the notification adapter, with its own layout manager set
        // first.
        RecyclerView list = home.findViewById(R.id.rv_courses);
        list.setLayoutManager(new LinearLayoutManager(home));
        NotificationAdapter adapter = new NotificationAdapter(home, WebServices.notificationUtilityArrayList, MixPanelManager.getInstance());
        list.setAdapter(adapter);
        idle();
        List<String> texts = Screens.visibleTexts(home);
        // The expected texts cover titles, bodies and the formatted date and time of both rows.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("New links", "Product Links has a new module.",
                "14 Jan, 26", "3:45 PM", "Happy birthday", "08:00 AM")));

        // Row 0's deep link opens ModuleActivity with the module id from that link.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        Intent module = shadowOf(home).getNextStartedActivity();
        assertEquals(ModuleActivity.class.getName(), module.getComponent().getClassName());
        assertEquals("1102", module.getStringExtra("mod_id"));
        // The tap changes the shared list entry to READ.
        assertEquals("READ", WebServices.notificationUtilityArrayList.get(0).getSent_status());

        // Deleting runs in the background, so the test waits until the adapter is empty.
        Utils.deleteAllNotification(home, adapter);
        TestServer.await(() -> adapter.getItemCount() == 0);
        // A fresh login reply reads the server's own list, so the check does not depend on the
        // local list alone.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("email", "tara@northwind.example"));
        params.add(new BasicNameValuePair("password", "tara1101"));
        String reply = new WebServices().callServices(params, APIUtility.LOGIN);
        assertEquals(0, new JSONObject(reply).getJSONObject("data").getJSONArray("notifications").length());
    }

    @Test
    public void aRowShowsItsDateHeaderWhateverOrderRowsBindIn() throws Exception {
        // TestServer.home signs a second account in and returns its home screen.
        HomeActivity asha = TestServer.home("asha@northwind.example", "asha123", "11");
        RecyclerView list = asha.findViewById(R.id.rv_courses);
        NotificationAdapter adapter = new NotificationAdapter(asha, WebServices.notificationUtilityArrayList, MixPanelManager.getInstance());
        // One holder bound to row 0, then row 1 twice, as when scrolling back; the date header
        // must still show on the last bind.
        NotificationAdapter.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        adapter.onBindViewHolder(row, 1); // bound again, as when scrolling back to it
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.todo_row_date).getVisibility());
    }

    @Test
    public void aNewsItemOpensItsLinkAndAMaterialNewsItsMaterial() throws Exception {
        ArrayList<MeterialUtility> news = new ArrayList<>();
        // A LINK-type news item; tapping it hands its MeterialUtility on as the meterial_utility
        // extra.
        news.add(WebServices.fillModel(new MeterialUtility(), new JSONObject().put("news", true).put("title", "Our new product site")
                .put("material_type", "LINK").put("material_media_file_url", "http://127.0.0.1/site")));
        // A material_news item with an HTML title and the material's ids in its news URL; the page
        // shows the title as plain text and the allotted minutes as its duration.
        news.add(WebServices.fillModel(new MeterialUtility(), new JSONObject().put("news", false).put("title", "<b>Store week</b>")
                .put("news_type", "material_news").put("news_url", "http://127.0.0.1/n?cid=1113&mid=1104")
                .put("start_date", "2026-01-12 09:00:00").put("end_date", "2026-01-19 18:00:00").put("alloted_time", "15")));
        // The pager gets a generated id, then becomes home's whole content view, so it is attached
        // and laid out before the adapter binds pages.
        ViewPager pager = new ViewPager(home);
        pager.setId(View.generateViewId());
        home.setContentView(pager);
        pager.setAdapter(new NewsAdapter(news, home));
        idle();

        pager.getChildAt(0).findViewById(R.id.linearParentLayout).performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals("Our new product site", ((MeterialUtility) link.getSerializableExtra("meterial_utility")).getTitle());

        // Moving to page 1 without smooth scrolling; getChildAt(1) is read as the second page's
        // view.
        pager.setCurrentItem(1, false);
        idle();
        View page = pager.getChildAt(1);
        List<String> texts = Screens.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("Store week") && texts.contains("Duration - 15 mins"));
        page.findViewById(R.id.linearParentLayout).performClick();
        // The material news opens Link_Activity with the material found from those ids, titled
        // "Store checklist".
        Intent material = shadowOf(home).getNextStartedActivity();
        assertEquals(Link_Activity.class.getName(), material.getComponent().getClassName());
        assertEquals("Store checklist", ((MeterialUtility) material.getSerializableExtra("meterial_utility")).getTitle());
    }
}
