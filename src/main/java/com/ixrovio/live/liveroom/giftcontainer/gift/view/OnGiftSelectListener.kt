/*
 * Callback reporting whether a gift was selected or deselected, with its details.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo

interface OnGiftSelectListener {
    fun onGiftSelected(isSelected: Boolean, giftInfo: GiftDetailInfo)
}
