// Stand-in for the Zego AVKit SDK's IZegoCopyrightedMusicSendExtendedRequestCallback: hears the answer to an extended request.
package com.zego.zegoavkit2.copyrightedmusic;

public interface IZegoCopyrightedMusicSendExtendedRequestCallback {
    void onSendExtendedRequestCallback(int errorCode, String command, String result);
}
