// Stand-in for the Zego AVKit SDK's ZegoExternalAudioDevice: which audio source each publish channel takes.
package com.zego.zegoavkit2.audiodevice;

import java.util.HashMap;
import java.util.Map;

public class ZegoExternalAudioDevice {
    private static final Map<Integer, Integer> sources = new HashMap<>();

    public static boolean setAudioSource(int source, int channelIndex) {
        sources.put(channelIndex, source);
        return true;
    }
}
