// Stand-in for the Zego AVKit SDK's IZegoCopyrightedMusicRequestResourceCallback: hears the resource description of a requested song.
package com.zego.zegoavkit2.copyrightedmusic;

public interface IZegoCopyrightedMusicRequestResourceCallback {
    void onRequestResourceCallback(int errorCode, String resource);
}
