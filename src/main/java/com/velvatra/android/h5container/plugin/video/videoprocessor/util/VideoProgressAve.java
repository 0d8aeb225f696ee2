/*
 * Merges audio and video-encode progress into one value, the plain average of the two, and pushes
 * it to a listener on every update. Trim bounds and an optional speed factor must be set before
 * encode updates arrive, because each update divides the scaled timestamp by the trim span.
 */
package com.velvatra.android.h5container.plugin.video.videoprocessor.util;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class VideoProgressAve {

    public float audioProgress;
    public float encodeProgress;

    public int trimStart = 0;
    public int trimEnd = 0;
    /**
     * Null means no speed change; otherwise each timestamp is multiplied by this factor before the
     * span division.
     */
    public Float speedScale;

    public VideoProgressListener listener;

    public VideoProgressAve(VideoProgressListener listener) {
        this.listener = listener;
    }

    public void setAudioProgress(float audioProgress) {
        if (PatchDispatcher.dispatch(new Object[]{new Float(audioProgress)}, this, false, 13948, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(56046);
        // Audio progress is stored unclamped even when there is no listener; the listener receives
        // it averaged with the last encode progress.
        this.audioProgress = audioProgress;
        if (listener != null) {
            listener.onProgress((encodeProgress + audioProgress) / 2);
        }
        CompressLog.d("mAudioProgress:" + this.audioProgress);
        AppMethodBeat.o(56046);
    }

    public void updateEncodeProgress(long encodePTS) {
        if (PatchDispatcher.dispatch(new Object[]{new Long(encodePTS)}, this, false, 13948, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(56045);
        if (listener == null) {
            // Every exit after AppMethodBeat.i calls the matching o with the same id, as this
            // early return does; with no listener the encode progress is not recomputed at all.
            AppMethodBeat.o(56045);
            return;
        }

        if (speedScale != null) {
            encodePTS = (long) ((float) encodePTS * speedScale);
        }
        // The timestamp is divided by 1000, then by the trim span. Example: encodePTS 5,000,000,
        // trimStart 0, trimEnd 10,000 and no speed factor give 5000 / 10000 = 0.5; with audio at
        // 0.3 the listener gets 0.4.
        encodeProgress = (float) encodePTS / 1000 / (trimEnd - trimStart);
        if (encodeProgress < 0.0f) {
            encodeProgress = 0.0f;
        }
        if (encodeProgress > 1.0f) {
            encodeProgress = 1.0f;
        }
        listener.onProgress((encodeProgress + audioProgress) / 2);
        CompressLog.d("mEncodeProgress:" + encodeProgress);
        AppMethodBeat.o(56045);
    }

    public void setTrimEnd(int trimEnd) {
        this.trimEnd = trimEnd;
    }

    public void setSpeedScale(Float speedScale) {
        this.speedScale = speedScale;
    }

    public void setTrimStart(int trimStart) {
        this.trimStart = trimStart;
    }
}
