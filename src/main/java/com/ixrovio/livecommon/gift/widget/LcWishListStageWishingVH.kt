/*
 * Binds a wish item to the wishing-stage layout by loading its background and gift images into two
 * image views. A null item returns early and leaves the views unchanged.
 */
package com.ixrovio.livecommon.gift.widget

import com.ixrovio.baselive.im.msg.MsgWishListItem
import com.ixrovio.livecommon.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate

/**
 * Desc: 许愿池-愿望飞行阶段
 */
class LcWishListStageWishingVH : ItemViewDelegate<MsgWishListItem> {

    override fun getLayoutId(): Int {
        return R.layout.livecommon_wishlist_stage_wishing_item
    }

    override fun convert(holder: BaseViewHolder, item: MsgWishListItem?, position: Int) {
        if (item == null) {
            return
        }
        with(holder.itemView) {
            findViewById<YppImageView>(R.id.ivBg).loadString(item.wishBgUrl)
            findViewById<YppImageView>(R.id.ivGift).loadString(item.giftImg)
        }
    }
}
