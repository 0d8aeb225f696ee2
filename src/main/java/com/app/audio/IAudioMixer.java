package com.app.audio;

/**
 * The voice mixer used by the voice link: 16-bit PCM, mixed as described in PcmMixer.
 */
public class IAudioMixer {
    private static final PcmMixer mixer = new PcmMixer();

    /**
     * The format is fixed at 16-bit PCM, so the values only describe the caller's buffers.
     */
    public static void init(int inChannels, int outChannels, int bytesPerSample, int sampleRate, int samples, int channels) {
        mixer.reset();
    }

    public static void unInit() {
        mixer.reset();
    }

    /** No effect is applied here; see PcmMixer. */
    public static void enableAudioEffect(boolean enable) {
    }

    /** No voice change is applied here; see PcmMixer. */
    public static void enableSoundTouch(boolean enable) {
    }

    /** No voice change is applied here; see PcmMixer. */
    public static void setSoundTouchDouble(double type) {
    }

    public static void process2(byte[] voice, byte[] music, byte[] passThrough, byte[] mixed, byte[] effected) {
        mixer.process(voice, music, passThrough, mixed, effected);
    }
}
