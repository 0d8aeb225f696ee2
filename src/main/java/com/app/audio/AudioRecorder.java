package com.app.audio;

import android.media.AudioRecord;

import com.velvatra.util.base.FileDirUtil;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

public class AudioRecorder {
    public static final String PCM_PATH;
    public AudioRecord audioRecord;
    public List<byte[]> buffers;
    public Disposable readDisposable;
    /**
     * Declared volatile because the write loop in AudioRecorder$3 polls it on another thread to
     * know when to stop.
     */
    public volatile boolean recording;
    public Disposable writeDisposable;

    static {
        String s = File.separator;
        PCM_PATH = FileDirUtil.getCachePath("audio") + s + "record.pcm";
    }

    /**
     * References are cleared only when the subscription was still active; an already disposed one
     * stays referenced.
     */
    public final void disposeSubscriptions() {
        if (this.readDisposable != null && !this.readDisposable.isDisposed()) {
            this.readDisposable.dispose();
            this.readDisposable = null;
        }
        if (this.writeDisposable != null && !this.writeDisposable.isDisposed()) {
            this.writeDisposable.dispose();
            this.writeDisposable = null;
        }
    }

    /**
     * Static accessors let the nested Consumer and FlowableOnSubscribe classes reach private
     * state.
     */
    public static AudioRecord getAudioRecord(AudioRecorder recorder) {
        return recorder.audioRecord;
    }

    public static List getBuffers(AudioRecorder recorder) {
        return recorder.buffers;
    }

    public static String getPcmPath() {
        return PCM_PATH;
    }

    public static void disposeSubscriptionsOf(AudioRecorder recorder) {
        recorder.disposeSubscriptions();
    }

    public static boolean isRecording(AudioRecorder recorder) {
        return recorder.recording;
    }

    public class Params {

    }
}
