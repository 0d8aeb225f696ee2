// Stand-in for the Zego LiveRoom SDK's IZegoRoomCallback: connection and stream changes of the rooms a ZegoLiveRoom is in.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoRoomCallback {
    void onKickOut(int reason, String roomID, String customReason);

    void onDisconnect(int errorCode, String roomID);

    void onReconnect(int errorCode, String roomID);

    void onTempBroken(int errorCode, String roomID);

    void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomID);

    void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomID);

    void onRecvCustomCommand(String userID, String userName, String content, String roomID);

    default void onRoomInfoUpdated(ZegoRoomInfo roomInfo, String roomID) {
    }

    default void onTokenWillExpired(String roomID, int remainTimeInSecond) {
    }

    default void onFatalError(int errorCode) {
    }

    default void onNetworkQuality(String userID, int txQuality, int rxQuality) {
    }
}
