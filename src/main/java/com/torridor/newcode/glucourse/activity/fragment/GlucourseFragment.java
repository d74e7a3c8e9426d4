/*
 * Shows one course item, read from a serialized model in the fragment arguments, inside a single
 * inflated layout. After the view is created, findViews binds every widget, setData hands the
 * model to showContent, and setOnClickListener wires the controls. showContent picks a branch from
 * the item type: PDF shows title and HTML text, QUIZ fills a radio list whose choice is written
 * back into the model, and any other type shows the media holder, where CIS loads an image, VIDEO
 * adds a JW Player view and AUDIO drives a MediaPlayer with a seekbar. onPause pauses whichever
 * player exists and onDestroy releases them.
 */
package com.torridor.newcode.glucourse.activity.fragment;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.torridor.newcode.models.GlucourseItemModel;
import com.torridor.newcode.utils.Utils;
import com.torridor.socialkms.fragments.BaseFragment;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.squareup.picasso.Picasso;


/**
 * One instance shows one item; the view fields are filled in findViews before any other method
 * reads them, and the player fields stay null for item types that do not use them.
 */
public class GlucourseFragment extends BaseFragment {


    /**
     * Key under which newInstance stores the model and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * The quiz listener writes the chosen option text into this same object, so the selection is
     * held in the model rather than in the fragment.
     */
    private GlucourseItemModel glucourseItemModel;

    //Media

    private boolean isAudioStarted;
    /**
     * Decides what the play button does next: true from a start click until a pause click,
     * playback completion or onPause sets it back to false.
     */
    private boolean isAudioPlay;
    private boolean isVideoPlaying;
    /**
     * Hidden by the Glide listener when an image load either succeeds or fails.
     */
    private ContentLoadingProgressBar progressBar;

    private RadioGroup rgOpt;
    private RadioButton rbOption1, rbOption2, rbOption3, rbOption4;
    private TextView tvQuesDesc;
    private RelativeLayout rlVideo;
    private RelativeLayout mediaHolderReLayout;
    private LinearLayout llAudio;
    private LinearLayout llQuiz;
    private LinearLayout llContent;
    private ImageView ivAudioPlay;
    private SeekBar mAudioSeekbar;
    private WebView tvDescription;
    private WebView tvDescription1;
    private WebView tvTitle;
    private TextView tvContentTitle;
    private TextView tvContentTitle1;
    private ImageView ivContent;
    private ImageView ivPlay;
    private ImageView ivAudio;
    /**
     * Created only by playVideo for VIDEO items, which is why onPause and onDestroy check it for
     * null.
     */
    private JWPlayerView mPlayerView;
    private LinearLayout videoView;
    private JWPlayerView jwPlayerView;
    private TextView tvCurrentTime;
    private TextView tvTotalTime;
    /**
     * Created only by startAudio for AUDIO items; the click handler, onPause and onDestroy check
     * it for null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Kept so the quiz listener can look up the checked radio button by id.
     */
    private View rootView;


    public GlucourseFragment() {
        // Required empty public constructor
    }


    /**
     * The model goes in as a Serializable argument, so it is restored from the arguments when the
     * system recreates the fragment.
     */
    public static GlucourseFragment newInstance(GlucourseItemModel glucourseItemModel) {
        GlucourseFragment fragment = new GlucourseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_PARAM1, glucourseItemModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the model stays null and setData shows nothing.
            glucourseItemModel = (GlucourseItemModel) getArguments().getSerializable(ARG_PARAM1);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.fragment_content_in_shorts, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must run before setData and setOnClickListener, since both read the view
        // fields it fills.
        rootView = view;
        findViews(view);
        setData();
        setOnClickListener();

    }


    private void setData() {
        if (glucourseItemModel != null) {
            showContent(glucourseItemModel);
        }

    }

    /*Call this method for find views*/
    private void findViews(View v) {

        // Each id must exist in the inflated layout, or the field is null and later calls on it
        // throw.
        ivContent = v.findViewById(R.id.iv_content);
        ivPlay = v.findViewById(R.id.iv_play);
        ivAudio = v.findViewById(R.id.iv_audio);
        progressBar = v.findViewById(R.id.progressBar);
        tvContentTitle = v.findViewById(R.id.tv_title);
        tvDescription = v.findViewById(R.id.tv_description);

        tvContentTitle1 = v.findViewById(R.id.tv_title1);
        tvDescription1 = v.findViewById(R.id.tv_description1);
        tvCurrentTime = v.findViewById(R.id.tv_current_time);
        tvTotalTime = v.findViewById(R.id.tv_total_time);

        rlVideo = v.findViewById(R.id.rl_video);
        llAudio = v.findViewById(R.id.ll_audio);
        ivAudioPlay = v.findViewById(R.id.iv_audio_play);
        mAudioSeekbar = v.findViewById(R.id.seekbar_audio);
        llQuiz = v.findViewById(R.id.ll_quiz);
        llContent = v.findViewById(R.id.ll_content);
        tvQuesDesc = v.findViewById(R.id.tv_ques_desc);
        rbOption1 = v.findViewById(R.id.rb_opt1);
        rbOption2 = v.findViewById(R.id.rb_opt2);
        rbOption3 = v.findViewById(R.id.rb_opt3);
        rbOption4 = v.findViewById(R.id.rb_opt4);
        rgOpt = v.findViewById(R.id.rg_opt);
        videoView = v.findViewById(R.id.video_view);
        mediaHolderReLayout = v.findViewById(R.id.mediaHolderReLayout);
    }


    /* Call this method for setting onclicks */
    private void setOnClickListener() {

        // The click only hides the icon; the video itself is started from the JW Player controls,
        // because playVideo builds the player with autostart off.
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivPlay.setVisibility(View.GONE);
            }
        });
        ivContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog receives the item's media URL under the key "url"; on devices below
                // KitKat the dialog is built but never shown, so the click has no visible effect.
                ImageDialog imageDialog = new ImageDialog();
                Bundle bundle = new Bundle();
                bundle.putString("url", glucourseItemModel.getMedia());
                imageDialog.setArguments(bundle);
                imageDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    imageDialog.show(getActivity().getSupportFragmentManager(), "");
            }
        });

        ivAudioPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle follows isAudioPlay, not the player's own state, so the flag must be
                // kept in step wherever playback is paused.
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
                // After a start this begins the once-a-second progress loop; after a pause it runs
                // once and does not reschedule, because the player no longer reports playing.
                primarySeekBarProgressUpdater();
            }
        });

        mAudioSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This fires for user drags and for setProgress calls from the update loop alike;
                // the label shows the player's position, not the thumb, passed as whole seconds,
                // so 65432 ms becomes 65.
                tvCurrentTime.setText(Utils.diffDate(mediaPlayer.getCurrentPosition() / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer.isPlaying()) {
                    // The bar runs 0 to 100, so each step is one hundredth of the duration: for
                    // 200000 ms and progress 25, (200000 / 100) * 25 = 50000 ms. The integer
                    // division drops the remainder, so 12345 ms at progress 100 gives 12300. The
                    // seek is only made while the player is playing.
                    int playPositionInMillis = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                    mediaPlayer.seekTo(playPositionInMillis);
                }
            }
        });
    }


    private void primarySeekBarProgressUpdater() {
        // For position 30000 ms of 120000 ms, 30000 / 120000 = 0.25, times 100 gives progress 25,
        // on the same 0 to 100 scale as the buffering value.
        mAudioSeekbar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100)); // This math construction give a percentage of "was playing"/"song length"
        tvCurrentTime.setText(Utils.diffDate(mediaPlayer.getCurrentPosition() / 1000));
        if (mediaPlayer.isPlaying()) {
            Runnable progressUpdate = new Runnable() {
                public void run() {
                    primarySeekBarProgressUpdater();
                }
            };
            // Each run posts the next one a second later, so the loop stops by itself once the
            // player is paused or completes; onDestroy removes any post still queued.
            seekHandler.postDelayed(progressUpdate, 1000); // this loop the progress cursor
        }
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * fragment, so the progress updates run on that thread.
     */
    private Handler seekHandler = new Handler();


    /*
    * Call this method for media visibility
    * */
    private void setVisibilityAccToMedia(GlucourseItemModel glucourseItemModel) {


        // toUpperCase makes the match case-insensitive; the item type must be non-null. A type
        // other than those listed changes no media views.
        switch (glucourseItemModel.getItem_type().toUpperCase()) {
            case "PDF":
            case "CIS":
                rlVideo.setVisibility(View.GONE);
                llAudio.setVisibility(View.GONE);
                ivContent.setVisibility(View.VISIBLE);
                // The launcher icon serves as both placeholder and error image, and the source
                // file is cached on disk. Both listener methods return false, so Glide still sets
                // the image or the error drawable itself and the listener only hides the spinner.
                Glide.with(getActivity())
                        .load(glucourseItemModel.getMedia())
                        .error(R.mipmap.ic_launcher)
                        .placeholder(R.mipmap.ic_launcher)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                progressBar.hide();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                progressBar.hide();
                                return false;
                            }
                        })
                        .into(ivContent);

                break;
            case "VIDEO":
                ivContent.setVisibility(View.GONE);
                llAudio.setVisibility(View.GONE);
                rlVideo.setVisibility(View.VISIBLE);
                // Only builds and attaches the player; playback waits for the user.
                playVideo(glucourseItemModel.getMedia());
                break;
            case "AUDIO":
                rlVideo.setVisibility(View.GONE);
                ivContent.setVisibility(View.GONE);
                llAudio.setVisibility(View.VISIBLE);
                // The cover image is the item's background image, loaded only when it has one.
                if (!TextUtils.isEmpty(glucourseItemModel.getBackground_image())) {
                    // A new Picasso instance is built for this load; the def drawable is shown if
                    // loading fails.
                    new Picasso.Builder(getActivity()).build().load(glucourseItemModel.getBackground_image()).noPlaceholder().error(R.drawable.def).into(ivAudio);
                }
                // The player is created and prepared here, but playback starts only from the play
                // button.
                startAudio(glucourseItemModel.getMedia());
                break;
        }
    }


    private void startAudio(String media) {
        // The player of an earlier view of this fragment is released before a new one is made.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // reset on a fresh player leaves it idle, the state setDataSource requires.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        openAudioFile(media);
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // The buffered share arrives as 0 to 100 and is shown as the secondary bar on the
                // same scale as playback progress.
                mAudioSeekbar.setSecondaryProgress(percent);
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the icon, the play state and both progress values go back to
                // their start state.
                isAudioPlay = false;
                ivAudioPlay.setImageResource(R.drawable.button_play);
                mAudioSeekbar.setSecondaryProgress(0);
                mAudioSeekbar.setProgress(0);
            }
        });
    }


    private void openAudioFile(String media) {
        // An empty URL skips loading, so the player stays idle and neither time label is set.
        if (!media.equalsIgnoreCase("")) {
            try {
                mediaPlayer.setDataSource(media);
                // The source is prepared in the background, and both time labels are set once it
                // is ready. Any failure is caught and printed, and the labels keep their old text.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        tvCurrentTime.setText(Utils.diffDate(mp.getCurrentPosition() / 1000));
                        tvTotalTime.setText(Utils.diffDate(mp.getDuration() / 1000));
                    }
                });
                // Returns at once; the player is ready only when onPrepared runs.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /*
    * Call this method for playing video
    * */
    private void playVideo(String videoUrl) {
        ivPlay.setVisibility(View.GONE);
        isVideoPlaying = true;
        // autostart(false) makes the player load the file but wait for the user to press play.
        PlayerConfig config = new PlayerConfig.Builder()
                .file(videoUrl)
                .autostart(false)
                .build();
        // A new player view is created and added to the videoView container on each call.
        mPlayerView = new JWPlayerView(getActivity(), config);
        mPlayerView.setControls(true);
        videoView.addView(mPlayerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /*
    * Call this method for setting visibility
    * */
    private void showContent(GlucourseItemModel glucourseItemModel) {


        // Hidden first so that only the media branch below shows it again.
        mediaHolderReLayout.setVisibility(View.GONE);
        switch (glucourseItemModel.getItem_type().toUpperCase()) {
            case "PDF":
                // PDF items show the title and the second description view, and no media.
                setVisibleContent(glucourseItemModel);
                break;
            case "QUIZ":
                // Quiz items swap the content area for the question and its options.
                llQuiz.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.GONE);
                setQuizListing(glucourseItemModel);
                break;
            default:
                setVisibleMedia(glucourseItemModel);
                mediaHolderReLayout.setVisibility(View.VISIBLE);
                setVisibilityAccToMedia(glucourseItemModel);
                break;

        }

        // The pattern strips every tag, so "<p></p>" becomes empty and the description view is
        // hidden; "<p> </p>" leaves one space, which is not empty, so the view stays. This check
        // runs for every item type, quizzes included.
        if (TextUtils.isEmpty(glucourseItemModel.getDescription().replaceAll("\\<.*?>", ""))) {
            tvDescription.setVisibility(View.GONE);
        }
    }

    private void setQuizListing(final GlucourseItemModel glucourseItemModel) {
        // The "Q. " prefix is joined to the question before parsing, so both render as one HTML
        // string.
        tvQuesDesc.setText(Html.fromHtml("Q. " + glucourseItemModel.getQuestion_description()));
        rbOption1.setText(Html.fromHtml(glucourseItemModel.getOption1()));
        rbOption2.setText(Html.fromHtml(glucourseItemModel.getOption2()));
        rbOption3.setText(Html.fromHtml(glucourseItemModel.getOption3()));

        // The fourth option is optional and its button is hidden when empty; options 1 to 3 are
        // always filled.
        if (TextUtils.isEmpty(glucourseItemModel.getOption4())) {
            rbOption4.setVisibility(View.GONE);
        } else {
            rbOption4.setText(Html.fromHtml(glucourseItemModel.getOption4()));
        }
        rgOpt.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The stored value is the rendered text of the chosen button, with its HTML
                // already parsed away, not an index or an id.
                RadioButton checkedOption = rootView.findViewById(group.getCheckedRadioButtonId());
                glucourseItemModel.setUser_option(checkedOption.getText().toString());
            }
        });
    }

    private void setVisibleMedia(GlucourseItemModel glucourseItemModel) {
        tvContentTitle1.setVisibility(View.VISIBLE);
        tvContentTitle1.setText(Html.fromHtml(glucourseItemModel.getTitle()));
        tvDescription.setVisibility(View.VISIBLE);
        // The description is wrapped in an html and body shell and loaded with no base URL, so
        // relative links in it have nothing to resolve against.
        tvDescription.loadDataWithBaseURL(null, "<html><body>" + glucourseItemModel.getDescription() + "</body></html>", "text/html", "utf-8", null);

    }

    private void setVisibleContent(GlucourseItemModel glucourseItemModel) {
        tvContentTitle1.setVisibility(View.VISIBLE);
        // Both text branches write the title into tvContentTitle1; only the description view
        // differs between them.
        tvContentTitle1.setText(Html.fromHtml(glucourseItemModel.getTitle()));
        tvDescription1.setVisibility(View.VISIBLE);
        tvDescription1.loadDataWithBaseURL(null, "<html><body>" + glucourseItemModel.getDescription() + "</body></html>", "text/html", "utf-8", null);

    }

    @Override
    protected String getTitle() {
        // Returns no title for this screen.
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // This applies only to VIDEO items: every pause pauses the player.
        if (!TextUtils.isEmpty(glucourseItemModel.getItem_type()) && glucourseItemModel.getItem_type().equalsIgnoreCase("VIDEO")) {
            if (mPlayerView != null) {
                mPlayerView.pause(true);
                isVideoPlaying = false;
            }
        }
        // Audio is paused when the fragment pauses, and the icon and play state go back to play.
        if (mediaPlayer != null) {
            // Same effect as a pause click, so the next click on the play button starts playback
            // again.
            isAudioPlay = false;
            mediaPlayer.pause();
            ivAudioPlay.setImageResource(R.drawable.button_play);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player and the audio are stopped only if they were created for this item; the
        // audio is then released, with its pending seekbar updates.
        if (mPlayerView != null)
            mPlayerView.onDestroy();
        if (mediaPlayer != null) {
            seekHandler.removeCallbacksAndMessages(null);
            // Pending updates are removed first because a queued update would read the position of
            // a player that has just been released.
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

}
