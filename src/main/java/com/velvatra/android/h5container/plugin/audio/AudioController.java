package com.velvatra.android.h5container.plugin.audio;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import java.io.File;

/**
 * Records a page's voice into an m4a file in the app's cache folder (MediaRecorder), with pause
 * and resume, and stops a playback of it.
 */
public class AudioController {

    private static final String TAG = "AudioController";

    private final Activity activity;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private String filePath;
    private boolean recording = false;
    private boolean paused = false;

    public AudioController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts a new recording into a new file; a recording already running goes on.
     */
    public void startRecord() {
        if (recording) {
            return;
        }
        File dir = new File(activity.getCacheDir(), "h5_audio");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        filePath = new File(dir, "record_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            recording = true;
            paused = false;
        } catch (Exception e) {
            Log.e(TAG, "start record failed", e);
            releaseRecorder();
        }
    }

    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            if (recording) {
                recorder.stop();
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "stop record failed", e);
        }
        releaseRecorder();
    }

    /**
     * Pauses a running recording, or resumes a paused one.
     */
    public void togglePause() {
        if (recorder == null || !recording || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        try {
            if (paused) {
                recorder.resume();
            } else {
                recorder.pause();
            }
            paused = !paused;
        } catch (RuntimeException e) {
            Log.e(TAG, "toggle pause failed", e);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stopPlaying() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * The file of the last recording; null before the first one.
     */
    public String getFilePath() {
        return filePath;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        recording = false;
        paused = false;
    }
}
