// Stand-in for the Zego AVKit SDK's ZegoAudioAux: the switch for mixing auxiliary audio into the published stream.
package com.zego.zegoavkit2.audioaux;

public class ZegoAudioAux {
    private boolean enabled;

    public boolean enableAux(boolean enable) {
        enabled = enable;
        return true;
    }
}
