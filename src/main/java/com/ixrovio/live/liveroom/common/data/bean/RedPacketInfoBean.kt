/*
 * Holds a red packet's details and the viewer's claim state. baseInfo and userReceiverInfo default
 * to empty objects, so they are never null, while the other references may be null. BaseInfo is
 * the only part with logic: it turns the claim time into a countdown against the device clock.
 */
package com.ixrovio.live.liveroom.common.data.bean

/**
 * 红包详情：红包信息、当前用户的领取状态和领取记录
 */
data class RedPacketInfoBean(
    var baseInfo: BaseInfo = BaseInfo(),
    var userStatus: Int = 0, // 1 已领取，2 未领取
    var isLuckyRp: Boolean = false, // 是否手气最佳
    var receivedCount: Int = 0, // 已领取个数
    var receiverList: List<ReceiverListBean>? = null,
    var userReceiverInfo: ReceiverListBean = ReceiverListBean(), // 当前用户的领取记录
    var noAccessReason: String? = null, // 不能领取的原因
    var fansClubAttraction: FansClubAttraction? = null,
    var fansMemberInfo: FansMemberInfo? = null
) {

    /**
     * Basic packet fields; the countdown treats a null canReceiveTime as 0.
     */
    data class BaseInfo(
        var title: String? = null,
        var desc: String? = null,
        var senderAvatar: String? = null,
        var senderNameSecret: String? = null,
        var amount: Long = 0, // 红包金额
        var count: Int = 0, // 红包总个数
        var canReceiveTime: Long? = null, // 可领取时间点，毫秒
        var conditionType: Int = 0, // 领取条件，0 为无条件
        var conditionTypeDesc: String? = null,
        var conditionValue: String = ""
    ) {

        /**
         * 距可领取时间的秒数，已可领取时为 0
         */
        fun redPacketCanReceiveCountDown(): Long {
            // A null time counts as 0, which makes the difference negative and the result 0. For
            // example, a claim time 5500 ms ahead gives 5500 / 1000 = 5 seconds, truncated.
            val left = ((canReceiveTime ?: 0L) - System.currentTimeMillis()) / 1000
            return if (left > 0) left else 0
        }
    }

    /**
     * 当前用户在主播粉丝团的信息
     */
    data class FansMemberInfo(
        var fansClubName: String? = null,
        var level: Int = 0
    )
}
