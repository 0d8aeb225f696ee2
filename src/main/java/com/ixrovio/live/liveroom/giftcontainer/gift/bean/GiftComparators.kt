/*
 * Sorting and grouping helpers for backpack gifts.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

/**
 * 背包礼物按过期时间排序：先过期的在前，没有过期时间的排最后
 */
class GiftDueTimeComparator : Comparator<GiftDetailInfo> {
    override fun compare(o1: GiftDetailInfo, o2: GiftDetailInfo): Int =
        dueTime(o1).compareTo(dueTime(o2))

    private fun dueTime(gift: GiftDetailInfo): Long =
        if (gift.expirationTime > 0) gift.expirationTime else Long.MAX_VALUE
}

/**
 * 背包礼物按价格排序：价格高的在前
 */
class GiftPriceComparator : Comparator<GiftDetailInfo> {
    override fun compare(o1: GiftDetailInfo, o2: GiftDetailInfo): Int = o2.price.compareTo(o1.price)
}

/**
 * 把背包礼物分成三组：免费倒计时中的礼物、其余礼物、已过期的礼物
 */
fun List<GiftDetailInfo>.partitionGifts(): Triple<List<GiftDetailInfo>, List<GiftDetailInfo>, List<GiftDetailInfo>> {
    // pastDueTime is refreshed only by handlePastDueTime, so call it on each gift first or stale
    // values decide which gifts count as expired.
    val (expired, rest) = partition { it.expirationTime > 0 && it.pastDueTime <= 0 }
    // freeRunning is checked only among unexpired gifts, so an expired gift lands in the third
    // list even when it is free-running.
    val (actives, statics) = rest.partition { it.freeRunning }
    return Triple(actives, statics, expired)
}
