// Stand-in for the Tencent TRTC SDK's TRTCCloud: keeps room, audio, video and BGM state locally and calls the listener; no audio or video goes anywhere.
package com.tencent.trtc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

public class TRTCCloud {
    public static final int ERR_ENTER_ROOM_PARAM_NULL = -3316;
    public static final int ERR_BGM_OPEN_FAILED = -4001;

    private static TRTCCloud sharedInstance;
    private static String logDirPath;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<TRTCCloud> subClouds = new ArrayList<>();
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();
    private final Map<String, JSONObject> experimentalParams = new HashMap<>();
    private final Set<String> mutedRemoteAudio = new HashSet<>();
    private final Map<String, Integer> remoteAudioVolumes = new HashMap<>();
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private final Map<String, TRTCCloudListener.TRTCVideoRenderListener> remoteRenderListeners = new HashMap<>();
    private final Set<Integer> mutedLocalVideoStreams = new HashSet<>();
    private final Set<Integer> customVideoCaptureStreams = new HashSet<>();

    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams roomParams;
    private int appScene;
    private int role;
    private boolean inRoom;
    private boolean localAudioStarted;
    private int localAudioQuality;
    private boolean localAudioMuted;
    private boolean publishing;
    private boolean allRemoteAudioMuted;
    private boolean customAudioCapture;
    private boolean encoderMirror;
    private TRTCCloudDef.TRTCVideoEncParam videoEncParam = new TRTCCloudDef.TRTCVideoEncParam();
    private int audioCaptureVolume = 100;
    private int audioPlayoutVolume = 100;
    private int volumeEvaluationInterval;
    private int localVolume;
    private long sentAudioFrames;
    private long sentVideoFrames;
    private int cmdSeq;
    private String otherRoomParam;

    private String bgmUrl;
    private BGMNotify bgmNotify;
    private boolean bgmPlaying;
    private long bgmPosition;
    private int bgmPlayoutVolume = 100;
    private int bgmPublishVolume = 100;

    /**
     * Only the local user is ever listed, and its level comes from the last frame passed to
     * sendCustomAudioData rather than a microphone, whereas the real SDK measures captured audio
     * and lists remote speakers too; with a capture volume of 150, a frame level of 80 is reported
     * as 80 * 150 / 100 = 120, above the real SDK's 0 to 100 range.
     */
    private final Runnable volumeEvaluation = new Runnable() {
        @Override
        public void run() {
            if (!inRoom || volumeEvaluationInterval <= 0) {
                return;
            }
            ArrayList<TRTCCloudDef.TRTCVolumeInfo> volumes = new ArrayList<>();
            int total = 0;
            if (localAudioStarted && !localAudioMuted) {
                TRTCCloudDef.TRTCVolumeInfo info = new TRTCCloudDef.TRTCVolumeInfo();
                info.userId = roomParams.userId;
                info.volume = localVolume * audioCaptureVolume / 100;
                volumes.add(info);
                total = info.volume;
            }
            if (listener != null) {
                listener.onUserVoiceVolume(volumes, total);
            }
            mainHandler.postDelayed(this, volumeEvaluationInterval);
        }
    };

    public interface BGMNotify {
        void onBGMStart(int errCode);

        void onBGMProgress(long progress, long duration);

        void onBGMComplete(int err);
    }

    protected TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new TRTCCloud();
        }
        return sharedInstance;
    }

    public static void setLogDirPath(String path) {
        logDirPath = path;
        if (path != null) {
            new File(path).mkdirs();
        }
    }

    public TRTCCloud createSubCloud() {
        TRTCCloud sub = new TRTCCloud();
        subClouds.add(sub);
        return sub;
    }

    public void destroySubCloud(TRTCCloud subCloud) {
        if (subCloud != null && subClouds.remove(subCloud)) {
            subCloud.exitRoom();
            subCloud.listener = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /**
     * Entry succeeds locally with no server contact and no check of userSig, unlike the real SDK;
     * the reported time is kept at least 1 because a positive onEnterRoom value means success and
     * 0 ms may elapse.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = System.currentTimeMillis();
        if (params == null || params.sdkAppId == 0 || params.roomId == 0 || TextUtils.isEmpty(params.userId)) {
            post(() -> {
                if (listener != null) {
                    listener.onError(ERR_ENTER_ROOM_PARAM_NULL, "enterRoom: sdkAppId, roomId and userId are required", new Bundle());
                    listener.onEnterRoom(ERR_ENTER_ROOM_PARAM_NULL);
                }
            });
            return;
        }
        roomParams = params;
        appScene = scene;
        role = params.role;
        inRoom = true;
        post(() -> {
            if (!inRoom) {
                return;
            }
            if (listener != null) {
                listener.onEnterRoom(Math.max(1L, System.currentTimeMillis() - start));
            }
            restartVolumeEvaluation();
        });
    }

    /**
     * No exit callback is raised here, whereas the real SDK confirms leaving through onExitRoom.
     */
    public void exitRoom() {
        inRoom = false;
        publishing = false;
        roomParams = null;
        otherRoomParam = null;
        remoteViews.clear();
        remoteRenderListeners.clear();
        mainHandler.removeCallbacks(volumeEvaluation);
        stopBGM();
    }

    /** Takes the other room's {"roomId", "userId"} json; a local room has no other room to reach, so only the request is kept. */
    public void connectOtherRoom(String param) {
        otherRoomParam = inRoom ? param : null;
    }

    public void disconnectOtherRoom() {
        otherRoomParam = null;
    }

    public void switchRole(int role) {
        this.role = role;
        if (role == TRTCCloudDef.TRTCRoleAudience) {
            publishing = false;
        }
    }

    public void stopPublishing() {
        publishing = false;
    }

    /**
     * Nothing is captured from a microphone here; only sendCustomAudioData, after
     * enableCustomAudioCapture(true), changes the local level.
     */
    public void startLocalAudio(int quality) {
        localAudioStarted = true;
        localAudioQuality = quality;
        publishing = inRoom;
    }

    public void stopLocalAudio() {
        localAudioStarted = false;
        localVolume = 0;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public void muteLocalVideo(int streamType, boolean mute) {
        if (mute) {
            mutedLocalVideoStreams.add(streamType);
        } else {
            mutedLocalVideoStreams.remove(streamType);
        }
    }

    public void muteAllRemoteAudio(boolean mute) {
        allRemoteAudioMuted = mute;
        if (!mute) {
            mutedRemoteAudio.clear();
        }
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        if (mute) {
            mutedRemoteAudio.add(userId);
        } else {
            mutedRemoteAudio.remove(userId);
        }
    }

    public void setRemoteAudioVolume(String userId, int volume) {
        remoteAudioVolumes.put(userId, clampVolume(volume));
    }

    public void setAudioCaptureVolume(int volume) {
        audioCaptureVolume = clampVolume(volume);
    }

    public int getAudioPlayoutVolume() {
        return audioPlayoutVolume;
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
        volumeEvaluationInterval = intervalMs;
        restartVolumeEvaluation();
    }

    public void enableCustomVideoCapture(int streamType, boolean enable) {
        if (enable) {
            customVideoCaptureStreams.add(streamType);
        } else {
            customVideoCaptureStreams.remove(streamType);
        }
    }

    public void enableCustomAudioCapture(boolean enable) {
        customAudioCapture = enable;
    }

    public void setVideoEncoderMirror(boolean mirror) {
        encoderMirror = mirror;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        if (param != null) {
            videoEncParam = param;
        }
    }

    /** Takes {"api": name, "params": {...}} and keeps the params under the api name. */
    public String callExperimentalAPI(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            String api = json.getString("api");
            experimentalParams.put(api, json.optJSONObject("params"));
            return "";
        } catch (JSONException e) {
            return e.getMessage();
        }
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        startRemoteView(userId, view);
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        if (userId != null && view != null) {
            remoteViews.put(userId, view);
        }
    }

    public void stopRemoteView(String userId, int streamType) {
        stopRemoteView(userId);
    }

    public void stopRemoteView(String userId) {
        remoteViews.remove(userId);
    }

    /**
     * No remote frames ever arrive in this stub, so the stored listener is never called, unlike
     * the real SDK.
     */
    public int setRemoteVideoRenderListener(String userId, int pixelFormat, int bufferType,
            TRTCCloudListener.TRTCVideoRenderListener listener) {
        if (userId == null) {
            return -1;
        }
        if (listener == null) {
            remoteRenderListeners.remove(userId);
        } else {
            remoteRenderListeners.put(userId, listener);
        }
        return 0;
    }

    /** A local room has no other member, so a command only counts as sent while in a room. */
    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
        if (!inRoom || data == null) {
            return false;
        }
        cmdSeq++;
        return true;
    }

    public void sendCustomAudioData(TRTCCloudDef.TRTCAudioFrame frame) {
        if (!customAudioCapture || frame == null || frame.data == null) {
            return;
        }
        sentAudioFrames++;
        localVolume = pcm16Volume(frame.data);
    }

    public void sendCustomVideoData(int streamType, TRTCCloudDef.TRTCVideoFrame frame) {
        if (customVideoCaptureStreams.contains(streamType) && !mutedLocalVideoStreams.contains(streamType) && frame != null) {
            sentVideoFrames++;
        }
    }

    /**
     * No audio is played, and onBGMProgress and onBGMComplete never fire, unlike the real SDK; the
     * posted onBGMStart is dropped if a later playBGM or stopBGM has replaced the notify.
     */
    public void playBGM(String url, BGMNotify notify) {
        stopBGM();
        bgmUrl = url;
        bgmNotify = notify;
        final boolean readable = isReadable(url);
        bgmPlaying = readable;
        bgmPosition = 0;
        post(() -> {
            if (notify != null && bgmNotify == notify) {
                notify.onBGMStart(readable ? 0 : ERR_BGM_OPEN_FAILED);
            }
        });
    }

    public void stopBGM() {
        bgmPlaying = false;
        bgmPosition = 0;
        bgmUrl = null;
        bgmNotify = null;
    }

    public void pauseBGM() {
        bgmPlaying = false;
    }

    public void resumeBGM() {
        bgmPlaying = bgmUrl != null;
    }

    public int setBGMPosition(int pos) {
        if (bgmUrl == null || pos < 0) {
            return -1;
        }
        bgmPosition = pos;
        return 0;
    }

    public void setBGMPlayoutVolume(int volume) {
        bgmPlayoutVolume = clampVolume(volume);
    }

    public void setBGMPublishVolume(int volume) {
        bgmPublishVolume = clampVolume(volume);
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    private void restartVolumeEvaluation() {
        mainHandler.removeCallbacks(volumeEvaluation);
        if (inRoom && volumeEvaluationInterval > 0) {
            mainHandler.postDelayed(volumeEvaluation, volumeEvaluationInterval);
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static int clampVolume(int volume) {
        return Math.max(0, Math.min(150, volume));
    }

    /** Loudness 0..100 of little-endian 16-bit PCM, from its RMS. */
    static int pcm16Volume(byte[] pcm) {
        int samples = pcm.length / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        double rms = Math.sqrt(sum / samples);
        return (int) Math.min(100, Math.round(rms * 100 / Short.MAX_VALUE));
    }

    /**
     * A URL that is not a local path, such as an http one, counts as readable without being
     * fetched.
     */
    static boolean isReadable(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("/") || url.startsWith("file://")) {
            return new File(url.startsWith("file://") ? url.substring(7) : url).canRead();
        }
        return true;
    }
}
