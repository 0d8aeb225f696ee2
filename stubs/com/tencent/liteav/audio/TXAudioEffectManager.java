// Stand-in for the Tencent LiteAV SDK's TXAudioEffectManager: keeps the music tracks that are started and calls their observers; it decodes nothing.
package com.tencent.liteav.audio;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TXAudioEffectManager {
    public static final int ERR_MUSIC_OPEN_FAILED = -4001;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, TXMusicPlayObserver> observers = new HashMap<>();
    private final Map<Integer, AudioMusicParam> playing = new HashMap<>();

    /**
     * Only onStart is ever called in this stub, while the real manager also reports progress and
     * completion as a track plays.
     */
    public interface TXMusicPlayObserver {
        void onStart(int id, int errCode);

        void onPlayProgress(int id, long curPtsMS, long durationMS);

        void onComplete(int id, int errCode);
    }

    public static class AudioMusicParam {
        public int id;
        public String path;
        public boolean publish;

        public AudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    public void setMusicObserver(int id, TXMusicPlayObserver observer) {
        if (observer == null) {
            observers.remove(id);
        } else {
            observers.put(id, observer);
        }
    }

    /** Starts the track when its path can be opened; the observer hears the result either way. */
    public boolean startPlayMusic(AudioMusicParam param) {
        if (param == null) {
            return false;
        }
        final int id = param.id;
        final boolean openable = canOpen(param.path);
        if (openable) {
            playing.put(id, param);
        } else {
            playing.remove(id);
        }
        mainHandler.post(() -> {
            TXMusicPlayObserver observer = observers.get(id);
            if (observer != null) {
                observer.onStart(id, openable ? 0 : ERR_MUSIC_OPEN_FAILED);
            }
        });
        return openable;
    }

    public void stopPlayMusic(int id) {
        playing.remove(id);
    }

    private static boolean canOpen(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.startsWith("/") || path.startsWith("file://")) {
            return new File(path.startsWith("file://") ? path.substring(7) : path).canRead();
        }
        // Paths that are not local files pass here without any check, while the real manager
        // reports an error when it cannot open them.
        return true;
    }
}
