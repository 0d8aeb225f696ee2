/*
 * Implements every IZegoMediaPlayerWithIndexCallback method with an empty body, so a subclass can
 * override only the playback, buffering, seek, snapshot or size events it needs. Each callback
 * carries an index argument that this class never reads.
 */
package com.elralix.zego.callback;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback;

/**
 * Zego sdk index源播放接口通知基础实现类
 */
public class DefaultZegoMediaPlayerWithIndexCallback implements IZegoMediaPlayerWithIndexCallback {

    /**
     * Overrides need not call super, since every body here does nothing.
     */
    @Override
    public void onBufferBegin(int index) {
    }

    @Override
    public void onBufferEnd(int index) {
    }

    @Override
    public void onProcessInterval(long timestamp, int index) {
    }

    @Override
    public void onPlayError(int errorCode, int index) {
    }

    @Override
    public void onVideoBegin(int index) {
    }

    @Override
    public void onAudioBegin(int index) {
    }

    @Override
    public void onPlayEnd(int index) {
    }

    @Override
    public void onRenderingProcessInterval(long timestamp, int index) {
    }

    @Override
    public void onPlayStart(int index) {
    }

    @Override
    public void onPlayPause(int index) {
    }

    @Override
    public void onPlayStop(int index) {
    }

    @Override
    public void onPlayResume(int index) {
    }

    @Override
    public void onSeekComplete(int code, long timestamp, int index) {
    }

    /**
     * The bitmap is neither kept nor recycled here; an override that stores it decides its
     * lifetime.
     */
    @Override
    public void onSnapshot(Bitmap bitmap, int index) {
    }

    @Override
    public void onLoadComplete(int index) {
    }

    @Override
    public void onMediaPlayerVideoSizeChanged(int width, int height, int index) {
    }

    @Override
    public void onReadEOF(int index) {
    }
}
