package com.ixrovio.live.liveroom.giftcontainer.gift.models

import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTabInfo

/**
 * <p>
 *      缓存礼物tab
 */

data class GiftPanelTabListCache(val tabCache: List<GiftTabInfo>)
