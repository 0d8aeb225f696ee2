package com.ixrovio.live.liveroom.giftcontainer.custommade.bean

import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftNumConfig

/**
 * 定制礼物：礼物 id、opId、类型、基础价格、批量数量配置、连击配置及可定制项列表
 */
data class CustomizationGiftInfo(
    var customList: List<CustomizationTab> = emptyList(),
    var giftId: Int? = null,
    var opId: Int? = null,
    var giftType: Int? = null,
    var price: Int = 0,
    var giftNumConfig: GiftNumConfig? = null,
    var giftExtra: GiftDetailInfo.GiftExtra? = null,
    var enableSuperCombo: Boolean? = null
)
