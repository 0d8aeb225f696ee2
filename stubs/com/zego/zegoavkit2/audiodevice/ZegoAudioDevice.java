// Stand-in for the Zego AVKit SDK's ZegoAudioDevice: process-wide audio capture settings.
package com.zego.zegoavkit2.audiodevice;

public class ZegoAudioDevice {
    private static int captureStereo;

    public static void enableCaptureStereo(int mode) {
        captureStereo = mode;
    }
}
