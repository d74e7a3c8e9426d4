/*
 * Drives the app under Robolectric against the server replacement. Before each test, setUp signs
 * in, registers the test audio's length and opens the home screen. Each test then opens a material
 * as a row tap would and checks the screen the app starts, its media players, and what the server
 * recorded. tap and openMaterial start materials from the home screen, recorded polls the server
 * for the latest response, and page reaches a created pager page's view. Tests share static app
 * state, such as APIUtility.SESSION and Constants.ORGANIZATION_ID, which some tests change.
 */
package com.torridor.materials;

import static com.torridor.TestServer.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.torridor.R;
import com.torridor.Screens;
import com.torridor.TestServer;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.home.OnlineScromActivity;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.ContentInShortsActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.glucourse.activity.GlucourseActivity;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Constants;
import com.torridor.quiz.ViewCertificateActivity;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Surveys, flashcards, image cards, hospitals, content in shorts, glucourse, FLASH / SCORM and certificates, tapped in a module. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifTextView.class)
public class OtherMaterialsTest {

    /**
     * Set anew in setUp for each test; openMaterial starts every material from this activity, so
     * started intents are read from its shadow.
     */
    private HomeActivity home;
    private String root;

    @Before
    public void setUp() throws Exception {
        // The base URL ends in api/; removing it leaves the server root, from which file URLs such
        // as root + "files/audio.mp3" are built.
        root = TestServer.start().baseUrl().replace("api/", "");
        // ShadowMediaPlayer only knows a source once its info is registered: here 90000 ms long
        // with no preparation delay, which the audio tests read back as 01:30 and use to time
        // playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(root + "files/audio.mp3"), new ShadowMediaPlayer.MediaInfo(90000, 0));
        // Signs in through the login API rather than the form; the session token this sets is what
        // recorded sends with its queries.
        TestServer.signIn(RuntimeEnvironment.getApplication(), "ravi@northwind.example", "ravi456");
        home = open(HomeActivity.class, new Intent().putExtra("loginscreen", "").putExtra("sms_url", ""));
    }

    /** Opens the material as a tap on its row in the module's list does. */
    private void openMaterial(String id) {
        MeterialUtility material = FlowingCourseUtils.getMaterialFromCourse(id);
        // The controller chooses what to do from the material itself: it may start a screen, fetch
        // data first, or only record the material on the server, as the tests below show.
        new MaterialOpenController(home, MixPanelManager.getInstance(), DataBase.getInstance(home)).openMaterial(material, true, false, true);
    }

    /** Taps the material and opens the screen the app starts for it. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T tap(String id) throws Exception {
        openMaterial(id);
        // Some materials fetch their data before a screen starts, so the test waits for the
        // started intent; peek leaves it queued for the get on the next line.
        TestServer.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        // The class comes from the intent, so the result is whatever screen the app chose; the
        // unchecked cast fails only where a caller assigns it to a different type.
        return open((Class<T>) Class.forName(next.getComponent().getClassName()), next);
    }

    /** The user's latest response on the material as the server recorded it, once one has key = value. */
    private static JSONObject recorded(String id, final String key, final String value) throws Exception {
        // These are the parameters QUIZ_EVALUATE takes to list one user's responses on one
        // material; the user id has to match the account setUp signs in.
        final ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", "102"));
        params.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
        params.add(new BasicNameValuePair("material_id", id));
        // A one-element array lets the lambda hand its last read back out, since a lambda can only
        // capture effectively final locals.
        final JSONObject[] sent = new JSONObject[1];
        TestServer.await(() -> {
            JSONArray all = new JSONObject(new WebServices().callServices(params, APIUtility.QUIZ_EVALUATE)).getJSONArray("data");
            // The newest response is the last element; an empty list counts as nothing recorded
            // yet, so the wait goes on.
            sent[0] = all.length() == 0 ? null : all.getJSONObject(all.length() - 1);
            // With key null, any response ends the wait; otherwise it continues until the latest
            // one has the value, e.g. percentage "100". A key missing from the response makes
            // getString throw, which fails the test.
            return sent[0] != null && (key == null || value.equals(sent[0].getString(key)));
        });
        return sent[0];
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aSurveysAnswersReachTheServer() throws Exception {
        Activity survey = tap("212");
        LinearLayout questions = survey.findViewById(R.id.ll_survey_questions);
        ((RadioGroup) questions.getChildAt(1)).check(5);
        ((RadioGroup) questions.getChildAt(4)).check(2);
        // The free-text field must already be showing after the checks above, before text is typed
        // into it.
        EditText own = (EditText) questions.getChildAt(5);
        assertEquals(View.VISIBLE, own.getVisibility());
        own.setText("Role plays");

        survey.findViewById(R.id.btn_submit_survey).performClick();

        // Submitting closes the survey straight away; the answers are then checked from the
        // server's record, not from the screen.
        assertTrue(survey.isFinishing());
        String answers = recorded("212", null, null).getString("response");
        // All answers come back as one response text; on failure it is printed as the assertion
        // message.
        assertTrue(answers, answers.contains("5.Not sure yet") && answers.contains("2.Role plays"));
    }

    @Test
    public void imageCardsCheckEachAnswerAndSaveThem() throws Exception {
        Activity cards = tap("214");
        RadioGroup options = cards.findViewById(R.id.rg_flash_options);
        View next = cards.findViewById(R.id.btn_flash_next);
        assertEquals(View.VISIBLE, cards.findViewById(R.id.iv_flash_image).getVisibility());
        options.check(1);
        // Each card takes two taps on next: the first checks the chosen option and shows the
        // verdict, the second moves on. After the last card the answers are saved, and recorded
        // then reads them.
        next.performClick();
        assertEquals("Correct!", text(cards.getWindow().getDecorView(), R.id.tv_flash_answer));
        next.performClick();
        options.check(2);
        next.performClick();
        assertEquals("The answer is: Blue", text(cards.getWindow().getDecorView(), R.id.tv_flash_answer));
        next.performClick();

        JSONObject sent = recorded("214", null, null);
        assertEquals("1", sent.getString("correct"));
        // response holds a JSON array as text, one entry per card in order, so index 1 is the
        // second card with its question id and chosen option.
        JSONArray answers = new JSONArray(sent.getString("response"));
        assertEquals("542", answers.getJSONObject(1).getString("question_bank_id"));
        assertEquals("2", answers.getJSONObject(1).getString("answer"));
    }

    @Test
    public void flashcardsShowTheirAnswer() throws Exception {
        Activity cards = tap("213");
        assertEquals("What does SKU stand for?", text(cards.getWindow().getDecorView(), R.id.tv_flash_question));
        // The card starts on its question; one tap on next must bring the answer text on screen.
        cards.findViewById(R.id.btn_flash_next).performClick();
        assertTrue(Screens.visibleTexts(cards).contains("Stock keeping unit"));
    }

    @Test
    public void hospitalsAreListedAndNarrowedByTheSearch() throws Exception {
        Activity hospitals = tap("215");
        ListView list = hospitals.findViewById(R.id.lv_hospitals);
        // Three hospitals arrive from the server before any search is typed.
        assertEquals(3, list.getAdapter().getCount());
        EditText search = hospitals.findViewById(R.id.et_hospital_search);

        // The counts are read straight after each setText, so the filtering must take effect
        // without idling the looper.
        search.setText("mumbai");
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("Harbour Hospital"));
        search.setText("lake");
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("Lakeside Clinic"));
        search.setText("Chennai");
        // No match empties the list and shows the no-hospital label instead.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, hospitals.findViewById(R.id.tv_no_hospital).getVisibility());
    }

    @Test
    public void storedDataOpensWithoutTheServerAndMissingDataNeedsIt() throws Exception {
        // Opening each once stores its data on the device before the session is replaced with one
        // the server rejects.
        tap("215");
        tap("213");
        APIUtility.SESSION = "expired";

        // Both materials opened earlier still open from stored data. The image cards were never
        // opened in this test, so they need the server: they get the expired-session toast and no
        // screen starts.
        assertEquals(3, ((ListView) tap("215").findViewById(R.id.lv_hospitals)).getAdapter().getCount());
        assertEquals("Card 1 of 2", text(tap("213").getWindow().getDecorView(), R.id.tv_flash_count));
        openMaterial("214");
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contentInShortsShowsTitleTextImageVideoAndAudio() throws Exception {
        Activity shorts = tap("217");
        assertTrue(Screens.visibleTexts(shorts).contains("Product in short"));
        // Pages 0 to 3 are the contents in order: an image page, a video page, a page this test
        // skips, then the audio page.
        View image = page(shorts, 0);
        assertEquals("What it is", text(image, R.id.tv_title1));
        // The description is a WebView, so its text is read from the last data loaded into it.
        assertTrue(shadowOf((WebView) image.findViewById(R.id.tv_description)).getLastLoadDataWithBaseURL().data.contains("A compact device"));
        assertEquals(View.VISIBLE, image.findViewById(R.id.iv_content).getVisibility());
        // The video container's first child must be the JW Player view the page adds at runtime.
        assertTrue(((ViewGroup) page(shorts, 1).findViewById(R.id.video_view)).getChildAt(0) instanceof JWPlayerView);
        View audio = page(shorts, 3);
        assertEquals(View.VISIBLE, audio.findViewById(R.id.ll_audio).getVisibility());
        // 01:30 is the 90000 ms registered in setUp, shown as minutes and seconds.
        assertEquals("01:30", text(audio, R.id.tv_total_time));

        audio.findViewById(R.id.iv_audio_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        // 30 s of a 90 s track is a third, so a seek bar running from 0 to 100 should be at 33;
        // one step either way allows for timer rounding.
        assertTrue(Math.abs(33 - ((SeekBar) audio.findViewById(R.id.seekbar_audio)).getProgress()) <= 1);
    }

    @Test
    public void contentInShortsAudioPlaysOnTheFirstTapAgainAndIsReleasedAndVideoWaitsForTheUser() throws Exception {
        Activity shorts = tap("217");
        JWPlayerView video = (JWPlayerView) ((ViewGroup) page(shorts, 1).findViewById(R.id.video_view)).getChildAt(0);
        audioPlaysOnTheFirstTapAndIsReleased((FragmentActivity) shorts, 3);
        // A position of 0 means the video never started by itself while the audio page was being
        // played and paused.
        assertEquals("the video does not start by itself", 0, video.getPosition(), 0.01);
    }

    /** Plays the page's audio to its end, taps play, pauses the page, taps play; re-creates the page's view, then removes it. */
    private static void audioPlaysOnTheFirstTapAndIsReleased(FragmentActivity activity, int index) {
        FragmentManager pages = activity.getSupportFragmentManager();
        // Depends on the fragment manager listing the pager's pages in page order; the private
        // mediaPlayer field is read so its state can be checked.
        Fragment audio = pages.getFragments().get(index);
        MediaPlayer player = ReflectionHelpers.getField(audio, "mediaPlayer");
        audio.getView().findViewById(R.id.iv_audio_play).performClick();
        // 91 s runs past the 90 s length registered in setUp, so the track has finished before the
        // next tap.
        shadowOf(Looper.getMainLooper()).idleFor(91, TimeUnit.SECONDS);
        audio.getView().findViewById(R.id.iv_audio_play).performClick();
        assertTrue("a tap after the end plays", player.isPlaying());
        // onPause and onResume are called directly on the fragment, as if the page left and came
        // back, without going through the activity's lifecycle.
        audio.onPause();
        audio.onResume();
        audio.getView().findViewById(R.id.iv_audio_play).performClick();
        assertTrue("a tap after a pause plays", player.isPlaying());

        // Detaching and attaching destroys and re-creates the page's view; the old player must
        // then be released (END), and the new one is read back for the removal check.
        pages.beginTransaction().detach(audio).commitNow();
        pages.beginTransaction().attach(audio).commitNow();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        player = ReflectionHelpers.getField(audio, "mediaPlayer");
        pages.beginTransaction().remove(audio).commitNow();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    private static View page(Activity activity, int index) {
        // Throws if the index is beyond the fragments created so far, so only pages the pager has
        // already built can be reached.
        return ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(index).getView();
    }

    @Test
    public void aContentMaterialShowsItsText() throws Exception {
        Activity content = tap("206");
        // The texts are joined into one string, so the phrase may sit inside a longer paragraph.
        assertTrue(Screens.visibleTexts(content).toString().contains("Keep walkways clear"));
    }

    @Test
    public void aContentFilesAudioPlaysOnItsTapAndLeftPagesFreeTheirPlayers() throws Exception {
        final List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is recorded, so the test can tell the player
        // built with the page apart from the one the tap makes.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        String audio = "{\"contentType\":\"AUDIO\",\"template\":\"TEMPLATE-1\",\"media\":\"" + root + "files/audio.mp3\"}";
        String video = "{\"contentType\":\"VIDEO\",\"template\":\"TEMPLATE-1\",\"media\":\"" + root + "files/video.mp4\"}";
        String text = "{\"contentType\":\"TEXT\",\"template\":\"TEMPLATE-3\",\"title\":\"Remember\"}";
        File file = new File(home.getFilesDir(), "shorts.json");
        // Writes four contents (audio, video and two text pages) to a local file and opens the
        // screen on it directly, with no server and no module.
        Files.write(file.toPath(), ("{\"data\":{\"contents\":[" + audio + "," + video + "," + text + "," + text + "]}}").getBytes());
        ViewPager pager = open(ContentInShortsActivity.class, new Intent().putExtra("file_path", file.getPath())).findViewById(R.id.vp_contents);

        pager.getChildAt(0).findViewById(R.id.iv_audio_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer tapped = players.get(players.size() - 1);
        assertTrue(tapped.isPlaying());
        // The tap makes a new player; the first one, made when the page was built, must already be
        // released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        JWPlayerView player = (JWPlayerView) ((ViewGroup) pager.getChildAt(1).findViewById(R.id.video_view)).getChildAt(0);
        player.play();

        // Jumping straight to page 3 moves pages 0 and 1 outside the pager's default limit of one
        // page on each side. The tapped player must then end, and the video must not advance.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(tapped).getState());
        // The position is taken after the page change and compared five seconds later; equal
        // values show the video is not running.
        double position = player.getPosition();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(position, player.getPosition(), 0);
    }

    @Test
    public void organisationSixDownloadsTheAudioBeforeTheContent() throws Exception {
        Constants.ORGANIZATION_ID = "6";
        tap("217");
        // The file goes under the app's external files, in a folder for the user and material id.
        // A size equal to the stub's audio.mp3 shows the whole file was written.
        File audio = new File(home.getExternalFilesDir(null), ".TorriDorDB/102/217");
        assertEquals(Files.size(new File("stubs/server/resources/stubserver/files/audio.mp3").toPath()), audio.length());
    }

    @Test
    public void aGlucourseIsPagedReadAloudAndReturnsToItsOpener() throws Exception {
        openMaterial("218");
        TestServer.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The glucourse is started for a result with request code 3001, so home gets the outcome
        // back when it closes.
        assertEquals(3001, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        GlucourseActivity glucourse = open(GlucourseActivity.class, shadowOf(home).getNextStartedActivity());
        assertTrue(Screens.visibleTexts(glucourse).contains("Q. How long did the making take?"));
        glucourse.findViewById(R.id.stopImageView).performClick();
        assertEquals("It began with a customer question.", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        for (int i = 0; i < 3; i++) {
            glucourse.findViewById(R.id.iv_right).performClick();
            // Idling after each tap lets the page change settle before the next one.
            shadowOf(Looper.getMainLooper()).idle();
        }
        glucourse.findViewById(R.id.closeCois).performClick();

        assertTrue(ShadowToast.getTextOfLatestToast().contains("10"));
        assertTrue(glucourse.isFinishing());
        // Closing returns RESULT_OK with the same material under "material_list"; the server must
        // then record the glucourse at 100 percent.
        assertEquals(Activity.RESULT_OK, shadowOf(glucourse).getResultCode());
        assertEquals("218", ((MeterialUtility) shadowOf(glucourse).getResultIntent().getSerializableExtra("material_list")).getMaterial_id());
        recorded("218", "percentage", "100");
    }

    @Test
    public void glucourseFetchesItsItemsAndShowsEachKind() throws Exception {
        // Started directly with the material extra rather than from home, so no request code or
        // result is involved.
        Intent intent = new Intent(home, GlucourseActivity.class).putExtra("meterial_utility", FlowingCourseUtils.getMaterialFromCourse("218"));
        final GlucourseActivity glucourse = open(GlucourseActivity.class, intent);
        // The items arrive from a server request, so the test waits until at least four page
        // fragments exist.
        TestServer.await(() -> glucourse.getSupportFragmentManager().getFragments().size() >= 4);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, page(glucourse, 0).findViewById(R.id.iv_content).getVisibility());
        JWPlayerView video = (JWPlayerView) ((ViewGroup) page(glucourse, 1).findViewById(R.id.video_view)).getChildAt(0);
        assertEquals(View.VISIBLE, page(glucourse, 2).findViewById(R.id.ll_audio).getVisibility());
        View quiz = page(glucourse, 3);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.ll_quiz).getVisibility());
        // The quiz page hides the content area and, for this item, the fourth option button.
        assertEquals(View.GONE, quiz.findViewById(R.id.ll_content).getVisibility());
        assertEquals(View.GONE, quiz.findViewById(R.id.rb_opt4).getVisibility());

        // The first tap moves to page 1, where the video is then played by hand. The four taps
        // after it go right, left, right, left, ending back on page 1 after leaving the video page
        // twice.
        glucourse.findViewById(R.id.iv_right).performClick();
        video.play();
        for (int i = 0; i < 4; i++) {
            glucourse.findViewById(i % 2 == 0 ? R.id.iv_right : R.id.iv_left).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals("the video left stays paused", 0, video.getPosition(), 0.01);
    }

    @Test
    public void glucourseAudioPlaysOnTheFirstTapAgainAndIsReleased() throws Exception {
        Intent intent = new Intent(home, GlucourseActivity.class).putExtra("meterial_utility", FlowingCourseUtils.getMaterialFromCourse("218"));
        final GlucourseActivity glucourse = open(GlucourseActivity.class, intent);
        TestServer.await(() -> glucourse.getSupportFragmentManager().getFragments().size() >= 4);
        shadowOf(Looper.getMainLooper()).idle();
        audioPlaysOnTheFirstTapAndIsReleased(glucourse, 2);
    }

    @Test
    public void flashAndScormAreRecordedAsSeen() throws Exception {
        // A FLASH material opens no screen the test follows; only its 100 percent record on the
        // server is checked.
        openMaterial("209");
        recorded("209", "percentage", "100");

        openMaterial("210");
        TestServer.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent scorm = shadowOf(home).getNextStartedActivity();
        assertEquals(OnlineScromActivity.class.getName(), scorm.getComponent().getClassName());
        // The SCORM screen gets the file under the server root, with the endpoint parameter
        // appended.
        assertEquals(root + "files/page.html?endpoint=lrs", scorm.getStringExtra("url"));
        recorded("210", "percentage", "100");
    }

    @Test
    public void aCertificateIsDownloadedAndShown() throws Exception {
        Activity certificate = tap("216");
        assertEquals(ViewCertificateActivity.class, certificate.getClass());
        File pdf = new File(certificate.getIntent().getStringExtra("filename"));
        // The filename extra holds the local path; the file must begin with %PDF, read as
        // ISO-8859-1 so that each byte becomes one char.
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").substring(0, 4));
        assertTrue(!certificate.isFinishing());
    }
}
