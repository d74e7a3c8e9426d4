/*
 * Pages through short content items, filling each page's title, description and media areas
 * according to the item's template and content type. instantiateItem turns the template name into
 * an order of title, media and content, and showContent uses that order to pick which of the
 * duplicated text views to fill. The page then shows an image through Glide, a video through a JW
 * Player view, or an audio player. One MediaPlayer field and one player view field are shared by
 * all pages: starting audio on any page replaces the previous player, and the audio area's tag
 * records which page owns it. destroyItem checks that tag so it frees audio only for the owning
 * page, and releasePlayer pauses the most recently created video player.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.torridor.newcode.models.ContentInShortsModel;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;

import java.util.ArrayList;

public class ContentsAdapter extends PagerAdapter {

    /**
     * No constructor takes a context, so the first container seen in instantiateItem supplies it,
     * and Glide and the video players all use the pager's context.
     */
    private Context mContext;
    private ArrayList<ContentInShortsModel> mAlContentInShorts;
    private JWPlayerView mPlayerView;
    /**
     * Null until audio first starts on some page and again after the page that owns it is
     * destroyed; any page's play tap replaces it.
     */
    private MediaPlayer mediaPlayer;

    public ContentsAdapter(ArrayList<ContentInShortsModel> mAlContentInShorts) {
        this.mAlContentInShorts = mAlContentInShorts;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mContext == null) {
            mContext = container.getContext();
        }

        ViewGroup rootLayout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_content_shorts, container, false);
        final ViewHolder viewHolder = new ViewHolder(rootLayout);

        if (position >= 0) {
            final ContentInShortsModel contentInShortsModel = mAlContentInShorts.get(position);
            if (contentInShortsModel != null) {
                ArrayList<String> alTemplate = new ArrayList<>();

                // Templates 1 and 4 build the same order. An unrecognised template leaves the list
                // empty and skips showContent, so the page keeps the layout's default text.
                switch (contentInShortsModel.getTemplate().toUpperCase()) {
                    case "TEMPLATE-1":
                        alTemplate.add("TITLE");
                        alTemplate.add("MEDIA");
                        alTemplate.add("CONTENT");
                        showContent(viewHolder, alTemplate, contentInShortsModel);
                        break;
                    case "TEMPLATE-2":
                        alTemplate.add("MEDIA");
                        alTemplate.add("TITLE");
                        alTemplate.add("CONTENT");
                        showContent(viewHolder, alTemplate, contentInShortsModel);
                        break;
                    case "TEMPLATE-3":
                        alTemplate.add("TITLE");
                        alTemplate.add("CONTENT");
                        alTemplate.add("MEDIA");
                        showContent(viewHolder, alTemplate, contentInShortsModel);
                        break;
                    case "TEMPLATE-4":
                        alTemplate.add("TITLE");
                        alTemplate.add("MEDIA");
                        alTemplate.add("CONTENT");
                        showContent(viewHolder, alTemplate, contentInShortsModel);
                        break;
                }

                // With no media the whole media area is hidden and no image load or audio starts.
                // The VIDEO check below runs anyway, so a video item without media still gets a
                // player view.
                if (TextUtils.isEmpty(contentInShortsModel.getMedia())) {
                    viewHolder.mediaHolderReLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.mediaHolderReLayout.setVisibility(View.VISIBLE);
                    setVisibilityAccToMedia(viewHolder, contentInShortsModel);
                }

                if (contentInShortsModel.getContentType().equalsIgnoreCase("VIDEO")) {
                    playVideo(contentInShortsModel.getMedia(), viewHolder);
                }

                setOnClickListener(viewHolder, contentInShortsModel);
            }
        }

        container.addView(rootLayout);
        return rootLayout;
    }

    private void setOnClickListener(final ViewHolder viewHolder, final ContentInShortsModel contentInShortsModel) {
        viewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.ivPlay.setVisibility(View.GONE);
            }
        });

        viewHolder.ivAudioPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAudio(contentInShortsModel.getMedia(), viewHolder);
                // A tap plays the track as soon as its player is prepared.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
            }
        });

        // Seeking applies only while this page's audio is playing; drags on a paused or stopped
        // player, or on a page whose player was replaced, are ignored.
        viewHolder.mAudioSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null && viewHolder.llAudio.getTag() == mediaPlayer && mediaPlayer.isPlaying()) {
                    // Progress is treated as a percentage of the duration, with the duration
                    // divided first. Example: a duration of 245000 ms at progress 40 gives 2450 *
                    // 40 = 98000 ms. The integer division drops up to 99 ms of the duration before
                    // the multiply.
                    int playPositionInMillis = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                    mediaPlayer.seekTo(playPositionInMillis);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });
    }

    /**
     * Exactly one of the image view, the video area and the audio area is made visible per known
     * content type; any other type leaves the layout's visibility as is.
     */
    private void setVisibilityAccToMedia(final ViewHolder viewHolder, ContentInShortsModel contentInShortsModel) {
        switch (contentInShortsModel.getContentType().toUpperCase()) {
            case "IMAGE":
                viewHolder.rlVideo.setVisibility(View.GONE);
                viewHolder.llAudio.setVisibility(View.GONE);
                viewHolder.ivContent.setVisibility(View.VISIBLE);

                // DiskCacheStrategy.SOURCE caches the downloaded original. The listener hides the
                // spinner on both success and failure, and returning false lets Glide still set
                // the loaded image or the error icon itself.
                Glide.with(mContext).load(contentInShortsModel.getMedia())
                        .error(R.mipmap.ic_launcher)
                        .placeholder(R.mipmap.ic_launcher)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                viewHolder.progressBar.hide();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                           boolean isFromMemoryCache, boolean isFirstResource) {
                                viewHolder.progressBar.hide();
                                return false;
                            }
                        }).into(viewHolder.ivContent);
                break;
            case "VIDEO":
                viewHolder.ivContent.setVisibility(View.GONE);
                viewHolder.llAudio.setVisibility(View.GONE);
                viewHolder.rlVideo.setVisibility(View.VISIBLE);
                break;
            case "AUDIO":
                viewHolder.rlVideo.setVisibility(View.GONE);
                viewHolder.ivContent.setVisibility(View.GONE);
                viewHolder.llAudio.setVisibility(View.VISIBLE);
                // Building an audio page already creates and prepares a player, but nothing starts
                // it. A tap on play then creates a fresh player, which starts once it is prepared.
                startAudio(contentInShortsModel.getMedia(), viewHolder);
                break;
        }
    }

    private void startAudio(String url, final ViewHolder viewHolder) {
        // Each call releases and replaces the single shared player field, so only the most
        // recently started page's audio is reachable by the seek bar listener; the page's audio
        // view is tagged with it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        viewHolder.llAudio.setTag(mediaPlayer);
        // The new player is in the idle state after reset, which setDataSource requires.
        mediaPlayer.reset();
        openAudioFile(url);
        // The buffered percentage drives the secondary progress, which matches the seek bar's
        // percent use in onStopTrackingTouch.
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                viewHolder.mAudioSeekbar.setSecondaryProgress(percent);
            }
        });

        // On completion the play icon is restored and both progress bars go back to zero, so the
        // page looks ready to play again.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                viewHolder.ivAudioPlay.setImageResource(R.drawable.button_play);
                viewHolder.mAudioSeekbar.setSecondaryProgress(0);
                viewHolder.mAudioSeekbar.setProgress(0);
            }
        });
    }

    /**
     * prepareAsync() returns at once and the player prepares in the background; any failure to
     * set the source is only logged and the player stays unprepared.
     */
    private void openAudioFile(String fileName) {
        // An empty name skips setting a source, leaving the player idle with no prepared listener
        // ever called.
        if (!fileName.equalsIgnoreCase("")) {
            try {
                mediaPlayer.setDataSource(fileName);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void playVideo(String media, ViewHolder viewHolder) {
        // The play overlay is hidden at once because the player view supplies its own controls
        // through setControls.
        viewHolder.ivPlay.setVisibility(View.GONE);
        // Autostart is off so that building a page while swiping never starts playback on its own.
        PlayerConfig config = new PlayerConfig.Builder()
                .file(media)
                .autostart(false)
                .build();

        // Only the last created player is kept in the field, so releasePlayer pauses that one
        // alone; destroyItem frees each page's own player.
        mPlayerView = new JWPlayerView(mContext, config);
        mPlayerView.setControls(true);
        // The player fills the video_view container, and destroyItem later finds it there as child
        // 0.
        viewHolder.videoView.addView(mPlayerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void showContent(ViewHolder viewHolder, ArrayList<String> alTemplate, ContentInShortsModel contentInShortsModel) {
        // instantiateItem always passes three entries, so this fallback, which writes to the
        // unsuffixed views, is not reached from there.
        if (alTemplate == null || alTemplate.size() != 3) {
            viewHolder.tvContentTitle.setText(Html.fromHtml(contentInShortsModel.getTitle()));
            viewHolder.tvDescription.setText(Html.fromHtml(contentInShortsModel.getDescription()));
            return;
        }
        // Only the first two entries decide which views are filled. Title or content placed before
        // the media goes into the views with the 1 suffix, and text placed after the media goes
        // into the unsuffixed ones. Example: TEMPLATE-3 (TITLE, CONTENT) fills tvContentTitle1 and
        // tvDescription1, while TEMPLATE-2 (MEDIA, TITLE) fills tvContentTitle and tvDescription.
        switch (alTemplate.get(0).toUpperCase()) {
            case "TITLE":
                if (alTemplate.get(1).equalsIgnoreCase("CONTENT")) {
                    viewHolder.tvContentTitle1.setVisibility(View.VISIBLE);
                    viewHolder.tvContentTitle1.setText(Html.fromHtml(contentInShortsModel.getTitle()));
                    viewHolder.tvDescription1.setVisibility(View.VISIBLE);
                    viewHolder.tvDescription1.setText(Html.fromHtml(contentInShortsModel.getDescription()));
                } else if (alTemplate.get(1).equalsIgnoreCase("MEDIA")) {
                    viewHolder.tvContentTitle1.setVisibility(View.VISIBLE);
                    viewHolder.tvContentTitle1.setText(Html.fromHtml(contentInShortsModel.getTitle()));
                    viewHolder.tvDescription.setVisibility(View.VISIBLE);
                    viewHolder.tvDescription.setText(Html.fromHtml(contentInShortsModel.getDescription()));
                }
                break;
            case "CONTENT":
                if (alTemplate.get(1).equalsIgnoreCase("TITLE")) {
                    viewHolder.tvDescription1.setVisibility(View.VISIBLE);
                    viewHolder.tvDescription1.setText(Html.fromHtml(contentInShortsModel.getDescription()));
                    viewHolder.tvContentTitle1.setVisibility(View.VISIBLE);
                    viewHolder.tvContentTitle1.setText(Html.fromHtml(contentInShortsModel.getTitle()));
                } else if (alTemplate.get(1).equalsIgnoreCase("MEDIA")) {
                    viewHolder.tvDescription1.setVisibility(View.VISIBLE);
                    viewHolder.tvDescription1.setText(Html.fromHtml(contentInShortsModel.getDescription()));
                    viewHolder.tvContentTitle.setVisibility(View.VISIBLE);
                    viewHolder.tvContentTitle.setText(Html.fromHtml(contentInShortsModel.getTitle()));
                }
                break;
            case "MEDIA":
                if (alTemplate.get(1).equalsIgnoreCase("TITLE")) {
                    viewHolder.tvContentTitle.setVisibility(View.VISIBLE);
                    viewHolder.tvContentTitle.setText(Html.fromHtml(contentInShortsModel.getTitle()));
                    viewHolder.tvDescription.setVisibility(View.VISIBLE);
                    viewHolder.tvDescription.setText(Html.fromHtml(contentInShortsModel.getDescription()));
                } else if (alTemplate.get(1).equalsIgnoreCase("CONTENT")) {
                    viewHolder.tvTitle.setVisibility(View.VISIBLE);
                    viewHolder.tvTitle.setText(Html.fromHtml(contentInShortsModel.getDescription()));
                    viewHolder.tvTitle.setTextSize(18);
                    viewHolder.tvDescription.setVisibility(View.VISIBLE);
                    viewHolder.tvDescription.setText(Html.fromHtml(contentInShortsModel.getTitle()));
                    viewHolder.tvDescription.setTextSize(14);
                }
                break;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view and frees its video player, and its audio player when that is
        // still the shared one.
        View videoPlayer = ((ViewGroup) ((View) object).findViewById(R.id.video_view)).getChildAt(0);
        if (videoPlayer instanceof JWPlayerView) {
            ((JWPlayerView) videoPlayer).onDestroy();
        }
        if (mediaPlayer != null && ((View) object).findViewById(R.id.ll_audio).getTag() == mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Reads the caller's list directly, so its size must change only alongside
        // notifyDataSetChanged.
        return mAlContentInShorts.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its root view as returned by instantiateItem.
        return view == object;
    }

    /**
     * Pauses only the player view created last, which is not necessarily the page currently on
     * screen.
     */
    public void releasePlayer() {
        if (mPlayerView != null) {
            mPlayerView.pause(true);
        }
    }

    /**
     * Plain holder built fresh for every page, because a PagerAdapter does not recycle views the
     * way a RecyclerView does.
     */
    private class ViewHolder {

        private ImageView ivContent;
        private TextView tvContentTitle;
        private TextView tvDescription;
        private TextView tvContentTitle1;
        private TextView tvDescription1;
        private ImageView ivPlay;
        private JWPlayerView jwPlayerView;
        private RelativeLayout rlVideo;
        private LinearLayout llAudio;
        private ImageView ivAudioPlay;
        private SeekBar mAudioSeekbar;
        private LinearLayout videoView;
        private ContentLoadingProgressBar progressBar;
        private RelativeLayout mediaHolderReLayout;
        private TextView tvTitle;

        public ViewHolder(View itemView) {
            findViews(itemView);
        }

        /**
         * Each field is looked up in the inflated item_content_shorts layout; any field not
         * assigned here stays null.
         */
        private void findViews(View view) {

            ivContent = view.findViewById(R.id.iv_content);
            ivPlay = view.findViewById(R.id.iv_play);
            progressBar = view.findViewById(R.id.progressBar);
            tvContentTitle = view.findViewById(R.id.tv_title);
            tvDescription = view.findViewById(R.id.tv_description);
            tvContentTitle1 = view.findViewById(R.id.tv_title1);
            tvDescription1 = view.findViewById(R.id.tv_description1);
            rlVideo = view.findViewById(R.id.rl_video);
            llAudio = view.findViewById(R.id.ll_audio);
            ivAudioPlay = view.findViewById(R.id.iv_audio_play);
            mAudioSeekbar = view.findViewById(R.id.seekbar_audio);
            videoView = view.findViewById(R.id.video_view);
            mediaHolderReLayout = view.findViewById(R.id.mediaHolderReLayout);

        }
    }
}
