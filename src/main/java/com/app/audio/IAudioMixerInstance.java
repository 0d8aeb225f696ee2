package com.app.audio;

/**
 * The background music mixer of the push stream: 16-bit PCM, mixed as described in PcmMixer.
 */
public class IAudioMixerInstance {
    private static final PcmMixer mixer = new PcmMixer();

    public static void init(int inChannels, int outChannels, int bytesPerSample, int sampleRate, int samples, int channels) {
        mixer.reset();
    }

    public static void init1(int channels, int bytesPerSample, int sampleRate, int samples, int bgmChannels) {
        mixer.reset();
    }

    public static void unInit() {
        mixer.reset();
    }

    public static void setBgmVolume(int volume) {
        mixer.setBgmVolume(volume);
    }

    /** No effect is applied here; see PcmMixer. */
    public static void enableAudioEffect(boolean enable) {
    }

    /** No voice change is applied here; see PcmMixer. */
    public static void enableSoundTouch(boolean enable) {
    }

    /**
     * out gets voice + music at the background music volume.
     */
    public static void process1(byte[] voice, byte[] music, byte[] out) {
        mixer.mix(voice, music, out);
    }

    public static void process2(byte[] voice, byte[] music, byte[] passThrough, byte[] mixed, byte[] effected) {
        mixer.process(voice, music, passThrough, mixed, effected);
    }
}
