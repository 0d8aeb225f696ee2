// Stand-in for the Zego AVKit SDK's IZegoCopyrightedMusicGetStandardPitchCallback: hears the standard pitch of a song.
package com.zego.zegoavkit2.copyrightedmusic;

public interface IZegoCopyrightedMusicGetStandardPitchCallback {
    void onGetStandardPitchCallback(int errorCode, String pitch);
}
