/*
 * Parses an anchor PK task progress update: which anchor, whether it finished, the score added,
 * the rewarding users and the anchor list.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.data.bean.AnchorPKInfo
import com.ixrovio.baselive.data.bean.PKUserInfo

/**
 * Open, with a default type code that a subclass can override.
 */
open class AnchorPKTaskProgressMessage(type: Int = 10341) : AbsCRoomMessage(type) {
    var anchorUid: String? = null
    var anchorIsCompleted: Boolean? = null
    var taskAddScore: Int? = null
    var timestamp: Long = 0L

    var anchorPKInfoList: List<AnchorPKInfo>? = null
    var rewardUserInfoList: ArrayList<PKUserInfo>? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        // Copied into an ArrayList because the field's type is ArrayList while toJavaList returns
        // a List; stays null when the array is absent.
        rewardUserInfoList = data.getJSONArray("rewardUserInfoList")?.toJavaList(PKUserInfo::class.java)?.let { ArrayList(it) }
        anchorPKInfoList = data.getJSONArray("anchorPKInfoList")?.toJavaList(AnchorPKInfo::class.java)
        anchorUid = data.getString("anchorUid")
        anchorIsCompleted = data.getBoolean("anchorIsCompleted")
        taskAddScore = data.getInteger("taskAddScore")
        timestamp = data.getLongValue("timestamp")
    }
}
