/*
 * Runs one audio-only voice session on the Zego live-room SDK. joinChannel initialises the SDK and
 * logs in. On a successful login, handleStreamList records the room's streams, installs the
 * player, publisher, room, media-side and phone-call listeners, plays the remote streams and
 * publishes this user's stream. Audio counts as started only once both a play and the publish have
 * succeeded; that fires onAudioStart and starts a sound-level poll every 3 seconds. Failed play or
 * publish attempts are retried after 5 seconds, and release tears everything down, which also
 * happens when the room's last known stream disappears.
 */
package com.ixrovio.live.liveroom.gamecontainer.rtplink.audio;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.user.LiveUserManager;
import com.ixrovio.baselive.user.model.LiveUserInfo;
import com.mivomex.common.SimpleSubscriber;
import com.velvatra.android.security.securityservice.SecurityService;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.log.LogUtil;
import com.zego.zegoavkit2.mediaside.ZegoMediaSideInfo;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class ZegoApiAudioManager implements IAudioManager {

    /**
     * Delay shared by both retry timers; for example, a play failure at t=0 leads to a new
     * startPlay at t=5 s.
     */
    private static final int RETRY_INTERVAL_SECONDS = 5;

    /**
     * Holds only the most recently scheduled play retry, because each failure overwrites it;
     * earlier timers stay reachable only through playRetryTasks.
     */
    private Disposable playRetryTask;
    /**
     * Collects every play retry so that release can cancel all of them with one clear(), which
     * disposes and empties the container.
     */
    private final CompositeDisposable playRetryTasks = new CompositeDisposable();
    /**
     * The publish retry timer is not added to playRetryTasks, so release disposes only the one
     * this field currently holds.
     */
    private Disposable publishRetryTask;

    private ZegoLiveRoom liveRoom;
    private ZegoMediaSideInfo mediaSideInfo;
    /**
     * Own stream id, set in joinChannel; startPlay compares against it so this user never plays
     * back their own stream.
     */
    private String publishStreamId;
    /**
     * Last id passed to startPlay, and the only stream whose level reportSoundLevel reads.
     */
    private String playStreamId;

    /**
     * Stream id to info for the streams currently known in the room; login replaces it, room
     * add/remove events update it, and its becoming empty triggers release.
     */
    private Map<String, ZegoStreamInfo> streamInfoMap;
    private Disposable soundLevelTimer;

    /**
     * Set at join time rather than on login success, so release and isEnabled act even if the
     * login later fails.
     */
    private boolean loggedIn;
    /**
     * playStarted and publishStarted record the first success of each side; publishing becomes
     * true only when both have succeeded.
     */
    private boolean playStarted;
    private boolean publishStarted;
    private boolean publishing;
    private boolean micEnabled = true;
    /**
     * Lets the call listener resume the module only when it was the one that paused it.
     */
    private boolean pausedByCall = false;
    private AudioCallBack audioCallBack;

    /**
     * The SDK objects are created once per manager; initSDK runs on every joinChannel, so the same
     * ZegoLiveRoom is initialised again after release has uninitialised it.
     */
    public ZegoApiAudioManager() {
        streamInfoMap = new ConcurrentHashMap<>();
        liveRoom = new ZegoLiveRoom();
        mediaSideInfo = new ZegoMediaSideInfo();
    }

    /**
     * 加入直播间
     *
     * @param roomId    房间id
     * @param streamId  推流id
     * @param callBack  回调
     */
    @Override
    public void joinChannel(@NotNull String roomId, @NotNull String streamId, @Nullable AudioCallBack callBack) {
        // A failed initSDK is only logged inside initSdk, so the login below still goes ahead.
        initSdk();
        // Joining again while logged in first leaves the previous room; the old listeners stay
        // installed until handleStreamList replaces them.
        if (loggedIn) {
            liveRoom.logoutRoom();
        }
        LogUtil.i("[LiveRoom][ZegoApiManager] loginRoom(roomId:" + roomId + ", streamId:" + streamId + ")");

        // 初始化状态
        loggedIn = true;
        // Reset the per-session flags so that success states from an earlier session cannot count
        // toward starting audio in this one.
        publishing = false;
        playStarted = false;
        publishStarted = false;
        micEnabled = true;
        publishStreamId = streamId;
        pausedByCall = false;
        audioCallBack = callBack;

        liveRoom.setRoomConfig(true, true);
        // The login is asynchronous: the SDK later calls onLoginResult with a state code and the
        // streams already in the room.
        liveRoom.loginRoom(roomId, "", 2, this::onLoginResult);
    }

    /**
     * Only state code 0 counts as success; any other code goes to onError, and then no listeners,
     * playback or publishing are set up, although loggedIn stays true.
     */
    private void onLoginResult(int stateCode, ZegoStreamInfo[] zegoStreamInfos) {
        LogUtil.i("[LiveRoom][ZegoApiManager] loginRoom stateCode : " + stateCode);
        LogUtil.i("[LiveRoom][ZegoApiManager] loginRoom zegoStreamInfos size : " + (zegoStreamInfos != null ? zegoStreamInfos.length : 0));

        if (stateCode == 0) {
            handleStreamList(zegoStreamInfos);
        } else {
            onError(stateCode);
        }
    }

    /**
     * 释放资源，退出房间
     */
    @Override
    public void release() {
        // A second call returns at once, so release can be called both from outside and from
        // onStreamsRemoved without running teardown twice.
        if (!loggedIn) {
            return;
        }
        LogUtil.i("[LiveRoom][ZegoApiManager] logoutRoom()");
        loggedIn = false;

        // Pending retries are cancelled before streams are stopped, so no timer calls startPlay or
        // startPublish after the room is left.
        if (playRetryTask != null && !playRetryTask.isDisposed()) {
            playRetryTask.dispose();
        }
        playRetryTasks.clear();
        if (publishRetryTask != null && !publishRetryTask.isDisposed()) {
            publishRetryTask.dispose();
        }

        // This always sets publishing to false and fires onAudioStop when a callback is set, even
        // if audio never started.
        setPublishState(false);
        setSoundLevelMonitor(false);
        stopPublish();
        stopExistingStreams();
        stopPhoneListener();

        // Detach every listener that handleStreamList installed, then leave the room and
        // uninitialise the SDK; a later joinChannel initialises it again.
        mediaSideInfo.setZegoMediaSideCallback(null);
        liveRoom.setZegoLivePublisherCallback(null);
        liveRoom.setZegoLivePlayerCallback(null);
        liveRoom.setZegoRoomCallback(null);
        liveRoom.logoutRoom();
        liveRoom.unInitSDK();
    }

    /**
     * 开启/关闭麦克风
     *
     * @return true - 开启  false - 关闭
     */
    @Override
    public boolean isEnabled() {
        // Despite its name, this toggles the microphone: it asks the SDK for the opposite state
        // and flips the flag only if the SDK accepts. For example, true leads to enableMic(false),
        // which returns true, so false is returned. When not logged in, it returns true and
        // changes nothing.
        if (!loggedIn) {
            return true;
        }
        if (liveRoom.enableMic(!micEnabled)) {
            micEnabled = !micEnabled;
        }
        return micEnabled;
    }

    /**
     * 1、初始化SDK实例
     * 2、配置直播参数
     * 3、开启回声消除(AEC)、自动声音增益（AGC)和噪声抑制
     * 4、关闭摄像头，开启麦克风
     */
    private void initSdk() {
        // The user id and name are set on the SDK before initSDK; the test environment is used
        // only when the build is in debug mode and the debug service reports a test environment.
        LiveUserInfo mUserData = LiveUserManager.getInstance().getUserInfo();
        ZegoLiveRoom.setUser(mUserData.getUid(), mUserData.getUsername());
        ZegoLiveRoom.setTestEnv(EnvironmentService.getInstance().isDebug() && DebugService.getInstance().isTestEnv());
        if (!liveRoom.initSDK(SecurityService.getInstance().getZegoAppId(), SecurityService.getInstance().getZegoAppSign(), EnvironmentService.getInstance().getContext())) {
            LogUtil.e("[LiveRoom][ZegoApiManager] initSDK failed");
        } else {
            LogUtil.i("[LiveRoom][ZegoApiManager] initSDK success uid : " + mUserData.getUid());
            // The AV config, the echo, gain and noise processing, camera off and mic on are
            // applied only when initSDK succeeded.
            liveRoom.setAVConfig(new ZegoAvConfig(3));
            liveRoom.enableAEC(true);
            liveRoom.enableAGC(true);
            liveRoom.enableNoiseSuppress(true);
            liveRoom.enableCamera(false);
            liveRoom.enableMic(true);
        }
    }

    /**
     * 设置监听的流信息列表
     * @param zegoStreamInfos 流信息
     */
    private void handleStreamList(@Nullable ZegoStreamInfo[] zegoStreamInfos) {
        // The list replaces the map rather than merging with it, so streams from a previous
        // session are dropped.
        streamInfoMap.clear();
        if (zegoStreamInfos != null) {
            for (ZegoStreamInfo info : zegoStreamInfos) {
                streamInfoMap.put(info.streamID, info);
            }
        }

        // The listeners are installed before any play or publish starts, so the state updates
        // those calls produce reach the handlers.
        setPlayerCallback();
        setPublisherCallback();
        setRoomCallback();
        setMediaSideCallback();
        startPhoneListener();
        playExistingStreams();
        startPublish();
    }

    /**
     * 登录房间失败回调
     *
     * @param errorCode 错误码
     */
    private void onError(int errorCode) {
        // The SDK code is forwarded unchanged; with no callback set, the error is dropped.
        if (audioCallBack != null) {
            audioCallBack.onAudioError(errorCode);
        }
    }

    /**
     * 设置拉流回调
     */
    private void setPlayerCallback() {
        liveRoom.setZegoLivePlayerCallback(new IZegoLivePlayerCallback() {
            @Override
            public void onPlayStateUpdate(int stateCode, final String streamID) {
                // Only state 0 counts as a successful play. Every other state is treated as a
                // failure.
                if (stateCode != 0) {
                    LogUtil.e("[LiveRoom][ZegoApiManager] onPlayStateUpdate failed : (stateCode:" + stateCode + ", streamId:" + streamID + ")");
                    // 延迟后重新拉流
                    if (!TextUtils.isEmpty(streamID)) {
                        // Each failure with a non-empty id schedules one replay after 5 s, which
                        // runs only when the subscriber reports success; a replay that fails again
                        // schedules another.
                        playRetryTask = Flowable.timer(RETRY_INTERVAL_SECONDS, TimeUnit.SECONDS)
                                .subscribeWith(new SimpleSubscriber<Long>() {
                                    @Override
                                    protected void onRetryTick(boolean isSuccess, Long value) {
                                        if (isSuccess) {
                                            startPlay(streamID);
                                        }
                                    }
                                });
                        playRetryTasks.add(playRetryTask);
                    }
                    // A play failure stops the sound-level poll but leaves publishing unchanged,
                    // so onAudioStop is not fired here.
                    setSoundLevelMonitor(false);
                } else {
                    // Whichever side succeeds second starts audio. For example, publish succeeds
                    // first with playStarted still false, so nothing happens; then a play
                    // succeeds, sees publishStarted, and calls setPublishState(true).
                    playStarted = true;
                    if (publishStarted) {
                        setPublishState(true);
                    }
                    LogUtil.i("[LiveRoom][ZegoApiManager] onPlayStateUpdate success streamID : " + streamID);
                }
            }

            @Override
            public void onPlayQualityUpdate(String s, ZegoPlayStreamQuality zegoPlayStreamQuality) {

            }

            @Override
            public void onInviteJoinLiveRequest(int i, String s, String s1, String s2) {

            }

            @Override
            public void onRecvEndJoinLiveCommand(String s, String s1, String s2) {

            }

            @Override
            public void onVideoSizeChangedTo(String s, int i, int i1) {
            }
        });
    }

    /**
     * 设置直播间是否可播放语音
     * @param isPublishState 是否推拉流都已成功
     */
    private void setPublishState(boolean isPublishState) {
        // Repeated true calls are ignored, so onAudioStart fires once per start; false always
        // passes and fires onAudioStop.
        if (publishing && isPublishState) {
            return;
        }
        publishing = isPublishState;

        if (audioCallBack != null) {
            if (publishing) {
                audioCallBack.onAudioStart();
            } else {
                audioCallBack.onAudioStop();
            }
        }
        if (publishing) {
            // Only the start path touches the poll here; stopping leaves the poll to the caller,
            // as release does.
            setSoundLevelMonitor(true);
        }
    }

    /**
     * 设置推流回调
     */

    private void setPublisherCallback() {
        liveRoom.setZegoLivePublisherCallback(new IZegoLivePublisherCallback() {
            @Override
            public void onPublishStateUpdate(int stateCode, final String streamID, HashMap<String, Object> streamInfo) {
                if (stateCode == 0) {
                    publishStarted = true;
                    if (playStarted) {
                        setPublishState(true);
                    }
                    LogUtil.i("[LiveRoom][ZegoApiManager] onPublishStateUpdate success streamID : " + streamID);
                } else {
                    LogUtil.e("[LiveRoom][ZegoApiManager] onPublishStateUpdate failed : (stateCode:" + stateCode + ", streamId:" + streamID + ")");
                    // Only state code 7 schedules a publish retry; other failure codes are just
                    // logged.
                    if (stateCode == 7) {
                        publishRetryTask = Flowable.timer(RETRY_INTERVAL_SECONDS, TimeUnit.SECONDS)
                                .subscribeWith(new SimpleSubscriber<Long>() {
                                    @Override
                                    protected void onRetryTick(boolean isSuccess, Long value) {
                                        if (isSuccess) {
                                            startPublish();
                                        }
                                    }
                                });
                    }
                    setSoundLevelMonitor(false);
                }
            }

            @Override
            public void onJoinLiveRequest(int i, String s, String s1, String s2) {

            }

            @Override
            public void onPublishQualityUpdate(String s, ZegoPublishStreamQuality zegoPublishStreamQuality) {

            }

            @Override
            public void onCaptureVideoFirstFrame() {
            }

            @Override
            public void onCaptureVideoSizeChangedTo(int i, int i1) {
            }

            @Override
            public void onCaptureAudioFirstFrame() {
            }
        });
    }

    private void setRoomCallback() {
        liveRoom.setZegoRoomCallback(new IZegoRoomCallback() {
            @Override
            public void onKickOut(int i, String s, String s1) {
            }

            @Override
            public void onDisconnect(int i, String s) {
            }

            @Override
            public void onReconnect(int i, String s) {
            }

            @Override
            public void onStreamUpdated(int stateCode, ZegoStreamInfo[] streamList, String s) {
                // Null or empty lists are ignored, which also keeps the streamList[0] reads in the
                // logs in bounds.
                if (streamList == null || streamList.length <= 0) {
                    return;
                }
                // The code treats 2001 as additions and 2002 as removals, matching its log text;
                // any other code is ignored.
                switch (stateCode) {
                    case 2001:
                        LogUtil.i("[LiveRoom][ZegoApiManager] onStreamUpdated added : " + streamList[0].streamID + ",  listStream size : " + streamList.length);
                        onStreamsAdded(streamList);
                        break;
                    case 2002:
                        LogUtil.i("[LiveRoom][ZegoApiManager] onStreamUpdated deleted : " + streamList[0].streamID + ",  listStream size : " + streamList.length);
                        onStreamsRemoved(streamList);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {

            }

            @Override
            public void onRecvCustomCommand(String s, String s1, String s2, String s3) {

            }

            @Override
            public void onTempBroken(int i, String s) {

            }
        });
    }

    private void setMediaSideCallback() {
        mediaSideInfo.setZegoMediaSideCallback(this::onMediaSideData);
    }

    /**
     * 接收mediaSide数据并转交给回调
     * @param streamId 流id
     * @param audio 数据
     * @param dataLen 数据长度
     */
    private void onMediaSideData(String streamId, ByteBuffer audio, int dataLen) {
        try {
            // Copies the bytes between the buffer's position and limit into a new array, which
            // advances the buffer; dataLen is passed on unchanged beside it.
            if (audioCallBack != null && audio.hasRemaining()) {
                byte[] pcmBuffer = new byte[audio.remaining()];
                audio.get(pcmBuffer);
                audioCallBack.onAudioData(pcmBuffer, dataLen);
            }
        } catch (Exception e) {
        }
    }

    private void startPublish() {
        LogUtil.i("[LiveRoom][ZegoApiManager] startPublishing(streamId:" + publishStreamId + ")");
        // Publishes the id saved in joinChannel; the publish retry timer calls this again with the
        // same id.
        liveRoom.startPublishing(publishStreamId, "", 0);
    }

    private void stopPublish() {
        LogUtil.i("[LiveRoom][ZegoApiManager] stopPublishing()");
        liveRoom.stopPublishing();
    }

    private void onStreamsAdded(ZegoStreamInfo[] streamList) {
        for (ZegoStreamInfo streamInfo : streamList) {
            // Streams are recorded before playback starts, so a later removal event can find them;
            // startPlay skips this user's own id.
            streamInfoMap.put(streamInfo.streamID, streamInfo);
        }
        startPlayStreams(streamList);
    }

    private void onStreamsRemoved(ZegoStreamInfo[] streamList) {
        for (ZegoStreamInfo streamInfo : streamList) {
            streamInfoMap.remove(streamInfo.streamID);
        }
        stopPlayStreams(streamList);
        // Removing the last known stream ends the whole session, including this user's publish,
        // and a new joinChannel is then needed.
        if (streamInfoMap.isEmpty()) {
            // 房间内已没有流，退出房间
            release();
        }
    }

    // 播放已经存在的音频流
    private void playExistingStreams() {
        if (streamInfoMap == null || streamInfoMap.isEmpty()) {
            return;
        }
        // Snapshot the map's values into an array of its current size, so playback works on a
        // fixed list.
        ZegoStreamInfo[] streamInfos = new ZegoStreamInfo[streamInfoMap.size()];
        startPlayStreams(streamInfoMap.values().toArray(streamInfos));
    }

    // 停止播放当前已存在的音频流
    private void stopExistingStreams() {
        if (streamInfoMap == null || streamInfoMap.isEmpty()) {
            return;
        }
        // The same snapshot is used for stopping; release calls this before logging out.
        ZegoStreamInfo[] streamInfos = new ZegoStreamInfo[streamInfoMap.size()];
        stopPlayStreams(streamInfoMap.values().toArray(streamInfos));
    }

    private void startPlayStreams(ZegoStreamInfo[] zegoStreamInfos) {
        for (ZegoStreamInfo info : zegoStreamInfos) {
            startPlay(info.streamID);
        }
    }

    private void stopPlayStreams(ZegoStreamInfo[] zegoStreamInfos) {
        for (ZegoStreamInfo info : zegoStreamInfos) {
            stopPlay(info.streamID);
        }
    }

    /**
     * 开始播放远程音频流
     * @param streamID 流id
     */
    private void startPlay(String streamID) {
        // 不播放自己推的流
        if (TextUtils.isEmpty(streamID) || streamID.equals(publishStreamId)) {
            return;
        }
        // Each call overwrites playStreamId, so with several remote streams the level report
        // covers only the last one started.
        playStreamId = streamID;
        LogUtil.i("[LiveRoom][ZegoApiManager] startPlayStream(streamId:" + playStreamId + ")");
        liveRoom.startPlayingStream(playStreamId, null);
    }

    //停止播放远程音频流
    //@param streamId 流id
    private void stopPlay(String streamID) {
        LogUtil.i("[LiveRoom][ZegoApiManager] stopPlayStream(streamId:" + streamID + ")");
        // Unlike startPlay, this does not skip this user's own id; the stop request goes to the
        // SDK for every id given.
        liveRoom.stopPlayingStream(streamID);
    }

    /**
     * 设置定时任务
     * @param enable 是否开启
     */
    private void setSoundLevelMonitor(boolean enable) {
        // Any running poll is disposed first, so at most one poll exists; with enable false, this
        // only cancels.
        if (soundLevelTimer != null) {
            soundLevelTimer.dispose();
        }
        if (enable) {
            // interval emits first after 3 s and then every 3 s, on RxJava's default computation
            // scheduler.
            soundLevelTimer = Observable.interval(3, TimeUnit.SECONDS)
                    .subscribe(this::reportSoundLevel);
        }
    }

    /**
     * 定时执行，获取当前采集的声音大小和拉流的声音大小
     */
    private void reportSoundLevel(Long aLong) throws Exception {

        // The casts to int truncate the levels: 1.9 becomes 1, which is not above the threshold of
        // 1.
        int anchorVolume = (int)liveRoom.getCaptureSoundLevel();
        int audienceVolume = (int)liveRoom.getSoundLevelOfStream(playStreamId);
        boolean anchorError =false;
        boolean audienceError =false;
        // Both flags stay false while audio is not started. Otherwise, a capture level of 5 with
        // the mic on gives anchorError true, and a playback level of 2 gives audienceError true;
        // the callback receives them on every tick.
        if(publishing){
             anchorError = anchorVolume>1&&micEnabled;
             audienceError =audienceVolume>1;
        }
        if (audioCallBack != null) {
            audioCallBack.onMuteStateChanged(anchorError, audienceError);
        }

        LogUtil.i("[LiveRoom][ZegoApiManager] captureSound volume : " + anchorVolume + "  anchorSound volume : " + audienceVolume);
    }

    private ZegoPhoneStateListener phoneStateListener;

    /**
     *   来电时暂停音频模块，通话结束后恢复
     */
    private void startPhoneListener() {
        // Any earlier listener is unregistered first, so only one listens; with no
        // TelephonyManager, the new listener is never registered.
        stopPhoneListener();
        phoneStateListener = new ZegoPhoneStateListener();
        TelephonyManager telephonyManager = (TelephonyManager) EnvironmentService.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return;
        }
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void stopPhoneListener() {
        TelephonyManager telephonyManager = (TelephonyManager) EnvironmentService.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null || phoneStateListener == null) {
            return;
        }
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        phoneStateListener = null;
        // Clearing the flag stops a later idle state from resuming a module this session did not
        // pause.
        pausedByCall = false;
    }

    protected class ZegoPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Ringing pauses module 12; an answered call changes nothing, so the module stays
            // paused through the call; idle resumes only after a pause made here. For example:
            // ringing pauses, offhook does nothing, idle resumes.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    pausedByCall = true;
                    liveRoom.pauseModule(12);
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (pausedByCall) {
                        pausedByCall = false;
                        liveRoom.resumeModule(12);
                    }
                    break;
            }
        }

    }
}
