// Stand-in for the Agora SDK's RtcEngine: keeps channel, role, audio and data stream state locally and calls the event handler; the channel holds only the local user, and no audio goes anywhere.
package io.agora.rtc2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import io.agora.mediaplayer.Constants.MediaPlayerError;
import io.agora.mediaplayer.Constants.MediaPlayerState;
import io.agora.mediaplayer.IMediaPlayer;
import io.agora.mediaplayer.IMediaPlayerAudioFrameObserver;
import io.agora.mediaplayer.IMediaPlayerObserver;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

public class RtcEngine {
    public static final int ERR_FAILED = -1;
    public static final int ERR_INVALID_ARGUMENT = -2;
    public static final int ERR_NOT_READY = -3;
    public static final int ERR_NOT_IN_CHANNEL = -113;

    /**
     * Every callback of this stub is posted to the main looper, whereas the SDK delivers its
     * callbacks on its own worker thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final RtcEngineConfig config;
    private final Map<String, Object> parameters = new HashMap<>();
    private final Map<Integer, DataStreamConfig> dataStreams = new HashMap<>();
    private final Set<Integer> mutedRemoteAudio = new HashSet<>();
    private final Map<Integer, Integer> remoteVolumes = new HashMap<>();
    private final Set<String> rtmpStreams = new HashSet<>();
    private final List<LocalMediaPlayer> mediaPlayers = new ArrayList<>();
    private IAudioFrameObserver audioFrameObserver;
    private String channel;
    private String token;
    private int uid;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;
    private ChannelMediaOptions options = new ChannelMediaOptions();
    private int audioProfile;
    private int audioScenario;
    private boolean speakerphone;
    private boolean localAudioEnabled = true;
    private boolean allRemoteAudioMuted;
    private boolean externalAudioSource;
    private int externalSampleRate;
    private int externalChannels;
    private boolean customAudioLocalPlayback;
    private int volumeIndicationInterval;
    private int localVolume;
    private int nextDataStreamId = 1;
    private int nextMediaPlayerId = 1;

    private final Runnable volumeIndication = new Runnable() {
        @Override
        public void run() {
            if (channel == null || volumeIndicationInterval <= 0) {
                return;
            }
            IRtcEngineEventHandler.AudioVolumeInfo local = new IRtcEngineEventHandler.AudioVolumeInfo();
            local.uid = 0;
            local.volume = localAudioEnabled ? localVolume : 0;
            if (config.mEventHandler != null) {
                config.mEventHandler.onAudioVolumeIndication(new IRtcEngineEventHandler.AudioVolumeInfo[]{local}, local.volume);
            }
            mainHandler.postDelayed(this, volumeIndicationInterval);
        }
    };

    private RtcEngine(RtcEngineConfig config) {
        this.config = config;
        this.audioScenario = config.mAudioScenario;
    }

    /** Needs a context and an app id, as the real engine does. */
    public static synchronized RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config == null || config.mContext == null || TextUtils.isEmpty(config.mAppId)) {
            throw new IllegalArgumentException("RtcEngineConfig needs mContext and mAppId");
        }
        // Only the log folder is made; the SDK also writes its log file there, which this stub
        // never does.
        if (config.mLogConfig != null && config.mLogConfig.filePath != null) {
            File parent = new File(config.mLogConfig.filePath).getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
        }
        return new RtcEngine(config);
    }

    /** The real engine frees its native resources here; this one holds none. */
    public static synchronized void destroy() {
    }

    /** Takes a JSON object of key/value parameters. */
    public int setParameters(String json) {
        try {
            JSONObject object = new JSONObject(json);
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                parameters.put(key, object.get(key));
            }
            return 0;
        } catch (JSONException e) {
            return ERR_INVALID_ARGUMENT;
        }
    }

    public int setAudioProfile(int profile) {
        audioProfile = profile;
        return 0;
    }

    public int setAudioScenario(int scenario) {
        audioScenario = scenario;
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        speakerphone = defaultToSpeaker;
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        localAudioEnabled = enabled;
        return 0;
    }

    /**
     * The stub never calls this observer, since no audio frames are made here.
     */
    public int registerAudioFrameObserver(IAudioFrameObserver observer) {
        audioFrameObserver = observer;
        return 0;
    }

    /**
     * sourceNumber, localPlayback and publish are ignored here, unlike the SDK, which uses them to
     * set up the custom audio track.
     */
    public int setExternalAudioSource(boolean enabled, int sampleRate, int channels, int sourceNumber,
            boolean localPlayback, boolean publish) {
        if (enabled && (sampleRate <= 0 || channels <= 0)) {
            return ERR_INVALID_ARGUMENT;
        }
        externalAudioSource = enabled;
        externalSampleRate = sampleRate;
        externalChannels = channels;
        return 0;
    }

    /**
     * trackId is ignored; one flag stands for every custom track.
     */
    public int enableCustomAudioLocalPlayback(int trackId, boolean enabled) {
        customAudioLocalPlayback = enabled;
        return 0;
    }

    /** Takes 16-bit PCM; its loudness is what the volume indication reports for the local user. */
    public int pushExternalAudioFrame(byte[] data, long timestamp) {
        if (!externalAudioSource) {
            return ERR_NOT_READY;
        }
        if (data == null) {
            return ERR_INVALID_ARGUMENT;
        }
        int samples = data.length / 2;
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            short s = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        localVolume = samples == 0 ? 0 : (int) Math.min(255, Math.round(Math.sqrt(sum / samples) * 255 / Short.MAX_VALUE));
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        volumeIndicationInterval = interval;
        restartVolumeIndication();
        return 0;
    }

    public int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        if (TextUtils.isEmpty(channelId) || options == null) {
            return ERR_INVALID_ARGUMENT;
        }
        // A second join gives ERR_FAILED here, where the SDK reports error 17, join rejected.
        if (channel != null) {
            return ERR_FAILED;
        }
        final long start = System.currentTimeMillis();
        this.token = token;
        this.channel = channelId;
        // When uid is 0 the SDK lets its server assign one; this stub derives it from
        // System.nanoTime(): the remainder's absolute value lies in 0 to Integer.MAX_VALUE - 1, so
        // adding 1 gives 1 to Integer.MAX_VALUE.
        this.uid = uid != 0 ? uid : (int) (Math.abs(System.nanoTime() % Integer.MAX_VALUE) + 1);
        this.options = options;
        if (options.clientRoleType != null) {
            role = options.clientRoleType;
        }
        final String joined = channelId;
        final int joinedUid = this.uid;
        mainHandler.post(() -> {
            if (config.mEventHandler != null && joined.equals(channel)) {
                config.mEventHandler.onJoinChannelSuccess(joined, joinedUid, (int) (System.currentTimeMillis() - start));
            }
        });
        restartVolumeIndication();
        return 0;
    }

    public int updateChannelMediaOptions(ChannelMediaOptions options) {
        if (options == null) {
            return ERR_INVALID_ARGUMENT;
        }
        this.options = options;
        if (options.clientRoleType != null && options.clientRoleType != role) {
            final int oldRole = role;
            final int newRole = options.clientRoleType;
            role = newRole;
            if (channel != null) {
                mainHandler.post(() -> {
                    if (config.mEventHandler != null) {
                        config.mEventHandler.onClientRoleChanged(oldRole, newRole);
                    }
                });
            }
        }
        return 0;
    }

    public int renewToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return ERR_INVALID_ARGUMENT;
        }
        this.token = token;
        return 0;
    }

    /**
     * The SDK fires onLeaveChannel after leaving; this stub calls no callback here.
     */
    public int leaveChannel() {
        channel = null;
        mainHandler.removeCallbacks(volumeIndication);
        rtmpStreams.clear();
        return 0;
    }

    public int createDataStream(DataStreamConfig config) {
        if (config == null) {
            return ERR_INVALID_ARGUMENT;
        }
        int id = nextDataStreamId++;
        dataStreams.put(id, config);
        return id;
    }

    /** The channel has no other member, so a message only counts as sent. */
    public int sendStreamMessage(int streamId, byte[] message) {
        if (channel == null) {
            return ERR_NOT_IN_CHANNEL;
        }
        if (!dataStreams.containsKey(streamId) || message == null || message.length > 1024) {
            return ERR_INVALID_ARGUMENT;
        }
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        allRemoteAudioMuted = muted;
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        if (muted) {
            mutedRemoteAudio.add(uid);
        } else {
            mutedRemoteAudio.remove(uid);
        }
        return 0;
    }

    public int adjustUserPlaybackSignalVolume(int uid, int volume) {
        if (volume < 0 || volume > 100) {
            return ERR_INVALID_ARGUMENT;
        }
        remoteVolumes.put(uid, volume);
        return 0;
    }

    /**
     * The URL is only recorded; no streaming-state callback follows, unlike the SDK.
     */
    public int startRtmpStreamWithoutTranscoding(String url) {
        if (channel == null) {
            return ERR_NOT_IN_CHANNEL;
        }
        if (url == null || !url.toLowerCase().startsWith("rtmp://")) {
            return ERR_INVALID_ARGUMENT;
        }
        rtmpStreams.add(url);
        return 0;
    }

    public int stopRtmpStream(String url) {
        return rtmpStreams.remove(url) ? 0 : ERR_INVALID_ARGUMENT;
    }

    public IMediaPlayer createMediaPlayer() {
        LocalMediaPlayer player = new LocalMediaPlayer(nextMediaPlayerId++);
        mediaPlayers.add(player);
        return player;
    }

    private void restartVolumeIndication() {
        mainHandler.removeCallbacks(volumeIndication);
        if (channel != null && volumeIndicationInterval > 0) {
            mainHandler.postDelayed(volumeIndication, volumeIndicationInterval);
        }
    }

    /** A player with no decoder: a source that can be found fails as unsupported, one that cannot as not found. */
    private final class LocalMediaPlayer implements IMediaPlayer {
        private final int id;
        private final List<IMediaPlayerObserver> observers = new ArrayList<>();
        private final Map<String, Integer> playerOptions = new HashMap<>();
        private IMediaPlayerAudioFrameObserver audioFrameObserver;
        private MediaPlayerState state = MediaPlayerState.PLAYER_STATE_IDLE;
        private String url;
        private int loopCount;
        private int playoutVolume = 100;
        private int publishVolume = 100;

        LocalMediaPlayer(int id) {
            this.id = id;
        }

        @Override
        public int getMediaPlayerId() {
            return id;
        }

        @Override
        public int open(String url, long startPos) {
            if (TextUtils.isEmpty(url)) {
                return ERR_INVALID_ARGUMENT;
            }
            this.url = url;
            setState(MediaPlayerState.PLAYER_STATE_OPENING, MediaPlayerError.PLAYER_ERROR_NONE);
            boolean local = url.startsWith("/") || url.startsWith("file://");
            boolean found = !local || new File(url.startsWith("file://") ? url.substring(7) : url).canRead();
            setState(MediaPlayerState.PLAYER_STATE_FAILED, found
                    ? MediaPlayerError.PLAYER_ERROR_CODEC_NOT_SUPPORTED : MediaPlayerError.PLAYER_ERROR_URL_NOT_FOUND);
            return 0;
        }

        @Override
        public int play() {
            return state == MediaPlayerState.PLAYER_STATE_OPEN_COMPLETED || state == MediaPlayerState.PLAYER_STATE_PAUSED
                    ? 0 : ERR_NOT_READY;
        }

        @Override
        public int pause() {
            if (state != MediaPlayerState.PLAYER_STATE_PLAYING) {
                return ERR_NOT_READY;
            }
            setState(MediaPlayerState.PLAYER_STATE_PAUSED, MediaPlayerError.PLAYER_ERROR_NONE);
            return 0;
        }

        @Override
        public int resume() {
            if (state != MediaPlayerState.PLAYER_STATE_PAUSED) {
                return ERR_NOT_READY;
            }
            setState(MediaPlayerState.PLAYER_STATE_PLAYING, MediaPlayerError.PLAYER_ERROR_NONE);
            return 0;
        }

        /**
         * Always 0 here, because no source ever opens, whereas the SDK gives the media's length in
         * milliseconds.
         */
        @Override
        public long getDuration() {
            return 0;
        }

        @Override
        public int stop() {
            if (url == null) {
                return 0;
            }
            url = null;
            setState(MediaPlayerState.PLAYER_STATE_STOPPED, MediaPlayerError.PLAYER_ERROR_NONE);
            return 0;
        }

        @Override
        public int seek(long newPos) {
            return url == null || newPos < 0 ? ERR_INVALID_ARGUMENT : ERR_NOT_READY;
        }

        @Override
        public long getPlayPosition() {
            return 0;
        }

        /**
         * The count is only stored; nothing ever plays, so it has no effect.
         */
        @Override
        public int setLoopCount(int loopCount) {
            this.loopCount = loopCount;
            return 0;
        }

        @Override
        public int adjustPlayoutVolume(int volume) {
            playoutVolume = Math.max(0, Math.min(400, volume));
            return 0;
        }

        @Override
        public int adjustPublishSignalVolume(int volume) {
            publishVolume = Math.max(0, Math.min(400, volume));
            return 0;
        }

        @Override
        public int setPlayerOption(String key, int value) {
            if (TextUtils.isEmpty(key)) {
                return ERR_INVALID_ARGUMENT;
            }
            playerOptions.put(key, value);
            return 0;
        }

        @Override
        public int registerPlayerObserver(IMediaPlayerObserver observer) {
            if (observer != null && !observers.contains(observer)) {
                observers.add(observer);
            }
            return 0;
        }

        @Override
        public int unRegisterPlayerObserver(IMediaPlayerObserver observer) {
            observers.remove(observer);
            return 0;
        }

        /**
         * The mode is ignored and the observer never gets a frame, as nothing is decoded.
         */
        @Override
        public int registerAudioFrameObserver(IMediaPlayerAudioFrameObserver observer, int mode) {
            audioFrameObserver = observer;
            return 0;
        }

        @Override
        public void destroy() {
            url = null;
            observers.clear();
            audioFrameObserver = null;
            mediaPlayers.remove(this);
        }

        private void setState(MediaPlayerState newState, MediaPlayerError error) {
            state = newState;
            mainHandler.post(() -> {
                for (IMediaPlayerObserver observer : new ArrayList<>(observers)) {
                    observer.onPlayerStateChanged(newState, error);
                }
            });
        }
    }
}
