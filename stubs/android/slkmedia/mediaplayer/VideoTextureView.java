// Stand-in for the SLK media player's VideoTextureView: a TextureView player that keeps play state and calls its listener; it has no decoder, so a source it is asked to prepare is reported as an error.
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class VideoTextureView extends TextureView {
    private final PlaybackCore core = new PlaybackCore((what, extra) -> {
        if (this.listener != null) {
            this.listener.onError(what, extra);
        }
    });
    private VideoViewListener listener;
    private MediaPlayer.MediaPlayerOptions options;

    public VideoTextureView(Context context) {
        super(context);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(MediaPlayer.MediaPlayerOptions options) {
        this.options = options;
    }

    public void setListener(VideoViewListener listener) {
        this.listener = listener;
    }

    public void setDataSource(String url, int type) {
        core.setDataSource(url, type);
    }

    public void prepareAsyncToPlay() {
        core.prepare();
    }

    public void prepareAsync() {
        core.prepare();
    }

    /**
     * start, pause and seekTo do nothing in this stub and isPlaying stays false, unlike the real
     * player, which plays a prepared source; here prepare always ends in onError instead.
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

    public int getCurrentPosition() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public void setPlayRate(float rate) {
        core.playRate = rate;
    }

    public int getPlayerState() {
        return core.state;
    }

    public void setLooping(boolean looping) {
        core.looping = looping;
    }

    public void setVolume(float volume) {
        core.volume = volume;
    }

    public void setVideoScalingMode(int mode) {
        core.scalingMode = mode;
    }
}
