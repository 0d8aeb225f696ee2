// Stand-in for the Zego AVKit SDK's IZegoCopyrightedMusicEventHandler: download progress and pitch events of ZegoCopyrightedMusic, no-ops until overridden.
package com.zego.zegoavkit2.copyrightedmusic;

public interface IZegoCopyrightedMusicEventHandler {
    default void onDownloadProgressUpdate(String resourceID, float progressRate) {
    }

    default void onCurrentPitchValueUpdate(String resourceID, int currentDuration, int pitchValue) {
    }
}
