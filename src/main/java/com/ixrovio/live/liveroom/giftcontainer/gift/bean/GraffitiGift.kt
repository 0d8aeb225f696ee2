package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.graphics.Bitmap

/**
 * 画板上的一个涂鸦礼物：图片、单价（钻石）、礼物 id、落点坐标（dp）、礼物类型、是否未解锁
 */
data class GraffitiGift(
    var bitmap: Bitmap?,
    var giftDiamond: Long,
    var id: Int,
    var x: Int = 0,
    var y: Int = 0,
    var giftType: Int = 0,
    var isLock: Boolean = false
)
