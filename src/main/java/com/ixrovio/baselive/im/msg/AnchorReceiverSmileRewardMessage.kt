/*
 * Room message of type 10283; parseData reads giftCount and maps the tipsInfo object onto the
 * Parcelable TipsInfo.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import com.alibaba.fastjson.JSONObject
import kotlinx.android.parcel.Parcelize

/**
 * 主播收到微笑打赏的提示消息
 */
class AnchorReceiverSmileRewardMessage : AbsCRoomMessage(10283) {
    var giftCount: Int? = 0
    var tipsInfo: TipsInfo? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        // getInteger gives null, not 0, when the key is missing, so the initial 0 is replaced by
        // null.
        giftCount = data.getInteger("giftCount")
        tipsInfo = data.getObject("tipsInfo", TipsInfo::class.java)
    }

    @Parcelize
    data class TipsInfo(
            var title: String? = null,
            var explainImgUrl: String? = null,
            var link: String? = null
    ) : Parcelable
}
