// Stand-in for the Agora SDK's IMediaPlayer: the media player that RtcEngine.createMediaPlayer hands out.
package io.agora.mediaplayer;

public interface IMediaPlayer {
    int getMediaPlayerId();

    int open(String url, long startPos);

    int play();

    int pause();

    int stop();

    int resume();

    long getDuration();

    int seek(long newPos);

    long getPlayPosition();

    int setLoopCount(int loopCount);

    int adjustPlayoutVolume(int volume);

    int adjustPublishSignalVolume(int volume);

    int setPlayerOption(String key, int value);

    int registerPlayerObserver(IMediaPlayerObserver observer);

    int unRegisterPlayerObserver(IMediaPlayerObserver observer);

    int registerAudioFrameObserver(IMediaPlayerAudioFrameObserver observer, int mode);

    default int registerAudioFrameObserver(IMediaPlayerAudioFrameObserver observer) {
        return registerAudioFrameObserver(observer, 0);
    }

    void destroy();
}
