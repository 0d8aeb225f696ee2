package com.ixrovio.live.liveroom.common.data.bean

import com.ixrovio.baselive.im.msg.LiveVoiceStageGiftWishVO
import com.ixrovio.baselive.im.msg.MsgWishListItem

/**
 * 主播心愿单
 */
data class WishListInfo(
    var isBag: Boolean? = null,
    var wishPanelH5Link: String? = null,
    var wishItemList: ArrayList<MsgWishListItem>? = null,
    /** 舞台心愿，没有舞台心愿时为空 */
    var stageGiftWish: LiveVoiceStageGiftWishVO? = null
)
