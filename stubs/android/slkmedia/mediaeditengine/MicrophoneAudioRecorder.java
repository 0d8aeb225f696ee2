// Stand-in for the SLK media edit engine's MicrophoneAudioRecorder: keeps recorder state; there is no microphone here, so recording does not start and nothing recorded can be played; PCM to WAV conversion is done for real, and noise suppression copies the file unchanged.
package android.slkmedia.mediaeditengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MicrophoneAudioRecorder {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MicrophoneAudioRecorderOptions options;
    private MediaConvertToWAVListener convertListener;
    private boolean recording;
    private long recordTimeMs;

    public MicrophoneAudioRecorder(Context context) {
    }

    public boolean initialize(MicrophoneAudioRecorderOptions options) {
        this.options = options;
        return options != null;
    }

    public void setMediaConvertToWAVListener(MediaConvertToWAVListener listener) {
        convertListener = listener;
    }

    /** Returns false: there is no microphone to record from. */
    public boolean startRecord() {
        recording = false;
        return false;
    }

    public void stopRecord() {
        recording = false;
    }

    public boolean isRecording() {
        return recording;
    }

    public long getRecordTimeMs() {
        return recordTimeMs;
    }

    /** Drops the recording after the given time. */
    public void backDelete(long keepMs) {
        recordTimeMs = Math.min(recordTimeMs, Math.max(0, keepMs));
    }

    /** Nothing was recorded, so no WAV is written. */
    public void convertToWav(String wavPath) {
        final boolean written = false;
        mainHandler.post(() -> {
            if (convertListener != null) {
                convertListener.conVertToWavSuccess(written);
            }
        });
    }

    /** Returns false: nothing was recorded to play. */
    public boolean openAudioPlayer() {
        return false;
    }

    public void startAudioPlay() {
    }

    public void pauseAudioPlay() {
    }

    public void closeAudioPlayer() {
    }

    public long getPlayTimeMs() {
        return 0;
    }

    public long getPlayDurationMs() {
        return 0;
    }

    public void terminate() {
        recording = false;
        convertListener = null;
    }

    /** Writes 16-bit PCM as a WAV file with the given channel count and sample rate. */
    public static boolean PCMToWAV(String pcmPath, long channels, long sampleRate, String wavPath) {
        File pcm = new File(pcmPath);
        if (!pcm.canRead() || channels <= 0 || sampleRate <= 0) {
            return false;
        }
        long dataLength = pcm.length();
        long byteRate = sampleRate * channels * 2;
        byte[] header = new byte[44];
        putAscii(header, 0, "RIFF");
        putLe32(header, 4, 36 + dataLength);
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        putLe32(header, 16, 16);
        putLe16(header, 20, 1);
        putLe16(header, 22, (int) channels);
        putLe32(header, 24, sampleRate);
        putLe32(header, 28, byteRate);
        putLe16(header, 32, (int) (channels * 2));
        putLe16(header, 34, 16);
        putAscii(header, 36, "data");
        putLe32(header, 40, dataLength);
        try (InputStream in = new FileInputStream(pcm); OutputStream out = new FileOutputStream(wavPath)) {
            out.write(header);
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** There is no noise suppressor here: the WAV is copied as it is. */
    public static boolean NoiseSuppressionWav(String inWavPath, String outWavPath) {
        try (InputStream in = new FileInputStream(inWavPath); OutputStream out = new FileOutputStream(outWavPath)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
    }

    private static void putAscii(byte[] b, int at, String s) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putLe16(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }

    private static void putLe32(byte[] b, int at, long v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }
}
