// Stand-in for the Zego LiveRoom SDK's IZegoLoginCompletionCallback: hears the result of ZegoLiveRoom.loginRoom with the streams already in the room.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoLoginCompletionCallback {
    void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList);
}
