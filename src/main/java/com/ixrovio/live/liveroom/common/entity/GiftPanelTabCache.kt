/*
 * Holds a mutable list of GiftTabInfo entries as a tab cache.
 */
package com.ixrovio.live.liveroom.common.entity

import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTabInfo

data class GiftPanelTabCache(val tabCache: MutableList<GiftTabInfo>)
