package com.velvatra.android.record;

import android.util.Size;

/**
 * What YppMediaRecorder records: the output file, the longest duration (0 for no limit) and the
 * audio and video settings.
 */
public class RecordConfig {

    private final String outputFile;
    private int maxDuration = 0;
    private int audioChannels = 1;
    private int audioSampleRate = 44100;
    private int audioBitRate = 64000;
    private Size videoSize = new Size(1280, 720);
    private int videoBitRate = 2 * 1024 * 1024;

    public RecordConfig(String outputFile) {
        this.outputFile = outputFile;
    }

    /**
     * The default settings, writing to outputFile.
     */
    public static RecordConfig create(String outputFile) {
        return new RecordConfig(outputFile);
    }

    public String getOutputFile() {
        return outputFile;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getAudioBitRate() {
        return audioBitRate;
    }

    public Size getVideoSize() {
        return videoSize;
    }

    public int getVideoBitRate() {
        return videoBitRate;
    }
}
