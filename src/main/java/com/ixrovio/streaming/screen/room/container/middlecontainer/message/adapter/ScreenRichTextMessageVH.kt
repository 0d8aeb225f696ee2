/*
 * Renders a plain rich-text message row on a white background. Headline-grab messages show one of
 * two texts, chosen by whether the current user is the room's anchor, and get no click action.
 * Every other message shows its contentText. On click, an activity message opens its scheme
 * through ARouter or, failing that, its clickUrl through RouterUtils.
 */
package com.ixrovio.streaming.screen.room.container.middlecontainer.message.adapter

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomActivityMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.GrabHeadLinesTopMessage
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.streaming.R
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.richtext.RichTextView

class ScreenRichTextMessageVH(listener: CRoomMessage.OnMessageClickedListener) : ItemViewDelegate<CRoomMessage> {

    private var listener: CRoomMessage.OnMessageClickedListener = listener

    override fun getLayoutId() = R.layout.screen_item_room_rich_msg

    fun convertMultiItem(holder: BaseViewHolder, entity: MultiItemEntity, position: Int) {
        convert(holder, entity as CRoomMessage, position)
    }

    override fun convert(holder: BaseViewHolder, itemData: CRoomMessage, position: Int) {
        holder.itemView.findViewById<RichTextView>(R.id.tvMsgRichContent).setBackgroundResource(R.drawable.live_bg_simple_white)
        if (itemData is GrabHeadLinesTopMessage) {
            // The anchor of the room sees messageForAnchor, and everyone else sees message. This
            // branch clears any click listener.
            val isAnchor = LiveRepository.getInstanceLazy().isAnchorUid(LiveUserManager.getInstance().uid5)
            val s = (itemData as GrabHeadLinesTopMessage).run { if (isAnchor) messageForAnchor else message }
            holder.itemView.findViewById<RichTextView>(R.id.tvMsgRichContent).setText(s.stringOrEmpty())
            // Rows are reused, so without this a listener left from an earlier message would fire
            // for this headline.
            holder.itemView.findViewById<RichTextView>(R.id.tvMsgRichContent).setOnClickListener(null)
        } else {
            holder.itemView.findViewById<RichTextView>(R.id.tvMsgRichContent).setText(itemData.contentText)
            holder.itemView.findViewById<RichTextView>(R.id.tvMsgRichContent).setOnClickListener {
                // The item type is checked only at click time, so a message that is not an
                // activity message still gets a listener, but the listener does nothing.
                val scheme = if (itemData is CRoomActivityMessage) itemData.scheme else null

                // Scheme wins over clickUrl. For example, scheme "a" with clickUrl "b" navigates
                // to "a"; an empty scheme with clickUrl "b" opens "b"; if both are empty, nothing
                // happens.
                if (!TextUtils.isEmpty(scheme)) {
                    ARouter.getInstance().build(scheme).navigation()
                } else {
                    val linkUrl = if (itemData is CRoomActivityMessage) itemData.clickUrl else null
                    if (!TextUtils.isEmpty(linkUrl)) {
                        RouterUtils.openPushUrl(linkUrl)
                    }

                }
            }
        }
    }
}
