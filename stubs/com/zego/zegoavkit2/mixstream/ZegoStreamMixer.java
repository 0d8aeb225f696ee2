// Stand-in for the Zego AVKit SDK's ZegoStreamMixer: holds the mixed-stream sound level callback; no stream is mixed here, so it is never called.
package com.zego.zegoavkit2.mixstream;

public class ZegoStreamMixer {
    private IZegoSoundLevelInMixStreamCallback soundLevelCallback;

    public void setSoundLevelInMixStreamCallback(IZegoSoundLevelInMixStreamCallback callback) {
        soundLevelCallback = callback;
    }
}
