package com.ixrovio.live.liveroom.giftcontainer.gift.bean

/**
 * 下发的礼物气泡配置列表
 */
class GiftBubbleConfig : ArrayList<BaseGiftConfig>()
