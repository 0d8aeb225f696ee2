// Stand-in for the Zego AVKit SDK's ZegoSoundLevelMonitor: reports sound levels every cycle while started; with nothing captured or played here, the capture level is 0 and the stream list is empty.
package com.zego.zegoavkit2.soundlevel;

import android.os.Handler;
import android.os.Looper;

public class ZegoSoundLevelMonitor {
    private static final ZegoSoundLevelMonitor instance = new ZegoSoundLevelMonitor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IZegoSoundLevelCallback callback;
    private int cycleMs = 200;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (callback != null) {
                callback.onSoundLevelUpdate(new ZegoSoundLevelInfo[0]);
                callback.onCaptureSoundLevelUpdate(new ZegoSoundLevelInfo());
            }
            mainHandler.postDelayed(this, cycleMs);
        }
    };

    public static ZegoSoundLevelMonitor getInstance() {
        return instance;
    }

    public void setCallback(IZegoSoundLevelCallback callback) {
        this.callback = callback;
    }

    public boolean setCycle(int ms) {
        if (ms < 100 || ms > 3000) {
            return false;
        }
        cycleMs = ms;
        return true;
    }

    public boolean start() {
        if (!started) {
            started = true;
            mainHandler.postDelayed(report, cycleMs);
        }
        return true;
    }

    public boolean stop() {
        started = false;
        mainHandler.removeCallbacks(report);
        return true;
    }
}
