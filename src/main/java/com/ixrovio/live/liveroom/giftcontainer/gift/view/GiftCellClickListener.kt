/*
 * Callback for a gift cell tap, passing the tapped gift's details and its view.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.view.View

import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo

/**
 *     desc   : 礼物item点击监听
 */
interface GiftCellClickListener {
    fun onCellClick(giftDetailInfo: GiftDetailInfo, view: View)
}
