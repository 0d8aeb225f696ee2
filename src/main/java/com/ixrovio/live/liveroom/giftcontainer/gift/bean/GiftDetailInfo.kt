/*
 * One gift on the gift panel, with nested Serializable detail objects for extras, noble and
 * fan-club status, and goods info. Small helpers read these fields. Default selection needs an
 * unlocked gift whose trickType is not the link type. privilegeUnLock needs a noble gift whose
 * lock flag is not true, so a null giftNoble counts as locked. handlePastDueTime derives
 * pastDueTime from expirationTime for the backpack grouping in partitionGifts.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import com.ixrovio.baselive.data.bean.PalentCallingGiftInfo
import java.io.Serializable

/**
 * 礼物面板上的一个礼物：价格、图片、类型与特权信息；select、freeRunning 为面板上的本地状态
 */
data class GiftDetailInfo(
    var giftId: Int = 0,
    var giftName: String? = null,
    var giftImg: String? = null,
    var giftIcon: String? = null,
    var tagImg: String? = null,
    var price: Long = 0,
    /**
     * 礼物类型：2、3 为限时礼物
     */
    var giftType: Int = 0,
    var trickType: Int = 0,
    var drawCount: Int = 0,
    var linkTitle: String? = null,
    var freeCountDown: String? = null,
    var expireTime: String? = null,
    var expirationTime: Long = 0,
    var pastDueTime: Long = 0,
    var enableSuperCombo: Boolean? = null,
    var isLock: Boolean = false,
    var isWeekStar: Boolean = false,
    var isNamedGift: Boolean = false,
    var isOperation: Boolean = false,
    var isFreeGift: Boolean = false,
    var isFreeFansGift: Boolean? = null,
    var isGiftDebris: Boolean? = null,
    var isTwoRecket: Boolean? = null,
    var giftExtra: GiftExtra? = null,
    var giftNoble: GiftNoble? = null,
    var giftFans: GiftFans? = null,
    var select: Boolean = false,
    var freeRunning: Boolean = false,
    var giftDepict: GiftDepict? = null,
    var giftSponsor: GiftDepict? = null,
    var giftSetVO: GiftSet? = null,
    var hiddenGiftInfo: HiddenGiftInfo? = null,
    var summonV3RoundInfo: PalentCallingGiftInfo? = null,
    var goodsInfo: GoodsInfo? = null,
    var subTabId: Int? = null
) : Serializable {

    /** 锁定的礼物与链接礼物不会被默认选中 */
    fun canBeDefaultSelected(): Boolean = !isLock && !GiftTrickType.isLinkGift(trickType)

    /** 已解锁的贵族特权礼物 */
    fun privilegeUnLock(): Boolean = giftNoble?.isNobleGift == true && giftNoble?.isLock != true

    /** 由过期时间算出剩余时间 pastDueTime，未设过期时间时为 0 */
    fun handlePastDueTime() {
        // Uses the device clock at call time, so the value goes stale until it is called again. An
        // expirationTime 1000 ms ahead of now gives 1000, and one already passed gives a negative
        // value.
        pastDueTime = if (expirationTime > 0) expirationTime - System.currentTimeMillis() else 0
    }

    /**
     * Week-star and named gifts report "4" for click tracing, and every other gift reports "1".
     */
    fun clickTraceType(): String = if (isWeekStar || isNamedGift) "4" else "1"

    data class GoodsInfo(
        var type: Int? = null
    ) : Serializable

    /**
     * 礼物扩展信息：opId 为运营位，count 为背包数量，isFree 为免费礼物
     */
    data class GiftExtra(
        var opId: Int? = null,
        var count: Int? = null,
        var isNew: Boolean? = null,
        var isFree: Boolean? = null,
        var expireTime: Long? = null,
        var doubleHintTime: Long? = null
    ) : Serializable

    /**
     * 贵族礼物信息
     */
    data class GiftNoble(
        var isNobleGift: Boolean? = null,
        var isLock: Boolean? = null,
        var nobleName: String? = null,
        var nobleGiftStatus: Int? = null,
        var privileges: Int? = null
    ) : Serializable

    /**
     * 粉丝团礼物信息
     */
    data class GiftFans(
        var isFansGift: Boolean? = null,
        var isExclusiveGift: Boolean? = null,
        var fansGiftStatus: Int? = null
    ) : Serializable
}
