// Stand-in for the SLK media player's YPPVideoView: a FrameLayout player that keeps play state and calls its listener; it has no decoder, so a source it is asked to prepare is reported as an error.
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YPPVideoView extends FrameLayout {
    public static final int TEXTUREVIEW_CONTAINER = 1;

    private final PlaybackCore core = new PlaybackCore((what, extra) -> {
        if (this.listener != null) {
            this.listener.onError(what, extra);
        }
    });
    private VideoViewListener listener;
    private MediaDataListener mediaDataListener;
    private MediaPlayer.MediaPlayerOptions options;
    private int containerType;
    private int maskMode;

    public YPPVideoView(Context context) {
        super(context);
    }

    public YPPVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YPPVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initialize(MediaPlayer.MediaPlayerOptions options) {
        initialize(options, TEXTUREVIEW_CONTAINER, false);
    }

    public void initialize(MediaPlayer.MediaPlayerOptions options, int containerType, boolean externalRender) {
        this.options = options;
        this.containerType = containerType;
    }

    public void setListener(VideoViewListener listener) {
        this.listener = listener;
    }

    public void setMediaDataListener(MediaDataListener listener) {
        mediaDataListener = listener;
    }

    public void setDataSource(String url, int type) {
        core.setDataSource(url, type);
    }

    public void setAssetDataSource(String assetName) {
        core.setDataSource(assetName == null ? null : "asset:///" + assetName, 0);
    }

    public void prepareAsync() {
        core.prepare();
    }

    public void prepareAsyncWithStartPos(int startPositionMs) {
        core.prepare();
    }

    public void prepare() {
        core.prepare();
    }

    public void setMute(boolean mute) {
        core.mute = mute;
    }

    public void setScreenOn(boolean on) {
        setKeepScreenOn(on);
    }

    public void prepareAsyncToPlay() {
        core.prepare();
    }

    /**
     * start, pause and seekTo do nothing in this stub and isPlaying stays false, unlike the real
     * player, which plays a prepared source.
     */
    public void start() {
    }

    public void pause() {
    }

    public void stop(boolean blackDisplay) {
        core.stop();
    }

    public void release() {
        core.release();
        listener = null;
    }

    public void seekTo(int positionMs) {
    }

    public boolean isPlaying() {
        return false;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public void setVolume(float volume) {
        core.volume = volume;
    }

    public void setLooping(boolean looping) {
        core.looping = looping;
    }

    public void setVideoScalingMode(int mode) {
        core.scalingMode = mode;
    }

    public void setVideoMaskMode(int mode) {
        maskMode = mode;
    }

    /** Nothing has been decoded, so there is no last frame. */
    public Bitmap getLastFrameWhenLiveStop(Context context) {
        return null;
    }
}
