/*
 * Captures PCM from an AudioRecord through two RxJava pieces that reach the outer recorder via its
 * static accessors. PollingReader, a Consumer<Long> called once per tick, appends each 1280-byte
 * read to buffers. PcmFileWriter, a Flowable source, loops 1280-byte reads into the cache PCM file
 * while audioRecord is non-null and recording is true. PollingReader calls disposeSubscriptions
 * once audioRecord is null, which ends both subscriptions.
 */
package com.app.audio;

import android.media.AudioRecord;

import com.dianping.logan.Logan;
import com.velvatra.util.base.FileDirUtil;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class AudioRecorder {
    public static final String PCM_PATH;
    public AudioRecord audioRecord;
    /**
     * Filled by PollingReader with a freshly allocated array per read, so stored entries never
     * share storage.
     */
    public List<byte[]> buffers;
    public Disposable readDisposable;
    /**
     * Declared volatile because the write loop in PcmFileWriter polls it on another thread to
     * know when to stop.
     */
    public volatile boolean recording;
    public Disposable writeDisposable;

    static {
        String s = File.separator;
        PCM_PATH = FileDirUtil.getCachePath("audio") + s + "record.pcm";
    }

    /**
     * Each subscription is disposed only if present and still active, then its field is cleared,
     * so a second call does nothing.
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
     * Static accessors that let the nested classes reach one recorder's fields.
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

    /**
     * Each tick reads into a new 1280-byte array and stores the whole array whenever read returns
     * zero or more. Once audioRecord is null, it disposes both subscriptions, which ends the
     * polling.
     */
    static class PollingReader implements Consumer<Long> {
        public AudioRecorder recorder;

        @Override
        public void accept(final Long tick) throws Exception {
            if (AudioRecorder.getAudioRecord(recorder) != null) {
                final byte[] buffer = new byte[1280];
                if (AudioRecorder.getAudioRecord(recorder).read(buffer, 0, 1280) >= 0) {
                    AudioRecorder.getBuffers(recorder).add(buffer);
                }
            } else {
                AudioRecorder.disposeSubscriptionsOf(recorder);
            }
        }
    }

    static class ErrorLogger implements Consumer<Throwable> {
        @Override
        public void accept(final Throwable t) throws Exception {
            t.printStackTrace();
        }
    }

    /**
     * The subscribe call blocks in its loop until audioRecord becomes null or recording turns
     * false, so it ties up its thread for the whole capture. No item is emitted.
     */
    static class PcmFileWriter implements FlowableOnSubscribe<Object> {
        public AudioRecorder recorder;

        @Override
        public void subscribe(final FlowableEmitter<Object> flowableEmitter) throws Exception {
            final byte[] buffer = new byte[1280];
            FileOutputStream fileOutputStream = null;
            boolean opened = true;
            try {
                final File file = new File(AudioRecorder.getPcmPath());
                if (file.exists()) {
                    file.delete();
                }
                fileOutputStream = new FileOutputStream(file);
            } catch (IllegalStateException | FileNotFoundException ex) {
                // When the file cannot be opened, the loop is skipped, so nothing is read from the
                // recorder and only a warning is logged.
                opened = false;
            }

            if (opened) {
                while (AudioRecorder.getAudioRecord(recorder) != null && AudioRecorder.isRecording(recorder)) {
                    // Negative results are error codes (-3 is AudioRecord.ERROR_INVALID_OPERATION) and
                    // write nothing; otherwise only the bytes actually read are written.
                    int read = AudioRecorder.getAudioRecord(recorder).read(buffer, 0, 1280);
                    if (read > 0 && fileOutputStream != null) {
                        try {
                            // A write error is logged and the loop keeps reading, so one failed
                            // write leaves a gap in the file rather than ending the capture.
                            fileOutputStream.write(buffer, 0, read);
                        } catch (IOException ex) {
                            Logan.w("AudioRecorderreadRecordBuffer---file write exception = " + ex.getMessage(), 3);
                        }
                    }
                }
            } else {
                Logan.w("AudioRecorderreadRecordBuffer---create file failed", 3);
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
