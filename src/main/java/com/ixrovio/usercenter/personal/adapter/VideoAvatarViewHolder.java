/*
 * Plays a muted avatar video inside a list item and drives the play button and loading indicator
 * from a LiveData state that takes one of four values. bindVideo captures the row's views, starts
 * playback when the entity has a video URL, and wires the play button. Player callbacks and the
 * public resetState and releasePlayer methods post new states or act on the player. The observer,
 * registered for the fragment's lifecycle, updates the views and pauses and rewinds on stop. The
 * view fields are replaced on each bind, and playerInitialized is never reset, so only the first
 * bind with a URL sets up and prepares a player.
 */
package com.ixrovio.usercenter.personal.adapter;

import android.graphics.drawable.Drawable;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.slkmedia.mediaplayer.YPPVideoView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.PersonalEntity;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.adapter.entity.MultiItemEntity;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.annotation.TrackerViewOnClick;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.base.ScreenUtil;

public class VideoAvatarViewHolder implements VideoViewListener, ItemViewDelegate {
    /**
     * These values are posted to playState; applyState maps each one to a visibility of the button
     * and loader.
     */
    private static final int STATE_STOPPED = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_ERROR = 3;
    private YPPVideoView videoView;
    private TextView playButton;
    private ImageView loadingView;
    /**
     * Starts with no value, so resetState does nothing and the resume branch of startPlayback is
     * skipped until the first state is posted.
     */
    private MutableLiveData<Integer> playState = new MutableLiveData<>();

    /**
     * Set to true once the player is configured and preparing; later calls to startPlayback only
     * resume.
     */
    private boolean playerInitialized;

    public VideoAvatarViewHolder(Fragment fragment) {
        AppMethodBeat.i(15647);
        // Observes from construction, so state changes reach the views only while the fragment's
        // lifecycle is active.
        observeState(fragment);
        AppMethodBeat.o(15647);
    }

    public static VideoAvatarViewHolder create(Fragment fragment) {
        AppMethodBeat.i(15648);
        VideoAvatarViewHolder holder = new VideoAvatarViewHolder(fragment);
        AppMethodBeat.o(15648);
        return holder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.uc_fragment_video_avatar;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity, int position) {
        AppMethodBeat.i(15654);
        bindVideo(baseViewHolder, (PersonalEntity) multiItemEntity, position);
        AppMethodBeat.o(15654);
    }

    public void observeState(LifecycleOwner owner) {
        AppMethodBeat.i(15649);
        playState.observe(owner, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                AppMethodBeat.i(15645);
                applyState((Integer) o);
                AppMethodBeat.o(15645);
            }

            public void applyState(@Nullable Integer state) {
                AppMethodBeat.i(15644);
                // A null state, such as the initial empty value, is ignored.
                if (state == null) {
                    AppMethodBeat.o(15644);
                    return;
                }
                switch (state) {
                    case STATE_STOPPED:
                        if (playButton != null) playButton.setVisibility(View.VISIBLE);
                        if (loadingView != null) loadingView.setVisibility(View.GONE);
                        // Pausing and seeking to 0 means the next press of the play button
                        // restarts the video from the beginning.
                        if (videoView != null) {
                            videoView.pause();
                            videoView.seekTo(0);
                        }
                        break;
                    case STATE_LOADING:
                        if (playButton != null) playButton.setVisibility(View.GONE);
                        if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
                        break;
                    case STATE_PLAYING:
                        if (playButton != null) playButton.setVisibility(View.GONE);
                        if (loadingView != null) loadingView.setVisibility(View.GONE);
                        break;
                    // Looks the same as loading: the button is hidden and the loader shown.
                    // resetState and startPlayback both leave this state unchanged.
                    case STATE_ERROR:
                        if (playButton != null) playButton.setVisibility(View.GONE);
                        if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                AppMethodBeat.o(15644);
            }
        });
        AppMethodBeat.o(15649);
    }

    public void bindVideo(BaseViewHolder viewHolder, PersonalEntity entity, int position) {
        AppMethodBeat.i(15650);
        // These fields are overwritten on each bind, so the observer and player callbacks act on
        // the latest row's views.
        playButton = (TextView) viewHolder.e(R.id.tvPlay);
        videoView = (YPPVideoView) viewHolder.e(R.id.videoView);
        loadingView = (ImageView) viewHolder.e(R.id.ivLoading);

        // Playback starts only when the entity has a non-empty video URL; the button is wired
        // either way.
        if (!TextUtils.isEmpty(entity.f())) {
            startPlayback(entity.f());
        }
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.uc_icon_mypage_play);
        // setCompoundDrawables uses the drawable's bounds, so the bounds are set first to a 12dp
        // square.
        drawable.setBounds(0, 0, ScreenUtil.dp2px(12.0F), ScreenUtil.dp2px(12.0F));
        playButton.setCompoundDrawables(drawable, null, null, null);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @TrackerViewOnClick
            @TrackerDataInstrumented
            public void onClick(View view) {
                AppMethodBeat.i(15646);
                // Resumes the existing player and marks it playing directly, without passing
                // through the loading state.
                videoView.start();
                playState.setValue(STATE_PLAYING);
                AutoTrackerHelper.c(view);
                AppMethodBeat.o(15646);
            }
        });
        viewHolder.b(R.id.videoView);
        AppMethodBeat.o(15650);
    }

    /**
     * On the first call this configures the player, sets the source and prepares asynchronously,
     * then posts the loading state. On later calls it resumes only when a state exists and is not
     * the error state.
     */
    private void startPlayback(String videoUrl) {
        AppMethodBeat.i(15651);
        if (!playerInitialized) {
            MediaPlayer.MediaPlayerOptions mediaPlayerOptions = new MediaPlayer.MediaPlayerOptions();//初始化
            mediaPlayerOptions.mediaPlayerMode = 2;
            mediaPlayerOptions.videoDecodeMode = 2;
            mediaPlayerOptions.externalRenderMode = 1;
            mediaPlayerOptions.isUseNewPrivateMediaPlayerCore = true;
            mediaPlayerOptions.enableAsyncDNSResolver = false;
            mediaPlayerOptions.backupDir = "/sdcard/YPPMediaPlayer";
            videoView.initialize(mediaPlayerOptions, YPPVideoView.TEXTUREVIEW_CONTAINER, false);
            // Volume 0 keeps the avatar video silent.
            videoView.setVolume(0.0F);
            // Registers this holder so the callbacks below receive prepare, info, completion and
            // error events.
            videoView.setListener(this);
            videoView.setVideoScalingMode(2);
            videoView.setScreenOn(true);

            videoView.setDataSource(videoUrl, 3);
            // The flag is set before preparing, so a second bind while preparation is still
            // running takes the resume branch instead of initializing again.
            playerInitialized = true;

            videoView.prepareAsyncWithStartPos(0);
            // The state stays loading until onInfo reports code 403; onPrepared starts the video
            // but posts no state.
            playState.setValue(STATE_LOADING);
        } else if (playState != null && playState.getValue() != null && playState.getValue() != STATE_ERROR) {
            videoView.start();
            playState.setValue(STATE_PLAYING);
        }
        AppMethodBeat.o(15651);
    }

    @Override
    public void onPrepared() {
        AppMethodBeat.i(15652);
        if (videoView != null) videoView.start();
        AppMethodBeat.o(15652);
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onCompletion() {
        AppMethodBeat.i(15652);
        playState.setValue(STATE_STOPPED);
        AppMethodBeat.o(15652);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        AppMethodBeat.i(15653);
        AppMethodBeat.o(15653);
    }

    @Override
    public void OnSeekComplete() {
        AppMethodBeat.i(15652);
        AppMethodBeat.o(15652);
    }

    @Override
    public void onInfo(int what, int extra) {
        AppMethodBeat.i(15653);
        // Only info code 403 changes the state; every other code is ignored.
        if (what == 403) {
            playState.setValue(STATE_PLAYING);
        }
        AppMethodBeat.o(15653);
    }

    @Override
    public void onError(int what, int extra) {
        AppMethodBeat.i(15653);
        // Stops the player and posts the error state only if a view was bound; otherwise the error
        // leaves the state unchanged.
        if (videoView != null) {
            videoView.stop(true);
            this.playState.setValue(STATE_ERROR);
        }
        AppMethodBeat.o(15653);
    }

    public void resetState() {
        AppMethodBeat.i(15652);
        // Skips both the error state and the initial empty state, so an error is never hidden by a
        // reset.
        if (playState != null && playState.getValue() != null && playState.getValue() != STATE_ERROR) {
            playState.setValue(STATE_STOPPED);
        }
        AppMethodBeat.o(15652);
    }

    public void releasePlayer() {
        AppMethodBeat.i(15652);
        // Does nothing before the first bind.
        if (videoView != null) videoView.release();
        AppMethodBeat.o(15652);
    }
}
