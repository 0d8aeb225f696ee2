/*
 * Groups three adapters, one for each Zego callback interface: room events, played (pulled)
 * streams and published streams. Every method body is empty, so an instance given to the SDK as is
 * ignores its events, and a subclass overrides only what it needs. The adapters share no state and
 * can be used independently.
 */
package com.velvatra.sona.component.internel.audio.zego;

import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.HashMap;

/**
 * Empty implementations of the Zego room, pull and push callbacks, so that ZegoAudio overrides only
 * the events it handles.
 */
public class ZegoSampleCallback {

    /**
     * Room-level events, each carrying the roomID it belongs to.
     */
    public static class RoomObserver implements IZegoRoomCallback {
        @Override
        public void onKickOut(int reason, String roomID, String customReason) {
        }

        @Override
        public void onDisconnect(int errorCode, String roomID) {
        }

        @Override
        public void onReconnect(int errorCode, String roomID) {
        }

        @Override
        public void onTempBroken(int errorCode, String roomID) {
        }

        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomID) {
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomID) {
        }

        @Override
        public void onRecvCustomCommand(String userID, String userName, String content, String roomID) {
        }
    }

    /**
     * Pull-side events, keyed by streamID for state and quality of each played stream.
     */
    public static class PullStreamObserver implements IZegoLivePlayerCallback {
        @Override
        public void onPlayStateUpdate(int stateCode, String streamID) {
        }

        @Override
        public void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality quality) {
        }

        @Override
        public void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {
        }

        @Override
        public void onRecvEndJoinLiveCommand(String fromUserID, String fromUserName, String roomID) {
        }

        @Override
        public void onVideoSizeChangedTo(String streamID, int width, int height) {
        }
    }

    /**
     * Push-side events; the state update also carries a streamInfo map from the SDK.
     */
    public static class PushStreamObserver implements IZegoLivePublisherCallback {
        @Override
        public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo) {
        }

        @Override
        public void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {
        }

        @Override
        public void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality quality) {
        }

        @Override
        public void onCaptureVideoFirstFrame() {
        }

        @Override
        public void onCaptureVideoSizeChangedTo(int width, int height) {
        }

        @Override
        public void onCaptureAudioFirstFrame() {
        }
    }
}
