// Stand-in for the Zego AVKit SDK's IZegoCopyrightedMusicInitCallback: hears whether the copyrighted music module started.
package com.zego.zegoavkit2.copyrightedmusic;

public interface IZegoCopyrightedMusicInitCallback {
    void onInitCallback(int errorCode);
}
