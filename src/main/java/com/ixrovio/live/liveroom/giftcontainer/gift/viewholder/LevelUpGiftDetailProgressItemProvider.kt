/*
 * Binds one recycler item showing a gift's level-up progress: how many more gifts reach the next
 * level, the level icon and a progress bar. The adapter calls convert, which casts the item to
 * LevelUpGiftDetailProgressItemBean and hands it to bindLevelUpProgress. An item without
 * giftLevelDetail is hidden rather than bound.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.viewholder

import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.LevelUpGiftDetailProgressItemBean
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.provider.BaseItemProvider
import com.velvatra.lux.utils.dp2px

class LevelUpGiftDetailProgressItemProvider : BaseItemProvider<Any, BaseViewHolder>() {

    override fun viewType(): Int {
        return 244

    }

    override fun layout(): Int {
        return R.layout.live_item_level_up_gift_detail_progress
    }


    /**
     * A null helper throws on the !! assertion. A non-null data of any other type throws
     * ClassCastException on the cast, while a null data passes through as null.
     */
    override fun convert(helper: BaseViewHolder?, data: Any?, position: Int) {
        bindLevelUpProgress(helper!!, data as LevelUpGiftDetailProgressItemBean?, position)
    }

    fun bindLevelUpProgress(
        helper: BaseViewHolder,
        data: LevelUpGiftDetailProgressItemBean?,
        position: Int) {
        //注意这里的刷新有可能giftLevelDetail信息缺失
        if (data?.giftLevelDetail == null) {
            helper.itemView.visibleOrGone(false)
            return
        }

        // A matchParent item fills the width. Otherwise the width is dp2px(303f), from 245 + 58.
        if (data.matchParent) {
            (helper.itemView.layoutParams as ViewGroup.MarginLayoutParams).width = ViewGroup.MarginLayoutParams.MATCH_PARENT
        } else {
            helper.itemView.layoutParams.width = dp2px(245 + 58f)
        }
        helper.itemView.easyBackgroundRadius(8f, R.color.live_662B2A46)
        // Undoes the hide applied when giftLevelDetail is missing, since the same recycled view
        // may have been hidden for an earlier item.
        helper.itemView.visibleOrGone(true)


        val title = helper.itemView.findViewById<TextView>(R.id.tvTitle)
        // For countDiff 5 and currentLevel 3 the title reads 再赠送5个后升级至Lv3.
        title.text = "再赠送${data.giftLevelDetail.countDiff}个后升级至Lv${data.giftLevelDetail.currentLevel}"
        val gift = helper.itemView.findViewById<YppImageView>(R.id.ivGift)
        gift.loadString(data.giftLevelDetail.currentLevelIcon)

        val progressBar = helper.itemView.findViewById<ProgressBar>(R.id.pbProgress)
        progressBar.progress = data.giftLevelDetail.levelProgress.intOrZero()
    }
}
