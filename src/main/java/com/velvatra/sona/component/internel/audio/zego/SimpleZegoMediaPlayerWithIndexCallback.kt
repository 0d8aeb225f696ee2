/*
 * Gives every media-player callback declared here an empty body, so subclasses of this open class
 * override only the events they need. Each callback receives the index of the player that raised
 * it.
 */
package com.velvatra.sona.component.internel.audio.zego

import android.graphics.Bitmap
import com.elralix.zego.callback.DefaultZegoMediaPlayerWithIndexCallback

open class SimpleZegoMediaPlayerWithIndexCallback : DefaultZegoMediaPlayerWithIndexCallback() {
    override fun onPlayStart(index: Int) {

    }

    override fun onPlayStop(index: Int) {

    }

    override fun onPlayPause(index: Int) {

    }

    override fun onPlayResume(index: Int) {

    }

    override fun onPlayError(index: Int, errcode: Int) {

    }

    override fun onVideoBegin(index: Int) {

    }

    override fun onAudioBegin(index: Int) {

    }

    override fun onPlayEnd(index: Int) {

    }

    override fun onBufferBegin(index: Int) {

    }

    override fun onBufferEnd(index: Int) {

    }

    override fun onProcessInterval(timestamp: Long, index: Int) {

    }

    override fun onLoadComplete(index: Int) {

    }

    override fun onReadEOF(index: Int) {

    }

    override fun onRenderingProcessInterval(timestamp: Long, playerIndex: Int) {

    }

    override fun onMediaPlayerVideoSizeChanged(width: Int, height: Int, playerIndex: Int) {

    }

    override fun onSnapshot(bitmap: Bitmap?, index: Int) {

    }

    /**
     * errorCode of the seek is ignored here as well.
     */
    override fun onSeekComplete(index: Int, timestamp: Long, errorCode: Int) {

    }
}
