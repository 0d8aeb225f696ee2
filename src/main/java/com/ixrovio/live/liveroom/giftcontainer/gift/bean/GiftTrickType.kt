/*
 * Maps server trickType numbers to gift kinds and offers checks on raw numbers. fromTrickType,
 * fromType and parse all run the same linear search and return null for null or unknown values.
 * The is-checks compare the raw number directly, so null gives false, and isSpecialTrickType is
 * true only for graffiti, custom, fly-wheat and fly-seat gifts.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

/**
 * 礼物玩法类型，trickType 为服务端下发的值
 */
enum class GiftTrickType(val trickType: Int) {
    UPDATE_GIFT(1),
    GRAFFITI_GIFT(3),
    PRICE_HIDDEN_GIFT(4),
    BOX_GIFT(5),
    EFFECT_GIFT(6),
    WEEK_STAR_GIFT(7),
    OP_GIFT(8),
    LINK_GIFT(9),
    GIFT_SET(10),
    FLY_WHEAT(11),
    FLY_SEAT(12),
    LOTTERY_TICKET(20),
    PLANET_CALLING(21),
    GAME_CARD(22),
    BOX_GIFT_NEW(24),
    CUSTOM_GIFT(60),
    HIDDEN_GIFT(102);

    companion object {
        /**
         * The numbers are sparse, so values such as 2, 13 or 23 match no entry and give null.
         */
        fun fromTrickType(trickType: Int?): GiftTrickType? = values().firstOrNull { it.trickType == trickType }

        fun fromType(trickType: Int?): GiftTrickType? = fromTrickType(trickType)

        fun parse(trickType: Int?): GiftTrickType? = fromTrickType(trickType)

        fun isPriceHidden(trickType: Int?): Boolean = trickType == PRICE_HIDDEN_GIFT.trickType

        fun isOpGift(trickType: Int?): Boolean = trickType == OP_GIFT.trickType

        fun isLinkGift(trickType: Int?): Boolean = trickType == LINK_GIFT.trickType

        fun isFlyWheat(trickType: Int?): Boolean = trickType == FLY_WHEAT.trickType

        fun isFlySeat(trickType: Int?): Boolean = trickType == FLY_SEAT.trickType

        /** 涂鸦、定制、飞屏、上座礼物有自己的特效 */
        fun isSpecialTrickType(trickType: Int?): Boolean =
            fromTrickType(trickType) in listOf(GRAFFITI_GIFT, CUSTOM_GIFT, FLY_WHEAT, FLY_SEAT)
    }
}
