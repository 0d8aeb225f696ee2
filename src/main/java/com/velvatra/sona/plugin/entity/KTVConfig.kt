package com.velvatra.sona.plugin.entity

import android.view.View
import com.velvatra.sona.plugin.config.PluginConfig

/**
 * KTV 插件配置：伴奏地址、合流画面的宽高以及推流画面与播放器画面所用的 View
 */
class KTVConfig(val params: Params? = null) : PluginConfig() {

    class Params(
        private val url: String?,
        private val mixWidth: Int,
        private val mixHeight: Int,
        private val streamView: View?,
        private val playerView: View?
    ) {
        fun getUrl(): String? = url

        fun getMixWidth(): Int = mixWidth

        fun getMixHeight(): Int = mixHeight

        fun getStreamView(): View? = streamView

        fun getPlayerView(): View? = playerView
    }
}
