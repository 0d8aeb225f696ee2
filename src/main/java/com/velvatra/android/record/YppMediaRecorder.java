/*
 * Records audio alone, or camera video with audio, to the file named by RecordConfig using
 * Android's MediaRecorder. startRecording checks the output path. prepareAndStart then creates the
 * recorder if needed, resets it, configures it for audio or video depending on whether a camera
 * view was given, and starts it. The volatile recording flag is shared by every path: it is set
 * before configuring and cleared on a failed start, on stop and on release. stopRecording resets
 * the recorder for reuse, while releaseRecorder frees it and drops the reference, so a later start
 * builds a new one.
 */
package com.velvatra.android.record;

import android.media.CamcorderProfile;
import android.media.MediaCodecInfo;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.File;

public class YppMediaRecorder {

    public CameraViewImpl cameraView;
    public MediaRecorder recorder;
    public RecordConfig config;
    /**
     * Written by start, stop and release; volatile so that a change made on one thread is visible
     * on others.
     */
    public volatile boolean recording = false;

    public YppMediaRecorder(CameraViewImpl cameraImpl, RecordConfig config) {
        this.cameraView = cameraImpl;
        this.config = config;
    }

    public void startRecording() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 18905, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(20191);
        // Rejects null or empty paths and paths whose extension does not match the mode, for
        // example a camera-backed recorder writing clip.m4a.
        if (!isOutputFileValid()) {
            Log.e("YppMediaRecorder", "record file should endsWith .m4a for audio or mp4 for video");
            AppMethodBeat.o(20191);
            return;
        }
        prepareAndStart();
        AppMethodBeat.o(20191);
    }

    public void stopRecording() {
        MediaRecorder mediaRecorder;
        if (PatchDispatcher.dispatch(new Object[0], this, false, 18905, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(20197);
        // There is nothing to stop if start never succeeded or stop already ran.
        if (!recording) {
            AppMethodBeat.o(20197);
            return;
        }
        recording = false;
        if (!(recorder == null || (mediaRecorder = recorder) == null)) {
            try {
                mediaRecorder.stop();
                // Reset rather than release keeps the same MediaRecorder for the next
                // prepareAndStart.
                recorder.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
                deleteOutputFile();
            }
        }
        AppMethodBeat.o(20197);
    }

    public static void onRecorderError(MediaRecorder mediaRecorder, int what, int extra) {
        if (PatchDispatcher.dispatch(new Object[]{mediaRecorder, new Integer(what), new Integer(extra)}, null, true, 18905, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(20218);
        Log.e("YppMediaRecorder", "MediaRecorder onError, what: " + what);
        AppMethodBeat.o(20218);
    }

    public void releaseRecorder() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 18905, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(20205);
        try {
            MediaRecorder mediaRecorder = recorder;
            if (mediaRecorder != null) {
                try {
                    // Stop is attempted even when the recorder is idle; the exceptions that can
                    // cause are caught so that release still runs.
                    mediaRecorder.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    deleteOutputFile();
                }
                recorder.release();
                recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally so the flag is false even if release throws.
            recording = false;
            AppMethodBeat.o(20205);
        }
    }

    public void resetRecorder() {
        MediaRecorder mediaRecorder;
        if (PatchDispatcher.dispatch(new Object[0], this, false, 18905, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(20203);
        if (!(recorder == null || (mediaRecorder = recorder) == null)) {
            mediaRecorder.reset();
        }
        AppMethodBeat.o(20203);
    }

    public final boolean isOutputFileValid() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 18905, 7);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        AppMethodBeat.i(20206);
        String outputFile = config.getOutputFile();
        if (TextUtils.isEmpty(outputFile)) {
            AppMethodBeat.o(20206);
            return false;
        } else if (isAudioOnly()) {
            boolean endsWith = outputFile.endsWith(".m4a");
            AppMethodBeat.o(20206);
            return endsWith;
        } else {
            boolean endsWith = outputFile.endsWith(".mp4");
            AppMethodBeat.o(20206);
            return endsWith;
        }
    }

    public final void prepareAndStart() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 18905, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(20210);
        try {
            if (recorder == null) {
                recorder = new MediaRecorder();
            }
            // Refuses a second start while one is active; the recorder has already been created by
            // this point.
            if (recording) {
                AppMethodBeat.o(20210);
                return;
            }
            // Set before configuring so that concurrent callers are turned away; the catch below
            // puts it back to false on failure.
            recording = true;
            // Reset returns a stopped or previously used recorder to its initial state before the
            // setters below, which MediaRecorder requires in a fixed order.
            resetRecorder();
            if (isAudioOnly()) {
                configureAudio();
            } else {
                configureVideo();
            }
            // A zero or negative maxDuration leaves the duration limit unset.
            if (config.getMaxDuration() > 0) {
                recorder.setMaxDuration(config.getMaxDuration());
            }
            recorder.setOnErrorListener((mediaRecorder, what, extra) -> onRecorderError(mediaRecorder, what, extra));
            recorder.prepare();
            recorder.start();
            AppMethodBeat.o(20210);
        } catch (Throwable t) {
            Log.e("YppMediaRecorder", "MediaRecorder config failed, reason: " + t.getMessage());
            recording = false;
            AppMethodBeat.o(20210);
        }
    }

    // 没有相机时只录制音频
    public final boolean isAudioOnly() {
        return cameraView == null;
    }

    public final void configureAudio() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 18905, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(20212);
        // Takes the channel count, sampling rate and bit rate from the config; the output format
        // is set before the encoder, as MediaRecorder requires.
        recorder.setAudioSource(1);
        recorder.setAudioChannels(config.getAudioChannels());
        recorder.setAudioSamplingRate(config.getAudioSampleRate());
        recorder.setAudioEncodingBitRate(config.getAudioBitRate());
        recorder.setOutputFile(config.getOutputFile());
        recorder.setOutputFormat(2);
        recorder.setAudioEncoder(4);
        AppMethodBeat.o(20212);
    }

    public final void configureVideo() {
        CamcorderProfile camcorderProfile;
        if (PatchDispatcher.dispatch(new Object[0], this, false, 18905, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(20214);
        // The camera must be unlocked before MediaRecorder can take it; if unlocking fails, the
        // method returns without configuring the recorder.
        if (!cameraView.unlockCamera()) {
            Log.e("YppMediaRecorder", "unlock camera failed");
            AppMethodBeat.o(20214);
            return;
        }
        recorder.setCamera(cameraView.getCamera());
        recorder.setVideoSource(1);
        recorder.setAudioSource(1);
        // Uses one profile id if the device has it and another otherwise, then overrides the
        // codecs, bit rates, sampling and frame size from the config.
        if (CamcorderProfile.hasProfile(5)) {
            camcorderProfile = CamcorderProfile.get(5);
        } else {
            camcorderProfile = CamcorderProfile.get(1);
        }
        if (camcorderProfile == null) {
            AppMethodBeat.o(20214);
            return;
        }
        camcorderProfile.audioCodec = 4;
        camcorderProfile.audioBitRate = config.getAudioBitRate();
        camcorderProfile.audioSampleRate = config.getAudioSampleRate();
        camcorderProfile.audioChannels = config.getAudioChannels();
        camcorderProfile.videoCodec = 2;
        camcorderProfile.videoFrameWidth = config.getVideoSize().getWidth();
        camcorderProfile.videoFrameHeight = config.getVideoSize().getHeight();
        camcorderProfile.videoBitRate = config.getVideoBitRate();
        recorder.setProfile(camcorderProfile);
        // The encoding profile-level setter exists only from API 26, so older devices keep the
        // profile's defaults.
        if (Build.VERSION.SDK_INT >= 26) {
            recorder.setVideoEncodingProfileLevel(MediaCodecInfo.CodecProfileLevel.AVCProfileHigh,
                    MediaCodecInfo.CodecProfileLevel.AVCLevel41);
        }
        recorder.setOutputFile(config.getOutputFile());
        // The orientation hint from the camera view lets players rotate the file to match how it
        // was shot.
        recorder.setOrientationHint(cameraView.getOrientation());
        recorder.setPreviewDisplay(cameraView.getPreviewHolder());
        AppMethodBeat.o(20214);
    }

    public final boolean deleteOutputFile() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 18905, 11);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        AppMethodBeat.i(20217);
        File file = new File(config.getOutputFile());
        // Returns false when there is no file to delete; otherwise it returns the result of
        // File.delete.
        if (!file.exists()) {
            AppMethodBeat.o(20217);
            return false;
        }
        boolean delete = file.delete();
        AppMethodBeat.o(20217);
        return delete;
    }
}
