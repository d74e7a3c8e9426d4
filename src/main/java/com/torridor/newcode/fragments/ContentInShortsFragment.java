/*
 * Shows one short content item (a title, an HTML description and at most one image, audio or
 * video) taken from a serialized model. newInstance puts the model into the arguments, and
 * onCreate reads it back. onViewCreated then binds the views, lets setData choose the text order
 * from the template name, and shows the matching media panel. Audio uses one MediaPlayer field
 * shared by the play button, the seek bar and a handler that posts itself again every second.
 * Video uses a JW player view added into a container. The lifecycle callbacks pause and release
 * both players.
 */
package com.torridor.newcode.fragments;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torridor.R;
import com.torridor.newcode.capsule.utils.ImageDialog;
import com.torridor.newcode.models.ContentInShortsModel;
import com.torridor.newcode.utils.Utils;
import com.torridor.socialkms.fragments.BaseFragment;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The model must arrive through newInstance; without arguments contentInShortsModel stays null and
 * setData leaves every view as the layout defines it.
 */
public class ContentInShortsFragment extends BaseFragment {
    /**
     * Key under which newInstance stores the model and onCreate reads it back, so both must use
     * the same constant.
     */
    private static final String ARG_PARAM1 = "param1";
    private ContentInShortsModel contentInShortsModel;
    private TextView tvContentTitle, tvContentTitle1, tvCurrentTime, tvTotalTime;
    private WebView tvDescription, tvDescription1;
    private ImageView ivContent, ivPlay, ivAudio, ivAudioPlay;
    private ContentLoadingProgressBar progressBar;
    private RelativeLayout rlVideo;
    private JWPlayerView mPlayerView;
    private LinearLayout llAudio, videoView;
    private MediaPlayer mediaPlayer;
    /**
     * isAudioPlay says whether audio is meant to be playing, so the button shows pause while true;
     * taps flip it, and completion and onPause clear it.
     */
    private boolean isAudioPlay, isAudioStarted;
    private SeekBar mAudioSeekbar;
    /**
     * Bound to the looper of the thread that constructs the fragment; it runs the once-a-second
     * seek bar updates, and onDestroy removes all of its pending callbacks.
     */
    private Handler seekHandler = new Handler();

    private JWPlayerView jwPlayerView;
    private WebView tvTitle;
    private RelativeLayout mediaHolderReLayout;

    public ContentInShortsFragment() {
        // Required empty public constructor
    }

    /**
     * The model goes into a Bundle as a Serializable so it is restored with the arguments if the
     * system recreates the fragment.
     */
    public static ContentInShortsFragment newInstance(ContentInShortsModel contentInShortsModel) {
        ContentInShortsFragment fragment = new ContentInShortsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, contentInShortsModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contentInShortsModel = (ContentInShortsModel) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_in_shorts, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the view fields must be bound before setData writes into them or the
        // listeners are attached.
        findViews(view);
        setData();
        setOnClickListener();
    }

    private boolean isVideoPlaying = true;

    /**
     * Turns the template name into an order of TITLE, MEDIA and CONTENT and passes it to
     * showContent; a name matching no case skips showContent entirely. TEMPLATE-1 and TEMPLATE-4
     * build the same order.
     */
    private void setData() {

        if (contentInShortsModel != null) {
            ArrayList<String> template = new ArrayList<>();
            // Upper-casing makes the match case-insensitive, so "template-2" selects the second
            // case.
            switch (contentInShortsModel.getTemplate().toUpperCase()) {
                case "TEMPLATE-1":
                    template.add("TITLE");
                    template.add("MEDIA");
                    template.add("CONTENT");
                    showContent(template, contentInShortsModel);
                    break;
                case "TEMPLATE-2":
                    template.add("MEDIA");
                    template.add("TITLE");
                    template.add("CONTENT");

                    showContent(template, contentInShortsModel);
                    break;
                case "TEMPLATE-3":
                    template.add("TITLE");
                    template.add("CONTENT");
                    template.add("MEDIA");
                    showContent(template, contentInShortsModel);
                    break;

                case "TEMPLATE-4":
                    template.add("TITLE");
                    template.add("MEDIA");
                    template.add("CONTENT");
                    showContent(template, contentInShortsModel);
                    break;
            }
            // An empty media URL hides the whole media holder; otherwise setVisibilityAccToMedia
            // picks the panel from the content type.
            if (TextUtils.isEmpty(contentInShortsModel.getMedia())) {
                mediaHolderReLayout.setVisibility(View.GONE);
            } else {
                mediaHolderReLayout.setVisibility(View.VISIBLE);
                setVisibilityAccToMedia(contentInShortsModel);
            }

            // The player is built apart from the visibility switch: setVisibilityAccToMedia only
            // shows rlVideo, and playVideo adds the player into videoView.
            if (contentInShortsModel.getContentType().equalsIgnoreCase("VIDEO")) {
                playVideo(contentInShortsModel.getMedia());
            }
        }
    }

    /**
     * Binds the fields to ids in fragment_content_in_shorts; every other method depends on these
     * fields being set first.
     */
    private void findViews(View view) {
        ivContent = view.findViewById(R.id.iv_content);
        ivPlay = view.findViewById(R.id.iv_play);
        ivAudio = view.findViewById(R.id.iv_audio);
        progressBar = view.findViewById(R.id.progressBar);
        tvContentTitle = view.findViewById(R.id.tv_title);
        tvDescription = view.findViewById(R.id.tv_description);
        tvContentTitle1 = view.findViewById(R.id.tv_title1);
        tvDescription1 = view.findViewById(R.id.tv_description1);
        tvCurrentTime = view.findViewById(R.id.tv_current_time);
        tvTotalTime = view.findViewById(R.id.tv_total_time);
        rlVideo = view.findViewById(R.id.rl_video);
        llAudio = view.findViewById(R.id.ll_audio);
        ivAudioPlay = view.findViewById(R.id.iv_audio_play);
        mAudioSeekbar = view.findViewById(R.id.seekbar_audio);
        videoView = view.findViewById(R.id.video_view);
        mediaHolderReLayout = view.findViewById(R.id.mediaHolderReLayout);
    }

    private void setOnClickListener() {
        // Tapping the overlay only hides it; playVideo also hides it before building the player.
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivPlay.setVisibility(View.GONE);
            }
        });
        // Opens ImageDialog with the media URL under the key "url", styled with
        // DialogFragmentTheme; the dialog is shown only on API 19 and above.
        ivContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageDialog imageDialog = new ImageDialog();
                Bundle b = new Bundle();
                b.putString("url", contentInShortsModel.getMedia());
                imageDialog.setArguments(b);
                imageDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    imageDialog.show(getActivity().getSupportFragmentManager(), "");
                }
            }
        });

        // Each tap alternates between start and pause according to isAudioPlay, and the icon is
        // set to the opposite action. The updater then refreshes the bar once and keeps ticking
        // only if audio is now playing.
        ivAudioPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    if (isAudioPlay) {
                        isAudioPlay = false;
                        mediaPlayer.pause();
                        ivAudioPlay.setImageResource(R.drawable.button_play);
                    } else {
                        isAudioPlay = true;
                        isAudioStarted = true;
                        mediaPlayer.start();
                        ivAudioPlay.setImageResource(R.drawable.button_pause);
                    }

                }
                primarySeekBarProgressUpdater();
            }
        });
        // The bar runs on a 0 to 100 percent scale set by the updater; the time label follows the
        // player position, not the bar value.
        mAudioSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvCurrentTime.setText(Utils.diffDate(mediaPlayer.getCurrentPosition() / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer.isPlaying()) {
                    // Integer division runs first: for a duration of 245000 ms and progress 40,
                    // 245000 / 100 = 2450 and 2450 * 40 = 98000 ms. A drag is applied only while
                    // audio is playing.
                    int seekPos = mediaPlayer.getDuration() / 100 * seekBar.getProgress();
                    mediaPlayer.seekTo(seekPos);
                }
            }
        });
    }

    /**
     * Sets the bar and label from the player position, then posts itself again one second later
     * while playing, so the chain stops at the first tick after a pause or the end of the track.
     */
    private void primarySeekBarProgressUpdater() {
        // The float cast avoids integer division: position 30000 of 120000 gives 0.25, then 25,
        // where plain int division would give 0.
        mAudioSeekbar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100)); // This math construction give a percentage of "was playing"/"song length"
        // The position is turned from milliseconds into whole seconds before Utils.diffDate
        // formats it.
        tvCurrentTime.setText(Utils.diffDate(mediaPlayer.getCurrentPosition() / 1000));

        if (mediaPlayer.isPlaying()) {
            Runnable progressUpdate = new Runnable() {
                @Override
                public void run() {
                    primarySeekBarProgressUpdater();
                }
            };
            seekHandler.postDelayed(progressUpdate, 1000);
        }
    }


    /**
     * Shows one of the image, video or audio panels by content type, upper-cased before matching;
     * any other type leaves every panel as the layout sets it. IMAGE loads through Glide, AUDIO
     * loads an optional cover through Picasso and then starts the player.
     */
    private void setVisibilityAccToMedia(ContentInShortsModel watchModel) {
        switch (watchModel.getContentType().toUpperCase()) {
            case "IMAGE":
                rlVideo.setVisibility(View.GONE);
                llAudio.setVisibility(View.GONE);
                ivContent.setVisibility(View.VISIBLE);
                Glide.with(getActivity())
                        .load(watchModel.getMedia())
                        .error(R.mipmap.ic_launcher)
                        .placeholder(R.mipmap.ic_launcher)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            // Both callbacks hide the spinner and return false, so Glide still
                            // applies the loaded drawable or the error icon itself.
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean
                                    isFirstResource) {
                                progressBar.hide();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean
                                    isFromMemoryCache, boolean isFirstResource) {

                                progressBar.hide();
                                return false;
                            }
                        })
                        .into(ivContent);
                break;
            // Only visibility changes here; setData builds the player through playVideo.
            case "VIDEO":
                ivContent.setVisibility(View.GONE);
                llAudio.setVisibility(View.GONE);
                rlVideo.setVisibility(View.VISIBLE);
                break;
            case "AUDIO":
                rlVideo.setVisibility(View.GONE);
                ivContent.setVisibility(View.GONE);
                llAudio.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(watchModel.getImageUrl())) {
                    // The cover loads only when an image URL exists, through a Picasso instance
                    // built for this call, with no placeholder and the def drawable on error.
                    new Picasso.Builder(getActivity())
                            .build()
                            .load(watchModel.getImageUrl())
                            .noPlaceholder()
                            .error(R.drawable.def)
                            .into(ivAudio);
                }
                startAudio(watchModel.getMedia());
                break;
        }
    }

    /**
     * A new player is created for each call, and the one of an earlier view is released.
     * openAudioFile prepares it in the background and fills in the time labels once it is ready.
     */
    private void startAudio(String audioUrl) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        openAudioFile(audioUrl);
        // Buffering percent feeds the secondary progress, on the same 0 to 100 scale as the
        // primary progress.
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                mAudioSeekbar.setSecondaryProgress(percent);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // Resets the icon, the play state and both bars once the track ends.
            public void onCompletion(MediaPlayer mp) {
                isAudioPlay = false;
                ivAudioPlay.setImageResource(R.drawable.button_play);
                mAudioSeekbar.setSecondaryProgress(0);
                mAudioSeekbar.setProgress(0);
            }
        });
    }

    /**
     * An empty path skips everything, leaving the player with no data source. The prepared
     * listener is set before prepareAsync so that it is in place when background preparation ends;
     * it then fills the labels, with the current time starting at the beginning.
     */
    private void openAudioFile(String filePath) {
        if (!filePath.equalsIgnoreCase("")) {
            try {
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        tvCurrentTime.setText(Utils.diffDate(mp.getCurrentPosition() / 1000));
                        tvTotalTime.setText(Utils.diffDate(mp.getDuration() / 1000));
                    }
                });
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Autostart is off, so playback begins from the JW controls. Each call adds a new player view
     * that fills videoView, and mPlayerView keeps the latest one for the lifecycle calls.
     */
    private void playVideo(String videoUrl) {
        ivPlay.setVisibility(View.GONE);
        PlayerConfig config = new PlayerConfig.Builder()
                .file(videoUrl)
                .autostart(false)
                .build();

        mPlayerView = new JWPlayerView(getActivity(), config);
        mPlayerView.setControls(true);

        videoView.addView(mPlayerView,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Only the first two entries pick the views; the third is implied. TITLE then MEDIA fills
     * tvContentTitle1 and tvDescription, MEDIA then TITLE fills tvContentTitle and tvDescription,
     * and TITLE then CONTENT fills tvContentTitle1 and tvDescription1. Titles go through
     * Html.fromHtml into TextViews; descriptions are wrapped in an html body and loaded into
     * WebViews as utf-8 with no base URL.
     */
    private void showContent(ArrayList<String> template, ContentInShortsModel model) {
        if (template != null && template.size() == 3) {
            switch (template.get(0).toUpperCase()) {
                case "MEDIA":
                    if (template.get(1).equalsIgnoreCase("TITLE")) {
                        tvContentTitle.setVisibility(View.VISIBLE);
                        tvContentTitle.setText(Html.fromHtml(model.getTitle()));
                        tvDescription.setVisibility(View.VISIBLE);
                        tvDescription.loadDataWithBaseURL(null, "<html><body>" + model.getDescription() + "</body></html>", "text/html", "utf-8", null);
                    } else if (template.get(1).equalsIgnoreCase("CONTENT")) {
                        tvTitle.setVisibility(View.VISIBLE);
                        tvTitle.loadDataWithBaseURL(null, "<html><body>" + model.getDescription() + "</body></html>", "text/html", "utf-8", null);
                        tvDescription.setVisibility(View.VISIBLE);
                        tvDescription.loadDataWithBaseURL(null, "<html><body><b>" + model.getTitle() + "</b></body></html>", "text/html", "utf-8", null);
                    }
                    break;
                case "TITLE":
                    if (template.get(1).equalsIgnoreCase("CONTENT")) {
                        tvContentTitle1.setVisibility(View.VISIBLE);
                        tvContentTitle1.setText(Html.fromHtml(model.getTitle()));
                        tvDescription1.setVisibility(View.VISIBLE);
                        tvDescription1.loadDataWithBaseURL(null, "<html><body>" + model.getDescription() + "</body></html>", "text/html", "utf-8", null);
                    } else if (template.get(1).equalsIgnoreCase("MEDIA")) {
                        tvContentTitle1.setVisibility(View.VISIBLE);
                        tvContentTitle1.setText(Html.fromHtml(model.getTitle()));
                        tvDescription.setVisibility(View.VISIBLE);
                        tvDescription.loadDataWithBaseURL(null, "<html><body>" + model.getDescription() + "</body></html>", "text/html", "utf-8", null);
                    }
                    break;
                case "CONTENT":
                    if (template.get(1).equalsIgnoreCase("TITLE")) {
                        tvDescription1.setVisibility(View.VISIBLE);
                        tvDescription1.loadDataWithBaseURL(null, "<html><body>" + model.getDescription() + "</body></html>", "text/html", "utf-8", null);
                        tvContentTitle1.setVisibility(View.VISIBLE);
                        tvContentTitle1.setText(Html.fromHtml(model.getTitle()));
                    } else if (template.get(1).equalsIgnoreCase("MEDIA")) {
                        tvDescription1.setVisibility(View.VISIBLE);
                        tvDescription1.loadDataWithBaseURL(null, "<html><body>" + model.getDescription() + "</body></html>", "text/html", "utf-8", null);
                        tvContentTitle.setVisibility(View.VISIBLE);
                        tvContentTitle.setText(Html.fromHtml(model.getTitle()));
                    }
                    break;
            }
            // A non-greedy regex strips tags to test for visible text: "<p></p>" becomes "" and
            // hides tvDescription.
            String strDesc = model.getDescription().replaceAll("\\<.*?>", "");
            if (TextUtils.isEmpty(strDesc)) {
                tvDescription.setVisibility(View.GONE);
            }

        } else {
            // Without a list of exactly three entries, the title and description are written but
            // no visibility is changed.
            tvContentTitle.setText(Html.fromHtml(model.getTitle()));
            tvDescription.loadDataWithBaseURL(null, "<html><body>" + model.getDescription() + "</body></html>", "text/html", "utf-8", null);
        }
    }


    /**
     * The JW player view needs the host's resume, pause and destroy calls; mPlayerView stays null
     * unless the content type is VIDEO.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mPlayerView != null) {
            mPlayerView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPlayerView != null) {
            // Pauses the video and audio when the fragment leaves the foreground, and resets the
            // audio icon and play state to play.
            mPlayerView.onPause();
        }
        if (mediaPlayer != null) {
            isAudioPlay = false;
            mediaPlayer.pause();
            ivAudioPlay.setImageResource(R.drawable.button_play);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }
        if (mediaPlayer != null) {
            // Audio is stopped and released, with its pending seekbar updates, and the JW player
            // gets its own onDestroy call.
            seekHandler.removeCallbacksAndMessages(null);
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    /**
     * Returns null, so this fragment gives BaseFragment no title of its own.
     */
    @Override
    protected String getTitle() {
        return null;
    }

}
