/*
 * Feeds microphone PCM to a native speech-recognition engine through the INativeNuiCallback
 * callbacks and turns each finished recognition into a WAV file and a text result for listeners.
 * Engine state changes start, stop or release audioRecord. onNuiNeedAudioData reads audio and
 * keeps a copy in pcmChunks, and an ASR result event saves those chunks as PCM, converts them to
 * WAV and notifies listeners. With sceneMode set, reads and events go to sceneManager instead. No
 * method here assigns audioRecord a recorder, so the public field must be set before audio can
 * flow.
 */
package com.app.audio;

import android.media.AudioRecord;
import android.slkmedia.mediaeditengine.MicrophoneAudioRecorder;
import android.util.Log;

import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeNuiCallback;
import com.alibaba.idst.nui.KwsResult;
import com.dianping.logan.Logan;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.FileDirUtil;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class AudioRecordManager implements INativeNuiCallback, SceneAudioManager.ISceneManager {
    /**
     * Fixed files in the audio cache directory: the raw PCM dump, the final WAV, and an
     * intermediate WAV that only the denoised conversion path writes.
     */
    public static final String RECORD_PCM_PATH;
    public static final String RECORD_WAV_PATH;
    public static final String TEMP_WAV_PATH;
    public static volatile AudioRecordManager instance;
    /**
     * Per-instance switch, true by default, that passes each read through AudioTFNoiseSuppression.
     * It is separate from the static noiseSuppressionEnabled, which gates only the WAV noise pass.
     */
    public boolean noiseSuppressionOn;
    public AudioRecord audioRecord;
    public File pcmFile;
    public DataOutputStream pcmStream;
    public boolean paused;
    public volatile boolean stopped;
    /**
     * If this is true when an ASR result arrives, that result is discarded: listeners get empty
     * text and zero duration, and no file is written.
     */
    public boolean recognizing;
    public HashSet<IAudioRecognizeListener> listeners;
    /**
     * PCM read since the last save, one array per positive read, written in order by savePcmFile.
     */
    public List<byte[]> pcmChunks;
    public byte[] readBuffer;
    public float rms;
    public boolean started;
    public SceneAudioManager sceneManager;
    /**
     * When true, reads and recognition events go to sceneManager, and an engine close or pause
     * leaves audioRecord untouched.
     */
    public boolean sceneMode;
    public static boolean noiseSuppressionEnabled;

    static {
        String s = File.separator;
        RECORD_PCM_PATH = FileDirUtil.getCachePath("audio") + s + "record.pcm";
        TEMP_WAV_PATH = FileDirUtil.getCachePath("audio") + s + "temp_record.wav";
        RECORD_WAV_PATH = FileDirUtil.getCachePath("audio") + s + "record.wav";
        instance = null;
        noiseSuppressionEnabled = false;
    }

    public AudioRecordManager() {
        super();
        this.paused = false;
        this.stopped = false;
        this.recognizing = false;
        this.listeners = new HashSet<IAudioRecognizeListener>();
        this.pcmChunks = new ArrayList<byte[]>();
        this.readBuffer = new byte[640];
        this.started = false;
        this.sceneMode = false;
        this.noiseSuppressionOn = true;
        this.sceneManager = new SceneAudioManager();
        this.rms = 0.0f;
    }

    /**
     * Takes the denoised route only when both the argument and the static switch are true: PCM
     * goes to the temporary WAV, which is then denoised into wavPath. If that route is skipped or
     * any step returns false, PCMToWAV writes wavPath directly with the fixed arguments 1 and
     * 16000, and its result is returned. For example, noiseSuppression true with
     * noiseSuppressionEnabled false runs only the direct conversion.
     */
    public static boolean convertToWav(String pcmPath, String wavPath, String tempWavPath, boolean noiseSuppression) {
        if (noiseSuppression && noiseSuppressionEnabled && MicrophoneAudioRecorder.PCMToWAV(pcmPath, 1L, 16000L, tempWavPath) && MicrophoneAudioRecorder.NoiseSuppressionWav(tempWavPath, wavPath)) {
            return true;
        }
        return MicrophoneAudioRecorder.PCMToWAV(pcmPath, 1L, 16000L, wavPath);
    }

    public AudioRecord getAudioRecord() {
        return this.audioRecord;
    }

    /**
     * Messages are still built on every call but reach logcat only in a test environment.
     */
    public final void logDebug(String msg) {
        if (EnvironmentService.getInstance().isTestEnvironment()) {
            Log.d("AudioManager", msg);
        }
    }

    /**
     * Rewrites the PCM file from pcmChunks. Returns false when the file cannot be created, in
     * which case the chunks are kept, or when writing fails. Once writing is attempted the chunks
     * are cleared either way.
     */
    public final boolean savePcmFile() {
        // The old file is removed first and FileOutputStream opens without append, so the file
        // holds only the chunks from this save.
        if ((this.pcmFile = new File(RECORD_PCM_PATH)).exists()) {
            this.pcmFile.delete();
        }
        try {
            this.pcmFile.createNewFile();
        } catch (Exception ex) {
            Logan.w("AudioManager savePCMFile createNewFile = " + this.pcmFile.toString() + ", exception = " + ex.getMessage(), 3);
            return false;
        }
        try {
            this.pcmStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(this.pcmFile)));
            for (final byte[] buffer : this.pcmChunks) {
                this.pcmStream.write(buffer);
            }
            this.pcmStream.close();
        } catch (Throwable ex) {
            // the file may be incomplete, so report failure
            Logan.w("AudioManager savePCMFile write = " + this.pcmFile.toString() + ", exception = " + ex.getMessage(), 3);
            return false;
        } finally {
            if (this.pcmStream != null) {
                try {
                    this.pcmStream.close();
                } catch (IOException ex) {
                }
            }
            this.pcmStream = null;
            this.pcmChunks.clear();
        }
        return true;
    }

    @Override
    public void onNuiAudioRMSChanged(final float rms) {
        this.logDebug("onNuiAudioRMSChanged timestamp ---> " + System.currentTimeMillis());
        this.rms = rms;
    }

    /**
     * Open starts capture, close releases the recorder and clears the field, and pause stops
     * capture; in scene mode only open can act. After a close, onNuiNeedAudioData returns -1 until
     * another recorder is assigned.
     */
    @Override
    public void onNuiAudioStateChanged(final Constants.AudioState audioState) {
        this.logDebug("onNuiAudioStateChanged audioState = " + audioState + " timestamp ---> " + System.currentTimeMillis());
        // getState 1 is STATE_INITIALIZED and recording state 3 is RECORDSTATE_RECORDING.
        // Recording starts only if it is not already running. In scene mode it also requires a
        // current option with inputType 0 (input from the recorder).
        if (audioState == Constants.AudioState.STATE_OPEN) {
            if (this.audioRecord != null && this.audioRecord.getState() == 1 && this.audioRecord.getRecordingState() != 3 && (!this.sceneMode || this.sceneManager.getCurrentOption() != null && this.sceneManager.getCurrentOption().inputType == 0)) {
                this.audioRecord.startRecording();
            }
        } else if (audioState == Constants.AudioState.STATE_CLOSE) {
            if (!this.sceneMode && this.audioRecord != null) {
                this.audioRecord.release();
                this.audioRecord = null;
            }
        } else if (audioState == Constants.AudioState.STATE_PAUSE && !this.sceneMode && this.audioRecord != null) {
            try {
                // stop throws IllegalStateException on an uninitialized recorder; it is swallowed
                // so such a pause has no effect.
                this.audioRecord.stop();
            } catch (IllegalStateException ex) {
            }
        }
    }

    /**
     * In scene mode every event is forwarded and nothing else runs. Otherwise only
     * EVENT_ASR_RESULT does work, ending in onResult or onFail for each listener and a reset of
     * recognizing.
     */
    @Override
    public void onNuiEventCallback(final Constants.NuiEvent nuiEvent, final int code, final int extraCode, final KwsResult kwsResult, final AsrResult asrResult) {
        this.logDebug("onNuiEventCallback nuiEvent = " + nuiEvent + " timestamp ---> " + System.currentTimeMillis());
        Logan.w("AudioManageronNuiEventCallback nuiEvent = " + nuiEvent, 3);
        if (this.sceneMode) {
            this.sceneManager.onNuiEvent(nuiEvent, code, extraCode, kwsResult, asrResult);
            return;
        }

        if (nuiEvent == Constants.NuiEvent.EVENT_ASR_RESULT) {
            if (!this.recognizing) {
                // A failed save and a failed WAV conversion both end in onFail; the JSON is parsed
                // only once the WAV exists.
                if (this.savePcmFile()) {
                    if (convertToWav(RECORD_PCM_PATH, RECORD_WAV_PATH, TEMP_WAV_PATH, true)) {
                        try {
                            // Expects JSON whose payload holds an int duration and a string
                            // result, e.g. {"payload":{"duration":1200,"result":"hi"}} gives
                            // onResult("hi", 1200). Bad JSON, a missing key or a null asrResult
                            // falls to the catch and gives onResult("", 0).
                            final JSONObject jsonObject = new JSONObject(asrResult.asrResult).getJSONObject("payload");
                            final int duration = jsonObject.getInt("duration");
                            final String text = jsonObject.getString("result");
                            for (final IAudioRecognizeListener listener : this.listeners) {
                                listener.onResult(text, duration);
                            }
                        } catch (Exception ex) {
                            for (final IAudioRecognizeListener listener : this.listeners) {
                                listener.onResult("", 0);
                            }
                        }
                    } else {
                        for (final IAudioRecognizeListener listener : this.listeners) {
                            listener.onFail();
                        }
                    }
                } else {
                    for (final IAudioRecognizeListener listener : this.listeners) {
                        listener.onFail();
                    }
                }
            } else {
                for (final IAudioRecognizeListener listener : this.listeners) {
                    listener.onResult("", 0);
                }
            }
            this.recognizing = false;
        } else {
            final Constants.NuiEvent vadStartEvent = Constants.NuiEvent.EVENT_VAD_START;
        }
    }

    /**
     * Returns the byte count from read, or -1 when audioRecord is missing or not initialized. That
     * check comes before scene mode, so scene reads also need a recorder.
     */
    @Override
    public int onNuiNeedAudioData(byte[] buffer, int len) {
        this.logDebug("onNuiNeedAudioData timestamp ---> " + System.currentTimeMillis());
        if (this.audioRecord != null && this.audioRecord.getState() == 1) {
            if (this.sceneMode) {
                return this.sceneManager.readAudioData(buffer, len);
            }
            final int read = this.audioRecord.read(buffer, 0, len);
            if (this.noiseSuppressionOn) {
                buffer = AudioTFNoiseSuppression.getInstance().denoise(buffer);
            }
            if (read > 0) {
                // Error codes and zero are not stored. A short read is trimmed, e.g. 400 bytes
                // into a 640-byte buffer stores a 400-byte copy, while a full read stores the
                // possibly denoised array itself.
                this.pcmChunks.add(read < buffer.length ? Arrays.copyOf(buffer, read) : buffer);
            }
            return read;
        }
        return -1;
    }

    @Override
    public void onNuiVprEventCallback(final Constants.NuiVprEvent nuiVprEvent) {
        this.logDebug("onNuiVprEventCallback timestamp ---> " + System.currentTimeMillis());
    }

    /**
     * Outside scene mode each listener gets one call per ASR result: onResult with parsed text,
     * onResult("", 0) when discarded or unparsable, or onFail when saving or converting fails.
     */
    public interface IAudioRecognizeListener {
        void onFail();

        void onResult(String text, int duration);
    }
}
