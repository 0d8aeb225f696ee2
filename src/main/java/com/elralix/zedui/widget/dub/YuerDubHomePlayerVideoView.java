/*
 * Video player view that inflates a texture video surface and a home media controller and links
 * them in both directions. The controller drives playback through the anonymous
 * IYuerDubHomePlayListener built in initPlayer. This view is registered as the VideoViewListener
 * and passes preparation, error, info and completion events back to the controller. Callers first
 * store the item with setPlayItem or setPlayItemInfo, then call prepareAndPlay, which loads the
 * stored url and prepares asynchronously. Starting and completing playback post a
 * YuerContentPlayHitEvent on the default EventBus, and release frees the player and sets videoView
 * to null.
 */
package com.elralix.zedui.widget.dub;

import android.content.Context;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;
import com.elralix.zedui.widget.utils.YuerContentPlayHitEvent;
import com.velvatra.util.base.FileDirUtil;

import org.greenrobot.eventbus.EventBus;

public class YuerDubHomePlayerVideoView extends FrameLayout implements VideoViewListener {
    /**
     * Becomes null after release. The null-checked methods then do nothing and return 0 or false.
     */
    public VideoTextureView videoView;
    public YuerDubHomeMediaController mediaController;
    /**
     * The source that prepareAndPlay and restart load, stored only by setPlayItemInfo.
     */
    private String url;
    /**
     * Sent with the hit events. It is null until setPlayItemInfo runs, and setPlayItem sets it to
     * an empty string.
     */
    private String videoId;
    private IYuerDubHomePlayListener playListener = null;

    public YuerDubHomePlayerVideoView(@NonNull Context context) {
        super(context);
        AppMethodBeat.i(23277);
        initPlayer();
        AppMethodBeat.o(23277);
    }

    public YuerDubHomePlayerVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(23278);
        initPlayer();
        AppMethodBeat.o(23278);
    }

    public YuerDubHomePlayerVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(23279);
        initPlayer();
        AppMethodBeat.o(23279);
    }


    /**
     * Shared by all three constructors, so every instance has its child views, player options and
     * controller link in place before any other call.
     */
    private void initPlayer() {
        AppMethodBeat.i(23280);
        // The layout is attached to this view, so the two findViewById calls below depend on its
        // ids being present.
        LayoutInflater.from(getContext()).inflate(R.layout.view_dub_zedui_player, this, true);
        videoView = findViewById(R.id.videoTextureVIew);
        mediaController = findViewById(R.id.videoController);
        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.isUseNewPrivateMediaPlayerCore = true;
        options.backupDir = FileDirUtil.getDirPath("");
        videoView.initialize(options);
        videoView.setListener(this);

        // Adapter through which the controller controls the player. Several members return fixed
        // values: buffer percentage and audio session id are 0, the can-pause and can-seek flags
        // are true, and toggleFullScreen does nothing.
        playListener = new IYuerDubHomePlayListener() {
            @Override
            public void start() {
                AppMethodBeat.i(23272);
                videoView.start();
                // The start event is posted only when a videoId was stored, so items set through
                // setPlayItem report nothing here.
                if (!TextUtils.isEmpty(videoId)) {
                    EventBus.getDefault().post(new YuerContentPlayHitEvent(videoId, true, "1"));
                }
                AppMethodBeat.o(23272);
            }

            @Override
            public void pause() {
                AppMethodBeat.i(23272);
                pausePlayback();
                AppMethodBeat.o(23272);
            }

            @Override
            public int getDuration() {
                AppMethodBeat.i(23273);
                // Returns 0 once release has nulled videoView, instead of failing.
                int num = 0;
                if (videoView != null) {
                    num = videoView.getDuration();
                }
                AppMethodBeat.o(23273);
                return num;
            }

            @Override
            public int getCurrentPosition() {
                AppMethodBeat.i(23273);
                int num = 0;
                if (videoView != null) {
                    num = videoView.getCurrentPosition();
                }
                AppMethodBeat.o(23273);
                return num;
            }

            @Override
            public void toggleFullScreen() {
                AppMethodBeat.i(23272);
                AppMethodBeat.o(23272);
            }

            @Override
            public void setVolume(float volume) {
                AppMethodBeat.i(23274);
                videoView.setVolume(volume);
                AppMethodBeat.o(23274);
            }

            @Override
            public void seekTo(int position) {
                AppMethodBeat.i(23275);
                YuerDubHomePlayerVideoView.this.seekTo(position);
                AppMethodBeat.o(23275);
            }

            @Override
            public int getBufferPercentage() {
                AppMethodBeat.i(23273);
                AppMethodBeat.o(23273);
                return 0;
            }

            @Override
            public boolean isPlaying() {
                AppMethodBeat.i(23276);
                if (videoView != null) {
                    boolean isPlaying = videoView.isPlaying();
                    AppMethodBeat.o(23276);
                    return isPlaying;
                }
                AppMethodBeat.o(23276);
                return false;
            }

            @Override
            public boolean canPause() {
                AppMethodBeat.i(23276);
                AppMethodBeat.o(23276);
                return true;
            }

            @Override
            public boolean canSeekBackward() {
                AppMethodBeat.i(23276);
                AppMethodBeat.o(23276);
                return true;
            }

            @Override
            public int getAudioSessionId() {
                AppMethodBeat.i(23273);
                AppMethodBeat.o(23273);
                return 0;
            }

            @Override
            public boolean canSeekForward() {
                AppMethodBeat.i(23276);
                AppMethodBeat.o(23276);
                return true;
            }

            @Override
            public void stop() {
                AppMethodBeat.i(23272);
                stopPlayback();
                AppMethodBeat.o(23272);
            }

            @Override
            public void restart() {
                // stopPlayback resets the controller to idle and clears its current-item mark;
                // prepareAndPlay then marks it current again and reloads the stored url.
                AppMethodBeat.i(23272);
                stopPlayback();
                prepareAndPlay(url);
                AppMethodBeat.o(23272);
            }
        };
        // Handing the adapter to the controller completes the two-way link; without it, controller
        // actions would not reach the player.
        mediaController.setMediaPlayer(playListener);
        AppMethodBeat.o(23280);
    }

    @Override
    public void onPrepared() {
        AppMethodBeat.i(23280);
        // The progress range and the enabled state are set only once the duration is known after
        // preparation.
        mediaController.setProgressRange(0, videoView.getDuration());
        mediaController.updateProgress();
        mediaController.setEnabled(true);
        AppMethodBeat.o(23280);
    }

    @Override
    public void onError(int what, int extra) {
        AppMethodBeat.i(23281);
        mediaController.showError();
        AppMethodBeat.o(23281);
    }

    @Override
    public void onInfo(int what, int extra) {
        // Only codes 401, 402 and 403 are handled: 401 turns loading on, 402 and 403 show the
        // playback UI, and all other codes are ignored.
        AppMethodBeat.i(23281);
        if (what == 403) {
            mediaController.showPlaybackUi();
        } else if (what == 402) {
            mediaController.showPlaybackUi();
        } else if (what == 401) {
            mediaController.setLoadingStatus(true);
        }
        AppMethodBeat.o(23281);
    }

    @Override
    public void onCompletion() {
        AppMethodBeat.i(23280);
        mediaController.animateSameStyle();
        // Unlike start, this posts without checking videoId, so the event can carry an empty or
        // null id.
        EventBus.getDefault().post(new YuerContentPlayHitEvent(videoId, false, "1"));
        AppMethodBeat.o(23280);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        AppMethodBeat.i(23281);
        AppMethodBeat.o(23281);
    }

    @Override
    public void onBufferingUpdate(int i) {
        AppMethodBeat.i(23285);
        AppMethodBeat.o(23285);
    }

    @Override
    public void OnSeekComplete() {
        AppMethodBeat.i(23280);
        AppMethodBeat.o(23280);
    }

    /**
     * The controller is reset to idle even when videoView is already null.
     */
    public void stopPlayback() {
        AppMethodBeat.i(23280);
        if (videoView != null) {
            videoView.stop(false);
        }
        mediaController.showIdleState();
        mediaController.setCurrentItem(false);
        AppMethodBeat.o(23280);
    }

    public void pausePlayback() {
        AppMethodBeat.i(23280);
        if (videoView != null) {
            videoView.pause();
        }
        AppMethodBeat.o(23280);
    }

    /**
     * Resumes from the current position; the controller's default controls are shown only when a
     * player still exists.
     */
    public void resumePlayback() {
        AppMethodBeat.i(23280);
        if (videoView != null) {
            videoView.start();
            mediaController.showControlsDefault();
        }
        AppMethodBeat.o(23280);
    }


    public boolean isPlaying() {
        AppMethodBeat.i(23282);
        if (videoView != null) {
            boolean isPlaying = videoView.isPlaying();
            AppMethodBeat.o(23282);
            return isPlaying;
        }
        AppMethodBeat.o(23282);
        return false;
    }

    public void showController() {
        AppMethodBeat.i(23280);
        mediaController.updateVoiceIcon();
        AppMethodBeat.o(23280);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(23280);
        super.onDetachedFromWindow();
        AppMethodBeat.o(23280);
    }

    /**
     * Only seeks to 0. It does not start playback if the player is paused or stopped.
     */
    public void replay() {
        AppMethodBeat.i(23280);
        seekTo(0);
        AppMethodBeat.o(23280);
    }

    public String getmUrl() {
        return url;
    }

    /**
     * Playback comes from the url field stored by setPlayItem or setPlayItemInfo, so one of them
     * must be called first. With an empty stored url nothing is loaded, yet the controller still
     * goes idle and is marked as the current item.
     */
    public void prepareAndPlay(String url) {
        AppMethodBeat.i(23283);
        mediaController.showIdleState();
        mediaController.hideLoading();
        // The listener is registered again on every call so that events keep reaching this view.
        videoView.setListener(this);
        if (!TextUtils.isEmpty(this.url)) {
            // Any earlier playback is stopped before the new data source is set and prepared.
            videoView.stop(true);
            videoView.setDataSource(this.url, 3);
            videoView.prepareAsyncToPlay();
        }
        mediaController.setCurrentItem(true);
        AppMethodBeat.o(23283);
    }

    public void setVolume(float volume) {
        AppMethodBeat.i(23284);
        if (videoView != null) {
            videoView.setVolume(volume);
        }
        AppMethodBeat.o(23284);
    }

    public void seekTo(int position) {
        AppMethodBeat.i(23285);
        if (videoView != null) {
            videoView.seekTo(position);
        }
        AppMethodBeat.o(23285);
    }

    /**
     * 同款
     */
    public void setSameStyleSwitch(boolean visible) {
        AppMethodBeat.i(23286);
        mediaController.setSameStyleSwitch(visible);
        AppMethodBeat.o(23286);
    }

    /**
     * 设置静音播放
     */
    public void setMutePlay(boolean mutePlay) {
        AppMethodBeat.i(23286);
        mediaController.setmMutePlay(mutePlay);
        AppMethodBeat.o(23286);
    }


    /**
     * Passes an empty videoId, so starting playback posts no hit event for this item.
     */
    public void setPlayItem(int position, String url) {
        AppMethodBeat.i(23287);
        setPlayItemInfo(position, url, "");
        AppMethodBeat.o(23287);
    }

    /**
     * Only stores the item and passes the position to the controller; playback waits for
     * prepareAndPlay.
     */
    public void setPlayItemInfo(int position, String url, String videoId) {
        AppMethodBeat.i(23288);
        this.videoId = videoId;
        this.url = url;
        mediaController.setPosition(position);
        AppMethodBeat.o(23288);
    }

    /**
     * Goes only to the controller; the videoId field used for hit events stays unchanged.
     */
    public void setVideoId(String videoId) {
        AppMethodBeat.i(23283);
        mediaController.setVideoId(videoId);
        AppMethodBeat.o(23283);
    }


    public void updateInfo(String atUserId, String avatarPendant) {
        AppMethodBeat.i(23289);
        if (mediaController != null) {
            mediaController.setMaskImage(atUserId, avatarPendant);
        }
        AppMethodBeat.o(23289);
    }

    public void setIPlayCallback(IPlayCallback listener) {
        AppMethodBeat.i(23290);
        if (mediaController != null) {
            mediaController.setIPlayCallback(listener);
        }
        AppMethodBeat.o(23290);
    }

    /**
     * After this, videoView is null. The null-checked methods become no-ops, while the others
     * still reach videoView directly.
     */
    public void release() {
        AppMethodBeat.i(23280);
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
        AppMethodBeat.o(23280);
    }

    /**
     * Returns 0 after release.
     */
    public int getCurrentPosition() {
        AppMethodBeat.i(23291);
        if (videoView != null) {
            int currentPosition = videoView.getCurrentPosition();
            AppMethodBeat.o(23291);
            return currentPosition;
        }
        AppMethodBeat.o(23291);
        return 0;
    }

    /**
     * Returned straight from the controller, which creates and owns the view.
     */
    public ImageView getMaskImageView() {
        AppMethodBeat.i(23292);
        ImageView maskImageView = this.mediaController.getMaskImageView();
        AppMethodBeat.o(23292);
        return maskImageView;
    }

    public void setShowSameStyle(boolean isShow) {
        AppMethodBeat.i(23286);
        mediaController.setShowSameStyle(isShow);
        AppMethodBeat.o(23286);
    }
}
