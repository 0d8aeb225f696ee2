package com.app.audio;

import io.reactivex.functions.Consumer;

/**
 * Polling reader: each tick reads up to 1280 bytes into a new array, so stored chunks never share
 * storage.
 */
class AudioRecorder$1 implements Consumer<Long> {
    public AudioRecorder recorder;

    @Override
    public void accept(final Long tick) throws Exception {
        if (AudioRecorder.getAudioRecord(recorder) != null) {
            final byte[] buffer = new byte[1280];
            // Negative return values are AudioRecord error codes; those buffers are dropped.
            if (AudioRecorder.getAudioRecord(recorder).read(buffer, 0, 1280) >= 0) {
                AudioRecorder.getBuffers(recorder).add(buffer);
            }
        } else {
            // A null recorder means recording ended, so both polling and writing are cancelled.
            AudioRecorder.disposeSubscriptionsOf(recorder);
        }
    }
}
