/*
 * Implements every IZegoRoomCallback method with an empty body. This covers kick-out, disconnect,
 * reconnect, temporary breaks, stream and extra-info updates, custom commands, room info, token
 * expiry, fatal errors and network quality, so subclasses override only what they handle.
 */
package com.elralix.zego.callback;

import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

/**
 * Zego sdk callback 回调默认实现类
 */
public class DefaultZegoRoomCallback implements IZegoRoomCallback {

    @Override
    public void onKickOut(int reason, String roomId, String customReason) {

    }

    @Override
    public void onDisconnect(int errorCode, String roomId) {

    }

    @Override
    public void onReconnect(int errorCode, String roomId) {

    }

    @Override
    public void onTempBroken(int errorCode, String roomId) {

    }

    @Override
    public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomId) {

    }

    @Override
    public void onStreamExtraInfoUpdated(ZegoStreamInfo[] allStream, String roomId) {

    }

    @Override
    public void onRecvCustomCommand(String userId, String userName, String content, String roomId) {

    }

    @Override
    public void onRoomInfoUpdated(ZegoRoomInfo roomInfo, String roomId) {

    }

    /**
     * A subclass that must act before the token expires has to override this; remainTimeInSecond
     * is ignored here.
     */
    @Override
    public void onTokenWillExpired(String roomId, int remainTimeInSecond) {

    }

    @Override
    public void onFatalError(int errorCode) {

    }

    @Override
    public void onNetworkQuality(String userID, int txQuality, int rxQuality) {

    }

}
