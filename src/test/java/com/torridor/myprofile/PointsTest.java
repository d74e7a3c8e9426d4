/*
 * Runs the coins screens and the coins leaderboard under Robolectric against the test server that
 * setUp starts before each test. Tests sign a user in with TestServer.home, record coins through
 * earn, which goes through post so every request also carries the session token and the signed-in
 * user's id, then open the points screens and read their lists through rows. One test points
 * APIUtility at a separate StubServer so its rankings hold only the coins earned inside that test,
 * and starts the shared server again afterwards. summary builds the course tree and read responses
 * in memory instead of signing in, so the summary screen sees a single material.
 */
package com.torridor.myprofile;

import static com.torridor.TestServer.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.TestServer;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.MaterialsLeaderboardActivity;
import com.torridor.newcode.models.OrganizationModel;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.stubserver.StubServer;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;
import com.torridor.utility.ReadResponseUtility;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Coins: the points screens from the user's courses, and the leaderboards the server ranks. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, and the leaderboard-rank test calls it again in its finally
        // block, so it has to work when called more than once.
        TestServer.start();
    }

    /** Sends the signed-in user's completed response on a material with the coins it gave; returns the server's reply. */
    private static String earn(String materialId, String coins) {
        // The percentage is fixed at 100, so every call records a completed response. The coins
        // travel as a string because each parameter is a form name/value pair.
        return post(APIUtility.SUBMIT_RESPONSE, "material_id", materialId, "percentage", "100", "coins", coins);
    }

    private static String post(String url, String... pairs) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
        params.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
        // The varargs are read as alternating name and value, so post(url, "material_id", "225")
        // adds one pair after the two fixed ones. An odd count throws
        // ArrayIndexOutOfBoundsException at pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) {
            params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        }
        return new WebServices().callServices(params, url);
    }

    @Test
    public void myPointsAndTheSummaryShowTheCoinsEarnedAndStillToEarn() throws Exception {
        TestServer.home("meera@northwind.example", "meera789");
        earn("225", "10");
        // Signing in a second time loads the user's data again after the response is recorded, so
        // the screen reads the 10 coins just earned.
        TestServer.home("meera@northwind.example", "meera789");

        MyPointsActivity points = open(MyPointsActivity.class, new Intent());
        // 10 earned on material 225 out of 60 in total, which matches the summary below: 10 + 10 +
        // 10 + 5 + 20 + 5 = 60.
        assertEquals("Coins earned: 10/60", ((TextView) points.findViewById(R.id.tv_total_coins)).getText().toString());
        points.findViewById(R.id.btn_points_summary).performClick();
        Intent intent = shadowOf(points).getNextStartedActivity();
        assertEquals(PointsSummaryActivity.class.getName(), intent.getComponent().getClassName());
        PointsSummaryActivity summary = open(PointsSummaryActivity.class, intent);

        // Rows read as name then coin text. The earned material comes before the "Coins still to
        // earn" header and the unearned ones follow it.
        assertEquals(Arrays.asList("Store map", "10/10 coins", "Coins still to earn", "Safety handbook", "0/10 coins",
                "Fire drill", "0/10 coins", "Safety talk", "0/5 coins", "Safety quiz", "0/20 coins", "Greeting cards", "0/5 coins"),
                rows(summary));
    }

    @Test
    public void theLeaderboardCourseRanksTheUsersByTheirCoinsAndMarksTheUser() throws Exception {
        HomeActivity home = TestServer.home("meera@northwind.example", "meera789");
        earn("225", "10");
        int position = 0;
        // Finds the index of the first LEADERBOARD course. If there is none, get runs past the end
        // of the list and throws IndexOutOfBoundsException.
        while (!HomeActivity.courseUtilities.get(position).getCourse_type().equals("LEADERBOARD")) {
            position++;
        }
        RecyclerView courses = home.findViewById(R.id.rv_courses);
        courses.scrollToPosition(position);
        // Scrolling and then draining the main looper lays the row out, so
        // findViewHolderForAdapterPosition on the next line has a holder to return.
        shadowOf(Looper.getMainLooper()).idle();
        courses.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MaterialsLeaderboardActivity.class.getName(), intent.getComponent().getClassName());
        final MaterialsLeaderboardActivity boards = open(MaterialsLeaderboardActivity.class, intent);
        final RecyclerView ranks = boards.findViewById(R.id.rv_rank);
        // The ranks load asynchronously, so the test polls until the adapter has rows.
        TestServer.await(() -> ranks.getAdapter().getItemCount() > 0);
        // A fixed 1000x2000 layout gives every rank a view holder, as long as all rows fit in that
        // height.
        ranks.layout(0, 0, 1000, 2000);

        int meera = 0;
        // Starting at MAX_VALUE lets the first row pass. After that each row may not have more
        // coins than the one above it, so 30, 10, 10 passes and 10, 30 fails.
        int before = Integer.MAX_VALUE;
        for (int i = 0; i < ranks.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = ranks.findViewHolderForAdapterPosition(i);
            int coins = Integer.parseInt(((TextView) row.itemView.findViewById(R.id.tv_coins)).getText().toString());
            assertTrue("most coins first", coins <= before);
            before = coins;
            if (((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString().equals("Meera")) {
                meera++;
                assertEquals(10, coins);
                // The signed-in user's own row is painted in the secondary colour.
                assertEquals(android.graphics.Color.parseColor(Utils.getColorSecondaryinString()),
                        ((ColorDrawable) row.itemView.getBackground()).getColor());
            }
        }
        assertEquals(1, meera);
        assertEquals(1, ((RecyclerView) boards.findViewById(R.id.rv_materials)).getAdapter().getItemCount());
    }

    @Test
    public void usersWithEqualCoinsShareARankAndAMaterialCountsAtItsBest() throws Exception {
        // Port 0 is passed to the constructor, and baseUrl supplies the address that APIUtility is
        // pointed at.
        StubServer fresh = new StubServer(0);
        fresh.start();
        APIUtility.setServerUrl(fresh.baseUrl());
        try {
            TestServer.home("ravi@northwind.example", "ravi456");
            earn("201", "5");
            // Ravi answers material 201 twice, with 5 and then 10 coins. The board shows 10, not
            // 15, so only the best response on a material counts.
            earn("201", "10");
            TestServer.home("asha@northwind.example", "asha123");
            earn("202", "10");
            JSONArray board = new JSONObject(post(APIUtility.COINS_LEADERBOARD)).getJSONArray("data");
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < board.length(); i++) {
                JSONObject row = board.getJSONObject(i);
                rows.add(row.getString("rank") + " " + row.getString("firstname") + " " + row.getString("coins"));
            }
            // Asha and Ravi tie on 10, share rank 1 and are listed in that order. The next rank is
            // 3 because the tied pair fills places 1 and 2, and everyone else has 0 coins.
            assertEquals(Arrays.asList("1 Asha 10", "1 Ravi 10"), rows.subList(0, 2));
            for (String row : rows.subList(2, rows.size())) {
                assertTrue(row, row.startsWith("3 ") && row.endsWith(" 0"));
            }
        } finally {
            fresh.stop();
            // Starting the shared server again restores it for the tests that follow this one.
            TestServer.start();
        }
    }

    /** A material with coins still to earn that also has an earned row is listed once below the header. */
    @Test
    public void theSummaryListsAMaterialOnceAndShowsALoneEarnedRow() throws Exception {
        // With redeem FALSE and earnCoins 0, the 10 coins from the read response give an earned
        // row above the header, and the same material is listed again below it at 0/10.
        assertEquals(Arrays.asList("Card", "10/10 coins", "Coins still to earn", "Card", "0/10 coins"),
                summary("{'redeem': 'FALSE', 'earnCoins': '0', 'maxCoins': '10'}"));
        // With redeem TRUE and 10 earned, only the earned row is shown and there is no header.
        assertEquals(Arrays.asList("Card", "10/10 coins"), summary("{'redeem': 'TRUE', 'earnCoins': '10', 'maxCoins': '10'}"));
    }

    /** The summary's rows for one course holding material "Card" with these coins, which a response gave 10 coins. */
    private static List<String> summary(String coins) throws Exception {
        // The static state is set directly rather than by signing in. Each call overwrites
        // organizationModel, courseUtilities and mReadResponse before the screen is opened.
        APIUtility.organizationModel = WebServices.fillModel(new OrganizationModel(),
                new JSONObject("{'autoLogoutTime': '30', 'enableScreenshot': 'yes', 'sessionExtend': 'NO'}"));
        MeterialUtility card = WebServices.fillModel(new MeterialUtility(),
                new JSONObject("{'material_id': '9', 'title': 'Card', 'total_coins': '10', 'coinsAllocatedModel': " + coins + "}"));
        ModulesUtility module = new ModulesUtility();
        module.setMeterialUtilityArrayList(new ArrayList<>(Arrays.asList(card)));
        CourseUtility course = new CourseUtility();
        course.setModulesUtilityArrayList(new ArrayList<>(Arrays.asList(module)));
        HomeActivity.courseUtilities = new ArrayList<>(Arrays.asList(course));
        // This read response allocates 10 coins to material 9, and the summary's earned row is
        // built from it.
        HomeActivity.mReadResponse = WebServices.fillList(
                new JSONArray("[{'material_id': '9', 'title': 'Card', 'coins_allocated': '10'}]"), ReadResponseUtility.class);
        return rows(open(PointsSummaryActivity.class, new Intent()));
    }

    private static List<String> rows(PointsSummaryActivity summary) {
        RecyclerView list = summary.findViewById(R.id.rv_coin_summary);
        list.layout(0, 0, 1000, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            for (int id : new int[]{R.id.tv_points_name, R.id.tv_points_coins}) {
                TextView text = row.itemView.findViewById(id);
                // Views that are missing or empty add nothing, so a header contributes only its
                // label.
                if (text != null && text.getText().length() > 0) {
                    texts.add(text.getText().toString());
                }
            }
        }
        return texts;
    }
}
