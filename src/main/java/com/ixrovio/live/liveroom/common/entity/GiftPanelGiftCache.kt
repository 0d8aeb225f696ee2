/*
 * Holds cached gift detail lists keyed by Int in a mutable map.
 */
package com.ixrovio.live.liveroom.common.entity

import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo

data class GiftPanelGiftCache(val giftCache: MutableMap<Int,List<MutableList<GiftDetailInfo>>>)
