/*
 * Room message of type 11598 with a timestamp and a per-anchor PK info list.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.data.bean.AnchorPKInfo

/**
 * 直播间 PK 分数变化
 */
class CRoomPKScoreChangeMessage : AbsCRoomMessage(11598) {
    var timestamp: Long = 0L
    var anchorPKInfoList: List<AnchorPKInfo>? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        timestamp = data.getLongValue("timestamp")
        // The list is null, not empty, when anchorPKInfoList is missing.
        anchorPKInfoList = data.getJSONArray("anchorPKInfoList")?.toJavaList(AnchorPKInfo::class.java)
    }
}
