/*
 * Lazily creates one shared instance with double-checked locking on a volatile field. denoise
 * returns its argument unchanged, so callers get back the same array.
 */
package com.app.audio;

public class AudioTFNoiseSuppression {
    public static volatile AudioTFNoiseSuppression instance;

    public static AudioTFNoiseSuppression getInstance() {
        if (instance == null) {
            synchronized (AudioTFNoiseSuppression.class) {
                if (instance == null) {
                    instance = new AudioTFNoiseSuppression();
                }
            }
        }
        return instance;
    }

    public byte[] denoise(byte[] buffer) {
        return buffer;
    }
}
