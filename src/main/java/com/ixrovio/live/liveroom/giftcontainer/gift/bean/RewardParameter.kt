/*
 * Collects everything needed to send a gift reward in one mutable object: the gift id and detail,
 * the recipient uid list, counts and amounts, the sender's identity and the RewardGiftCallback
 * that receives the outcome. senderUid is read from LiveRepository when the object is built. uuid
 * is generated on first access and then stays fixed for that instance.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import com.ixrovio.live.liveroom.common.LiveRepository
import java.util.UUID

/**
 * 礼物打赏所需要的参数进行的归纳总结
 */
open class RewardParameter {
    /**
     * 打赏的类型
     */
    open var rewardType = 0
    var comboCount = 0
    /**
     * 连击类型
     */
    var batchCount = 0
    /**
     * 重复发的数量
     */
    var repeatCount = 0
    /**
     * 连击的点击的按钮的数量
     */
    var multiplier = 0
    /**
     * 礼物的id
     */
    var rewardId: Long? = null
    /**
     * 打赏礼物的回调
     */
    var callback: RewardGiftCallback? = null
    /**
     * 打赏的详情的信息
     */
    var giftDetail: GiftDetailInfo? = null
    /**
     * 打赏礼物的金额
     */
    var amount = 0
    /**
     * 总金额
     */
    var total = 0
    /**
     * 打赏用户的id
     */
    var uidList: List<Long>? = null
    /**
     * 打赏的数量
     */
    var count: Int? = 0
    /**
     * 数量
     */
    var quantity = 1
    /**
     * 自动打赏或者手动打赏
     */
    var sendCount = 1
    /**
     * 打赏的状态
     */
    var status = GiftRewardStatus.SEND
    /**
     * 点击的标志，懒加载生成的uuid
     */
    val uuid: String by lazy { UUID.randomUUID().toString() }
    /**
     * 支付唯一标志
     */
    var orderNo: String = ""
    /**
     * 打赏礼物的信息
     */
    var message: String = ""
    /**
     * 打赏的人
     */
    var senderUid = LiveRepository.instance.getLiveRoomId()
    /**
     * 头像
     */
    var avatar: String? = ""
    /**
     * 昵称
     */
    var nickname: String? = ""
    /**
     * These three fields, like orderNo and message, start as empty strings rather than null.
     */
    var username: String? = ""
    var title: String? = ""
    var riskTraceId: String = ""

    /**
     * The empty companion object lets extension functions be declared on
     * RewardParameter.Companion.
     */
    companion object
}
