// Stand-in for the Zego LiveRoom SDK's IZegoInitSDKCompletionCallback: hears the result of ZegoLiveRoom.initSDK.
package com.zego.zegoliveroom.callback;

public interface IZegoInitSDKCompletionCallback {
    void onInitSDK(int errorCode);
}
