// Stand-in for the SLK media player's AudioPlayer: keeps play state and calls its listener; it has no decoder, so a source it is asked to prepare is reported as an error.
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.slkmedia.mediaplayer.listener.AudioSeiListener;

public class AudioPlayer {
    private final PlaybackCore core = new PlaybackCore((what, extra) -> {
        if (this.listener != null) {
            this.listener.onError(what, extra);
        }
    });
    private AudioPlayerListener listener;
    private SoundLevelListener soundLevelListener;
    private AudioSeiListener audioSeiListener;
    private int soundLevelCycle;
    private boolean progressUpdate;
    private boolean parseSecondaryMediaInfo;
    private boolean netReconnect;

    public AudioPlayer() {
    }

    public AudioPlayer(Context context, String backupDir) {
    }

    public void setListener(AudioPlayerListener listener) {
        this.listener = listener;
    }

    public void setSoundLevelListener(SoundLevelListener listener) {
        soundLevelListener = listener;
    }

    public void setSoundLevelCycle(int cycleMs) {
        soundLevelCycle = cycleMs;
    }

    public void setAudioSeiListener(AudioSeiListener listener) {
        audioSeiListener = listener;
    }

    public void setIsParsingSecondaryMediaInfo(boolean parse) {
        parseSecondaryMediaInfo = parse;
    }

    public void setNetReconnect(boolean reconnect) {
        netReconnect = reconnect;
    }

    public void resetDataSource() {
        core.stop();
        core.url = null;
    }

    public void setDataSource(String url) {
        core.setDataSource(url, 0);
    }

    public void setDataSource(String url, int type) {
        core.setDataSource(url, type);
    }

    public void prepareAsync() {
        core.prepare();
    }

    public void prepareAsyncToPlay() {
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

    public void stop() {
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

    public int getCurrentPositionMs() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public int getDurationMs() {
        return 0;
    }

    public void setIsAudioProgressUpdate(boolean update) {
        progressUpdate = update;
    }

    public int getPlayerState() {
        return core.state;
    }

    public void setLooping(boolean looping) {
        core.looping = looping;
    }

    public boolean isLooping() {
        return core.looping;
    }

    public void setVolume(float volume) {
        core.volume = volume;
    }

    public void setPlayRate(float rate) {
        core.playRate = rate;
    }
}
