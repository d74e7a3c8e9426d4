/*
 * Shows the short content pages of one learning material in a swipeable pager. The pages come from
 * the local database or, when none are stored, from a network call. onCreate binds the views,
 * creates the text-to-speech engine and the audio service intent, then reads the material from the
 * launching intent and builds one fragment per page. Page changes track the furthest page reached,
 * and submitDataToServer uses it to store progress, earned coins and a submit response locally,
 * and to send them to the server when the device is online. On the last page, or at once when
 * there is only one page, buttons that move to the neighbouring material or module are set up
 * through FlowingCourseUtils. One button reads the current page aloud and another toggles
 * background audio played by AudioPlayService.
 */
package com.torridor.newcode.glucourse.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.adapters.ContentsAdapter;
import com.torridor.newcode.glucourse.activity.fragment.GlucourseFragment;
import com.torridor.newcode.interfaces.RatingListener;
import com.torridor.newcode.models.GlucourseItemModel;
import com.torridor.newcode.models.GlucourseModel;
import com.torridor.newcode.service.AudioPlayService;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.DepthPageTransformer;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.socialkms.adapters.ViewPagerAdapter;
import com.torridor.socialkms.fragments.BaseFragment;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.CustomDialog;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import pl.droidsonroids.gif.GifTextView;

/**
 * The rating dialog calls back onRatingBack through RatingListener. The click listener serves
 * every button and arrow, and the two speech listeners receive engine setup and utterance
 * completion.
 */
public class GlucourseActivity extends BaseActivity implements RatingListener, View.OnClickListener, TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {

    private ContentsAdapter contentsAdapter;
    private Intent audioServiceIntent;

    private Menu menu;
    private MeterialUtility mMeterialUtility;
    /**
     * Page models in display order. Its size is the page count used by the arrows, progress
     * recording and the last-page checks.
     */
    private ArrayList<GlucourseItemModel> contentInShortsModelArrayList;
    ImageView btnClose;
    private TextToSpeech tts;
    /**
     * True after the user muted background audio with audioBgImageView. Each tap in onClick flips
     * it.
     */
    private boolean isBgAudioPlay;
    private String startTime, endTime;
    private Button btnPrevious, btnNext;
    private ArrayList<MeterialUtility> meterialUtilityArrayList;
    /**
     * One-based number of the furthest page reached; it only grows in onPageSelected. For example,
     * visiting pager indexes 0, 3 and then 1 leaves it at 4.
     */
    private int currentPage = 1;
    /**
     * Remembers which direction was pressed before a rating dialog, so onRatingBack can continue
     * the same way after the rating.
     */
    private boolean isNextButtonClicked;
    /**
     * pointsRedeemLogic replaces this with the material's own coin model once completion reaches
     * "100".
     */
    private CoinsAllocatedModel coinsAllocatedModel = new CoinsAllocatedModel();
    private GifTextView goldGif;
    private String redeem = "";
    private String noOfCoins = "";
    TextView txtTitle;
    private ImageView ivLeft, ivRight;
    /**
     * Index of this material in its module's material list, or -1 until setFlowingCourseData finds
     * it.
     */
    private int position = -1;
    private ImageView stopImageView, audioBgImageView;
    /**
     * True while text-to-speech, rather than background audio, is the active playback.
     */
    private boolean isAudioPlay;
    private ArrayList<ModulesUtility> moduleUtilityList;
    /**
     * Index of this material's module in moduleUtilityList, or -1 until getModuleData finds it.
     */
    private int modulePos = -1;
    private GlucourseModel glucourseModel;
    /**
     * Zero-based pager index of the page on screen. speakOut reads it, and the page listener uses
     * it to pause the page being left.
     */
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the user reads or listens.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_new_content_in_shorts_test);
        // The order matters. Views must be bound before setData sets the title and visibility, and
        // initData must create the page list and service intent before setData fills or starts
        // them.
        findViews();
        initData();
        setData();
    }

    @Override
    protected void onStop() {
        // Stops background audio once the activity is no longer visible, so it does not keep
        // playing behind other screens.
        stopAudioFile();
        super.onStop();
    }

    private void stopAudioFile() {
        if (audioServiceIntent != null)
            stopService(audioServiceIntent);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initData() {
        // Marks when the material was opened, formatted in the default locale's date-time style.
        startTime = DateFormat.getDateTimeInstance().format(new Date());
        // The engine initialises asynchronously. onInit receives the result and selects the
        // language.
        tts = new TextToSpeech(this, this);
        contentInShortsModelArrayList = new ArrayList<>();
        audioServiceIntent = new Intent(GlucourseActivity.this, AudioPlayService.class);
    }


    /**
     * Starts AudioPlayService for the current material when its play_audio flag is "Yes", compared
     * without regard to case, and shows the mute toggle. Otherwise it hides the toggle. The
     * material is put into the intent under "material_utility" before each start.
     */
    private void playAudioFile() {
        if (!TextUtils.isEmpty(mMeterialUtility.getPlay_audio()) && mMeterialUtility.getPlay_audio().equalsIgnoreCase("Yes")) {
            audioBgImageView.setVisibility(View.VISIBLE);
            audioServiceIntent.putExtra("material_utility", mMeterialUtility);
            startService(audioServiceIntent);
        } else {
            audioBgImageView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(Constants.ORGANIZATION_ID) && Constants.ORGANIZATION_ID.equalsIgnoreCase("66") || Constants.ORGANIZATION_ID.equalsIgnoreCase("70")) {
            audioBgImageView.setVisibility(View.VISIBLE);
            audioServiceIntent.putExtra("material_utility", mMeterialUtility);
            startService(audioServiceIntent);
        }
    }

    private void setData() {
        // Must run first, because every later step reads mMeterialUtility.
        getDataFromBundle();
        if (TextUtils.isEmpty(Constants.ORGANIZATION_ID) && TextUtils.isEmpty(Constants.BRANCH_ID) || Constants.ORGANIZATION_ID.equalsIgnoreCase("6") && Constants.BRANCH_ID.equalsIgnoreCase("10")) {
            playAudioFile();
        } else {
            audioBgImageView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(Constants.ORGANIZATION_ID) && Constants.ORGANIZATION_ID.equalsIgnoreCase("66") || Constants.ORGANIZATION_ID.equalsIgnoreCase("70")) {
            playAudioFile();
            stopImageView.setVisibility(View.INVISIBLE);
        }

        // Pages cached in the local database for this user and material are used when present. An
        // empty or missing cached list falls through to downloadContent.
        if (mMeterialUtility != null) {
            DataBase mDataBase = DataBase.getInstance(GlucourseActivity.this);
            String json = mDataBase.getSurveyData(WebServices.mLoginUtility.getUser_id(), mMeterialUtility.getMaterial_id());
            glucourseModel = new WebServices().parseGlucourseData(json);
            ArrayList<GlucourseItemModel> list = glucourseModel.getGlucose_array();
            if (list != null && list.size() != 0) {
                contentInShortsModelArrayList.addAll(list);
                setContent();
            } else {
                downloadContent();
            }
        }
    }

    private void downloadContent() {
        // A modal progress dialog that both callbacks dismiss.
        final ProgressDialog dialog = ProgressDialog.show(GlucourseActivity.this, "", "Please wait..");
        ArrayList<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
        list.add(new BasicNameValuePair("device_type", "Android"));
        list.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
        list.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
        list.add(new BasicNameValuePair("material_id", mMeterialUtility.getMaterial_id()));
        list.add(new BasicNameValuePair("push_tokenn", "Android"));
        list.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
        list.add(new BasicNameValuePair("branch_id", WebServices.mLoginUtility.getBranch_id()));
        list.add(new BasicNameValuePair("organization_id", WebServices.mLoginUtility.getOrganization_id()));
        list.add(new BasicNameValuePair("assign_material_id", mMeterialUtility.getAssign_material_id()));
        // The request runs asynchronously. Pages are added and the pager is built only when the
        // call succeeds.
        new GenericApiCall(GlucourseActivity.this, APIUtility.GET_GLUCOSE_DETAILS, list, new BaseApiCall.OnApiCallCompleteListener() {
            @Override
            public void onSuccess(Object object) {
                // Skips dismissing when the activity is already finishing.
                if (dialog != null && !GlucourseActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
                String json = (String) object;
                // An empty response counts as a failure. The user sees a toast and the activity
                // closes, so an empty pager is never shown.
                if (!TextUtils.isEmpty(json)) {
                    glucourseModel = new WebServices().parseGlucourseData(json);
                    ArrayList<GlucourseItemModel> list = glucourseModel.getGlucose_array();
                    contentInShortsModelArrayList.addAll(list);
                    setContent();
                } else {
                    Toast.makeText(GlucourseActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (dialog != null && !GlucourseActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
                // Any error also closes the activity, after its description is shown.
                Toast.makeText(GlucourseActivity.this, errorModel.getErrorDescription(), Toast.LENGTH_SHORT).show();
                finish();
            }
        }).execute();
    }

    private void setContent() {
        // With a single page, the first page is also the last. The page listener does not report
        // the initial page, so the course navigation is set up here directly.
        if (contentInShortsModelArrayList.size() == 1) {

            setFlowingCourseData();
            getModuleData();
            setModuleFlowingCourse(GlucourseActivity.this, position, meterialUtilityArrayList, findViewById(R.id.btn_next_course), modulePos, moduleUtilityList);
        }

        if (contentInShortsModelArrayList != null && contentInShortsModelArrayList.size() > 0) {
            // LinkedHashMap keeps the fragments in page order. Appending the index keeps keys
            // unique when titles repeat; two pages titled "Intro" become "Intro0" and "Intro1".
            LinkedHashMap<String, BaseFragment> mHashMap = new LinkedHashMap<>();
            for (int i = 0; i < contentInShortsModelArrayList.size(); i++) {
                GlucourseFragment contentsFragment = GlucourseFragment.newInstance(contentInShortsModelArrayList.get(i));
                mHashMap.put(contentInShortsModelArrayList.get(i).getTitle() + i, contentsFragment);
            }
            setTabLayout(mHashMap, false, false);
            mViewPager.setPageTransformer(true, new DepthPageTransformer());
        }
    }

    private void getModuleData() {
        // Finds the list of modules for this material's module and the module's index in it.
        // modulePos stays -1 when the list is null or empty.
        moduleUtilityList = FlowingCourseUtils.getModuleListFromModuleId(mMeterialUtility.getModule_id());
        if (moduleUtilityList != null && moduleUtilityList.size() > 0) {
            modulePos = FlowingCourseUtils.getModulePositionFromModuleList(moduleUtilityList, mMeterialUtility.getModule_id());
        }
    }


    private void getDataFromBundle() {
        // The launching activity passes the material under the key "meterial_utility".
        mMeterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        txtTitle.setText(mMeterialUtility.getTitle());
    }

    private void findViews() {
        mViewPager = findViewById(R.id.view_pager);
        txtTitle = findViewById(R.id.titleCois);
        stopImageView = findViewById(R.id.stopImageView);
        audioBgImageView = findViewById(R.id.audioBgImageView);
        btnClose = findViewById(R.id.closeCois);

        goldGif = findViewById(R.id.gif_gold_coins);

        btnPrevious = findViewById(R.id.btn_prev);
        btnNext = findViewById(R.id.btn_next);
        ivLeft = findViewById(R.id.iv_left);
        ivRight = findViewById(R.id.iv_right);
        mTabLayout = findViewById(R.id.tab_layout);
        // The left panel is made visible whatever the content.
        findViewById(R.id.rl_left).setVisibility(View.VISIBLE);

        btnClose.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        stopImageView.setOnClickListener(this);
        audioBgImageView.setOnClickListener(this);

        // For organization ID "29", the read-aloud button is hidden.
        if (!TextUtils.isEmpty(Constants.ORGANIZATION_ID) && Constants.ORGANIZATION_ID.equalsIgnoreCase("29")) {
            stopImageView.setVisibility(View.GONE);
        }

    }

    /**
     * Passes this activity as the listener, so onRatingBack continues navigation once the user has
     * rated.
     */
    private void showRatingDialog(boolean isClose) {
        FragmentManager manager = getSupportFragmentManager();
        CustomDialog rateDialogFragment = new CustomDialog();
        rateDialogFragment.setParamCustomDialog(GlucourseActivity.this, mMeterialUtility.getMaterial_id(), isClose, GlucourseActivity.this);
        rateDialogFragment.show(manager, "");
    }

    private void setFlowingCourseData() {
        // Loads the materials of the same course and module. position is this material's index in
        // that list.
        meterialUtilityArrayList = FlowingCourseUtils.getMaterialsFromModule(mMeterialUtility.getCourse_id(), mMeterialUtility.getModule_id());
        position = FlowingCourseUtils.getPositionOfMeterial(mMeterialUtility.getMaterial_id(), meterialUtilityArrayList);

        if (meterialUtilityArrayList != null && meterialUtilityArrayList.size() > 0) {
            if (position != -1) {
                // The previous and next buttons get a status and a click listener only when this
                // material belongs to a flowing course. Otherwise they keep their layout state and
                // have no listener set here.
                if (meterialUtilityArrayList.get(position).getIs_flowing_course()) {
                    // Element 0 holds the status of the previous button and element 1 that of the
                    // next button.
                    int[] buttonStatus = FlowingCourseUtils.showPrevNextButtonStatus(GlucourseActivity.this, position, meterialUtilityArrayList);
                    FlowingCourseUtils.setVisibilityOfButton(buttonStatus[0], btnPrevious);
                    FlowingCourseUtils.setVisibilityOfButton(buttonStatus[1], btnNext);

                    btnPrevious.setOnClickListener(this);
                    btnNext.setOnClickListener(this);

                }
            }
        }
    }

    @Override
    public void onRatingBack() {
        // Resumes the navigation that the rating dialog interrupted. It passes the same direction
        // flag the previous and next buttons pass directly: true for next, false for previous.
        FlowingCourseUtils.callFlowingCourseMaterial(GlucourseActivity.this, meterialUtilityArrayList, position, isNextButtonClicked);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept so onUtteranceCompleted can change the play icon.
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_content_shorts, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        // Every click, including pure navigation arrows, records progress and submits it before
        // the click is handled. As a result, a single visit can submit several times. The close
        // button leaves this to onBackPressed, which submits once.
        if (mMeterialUtility != null && v.getId() != R.id.closeCois) {
            submitDataToServer(true, glucourseModel);
        }

        switch (v.getId()) {
            case R.id.closeCois:
                onBackPressed();
                break;

            case R.id.btn_prev:
                isNextButtonClicked = false;
                // Navigation stops for a rating dialog only when the material asks for a rating,
                // the device is online and no rating has been given yet, meaning getRateNum is
                // empty. Otherwise the app moves straight to the previous material.
                if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && mMeterialUtility != null && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                    showRatingDialog(false);
                } else {
                    FlowingCourseUtils.callFlowingCourseMaterial(GlucourseActivity.this, meterialUtilityArrayList, position, false);
                }
                break;

            case R.id.btn_next:
                isNextButtonClicked = true;
                if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && mMeterialUtility != null && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                    showRatingDialog(false);
                } else {
                    FlowingCourseUtils.callFlowingCourseMaterial(GlucourseActivity.this, meterialUtilityArrayList, position, true);
                }
                break;

            case R.id.btn_next_course:
                isNextButtonClicked = true;
                // Uses the same rating check as the other buttons, but then moves on to the next
                // module instead of the next material.
                if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && mMeterialUtility != null && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                    showRatingDialog(false);
                } else {
                    FlowingCourseUtils.callFlowingCourseModule(GlucourseActivity.this, mMeterialUtility , true);
                }
                break;

            case R.id.iv_left:
                // Stepping back means a later page exists, so the right arrow is shown. The left
                // arrow hides itself on the first page.
                ivRight.setVisibility(View.VISIBLE);
                if (mViewPager.getCurrentItem() > 0)
                    mViewPager.setCurrentItem((mViewPager.getCurrentItem() - 1), true);
                if (mViewPager.getCurrentItem() == 0)
                    ivLeft.setVisibility(View.GONE);
                break;
            case R.id.iv_right:
                // Mirrors the left arrow: it shows the left arrow and hides itself on the last
                // page, at index size minus one.
                ivLeft.setVisibility(View.VISIBLE);
                if (mViewPager.getCurrentItem() < contentInShortsModelArrayList.size())
                    mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1), true);
                if (mViewPager.getCurrentItem() == contentInShortsModelArrayList.size() - 1)
                    ivRight.setVisibility(View.GONE);
                break;
            case R.id.audioBgImageView:
                // The first tap mutes by stopping the service and showing the volume-off icon. The
                // next tap calls playAudioFile, which starts the audio again only if its own flag
                // checks pass.
                if (!isBgAudioPlay) {
                    stopAudioFile();
                    isBgAudioPlay = true;
                    audioBgImageView.setImageResource(R.drawable.ic_volume_off_black_24dp);

                } else {
                    playAudioFile();
                    isBgAudioPlay = false;
                    audioBgImageView.setImageResource(R.drawable.ic_volume_up_black_24dp);

                }
                break;
            case R.id.stopImageView:
                // The first tap stops background audio and reads the current page aloud. The next
                // tap resumes background audio and stops speech through stopSpeakOut, which also
                // resets isAudioPlay and the icon.
                if (!isAudioPlay) {
                    stopAudioFile();
                    isAudioPlay = true;
                    stopImageView.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                    speakOut();
                } else {

                    playAudioFile();
                    stopSpeakOut();

                }
                break;
        }
    }

    /**
     * Also runs on every page scroll and in onDestroy, so speech never carries over to another
     * page.
     */
    private void stopSpeakOut() {
        isAudioPlay = false;
        stopImageView.setImageResource(R.drawable.ic_stop_black_24dp);
        if (tts != null) {
            tts.stop();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Progress is saved before leaving, whichever way the activity closes.
            submitDataToServer(true, glucourseModel);

            // While a rating is pending, the activity returns RESULT_OK with the material under
            // "material_list" so the caller can handle the rating. Otherwise back navigation
            // proceeds normally.
            if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && mMeterialUtility != null && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {

                Intent intent = new Intent();
                intent.putExtra("material_list", mMeterialUtility);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                super.onBackPressed();
            }

        } catch (Exception e) {
            // Any exception here is only printed, and the activity stays open.
            e.printStackTrace();
        }

    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

            // Requests US English. Missing or unsupported language data is only logged.
            int result = tts.setLanguage(Locale.US);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }

        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }

    private void speakOut() {
        if (contentInShortsModelArrayList != null && contentInShortsModelArrayList.size() > 0) {
            // Reads the description of the page currently on screen.
            String text = contentInShortsModelArrayList.get(currentPosition).getDescription();
            if (!TextUtils.isEmpty(text)) {
                // The split keeps a trailing empty part, so "intro" is read both for
                // "intro<main>" and for "intro<main>body".
                if (text.contains("<main>")) {
                    // Only the part before the <main> marker is read aloud
                    String[] arr = text.split("<main>", -1);
                    if (arr.length > 1) {
                        text = arr[0];
                        // The non-greedy pattern removes each tag on its own and keeps the text
                        // between tags, so "<b>Hi</b> there" becomes "Hi there".
                        text = text.replaceAll("\\<.*?>", "");
                        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
                    }
                } else {
                    text = text.replaceAll("\\<.*?>", "");
                    tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        // Speech is stopped before shutdown releases the engine.
        stopSpeakOut();
        tts.shutdown();
        super.onDestroy();
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        // Resets the options menu's play icon when an utterance finishes.
        if (tts != null) {
            tts.stop();
            menu.findItem(R.id.action_play).setIcon(android.R.drawable.ic_media_play);
        }
    }


    /**
     * Stamps endTime and records progress as currentPage out of the page count. It computes coins
     * for 100 percent completion with the current redeem value and stores the earned points and a
     * submit response in the local database. When the device is online, SubmitData then sends the
     * result.
     */
    private void submitDataToServer(boolean isCompletelyRead, GlucourseModel
            mDescModel) {

        endTime = DateFormat.getDateTimeInstance().format(new Date());
        DataBase mDataBase = DataBase.getInstance(this);
        WebServices mWebServices = new WebServices();
        mWebServices.setProgressOfGroupMaterial(mMeterialUtility, "" + currentPage, "" + contentInShortsModelArrayList.size());
        // Must run before the coin calculation, because it may replace coinsAllocatedModel and set
        // redeem.
        pointsRedeemLogic();
        String earnCoins = String.valueOf(coinsAllocatedModel.getCoinsAccToPercentage(mMeterialUtility, 100, redeem));

        mWebServices.setEarnPointToMaterial(mDataBase, mMeterialUtility, earnCoins);
        // The seen count is stored only before the last page is reached. With 5 pages and
        // currentPage 3, it is set to "3"; with currentPage 5, it is left unchanged.
        if ((currentPage) != contentInShortsModelArrayList.size()) {
            mMeterialUtility.setSeen_count("" + currentPage);
            mWebServices.setSeenCountOfMaterialInStaticList(mMeterialUtility);
        }

        mWebServices.addSubmitResponse(mDataBase, mMeterialUtility, mMeterialUtility.getCurrent_complete_per(), "", "", "", earnCoins, redeem, WebServices.mLoginUtility.getOrganization_id(), WebServices.mLoginUtility.getBranch_id());

        if (WebServices.isNetworkAvailable(GlucourseActivity.this)) {
            SubmitData mSubmitData = new SubmitData(GlucourseActivity.this, mMeterialUtility, WebServices.mLoginUtility.getUser_id(),
                    coinsAllocatedModel, DataBase.getInstance(this));
            mSubmitData.execute();
        }
    }


    public void pointsRedeemLogic() {
        // Acts only when the material's completion is exactly "100". It takes the material's coin
        // model, or a fresh one when that is null, and then shows the coin animation.
        if (!TextUtils.isEmpty(mMeterialUtility.getCurrent_complete_per()) && mMeterialUtility.getCurrent_complete_per().equalsIgnoreCase("100")) {
            coinsAllocatedModel = mMeterialUtility.getCoinsAllocatedModel();
            if (coinsAllocatedModel != null) {
                redeem = coinsAllocatedModel.getRedeem();
                noOfCoins = coinsAllocatedModel.getMaxCoins();
            } else {
                coinsAllocatedModel = new CoinsAllocatedModel();
            }
            showGoldGif();
        }
    }

    private void showGoldGif() {
        final String earnCoins = String.valueOf(coinsAllocatedModel.getCoinsAccToPercentage(mMeterialUtility, 100, redeem));


        // An empty result or "0" coins shows no animation or toast.
        if (!TextUtils.isEmpty(earnCoins) && !earnCoins.equals("0")) {
            // The Handler is created inside the UI-thread runnable, so the hide step, delayed 2000
            // ms, also runs on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goldGif.setVisibility(View.VISIBLE);
                    goldGif.setBackgroundResource(R.drawable.gold_coins);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (goldGif != null) {
                                goldGif.setVisibility(View.GONE);
                                goldGif.setBackgroundResource(android.R.color.transparent);

                            }

                        }
                    }, 2000);
                    Toast.makeText(GlucourseActivity.this, getString(R.string.you_have_been_earned) + earnCoins + getString(R.string.coins), Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    /**
     * Builds the pager adapter from the given fragments and tracks page changes.
     *
     * @param viewPager
     * @param mHashMap
     */
    @Override
    public void setUpViewPager(final ViewPager viewPager, HashMap<String, BaseFragment> mHashMap, boolean isTextwiseSvg) {
        try {
            // Adds one fragment per map entry in iteration order, titled by its key, and one tab
            // for each page.
            mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
            Set<String> keyCategories = mHashMap.keySet();
            Iterator iterator = keyCategories.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                BaseFragment fragment = mHashMap.get(key);
                mAdapter.addFragment(fragment, key);
                mTabLayout.addTab(mTabLayout.newTab());
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    // Speech stops as soon as a swipe begins, not only when the new page settles.
                    stopSpeakOut();
                }

                @Override
                public void onPageSelected(int i) {
                    // The last page shows the course navigation, and any other page hides both
                    // navigation panels.
                    if (i == contentInShortsModelArrayList.size() - 1) {
                        setFlowingCourseData();
                        getModuleData();
                        setModuleFlowingCourse(GlucourseActivity.this, position, meterialUtilityArrayList, findViewById(R.id.btn_next_course), modulePos, moduleUtilityList);
                    } else {
                        findViewById(R.id.rl_flowing_course).setVisibility(View.GONE);
                        findViewById(R.id.rl_module_flowing_course).setVisibility(View.GONE);
                    }
                    // All pages stay alive because of the offscreen limit below. The listener
                    // therefore calls onPause on the page being left and onResume on the page
                    // being shown.
                    mAdapter.getFragmentAtPosition(currentPosition).onPause();
                    currentPosition = i;

                    // currentPage only moves forward. Selecting index 2 after index 4 keeps it at
                    // 5.
                    if (currentPage < (i + 1)) {
                        currentPage = (i + 1);
                    }

                    if (mAdapter != null && viewPager != null) {
                        Fragment mFragment = mAdapter.getFragmentAtPosition(i);
                        if (mFragment != null) {
                            mFragment.onResume();
                        }
                    }

                    if (viewPager.getCurrentItem() < contentInShortsModelArrayList.size()) {
                        ivRight.setVisibility(View.VISIBLE);
                    }
                    // On the last page the right arrow is hidden, and on the first page the left
                    // arrow is hidden.
                    if (viewPager.getCurrentItem() == contentInShortsModelArrayList.size() - 1) {
                        ivRight.setVisibility(View.GONE);
                    }
                    if (viewPager.getCurrentItem() > 0) {
                        ivLeft.setVisibility(View.VISIBLE);
                    } else if (viewPager.getCurrentItem() == 0) {
                        ivLeft.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            viewPager.setAdapter(mAdapter);
            // An offscreen limit equal to the page count keeps every fragment created, so their
            // state survives swiping back and forth.
            viewPager.setOffscreenPageLimit(mHashMap.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
