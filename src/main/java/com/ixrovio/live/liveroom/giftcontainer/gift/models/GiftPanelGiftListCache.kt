package com.ixrovio.live.liveroom.giftcontainer.gift.models

import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo

/**
 * <p>
 *      缓存礼物列表
 */

data class GiftPanelGiftListCache(val giftCache: HashMap<Int, List<GiftDetailInfo>>)
