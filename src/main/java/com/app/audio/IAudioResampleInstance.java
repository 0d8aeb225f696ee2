/*
 * Keeps one conversion setup from init and applies it to each buffer passed to resample. Each
 * output frame is taken from a fractional input position and interpolated, per channel, from the
 * two nearest input frames. stop and release reset the setup to zeros.
 */
package com.app.audio;

/**
 * Converts 16-bit little-endian PCM between sample rates (linear interpolation) and between mono
 * and stereo.
 */
public class IAudioResampleInstance {
    /**
     * Zero means unset: release writes zeros here, and resample refuses to run while any of these
     * four fields is not positive.
     */
    private int inChannels;
    private int inSampleRate;
    private int outChannels;
    private int outSampleRate;

    public void init(int inChannels, int inSampleRate, int outChannels, int outSampleRate) {
        this.inChannels = inChannels;
        this.inSampleRate = inSampleRate;
        this.outChannels = outChannels;
        this.outSampleRate = outSampleRate;
    }

    /**
     * Returns null before init and after stop or release. For example, 441 stereo frames at 44100
     * Hz become 480 frames at 48000 Hz.
     */
    public byte[] resample(byte[] input) {
        if (input == null || inChannels <= 0 || outChannels <= 0 || inSampleRate <= 0 || outSampleRate <= 0) {
            return null;
        }
        // Bytes left over after the last whole frame are ignored; input shorter than one frame
        // yields an empty array, not null.
        int inFrames = input.length / (2 * inChannels);
        if (inFrames == 0) {
            return new byte[0];
        }
        // The long product avoids int overflow, and the result truncates: 100 frames at 48000 Hz
        // converted to 44100 Hz give 91 frames.
        int outFrames = (int) ((long) inFrames * outSampleRate / inSampleRate);
        byte[] output = new byte[outFrames * 2 * outChannels];
        double step = (double) inSampleRate / outSampleRate;
        for (int frame = 0; frame < outFrames; frame++) {
            double position = frame * step;
            int index = (int) position;
            double fraction = position - index;
            // Clamped so the final output frames reuse the last input frame instead of reading
            // past the buffer.
            int next = Math.min(index + 1, inFrames - 1);
            for (int channel = 0; channel < outChannels; channel++) {
                // Mono to stereo copies channel 0 into both output channels.
                int source = Math.min(channel, inChannels - 1);
                int value;
                if (inChannels > 1 && outChannels == 1) {
                    // Down-mix: the average of the first two channels.
                    value = (interpolate(input, index, next, fraction, 0)
                            + interpolate(input, index, next, fraction, 1)) / 2;
                } else {
                    value = interpolate(input, index, next, fraction, source);
                }
                int offset = (frame * outChannels + channel) * 2;
                output[offset] = (byte) value;
                output[offset + 1] = (byte) (value >> 8);
            }
        }
        return output;
    }

    public void stop() {
        release();
    }

    public void release() {
        inChannels = 0;
        inSampleRate = 0;
        outChannels = 0;
        outSampleRate = 0;
    }

    private int interpolate(byte[] pcm, int index, int next, double fraction, int channel) {
        int a = sample(pcm, (index * inChannels + channel) * 2);
        int b = sample(pcm, (next * inChannels + channel) * 2);
        // Linear blend between the two frames: a = 100, b = 200 and fraction 0.25 give 125.
        return (int) Math.round(a + (b - a) * fraction);
    }

    private static int sample(byte[] pcm, int offset) {
        // The short cast sign-extends the two little-endian bytes, so the high byte carries the
        // sign.
        return (short) ((pcm[offset] & 0xFF) | (pcm[offset + 1] << 8));
    }
}
