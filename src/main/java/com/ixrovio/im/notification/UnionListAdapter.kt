/*
 * Binds union notification messages into list rows. Each row shows a title, avatar, content, date
 * and handled status, and exposes the avatar, reject and accept views as child click targets.
 * convert is the adapter's binding hook and forwards each item to bindItem after casting it to
 * MsgUnionModel.
 */
package com.ixrovio.im.notification

import android.text.TextUtils
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.MsgUnionModel
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.LuxAvatarView

/**
 * The item type is Any, but convert casts every item to MsgUnionModel, so the data list must hold
 * only that type.
 */
class UnionListAdapter protected constructor() : BaseQuickAdapter<Any, BaseViewHolder>(0) {

    fun bindItem(helper: BaseViewHolder, item: MsgUnionModel) {
        if (PatchDispatcher.dispatch(arrayOf(helper, item), this,false, 9810, 0).isSupported) {
            return
        }
        AppMethodBeat.i(20232)
        val pattern = item.pattern
        // A non-null pattern supplies the title, avatar and content in place of the item's own
        // fields. The date and status below always come from the item.
        if (pattern == null) {
            helper.itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
            helper.itemView.findViewById<LuxAvatarView>(R.id.ivUnionAvatar).loadAvatar(item.senderAvatar)
            helper.itemView.findViewById<TextView>(R.id.tvContent).text = item.content
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvTitle).text = pattern.title
            helper.itemView.findViewById<LuxAvatarView>(R.id.ivUnionAvatar).loadAvatar(pattern.avatar)
            helper.itemView.findViewById<TextView>(R.id.tvContent).text = pattern.content
        }
        helper.itemView.findViewById<TextView>(R.id.tvDate).text = item.createTimeStr
        // The button row and the status text never show together. With isbutton false and a
        // non-empty handledResult, only tvStatus shows. With isbutton false and an empty
        // handledResult, neither shows.
        helper.setVisible(R.id.rlBtn, item.isbutton)
        helper.setVisible(R.id.tvStatus, !item.isbutton && !TextUtils.isEmpty(item.handledResult))
        helper.itemView.findViewById<TextView>(R.id.tvStatus).text = item.handledResult
        // These calls register the views for the adapter's child click callback. What each id
        // means is decided by whoever handles those clicks.
        helper.addOnClickListener(R.id.ivUnionAvatar)
        helper.addOnClickListener(R.id.tvReject)
        helper.addOnClickListener(R.id.tvAccept)
        AppMethodBeat.o(20232)
    }

    override fun convert(holder: BaseViewHolder, o: Any) {
        AppMethodBeat.i(20235)
        bindItem(holder, o as MsgUnionModel)
        AppMethodBeat.o(20235)
    }
}
