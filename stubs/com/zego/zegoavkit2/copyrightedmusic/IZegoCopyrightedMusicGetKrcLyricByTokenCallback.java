// Stand-in for the Zego AVKit SDK's IZegoCopyrightedMusicGetKrcLyricByTokenCallback: hears the KRC lyrics of a song.
package com.zego.zegoavkit2.copyrightedmusic;

public interface IZegoCopyrightedMusicGetKrcLyricByTokenCallback {
    void onGetKrcLyricByTokenCallback(int errorCode, String lyrics);
}
