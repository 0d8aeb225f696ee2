/*
 * Binds a text-message row from a MsgUnionModel, taking the avatar, title and content from
 * item.pattern when it is set and from the item itself otherwise. Only the item branch highlights
 * the content and enables link taps through LinkMovementMethod; pattern content is set as plain
 * text. The time, button group, handled-result label and three child click registrations then
 * apply to both branches.
 */
package com.ixrovio.im.session.provider

import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.MsgUnionModel
import com.ixrovio.im.helper.ContentLightUtil
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.provider.BaseItemProvider
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.LuxAvatarView

/**
 * Description : 文本消息provider
 */
class UnionTextProvider : BaseItemProvider<MsgUnionModel, BaseViewHolder>() {

    /**
     * Value 0 separates text rows from UnionCardProvider, which returns 1.
     */
    override fun viewType(): Int = 0

    override fun layout(): Int = R.layout.im_union_text_item

    /**
     * 绑定文本数据
     */
    override fun convert(helper: BaseViewHolder, item: MsgUnionModel?, position: Int) {
        // A supported dispatch result ends binding here, before the null check on item.
        PatchDispatcher.dispatch(arrayOf(helper, item, position), this, false, 9938, 0).isSupported && return
        item ?: return
        val pattern = item.pattern
        if (pattern == null) {
            helper.itemView.run {
                findViewById<LuxAvatarView>(R.id.ivTextAvatar).loadAvatar(
                    item.senderAvatar)
                findViewById<TextView>(R.id.tvTextTitle).text = item.title
                findViewById<TextView>(R.id.tvTextContent).apply {
                    val span = ContentLightUtil.highlightNotifyContents(item.content, item.highlightedText)
                    text = span
                    movementMethod = LinkMovementMethod.getInstance()
                }
            }
        } else {
            helper.itemView.run {
                findViewById<LuxAvatarView>(R.id.ivTextAvatar).loadAvatar(pattern.avatar)
                findViewById<TextView>(R.id.tvTextTitle).text = pattern.title
                findViewById<TextView>(R.id.tvTextContent).text = pattern.content
            }
        }
        helper.itemView.findViewById<TextView>(R.id.tvTextTime).text = item.createTimeStr
        // The button group and state label exclude each other; with isbutton false and
        // handledResult empty, both are hidden, though the label text is still assigned.
        helper.setVisible(R.id.clTextButton, item.isbutton)
        helper.setVisible(R.id.tvTextState, !item.isbutton && !TextUtils.isEmpty(item.handledResult))
        helper.itemView.findViewById<TextView>(R.id.tvTextState).text = item.handledResult
        // These click targets are registered even when the button group is hidden.
        helper.addOnClickListener(R.id.btnTextReject)
        helper.addOnClickListener(R.id.btnTextConfirm)
        helper.addOnClickListener(R.id.ivTextAvatar)
    }
}
