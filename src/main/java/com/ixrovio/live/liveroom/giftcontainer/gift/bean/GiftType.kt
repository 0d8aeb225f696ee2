/*
 * Gift type numbers with two static checks callable from Java. A null or unknown number, such as
 * 4, counts as neither obtained nor consumable.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

/**
 * 礼物类型：1 普通礼物，2 背包获得的礼物，3 限次礼物；2、3 送出会消耗数量
 */
enum class GiftType(val type: Int) {
    NORMAL(1),
    OBTAIN(2),
    TIMES(3);

    companion object {
        @JvmStatic
        fun isObtainGift(giftType: Int?): Boolean = giftType == OBTAIN.type

        @JvmStatic
        fun isConsumable(giftType: Int?): Boolean = giftType == OBTAIN.type || giftType == TIMES.type
    }
}
