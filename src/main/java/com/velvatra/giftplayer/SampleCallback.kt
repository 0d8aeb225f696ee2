/*
 * Groups two open adapter classes. They implement the slkmedia VideoViewListener and the qgame
 * IAnimListener callbacks with empty bodies, so that a subclass overrides only the events it
 * needs.
 */
package com.velvatra.giftplayer

import android.slkmedia.mediaplayer.VideoViewListener
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.inter.IAnimListener

interface SampleCallback {
    open class YPPGiftObserver : VideoViewListener {

        override fun onPrepared() {

        }

        override fun onCompletion() {

        }

        override fun onBufferingUpdate(percent: Int) {

        }

        override fun onInfo(what: Int, extra: Int) {

        }

        override fun onVideoSizeChanged(width: Int, height: Int) {

        }

        /**
         * The what and extra codes are dropped here unless a subclass overrides this method.
         */
        override fun onError(what: Int, extra: Int) {

        }

        override fun OnSeekComplete() {

        }

    }

    open class VAPIGiftObserver : IAnimListener {

        override fun onVideoComplete() {

        }

        override fun onVideoDestroy() {

        }

        override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {

        }

        override fun onVideoStart() {

        }

        /**
         * errorType and errorMsg are ignored unless a subclass overrides this method; errorMsg may
         * be null.
         */
        override fun onFailed(errorType: Int, errorMsg: String?) {

        }

    }
}
