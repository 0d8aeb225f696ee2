/*
 * Lists two backpack sort orders: time first, then price.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

/**
 * 背包礼物排序方式，desc 为排序弹窗里的文字
 */
enum class GiftSort(val desc: String) {
    PAST_DUE_TIME("按过期时间"),
    PRICE("按价格")
}
