/*
 * Runs the Zego LiveRoom SDK as the Sona audio component. initAudioEngine creates and configures
 * liveRoom and registers the room, player, publisher, media-side and render callbacks, and the
 * other calls use that liveRoom, so it must run first. joinRoom builds a ZegoStream and either
 * uses one mixed stream (MIX session) or logs in to the stream room to pull each remote stream
 * (MULTI session), and pushStream moves a MIX session to MULTI before publishing. SDK callbacks
 * update the shared stream lists, feed failed pulls and pushes to retryHandler, and turn sound
 * levels, SEI data and video frames into component messages.
 */
package com.velvatra.sona.component.internel.audio.zego;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.velvatra.android.security.securityservice.SecurityService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.sona.api.ApiSubscriber;
import com.velvatra.sona.component.ComponentCallback;
import com.velvatra.sona.component.ComponentMessage;
import com.velvatra.sona.component.audio.AudioComponent;
import com.velvatra.sona.component.videochat.AudioMixBuffer;
import com.velvatra.sona.component.audio.AudioStream;
import com.velvatra.sona.component.audio.IAudioKTV;
import com.velvatra.sona.component.audio.IAudioMotionCapture;
import com.velvatra.sona.component.audio.IAudioMusicPlayer;
import com.velvatra.sona.component.audio.IAudioMusicPlayerV2;
import com.velvatra.sona.component.audio.IAudioPCMPlayer;
import com.velvatra.sona.component.audio.IAudioPlayer;
import com.velvatra.sona.component.internel.audio.AudioComponentWrapper;
import com.velvatra.sona.component.internel.audio.AudioSession;
import com.velvatra.sona.component.internel.audio.CatStrategy;
import com.velvatra.sona.component.internel.audio.SteamType;
import com.velvatra.sona.component.internel.audio.api.AudioApi;
import com.velvatra.sona.data.AudioDeviceModeEnum;
import com.velvatra.sona.data.StreamModeEnum;
import com.velvatra.sona.data.StreamSupplierEnum;
import com.velvatra.sona.data.entity.AppInfo;
import com.velvatra.sona.data.entity.RoomInfo;
import com.velvatra.sona.data.entity.SonaRoomData;
import com.velvatra.sona.data.entity.UserData;
import com.velvatra.sona.delegate.internal.AudioDataTracker;
import com.velvatra.sona.plugin.config.AudioConfig;
import com.velvatra.sona.plugin.entity.PluginEntity;
import com.velvatra.sona.plugin.entity.SoundLevelInfoEntity;
import com.velvatra.sona.report.SonaReport;
import com.velvatra.sona.report.SonaReportEvent;
import com.velvatra.sona.util.SonaConfigManager;
import com.velvatra.sona.util.SonaLogger;
import com.velvatra.sona.util.StreamIdCreator;
import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoavkit2.audiodevice.ZegoAudioDevice;
import com.zego.zegoavkit2.audiodevice.ZegoExternalAudioDevice;
import com.zego.zegoavkit2.copyrightedmusic.ZegoCopyrightedMusic;
import com.zego.zegoavkit2.entities.VideoFrame;
import com.zego.zegoavkit2.enums.VideoPixelFormat;
import com.zego.zegoavkit2.mediaside.ZegoMediaSideInfo;
import com.zego.zegoavkit2.mixstream.ZegoSoundLevelInMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoavkit2.videorender.IZegoVideoRenderCallback;
import com.zego.zegoavkit2.videorender.VideoRenderType;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioFrame;
import com.zego.zegoliveroom.entity.ZegoExtPrepSet;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamParams;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ZegoAudio extends AudioComponentWrapper {

    /**
     * Retry limits used by retryHandler: counters start at defaultRetryCount, and a pull or push
     * stops retrying once its count goes past maxPullRetryCount or maxPushRetryCount.
     */
    public final int defaultRetryCount = 0;
    public final int retryStep = 1;
    public final int maxPushRetryCount = 3;
    public final int maxPullRetryCount = 3;

    /**
     * Replaced by every joinRoom and null before the first one; while it is null, pullStream,
     * stopPullStream, silent and switchListen return without calling their callback, but
     * stopPushStream still reports success.
     */
    public ZegoStream stream;
    /**
     * Counts publish failures handled by retryHandler message 1; set back to defaultRetryCount by
     * a successful publish callback, by stopPushStream and when the retries run out.
     */
    public int pushRetryCount = 0;

    public ZegoLiveRoom liveRoom;
    public ZegoContextObserver contextObserver = new ZegoContextObserver();
    /**
     * Stream ids waiting for a pull retry, in failure order; each failed play callback appends the
     * id, so one id can appear more than once.
     */
    public LinkedList<String> pullStreamQueue = new LinkedList<>();
    /**
     * Retry state per stream id, created by the first failed play callback (or by retryHandler
     * when an id is polled without one) and removed when the stream gives up or its pull is
     * stopped.
     */
    public HashMap<String, PullStreamRetryEntity> pullRetryMap = new HashMap<>();
    public ZegoMediaSideInfo mediaSideInfo;
    /**
     * Id of the last stream whose render callback delivered a frame of at least 50x50; cleared
     * when that stream's pull fails so its next frame is announced again.
     */
    public String videoStreamId;
    public ZegoStreamMixer streamMixer = new ZegoStreamMixer();
    /**
     * The mixer callback pushes mix-stream sound levels into this subject, soundLevelSubscription
     * throttles and dispatches them, and pullSoundLevelTimer separately polls the local capture
     * level while publishing.
     */
    public PublishSubject<ArrayList<ZegoSoundLevelInMixStreamInfo>> soundLevelSubject;
    public Disposable soundLevelSubscription;
    public Disposable pullSoundLevelTimer;
    /**
     * Last requested mic state; applied again after each stream-room login and checked before
     * captured frames are sent out as AUDIO_RECEIVE_FRAME.
     */
    public boolean micEnabled = true;
    /**
     * Publish bitrate from the previous quality callback; it starts at -1, so a first sample of 0
     * reports an interruption but a first non-zero sample does not report a resume.
     */
    public double lastPublishKbps = -1;
    public AMEZegoMusicPlayer musicPlayer;
    public ZegoCopyrightedMusic copyrightedMusic;
    public ZegoCopyrightedMusicPlayer copyrightedMusicPlayer;
    public ZegoPCMPlayer pcmPlayer;
    /**
     * One player per index, created on demand by compareAndGet and getAudioPlayer and released in
     * unAssembling.
     */
    public HashMap<IAudioPlayer.Index, ZegoPlayer> players = new HashMap<>();
    public ZGVideoCaptureForMediaPlayer mediaPlayerCapture =
            new ZGVideoCaptureForMediaPlayer(new ZGVideoCaptureForMediaPlayer.ZGMediaPlayerVideoCapture());
    public IAudioMotionCapture motionCapture;
    public IAudioKTV ktv;
    public CatStrategy catStrategy;

    /**
     * Set by pushStream and cleared by stopPushStream; the MIX-to-MULTI login callback checks it,
     * so a stop that arrives while the login is pending prevents the publish.
     */
    public boolean isPushing = false;
    /**
     * Start time in milliseconds per stream id, written when a pull is requested and read by
     * reportPullDuration whenever a play callback succeeds.
     */
    public Map<String, Long> streamPullStartTimes = new HashMap<>();

    /**
     * Other Zego rooms joined through loginRoom, kept without duplicates; startSpeakWithRoomId
     * uses it to skip a second login, and logoutRoom and unAssembling log out of them.
     */
    public List<String> joinedRoomIds = new ArrayList<>();

    /**
     * Handles two retry loops on the looper of the thread that builds this object, since the
     * Handler uses the no-argument constructor: message 0 replays failed pulls from
     * pullStreamQueue, and message 1 publishes the local stream again after a publish failure.
     */
    @SuppressLint("HandlerLeak")
    public Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Each message 0 takes one id from the queue and schedules the next round 500 ms
                // later; the loop ends when the queue is empty or yields a blank id, and the play
                // callback starts it again.
                case 0:
                    if (pullStreamQueue == null || pullStreamQueue.isEmpty()) {
                        break;
                    }
                    String streamId = pullStreamQueue.poll();
                    if (TextUtils.isEmpty(streamId)) {
                        break;
                    }
                    if (stream != null) {
                        PullStreamRetryEntity retry = pullRetryMap.get(streamId);
                        // An id polled with no retry state gets an entry with count 1 and
                        // errorCode -1; since -1 is not retryable, that stream is limited by
                        // maxPullRetryCount.
                        if (retry == null) {
                            pullRetryMap.put(streamId,
                                    retry = new PullStreamRetryEntity(streamId, 1, -1, stream.getSession() == AudioSession.MIX));
                            stream.addStream(streamId);
                        } else {
                            retry.retryCount = retry.retryCount + 1;
                            // A mix stream whose stored code is retryable is retried with no
                            // limit; any other stream is retried while its count stays at or below
                            // maxPullRetryCount. For a multi stream, the first failure stores
                            // count 0; the next three failures raise it to 1, 2 and 3 and each one
                            // retries; the fourth raises it to 4 and gives up. The stored code is
                            // the state code of the first failure, because the play callback
                            // creates the entry only once.
                            if ((retry.isMixStream && isRetryableErrorCode(retry.errorCode)) || retry.retryCount <= maxPullRetryCount) {
                                stream.addStream(streamId);
                            } else {
                                // Giving up removes the id's queue entry and retry state, calls
                                // stream.hasStream(streamId) and reports the pull failure with an
                                // isPublishing flag taken from the tracker ("0" when there is
                                // none). It then dispatches ERROR_MSG with 60009 for a mix stream
                                // or 60005 otherwise.
                                pullStreamQueue.remove(streamId);
                                pullRetryMap.remove(streamId);
                                stream.hasStream(streamId);
                                HashMap<String, String> ext = new HashMap<>();
                                AudioDataTracker tracker = acquire(AudioDataTracker.class);
                                boolean isPublishing = tracker != null ? tracker.getTracking() : false;
                                ext.put("isPublishing", isPublishing ? "1" : "0");
                                SonaReportEvent event = new SonaReportEvent.Builder()
                                        .setCode(retry.isMixStream ? -11027 : -11006)
                                        .setSdkCode(retry.errorCode)
                                        .setContent("拉流回调失败 streamId " + streamId)
                                        .setExt(ext)
                                        .setEvent(retry.isMixStream ? "PULL_MIX_STREAM_FAIL" : "PULL_MULTI_STREAM_FAIL")
                                        .setType(23)
                                        .build();
                                SonaReport.INSTANCE.report(event);
                                ZegoAudio.this.dispatchMessage(ComponentMessage.ERROR_MSG, retry.isMixStream ? 60009 : 60005);
                            }
                        }
                    }
                    // Also reached when stream is null, in which case the polled id is dropped
                    // without a retry but the loop keeps running.
                    sendEmptyMessageDelayed(0, 500L);
                    break;
                case 1:
                    // Each publish failure posts one message 1. The first three raise
                    // pushRetryCount to 1, 2 and 3 and publish the LOCAL stream again without a
                    // callback. The fourth resets the count, reports PUSH_FAIL and dispatches
                    // ERROR_MSG 60001.
                    if (++pushRetryCount <= maxPushRetryCount) {
                        if (stream != null && stream.getStream(SteamType.LOCAL) != null) {
                            AudioStream streamG = (AudioStream) stream.getStream(SteamType.LOCAL);
                            if (streamG != null) {
                                // The failed publish callback has already set the stream's
                                // publishing flag to false, so pushLocalStream does not return
                                // early as if the stream were still publishing.
                                pushStream(streamG.getStreamId(), null);
                            }
                        }
                    } else {
                        pushRetryCount = defaultRetryCount;
                        String streamId1 = "";
                        int code = -1;
                        // The data bundle comes from the publish failure callback, which always
                        // stores streamId and code in it.
                        if (msg.getData() != null) {
                            streamId1 = msg.getData().getString("streamId");
                            code = msg.getData().getInt("code");
                        }
                        SonaReportEvent event = new SonaReportEvent.Builder()
                                .setCode(-11003)
                                .setSdkCode(code)
                                .setContent("推流回调失败 streamId " + streamId1)
                                .setEvent("PUSH_FAIL")
                                .setType(23)
                                .build();
                        SonaReport.INSTANCE.report(event);
                        ZegoAudio.this.dispatchMessage(ComponentMessage.ERROR_MSG, 60001);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public ZegoAudio(AudioComponent component) {
        super(component);
    }

    /**
     * Teardown order matters. Pulling is disabled and the retry queue, map and pending handler
     * messages are cleared first, so no retry adds a stream back. Players and music helpers are
     * released next. Only when liveRoom exists are the SDK callbacks removed, followed by the
     * logouts and unInitSDK.
     */
    @Override
    public void unAssembling() {
        super.unAssembling();

        setPullEnabled(false);
        setSoundLevelReporting(false);
        pullRetryMap.clear();
        pullStreamQueue.clear();
        streamPullStartTimes.clear();
        retryHandler.removeCallbacksAndMessages(null);
        if (stream != null) {
            // Makes the same stream.isReady() and stream.isRunning() calls whose results
            // stopPushStream and stopPullStream report; here the results are ignored.
            stream.isReady();
            stream.isRunning();
        }
        if (players != null) {
            for (ZegoPlayer player : players.values()) {
                player.release();
            }
        }
        if (pcmPlayer != null) {
            pcmPlayer.release();
        }
        if (musicPlayer != null) {
            musicPlayer.release();
        }
        if (copyrightedMusicPlayer != null) {
            copyrightedMusicPlayer.clearCache();
        }
        if (mediaSideInfo != null) {
            mediaSideInfo.setZegoMediaSideCallback(null);
            mediaSideInfo.setMediaSideFlags(false, false, 0, 1, 0);
        }
        if (catStrategy != null) {
            catStrategy.stop();
        }
        if (liveRoom != null) {
            if (copyrightedMusic != null) {
                copyrightedMusic.reset();
            }
            //设置音频预处理回调，关闭音频预处理（外部采集）
            liveRoom.setAudioPrepCallback(null, null);
            stopSoundLevelMonitoring();
            //设置监听事件为空
            liveRoom.enableAECWhenHeadsetDetected(false);
            liveRoom.setZegoLivePublisherCallback(null);
            liveRoom.setZegoLivePlayerCallback(null);
            liveRoom.setZegoRoomCallback(null);
            liveRoom.setZegoLiveEventCallback(null);
            SonaRoomData data = acquire(SonaRoomData.class);
            // When switchSpeaker is "1", the built-in speaker is turned off here, as it is after
            // each stream-room login.
            if (data != null && data.streamConfig != null && "1".equals(data.streamConfig.getSwitchSpeaker())) {
                liveRoom.setBuiltInSpeakerOn(false);
            }
            liveRoom.enableAECWhenHeadsetDetected(false);
            ZegoExternalVideoCapture.setVideoCaptureFactory(null, 0);
            ZegoExternalVideoRender.setVideoRenderCallback(null);

            boolean logoutSuccess = false;
            String streamRoomId = "";
            // Logs out of the configured Zego stream room when the config holds one and otherwise
            // uses the no-argument logout; only this result is reported, not the logouts from the
            // joined rooms that follow.
            if (data != null && data.streamConfig != null && data.streamConfig.getStreamRoomId() != null) {
                streamRoomId = data.streamConfig.getStreamRoomId().get(StreamSupplierEnum.ZEGO.name());
                logoutSuccess = liveRoom.logoutRoom(streamRoomId);
            } else {
                logoutSuccess = liveRoom.logoutRoom();
            }
            for (String joinedRoomId : joinedRoomIds) {
                liveRoom.logoutRoom(joinedRoomId);
            }
            joinedRoomIds.clear();

            // unInitSDK runs after every logout, and then two events are reported: the main room's
            // logout result and the uninit result.
            boolean uninitSuccess = liveRoom.unInitSDK();
            SonaReportEvent event = new SonaReportEvent.Builder()
                    .setCode(logoutSuccess ? 11011 : -11011)
                    .setContent("退出房间" + streamRoomId)
                    .setEvent(logoutSuccess ? "" : "LEAVE_FAIL")
                    .setType(logoutSuccess ? 3 : 23)
                    .build();
            SonaReport.INSTANCE.report(event);
            event = new SonaReportEvent.Builder()
                    .setCode(uninitSuccess ? 11002 : -11002)
                    .setContent("反初始化SDK")
                    .setType(uninitSuccess ? 3 : 7)
                    .build();
            SonaReport.INSTANCE.report(event);
        }
    }

    @Override
    @Nullable
    public IAudioPlayer compareAndGet(@NotNull IAudioPlayer.Index index) {
        if (players.get(index) == null) {
            players.put(index, new ZegoPlayer(index, mediaPlayerCapture));
        }
        return players.get(index);
    }

    @Override
    @Nullable
    public List<AudioStream> currentStream() {
        if (stream != null) {
            return stream.getAllStreams();
        }
        return null;
    }

    @Override
    public void pullStream(ComponentCallback callback) {
        SonaLogger.debug("execute pull stream");
        setPullEnabled(true);
        if (stream != null) {
            recordPullStartTimes();
            if (stream.isActive()) {
                callback.onSuccess();
            } else {
                callback.onFailure(60005, "拉流失败");
            }
        }
    }

    @Override
    public void pullStream(String streamId, ComponentCallback callback) {
        if (stream != null) {
            if (stream.findRemoteStream(streamId) == null) {
                boolean result = stream.addStream(streamId);
                streamPullStartTimes.put(streamId, System.currentTimeMillis());
                if (callback != null) {
                    if (result) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(60005, "拉流失败");
                    }
                }
            } else if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    @Override
    public void stopPullStream(ComponentCallback callback) {
        setPullEnabled(false);
        if (stream != null) {
            retryHandler.removeMessages(0);
            pullStreamQueue.clear();
            pullRetryMap.clear();
            if (stream.isRunning()) {
                callback.onSuccess();
            } else {
                callback.onFailure(60006, "停止拉流失败");
            }
        }
    }

    @Override
    public void stopPullStream(String streamId, ComponentCallback callback) {
        if (stream != null) {
            pullStreamQueue.remove(streamId);
            pullRetryMap.remove(streamId);
            if (stream.findRemoteStream(streamId) != null) {
                // The outcome is the result of stream.hasStream(streamId); an id that is not a
                // known remote stream reports success directly.
                boolean result = stream.hasStream(streamId);
                if (callback != null) {
                    if (result) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(60006, "停止拉流失败");
                    }
                }
            } else if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    @Override
    public void pushStream(String streamId, ComponentCallback callback) {
        isPushing = true;
        if (stream != null && AudioSession.MULTI != stream.getSession()) {
            stream.isRunning();
            stream.setAudioSession(AudioSession.MULTI);
            // After login, remote streams are pulled only when pulling is enabled, and the publish
            // runs only if isPushing is still true. If a stop came in meanwhile, the caller's
            // callback is never called. The MULTI sound-level monitor is set up in either case.
            loginStreamRoom(acquire(SonaRoomData.class).streamConfig.getStreamRoomId().get(StreamSupplierEnum.ZEGO.name()), new ComponentCallback() {
                @Override
                public void onSuccess() {
                    if (isRoomLoggedIn()) {
                        recordPullStartTimes();
                        stream.isActive();
                    }
                    if (isPushing) {
                        pushLocalStream(streamId, callback);
                    }
                    configureSoundLevelMonitor(AudioSession.MULTI);
                }

                @Override
                public void onFailure(int code, String e) {
                    if (callback != null) {
                        callback.onFailure(code, e);
                    }
                }
            });
        } else if (stream != null) {
            pushLocalStream(streamId, callback);
        }
    }

    @Override
    public void stopPushStream(ComponentCallback callback) {
        isPushing = false;
        retryHandler.removeMessages(1);
        pushRetryCount = 0;
        setSoundLevelReporting(false);

        // 停流
        if (stream != null) {
            if (stream.isReady()) {
                stream.setStream(SteamType.LOCAL, null);
                callback.onSuccess();
            } else {
                callback.onFailure(60003, "停止推流失败");
            }
        } else {
            callback.onSuccess();
        }
    }

    @Override
    public void loginRoom(@NonNull String sonaRoomId, @NonNull String audioRoomId, @androidx.annotation.Nullable final ComponentCallback callback) {
        SonaLogger.info("loginRoom sonaRoomId = " + sonaRoomId + ", audioRoomId = " + audioRoomId);
        long startTime = System.currentTimeMillis();
        liveRoom.loginRoom(audioRoomId, 1,
                (errorCode, zegoStreamInfos) -> onOtherRoomLoginResult(startTime, callback, audioRoomId, errorCode, zegoStreamInfos));
    }

    @Override
    public void logoutRoom(@NonNull String audioRoomId, @androidx.annotation.Nullable ComponentCallback callback) {
        boolean logoutSuccess = false;
        if (TextUtils.isEmpty(audioRoomId)) {
            Iterator<String> it = joinedRoomIds.iterator();
            while (it.hasNext()) {
                String joinedRoomId = it.next();
                logoutSuccess = liveRoom.logoutRoom(joinedRoomId);
                SonaReportEvent event = new SonaReportEvent.Builder()
                        .setCode(logoutSuccess ? 11011 : -11011)
                        .setContent("退出房间 roomId " + joinedRoomId)
                        .setEvent(logoutSuccess ? "" : "LEAVE_FAIL")
                        .setType(logoutSuccess ? 3 : 23)
                        .build();
                SonaReport.INSTANCE.report(event);
                it.remove();
            }
        } else {
            logoutSuccess = liveRoom.logoutRoom(audioRoomId);

            SonaReportEvent event = new SonaReportEvent.Builder()
                    .setCode(logoutSuccess ? 11011 : -11011)
                    .setContent("退出房间 roomId " + audioRoomId)
                    .setEvent(logoutSuccess ? "" : "LEAVE_FAIL")
                    .setType(logoutSuccess ? 3 : 23)
                    .build();
            SonaReport.INSTANCE.report(event);
            Iterator<String> it = joinedRoomIds.iterator();
            while (it.hasNext()) {
                if (TextUtils.equals(it.next(), audioRoomId)) {
                    it.remove();
                }
            }
        }
        if (callback != null) {
            if (logoutSuccess) {
                callback.onSuccess();
            } else {
                callback.onFailure(-1, "退出房间失败");
            }
        }
    }

    @Override
    public void silent(String streamId, boolean isSilent, ComponentCallback callback) {
        boolean result = false;
        if (stream != null) {
            result = stream.setStreamOn(streamId, isSilent);
            if (callback != null) {
                if (result) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(60004, isSilent ? "静音失败" : "取消静音失败");
                }
            }
        }
    }

    @Override
    public void joinRoom(String streamRoomId, RoomInfo.StreamConfig streamConfig, ComponentCallback callback) {
        stream = new ZegoStream(liveRoom, acquire(SonaRoomData.class) == null ? "" : acquire(SonaRoomData.class).roomId);
        stream.setComponent(this);
        // Mixed pull mode needs no login: the configured id becomes the only stream of a MIX
        // session. If that id is empty, nothing else happens and the callback is never called.
        if (StreamModeEnum.MIXED.getModeName().equals(streamConfig.getPullMode())) {
            if (!TextUtils.isEmpty(streamConfig.getStreamId())) {
                stream.setAudioSession(AudioSession.MIX);
                String mixStreamId = streamConfig.getStreamId();
                stream.setStream(SteamType.MIX, new AudioStream(mixStreamId, "", ""));
                configureSoundLevelMonitor(AudioSession.MIX);
                if (callback != null) {
                    callback.onSuccess();
                }
                SonaReportEvent event = new SonaReportEvent.Builder()
                        .setContent("混流streamId:" + mixStreamId)
                        .setType(3)
                        .build();
                SonaReport.INSTANCE.report(event);
            }
        } else {
            // Any other pull mode sets up the per-stream sound-level monitor and logs in to the
            // stream room; onLoginRoomResult answers the callback.
            configureSoundLevelMonitor(AudioSession.MULTI);
            loginStreamRoom(streamRoomId, callback);
        }
    }

    @Override
    public void sendMediaSideInfo(@NotNull AudioConfig.MediaSideInfo mediaSideInfo) {
        if (this.mediaSideInfo != null && mediaSideInfo.content != null) {
            byte[] content = mediaSideInfo.content.getBytes();
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(content.length);
            byteBuffer.put(content);
            ((Buffer) byteBuffer).flip();
            this.mediaSideInfo.sendMediaSideInfo(byteBuffer, content.length, false, 0);
        }
    }

    @Override
    public void switchMic(boolean isOpen, ComponentCallback callback) {
        micEnabled = isOpen;
        if (liveRoom.enableMic(isOpen)) {
            callback.onSuccess();
            SonaReportEvent event = new SonaReportEvent.Builder()
                    .setCode(11012)
                    .setContent(isOpen ? "打开麦克风成功" : "关闭麦克风成功")
                    .setType(3)
                    .build();
            SonaReport.INSTANCE.report(event);
        } else {
            callback.onFailure(60002, isOpen ? "打开麦克风失败" : "关闭麦克风失败");
            SonaReportEvent event = new SonaReportEvent.Builder()
                    .setCode(-11012)
                    .setContent(isOpen ? "打开麦克风失败" : "关闭麦克风失败")
                    .setEvent(isOpen ? "OPEN_MIC_FAIL" : "")
                    .setType(23)
                    .build();
            SonaReport.INSTANCE.report(event);
        }
    }

    @Override
    public void switchHandsfree(boolean isOpen, ComponentCallback callback) {
        boolean result = liveRoom.setBuiltInSpeakerOn(isOpen);
        if (result) {
            callback.onSuccess();
            SonaReportEvent event = new SonaReportEvent.Builder()
                    .setCode(11017)
                    .setContent(isOpen ? "打开免提成功" : "关闭免提成功")
                    .setType(3)
                    .build();
            SonaReport.INSTANCE.report(event);
        } else {
            callback.onFailure(60008, isOpen ? "打开免提失败" : "关闭免提失败");
            SonaReportEvent event = new SonaReportEvent.Builder()
                    .setCode(-11017)
                    .setContent(isOpen ? "打开免提失败" : "关闭免提失败")
                    .setType(7)
                    .build();
            SonaReport.INSTANCE.report(event);
        }
    }

    @Override
    public void switchListen(boolean isTeam, @Nullable ComponentCallback callback) {
        if (stream != null) {
            if (stream.getSession() == AudioSession.MULTI) {
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            }

            stream.isRunning();
            stream.setAudioSession(AudioSession.MULTI);
            loginStreamRoom(acquire(SonaRoomData.class).streamConfig.getStreamRoomId().get(StreamSupplierEnum.ZEGO.name()), new ComponentCallback() {
                @Override
                public void onSuccess() {
                    if (isRoomLoggedIn()) {
                        stream.isActive();
                    }
                    configureSoundLevelMonitor(AudioSession.MULTI);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailure(int code, String e) {
                    if (callback != null) {
                        callback.onFailure(code, e);
                    }
                }
            });
        }
    }

    @Override
    public void startSpeakWithRoomId(@NonNull String sonaRoomId, @NonNull String audioRoomId, @androidx.annotation.Nullable ComponentCallback callback) {
        SonaLogger.info("startSpeakWithRoomId sonaRoomId = " + sonaRoomId + ", audioRoomId = " + audioRoomId);
        if (joinedRoomIds.contains(audioRoomId)) {
            publishAuxStream(sonaRoomId, audioRoomId, callback);
        } else {
            loginRoom(sonaRoomId, audioRoomId, new ComponentCallback() {
                @Override
                public void onSuccess() {
                    publishAuxStream(sonaRoomId, audioRoomId, callback);
                }

                @Override
                public void onFailure(int code, String e) {
                    if (callback != null) {
                        callback.onFailure(code, e);
                    }
                }
            });
        }
    }

    @Override
    public void stopSpeakWithRoomId(@NonNull String sonaRoomId, @NonNull String audioRoomId, @androidx.annotation.Nullable final ComponentCallback callback) {
        SonaLogger.info("stopSpeakWithRoomId sonaRoomId = " + sonaRoomId + ", audioRoomId = " + audioRoomId);
        boolean result = liveRoom.stopPublishing(1);
        if (callback != null) {
            if (result) {
                callback.onSuccess();
            } else {
                callback.onFailure(60001, "停止推流失败AUX");
            }
        }
        SonaReportEvent event = new SonaReportEvent.Builder()
                .setCode(result ? 11005 : -11005)
                .setContent("停止推流AUX")
                .setEvent(result ? "" : "STOP_PUSH_FAIL")
                .setType(result ? 3 : 23)
                .build();
        SonaReport.INSTANCE.report(event);
    }

    @Override
    @Nullable
    public IAudioPCMPlayer getAudioPCMPlayer() {
        if (pcmPlayer == null) {
            pcmPlayer = new ZegoPCMPlayer(this);
        }
        return pcmPlayer;
    }

    @Nullable
    @Override
    public IAudioMusicPlayer getAudioMusicPlayer() {
        if (musicPlayer == null) {
            musicPlayer = new AMEZegoMusicPlayer(this, liveRoom);
        }
        return musicPlayer;
    }

    @androidx.annotation.Nullable
    @Override
    public IAudioMusicPlayerV2 getAudioMusicPlayerV2() {
        if (copyrightedMusicPlayer == null) {
            copyrightedMusicPlayer = new ZegoCopyrightedMusicPlayer(this, copyrightedMusic, liveRoom);
        }
        return copyrightedMusicPlayer;
    }

    @Override
    @Nullable
    public IAudioMotionCapture getAudioMotionCapture() {
        if (motionCapture == null) {
            motionCapture = new ZegoAudioMotionCapture(liveRoom);
        }
        return motionCapture;
    }

    @Override
    @Nullable
    public IAudioKTV getAudioKTV() {
        if (ktv == null) {
            ktv = new ZegoAudioKTV(liveRoom);
        }
        return ktv;
    }

    @Override
    public synchronized IAudioPlayer getAudioPlayer() {
        if (players.get(IAudioPlayer.Index.NONE) == null) {
            players.put(IAudioPlayer.Index.NONE, new ZegoPlayer(IAudioPlayer.Index.NONE, null));
        }

        return players.get(IAudioPlayer.Index.NONE);
    }

    @Override
    public void setAudioDeviceMode(@NonNull AudioDeviceModeEnum audioDeviceMode) {
        SonaLogger.info("setAudioDeviceMode " + audioDeviceMode.name());
        if (audioDeviceMode ==  AudioDeviceModeEnum.COMMUNICATION3) {
            ZegoLiveRoom.setAudioDeviceMode(5);
        } else {
            ZegoLiveRoom.setAudioDeviceMode(2);
        }
    }

    /**
     * These three SDK codes make a mix-stream pull retry with no limit, and in a MIX session they
     * raise the failure report type from 3 to 23.
     */
    public final boolean isRetryableErrorCode(int errorCode) {
        switch (errorCode) {
            case 12200006:
            case 12200201:
            case 12102001:
                return true;
        }
        return false;
    }

    @Override
    public boolean initAudioEngine() {
        // 设置用户信息
        setLiveRoomUser();
        // 配置Sdk环境
        configureLiveRoomEnvironment();
        // 初始化ZegoSDK
        if (!initLiveRoomSdk()) {
            return false;
        }
        // 初始化SDK参数
        configureAudioEngine();
        // 初始化  ASDK回调
        initLiveRoomListeners();
        // 初始化歌曲SDK
        initCopyrightedMusicSdk();

        return true;
    }

    /**
     * Sets the SDK user from getUserIdentity and reports the result.
     */
    public final void setLiveRoomUser() {
        //设置用户信息
        Pair<String, String> pair = getUserIdentity();
        boolean result = ZegoLiveRoom.setUser(pair.getFirst(), pair.getSecond());
        SonaReportEvent event = new SonaReportEvent.Builder()
                .setCode(result ? 11013 : -11013)
                .setContent("设置用户信息")
                .setType(result ? 3 : 7)
                .build();
        SonaReport.INSTANCE.report(event);
    }

    public final void configureLiveRoomEnvironment() {
        ZegoLiveRoom.setBusinessType(0);
        SonaRoomData data = acquire(SonaRoomData.class);
        // Audio device mode 4 is used only when switchSpeaker is "1"; missing room data or config
        // falls back to mode 2.
        if (data == null || data.streamConfig == null || !"1".equals(data.streamConfig.getSwitchSpeaker())) {
            ZegoLiveRoom.setAudioDeviceMode(2);
        } else {
            ZegoLiveRoom.setAudioDeviceMode(4);
        }
        if (EnvironmentService.getInstance().isReleaseBuild()) {
            ZegoLiveRoom.setTestEnv(true);
        } else {
            ZegoLiveRoom.setTestEnv(false);
        }
        ZegoLiveRoom.setSDKContext(contextObserver);
        // Sets the cycle of the onPlayQualityUpdate callbacks handled in setPullStreamCallback.
        ZegoLiveRoom.setPlayQualityMonitorCycle(10000L);
        ZegoLiveRoom.setRoomMode(1);
    }

    public final boolean initLiveRoomSdk() {
        // A new liveRoom is created on every call, and unInitSDK runs on it before initSDK.
        liveRoom = new ZegoLiveRoom();
        liveRoom.unInitSDK();
        // The capture needs liveRoom before it is registered as the capture factory.
        mediaPlayerCapture.getVideoCapture().liveRoom = liveRoom;
        ZegoExternalVideoCapture.setVideoCaptureFactory(mediaPlayerCapture, 0);

        ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_EXTERNAL_INTERNAL_RGB);
        ZegoLiveRoom.setConfig("av_retry_time=10");
        SonaRoomData data = acquire(SonaRoomData.class);
        if (data != null && data.streamConfig != null && "1".equals(data.streamConfig.getSwitchSpeaker())) {
            liveRoom.enableAECWhenHeadsetDetected(true);
        }
        boolean result = false;
        if (data != null && data.streamConfig != null) {
            AppInfo appInfo = data.streamConfig.getAppInfo();
            // The room's own app info is used only with a non-zero app id and a non-empty sign;
            // otherwise the SecurityService values below are used.
            if (appInfo != null && appInfo.getAppId() != 0 && !TextUtils.isEmpty(appInfo.getAppSign())) {
                try {
                    String appSignStr = appInfo.getAppSign();
                    String[] signArr = appSignStr.split(",");
                    // The sign is a comma-separated list of two-character-prefixed hex bytes: for
                    // "0x1f,0xa0", substring(2) leaves "1f" and "a0", which parse to 31 and 160,
                    // and the cast to byte stores 160 as -96.
                    if (signArr != null && signArr.length > 0) {
                        byte[] signByte = new byte[signArr.length];
                        for (int i = 0; i < signArr.length; i++) {
                            String item = signArr[i].substring(2);
                            signByte[i] = (byte) Integer.parseInt(item, 16);
                        }
                        result = liveRoom.initSDK(appInfo.getAppId(), signByte);
                        SonaReportEvent event = new SonaReportEvent.Builder()
                                .setCode(result ? 11001 : -11001)
                                .setContent("初始化SDK")
                                .setType(result ? 3 : 7)
                                .build();
                        SonaReport.INSTANCE.report(event);
                        return result;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        result = liveRoom.initSDK(SecurityService.getInstance().getKeyValue(), SecurityService.getInstance().getKeyBytes());

        SonaReportEvent event = new SonaReportEvent.Builder()
                .setCode(result ? 11001 : -11001)
                .setContent("初始化SDK")
                .setType(result ? 3 : 7)
                .build();
        SonaReport.INSTANCE.report(event);

        return result;
    }

    public final void configureAudioEngine() {
        // Applies the engine settings once liveRoom exists: SDK config strings, stereo capture,
        // bitrate, AV config, audio processing, software codecs and the external audio source. It
        // then creates mediaSideInfo and registers the media-side and render callbacks.
        SonaRoomData data = acquire(SonaRoomData.class);

        ZegoLiveRoom.setConfig("rtmp_adjust_timestamp=true");
        ZegoLiveRoom.setConfig("video_clock_version=1");
        if (data != null && !TextUtils.isEmpty(data.copyrightedMusicPid)) {
            ZegoLiveRoom.setConfig("copyrighted_music_pid_vendor2=" + data.copyrightedMusicPid);
        }

        ZegoAvConfig avConfig = new ZegoAvConfig(3);

        // 立体声
        ZegoAudioDevice.enableCaptureStereo(1);
        liveRoom.setLatencyMode(0);
        // 双声道
        liveRoom.setAudioChannelCount(2);
        // 码率
        if (data != null && data.streamConfig != null) {
            int bitrate = data.streamConfig.getBitrate();
            // Accepts bitrates from 64000 to 128000 inclusive; 96000 is used as is, while 192000,
            // 0 or a missing config all give 64000.
            if (bitrate >= 64000 && bitrate <= 128000) {
                liveRoom.setAudioBitrate(bitrate);
            } else {
                liveRoom.setAudioBitrate(64000);
            }
        } else {
            liveRoom.setAudioBitrate(64000);
        }
        liveRoom.setAVConfig(avConfig);
        // 关闭摄像头
        liveRoom.enableCamera(false);
        // 开启AEC
        liveRoom.enableAEC(true);
        // AGC自动增益
        liveRoom.enableAGC(true);
        // 开启噪声消除
        liveRoom.enableNoiseSuppress(true);
        // 软编
        ZegoLiveRoom.requireHardwareEncoder(false);
        // 软解
        ZegoLiveRoom.requireHardwareDecoder(false);
        // 关闭流量控制
        liveRoom.enableRateControl(false);
        ZegoExternalAudioDevice.setAudioSource(1, 0);
        // The media-side object is kept for sendMediaSideInfo and is disabled again in
        // unAssembling.
        mediaSideInfo = new ZegoMediaSideInfo();
        mediaSideInfo.setMediaSideFlags(true, false, 0, 1, 0);
        setMediaSideCallback();
        setVideoRenderListener();
    }

    public final void initLiveRoomListeners() {
        // Registers the audio preprocessing, player, publisher and room callbacks and starts the
        // cat strategy, which unAssembling stops.
        configureAudioPreprocess();
        setPullStreamCallback();
        setPublishStreamCallback();
        setRoomCallback();
        catStrategy = new ZegoCatStrategy();
        catStrategy.start();
    }

    public final void initCopyrightedMusicSdk() {
        Pair<String, String> pair = getUserIdentity();
        copyrightedMusic = new ZegoCopyrightedMusic();
        ZegoCopyrightedMusic.ZegoCopyrightedMusicConfig config = new ZegoCopyrightedMusic.ZegoCopyrightedMusicConfig();
        ZegoCopyrightedMusic.ZegoUser user = new ZegoCopyrightedMusic.ZegoUser();
        user.userID = pair.getFirst();
        user.userName = pair.getSecond();
        config.user = user;
        copyrightedMusic.initCopyrightedMusic(config, ZegoAudio::onCopyrightedMusicInit);
    }

    public static void onCopyrightedMusicInit(int result) {
        SonaLogger.info("initCopyrightedMusic result " + result);
    }

    /**
     * Uses the UserData id and name when both are non-empty. Otherwise it builds a temporary
     * identity: at time 123456 on a model "X1,2" it returns ("123456", "Android_X1.2-123456").
     * Each call without user data uses the current time, so two calls need not agree.
     */
    public final Pair<String, String> getUserIdentity() {
        UserData userData = acquire(UserData.class);
        String userId = "";
        String userName = "";
        if (userData != null) {
            userId = userData.getUserId();
            userName = userData.getUserName();
        }
        // 缺少用户信息时以当前时间和机型生成临时身份
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userName)) {
            userId = "" + System.currentTimeMillis();
            final String phoneModel = Build.MODEL;
            userName = "Android_" + phoneModel.replaceAll(",", ".") + "-" + userId;
        }
        return new Pair<>(userId, userName);
    }

    public final void setRoomCallback() {
        // Every handler except onKickOut ignores rooms other than getAudioRoomId(), so events from
        // rooms joined through loginRoom do not reach the component.
        liveRoom.setZegoRoomCallback(new ZegoSampleCallback.RoomObserver() {
            @Override
            public void onKickOut(int reason, String roomId, String zegoRoomError) {
                // Dispatches USER_KICK with the uid ("" without user data), the room and the
                // reason, reports it and shows a toast, whatever the room.
                UserData userData = acquire(UserData.class);
                String uid = userData != null ? userData.getUid() : "";
                PluginEntity entity = new PluginEntity(uid, roomId, reason);
                dispatchMessage(ComponentMessage.USER_KICK, entity);
                SonaReportEvent event = new SonaReportEvent.Builder()
                        .setCode(-11029)
                        .setContent("即构收到被踢")
                        .setType(3)
                        .build();
                SonaReport.INSTANCE.report(event);
                LuxToast.showToast("当前房间不存在或用户在其他端登录");
            }

            @Override
            public void onDisconnect(int reason, String roomId) {
                // Stops the capture-level timer and dispatches AUDIO_ERROR with the SDK reason.
                if (TextUtils.equals(getAudioRoomId(), roomId)) {
                    setSoundLevelReporting(false);
                    dispatchMessage(ComponentMessage.AUDIO_ERROR, reason);
                    SonaReportEvent event = new SonaReportEvent.Builder()
                            .setCode(-11016)
                            .setSdkCode(reason)
                            .setContent("房间彻底断开")
                            .setEvent("AUDIO_ROOM_DISCONNECTION")
                            .setType(23)
                            .build();
                    SonaReport.INSTANCE.report(event);
                }
            }

            @Override
            public void onReconnect(int reason, String roomId) {
                if (TextUtils.equals(getAudioRoomId(), roomId)) {
                    dispatchMessage(ComponentMessage.AUDIO_RECONNECT, null);
                    SonaReportEvent event = new SonaReportEvent.Builder()
                            .setCode(11015)
                            .setSdkCode(reason)
                            .setContent("房间重连")
                            .setType(3)
                            .build();
                    SonaReport.INSTANCE.report(event);
                }
            }

            @Override
            public void onTempBroken(int zegoRoomError, String roomId) {
                if (TextUtils.equals(getAudioRoomId(), roomId)) {
                    dispatchMessage(ComponentMessage.AUDIO_DISCONNECT, null);
                    SonaReportEvent event = new SonaReportEvent.Builder()
                            .setCode(-11015)
                            .setSdkCode(zegoRoomError)
                            .setContent("房间断开")
                            .setType(7)
                            .build();
                    SonaReport.INSTANCE.report(event);
                }
            }

            @Override
            public void onStreamUpdated(int type, ZegoStreamInfo[] zegoStreamInfos, String roomId) {
                if (TextUtils.equals(getAudioRoomId(), roomId)) {
                    SonaLogger.debug("zego room stream update type[" + type + "]");
                    // 2001: 新增流, 2002: 删除流
                    if (type == 2001) {
                        // Added streams are stored as AREMOTE and pulled at once only when pulling
                        // is enabled; otherwise they wait for a later pullStream.
                        if (stream != null) {
                            List<AudioStream> audioStreamList = toAudioStreamList(zegoStreamInfos);
                            stream.setStream(SteamType.AREMOTE, audioStreamList);
                            if (isRoomLoggedIn()) {
                                for (AudioStream audioStream : audioStreamList) {
                                    streamPullStartTimes.put(audioStream.getStreamId(), System.currentTimeMillis());
                                    stream.addStream(audioStream.getStreamId());
                                }
                            }
                        }
                    } else if (type == 2002) {
                        if (stream != null) {
                            // Each removed stream is passed to stream.hasStream and dispatched as
                            // AUDIO_REV_REMOVE_STREAM.
                            final List<AudioStream> audioStreamList = toAudioStreamList(zegoStreamInfos);
                            stream.setStream(SteamType.DREMOTE, audioStreamList);
                            for (AudioStream audioStream : audioStreamList) {
                                stream.hasStream(audioStream.getStreamId());
                                dispatchMessage(ComponentMessage.AUDIO_REV_REMOVE_STREAM, audioStream);
                            }
                            // When the REMOTE list is empty after the removal, the Sona config is
                            // fetched again.
                            Object remoteList = stream.getStream(SteamType.REMOTE);
                            if (remoteList instanceof List && ((List) remoteList).isEmpty()) {
                                SonaConfigManager.getInstanceOrCreate().fetchConfig();
                            }
                        }
                    }
                    // Lists the affected ids for the report, each followed by ", ": streams "a"
                    // and "b" give "a, b, ".
                    if (zegoStreamInfos != null && zegoStreamInfos.length > 0) {
                        StringBuilder streams = new StringBuilder();
                        for (ZegoStreamInfo info : zegoStreamInfos) {
                            streams.append(info.streamID + ", ");
                        }
                        SonaReportEvent event = new SonaReportEvent.Builder()
                                .setCode(11000)
                                .setSdkCode(type)
                                .setContent("房间内流变化:" + streams.toString())
                                .setType(3)
                                .build();
                        SonaReport.INSTANCE.report(event);
                    }
                }
            }
        });
    }

    public final void setPullStreamCallback() {
        // Turns play results into reports, added-stream messages and pull retries, and reports
        // poor play quality.
        liveRoom.setZegoLivePlayerCallback(new ZegoSampleCallback.PullStreamObserver() {
            @Override
            public void onPlayStateUpdate(int stateCode, String streamId) {
                String errorContent = "";
                int sdkErrorCode = 0;
                // The session picks the report code and event name; with no stream the code stays
                // 0 and the event empty.
                if (stream != null) {
                    if (stream.getSession() == AudioSession.MULTI) {
                        errorContent = "PULL_MULTI_STREAM_FAIL";
                        sdkErrorCode = -11006;
                    } else {
                        errorContent = "PULL_MIX_STREAM_FAIL";
                        sdkErrorCode = -11027;
                    }
                }
                if (stateCode == 0) {
                    // Success reports the pull duration, turns on video rendering for the stream
                    // so its frames reach the render callback, and dispatches AUDIO_REV_ADD_STREAM
                    // for a known remote stream.
                    reportPullDuration(streamId);
                    ZegoExternalVideoRender.enableVideoRender(true, streamId);
                    if (stream != null) {
                        AudioStream audioStream = stream.findRemoteStream(streamId);
                        if (audioStream != null) {
                            dispatchMessage(ComponentMessage.AUDIO_REV_ADD_STREAM, audioStream);
                        }
                    }
                    SonaReportEvent event = new SonaReportEvent.Builder()
                            .setCode(sdkErrorCode)
                            .setSdkCode(stateCode)
                            .setContent("拉流回调成功 streamId " + streamId)
                            .setType(3)
                            .build();
                    SonaReport.INSTANCE.report(event);
                } else {
                    // Failure queues the id for retry and keeps any existing retry state, so the
                    // count and first error code carry over between failures.
                    if (!TextUtils.isEmpty(streamId)) {
                        pullStreamQueue.add(streamId);
                        if (pullRetryMap.get(streamId) == null) {
                            pullRetryMap.put(streamId,
                                    new PullStreamRetryEntity(streamId, defaultRetryCount, stateCode, stream.getSession() == AudioSession.MIX));
                        }
                        // Starting the loop only when no message 0 is pending keeps a single retry
                        // loop running.
                        if (!retryHandler.hasMessages(0)) {
                            retryHandler.sendEmptyMessage(0);
                        }
                    }
                    // Failures are reported with type 3, except in a MIX session with a retryable
                    // code, which uses 23; any MIX failure also fetches the config again.
                    int eventType = 3;
                    if (stream.getSession() == AudioSession.MIX) {
                        SonaConfigManager.getInstanceOrCreate().fetchConfig();
                        if (isRetryableErrorCode(stateCode)) {
                            eventType = 23;
                        }
                    }
                    // When the failed stream was the one announced as rendering video, its id is
                    // cleared so a recovered stream triggers AUDIO_VIDEO_RENDER_FRAME again.
                    if (!TextUtils.isEmpty(videoStreamId) && TextUtils.equals(videoStreamId, streamId)) {
                        videoStreamId = null;
                        SonaReportEvent event = new SonaReportEvent.Builder()
                                .setCode(sdkErrorCode)
                                .setSdkCode(stateCode)
                                .setContent("拉流失败 重置视频流ID streamId " + streamId)
                                .setType(3)
                                .build();
                        SonaReport.INSTANCE.report(event);
                    }
                    SonaReportEvent event = new SonaReportEvent.Builder()
                            .setCode(sdkErrorCode)
                            .setSdkCode(stateCode)
                            .setContent("拉流回调失败 streamId " + streamId)
                            .setEvent(errorContent)
                            .setType(eventType)
                            .build();
                    SonaReport.INSTANCE.report(event);
                }
            }

            @Override
            public void onPlayQualityUpdate(String streamId, ZegoPlayStreamQuality qualityInfo) {
                super.onPlayQualityUpdate(streamId, qualityInfo);

                // Only quality values of -1 or 3 and above are reported, with rtt, packet loss,
                // video fps and audio kbps in the content.
                int quality = qualityInfo.quality;
                if (quality == -1 || quality >= 3) {
                    int rtt = qualityInfo.rtt;
                    int pktLostRate = qualityInfo.pktLostRate;
                    double vdjFps = qualityInfo.vdjFps;
                    double akbps = qualityInfo.akbps;
                    SonaReportEvent event = new SonaReportEvent.Builder()
                            .setContent("onPlayQualityUpdate "
                                    + "streamId=" + streamId +
                                    "&quality=" + quality +
                                    "&rtt=" + rtt +
                                    "&pktLostRate=" + pktLostRate +
                                    "&vdjFps=" + vdjFps +
                                    "&akbps=" + akbps)
                            .setType(3)
                            .build();
                    SonaReport.INSTANCE.report(event);
                }
            }
        });
    }

    public final void setPublishStreamCallback() {
        // Publish results start or stop the capture-level timer and drive the push retry loop, and
        // publish quality changes become mic-interrupt messages.
        liveRoom.setZegoLivePublisherCallback(new ZegoSampleCallback.PushStreamObserver() {
            @Override
            public void onPublishStateUpdate(int errorCode, String streamId, HashMap<String, Object> info) {
                super.onPublishStateUpdate(errorCode, streamId, info);
                // Success starts the capture-level timer, drops pending push retries and resets
                // the retry count.
                if (errorCode == 0) {
                    setSoundLevelReporting(true);
                    retryHandler.removeMessages(1);
                    pushRetryCount = defaultRetryCount;
                    SonaReportEvent event = new SonaReportEvent.Builder()
                            .setCode(11003)
                            .setSdkCode(errorCode)
                            .setContent("推流回调成功 streamId " + streamId)
                            .setType(3)
                            .build();
                    SonaReport.INSTANCE.report(event);
                } else {
                    // Failure clears the stream's publishing flag so the retry can publish again,
                    // stops the timer and posts message 1 with the stream id and code.
                    if (stream != null) {
                        stream.setPublishing(false);
                    }
                    setSoundLevelReporting(false);
                    Message message = Message.obtain();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("streamId", streamId);
                    bundle.putInt("code", errorCode);
                    message.setData(bundle);
                    retryHandler.sendMessage(message);

                    // The count in this report is the value before retryHandler increments it for
                    // this failure, since the message is handled later.
                    SonaReportEvent event = new SonaReportEvent.Builder()
                            .setCode(-11003)
                            .setSdkCode(errorCode)
                            .setContent("推流回调失败 streamId " + streamId + ", retry count = " + pushRetryCount)
                            .setEvent("PUSH_FAIL")
                            .setType(3)
                            .build();
                    SonaReport.INSTANCE.report(event);
                }
            }

            @Override
            public void onPublishQualityUpdate(String streamId, ZegoPublishStreamQuality qualityInfo) {
                // Reports only changes between zero and non-zero audio bitrate: samples 32, 0, 0,
                // 40 give one interrupt (true) at the first 0, nothing at the second 0, and at 40
                // an interrupt (false) plus a mic-resume API call for the Sona room.
                double akbps = qualityInfo.akbps;
                if (akbps == 0) {
                    if (lastPublishKbps != 0) {
                        dispatchMessage(ComponentMessage.AUDIO_MICROPHONE_INTERRUPT, true);
                        SonaLogger.debug("onPublishQualityUpdate akbps " + lastPublishKbps + " ->0");
                    }
                } else {
                    if (lastPublishKbps == 0) {
                        dispatchMessage(ComponentMessage.AUDIO_MICROPHONE_INTERRUPT, false);

                        SonaRoomData roomData = acquire(SonaRoomData.class);
                        if (roomData != null && !TextUtils.isEmpty(roomData.roomId)) {
                            AudioApi.reportMicResume(roomData.roomId).subscribeWith(new ApiSubscriber<>());
                        }

                        SonaLogger.debug("onPublishQualityUpdate akbps 0->" + akbps);
                    }
                }
                lastPublishKbps = akbps;
            }
        });
    }

    public final void setMediaSideCallback() {
        if (mediaSideInfo != null) {
            // Sends every received side-info buffer to handleSeiData.
            mediaSideInfo.setZegoMediaSideCallback((streamId, mediaSideInfo, dataLen) -> {
                handleSeiData(streamId, mediaSideInfo, dataLen);
            });
        }
    }

    public final void setVideoRenderListener() {
        // Announces which stream is rendering video. Frames smaller than 50x50 are ignored, and
        // AUDIO_VIDEO_RENDER_FRAME is sent only when the stream changes: frames from s1, s1, s2,
        // s1 dispatch for the first s1, for s2 and for the last s1.
        ZegoExternalVideoRender.setVideoRenderCallback(new IZegoVideoRenderCallback() {
            @Override
            public void onVideoRenderCallback(VideoFrame frame, VideoPixelFormat format, String streamId) {
                if (frame.width >= 50 && frame.height >= 50) {
                    if (TextUtils.equals(videoStreamId, streamId)) {
                        return;
                    }
                    videoStreamId = streamId;
                    SonaReportEvent event = new SonaReportEvent.Builder()
                            .setContent("ZegoAudio onVideoRenderCallback streamId = " + streamId)
                            .setType(3)
                            .build();
                    SonaReport.INSTANCE.report(event);
                    dispatchMessage(ComponentMessage.AUDIO_VIDEO_RENDER_FRAME, streamId);
                }
            }

            @Override
            public void setRotation(String s, int i) {

            }

            @Override
            public void setFlipMode(String s, int i) {

            }
        });
    }

    /**
     * retryCount is the number of retries made so far, errorCode is the play state code of the
     * first failure (-1 when the handler created the entry), and isMixStream records whether the
     * session was MIX when the entry was made.
     */
    public class PullStreamRetryEntity {
        public String streamId;
        public int retryCount;
        public int errorCode;
        public boolean isMixStream;

        public PullStreamRetryEntity(String streamId, int retryCount, int errorCode, boolean isMixStream) {
            this.streamId = streamId;
            this.retryCount = retryCount;
            this.errorCode = errorCode;
            this.isMixStream = isMixStream;
        }
    }

    public final void pushLocalStream(String streamId, ComponentCallback callback) {
        // If the stream is already publishing, reports success without doing anything. Otherwise
        // it stores the id as the LOCAL stream and calls stream.removeStream(streamId), whose
        // result decides the outcome. On failure LOCAL is cleared only when there is a callback,
        // so with a null callback, as from retryHandler, LOCAL keeps the new entry.
        if (stream != null) {
            if (stream.getPublishing()) {
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            }

            stream.setStream(SteamType.LOCAL, new AudioStream(streamId, "", ""));
            boolean result = stream.removeStream(streamId);
            if (callback != null) {
                if (result) {
                    callback.onSuccess();
                } else {
                    stream.setStream(SteamType.LOCAL, null);
                    callback.onFailure(60001, "推流失败");
                }
            }
        }
    }

    public final void loginStreamRoom(String streamRoomId, ComponentCallback callback) {
        // Reports the login start and takes the time so onLoginRoomResult can report how long the
        // login took.
        SonaReportEvent event = new SonaReportEvent.Builder().setContent("开始登录房间roomId = " + streamRoomId).setType(3).build();
        SonaReport.INSTANCE.report(event);
        long startTime = System.currentTimeMillis();
        liveRoom.loginRoom(streamRoomId, 1,
                (errorCode, zegoStreamInfos) -> onLoginRoomResult(startTime, callback, errorCode, zegoStreamInfos));
    }

    private void onLoginRoomResult(long startTime, ComponentCallback callback, int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
        // On success it reports the login time when positive and turns the speaker off when
        // switchSpeaker is "1". It stores the room's streams as REMOTE, applies micEnabled and
        // calls onSuccess; with no stream it returns before the callback. On failure it reports
        // LOGIN_FAIL and calls onFailure with 60007.
        if (errorCode == 0) {
            long endTime = System.currentTimeMillis();
            long time = (endTime - startTime);
            if (time > 0) {
                HashMap<String, String> ext = new HashMap<>();
                ext.put("beginTime", startTime + "");
                ext.put("endTime", endTime + "");
                ext.put("duration", time + "");
                SonaReportEvent event = new SonaReportEvent.Builder()
                        .setContent("login zego room cost time " + time)
                        .setEvent("AUDIO_LOGIN_DURATION")
                        .setExt(ext)
                        .setType(19)
                        .build();
                SonaReport.INSTANCE.report(event);
            }

            SonaRoomData data = acquire(SonaRoomData.class);
            if (data != null && data.streamConfig != null && "1".equals(data.streamConfig.getSwitchSpeaker())) {
                liveRoom.setBuiltInSpeakerOn(false);
            }
            List<AudioStream> streams = toAudioStreamList(zegoStreamInfos);
            SonaLogger.debug("login multiStreams size = " + streams.size());
            if (stream == null) {
                return;
            }
            stream.setStream(SteamType.REMOTE, streams);
            liveRoom.enableMic(micEnabled);
            if (callback != null) {
                callback.onSuccess();
            }
            SonaReportEvent event = new SonaReportEvent.Builder()
                    .setCode(11010)
                    .setContent("登录房间成功, 房间内有 " + streams.size() + " 条流")
                    .setType(3)
                    .build();
            SonaReport.INSTANCE.report(event);
        } else {
            SonaReportEvent event = new SonaReportEvent.Builder()
                    .setCode(-11010)
                    .setSdkCode(errorCode)
                    .setContent("登录房间失败")
                    .setEvent("LOGIN_FAIL")
                    .setType(23)
                    .build();
            SonaReport.INSTANCE.report(event);
            if (callback != null) {
                callback.onFailure(60007, "登录房间失败");
            }
        }
    }

    public final void configureAudioPreprocess() {
        // Frames of 441 samples at 44100 Hz with 2 channels, so each preprocessing callback covers
        // 10 ms of audio.
        ZegoExtPrepSet prepSet = new ZegoExtPrepSet();
        prepSet.encode = false;
        prepSet.sampleRate = 44100;
        prepSet.channel = 2;
        prepSet.samples = 441;
        liveRoom.setAudioPrepCallback(frame -> copyAudioFrame(frame), prepSet);
    }

    private ZegoAudioFrame copyAudioFrame(ZegoAudioFrame pAudioFrame) {
        // duplicate() shares the SDK buffer's content but has its own position, so reading bufLen
        // bytes leaves the original buffer's position alone. The copied bytes are sent out only
        // while the mic is on, then written back into the shared content and flipped, giving the
        // returned frame position 0 and limit bufLen. With 2 bytes per sample a frame is 441 x 2 x
        // 2 = 1764 bytes.
        ZegoAudioFrame copyFrame;
        copyFrame = new ZegoAudioFrame();
        copyFrame.frameType = pAudioFrame.frameType;
        copyFrame.samples = pAudioFrame.samples;
        copyFrame.bytesPerSample = pAudioFrame.bytesPerSample;
        copyFrame.channels = pAudioFrame.channels;
        copyFrame.sampleRate = pAudioFrame.sampleRate;
        copyFrame.timeStamp = pAudioFrame.timeStamp;
        copyFrame.configLen = pAudioFrame.configLen;
        copyFrame.bufLen = pAudioFrame.bufLen;
        copyFrame.buffer = pAudioFrame.buffer.duplicate();
        byte[] data = new byte[copyFrame.bufLen];
        copyFrame.buffer.get(data);
        if (micEnabled) {
            dispatchMessage(ComponentMessage.AUDIO_RECEIVE_FRAME, new AudioMixBuffer(data));
        }
        ((Buffer) copyFrame.buffer).clear();
        copyFrame.buffer.put(data);
        ((Buffer) copyFrame.buffer).flip();
        return copyFrame;
    }

    private void handleSeiData(String streamId, ByteBuffer mediaSideInfo, int dataLen) {
        // Reads the first four bytes by absolute index as a big-endian int and handles only header
        // 0x3E9. The rest of the buffer, minus those four bytes, becomes a string dispatched as
        // AUDIO_SEI with the stream id. For 10 remaining bytes, bytes 4 to 9 form the content.
        // Buffers shorter than four bytes throw and are caught.
        try {
            if (mediaSideInfo != null && mediaSideInfo.hasRemaining()) {
                switch (dataLen) {
                    case 0:
                        return;
                    default:
                        byte[] headDataArr = new byte[4];
                        headDataArr[0] = mediaSideInfo.get(0);
                        headDataArr[1] = mediaSideInfo.get(1);
                        headDataArr[2] = mediaSideInfo.get(2);
                        headDataArr[3] = mediaSideInfo.get(3);
                        int headData = (headDataArr[0] & 255) << 24 | (headDataArr[1] & 255) << 16 | (headDataArr[2] & 255) << 8 | headDataArr[3] & 255;
                        if (0x3E9 == headData) {
                            int contentLen = mediaSideInfo.remaining();
                            byte[] contentDataArr = new byte[contentLen];
                            mediaSideInfo.get(contentDataArr);
                            byte[] src = new byte[contentLen - 4];
                            System.arraycopy(contentDataArr, 4, src, 0, src.length);
                            AudioConfig.MediaSideInfo mediaSide = new AudioConfig.MediaSideInfo();
                            mediaSide.content = new String(src);
                            mediaSide.type = 0x3E9;
                            mediaSide.streamId = streamId;
                            dispatchMessage(ComponentMessage.AUDIO_SEI, mediaSide);
                        }
                        return;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void startMixSoundLevelSubject() {
        // Disposes any earlier subscription and creates a new subject, throttled with
        // throttleFirst by soundLevelInterval (500 ms by default). At 500 ms, emissions at 0, 100
        // and 600 ms pass the first, drop the second and pass the third.
        if (soundLevelSubscription != null) {
            soundLevelSubscription.dispose();
        }
        soundLevelSubject = PublishSubject.create();
        AudioConfig config = acquire(AudioConfig.class);
        long ms = 500;
        if (config != null && config.soundLevelInterval > 0) {
            ms = config.soundLevelInterval;
        }
        soundLevelSubscription = soundLevelSubject
                .throttleFirst(ms, TimeUnit.MILLISECONDS)
                .subscribe((soundLevelInfo) -> {
                    handleMixSoundLevels(soundLevelInfo);
                }, (throwable) -> {
                    handleSoundLevelError(throwable);
                });
    }

    public final void stopSoundLevelMonitoring() {
        // Stops the mix-level subscription, the mixer callback and the per-stream monitor; the
        // capture-level timer is stopped separately by setSoundLevelReporting(false).
        if (soundLevelSubscription != null) {
            soundLevelSubscription.dispose();
        }
        streamMixer.setSoundLevelInMixStreamCallback(null);
        ZegoSoundLevelMonitor.getInstance().stop();
        ZegoSoundLevelMonitor.getInstance().setCallback(null);
    }

    public final void setSoundLevelReporting(boolean enabled) {
        // Always disposes the previous timer, so false only stops it. With true it starts a new
        // poll every soundLevelInterval ms (500 by default), but only when the config enables
        // sound levels.
        if (pullSoundLevelTimer != null) {
            pullSoundLevelTimer.dispose();
        }
        if (!enabled) {
            return;
        }
        AudioConfig config = acquire(AudioConfig.class);
        UserData userData = acquire(UserData.class);
        String userId = "";
        String uid = "";
        if (userData != null && !TextUtils.isEmpty(userData.getUserId())) {
            userId = userData.getUserId();
        }
        if (userData != null) {
            uid = userData.getUid();
        }
        long ms = 500;
        if (config != null && config.soundLevelInterval > 0) {
            ms = config.soundLevelInterval;
        }
        if (config != null && config.soundLevelEnabled) {
            String finalUserId = userId;
            String finalUid = uid;
            pullSoundLevelTimer = Observable.interval(ms, TimeUnit.MILLISECONDS)
                    .subscribe((time) -> {
                        reportSoundLevel(finalUserId, finalUid, time);
                    }, (throwable) -> {
                        handleSubscribeError(throwable);
                    });
        }
    }

    public final void configureSoundLevelMonitor(AudioSession session) {
        // Does nothing unless the config enables sound levels. MIX uses the mixer callback through
        // the throttled subject and stops the per-stream monitor. MULTI clears the mixer callback
        // and runs the per-stream monitor at soundLevelInterval (500 ms by default); capture-level
        // updates from it are ignored.
        AudioConfig config = acquire(AudioConfig.class);
        if (config == null || !config.soundLevelEnabled) {
            return;
        }
        if (session == AudioSession.MIX) {
            startMixSoundLevelSubject();
            ZegoSoundLevelMonitor.getInstance().stop();
            ZegoSoundLevelMonitor.getInstance().setCallback(null);
            streamMixer.setSoundLevelInMixStreamCallback((soundLevelInfo) -> {
                emitMixSoundLevels(soundLevelInfo);
            });
        } else {
            streamMixer.setSoundLevelInMixStreamCallback(null);
            long ms = 500;
            if (config.soundLevelInterval > 0) {
                ms = config.soundLevelInterval;
            }
            ZegoSoundLevelMonitor.getInstance().setCycle((int) ms);
            ZegoSoundLevelMonitor.getInstance().stop();
            ZegoSoundLevelMonitor.getInstance().setCallback(new IZegoSoundLevelCallback() {
                @Override
                public void onSoundLevelUpdate(ZegoSoundLevelInfo[] soundLevelInfos) {
                    dispatchStreamSoundLevels(soundLevelInfos);
                }

                @Override
                public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo soundLevelInfo) {

                }
            });
            ZegoSoundLevelMonitor.getInstance().start();
        }
    }

    private void handleMixSoundLevels(ArrayList<ZegoSoundLevelInMixStreamInfo> soundLevelInfo) throws Exception {
        dispatchMixSoundLevels(soundLevelInfo);
    }

    private void emitMixSoundLevels(ArrayList<ZegoSoundLevelInMixStreamInfo> soundLevelInfo) {
        // Mixer updates that arrive before startMixSoundLevelSubject has created the subject are
        // dropped.
        if (soundLevelSubject != null) {
            soundLevelSubject.onNext(soundLevelInfo);
        }
    }

    public final void dispatchMixSoundLevels(ArrayList<ZegoSoundLevelInMixStreamInfo> infoList) {
        // Keeps only entries with a level above 0, using the numeric sound-level id as the id and
        // no uid, and dispatches nothing when none remain.
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        List<SoundLevelInfoEntity> entities = new ArrayList<>();
        Iterator<ZegoSoundLevelInMixStreamInfo> it = infoList.iterator();
        while (it.hasNext()) {
            ZegoSoundLevelInMixStreamInfo info = it.next();
            if (info.soundLevel > 0) {
                SoundLevelInfoEntity entitiesInfo = new SoundLevelInfoEntity(info.soundLevelID + "", null, (float) info.soundLevel);
                entities.add(entitiesInfo);
            }
        }

        if (!entities.isEmpty()) {
            dispatchMessage(ComponentMessage.AUDIO_REV_SOUND_LEVEL_INFO, entities);
        }
    }

    private void reportSoundLevel(String userId, String uid, Long time) throws Exception {
        // Dispatches the local capture level only when it is above 0 and a user id is known; the
        // tick count is not used.
        float soundLevel = liveRoom.getCaptureSoundLevel();
        if (soundLevel > 0 && !TextUtils.isEmpty(userId)) {
            List<SoundLevelInfoEntity> infoEntities = new ArrayList<>();
            SoundLevelInfoEntity soundLevelInfo = new SoundLevelInfoEntity(userId, uid, soundLevel);
            infoEntities.add(soundLevelInfo);
            dispatchMessage(ComponentMessage.AUDIO_REV_SOUND_LEVEL_INFO, infoEntities);
        }
    }

    public static void handleSubscribeError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    public static void handleSoundLevelError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    public final void dispatchStreamSoundLevels(ZegoSoundLevelInfo[] soundLevelInfo) {
        // Matches each level above 0 to a current stream by stream id and reports it under that
        // stream's user id. Levels for unknown streams are dropped, and nothing is sent before
        // joinRoom because currentStream is then null.
        List<SoundLevelInfoEntity> entities = new ArrayList<>();
        List<AudioStream> audioStreams = currentStream();
        if (soundLevelInfo != null && audioStreams != null) {
            for (int i = 0; i < soundLevelInfo.length; i++) {
                ZegoSoundLevelInfo info = soundLevelInfo[i];
                if (info == null || info.soundLevel <= 0) {
                    continue;
                }
                for (int k = 0; k < audioStreams.size(); k++) {
                    AudioStream audioStream = audioStreams.get(k);
                    if (TextUtils.equals(info.streamID, audioStream.getStreamId())) {
                        SoundLevelInfoEntity entitiesInfo = new SoundLevelInfoEntity(audioStream.getUserId(), null, info.soundLevel);
                        entities.add(entitiesInfo);
                        break;
                    }
                }
            }
        }
        if (!entities.isEmpty()) {
            dispatchMessage(ComponentMessage.AUDIO_REV_SOUND_LEVEL_INFO, entities);
        }
    }

    public final List<AudioStream> toAudioStreamList(ZegoStreamInfo[] zegoStreamInfoList) {
        // Never returns null: a null or empty array gives an empty list, and entries with an empty
        // stream id are skipped.
        List<AudioStream> audioStreamList = new ArrayList<>();
        if (zegoStreamInfoList != null && zegoStreamInfoList.length > 0) {
            for (ZegoStreamInfo zegoStreamInfo : zegoStreamInfoList) {
                String id = zegoStreamInfo.streamID;
                String streamUserId = zegoStreamInfo.userID;
                String streamUserName = zegoStreamInfo.userName;
                if (!TextUtils.isEmpty(id)) {
                    audioStreamList.add(new AudioStream(id, streamUserId, streamUserName));
                }
            }
        }
        return audioStreamList;
    }

    private void onOtherRoomLoginResult(long startTime, ComponentCallback callback, String audioRoomId, int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
        // Like onLoginRoomResult but for rooms from loginRoom: it reports the login time and adds
        // the room to joinedRoomIds after calling onSuccess. It does not touch the speaker, the
        // REMOTE list or the mic. With no stream it returns before the callback and the room is
        // not recorded.
        if (errorCode == 0) {
            long endTime = System.currentTimeMillis();
            long time = (endTime - startTime);
            if (time > 0) {
                HashMap<String, String> ext = new HashMap<>();
                ext.put("beginTime", startTime + "");
                ext.put("endTime", endTime + "");
                ext.put("duration", time + "");
                SonaReportEvent event = new SonaReportEvent.Builder()
                        .setContent("login zego other room cost time " + time)
                        .setEvent("AUDIO_LOGIN_DURATION")
                        .setExt(ext)
                        .setType(19)
                        .build();
                SonaReport.INSTANCE.report(event);
            }
            List<AudioStream> streams = toAudioStreamList(zegoStreamInfos);
            SonaLogger.debug("loginRoom multiStreams size = " + streams.size());
            if (stream == null) {
                return;
            }
            if (callback != null) {
                callback.onSuccess();
            }
            if (!joinedRoomIds.contains(audioRoomId)) {
                joinedRoomIds.add(audioRoomId);
            }
            SonaReportEvent event = new SonaReportEvent.Builder()
                    .setCode(11010)
                    .setContent("登录房间成功, 房间内有 " + streams.size() + " 条流1")
                    .setType(3)
                    .build();
            SonaReport.INSTANCE.report(event);
        } else {
            SonaReportEvent event = new SonaReportEvent.Builder()
                    .setCode(-11010)
                    .setSdkCode(errorCode)
                    .setContent("登录房间失败1")
                    .setEvent("LOGIN_FAIL")
                    .setType(23)
                    .build();
            SonaReport.INSTANCE.report(event);
            if (callback != null) {
                callback.onFailure(60007, "登录房间失败1");
            }
        }
    }

    public final void publishAuxStream(String sonaRoomId, String audioRoomId, ComponentCallback callback) {
        // 推流
        ZegoPublishStreamParams params = new ZegoPublishStreamParams();
        params.streamID = StreamIdCreator.createStreamId(sonaRoomId, acquire(SonaRoomData.class), acquire(UserData.class));
        params.streamTitle = params.streamID;
        params.extraInfo = "";
        params.publishFlag = 2;
        params.publishParams = "";
        params.channelIndex = 1;
        params.roomID = audioRoomId;
        boolean result = liveRoom.startPublishingWithParams(params);
        if (callback != null) {
            if (result) {
                callback.onSuccess();
            } else {
                callback.onFailure(60001, "推流失败AUX");
            }
        }
        SonaReportEvent event = new SonaReportEvent.Builder()
                .setCode(result ? 11003 : -11003)
                .setContent("推流AUX streamId " + params.streamID)
                .setType(result ? 3 : 7)
                .build();
        SonaReport.INSTANCE.report(event);
    }

    public final void recordPullStartTimes() {
        // MULTI records the same current time for every REMOTE stream; any other session records
        // only the MIX stream. Does nothing before joinRoom.
        if (stream == null) {
            return;
        }
        if (stream.getSession() == AudioSession.MULTI) {
            Object o = stream.getStream(SteamType.REMOTE);
            if (o instanceof List) {
                List<AudioStream> list = (List<AudioStream>) o;
                for (AudioStream audioStream : list) {
                    streamPullStartTimes.put(audioStream.getStreamId(), System.currentTimeMillis());
                }
            }
        } else {
            Object o = stream.getStream(SteamType.MIX);
            if (o instanceof AudioStream) {
                AudioStream mixStream = (AudioStream) o;
                streamPullStartTimes.put(mixStream.getStreamId(), System.currentTimeMillis());
            }
        }
    }

    public final void reportPullDuration(String streamId) {
        // Reports the time from the recorded start to now, skipping zero or negative spans. The
        // start entry stays in the map, so a later success for the same id is measured from the
        // same start unless a new pull request recorded a newer one.
        Long st = streamPullStartTimes.get(streamId);
        if (st != null && stream != null) {
            long et = System.currentTimeMillis();
            long time = (et - st);
            if (time <= 0) {
                return;
            }
            String event = stream.getSession() == AudioSession.MULTI ? "PULL_MULTI_DURATION" : "PULL_MIXED_DURATION";
            HashMap<String, String> ext = new HashMap<>();
            ext.put("beginTime", st + "");
            ext.put("endTime", et + "");
            ext.put("duration", time + "");
            SonaReportEvent reportEvent = new SonaReportEvent.Builder()
                    .setContent("pull stream " + streamId + " cost time " + time)
                    .setEvent(event)
                    .setExt(ext)
                    .setType(19)
                    .build();
            SonaReport.INSTANCE.report(reportEvent);
        }
    }

    /**
     * Whether the streams of the logged-in stream room are pulled (see setPullEnabled).
     */
    public final boolean isRoomLoggedIn() {
        return isPullEnabled();
    }

    /**
     * The Zego stream room of this Sona room, from the room's stream config; null without one.
     */
    public final String getAudioRoomId() {
        SonaRoomData data = acquire(SonaRoomData.class);
        if (data == null || data.streamConfig == null || data.streamConfig.getStreamRoomId() == null) {
            return null;
        }
        // Reads the entry stored under the ZEGO supplier name, which can itself be null.
        return data.streamConfig.getStreamRoomId().get(StreamSupplierEnum.ZEGO.name());
    }
}
