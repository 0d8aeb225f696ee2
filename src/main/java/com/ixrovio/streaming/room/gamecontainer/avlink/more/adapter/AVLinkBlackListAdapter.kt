/*
 * Binds link blacklist entries into rows of a quick-adapter list. convert hands each row to
 * bindItem, which fills in the avatar, nickname, gender icon and a row of label views built by
 * createLabelView, and makes the remove button a clickable child. Each of the three non-override
 * methods first asks PatchDispatcher whether it handles the call. If it does, the method returns
 * early, and createLabelView returns the dispatched result instead.
 */
package com.ixrovio.streaming.room.gamecontainer.avlink.more.adapter

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.view.labelview.LabelView
import com.ixrovio.live.liveroom.common.view.labelview.MedalLabelView
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.AVLinkBlackList
import com.ixrovio.streaming.room.gamecontainer.link.view.HotLabelView
import com.mivomex.common.util.LiveCommonUtils
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.LuxAvatarView

import java.util.ArrayList

/**
 * Each row inflates stm_dialog_blacklist_item, and the list passed in becomes the adapter's
 * backing data.
 */
class AVLinkBlackListAdapter(data: ArrayList<AVLinkBlackList>) : BaseQuickAdapter<AVLinkBlackList, BaseViewHolder>(R.layout.stm_dialog_blacklist_item, data) {

    init {
        AppMethodBeat.i(83691)
        AppMethodBeat.o(83691)
    }

    fun bindItem(helper: BaseViewHolder, item: AVLinkBlackList?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, item), this, false, 1597, 0).isSupported) {
            return
        }
        AppMethodBeat.i(83684)
        helper.itemView.findViewById<LuxAvatarView>(R.id.ivAvatar)
                .circleType(1)
                .loadAvatar(item?.avatar)
        helper.itemView.findViewById<TextView>(R.id.tvNickName)
                .text = item?.username
        // A null gender becomes 0 before isMale picks both the icon glyph and its color, so the
        // glyph and the color always agree.
        helper.itemView.findViewById<TextView>(R.id.ifGender)
                .apply {
                    IconFontUtils.applyIconFontRes(this, if (LiveCommonUtils.isMale(item?.gender ?: 0)) R.string.stm_icon_font_male else R.string.stm_icon_font_female)
                    setTextColor(ResourceUtil.getColor(if (LiveCommonUtils.isMale(item?.gender ?: 0)) R.color.lux_c40 else R.color.lux_c41))
                }

        // Rows are recycled, so the previous item's labels are cleared before this item's labels
        // are added. Without this step, labels would pile up across binds.
        helper.itemView.findViewById<LinearLayout>(R.id.llLabelList)
                .removeAllViews()
        // Labels whose type createLabelView does not map come back null and are skipped, so a row
        // can show fewer labels than labelList holds.
        item?.labelList?.forEach {
            createLabelView(it, helper.context)?.let { labelView ->
                helper.itemView.findViewById<LinearLayout>(R.id.llLabelList)
                        .addView(labelView)
            }
        }

        // Registers the remove button as a child-click target, so its clicks go to whoever listens
        // for this adapter's child clicks.
        helper.addOnClickListener(R.id.tvRemoveBlack)

        AppMethodBeat.o(83684)
    }

    /**
     * Maps a label type to a view. Types 1 and 14 become MedalLabelView with different sizing
     * values, 15 becomes HotLabelView, and any other type returns null. For example, a label of
     * type 14 yields a MedalLabelView set up with 37, 14 and 4f plus the label's param.
     */
    fun createLabelView(it: UserLabel, context: Context): LabelView? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(it, context), this, false, 1597, 1)
        if (patchResult.isSupported) {
            return patchResult.result as LabelView?
        }
        AppMethodBeat.i(83689)
        val view = when (it.type) {
            1 -> {
                MedalLabelView(context).apply {
                    setViewResource(30, 12, 4f, it.param)
                }
            }
            15 -> {
                HotLabelView(context).apply {
                    bindHotData(0, 14, 4f, it.param)
                }
            }
            14 -> {
                MedalLabelView(context).apply {
                    setViewResource(37, 14, 4f, it.param)
                }
            }
            else -> null
        }
        AppMethodBeat.o(83689)
        return view
    }

    /**
     * This is the adapter's bind hook, and all of the work happens in bindItem.
     */
    override fun convert(helper: BaseViewHolder, item: AVLinkBlackList?) {
        AppMethodBeat.i(83686)
        bindItem(helper, item)
        AppMethodBeat.o(83686)
    }

}
