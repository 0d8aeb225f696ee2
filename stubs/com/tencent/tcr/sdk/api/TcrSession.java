// Stand-in for the Tencent cloud render SDK's TcrSession: makes its local client session and reports it as inited; no cloud render service can be reached here, so start() fails and the session never connects.
package com.tencent.tcr.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class TcrSession {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TcrSessionConfig config;
    private final String clientSession;
    private AudioSink audioSink;
    private boolean released;

    public enum Event {
        STATE_INITED,
        STATE_CONNECTED,
        STATE_CLOSED,
        GAME_PROCESS_STOPPED,
        VIDEO_STREAM_CONFIG_CHANGED
    }

    public interface Observer {
        void onEvent(Event event, Object data);
    }

    TcrSession(TcrSessionConfig config) {
        this.config = config;
        clientSession = Base64.encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        mainHandler.post(() -> notify(Event.STATE_INITED, clientSession));
    }

    public void setAudioSink(AudioSink sink) {
        audioSink = sink;
    }

    /** Returns false: there is no cloud render service to hand the server session to. */
    public boolean start(String serverSession) {
        return false;
    }

    public void release() {
        if (!released) {
            released = true;
            notify(Event.STATE_CLOSED, null);
        }
    }


    private void notify(Event event, Object data) {
        if (config.observer != null) {
            config.observer.onEvent(event, data);
        }
    }
}
