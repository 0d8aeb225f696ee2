// Stand-in for the Zego AVKit SDK's IZegoSoundLevelInMixStreamCallback: receives the sound levels of a mixed stream's inputs.
package com.zego.zegoavkit2.mixstream;

import java.util.ArrayList;

public interface IZegoSoundLevelInMixStreamCallback {
    void onSoundLevelInMixStream(ArrayList<ZegoSoundLevelInMixStreamInfo> soundLevelList);
}
