/*
 * Room message of type 10232 that maps the whole payload onto GameAwardInfo, whose fields mirror
 * DoodleSettleMessage.RewardDetailInfo and reuse its RewardItem.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import com.alibaba.fastjson.JSONObject
import kotlinx.android.parcel.Parcelize

/**
 * 游戏获奖消息
 */
class GameAwardMessage : AbsCRoomMessage(10232) {

    var info: GameAwardInfo? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        // Unlike RewardDetailInfo, rewards here defaults to an empty list rather than null.
        info = data.toJavaObject(GameAwardInfo::class.java)
    }

    @Parcelize
    data class GameAwardInfo(
            var title: String? = null,
            var btnDesc: String? = null,
            var bubbleString: String? = null,
            var bottomContent: String? = null,
            var received: Boolean? = false,
            var jumpTaskString: String? = null,
            var jumpTaskUrl: String? = null,
            var jumpEdenUrl: String? = null,
            var gamePlay: Int? = 0,
            var rewards: List<DoodleSettleMessage.RewardItem> = emptyList()
    ) : Parcelable
}
