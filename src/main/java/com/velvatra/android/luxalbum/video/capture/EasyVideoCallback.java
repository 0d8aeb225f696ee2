/*
 * Declares callbacks for a LuxAlbumEasyVideoPlayer's playback states, errors, retry and submit.
 * Each callback passes the player, except onBuffering, which gets only a percent; retry and submit
 * also carry a source Uri.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.net.Uri;

public interface EasyVideoCallback {

    public abstract void onStarted(LuxAlbumEasyVideoPlayer player);

    public abstract void onPaused(LuxAlbumEasyVideoPlayer player);

    public abstract void onPreparing(LuxAlbumEasyVideoPlayer player);

    public abstract void onPrepared(LuxAlbumEasyVideoPlayer player);

    public abstract void onBuffering(int percent);

    public abstract void onError(LuxAlbumEasyVideoPlayer player, Exception e);

    public abstract void onCompletion(LuxAlbumEasyVideoPlayer player);
    
    public abstract void onRetry(LuxAlbumEasyVideoPlayer player, Uri source);

    public abstract void onSubmit(LuxAlbumEasyVideoPlayer player, Uri source);
}
