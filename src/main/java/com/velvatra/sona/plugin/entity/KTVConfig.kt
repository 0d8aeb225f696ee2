/*
 * KTV settings wrapped in an optional, immutable Params object; a config built with no arguments
 * carries null params.
 */
package com.velvatra.sona.plugin.entity

import android.view.View
import com.velvatra.sona.component.audio.IAudioPlayerCallback
import com.velvatra.sona.plugin.config.PluginConfig

/**
 * KTV 插件配置：伴奏地址、合流画面的宽高、推流画面与播放器画面所用的 View，以及伴奏播放的回调
 */
class KTVConfig(val params: Params? = null) : PluginConfig() {

    /**
     * Private vals with explicit getters give Java callers getUrl() and the like, while keeping
     * every value read-only after construction.
     */
    class Params(
        private val url: String?,
        private val mixWidth: Int,
        private val mixHeight: Int,
        private val streamView: View?,
        private val playerView: View?,
        private val callback: IAudioPlayerCallback? = null
    ) {
        fun getUrl(): String? = url

        fun getMixWidth(): Int = mixWidth

        fun getMixHeight(): Int = mixHeight

        fun getStreamView(): View? = streamView

        fun getPlayerView(): View? = playerView

        fun getCallback(): IAudioPlayerCallback? = callback
    }
}
