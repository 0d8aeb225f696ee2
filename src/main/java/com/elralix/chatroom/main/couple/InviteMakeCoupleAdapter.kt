/*
 * Adapter for couple-invite items that uses the general delegate for item type 0 and the promise
 * delegate for type 1, matching CoupleItem's msgType.
 */
package com.elralix.chatroom.main.couple

import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate

class InviteMakeCoupleAdapter(data: MutableList<CoupleItem>) : BaseMultiItemQuickAdapter<CoupleItem, BaseViewHolder>(data) {

    init {
        addItemViewDelegate(0, GeneralCoupleVH.create() as ItemViewDelegate<CoupleItem>)
        addItemViewDelegate(1, PromiseCoupleVH.create() as ItemViewDelegate<CoupleItem>)
    }
}
