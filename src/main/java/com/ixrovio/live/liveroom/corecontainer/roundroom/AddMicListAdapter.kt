/*
 * List adapter for the mic-queue member picker, where convert binds each MicAnchorItem to one
 * recycled row. A row shows a selection icon, the avatar, the nickname with the search keyword
 * highlighted, a gender icon and a strip of labels built by createLabelView. Changing keyword
 * affects only rows bound afterwards, so the list must be refreshed to re-highlight rows already
 * on screen.
 */
package com.ixrovio.live.liveroom.corecontainer.roundroom

import android.content.Context
import android.view.View

import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.MicAnchorItem
import com.ixrovio.live.liveroom.common.view.labelview.LabelView
import com.ixrovio.live.liveroom.common.view.labelview.MedalLabelView
import com.ixrovio.live.utils.KeywordUtils
import com.mivomex.common.util.LiveCommonUtils
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.live_item_mic_sequence_add.view.*

import java.util.ArrayList

/**
 * class: AddMicListAdapter
 *
 * 排麦成员列表 Adapter
 **/
class AddMicListAdapter constructor(data: ArrayList<MicAnchorItem>) :
    BaseQuickAdapter<MicAnchorItem, BaseViewHolder>(R.layout.live_item_mic_sequence_add, data) {

    /**
     * Empty by default. Its value is passed to highlightKeyword for each nickname bound.
     */
    var keyword: String = ""

    override fun convert(helper: BaseViewHolder, item: MicAnchorItem?) {
        // A null item returns early and leaves the recycled row showing its previous content.
        val data = item ?: return
        helper.itemView.run {
            // isSelect picks both the icon and its color, so a selected row gets llux_xe65c tinted
            // lux_c40.
            IconFontUtils.applyIconFontRes(ifSelection, if (data.isSelect) R.string.llux_xe65c else R.string.live_icon_agree_no)
            ifSelection.setTextColor(ResourceUtil.getColor(if (data.isSelect) R.color.lux_c40 else R.color.lux_c7))
            ivAvatar.circleType(1).loadAvatar(data.avatar)
            tvNickName.text = KeywordUtils.highlightKeyword(data.username, keyword)
            IconFontUtils.applyIconFontRes(ifGender, if (LiveCommonUtils.isMale(data.gender)) R.string.llux_xe652 else R.string.llux_xe651)
            ifGender.setTextColor(ResourceUtil.getColor(if (LiveCommonUtils.isMale(data.gender)) R.color.lux_c40 else R.color.lux_c41))
            // An already queued member shows the added tag, is dimmed to 0.4 alpha and is not
            // clickable. The else branches reset these values on recycled rows.
            tvAdded.visibility = if (data.isQueued) View.VISIBLE else View.GONE
            alpha = if (data.isQueued) 0.4f else 1.0f
            isClickable = !data.isQueued
            // Rows are reused, so old labels are cleared first; otherwise labels from a previous
            // item would accumulate. A null labelList leaves the strip empty.
            llLabelList.removeAllViews()
            data.labelList?.forEach {
                llLabelList.addView(createLabelView(it, context))
            }
        }

    }

    /**
     * Builds a label with height 30, text size 12 and ratio 3.0f. Both branches of the type check
     * create a MedalLabelView with the same arguments.
     */
    private fun createLabelView(userLabel: UserLabel, context: Context): LabelView {
        val textSize = 12
        val parentHeight = 30
        val ruby = 3.0f

        return if (userLabel.type != 1) {
            MedalLabelView(context).apply {
                setViewResource(parentHeight, textSize, ruby, userLabel.param)
            }
        } else {
            MedalLabelView(context).apply {
                setViewResource(parentHeight, textSize, ruby, userLabel.param)
            }
        }
    }

}
