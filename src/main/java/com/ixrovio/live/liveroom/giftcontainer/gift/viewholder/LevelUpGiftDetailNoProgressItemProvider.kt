/*
 * Binds a sub-level row that is not the next level to reach, showing its level label, remaining
 * count and icon on a rounded background. convert casts the entity to the no-progress bean and
 * calls bindNoProgress, which hides the row when the bean or its giftLevelDetail is null.
 * Visibility is set on every bind, so a recycled row hidden for null data is shown again once
 * valid data arrives.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.viewholder

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.LevelUpGiftDetailNoProgressItemBean
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.adapter.provider.BaseItemProvider
import com.velvatra.avenger.base.PatchDispatcher
import kotlinx.android.synthetic.main.live_item_level_up_gift_detail_no_progress.view.*

class LevelUpGiftDetailNoProgressItemProvider : BaseItemProvider<MultiItemEntity, BaseViewHolder>() {

    override fun layout(): Int {
        return R.layout.live_item_level_up_gift_detail_no_progress
    }

    override fun viewType(): Int {
        return 245
    }

    override fun convert(helper: BaseViewHolder?, data: MultiItemEntity?, position: Int) {
        AppMethodBeat.i(100576)
        // A null data passes the cast and ends in the hidden branch of bindNoProgress.
        this.bindNoProgress(helper!!, data as LevelUpGiftDetailNoProgressItemBean?, position)
        AppMethodBeat.o(100576)
    }

    fun bindNoProgress(helper: BaseViewHolder, data: LevelUpGiftDetailNoProgressItemBean?, position: Int) {
        // When the dispatcher reports the call as supported, binding is skipped and the previous
        // texts and icon remain.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, data, position), this, false, 6653, 0).isSupported) {
            return
        }
        AppMethodBeat.i(100575)
        val giftLevelDetail = data?.giftLevelDetail
        // A null bean and a bean with a null detail are both handled by this one check.
        if (giftLevelDetail == null) {
            helper.itemView.visibleOrGone(false)
            AppMethodBeat.o(100575)
            return
        }
        helper.itemView.visibleOrGone(true)
        // The background has an 8f corner radius in the given colour resource.
        helper.itemView.easyBackgroundRadius(8.0f, R.color.live_662B2A46)
        // Example: a currentLevel of 2 gives Lv2.
        helper.itemView.tvLevel.text = "Lv${giftLevelDetail.currentLevel}" //LV
        // Example: a countDiff of 5 puts 5 into the remaining-count text.
        helper.itemView.tvDesc.text = "还差${giftLevelDetail.countDiff}个" //还差
        helper.itemView.ivGift.loadString(giftLevelDetail.currentLevelIcon)
        AppMethodBeat.o(100575)
    }
}
