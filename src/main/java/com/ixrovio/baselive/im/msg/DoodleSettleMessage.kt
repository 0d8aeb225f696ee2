/*
 * Room message of type 11403 that maps the whole payload onto DoodleSettleInfo: the sponsor, the
 * count of right answers, and a list of awarded users, each with an optional reward detail that
 * holds its own reward items. All nested classes are Parcelable, and GameAwardMessage reuses
 * RewardItem.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import com.alibaba.fastjson.JSONObject
import kotlinx.android.parcel.Parcelize

/**
 * 你画我猜结算消息
 */
class DoodleSettleMessage : AbsCRoomMessage(11403) {

    var settleInfo: DoodleSettleInfo? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        // The info, including its awardList, is read from the top-level keys of the same object
        // the base parser sees.
        settleInfo = data.toJavaObject(DoodleSettleInfo::class.java)
    }

    @Parcelize
    data class DoodleSettleInfo(
            var sponsorUid: String? = null,
            var sponsorType: Int = 0,
            var rightCount: Int = 0,
            var awardList: List<AwardUserInfo>? = null
    ) : Parcelable

    @Parcelize
    data class AwardUserInfo(
            var uid: String? = null,
            var username: String? = null,
            var avatar: String? = null,
            var rewardIcon: String? = null,
            var rewardTip: String? = null,
            var rewardDetail: RewardDetailInfo? = null
    ) : Parcelable

    /**
     * Has the same fields as GameAwardMessage.GameAwardInfo, but its rewards list may be null.
     */
    @Parcelize
    data class RewardDetailInfo(
            var title: String? = null,
            var btnDesc: String? = null,
            var bubbleString: String? = null,
            var bottomContent: String? = null,
            var received: Boolean? = false,
            var jumpTaskString: String? = null,
            var jumpTaskUrl: String? = null,
            var jumpEdenUrl: String? = null,
            var gamePlay: Int? = 0,
            var rewards: List<RewardItem>? = null
    ) : Parcelable

    @Parcelize
    data class RewardItem(
            var icon: String? = null,
            var name: String? = null
    ) : Parcelable
}
