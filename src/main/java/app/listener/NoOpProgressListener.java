/*
 * Gives empty bodies to the progress and finish callbacks of DownloadEvents.ProgressListener.
 */
package app.listener;

import app.sdk.game.engine.core.runtime.event.DownloadEvents;

public class NoOpProgressListener implements DownloadEvents.ProgressListener {
    @Override
    public void onProgress(long downloaded, long total) {

    }

    @Override
    public void onFinish() {

    }
}
