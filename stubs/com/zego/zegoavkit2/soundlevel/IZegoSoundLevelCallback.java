// Stand-in for the Zego AVKit SDK's IZegoSoundLevelCallback: receives the sound levels that ZegoSoundLevelMonitor measures.
package com.zego.zegoavkit2.soundlevel;

public interface IZegoSoundLevelCallback {
    void onSoundLevelUpdate(ZegoSoundLevelInfo[] soundLevelList);

    void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo captureSoundLevel);
}
