/*
 * Six states of a gift reward action, starting at DEFAULT.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

/**
 * 礼物打赏的状态：点击普通/连击/批量打赏、已发送、定制礼物发送
 */
enum class GiftRewardStatus {
    DEFAULT,
    SEND,
    CLICK_NORMAL,
    CLICK_SUPER,
    CLICK_BATCH,
    CUSTOM_SEND
}
