/*
 * Wraps a handle-based native processor from audio-resample-lib, which is loaded when the class
 * initializes. init stores the handle from native_init, process runs a buffer through it, and
 * release frees it. A zero handle means not initialized, so process returns null and release does
 * nothing. release resets the handle to zero, so a second call is a no-op, and init must come
 * before process.
 */
package com.app.audio;

public class IAudioResample {
    static {
        System.loadLibrary("audio-resample-lib");
    }

    public long handle;

    private static native void nativeResampleInit(int inSampleRate, int outSampleRate, int channel, int bit);

    private static native byte[] nativeResample(byte[] buffer);

    private static native void nativeResampleUnInit();

    private static native long native_init(int samples, int channels, int bit);

    private static native void native_unInit(long handle);

    private static native byte[] native_process(long handle, byte[] buffer);

    public IAudioResample() {
        super();
        this.handle = 0L;
    }

    public static IAudioResample create() {
        IAudioResample audioResample = new IAudioResample();
        return audioResample;
    }

    public void init(final int samples, final int channels, final int bit) {
        this.handle = native_init(samples, channels, bit);
    }

    public byte[] process(final byte[] buffer) {
        if (this.handle != 0L) {
            return native_process(this.handle, buffer);
        }
        return null;
    }

    public void release() {
        if (this.handle != 0L) {
            native_unInit(this.handle);
            this.handle = 0L;
        }
    }
}
