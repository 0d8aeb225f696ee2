/*
 * Room message of type 11572 that carries a sticker's effect resource and its base image as two
 * strings, each null when absent.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class LiveStickerMessage : AbsCRoomMessage(11572) {
    var effects: String? = null // 动态贴纸
    var baseImg: String? = null // 贴纸底图

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        effects = data.getString("effects")
        baseImg = data.getString("baseImg")
    }
}
