/*
 * Implements DownloadCallback by routing each call to one of two handlers, both built from the
 * same Context and HandlerFactory. All four methods have the same shape: test for channel 1, then
 * 5, forward every argument unchanged, and otherwise do nothing.
 */
package app.runtime.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.model.DownloadRecord;
import app.runtime.api.DownloadCallback;
import app.sdk.game.engine.core.runtime.api.handler.progress.ProgressHandler;
import app.sdk.game.engine.core.runtime.api.handler.status.StatusHandler;
import app.sdk.game.engine.core.runtime.factory.HandlerFactory;

/**
 * 按通道分发回调：通道 1 交给 primaryHandler，通道 5 交给 secondaryHandler，其余忽略
 */
public class CallbackDispatcher implements DownloadCallback {
    public final ProgressHandler primaryHandler;
    public final StatusHandler secondaryHandler;

    static {
        AppMethodBeat.i(13942);
        AppMethodBeat.o(13942);
    }

    public CallbackDispatcher(Context ctx, HandlerFactory factory) {
        AppMethodBeat.i(13940);
        primaryHandler = new ProgressHandler(ctx, factory);
        secondaryHandler = new StatusHandler(ctx, factory);
        AppMethodBeat.o(13940);
    }

    @Override
    public void onProgress(int channelId, long bytesProcessed) {
        AppMethodBeat.i(13950);
        // For example, onProgress(5, 1024) reaches secondaryHandler, while onProgress(2, 1024) is
        // silently dropped.
        if (1 == channelId) {
            primaryHandler.onProgress(channelId, bytesProcessed);
        } else if (5 == channelId) {
            secondaryHandler.onProgress(channelId, bytesProcessed);
        }
        AppMethodBeat.o(13950);
    }

    @Override
    public void onResult(int channelId, String resourceName, @NonNull Result2 status) {
        AppMethodBeat.i(13946);
        if (1 == channelId) {
            primaryHandler.onResult(channelId, resourceName, status);
        } else if (5 == channelId) {
            secondaryHandler.onResult(channelId, resourceName, status);
        }
        AppMethodBeat.o(13946);
    }

    @Override
    public long startTask(@NonNull DownloadRecord bundle,  @NonNull ProgressListener progressListener) {
        AppMethodBeat.i(13944);
        // Starts at 0 so an unmatched channel returns 0L; a record with channel 3, for instance,
        // gets 0 and its listener is never handed to a handler.
        long taskHandle = 0L;
        // Unlike the other methods, the channel here comes from the record rather than from a
        // parameter.
        if (1 == bundle.channel) {
            taskHandle = primaryHandler.startTask(bundle, progressListener);
        } else if (5 == bundle.channel) {
            taskHandle = secondaryHandler.startTask(bundle, progressListener);
        }
        AppMethodBeat.o(13944);
        return  taskHandle;
    }

    @Override
    public void onComplete(int channelId, long downloadId, String md5, Completion transferCallback) {
        AppMethodBeat.i(13948);
        // For any channel other than 1 or 5, transferCallback is never passed on, so its onVerify
        // is not called from here.
        if (1 == channelId) {
            primaryHandler.onComplete(channelId, downloadId, md5, transferCallback);
        } else if (5 == channelId) {
            secondaryHandler.onComplete(channelId, downloadId, md5, transferCallback);
        }
        AppMethodBeat.o(13948);
    }

}
