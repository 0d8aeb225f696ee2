// Stand-in for the Zego AVKit SDK's IZegoCopyrightedMusicDownloadCallback: hears whether a resource was downloaded.
package com.zego.zegoavkit2.copyrightedmusic;

public interface IZegoCopyrightedMusicDownloadCallback {
    void onDownloadCallback(int errorCode);
}
