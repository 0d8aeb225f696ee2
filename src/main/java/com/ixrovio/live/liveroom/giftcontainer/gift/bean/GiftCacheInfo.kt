package com.ixrovio.live.liveroom.giftcontainer.gift.bean

/**
 * 礼物缓存信息
 */
class GiftCacheInfo
