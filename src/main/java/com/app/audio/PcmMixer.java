package com.app.audio;

/**
 * Mixes 16-bit little-endian PCM in Java for IAudioMixer and IAudioMixerInstance: the second input
 * is scaled by the background music volume, added to the first and clipped to the 16-bit range.
 * The native effect and voice-change (SoundTouch) processing is not available here, so the voice
 * passes through unchanged whatever those switches say.
 */
final class PcmMixer {
    private int bgmVolume = 100;

    /**
     * Back to the starting state: music at its decoded level.
     */
    synchronized void reset() {
        bgmVolume = 100;
    }

    /**
     * A percentage: 100 keeps the music as decoded, 50 halves it, 200 doubles it.
     */
    synchronized void setBgmVolume(int volume) {
        bgmVolume = Math.max(0, volume);
    }

    /**
     * Fills out with voice + music * volume, sample by sample. Samples past the end of either
     * input count as silence.
     */
    void mix(byte[] voice, byte[] music, byte[] out) {
        if (out == null) {
            return;
        }
        int volume;
        synchronized (this) {
            volume = bgmVolume;
        }
        for (int i = 0; i + 1 < out.length; i += 2) {
            int mixed = sample(voice, i) + sample(music, i) * volume / 100;
            if (mixed > Short.MAX_VALUE) {
                mixed = Short.MAX_VALUE;
            } else if (mixed < Short.MIN_VALUE) {
                mixed = Short.MIN_VALUE;
            }
            out[i] = (byte) mixed;
            out[i + 1] = (byte) (mixed >> 8);
        }
    }

    /**
     * passThrough gets the voice as given; mixed and effected both get the mix of the two inputs.
     */
    void process(byte[] voice, byte[] music, byte[] passThrough, byte[] mixed, byte[] effected) {
        if (passThrough != null && voice != null) {
            System.arraycopy(voice, 0, passThrough, 0, Math.min(voice.length, passThrough.length));
        }
        mix(voice, music, mixed);
        mix(voice, music, effected);
    }

    private static int sample(byte[] pcm, int offset) {
        if (pcm == null || offset + 1 >= pcm.length) {
            return 0;
        }
        return (short) ((pcm[offset] & 0xFF) | (pcm[offset + 1] << 8));
    }
}
