/*
 * Tests the side drawer's adapters: the ModuleActivity drawer opened from its menu, and
 * NavDrawerAdapterTest bound into the home list. Row 0 is the header, with the user's initials in
 * tv_user_name on a GradientDrawable coloured login_bg; entries follow, with the version and
 * footer text among the visible texts. In ModuleActivity a tapped entry starts its screen; the
 * test adapter instead passes the tapped NavDrawerModel to the listener it is given. The
 * organisation 29 case changes the static Constants.ORGANIZATION_ID and restores it in a finally
 * block.
 */
package com.torridor.newcode.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.torridor.TestServer.open;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.Screens;
import com.torridor.TestServer;
import com.torridor.WebServices.WebServices;
import com.torridor.myprofile.MyPointsActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.activities.ModuleFlowTest;
import com.torridor.newcode.activities.SearchActivity;
import com.torridor.newcode.adapters.NavDrawerAdapterTest;
import com.torridor.newcode.models.NavDrawerModel;
import com.torridor.newcode.utils.Constants;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The side drawer: the signed-in user's header, the entries and the footer; a tap opens the entry's screen. */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {

    /**
     * Idles 100 ms so pending layout binds the rows; the lookup returns null for a row that is not
     * laid out.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void theModuleScreensDrawerShowsTheUserAndOpensTheChosenScreen() throws Exception {
        // TestServer.home signs this account in and returns its home screen; ModuleFlowTest.tap
        // then returns the intent started by home card 0.
        HomeActivity home = TestServer.home("ravi@northwind.example", "ravi456", "11");
        ModuleActivity module = open(ModuleActivity.class, ModuleFlowTest.tap(home, R.id.rv_courses, 0));
        shadowOf(module).clickMenuItem(R.id.action_menu);
        // isDrawerOpen is only true once the slide has run, so the test idles and draws the window
        // ten times to step it.
        for (int frame = 0; frame < 10; frame++) {
            // frames of the drawer's slide
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            module.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
        assertTrue(((DrawerLayout) module.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT));
        RecyclerView list = module.findViewById(R.id.rv_drawer);

        // The header shows the first letter of the first name on a background whose colour must be
        // login_bg.
        TextView initials = row(list, 0).itemView.findViewById(R.id.tv_user_name);
        assertEquals("R", initials.getText().toString());
        assertEquals(ContextCompat.getColor(home, R.color.login_bg), ((GradientDrawable) initials.getBackground()).getColor().getDefaultColor());
        List<String> texts = Screens.visibleTexts(module);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Ravi", "Pune", "Home", "Search", "My Points",
                "App Version : 2.6", "Powered by TorriDor")));

        // Header is row 0 and Home row 1, so Search is row 2 and My Points row 3.
        row(list, 2).itemView.performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(module).getNextStartedActivity().getComponent().getClassName());
        row(list, 3).itemView.performClick();
        assertEquals(MyPointsActivity.class.getName(), shadowOf(module).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBaseAdapterDrawerBindsItsHoldersAndHandsOnTheTappedItem() throws Exception {
        HomeActivity home = TestServer.signIn("tara@northwind.example", "tara1101");
        // Records each item passed to the listener, in tap order.
        final List<NavDrawerModel> chosen = new ArrayList<>();
        ArrayList<NavDrawerModel> items = new ArrayList<>();
        // A single entry, so the header is row 0 and Search row 1.
        items.add(new NavDrawerModel("3", "Search", android.R.drawable.ic_menu_search));
        RecyclerView list = home.findViewById(R.id.rv_courses);
        list.setLayoutManager(new LinearLayoutManager(home));
        list.setAdapter(new NavDrawerAdapterTest(items, chosen::add, home.getLayoutInflater()));

        TextView initials = row(list, 0).itemView.findViewById(R.id.tv_user_name);
        assertEquals(ContextCompat.getColor(home, R.color.login_bg), ((GradientDrawable) initials.getBackground()).getColor().getDefaultColor());
        List<String> texts = Screens.visibleTexts(home);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("T", "Tara", "Pune", "Search", "App Version : 1.25")));

        // The entry is tapped before the header, so the list holds Search, then the header's "My
        // Profile" item.
        row(list, 1).itemView.performClick();
        row(list, 0).itemView.performClick();
        assertEquals("Search", chosen.get(0).getTitle());
        assertEquals("My Profile", chosen.get(1).getTitle());
    }

    @Test
    public void organisation29sInitialsSkipStraySpacesInTheName() throws Exception {
        HomeActivity home = TestServer.signIn("tara@northwind.example", "tara1101");
        // The first name has a leading space and a double space; with organisation 29 the initials
        // take the first letter of each word, giving "TD".
        WebServices.fillModel(WebServices.mLoginUtility, new JSONObject().put("firstname", " Tara  Devi"));
        Constants.ORGANIZATION_ID = "29";
        try {
            RecyclerView list = home.findViewById(R.id.rv_courses);
            list.setLayoutManager(new LinearLayoutManager(home));
            list.setAdapter(new NavDrawerAdapterTest(new ArrayList<NavDrawerModel>(), item -> { }, home.getLayoutInflater()));
            assertEquals("TD", ((TextView) row(list, 0).itemView.findViewById(R.id.tv_user_name)).getText().toString());
        } finally {
            // Restores the default organisation even when the assertion fails, since the field is
            // static.
            Constants.ORGANIZATION_ID = "1";
        }
    }
}
