/*
 * Shows a material's items as swipeable pages and records how far the user got. onCreate wires the
 * close, arrow and speaker clicks, then parses item JSON saved for this user and material; when
 * that yields nothing, downloadContent fetches, saves and passes the list on. Both paths end in
 * setContent, which builds the pages. contents, pageReached and isAudioOn are shared by the page
 * listener, onClick, the lifecycle methods and onBackPressed, which reports pageReached against
 * contents.size().
 */
package com.torridor.newcode.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.fragments.ContentInShortsFragment;
import com.torridor.newcode.models.ContentInShortsModel;
import com.torridor.newcode.service.AudioPlayService;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.socialkms.fragments.BaseFragment;
import com.torridor.utility.MeterialUtility;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Pages through a content-in-shorts material ("meterial_utility"), one ContentInShortsFragment per
 * item, from the data stored for it or fetched from the server. The arrows and swipes move between
 * items; when the material plays audio it sounds in the background (the speaker toggles it).
 * Closing records the furthest item reached of all items.
 */
public class NewContentInShortsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set from the intent extra in onCreate and used for the title, the audio flag, the
     * stored-data key, the request fields and the progress report.
     */
    private MeterialUtility mMeterialUtility;
    private ArrayList<ContentInShortsModel> contents = new ArrayList<>();
    private ImageView ivLeft, ivRight, audioBgImageView;
    private Intent audioIntent;
    private boolean isAudioOn;
    /**
     * One-based count of the furthest item shown; it starts at 1 because the first item is on
     * screen as soon as the pages appear, and it only grows.
     */
    private int pageReached = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_content_in_shorts_test);
        mMeterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        mViewPager = findViewById(R.id.view_pager);
        mTabLayout = findViewById(R.id.tab_layout);
        ivLeft = findViewById(R.id.iv_left);
        ivRight = findViewById(R.id.iv_right);
        audioBgImageView = findViewById(R.id.audioBgImageView);
        ((TextView) findViewById(R.id.titleCois)).setText(Html.fromHtml(mMeterialUtility.getTitle()));
        findViewById(R.id.stopImageView).setVisibility(View.GONE);
        findViewById(R.id.rl_left).setVisibility(View.VISIBLE);
        ivLeft.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        findViewById(R.id.closeCois).setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        audioBgImageView.setOnClickListener(this);
        audioIntent = new Intent(this, AudioPlayService.class);
        audioIntent.putExtra("material_utility", mMeterialUtility);
        // Audio is on only when play_audio equals "Yes" in any letter case; otherwise the speaker
        // stays hidden and the service is never started.
        isAudioOn = "Yes".equalsIgnoreCase(mMeterialUtility.getPlay_audio());
        audioBgImageView.setVisibility(isAudioOn ? View.VISIBLE : View.GONE);

        // Reads item JSON stored earlier under this user and material id, the same keys
        // downloadContent saves a response under, so a later visit can skip the network.
        String json = DataBase.getInstance(this).getSurveyData(WebServices.mLoginUtility.getUser_id(), mMeterialUtility.getMaterial_id());
        ArrayList<ContentInShortsModel> list = new WebServices().parseContentInShorts(json);
        if (list.isEmpty()) {
            downloadContent();
        } else {
            setContent(list);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The service runs only while the screen is visible: it restarts here when audio was left
        // on, and onStop stops it.
        if (isAudioOn) {
            startService(audioIntent);
        }
    }

    @Override
    protected void onStop() {
        stopService(audioIntent);
        super.onStop();
    }

    /**
     * Shows a progress dialog and posts the user, session, device, branch, organization and
     * material fields to the content-in-shorts details call.
     */
    private void downloadContent() {
        final ProgressDialog dialog = ProgressDialog.show(this, "", "Please wait..");
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
        params.add(new BasicNameValuePair("device_type", "Android"));
        params.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
        params.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
        params.add(new BasicNameValuePair("material_id", mMeterialUtility.getMaterial_id()));
        params.add(new BasicNameValuePair("push_token", "Android"));
        params.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
        params.add(new BasicNameValuePair("branch_id", WebServices.mLoginUtility.getBranch_id()));
        params.add(new BasicNameValuePair("organization_id", WebServices.mLoginUtility.getOrganization_id()));
        params.add(new BasicNameValuePair("assign_material_id", mMeterialUtility.getAssign_material_id()));
        new GenericApiCall(this, APIUtility.CONTENTINSHORTS_DETAILS, params, new BaseApiCall.OnApiCallCompleteListener() {
            @Override
            public void onSuccess(Object response) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                String json = (String) response;
                ArrayList<ContentInShortsModel> list = new WebServices().parseContentInShorts(json);
                // A response that parses to no items closes the screen with a message and is not
                // stored, so the next visit asks the server again.
                if (list.isEmpty()) {
                    Toast.makeText(NewContentInShortsActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                DataBase.getInstance(NewContentInShortsActivity.this).addDataToDb(WebServices.mLoginUtility.getUser_id(), mMeterialUtility.getMaterial_id(), json, "MySurvey");
                setContent(list);
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                // Any API error shows the server's description and closes the screen.
                Toast.makeText(NewContentInShortsActivity.this, errorModel.getErrorDescription(), Toast.LENGTH_SHORT).show();
                finish();
            }
        }).execute();
    }

    /**
     * Replaces contents, builds one fragment per item in list order (LinkedHashMap keeps insertion
     * order) and hands them to setTabLayout. The first page's arrows are set directly because
     * onPageSelected is not called for the page shown first.
     */
    private void setContent(ArrayList<ContentInShortsModel> list) {
        contents = list;
        LinkedHashMap<String, BaseFragment> pages = new LinkedHashMap<>();
        for (int i = 0; i < contents.size(); i++) {
            // The index keeps two items with the same title apart.
            pages.put(contents.get(i).getTitle() + i, ContentInShortsFragment.newInstance(contents.get(i)));
        }
        setTabLayout(pages, false, false);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the maximum one-based index: selecting position 2 of 5 sets 3, and swiping
                // back to position 0 leaves it at 3.
                pageReached = Math.max(pageReached, position + 1);
                showArrows(position);
            }
        });
        showArrows(0);
    }

    private void showArrows(int position) {
        // With three items, position 0 hides the left arrow, position 2 hides the right, and
        // position 1 shows both; a single item shows neither.
        ivLeft.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        ivRight.setVisibility(position < contents.size() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeCois:
                onBackPressed();
                break;
            case R.id.iv_left:
                // The arrows are visible only where a neighbouring item exists, so these moves
                // stay within the pages; the change reaches onPageSelected just as a swipe does.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
                break;
            case R.id.iv_right:
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                break;
            case R.id.audioBgImageView:
                // The flag, the service and the icon change together; a muted state survives
                // onStop because onStart checks the flag.
                isAudioOn = !isAudioOn;
                if (isAudioOn) {
                    startService(audioIntent);
                    audioBgImageView.setImageResource(R.drawable.ic_volume_up_black_24dp);
                } else {
                    stopService(audioIntent);
                    audioBgImageView.setImageResource(R.drawable.ic_volume_off_black_24dp);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Progress goes out as items reached over total, such as "3" and "5"; when no items were
        // loaded nothing is sent. The close button also lands here.
        if (!contents.isEmpty()) {
            SubmitData.submitProgress(this, mMeterialUtility, String.valueOf(pageReached), String.valueOf(contents.size()), "", "", "");
        }
        super.onBackPressed();
    }
}
