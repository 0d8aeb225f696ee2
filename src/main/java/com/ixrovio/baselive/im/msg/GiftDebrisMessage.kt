/*
 * Room message of type 11555 with a title and a GiftDebris list.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

/**
 * 获得礼物碎片的提示消息
 */
class GiftDebrisMessage : AbsCRoomMessage(11555) {
    var title: String? = null
    var pieceInfos: List<GiftDebris>? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        title = data.getString("title")
        // pieceInfos stays null, not empty, when the array is missing.
        pieceInfos = data.getJSONArray("pieceInfos")?.toJavaList(GiftDebris::class.java)
    }
}
