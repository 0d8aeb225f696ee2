package com.velvatra.android.luxalbum.model;

/**
 * A video's rotation in degrees and duration in milliseconds, 0 when unknown.
 */
public class VideoMetadata {
    public int rotationAngle;
    public long duration;
}
