/*
 * Holds the two sticker strings as private read-only properties and exposes them only through
 * explicit getters, so callers can read them but not reassign them.
 */
package com.ixrovio.live.liveroom.common.data.bean

/**
 * 贴纸信息对象
 *
 * @property anchorStickerEffects 下发的语法协议的sdk动态贴纸文件
 * @property anchorStickerBaseImg 下发的语法协议，描述一张底图
 */
data class LiveStickerInfo(private val anchorStickerEffects: String? = null, private val anchorStickerBaseImg: String? = null) {

    fun getAnchorStickerBaseImg(): String? {
        return anchorStickerBaseImg
    }

    fun getAnchorStickerEffects(): String? {
        return anchorStickerEffects
    }
}
