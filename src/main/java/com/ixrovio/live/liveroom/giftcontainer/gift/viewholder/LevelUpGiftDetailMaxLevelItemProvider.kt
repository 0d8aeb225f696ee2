/*
 * Binds the row shown when the gift has reached its top level. convert casts the entity to the
 * max-level bean and calls bindMaxLevel, which hides the row for a null bean and otherwise shows
 * it with a fixed message; no field of the bean is read.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.viewholder

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.LevelUpGiftDetailMaxLevelItemBean
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.adapter.provider.BaseItemProvider
import com.velvatra.avenger.base.PatchDispatcher
import kotlinx.android.synthetic.main.live_item_level_up_gift_detail_max_level.view.*

class LevelUpGiftDetailMaxLevelItemProvider : BaseItemProvider<MultiItemEntity, BaseViewHolder>() {

    override fun layout(): Int {
        return R.layout.live_item_level_up_gift_detail_max_level
    }

    override fun viewType(): Int {
        return 246
    }

    override fun convert(helper: BaseViewHolder?, data: MultiItemEntity?, position: Int) {
        AppMethodBeat.i(100574)
        // The cast lets a null data through, which bindMaxLevel handles by hiding the row.
        this.bindMaxLevel(helper!!, data as LevelUpGiftDetailMaxLevelItemBean?, position)
        AppMethodBeat.o(100574)
    }

    fun bindMaxLevel(helper: BaseViewHolder, data: LevelUpGiftDetailMaxLevelItemBean?, position: Int) {
        // When the dispatcher reports the call as supported, binding is skipped and the view keeps
        // its previous state.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, data, position), this, false, 6652, 0).isSupported) {
            return
        }
        AppMethodBeat.i(100573)
        // The early return also closes the paired trace call before leaving.
        if (data == null) {
            helper.itemView.visibleOrGone(false)
            AppMethodBeat.o(100573)
            return
        }
        helper.itemView.visibleOrGone(true)
        // The text is constant, so every shown max-level row reads the same.
        helper.itemView.tvLevel.text = "当前礼物你已经升级至最高级"
        AppMethodBeat.o(100573)
    }
}
