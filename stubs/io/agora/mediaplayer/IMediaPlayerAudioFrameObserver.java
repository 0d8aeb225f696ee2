// Stand-in for the Agora SDK's IMediaPlayerAudioFrameObserver: sees, and may change, each audio frame a player plays.
package io.agora.mediaplayer;

import io.agora.base.AudioFrame;

public interface IMediaPlayerAudioFrameObserver {
    AudioFrame onFrame(AudioFrame frame);
}
