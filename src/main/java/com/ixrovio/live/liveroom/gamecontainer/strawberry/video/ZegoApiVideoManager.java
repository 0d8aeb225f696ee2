/*
 * Drives the Zego live-room SDK to watch the streams of one room. play initialises the SDK and
 * logs into the room; on login state 0 it records the returned streams in streamInfos, registers
 * player and room callbacks and starts each stream into renderView. Room updates then add or
 * remove entries, and removing the last one triggers release. release stops every stream, reports
 * onRoomLeft, clears the SDK callbacks, logs out and uninitialises the SDK. The VideoCallBack
 * given to play receives the ready, error and leave events, and the view held when a stream starts
 * is the one it is played into.
 */
package com.ixrovio.live.liveroom.gamecontainer.strawberry.video;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixrovio.baselive.user.LiveUserManager;
import com.ixrovio.baselive.user.model.LiveUserInfo;
import com.velvatra.android.security.securityservice.SecurityService;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.log.LogUtil;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public class ZegoApiVideoManager implements IVideoManager {
    private ZegoLiveRoom liveRoom;
    /**
     * Set as soon as login is requested, before the SDK answers; release returns at once while it
     * is false, so a second release does nothing.
     */
    private boolean loggedIn;
    /**
     * Only read when a stream is started, so setting it later does not restart streams already
     * playing.
     */
    private Object renderView;
    private VideoCallBack callback;
    /**
     * Result of the last initSDK call, checked by play before logging in.
     */
    private boolean sdkReady;

    /**
     * Streams currently being played, keyed by stream ID; a later entry with the same ID replaces
     * the earlier one.
     */
    private Map<String, ZegoStreamInfo> streamInfos = new ConcurrentHashMap();

    public ZegoApiVideoManager() {
        // One SDK object per manager; VideoManager builds a new manager for each joinRoom.
        liveRoom = new ZegoLiveRoom();
    }

    @Override
    public void play(@NotNull String roomKey, @Nullable VideoCallBack callback) {
        // The SDK is initialised on every play call; a failed init is reported to the callback and
        // login is not attempted.
        initSdk();
        if (!sdkReady) {
            if (callback != null) {
                callback.onPlayError(-1);
            }
            return;
        }
        // A repeated play on the same instance logs out of the room it joined before.
        if (loggedIn) {
            liveRoom.logoutRoom();
        }
        LogUtil.i("[LiveRoom][ZegoApiManager] " + "loginRoom" + "(roomId:" + roomKey + ")");
        // Marked before the asynchronous login result arrives, so a release during a pending or
        // failed login still tears the SDK down.
        this.loggedIn = true;
        this.callback = callback;
        liveRoom.setRoomConfig(true, true);
        // The result lambda treats state 0 as success and passes any other code to onPlayError; a
        // null stream array is handled by replaceStreams as an empty room.
        liveRoom.loginRoom(roomKey, "", 2, (stateCode, listStream) -> {
            LogUtil.i("[LiveRoom][ZegoApiManager] " + "loginRoom" + " stateCode : " + stateCode);
            LogUtil.i("[LiveRoom][ZegoApiManager] " + "loginRoom" + " zegoStreamInfos size : " + (listStream == null ? 0 : listStream.length));
            if (stateCode == 0) {
                replaceStreams(listStream);
            } else {
                notifyError(stateCode);
            }
        });
    }

    @Override
    public void handleEvent(@NotNull Object view) {
        // Only stores the view for later startPlayingStream calls; nothing is restarted here.
        LogUtil.i("[LiveRoom][ZegoApiManager] " + "setRenderView" + "(view:" + view.getClass().getSimpleName() + ")");
        this.renderView = view;
    }


    @Override
    public void release() {
        if (!loggedIn) {
            return;
        }
        LogUtil.i("[LiveRoom][ZegoApiManager] " + "logoutRoom()");
        loggedIn = false;
        // Streams are stopped while the SDK is still initialised, before its callbacks are cleared
        // and unInitSDK runs.
        stopAllStreams();
        this.renderView = null;
        if (callback != null) {
            callback.onRoomLeft();
        }

        // All three SDK callbacks are cleared here; play sets only the player and room ones again,
        // and only after a successful login.
        liveRoom.setZegoLivePublisherCallback(null);
        liveRoom.setZegoLivePlayerCallback(null);
        liveRoom.setZegoRoomCallback(null);
        liveRoom.logoutRoom();
        liveRoom.unInitSDK();
    }

    private void initSdk() {
        // The current user's uid and username identify this client to the SDK.
        LiveUserInfo userInfo = LiveUserManager.getInstance().getUserInfo();
        ZegoLiveRoom.setUser(userInfo.getUid(), userInfo.getUsername());//设置用户信息
        // The test environment is used only when EnvironmentService.isDebug and
        // DebugService.isTestEnv are both true.
        ZegoLiveRoom.setTestEnv(EnvironmentService.getInstance().isDebug() && DebugService.getInstance().isTestEnv());//设置测试环境
        sdkReady = liveRoom.initSDK(SecurityService.getInstance().getZegoAppId(), SecurityService.getInstance().getZegoAppSign(), EnvironmentService.getInstance().getContext());
        // On failure only an error is logged; play then sees sdkReady false and reports -1.
        if (!sdkReady) {
            LogUtil.e("[LiveRoom][ZegoApiManager] " + "initSDK" + " failed");
        } else {
            LogUtil.i("[LiveRoom][ZegoApiManager] " + "initSDK" + " success uid : " + userInfo.getUid());
            liveRoom.setAVConfig(new ZegoAvConfig(3));
            liveRoom.enableAEC(true);//启用或关闭回音消除
            liveRoom.enableAGC(true);//启用或关闭自动增益控制
            liveRoom.enableNoiseSuppress(true);//启用或关闭噪声抑制。
            liveRoom.enableCamera(false);
            liveRoom.enableMic(true);
        }
    }

    //替换流列表
    private void replaceStreams(@Nullable ZegoStreamInfo[] listStream) {
        // Clearing first drops entries left from an earlier room on this instance; for example, a
        // login returning streams A and B leaves exactly {A, B}, whatever the map held before.
        streamInfos.clear();
        if (listStream != null) {
            for (ZegoStreamInfo info : listStream) {
                streamInfos.put(info.streamID, info);
            }
        }
        // Callbacks are registered only after a successful login, and the streams already in the
        // room are started afterwards.
        registerPlayerCallback();
        registerRoomCallback();
        playExistingStreams();
    }


    private void notifyError(int stateCode) {
        if (callback != null) {
            callback.onPlayError(stateCode);
        }
    }

    private void registerPlayerCallback() {
        liveRoom.setZegoLivePlayerCallback(new IZegoLivePlayerCallback() {
            @Override
            public void onPlayStateUpdate(int stateCode, String streamID) {
                // Every non-zero play state is reported through onPlayError; only state 0 is
                // logged as success.
                if (stateCode != 0) {
                    LogUtil.e("[LiveRoom][ZegoApiManager] " + "onPlayStateUpdate" + " failed : " + "(stateCode:" + stateCode + "," + " streamId:" + streamID + ")");
                    if (callback != null) {
                        callback.onPlayError(stateCode);
                    }
                } else {
                    LogUtil.i("[LiveRoom][ZegoApiManager] " + "onPlayStateUpdate" + " success streamID : " + streamID);
                }
            }

            @Override
            public void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality zegoPlayStreamQuality) {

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
        });
    }

    private void registerRoomCallback() {
        liveRoom.setZegoRoomCallback(new IZegoRoomCallback() {

            @Override
            public void onKickOut(int reason, String roomId, String customReason) {

            }

            @Override
            public void onDisconnect(int stateCode, String roomId) {

            }

            @Override
            public void onReconnect(int errorCode, String roomID) {

            }

            @Override
            public void onTempBroken(int errorCode, String roomID) {

            }

            @Override
            public void onStreamUpdated(int type, ZegoStreamInfo[] listStream, String roomID) {
                // Null or empty updates are ignored, as are types other than 2001 and 2002.
                if (listStream != null && listStream.length > 0) {
                    switch (type) {
                        case 2001:// 流添加，需要播放
                            LogUtil.i("[LiveRoom][ZegoApiManager] " + "onStreamUpdated" + " added : " + listStream[0].streamID + ",  listStream size : " + (listStream.length));
                            addStreams(listStream);
                            break;

                        case 2002:// 流结束，停止播放
                            LogUtil.i("[LiveRoom][ZegoApiManager] " + "onStreamUpdated" + " deleted : " + listStream[0].streamID + ",  listStream size : " + (listStream.length));
                            removeStreams(listStream);
                            break;
                    }
                }
            }

            @Override
            public void onStreamExtraInfoUpdated(ZegoStreamInfo[] allStream, String roomID) {

            }

            @Override
            public void onRecvCustomCommand(String userId, String userName, String content, String roomId) {

            }
        });
    }

    //添加流
    private void addStreams(ZegoStreamInfo[] listStream) {
        // Known IDs are overwritten, and every stream in the update is started, including any
        // already playing.
        for (ZegoStreamInfo info : listStream) {
            streamInfos.put(info.streamID, info);
        }
        playStreams(listStream);
    }

    //移除流
    private void removeStreams(ZegoStreamInfo[] listStream) {
        for (ZegoStreamInfo info : listStream) {
            streamInfos.remove(info.streamID);
        }
        stopStreams(listStream);
        // The last stream ending releases the whole session, which also fires onRoomLeft; for
        // example, with {A, B}, removing A keeps B playing, and a later removal of B empties the
        // map and calls release.
        if (streamInfos.isEmpty()) {
            release();
        }
    }

    /**
     * 播放已存在流
     */
    private void playExistingStreams() {
        // When login returned no streams nothing is started and onStreamsReady is not sent.
        if (streamInfos == null || streamInfos.isEmpty()) {
            return;
        }
        // The array is sized to the map, so toArray fills it instead of allocating a new one.
        ZegoStreamInfo[] listStream = new ZegoStreamInfo[streamInfos.size()];
        playStreams(streamInfos.values().toArray(listStream));
    }

    /**
     * 停止所有流
     */
    private void stopAllStreams() {
        if (streamInfos == null || streamInfos.isEmpty()) {
            return;
        }
        ZegoStreamInfo[] listStream = new ZegoStreamInfo[streamInfos.size()];
        stopStreams(streamInfos.values().toArray(listStream));
    }

    /**
     * 播放流
     */
    private void playStreams(ZegoStreamInfo[] listStream) {
        // onStreamsReady fires once per batch, before any stream in it is started, even if every
        // ID in the batch is empty.
        if (callback != null) {
            callback.onStreamsReady();
        }
        for (ZegoStreamInfo info : listStream) {
            startPlayStream2(info.streamID);
        }
    }

    /**
     * 停止流
     */
    private void stopStreams(ZegoStreamInfo[] listStream) {
        for (ZegoStreamInfo info : listStream) {
            stopPlayStream2(info.streamID);
        }
    }

    private void startPlayStream2(String streamID) {
        // Streams with a null or empty ID are skipped.
        if (TextUtils.isEmpty(streamID)) {
            return;
        }
        LogUtil.i("[LiveRoom][ZegoApiManager] " + "startPlayStream" + "(streamId:" + streamID + "," + "view:" + (this.renderView == null ? "" : this.renderView.getClass().getSimpleName()) + ")");
        // If no view has been set, null is passed as the view.
        liveRoom.startPlayingStream(streamID, this.renderView);
        liveRoom.setViewMode(1, streamID);
    }

    private void stopPlayStream2(String streamID) {
        LogUtil.i("[LiveRoom][ZegoApiManager] " + "stopPlayStream" + "(streamId:" + streamID + ")");
        liveRoom.stopPlayingStream(streamID);

    }
}
