package com.app.audio;

import com.dianping.logan.Logan;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Streams recorder output straight to PCM_PATH until recording is cleared or the recorder becomes
 * null.
 */
class AudioRecorder$3 implements FlowableOnSubscribe<Object> {
    public AudioRecorder recorder;

    @Override
    public void subscribe(final FlowableEmitter<Object> flowableEmitter) throws Exception {
        final byte[] buffer = new byte[1280];
        FileOutputStream fileOutputStream = null;
        boolean opened = true;
        try {
            final File file = new File(AudioRecorder.getPcmPath());
            // The old file is deleted first so a new recording never appends to the previous one.
            if (file.exists()) {
                file.delete();
            }
            fileOutputStream = new FileOutputStream(file);
        } catch (IllegalStateException | FileNotFoundException ex) {
            opened = false;
        }

        if (opened) {
            while (AudioRecorder.getAudioRecord(recorder) != null && AudioRecorder.isRecording(recorder)) {
                // Negative results are error codes (-3 is AudioRecord.ERROR_INVALID_OPERATION) and
                // write nothing; otherwise only the bytes actually read are written.
                int read = AudioRecorder.getAudioRecord(recorder).read(buffer, 0, 1280);
                if (read > 0 && fileOutputStream != null) {
                    try {
                        fileOutputStream.write(buffer, 0, read);
                    } catch (IOException ex) {
                        Logan.w("AudioRecorderreadRecordBuffer---file write exception = " + ex.getMessage(), 3);
                    }
                }
            }
        } else {
            Logan.w("AudioRecorderreadRecordBuffer---create file failed", 3);
        }
        // The stream is closed on every exit path, including when opening failed.
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}
