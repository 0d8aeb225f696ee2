// Stand-in for the Zego LiveRoom SDK's ZegoLiveRoom: keeps SDK, room, publish, play and device state locally and calls the callbacks; rooms hold only the streams published in this process, and no audio or video goes anywhere.
package com.zego.zegoliveroom;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLogHookCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoExtPrepSet;
import com.zego.zegoliveroom.entity.ZegoPlayStreamParams;
import com.zego.zegoliveroom.entity.ZegoPublishStreamParams;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ZegoLiveRoom {
    public static final int ERR_NOT_INIT = 10000001;
    public static final int ERR_INVALID_PARAM = 10000002;
    public static final int ERR_STREAM_NOT_FOUND = 12301000;

    /** Streams published in this process, by room: what a login or a play can find. */
    private static final Map<String, Map<String, ZegoStreamInfo>> publishedStreams = new HashMap<>();
    private static final Map<String, String> configs = new HashMap<>();
    private static String userID;
    private static String userName;
    private static SDKContextEx sdkContext;
    private static boolean testEnv;
    private static int audioDeviceMode;
    private static boolean hardwareEncoder;
    private static boolean hardwareDecoder;
    private static int roomMode;
    private static int businessType;
    private static long playQualityMonitorCycle;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> rooms = new HashSet<>();
    private final Map<Integer, String> publishing = new HashMap<>();
    private final Map<Integer, String> publishRooms = new HashMap<>();
    private final Map<String, Object> playing = new LinkedHashMap<>();
    private final Map<String, Integer> playVolumes = new HashMap<>();
    private final Map<String, Integer> viewModes = new HashMap<>();
    private final Set<Integer> pausedModules = new HashSet<>();
    private IZegoRoomCallback roomCallback;
    private IZegoLivePlayerCallback playerCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoLiveEventCallback liveEventCallback;
    private IZegoAudioPrepCallback2 audioPrepCallback;
    private ZegoExtPrepSet audioPrepSet;
    private ZegoAvConfig avConfig;
    private boolean initialized;
    private long appID;
    private boolean micEnabled = true;
    private boolean cameraEnabled = true;
    private boolean aec;
    private boolean agc;
    private boolean ans;
    private boolean aecWhenHeadset;
    private boolean rateControl;
    private boolean speakerOn = true;
    private boolean previewing;
    private int captureVolume = 100;
    private int audioBitrate = 48000;
    private int audioChannels = 1;
    private int latencyMode;
    private boolean userStateUpdate;
    private boolean audienceCreateRoom;

    /** What the SDK asks of the app at start-up. */
    public interface SDKContextEx {
        String getSoFullPath();

        String getLogPath();

        Application getAppContext();

        long getLogFileSize();

        String getSubLogFolder();

        IZegoLogHookCallback getLogHookCallback();
    }

    public static boolean setSDKContext(SDKContextEx context) {
        sdkContext = context;
        return context != null;
    }

    public static void setTestEnv(boolean test) {
        testEnv = test;
    }

    /** Takes "key=value". */
    public static void setConfig(String config) {
        if (config == null) {
            return;
        }
        int eq = config.indexOf('=');
        if (eq > 0) {
            configs.put(config.substring(0, eq).trim(), config.substring(eq + 1).trim());
        }
    }

    public static boolean setUser(String id, String name) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
            return false;
        }
        userID = id;
        userName = name;
        return true;
    }

    public static void setAudioDeviceMode(int mode) {
        audioDeviceMode = mode;
    }

    public static void requireHardwareEncoder(boolean required) {
        hardwareEncoder = required;
    }

    public static void requireHardwareDecoder(boolean required) {
        hardwareDecoder = required;
    }

    public static void setRoomMode(int mode) {
        roomMode = mode;
    }

    public static void setBusinessType(int type) {
        businessType = type;
    }

    public static void setPlayQualityMonitorCycle(long cycleMs) {
        playQualityMonitorCycle = cycleMs;
    }

    /** There is no log server; the SDK keeps no log to upload. */
    public static void uploadLog() {
    }

    public boolean initSDK(long appID, byte[] appSign) {
        return initSDK(appID, appSign, (IZegoInitSDKCompletionCallback) null);
    }

    public boolean initSDK(long appID, byte[] appSign, Context context) {
        return initSDK(appID, appSign, (IZegoInitSDKCompletionCallback) null);
    }

    public boolean initSDK(long appID, byte[] appSign, IZegoInitSDKCompletionCallback callback) {
        // Any nonzero appID with a non-empty appSign is accepted here without the sign being
        // checked, while the real SDK verifies the app's credentials with the Zego service and
        // reports a failed check through the callback.
        boolean valid = appID != 0 && appSign != null && appSign.length > 0;
        initialized = valid;
        this.appID = appID;
        if (callback != null) {
            mainHandler.post(() -> callback.onInitSDK(valid ? 0 : ERR_INVALID_PARAM));
        }
        return valid;
    }

    public boolean unInitSDK() {
        logoutRoom();
        stopPreview();
        initialized = false;
        return true;
    }

    public void setRoomConfig(boolean audienceCreateRoom, boolean userStateUpdate) {
        this.audienceCreateRoom = audienceCreateRoom;
        this.userStateUpdate = userStateUpdate;
    }

    public boolean loginRoom(String roomID, int role, IZegoLoginCompletionCallback callback) {
        return loginRoom(roomID, "", role, callback);
    }

    public boolean loginRoom(String roomID, String roomName, int role, IZegoLoginCompletionCallback callback) {
        final int error = !initialized ? ERR_NOT_INIT : TextUtils.isEmpty(roomID) ? ERR_INVALID_PARAM : 0;
        if (error == 0) {
            rooms.add(roomID);
        }
        if (callback != null) {
            mainHandler.post(() -> callback.onLoginCompletion(error, error == 0 ? streamsIn(roomID) : new ZegoStreamInfo[0]));
        }
        return error == 0;
    }

    public boolean logoutRoom() {
        for (String room : new ArrayList<>(rooms)) {
            logoutRoom(room);
        }
        return true;
    }

    public boolean logoutRoom(String roomID) {
        if (roomID == null || !rooms.remove(roomID)) {
            return false;
        }
        for (Map.Entry<Integer, String> entry : new HashMap<>(publishRooms).entrySet()) {
            if (roomID.equals(entry.getValue())) {
                stopPublishing(entry.getKey());
            }
        }
        return true;
    }

    /**
     * The stored room callback is never called here, so other ZegoLiveRoom instances in the same
     * room hear no onStreamUpdated when a stream is added or removed, which the real SDK sends to
     * the members of a room.
     */
    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void setZegoLiveEventCallback(IZegoLiveEventCallback callback) {
        liveEventCallback = callback;
    }

    public boolean setAVConfig(ZegoAvConfig config) {
        avConfig = config;
        return config != null;
    }

    public boolean setAudioBitrate(int bitrate) {
        if (bitrate <= 0) {
            return false;
        }
        audioBitrate = bitrate;
        return true;
    }

    public void setAudioChannelCount(int count) {
        audioChannels = count;
    }

    public void setLatencyMode(int mode) {
        latencyMode = mode;
    }

    public boolean enableMic(boolean enable) {
        micEnabled = enable;
        return true;
    }

    public boolean enableCamera(boolean enable) {
        return enableCamera(enable, 0);
    }

    public boolean enableCamera(boolean enable, int channelIndex) {
        cameraEnabled = enable;
        return true;
    }

    public boolean enableAEC(boolean enable) {
        aec = enable;
        return true;
    }

    public boolean enableAGC(boolean enable) {
        agc = enable;
        return true;
    }

    public boolean enableNoiseSuppress(boolean enable) {
        ans = enable;
        return true;
    }

    public void enableAECWhenHeadsetDetected(boolean enable) {
        aecWhenHeadset = enable;
    }

    public boolean enableRateControl(boolean enable) {
        rateControl = enable;
        return true;
    }

    public boolean setBuiltInSpeakerOn(boolean on) {
        speakerOn = on;
        return true;
    }

    public void setCaptureVolume(int volume) {
        captureVolume = Math.max(0, Math.min(200, volume));
    }

    public void pauseModule(int moduleType) {
        pausedModules.add(moduleType);
    }

    public void resumeModule(int moduleType) {
        pausedModules.remove(moduleType);
    }

    /** Nothing is captured here, so the capture level is always 0. */
    public float getCaptureSoundLevel() {
        return 0f;
    }

    /** Played streams carry no audio here, so their level is always 0. */
    public float getSoundLevelOfStream(String streamID) {
        return 0f;
    }

    public void setAudioPrepCallback(IZegoAudioPrepCallback2 callback, ZegoExtPrepSet config) {
        audioPrepCallback = callback;
        audioPrepSet = config;
    }

    public boolean startPreview() {
        if (!initialized) {
            return false;
        }
        previewing = true;
        return true;
    }

    public boolean stopPreview() {
        previewing = false;
        return true;
    }

    public boolean startPublishing(String streamID, String title, int flag) {
        ZegoPublishStreamParams params = new ZegoPublishStreamParams();
        params.streamID = streamID;
        params.streamTitle = title;
        params.publishFlag = flag;
        params.roomID = rooms.isEmpty() ? "" : rooms.iterator().next();
        return startPublishingWithParams(params);
    }

    public boolean startPublishingWithParams(ZegoPublishStreamParams params) {
        if (!initialized || params == null || TextUtils.isEmpty(params.streamID)) {
            return false;
        }
        String roomID = params.roomID == null ? "" : params.roomID;
        if (!roomID.isEmpty() && !rooms.contains(roomID)) {
            return false;
        }
        final String streamID = params.streamID;
        final int channel = params.channelIndex;
        stopPublishing(channel);
        publishing.put(channel, streamID);
        publishRooms.put(channel, roomID);
        ZegoStreamInfo info = new ZegoStreamInfo();
        info.streamID = streamID;
        info.userID = userID == null ? "" : userID;
        info.userName = userName == null ? "" : userName;
        Map<String, ZegoStreamInfo> roomStreams = publishedStreams.get(roomID);
        if (roomStreams == null) {
            roomStreams = new LinkedHashMap<>();
            publishedStreams.put(roomID, roomStreams);
        }
        roomStreams.put(streamID, info);
        ZegoExternalVideoCapture.startCapture(channel);
        // Publishing succeeds at once with an empty stream-info map here, while the real SDK
        // reports success only after reaching its server and fills the map with the stream's play
        // URLs.
        mainHandler.post(() -> {
            if (publisherCallback != null && streamID.equals(publishing.get(channel))) {
                publisherCallback.onPublishStateUpdate(0, streamID, new HashMap<>());
            }
        });
        return true;
    }

    public boolean stopPublishing() {
        return stopPublishing(0);
    }

    public boolean stopPublishing(int channelIndex) {
        String streamID = publishing.remove(channelIndex);
        String roomID = publishRooms.remove(channelIndex);
        if (streamID == null) {
            return false;
        }
        Map<String, ZegoStreamInfo> roomStreams = publishedStreams.get(roomID);
        if (roomStreams != null) {
            roomStreams.remove(streamID);
        }
        ZegoExternalVideoCapture.stopCapture(channelIndex);
        return true;
    }

    public boolean startPlayingStream(String streamID, Object view) {
        ZegoPlayStreamParams params = new ZegoPlayStreamParams();
        params.streamID = streamID;
        boolean started = startPlayingStreamWithParams(params);
        if (started) {
            playing.put(streamID, view);
        }
        return started;
    }

    /** A stream that is published in this process plays; any other is reported as not found. */
    public boolean startPlayingStreamWithParams(ZegoPlayStreamParams params) {
        if (!initialized || params == null || TextUtils.isEmpty(params.streamID)) {
            return false;
        }
        final String streamID = params.streamID;
        playing.put(streamID, null);
        final int state = isPublished(params.roomID, streamID) ? 0 : ERR_STREAM_NOT_FOUND;
        mainHandler.post(() -> {
            if (state != 0) {
                playing.remove(streamID);
            }
            if (playerCallback != null) {
                playerCallback.onPlayStateUpdate(state, streamID);
            }
        });
        return true;
    }

    public boolean stopPlayingStream(String streamID) {
        if (streamID == null || !playing.containsKey(streamID)) {
            return false;
        }
        playing.remove(streamID);
        return true;
    }

    public boolean updatePlayView(String streamID, Object view) {
        if (streamID == null || !playing.containsKey(streamID)) {
            return false;
        }
        playing.put(streamID, view);
        return true;
    }

    public boolean setViewMode(int mode, String streamID) {
        if (streamID == null) {
            return false;
        }
        viewModes.put(streamID, mode);
        return true;
    }

    public boolean setPlayVolume(int volume, String streamID) {
        if (streamID == null) {
            return false;
        }
        playVolumes.put(streamID, Math.max(0, Math.min(200, volume)));
        return true;
    }

    private static ZegoStreamInfo[] streamsIn(String roomID) {
        Map<String, ZegoStreamInfo> roomStreams = publishedStreams.get(roomID);
        List<ZegoStreamInfo> list = roomStreams == null ? new ArrayList<>() : new ArrayList<>(roomStreams.values());
        return list.toArray(new ZegoStreamInfo[0]);
    }

    private static boolean isPublished(String roomID, String streamID) {
        if (!TextUtils.isEmpty(roomID)) {
            Map<String, ZegoStreamInfo> roomStreams = publishedStreams.get(roomID);
            return roomStreams != null && roomStreams.containsKey(streamID);
        }
        for (Map<String, ZegoStreamInfo> roomStreams : publishedStreams.values()) {
            if (roomStreams.containsKey(streamID)) {
                return true;
            }
        }
        return false;
    }
}
