// Stand-in for the Tencent Cloud TTS SDK's TtsController: keeps the synthesis settings; the online synthesis service cannot be reached here, so each text is answered with an error.
package com.tencent.cloud.libqcloudtts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TtsController {
    public static final int ERROR_NOT_INIT = -1;
    public static final int ERROR_EMPTY_TEXT = -2;
    public static final int ERROR_SERVICE_UNAVAILABLE = -3;

    private static TtsController instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TtsResultListener listener;
    private TtsMode mode;
    private long appId;
    private String secretId;
    private String secretKey;
    private String token;
    private String codec = "mp3";
    private int voiceType;
    private int voiceLanguage;
    private float voiceSpeed;
    private float voiceVolume;
    private int connectTimeout;
    private int readTimeout;
    private int checkNetworkIntervalTime;

    public static synchronized TtsController getInstance() {
        if (instance == null) {
            instance = new TtsController();
        }
        return instance;
    }

    public static synchronized void release() {
        if (instance != null) {
            instance.cancel();
            instance.listener = null;
            instance = null;
        }
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setSecretId(String secretId) {
        this.secretId = secretId;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOnlineCodec(String codec) {
        this.codec = codec;
    }

    public void setOnlineVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    public void setOnlineVoiceLanguage(int language) {
        voiceLanguage = language;
    }

    public void setOnlineVoiceSpeed(float speed) {
        voiceSpeed = speed;
    }

    public void setOnlineVoiceVolume(float volume) {
        voiceVolume = volume;
    }

    public void setConnectTimeout(int ms) {
        connectTimeout = ms;
    }

    public void setReadTimeout(int ms) {
        readTimeout = ms;
    }

    public void setCheckNetworkIntervalTime(int seconds) {
        checkNetworkIntervalTime = seconds;
    }

    public void init(Context context, TtsMode mode, TtsResultListener listener) {
        this.mode = mode;
        this.listener = listener;
    }

    public void synthesize(String text, String utteranceId) {
        final TtsResultListener target = listener;
        if (target == null) {
            return;
        }
        final TtsError error;
        // Never calls onSynthesizeData, unlike the real SDK: missing mode, zero appId or empty
        // secret id or key gives ERROR_NOT_INIT, then empty text ERROR_EMPTY_TEXT, otherwise
        // ERROR_SERVICE_UNAVAILABLE.
        if (mode == null || appId == 0 || TextUtils.isEmpty(secretId) || TextUtils.isEmpty(secretKey)) {
            error = new TtsError(ERROR_NOT_INIT, "TTS not initialised");
        } else if (TextUtils.isEmpty(text)) {
            error = new TtsError(ERROR_EMPTY_TEXT, "empty text");
        } else {
            error = new TtsError(ERROR_SERVICE_UNAVAILABLE, "TTS service unavailable");
        }
        mainHandler.post(() -> target.onError(error, utteranceId, text));
    }

    public void cancel() {
        // Only clears this handler's pending error posts, so errors not yet delivered are lost; no
        // synthesis is running to stop.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
