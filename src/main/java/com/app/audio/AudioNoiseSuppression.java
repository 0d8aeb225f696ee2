/*
 * Loads audio-mix-lib when the class initializes and declares private handle-based native calls:
 * init returns the handle that the other three take.
 */
package com.app.audio;

import java.nio.ByteBuffer;

public class AudioNoiseSuppression {
    static {
        System.loadLibrary("audio-mix-lib");
    }

    private static native void enableNoiseSuppression(long handle, boolean enable);
    private static native long init(int samples, int channels, int bit);
    private static native void unInit(long handle);
    private static native void noiseSuppression(long handle, ByteBuffer buffer);
}
