// Stand-in for the Tencent copyrighted media SDK's ITXMusicPreloadCallback: the progress and result of preloading a piece of music.
package com.tencent.txcopyrightedmedia;

public interface ITXMusicPreloadCallback {
    void onPreloadStart(String musicId, String bitrateDefinition);

    void onPreloadProgress(String musicId, String bitrateDefinition, float progress);

    void onPreloadComplete(String musicId, String bitrateDefinition, int errorCode, String msg);
}
