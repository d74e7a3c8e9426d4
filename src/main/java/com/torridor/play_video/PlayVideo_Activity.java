/*
 * Plays one video learning material inside an embedded JW player and reports how far the user
 * watched. onCreate reads the material from the launching Intent, loads likes and views for one
 * organization, and sets up flowing-course buttons. It then picks a local .mp4 file, a renamed
 * older file, an online handoff or a streamed URL. The shared fields videoPosition and
 * totalDuration carry progress into submitDataToServer, which runs on back, on every click and
 * before any handoff. Share downloads the file on a worker thread, which reports to a UI-thread
 * Handler through the shared FILEPATH and MSG fields.
 */
package com.torridor.play_video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.CustomView.AutoLogout;
import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.downloadImages.NewsFeedImageDownloader;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.interfaces.RatingListener;
import com.torridor.newcode.models.LikeModel;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.Utils;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.CustomDialog;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.events.ErrorEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import pl.droidsonroids.gif.GifTextView;

/**
 * Also acts as the RatingListener for the rating dialog, so onRatingBack resumes flowing-course
 * navigation after the user rates.
 */
public class PlayVideo_Activity extends BaseActivity implements View.OnClickListener, RatingListener {
    String VideoURL = "http://www.androidbegin.com/tutorial/AndroidCommercial.3gp";
    ImageView video_img;
    int count = 15;
    RelativeLayout rl;
    boolean istimeout = true;
    Dialog pDialog;
    private View view;
    private Handler timeout;
    private CoinsAllocatedModel coinsAllocatedModel = new CoinsAllocatedModel();
    private String redeem = "FALSE", noOfCoins = "";
    /**
     * Last known playback position and length, filled from the player in sendMixPanelTrackData.
     * The value 1 in both is a marker set by callOnlinePlayActivity that stops later reads from
     * the player.
     */
    private double videoPosition = 0.0, totalDuration = 0.0;
    private GifTextView goldGif;
    DataBase dataBase;
    private NewsFeedImageDownloader downloader;
    private ImageView ivShare, ivLike;
    private JWPlayerView mPlayerView;
    private RelativeLayout rlFlowingCourse;
    private Button btnPrevious, btnNext;
    private MeterialUtility mMeterialUtility;
    private ArrayList<MeterialUtility> meterialUtilityArrayList;
    /**
     * Index of this material in meterialUtilityArrayList, or -1 when it is not in the module list.
     */
    private int position;
    private TextView tvCurrentPage, tvViews, tvLike;
    private RelativeLayout rl_mat_hits, parentLinearLayout;
    /**
     * Stays -1 unless getModuleData finds the module in a non-empty module list.
     */
    private int modulePos = -1;
    private ArrayList<ModulesUtility> moduleUtilityList;
    /**
     * Written by the download thread and the abort button, read by the download Handler. FILEPATH
     * becomes null on abort or failure, and MSG holds the text to toast in those cases.
     */
    private String FILEPATH = "", MSG = "";
    /**
     * Percentage string built by the download thread for the UI runnable. It can be negative when
     * the server gives no content length.
     */
    private String totalVal = "";
    private RelativeLayout rlLike;
    private LinearLayout childParentLinear;
    private LinearLayout llVideoImage, titleLayout;
    private TextView tvTitle;
    private View viewFullScreen;
    ImageView youtube_img;
    private TextView video_title;
    private TextView filename_txt;
    /**
     * Tracks the manual full-screen toggle only; rotating the device changes the layout through
     * onConfigurationChanged without touching this flag.
     */
    private boolean isFullScreenEnabled;
    private int likeCount;
    /**
     * Abort flag polled by the download loop before each chunk is written; the abort button sets
     * it false, and each download sets it back to true when it starts.
     */
    private boolean isDownload = true;
    /**
     * Copy of the content length that the UI-thread runnable reads to show the file size in MB.
     */
    private int totallenghtOfFile = 0;
    /**
     * Remembers whether prev or next started the rating dialog, so onRatingBack moves in the same
     * direction.
     */
    private boolean isNextButtonClicked;
    /**
     * Id of the last view clicked, so onRatingBack opens the next module after next-course.
     */
    private int clickedButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        // Keeps the display awake for as long as this activity's window is shown, so playback is
        // not cut by the screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        ImageView back = findViewById(R.id.back);
        video_img = findViewById(R.id.video_img);
        viewFullScreen = findViewById(R.id.view_full_screen);
        titleLayout = findViewById(R.id.titleLayout);
        tvTitle = findViewById(R.id.tv_title);
        tvViews = findViewById(R.id.tv_view);
        tvLike = findViewById(R.id.tv_like);
        ivLike = findViewById(R.id.iv_like);
        rlLike = findViewById(R.id.rl_like);
        llVideoImage = findViewById(R.id.ll_video_img);
        childParentLinear = findViewById(R.id.childParentLinear);
        parentLinearLayout = findViewById(R.id.parentLinearLayout);
        toolbar = findViewById(R.id.toolbar);
        // Start time for the analytics event sent in sendMixPanelTrackData, which pairs it with an
        // end time taken at each submit.
        startTime = DateFormat.getDateTimeInstance().format(new Date());
        mixPanelManager = APIUtility.getMixPanelManager(this);
        mPlayerView = findViewById(R.id.playerView);
        ivShare = findViewById(R.id.iv_share);
        rlFlowingCourse = findViewById(R.id.rl_flowing_course);
        btnPrevious = findViewById(R.id.btn_prev);
        btnNext = findViewById(R.id.btn_next);
        tvCurrentPage = findViewById(R.id.tv_current_page);
        viewFullScreen.setOnClickListener(this);
        rlLike.setOnClickListener(this);
        // Read from the launching Intent under the key meterial_utility; every later step works on
        // this object.
        mMeterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        // The share icon stays hidden unless the material's shareable flag equals YES, ignoring
        // case.
        if (mMeterialUtility != null && !TextUtils.isEmpty(mMeterialUtility.getIsShareable()) && mMeterialUtility.getIsShareable().equalsIgnoreCase("YES")) {
            ivShare.setVisibility(View.VISIBLE);
        }
        goldGif = findViewById(R.id.gif_gold_coins);
        if (mMeterialUtility != null) {
            // Like and view counts are fetched only when the global organization id equals this
            // one literal value; for any other organization the hits row is hidden.
            if (!TextUtils.isEmpty(Constants.ORGANIZATION_ID) && Constants.ORGANIZATION_ID.equalsIgnoreCase("84")) {
                getAllLikes();
                getAllViews();
            } else {
                findViewById(R.id.rl_mat_hits).setVisibility(View.GONE);
            }
            tvTitle.setText(Html.fromHtml(mMeterialUtility.getDescription()));
        }
        // Loads the materials of the module that holds this one, so position can drive the
        // previous and next buttons.
        meterialUtilityArrayList = FlowingCourseUtils.getMaterialsFromModule(mMeterialUtility.getMaterial_id(), true);
        //getting the position from the array of the meterial
        position = FlowingCourseUtils.getPositionOfMeterial(mMeterialUtility.getMaterial_id(), meterialUtilityArrayList);
        if (position != -1 && meterialUtilityArrayList != null && meterialUtilityArrayList.size() > 0) {
            // Prev and next buttons are wired only when the material is found in the list and is
            // marked as a flowing course; the helper returns a visibility for each button.
            if (position != -1 && meterialUtilityArrayList.get(position).getIs_flowing_course()) {
                int[]prevNextVisibility = FlowingCourseUtils.showPrevNextButtonStatus(this, position,meterialUtilityArrayList);
                FlowingCourseUtils.setVisibilityOfButton(prevNextVisibility[0], btnPrevious);
                FlowingCourseUtils.setVisibilityOfButton(prevNextVisibility[1], btnNext);
                btnPrevious.setOnClickListener(this);
                btnNext.setOnClickListener(this);
            }
        }
        // Must run before setModuleFlowingCourse, because it fills moduleUtilityList and
        // modulePos, which that call receives.
        getModuleData();
        setModuleFlowingCourse(this, position, meterialUtilityArrayList, findViewById(R.id.btn_next_course), modulePos, moduleUtilityList);
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share prefers the finished .mp4 copy. Failing that, it renames an extensionless
                // copy to .mp4 and shares it. If neither exists, it downloads the file first.
                File file = new File(getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id() + "/" + mMeterialUtility.getMaterial_id() + ".mp4");
                if (file.exists()) {
                    Utils.shareVideo(PlayVideo_Activity.this, mMeterialUtility.getTitle(), file.getPath(), file);
                } else {
                    try {
                        File filedir = new File(getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id());
                        File filenew = new File(filedir, mMeterialUtility.getMaterial_id());
                        if (filenew.exists()) {
                            File newFile = new File(filedir, mMeterialUtility.getMaterial_id() + ".mp4");
                            // A failed rename shows a generic error toast instead of sharing.
                            boolean isFileReaneme = filenew.renameTo(newFile);
                            if (isFileReaneme) {
                                Utils.shareVideo(PlayVideo_Activity.this, mMeterialUtility.getTitle(), newFile.getPath(), newFile);
                            } else {
                                Toast.makeText(PlayVideo_Activity.this, "Some error occurred!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            downloadVideo(PlayVideo_Activity.this, mMeterialUtility);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a rating is required, the user is online and no rating exists yet, progress
                // is submitted and the rating dialog opens instead of leaving. Every other case
                // goes through onBackPressed, which does its own submit.
                if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes")) {
                    if (WebServices.isNetworkAvailable(PlayVideo_Activity.this)) {
                        if (mMeterialUtility != null && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                            // Submitted here because this path does not reach onBackPressed, which
                            // would otherwise send the progress.
                            submitDataToServer();
                            showRatingDialog(true);
                        } else {
                            onBackPressed();
                        }
                    } else {
                        onBackPressed();
                    }
                } else {
                    onBackPressed();
                }
            }
        });
        youtube_img = findViewById(R.id.youtube_img);
        video_desc = findViewById(R.id.video_desc);

        toolbar_title.setText(Html.fromHtml(mMeterialUtility.getTitle()));
        video_desc.setText(Html.fromHtml(mMeterialUtility.getDescription()));
        // The database and downloader are set up before playVideo, because playVideo can reach
        // callOnlinePlayActivity, which submits progress through dataBase right away.
        dataBase = DataBase.getInstance(this);
        downloader = new NewsFeedImageDownloader(PlayVideo_Activity.this);
        video_img.setVisibility(View.GONE);

        // Playback starts last, once all views, the toolbar and the analytics manager are
        // assigned.
        playVideo();
    }

    /**
     * Asks the server for the material's view count and shows it as "N views". Nothing happens
     * when offline, and an error response only shows a toast.
     */
    private void getAllViews() {
        if (WebServices.isNetworkAvailable(PlayVideo_Activity.this)) {
            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
            params.add(new BasicNameValuePair("device_type", "Android"));
            params.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
            params.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
            params.add(new BasicNameValuePair("push_token", "Android"));
            params.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
            params.add(new BasicNameValuePair("material_id", mMeterialUtility.getMaterial_id()));
            // The request runs asynchronously; onSuccess updates tvViews only when mWebServices
            // accepts the response as valid.
            GenericApiCall genericApiCall = new GenericApiCall(PlayVideo_Activity.this, APIUtility.GETMAT_VIEWS, params, new BaseApiCall.OnApiCallCompleteListener() {
                @Override
                public void onSuccess(Object result) {
                    String response = (String) result;
                    if (mWebServices.isValid(response)) {
                        String hits = mWebServices.getViews(response);
                        tvViews.setText(hits + " views");
                    }
                }

                @Override
                public void onError(ErrorModel errorModel) {
                    Toast.makeText(PlayVideo_Activity.this, errorModel.getErrorDescription(), Toast.LENGTH_LONG).show();
                }
            });
            genericApiCall.execute();
        }
    }

    /**
     * Loads the total like count and the current user's like status for this material into both
     * the views and mMeterialUtility. The rl_like toggle later builds on those stored values.
     */
    private void getAllLikes() {
        if (WebServices.isNetworkAvailable(PlayVideo_Activity.this)) {
            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
            params.add(new BasicNameValuePair("device_type", "Android"));
            params.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
            params.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
            params.add(new BasicNameValuePair("push_token", "Android"));
            params.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
            params.add(new BasicNameValuePair("item_id", mMeterialUtility.getMaterial_id()));
            params.add(new BasicNameValuePair("item_type", "MATERIAL"));
            GenericApiCall genericApiCall = new GenericApiCall(PlayVideo_Activity.this, APIUtility.GETALLITEM_LIKE, params, new BaseApiCall.OnApiCallCompleteListener() {
                @Override
                public void onSuccess(Object result) {
                    String response = (String) result;
                    if (mWebServices.isValid(response)) {
                        LikeModel likemodel = mWebServices.getLikes(response);
                        try {
                            // A missing count, or the text null, resets the stored like count to
                            // 0. A value that cannot be parsed throws NumberFormatException, which
                            // is caught, so no later field is updated.
                            if (!TextUtils.isEmpty(likemodel.getTotal_like()) && !likemodel.getTotal_like().equalsIgnoreCase("null")) {
                                mMeterialUtility.setLike_count(Integer.parseInt(likemodel.getTotal_like()));
                                mMeterialUtility.setUser_status(likemodel.getUser_status());
                                tvLike.setText("" + likemodel.getTotal_like());
                                if (!TextUtils.isEmpty(likemodel.getUser_status()) && !likemodel.getUser_status().equalsIgnoreCase("null")) {
                                    // Only a LIKE status switches the icon to the filled thumb and
                                    // marks the material liked; any other status leaves the
                                    // default icon.
                                    if (likemodel.getUser_status().equalsIgnoreCase("LIKE")) {
                                        ivLike.setImageResource(R.drawable.ic_thumb_up_primary_24dp);
                                        mMeterialUtility.setIs_Liked(true);
                                    }
                                }
                            } else {
                                mMeterialUtility.setLike_count(0);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(ErrorModel errorModel) {
                    Toast.makeText(PlayVideo_Activity.this, errorModel.getErrorDescription(), Toast.LENGTH_LONG).show();
                }
            });
            genericApiCall.execute();
        }
    }

    /**
     * Downloads the media file to the per-user folder while a modal progress dialog is shown, then
     * shares it. The worker thread sends what 0 on success and 2 on failure; the abort button
     * sends 1.
     */
    public void downloadVideo(final Context mContext, final MeterialUtility meterialUtility) {
        final android.app.Dialog mDialog = new android.app.Dialog(mContext);
        // Created on the calling thread, which here is the UI thread, so handleMessage runs there
        // and may dismiss the dialog and show toasts.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mDialog.dismiss();
                if (msg.what == 0) {
                    // On success the shared FILEPATH is non-null. An abort after the file is
                    // complete still lands here with FILEPATH null, so the partial file is deleted
                    // and MSG is shown.
                    if (FILEPATH != null) {
                        Utils.shareVideo(mContext, meterialUtility);
                    } else {
                        try {
                            APIUtility.deleteDownloadedFile(mContext, meterialUtility.getMaterial_id());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(mContext, MSG, Toast.LENGTH_LONG).show();
                    }
                } else {
                    try {
                        APIUtility.deleteDownloadedFile(mContext, meterialUtility.getMaterial_id());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(mContext, MSG, Toast.LENGTH_LONG).show();
                }
            }
        };
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the only ways out are abort, failure or completion.
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.mprogressbar);
        final ProgressBar mBar = mDialog.findViewById(R.id.download_progressbar);
        mBar.setMax(100);
        final TextView title_txt = mDialog.findViewById(R.id.title_txt);
        final TextView total_file_txt = mDialog.findViewById(R.id.total_file_txt);
        final TextView totalPer_txt = mDialog.findViewById(R.id.total_progress_txt);
        final Button abort_btn = mDialog.findViewById(R.id.abort_btn);
        // Abort stays disabled until the first chunk arrives, which is when the UI runnable
        // enables it.
        abort_btn.setEnabled(false);
        abort_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing isDownload makes the worker stop at its next chunk, and it returns
                // without sending any message. The Handler message sent here is therefore the only
                // one that reports the abort.
                isDownload = false;
                FILEPATH = null;
                MSG = "You have aborted the Download";
                mDialog.dismiss();
                handler.sendEmptyMessage(1);
            }
        });
        mDialog.show();
        isDownload = true;
        new Thread() {
            @Override
            public void run() {
                File downloadedFile;
                try {
                    URL url = new URL(meterialUtility.getMaterial_media_file_url());
                    URLConnection conection = url.openConnection();
                    // Connect and read each time out after 10 seconds; a timeout throws into the
                    // catch below, which reports the network message.
                    conection.setConnectTimeout(10000);
                    conection.setReadTimeout(10000);
                    conection.connect();
                    // getContentLength returns -1 when the server sends no length; see the
                    // percentage check on the UI thread.
                    int lenghtOfFile = conection.getContentLength();
                    System.out.println("=====file length===" + lenghtOfFile / (1024 * 1024));
                    InputStream input = new BufferedInputStream(conection.getInputStream(), 8192);
                    // Writes to the extensionless name; the share button and playVideo rename that
                    // file to .mp4 later.
                    downloadedFile = getFileFromURL(mContext, meterialUtility.getMaterial_id());
                    OutputStream output = new FileOutputStream(downloadedFile);
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count = 0;
                    // Copies 1 KB at a time. For each chunk it first checks the abort flag, then
                    // updates the shared progress values, posts a UI update and finally writes the
                    // bytes.
                    while ((count = input.read(data)) > 0) {
                        if (!isDownload) {
                            output.flush();
                            output.close();
                            input.close();
                            return;
                        }
                        total += count;
                        // Integer percentage of bytes read. For example, 512000 of 1024000 bytes
                        // gives 50, while an unknown length of -1 gives a negative value.
                        totalVal = "" + (int) ((total * 100) / lenghtOfFile);
                        totallenghtOfFile = lenghtOfFile;
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                abort_btn.setEnabled(true);
                                if (totallenghtOfFile > 0) {
                                    // Size in MB is truncated to two decimals by splitting the
                                    // float text at the dot. For example, 3500000 bytes gives
                                    // 3.4179688, which is shown as 3.41 MB.
                                    String valuMb = "" + (totallenghtOfFile / 1024000f);
                                    String[] fullVal = valuMb.split("\\.");
                                    total_file_txt.setText(fullVal[0] + "." + fullVal[1].substring(0, Math.min(2, fullVal[1].length())) + " MB");
                                } else {
                                    total_file_txt.setText("0 MB");
                                }
                                title_txt.setText("Fetching... Please wait!");
                                // A negative percentage, from an unknown length, contains a minus
                                // sign, so the bar and the percent text are left unchanged.
                                if (!totalVal.contains("-")) {
                                    mBar.setProgress(Integer.parseInt(totalVal));
                                    totalPer_txt.setText("" + Integer.valueOf(totalVal) + " %");
                                }
                            }
                        });
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    MSG = "Network issues.. You have been Timed-out";
                    FILEPATH = null;
                    handler.sendEmptyMessage(2);
                    return;
                }
                // FILEPATH is set only after the whole stream has been copied and closed, so the
                // success branch never sees a half-written path.
                FILEPATH = downloadedFile.getAbsolutePath();
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Finds the module list that holds this material's module and the module's index within it.
     * Both are used by the next-course button.
     */
    private void getModuleData() {
        moduleUtilityList = FlowingCourseUtils.getModuleListFromModuleId(mMeterialUtility.getModule_id());
        if (moduleUtilityList != null && moduleUtilityList.size() > 0) {
            modulePos = FlowingCourseUtils.getModulePositionFromModuleList(moduleUtilityList, mMeterialUtility.getModule_id());
        }
    }

    /**
     * Runs in place of recreating the activity only when the manifest declares that this activity
     * handles orientation changes. Portrait restores the normal chrome and white backgrounds;
     * landscape forces the player full screen with black backgrounds.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mPlayerView.getFullscreen()) {
                mPlayerView.setFullscreen(false, true);
            }
            toolbar.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            llVideoImage.setVisibility(View.VISIBLE);
            childParentLinear.setBackgroundColor(Color.WHITE);
            parentLinearLayout.setBackgroundColor(Color.WHITE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mPlayerView.getFullscreen()) {
                mPlayerView.setFullscreen(true, true);
            }
            toolbar.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            llVideoImage.setVisibility(View.GONE);
            childParentLinear.setBackgroundColor(Color.BLACK);
            parentLinearLayout.setBackgroundColor(Color.BLACK);
            // FLAG_FULLSCREEN is added here in landscape; the portrait branch does not clear it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Chooses a source in this order: an existing .mp4 copy, an extensionless copy renamed to
     * .mp4, the online activity for URL or IFRAME types, and finally streaming the media URL.
     * Every branch that needs the network shows a no-internet toast when offline.
     */
    private void playVideo() {
        if (mMeterialUtility.getMaterial_id() != null) {
            youtube_img.setVisibility(View.GONE);
            File file = new File(getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id() + "/" + mMeterialUtility.getMaterial_id());
            File mp4file = new File(getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id() + "/" + mMeterialUtility.getMaterial_id() + ".mp4");
            if (mp4file.exists()) {
                String filepathValue = mp4file.getAbsolutePath();
                if (!TextUtils.isEmpty(filepathValue)) {
                    File videoFile = new File(filepathValue);
                    if (videoFile.exists()) {
                        startVideoJwPlayer(filepathValue);
                    }
                } else if (WebServices.isNetworkAvailable(PlayVideo_Activity.this)) {
                    startVideoJwPlayer(mMeterialUtility.getMaterial_media_file_url());
                } else {
                    Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
            } else if (file.exists()) {
                String filepathValue = "";
                try {
                    // older downloads were stored without an extension; give them one before playing
                    File filedir = new File(getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id());
                    File filenew = new File(filedir, mMeterialUtility.getMaterial_id());
                    File newFile = new File(filedir, mMeterialUtility.getMaterial_id() + ".mp4");
                    // The rename result is not checked; getFileFromURL with the .mp4 name then
                    // returns the renamed file, or an empty new file if the rename failed.
                    filenew.renameTo(newFile);
                    filepathValue = getFileFromURL(this, mMeterialUtility.getMaterial_id() + ".mp4").getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(filepathValue)) {
                    File videoFile = new File(filepathValue);
                    if (videoFile.exists()) {
                        startVideoJwPlayer(filepathValue);
                    }
                } else if (WebServices.isNetworkAvailable(PlayVideo_Activity.this)) {
                    startVideoJwPlayer(mMeterialUtility.getMaterial_media_file_url());
                } else {
                    Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
            } else {
                // Link and embed types cannot play in the JW player here, so they go to
                // VideoPlay_OnlineActivity.
                if (mMeterialUtility.getMaterial_media_file_type().equalsIgnoreCase("URL") || mMeterialUtility.getMaterial_media_file_type().equalsIgnoreCase("IFRAME")) {
                    if (WebServices.isNetworkAvailable(PlayVideo_Activity.this)) {
                        youtube_img.setVisibility(View.VISIBLE);
                        callOnlinePlayActivity();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (WebServices.isNetworkAvailable(PlayVideo_Activity.this)) {
                        startVideoJwPlayer(mMeterialUtility.getMaterial_media_file_url());
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Loads one playlist item from a local path or URL, starts playback and resumes from the
     * stored seen position. Each call adds another error listener.
     */
    private void startVideoJwPlayer(String filepath) {
        final PlaylistItem video = new PlaylistItem(filepath);
        mPlayerView.load(video);
        mPlayerView.play();
        mPlayerView.addOnErrorListener(new VideoPlayerEvents.OnErrorListenerV2() {
            @Override
            public void onError(final ErrorEvent errorEvent) {
                // Only this exact 404 message reloads the same item; any other player error hands
                // playback to the online activity.
                if (errorEvent.getMessage().equalsIgnoreCase("Invalid HTTP response code: 404: Not Found")) {
                    mPlayerView.load(video);
                } else {
                    callOnlinePlayActivity();
                }
            }
        });
        try {
            // Resume happens only when a seen count exists and completion is not 100. A seen count
            // that is not a whole number makes Long.parseLong throw, the exception is caught, and
            // playback starts at the beginning.
            if (!TextUtils.isEmpty(mMeterialUtility.getSeen_count()) && !mMeterialUtility.getCurrent_complete_per().equals("100")) {
                mPlayerView.seek(Long.parseLong(mMeterialUtility.getSeen_count()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands playback to VideoPlay_OnlineActivity after submitting progress. It does nothing
     * offline.
     */
    private void callOnlinePlayActivity() {
        if (WebServices.isNetworkAvailable(this)) {
            // Setting both values to 1 makes sendMixPanelTrackData skip reading the player, and
            // makes submitDataToServer skip the stored counts, so 1 of 1 is what gets submitted.
            videoPosition = 1;
            totalDuration = 1;
            submitDataToServer();
            Intent intent = new Intent(this, VideoPlay_OnlineActivity.class);
            if (mMeterialUtility != null) {
                intent.putExtra("meterial_utility", mMeterialUtility);
            }
            intent.putExtra("file_url", mMeterialUtility.getMaterial_media_file_url());
            intent.putExtra("isSaved", false);
            startActivity(intent);
            // A flowing-course material keeps this activity on the back stack; any other material
            // closes it.
            if (!mMeterialUtility.getIs_flowing_course()) {
                finish();
            }
        }
    }

    /**
     * Makes sure the per-user folder under the app's external files directory exists, then returns
     * the file named by material_id, creating it empty if it is missing. An existing file is
     * returned unchanged, which playVideo relies on after its rename.
     */
    public static File getFileFromURL(Context mcontext, String material_id) throws IOException {
        File file = new File(mcontext.getExternalFilesDir(null) + "/.TorriDorDB/");
        if (file.exists()) {
            File newFile = new File(mcontext.getExternalFilesDir(null) + "/.TorriDorDB/");
            file.renameTo(newFile);
        }
        File fileDir = new File(mcontext.getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id());
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File materialFile = new File(fileDir, material_id);
        if (!materialFile.exists()) {
            materialFile.createNewFile();
        }
        return materialFile;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    /**
     * Runs only when the material reports 100 percent completion. It copies the redeem flag and
     * max coins from the material's coin allocation and shows the coin animation.
     */
    public void pointsRedeemLogic() {
        if (!TextUtils.isEmpty(mMeterialUtility.getCurrent_complete_per()) && mMeterialUtility.getCurrent_complete_per().equalsIgnoreCase("100")) {
            coinsAllocatedModel = mMeterialUtility.getCoinsAllocatedModel();
            if (coinsAllocatedModel != null) {
                redeem = coinsAllocatedModel.getRedeem();
                noOfCoins = coinsAllocatedModel.getMaxCoins();
            } else {
                // Without an allocation an empty model is used; redeem and noOfCoins keep their
                // earlier values, which start as FALSE and an empty string.
                coinsAllocatedModel = new CoinsAllocatedModel();
            }
            showGoldGif();
        }
    }

    /**
     * Records progress locally and, when online, on the server. The order matters: the analytics
     * call refreshes videoPosition and totalDuration from the player first, and the stored counts
     * fill them only if they are still 0.
     */
    private void submitDataToServer() {
        sendMixPanelTrackData();
        if (videoPosition == 0) {
            if (!TextUtils.isEmpty(mMeterialUtility.getSeen_count())) {
                // Stored counts are cut to whole numbers through long, then concatenated as
                // doubles. For example, a seen count of 120.7 is sent as 120.0.
                videoPosition = (long) Double.parseDouble(mMeterialUtility.getSeen_count());
            }
            if (!TextUtils.isEmpty(mMeterialUtility.getTotal_count())) {
                totalDuration = (long) Double.parseDouble(mMeterialUtility.getTotal_count());
            }
        }
        new WebServices().setProgressOfGroupMaterial(mMeterialUtility, "" + videoPosition, "" + totalDuration);
        // Runs before the coin amount is computed, so coinsAllocatedModel and redeem reflect the
        // material's allocation when it is complete.
        pointsRedeemLogic();
        String coins = String.valueOf(coinsAllocatedModel.getCoinsAccToPercentage(mMeterialUtility, 100, redeem));
        new WebServices().setEarnPointToMaterial(dataBase, mMeterialUtility, coins);
        new WebServices().addSubmitResponse(dataBase, mMeterialUtility, mMeterialUtility.getCurrent_complete_per(), "", "", "", coins, redeem, WebServices.mLoginUtility.getOrganization_id(), WebServices.mLoginUtility.getBranch_id());
        if (WebServices.isNetworkAvailable(this)) {
            // The local database writes above always happen; the server upload happens only with a
            // connection.
            new SubmitData(this, mMeterialUtility, WebServices.mLoginUtility.getUser_id(), coinsAllocatedModel, dataBase).execute();
        }
    }

    /**
     * Shows the gold-coin animation for 2000 ms and a toast with the coin count, skipping both
     * when the amount is empty or 0.
     */
    private void showGoldGif() {
        final String coins = String.valueOf(coinsAllocatedModel.getCoinsAccToPercentage(mMeterialUtility, 100, redeem));
        if (!TextUtils.isEmpty(coins) && !coins.equals("0")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goldGif.setVisibility(View.VISIBLE);
                    goldGif.setBackgroundResource(R.drawable.gold_coins);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Guards against the view being gone when the delayed runnable fires
                            // after two seconds.
                            if (goldGif != null) {
                                goldGif.setVisibility(View.GONE);
                                goldGif.setBackgroundResource(android.R.color.transparent);
                            }
                        }
                    }, 2000);
                    Toast.makeText(PlayVideo_Activity.this, getString(R.string.you_have_been_earned) + coins + getString(R.string.coins), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The auto-logout check runs on every return to the screen, before the player resumes.
        AutoLogout.autoLogout(this);
        try {
            if (mPlayerView != null) {
                // The player is told its lifecycle state directly. Background audio is enabled
                // here and disabled again in onPause before the player pauses.
                mPlayerView.setBackgroundAudio(true);
                mPlayerView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        if (mPlayerView != null) {
            try {
                mPlayerView.setBackgroundAudio(false);
                mPlayerView.onPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Progress is submitted on every back press, even one that only leaves full screen.
        submitDataToServer();
        try {
            if (mPlayerView != null) {
                // In full screen, back only exits full screen and keeps the activity; otherwise it
                // closes the activity normally.
                if (mPlayerView.getFullscreen()) {
                    mPlayerView.setFullscreen(false, false);
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (mPlayerView != null) {
                // Releases the player before the activity is destroyed; any error from the player
                // is only logged.
                mPlayerView.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * Every click on a view wired to this listener, including like and full screen, first submits
     * progress.
     */
    @Override
    public void onClick(View v) {
        submitDataToServer();
        clickedButton = v.getId();
        switch (v.getId()) {
            case R.id.btn_prev:
                // Prev and next open the rating dialog when a rating is required, the user is
                // online and no rating exists yet. Otherwise they move straight to the
                // neighbouring material.
                isNextButtonClicked = false;
                if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes")) {
                    if (WebServices.isNetworkAvailable(PlayVideo_Activity.this)) {
                        if (mMeterialUtility != null && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                            showRatingDialog(false);
                        } else {
                            FlowingCourseUtils.callFlowingCourseMaterial(PlayVideo_Activity.this, meterialUtilityArrayList, position, false);
                        }
                    } else {
                        FlowingCourseUtils.callFlowingCourseMaterial(PlayVideo_Activity.this, meterialUtilityArrayList, position, false);
                    }
                } else {
                    FlowingCourseUtils.callFlowingCourseMaterial(PlayVideo_Activity.this, meterialUtilityArrayList, position, false);
                }
                break;
            case R.id.btn_next:
                // Stored before the dialog opens, so onRatingBack moves forward once rating is
                // done.
                isNextButtonClicked = true;
                if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes")) {
                    if (WebServices.isNetworkAvailable(PlayVideo_Activity.this)) {
                        if (mMeterialUtility != null && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                            showRatingDialog(false);
                        } else {
                            FlowingCourseUtils.callFlowingCourseMaterial(PlayVideo_Activity.this, meterialUtilityArrayList, position, true);
                        }
                    } else {
                        FlowingCourseUtils.callFlowingCourseMaterial(PlayVideo_Activity.this, meterialUtilityArrayList, position, true);
                    }
                } else {
                    FlowingCourseUtils.callFlowingCourseMaterial(PlayVideo_Activity.this, meterialUtilityArrayList, position, true);
                }
                break;
            // Next-course opens the next module rather than the next material, with the same
            // rating check in front of it.
            case R.id.btn_next_course:
                isNextButtonClicked = true;
                if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes")) {
                    if (!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes")) {
                        if (WebServices.isNetworkAvailable(PlayVideo_Activity.this)) {
                            if (mMeterialUtility != null && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                                showRatingDialog(false);
                            } else {
                                FlowingCourseUtils.callFlowingCourseModule(PlayVideo_Activity.this, mMeterialUtility, true);
                            }
                        } else {
                            FlowingCourseUtils.callFlowingCourseModule(PlayVideo_Activity.this, mMeterialUtility, true);
                        }
                    } else {
                        FlowingCourseUtils.callFlowingCourseModule(PlayVideo_Activity.this, mMeterialUtility, true);
                    }
                } else {
                    FlowingCourseUtils.callFlowingCourseModule(PlayVideo_Activity.this, mMeterialUtility, true);
                }
                break;
            case R.id.view_full_screen:
                // Requesting a fixed orientation changes the configuration, which also triggers
                // onConfigurationChanged; the layout changes here take effect even before that
                // happens.
                if (!isFullScreenEnabled) {
                    fullScreenEnabledViews();
                    isFullScreenEnabled = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    smallScreenEnbledViews();
                    isFullScreenEnabled = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            // Toggles the like locally first and then tells the server. For example, 5 likes while
            // not liked becomes 6 and sends LIKE; liked with 0 likes stays at 0 and sends DISLIKE.
            case R.id.rl_like:
                likeCount = mMeterialUtility.getLike_count();
                try {
                    if (!mMeterialUtility.isIs_Liked()) {
                        ivLike.setImageResource(R.drawable.ic_thumb_up_primary_24dp);
                        mMeterialUtility.setIs_Liked(true);
                        likeCount = likeCount + 1;
                        if (likeCount > 0) {
                            mMeterialUtility.setLike_count(likeCount);
                            tvLike.setText("" + likeCount);
                        }
                        submitLike("LIKE");
                    } else {
                        ivLike.setImageResource(R.drawable.ic_thumb_up_black_24dp);
                        mMeterialUtility.setIs_Liked(false);
                        if (likeCount > 0) {
                            likeCount = likeCount - 1;
                            mMeterialUtility.setLike_count(likeCount);
                            tvLike.setText("" + likeCount);
                        }
                        submitLike("DISLIKE");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Sends a LIKE or DISLIKE value for this material. A failure only shows a toast; the local
     * toggle already made is kept.
     */
    private void submitLike(String value) {
        if (WebServices.isNetworkAvailable(PlayVideo_Activity.this)) {
            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
            params.add(new BasicNameValuePair("device_type", "Android"));
            params.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
            params.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
            params.add(new BasicNameValuePair("push_token", "Android"));
            params.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
            params.add(new BasicNameValuePair("item_id", mMeterialUtility.getMaterial_id()));
            params.add(new BasicNameValuePair("item_type", "MATERIAL"));
            params.add(new BasicNameValuePair("value", value));

            GenericApiCall genericApiCall = new GenericApiCall(PlayVideo_Activity.this, APIUtility.SubmitLIKE, params, new BaseApiCall.OnApiCallCompleteListener() {
                @Override
                public void onSuccess(Object result) {
                    mWebServices.isValid((String) result);
                }

                @Override
                public void onError(ErrorModel errorModel) {
                    Toast.makeText(PlayVideo_Activity.this, errorModel.getErrorDescription(), Toast.LENGTH_LONG).show();
                }
            });
            genericApiCall.execute();
        }
    }

    private TextView video_desc;

    /**
     * Leaves full-screen layout: the player exits full screen if needed, and the toolbar, title
     * and image rows reappear on white.
     */
    private void smallScreenEnbledViews() {
        if (mPlayerView.getFullscreen()) {
            mPlayerView.setFullscreen(false, true);
        }
        toolbar.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        llVideoImage.setVisibility(View.VISIBLE);
        childParentLinear.setBackgroundColor(Color.WHITE);
        parentLinearLayout.setBackgroundColor(Color.WHITE);
    }

    /**
     * Enters full-screen layout: the player goes full screen, the surrounding rows hide, the
     * backgrounds turn black and the window drops the status bar.
     */
    private void fullScreenEnabledViews() {
        if (!mPlayerView.getFullscreen()) {
            mPlayerView.setFullscreen(true, true);
        }
        toolbar.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        llVideoImage.setVisibility(View.GONE);
        childParentLinear.setBackgroundColor(Color.BLACK);
        parentLinearLayout.setBackgroundColor(Color.BLACK);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private String startTime, endTime;
    private MixPanelManager mixPanelManager;
    private Toolbar toolbar;

    /**
     * Reads position and duration from the player unless either holds the marker value 1. It then
     * sends an analytics event covering the time from onCreate to now.
     */
    private void sendMixPanelTrackData() {
        if (mPlayerView != null && videoPosition != 1 && totalDuration != 1) {
            videoPosition = mPlayerView.getPosition();
            totalDuration = mPlayerView.getDuration();
        }
        endTime = DateFormat.getDateTimeInstance().format(new Date());
        mixPanelManager.selectPDFPageCountTrack(this, startTime, endTime, WebServices.mLoginUtility.getEmail(),
                mMeterialUtility.getTitle(), "Video", String.valueOf(videoPosition), String.valueOf(totalDuration));
    }

    /**
     * Pauses playback and opens the rating dialog with this activity as its listener;
     * isBackPress is true only on the back-button path.
     */
    private void showRatingDialog(boolean isBackPress) {
        if(mPlayerView!=null){
            mPlayerView.pause();
        }
        FragmentManager fm = getSupportFragmentManager();
        CustomDialog dialogFragment = new CustomDialog();
        dialogFragment.setParamCustomDialog(this, mMeterialUtility.getMaterial_id(), isBackPress, this);
        dialogFragment.show(fm, "");
    }

    /**
     * Continues the flowing course once the dialog reports back: the next module after
     * next-course, else forward or back according to the last prev or next click.
     */
    @Override
    public void onRatingBack() {
        if (clickedButton == R.id.btn_next_course) {
            FlowingCourseUtils.callFlowingCourseModule(PlayVideo_Activity.this, mMeterialUtility, true);
        } else {
            FlowingCourseUtils.callFlowingCourseMaterial(PlayVideo_Activity.this, meterialUtilityArrayList, position, isNextButtonClicked);
        }
    }
}
