/*
 * A data holder whose equals and hashCode use only id and url, because bitmap is declared outside
 * the constructor.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.graphics.Bitmap

/**
 * 涂鸦礼物 id 对应的图片地址，加载后带上位图
 */
data class GraffitiImage(val id: String, val url: String) {
    var bitmap: Bitmap? = null
}
