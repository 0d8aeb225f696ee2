package com.velvatra.android.luxalbum.paint;

/**
 * What a finger draws on the photo: nothing (the photo can be tapped), coloured lines, or mosaic.
 */
public enum PaintMode {
    NONE,
    DOODLE,
    MOSAIC
}
