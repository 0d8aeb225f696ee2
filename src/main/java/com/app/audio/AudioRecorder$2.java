package com.app.audio;

import io.reactivex.functions.Consumer;

/**
 * Error handler that only logs, so a stream error ends that subscription without crashing the app.
 */
class AudioRecorder$2 implements Consumer<Throwable> {
    @Override
    public void accept(final Throwable t) throws Exception {
        t.printStackTrace();
    }
}
